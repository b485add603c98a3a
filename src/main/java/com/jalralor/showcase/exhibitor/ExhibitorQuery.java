/*
 * Builds raw SQL text for the exhibitor screens against tables qualified by SHOW_DB and USER_DB;
 * no method here runs a query, each only returns a string. Instance methods use the show and
 * client keys read from KeyKeeper once in the constructor, plus the Exhibitor given there, while
 * the static methods look up the show key on each call. Show and client keys are spliced in inside
 * literal single quotes, whereas caller-supplied values go through DatabaseUtils.sqlEscapeString,
 * which adds its own surrounding quotes and doubles embedded quotes.
 */
package com.jalralor.showcase.exhibitor;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalralor.showcase.obj.Exhibitor;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;

public class ExhibitorQuery {

    /**
     * Kept so getExhibitorProductCategory, getExhibitorInCategory, masterKeyQuery and
     * getMyExhibitorQuery can reach KeyKeeper or PlannerQuery again at call time.
     */
    private Context context;
    private KeyKeeper keyKeeper;
    /**
     * Snapshots taken in the constructor; a key that KeyKeeper returns differently later is not
     * seen by the methods that use these fields.
     */
    private String showKey;
    private String clientKey;
    /**
     * Stays null when the constructor receives null; getExhibitorDescriptionQuery,
     * getSurveyAnswerQuery, getBoothStaffsQuery and exhibitorImageQuery dereference it, so they
     * need a non-null exhibitor.
     */
    private Exhibitor exhibitor;

    public ExhibitorQuery(Context context, Exhibitor exhibitor){
        super();
        this.context = context;
        keyKeeper = KeyKeeper.getInstance(this.context);
        showKey = keyKeeper.getShowKey();
        clientKey = keyKeeper.getClientKey();

        if(exhibitor!=null){
            this.exhibitor = exhibitor;
        }

    }

    /**
     * Returns the status 3, type 623 parents of the show that have at least one active type 635
     * child (child.parent_key = parent key_id); the inner join drops parents without one. Through
     * coalesce the child's company_name wins over the parent's, and the GROUP BY folds the
     * duplicates several children would produce unless their names differ. Sorting uses the
     * parent's own company_name, not the coalesced one.
     */
    public String getAllExhibitorsQuery(){
        String sql = "";

        sql = "select " +
                "con_parent.key_id, " +
                "coalesce(exhibitor.company_name,con_parent.company_name) company_name, " +
                "con_parent.booth_no " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_parent exhibitor " +
                "on exhibitor.parent_key = con_parent.key_id " +
                "and exhibitor.show_id = '" + showKey + "' " +
                "and exhibitor.active = 1 " +
                "and exhibitor.type = 635 " +
                "where SHOW_DB.con_parent.show_id = '" + showKey + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 623 " +
                "and con_parent.status = 3 " +
                "Group by con_parent.key_id, con_parent.parent_key, exhibitor.company_name, con_parent.company_name, con_parent.status, con_parent.booth_no, con_parent.alert_listed " +
                "order by con_parent.company_name";

        return sql;
    }

    /**
     * Returns at most one status 2, 3 or 4 type 623 parent that owns an active type 407 con_detail
     * row whose booth_no equals the given value; sqlEscapeString quotes it, so 12'A becomes
     * '12''A'.
     */
    public static String findExhibitorsByBoothNumberQuery(Context context, String booth_no){
        String sql = "";
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        sql = "Select con_parent.company_name, con_parent.key_id, con_detail.booth_no " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_detail " +
                "on con_detail.parent_key = con_parent.key_id " +
                "and con_detail.show_id = '" + showKey + "' " +
                "and con_detail.active = 1 " +
                "and con_detail.type = 407 " +
                "and con_detail.booth_no = " + DatabaseUtils.sqlEscapeString(booth_no) +
                "Where con_parent.show_id = '" + showKey + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 623 " +
                "and con_parent.status in (2,3,4) LIMIT 1";

        return sql;
    }

    /**
     * Returns directory details for one parent key: the active type 635 child supplies address,
     * website, contact fields and the preferred company name, and the left join to sup_pick type
     * 260 turns the stored country value into its title while keeping the row when no title
     * matches. The cast returns booth_no as text. Each matching child yields its own row.
     */
    public static String getExhibitorByIdQuery(Context context, String exhibitorKey){
        String sql = "";
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        sql = "select " +
                "con_parent.key_id, " +
                "coalesce(directory.company_name,con_parent.company_name) company_name, " +
                "cast(con_parent.booth_no as char(25)) primary_booth, " +
                "directory.key_id directory_key, " +

                "directory.address1 address1, " +
                "directory.address2 address2, " +
                "directory.city city, " +
                "directory.state state, " +
                "directory.zip_code zip_code, " +
                "country.title country, " +
                "directory.website website, " +
                "directory.first_name contact_first_name, " +
                "directory.last_name contact_last_name, " +
                "directory.email contact_email, " +
                "directory.phone contact_phone " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_parent directory " +
                "on directory.parent_key = con_parent.key_id " +
                "and directory.show_id = '" + showKey + "' " +
                "and directory.type = 635 " +
                "and directory.active = 1 " +
                "left join SHOW_DB.sup_pick as country " +
                "on country.value = directory.country " +
                "and country.type = 260 " +
                "Where con_parent.show_id = '" + showKey + "' " +
                "and con_parent.key_id = " + DatabaseUtils.sqlEscapeString(exhibitorKey);

        return sql;
    }

    /**
     * Returns the distinct parents of active type 407 con_detail rows whose product_key points to
     * an active type 407 inv_mast with net_code 1523; DISTINCT keeps a parent with several such
     * products to one row.
     */
    String getAllHighlightedExhibitorsQuery(){
        String sql = "";

        sql = "select distinct con_detail.parent_key " +
                "from SHOW_DB.con_detail " +
                "join SHOW_DB.inv_mast " +
                "on SHOW_DB.con_detail.product_key = inv_mast.key_id " +
                "and inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.type = 407 " +
                "and inv_mast.net_code = 1523 " +
                "where con_detail.show_id = '" + showKey + "' " +
                "and con_detail.active = 1 " +
                "and con_detail.type = 407";

        return sql;
    }

    /**
     * Same result shape as getAllHighlightedExhibitorsQuery for net_code 1007, written as a comma
     * join; the product_key = key_id condition at the end is what links the two tables instead of
     * pairing every row with every row.
     */
    String getMarketPlaceExhibitorQuery(){
        String sql = "";

        sql = "select distinct " +
                "con_detail.parent_key " +
                "from SHOW_DB.con_detail, " +
                " SHOW_DB.inv_mast " +
                "where con_detail.show_id = '" + showKey + "' " +
                "and inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.net_code = '1007' " +
                "and inv_mast.type = 407 " +
                "and con_detail.active = 1 " +
                "and con_detail.type = 407 " +
                "and con_detail.product_key=inv_mast.key_id";

        return sql;
    }

    /**
     * Reads section_text6 from active sub_type 3, type 641 frm_detail rows under an active
     * sub_type 1, type 316 frm_mast; getMarketPlaceExhibitorLogoURLQuery uses identical filters
     * and reads section_text5, so both values come from the same rows.
     */
    public String getMarketPlaceExhibitorLogoQuery(){
        String sql = "";

        sql = "select frm_detail.section_text6 " +
                "from SHOW_DB.frm_detail " +
                "join SHOW_DB.frm_mast on frm_detail.parent_key = frm_mast.key_id " +
                "where frm_mast.show_id = '" + showKey + "' " +
                "and frm_mast.type = 316 " +
                "and frm_mast.active = 1 " +
                "and frm_mast.sub_type = 1 " +
                "and frm_detail.show_id = '" + showKey + "' " +
                "and frm_detail.active = 1 " +
                "and frm_detail.type = 641 " +
                "and frm_detail.sub_type = 3";

        return sql;
    }

    public String getMarketPlaceExhibitorLogoURLQuery(){
        String sql = "";

        sql = "select frm_detail.section_text5 " +
                "from SHOW_DB.frm_detail " +
                "join SHOW_DB.frm_mast on frm_detail.parent_key = frm_mast.key_id " +
                "where frm_mast.show_id = '" + showKey + "' " +
                "and frm_mast.type = 316 " +
                "and frm_mast.active = 1 " +
                "and frm_mast.sub_type = 1 " +
                "and frm_detail.show_id = '" + showKey + "' " +
                "and frm_detail.active = 1 " +
                "and frm_detail.type = 641 " +
                "and frm_detail.sub_type = 3";

        return sql;
    }

    /**
     * Returns inv_detail key_id and title for the current client, under an inv_mast with net_code
     * 1003, that an active type 635 con_parent answered in sur_detail, where that row's parent is
     * an active status 3 type 623 record. GROUP BY returns each item once however many rows picked
     * it, ordered by title. The show key is fetched from KeyKeeper on each use, while the client
     * key comes from the field.
     */
    public String getExhibitorProductCategory(){
        String sql = "";

        sql = "select inv_detail.key_id, " +
                "inv_detail.title " +
                "from SHOW_DB.con_parent, " +
                "SHOW_DB.sur_detail, " +
                "SHOW_DB.inv_detail, " +
                "SHOW_DB.con_parent as exhibitor, " +
                "SHOW_DB.inv_mast " +
                "Where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.type = 635 " +
                "and con_parent.active = 1 " +
                "and con_parent.key_id = sur_detail.parent_key " +
                "and sur_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and sur_detail.active = 1 " +
                "and sur_detail.inv_dtl_key = inv_detail.key_id " +
                "and inv_detail.client_id = '" + clientKey + "' " +
                "and inv_detail.active = 1 " +
                "and con_parent.parent_key = exhibitor.key_id " +
                "and exhibitor.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and exhibitor.active = 1 " +
                "and exhibitor.type = 623 " +
                "and exhibitor.status = 3 " +
                "and inv_detail.parent_key= inv_mast.key_id " +
                "and inv_mast.net_code = 1003 " +
                "Group by inv_detail.title, inv_detail.key_id " +
                "Order by inv_detail.title";

        return  sql;
    }

    /**
     * Returns status 3, type 623 parents whose active type 635 child has an active sur_detail row
     * with inv_dtl_key equal to the escaped key; without GROUP BY, a parent appears once per
     * matching child and answer.
     */
    public String getExhibitorInCategory(String key){
        String sql = "";

        sql = "select " +
                "con_parent.key_id, " +
                "con_parent.parent_key company_key, " +
                "coalesce (exhibitor.company_name,con_parent.company_name) company_name," +
                "con_parent.status, " +
                "con_parent.booth_no, " +
                "con_parent.alert_listed " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_parent exhibitor " +
                "on exhibitor.parent_key = con_parent.key_id " +
                "and exhibitor.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and exhibitor.active = 1 " +
                "and exhibitor.type = 635 " +
                "join SHOW_DB.sur_detail " +
                "on sur_detail.parent_key = exhibitor.key_id " +
                "and sur_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and sur_detail.active = 1 " +
                "and sur_detail.inv_dtl_key = " + DatabaseUtils.sqlEscapeString(key) + " " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 623 " +
                "and con_parent.status = 3 ";

        // Appended after the WHERE clause, which is why status = 3 above ends with a space;
        // lower() makes the sort ignore case, using the child's name rather than the coalesced
        // one.
        String order = "order by lower (exhibitor.company_name)";

        sql = sql + order;

        return sql;
    }

    /**
     * Full detail row for the constructor's exhibitor: directory fields of the active type 635
     * child, the country title, and two optional sur_detail answers of that child, booth_logo
     * limited to items under an active net_code 1001 master and booth_desc to net_code 1002, both
     * for the current client. Left joins leave NULL columns instead of dropping the exhibitor when
     * any piece is missing. Several description rows would multiply the result, so sorting by
     * booth_desc.updated descending with limit 1 keeps only the newest, e.g. 11:00 over 10:00.
     */
    String getExhibitorDescriptionQuery(){
        String sql = "";

        sql = "select " +
                "con_parent.key_id, " +
                "coalesce(directory.company_name,con_parent.company_name) company_name, " +
                "booth_logo.description logo_filename, " +
                "cast(con_parent.booth_no as char(25)) primary_booth, " +
                "booth_desc.description description, " +
                "directory.key_id directory_key, " +

                "directory.address1 address1, " +
                "directory.address2 address2, " +
                "directory.city city, " +
                "directory.state state, " +
                "directory.zip_code zip_code, " +
                "country.title country, " +
                "directory.website website, " +
                "directory.first_name contact_first_name, " +
                "directory.last_name contact_last_name, " +
                "directory.email contact_email, " +
                "directory.phone contact_phone " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_parent directory " +
                "on directory.parent_key = con_parent.key_id " +
                "and directory.show_id = '" + showKey + "' " +
                "and directory.type = 635 " +
                "and directory.active = 1 " +

                "left join SHOW_DB.sur_detail booth_logo " +
                "on booth_logo.parent_key = directory.key_id " +
                "and booth_logo.show_id = '" + showKey + "' " +
                "and booth_logo.active = 1 " +
                "and booth_logo.inv_dtl_key in (select inv_detail.key_id from SHOW_DB.inv_detail " +
                "join SHOW_DB.inv_mast on inv_mast.key_id = inv_detail.parent_key " +
                "and inv_mast.client_id = '" + clientKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.net_code = 1001 " +
                "Where inv_detail.client_id = '" + clientKey + "' " +
                "and inv_detail.active = 1) " +

                "left join SHOW_DB.sur_detail as booth_desc " +
                "on booth_desc.parent_key = directory.key_id " +
                "and booth_desc.show_id = '" + showKey + "' " +
                "and booth_desc.active = 1 " +
                "and booth_desc.inv_dtl_key in (select inv_detail.key_id from SHOW_DB.inv_detail " +
                "join SHOW_DB.inv_mast on inv_mast.key_id = inv_detail.parent_key " +
                "and inv_mast.client_id = '" + clientKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.net_code = 1002 " +
                "Where inv_detail.client_id = '" + clientKey + "' " +
                "and inv_detail.active = 1) " +

                "left join SHOW_DB.sup_pick as country " +
                "on country.value = directory.country " +
                "and country.type = 260 " +
                "Where con_parent.show_id = '" + showKey + "' " +
                "and con_parent.key_id = '" + exhibitor.getKeyId() + "'" +
                "order by booth_desc.updated DESC limit 1 ";

        return sql;
    }

    /**
     * Returns active type 670, sub_type 16 frm_detail rows whose link_key names an active
     * inv_mast, in display_order. IS NOT treats NULL as a value, so rows whose section_flag8 is
     * NULL stay. Net codes 1001 and 1002, read separately in getExhibitorDescriptionQuery, are
     * excluded; the IS NULL branch is needed because NOT IN yields unknown for a NULL net_code and
     * would drop those rows.
     */
    String getSurveyQuestionQuery(){

        String sql = "";

        sql = "select frm_detail.link_key key_id, inv_mast.title question_title, " +
                "frm_detail.sub_type, inv_mast.net_code " +
                "from SHOW_DB.frm_detail " +
                "join SHOW_DB.inv_mast " +
                "on inv_mast.key_id = frm_detail.link_key " +
                "and inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 " +
                "where frm_detail.show_id = '" + showKey + "' " +
                "and frm_detail.sub_type = 16 " +
                "and frm_detail.active = 1 " +
                "and frm_detail.section_flag8 is not 1 " +
                "and frm_detail.type = 670 " +
                "and (inv_mast.net_code not in (1001,1002) or inv_mast.net_code is null) " +
                "Order by frm_detail.display_order";


        return sql;
    }

    /**
     * Returns the constructor exhibitor's sur_detail answers, owned by its directory key, whose
     * inv_detail label belongs to the escaped question key, the same kind of inv_mast key
     * getSurveyQuestionQuery returns as key_id; sorted by the label's display_order.
     */
    String getSurveyAnswerQuery(String key){

        String sql = "";

        sql = "select answer_label.title answer_title, answers.description answer_description, answers.parent_key directory_key, answer_label.parent_key question_key " +
                "from SHOW_DB.sur_detail as answers " +
                "join SHOW_DB.inv_detail as answer_label " +
                "on answer_label.key_id = answers.inv_dtl_key " +
                "and answer_label.show_id = '" + showKey + "' " +
                "and answer_label.active = 1 " +
                "and answer_label.parent_key = " + DatabaseUtils.sqlEscapeString(key) + " " +
                "Where answers.show_id = '" + showKey + "' " +
                "and answers.active = 1 " +
                "and answers.parent_key = '" + exhibitor.getDirectoryKey() + "'" +
                "order by answer_label.display_order";

        return sql;
    }

    /**
     * Returns active, status 3, type 657 rows of the show whose custom_link1 holds the constructor
     * exhibitor's key; key_id comes back as com_parent_key_id.
     */
    String getBoothStaffsQuery(){
        String sql = "";

        sql = "Select con_parent.key_id as com_parent_key_id, " +
                "con_parent.company_name, " +
                "con_parent.last_name, " +
                "con_parent.first_name, " +
                "con_parent.credentials, " +
                "con_parent.status, " +
                "con_parent.title, " +
                "con_parent.parent_key " +
                "From SHOW_DB.con_parent " +
                "Where con_parent.show_id = '" + showKey + "'" +
                "and con_parent.active = 1 " +
                "and con_parent.status = 3 " +
                "and con_parent.type = 657 " +
                "and con_parent.custom_link1 = '" + exhibitor.getKeyId() + "'";

        return sql;
    }

    /**
     * Returns sur_detail rows under an active net_code 1001 master of the current client, the same
     * group as booth_logo, owned by a type 635 row whose parent is the constructor's exhibitor;
     * newest first, so the first row is the latest.
     */
    String exhibitorImageQuery(){
        String sql = "";

        sql = "Select sur_detail.title as alt_tag ," +
                "sur_detail.updated , " +
                "sur_detail.parent_key " +
                "from SHOW_DB.sur_detail " +
                "join SHOW_DB.inv_detail " +
                "on inv_detail.key_id = sur_detail.inv_dtl_key " +
                "and inv_detail.client_id = '" + clientKey + "' " +
                "and inv_detail.active = 1 " +
                "join SHOW_DB.inv_mast " +
                "on inv_mast.key_id = inv_detail.parent_key " +
                "and inv_mast.client_id = '" + clientKey + "' " +
                "and inv_mast.active = 1 " +
                "and inv_mast.net_code = 1001 " +
                "join SHOW_DB.con_parent " +
                "on con_parent.key_id = sur_detail.parent_key " +
                "and con_parent.show_id = '" + showKey + "' " +
                "and con_parent.type = 635 " +
                "and con_parent.parent_key = '" + exhibitor.getKeyId() + "' " +
                "where sur_detail.show_id = '" + showKey + "' " +
                "and sur_detail.active = 1 " +
                "order by sur_detail.updated desc";

        return sql;
    }

    /**
     * Only query on USER_DB: key_ids of type 605 or 657, sub_type 3 or 5 rows whose parent_key is
     * the user key fetched from KeyKeeper at call time.
     */
    String masterKeyQuery(){
        String sql = "";

        sql = "select con_parent.key_id " +
                "from USER_DB.con_parent " +
                "where con_parent.show_id = '" + showKey + "' " +
                "and type in (605,657) " +
                "and sub_type in (3,5) " +
                "and parent_key = '" + KeyKeeper.getInstance(context).getUserKey() + "' ";

        return sql;
    }

    /**
     * Delegates to the planner's bookmark query instead of building its own SQL.
     */
    String getMyExhibitorQuery(){
        String sql;
        // bookmark kind for exhibitors
        int type = 2;
        sql = PlannerQuery.getBookmarksRecord(context, type);

        return sql;
    }

    /**
     * Joins active, status 1, type 996 sup_mast rows of the show to the sup_pick entries their
     * custom_link1 points at, for one fixed client id and parent key. LIKE '13%' keeps field names
     * starting with 13 and NOT LIKE '%0000' drops those ending in 0000, so 131000 stays and 130000
     * goes.
     */
    public static String getFilterSetup(Context context){
        String sql = "";

        sql = "select mobile_menu.key_id as key_id " +
                "from SHOW_DB.sup_pick " +
                "join SHOW_DB.sup_mast as mobile_menu " +
                "on mobile_menu.custom_link1 = sup_pick.key_id " +
                "and mobile_menu.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and mobile_menu.type = 996 " +
                "and mobile_menu.active = 1 " +
                "and mobile_menu.status = 1 " +
                "where sup_pick.client_id = '2517EFF6-8063-4454-BA5F-23679F51AD5A' " +
                "and sup_pick.active = 1 " +
                "and sup_pick.parent_key = 'CB18E277-23E9-4232-A20C-AD4D051C578B' " +
                "and sup_pick.field_name like '13%' " +
                "and sup_pick.field_name not like '%0000' Order by sup_pick.field_name";


        return sql;
    }

}
