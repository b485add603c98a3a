/*
 * Builds SQL text for person lookups: speakers and their sessions, documents and answers,
 * attendees with their questions and answers, CRM descriptions, badge-to-key mapping, the user's
 * profile and the opt-in flag. Each method only returns a string for the caller to execute. Show,
 * client and user keys are read from KeyKeeper each time a string is built. Caller arguments are
 * spliced in directly, inside single quotes for single values and raw inside IN ( ) for lists.
 * Tables are qualified as SHOW_DB or USER_DB, so the connection running the SQL must know those
 * schema names.
 */
package com.jalralor.showcase.individual;

import android.content.Context;

import com.jalralor.showcase.obj.individual.Speaker;
import com.jalralor.showcase.obj.individual.root.IndividualObject;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.sql.Timestamp;
import java.util.Date;

public class IndividualQuery {

    /**
     * Returns alt_address.title rows whose parent_key is keyId; the join to con_parent keeps them
     * only when a con_parent row with that key_id exists.
     */
    static String getTwitterAccountQuery(String keyId) {


        return "select alt_address.title " +
                "FROM SHOW_DB.alt_address " +
                "JOIN SHOW_DB.con_parent on con_parent.key_id = alt_address.parent_key " +
                "WHERE con_parent.key_id = '" + keyId + "'";
    }

    /**
     * Selects con_parent rows of type 605 for the current show and client that have at least one
     * active con_detail of type 634 with a listed sub type and a non-null inv_dtl_key; DISTINCT
     * collapses people with several such rows. key_id is aliased _id, the column Android cursor
     * adapters expect. Sorting uses the lowercased last name under the LOCALIZED collation, with
     * first name breaking ties.
     */
    static String getAllSpeakersQuery(Context context) {


        return  "select distinct con_parent.key_id as _id, con_parent.last_name, con_parent.first_name, " +
                "con_parent.parent_key, con_parent.suffix, " +
                "con_parent.credentials, con_parent.title, con_parent.company_name, con_parent.custom_text1 " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_detail " +
                " on con_parent.key_id = con_detail.parent_key " +
                "and con_detail.active= 1 " +
                "and con_detail.show_id= '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_detail.type=634 " +
                "and con_detail.sub_type  in (30,31,32,34,35) " +
                "and con_detail.inv_dtl_key is not null " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 605 " +
                "and con_parent.last_name is not null " +
                "and con_parent.first_name is not null " +
                "order by lower(con_parent.last_name) COLLATE LOCALIZED , con_parent.first_name ";
    }

    /**
     * Same as the one-argument form plus a filter that drops rows whose con_detail.title is in
     * roles. roles is inserted raw, so it must already be a SQL list carrying its own quotes, such
     * as 'A','B'.
     */
    public static String getAllSpeakersQuery(Context context, String roles) {

        return  "select distinct con_parent.key_id as _id, con_parent.last_name, con_parent.first_name, " +
                "con_parent.parent_key, con_parent.suffix, " +
                "con_parent.credentials, con_parent.title, con_parent.company_name, con_parent.custom_text1 " +
                "from SHOW_DB.con_parent " +
                "join SHOW_DB.con_detail " +
                " on con_parent.key_id = con_detail.parent_key " +
                "and con_detail.active= 1 " +
                "and con_detail.show_id= '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_detail.type=634 " +
                "and con_detail.sub_type  in (30,31,32,34,35) " +
                "and con_detail.inv_dtl_key is not null " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 605 " +
                "and con_detail.title not in ( " + roles + " ) " +
                "and con_parent.last_name is not null " +
                "and con_parent.first_name is not null " +
                "order by lower(con_parent.last_name) COLLATE LOCALIZED , con_parent.first_name ";

    }

    /**
     * Gives one row per session in which the speaker holds a role; venue name and room level come
     * from correlated subqueries on inv_detail keyed by custom_link2 and custom_link1. The left
     * joins keep sessions with no schedule or room row, leaving those columns null. The "or
     * custom_text4 is null" arm is needed because NOT LIKE on null is never true, so sessions with
     * no custom_text4 would otherwise vanish. Role sub types here include 33, which the speaker
     * list queries do not.
     */
    static String getSpeakerSessionQuery(Speaker speaker, Context context) {


        return "select role.inv_dtl_key as key_id, inv_mast.title, inv_detail.custom_date1 as class_start, " +
                "inv_detail.custom_date2 as class_end, cast(inv_mast.session_code as char(25)) session_code, " +
                "inv_mast.ce_credits session_credits,  " +
                "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) venue_name, " +
                "rooms.title as room_name, " +
                "(select room_table.custom_text6 from SHOW_DB.inv_detail as room_table where room_table.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = inv_detail.custom_link1) as room_level, " +
                "inv_mast.flag_cancelled " +
                "from SHOW_DB.con_detail as role " +
                "join SHOW_DB.inv_mast on inv_mast.key_id = role.inv_dtl_key and inv_mast.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active = 1 and inv_mast.type = 671 " +
                "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                "left join SHOW_DB.inv_detail as rooms on rooms.key_id = inv_detail.custom_link1 and rooms.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and rooms.active = 1 and rooms.type = 681 " +
                "Where role.show_id = '" +  KeyKeeper.getInstance(context).getShowKey() + "' and role.active = 1 and role.type = 634 and role.sub_type in (30,31,32,33,34,35) and (inv_mast.custom_text4 not like '%9%' or inv_mast.custom_text4 is null) " +
                "and role.parent_key = '" + speaker.getKeyId() + "' " +
                "order by inv_detail.custom_date1, inv_mast.title";
    }

    /**
     * Matches survey rows on either the object's key id or its parent key, limited to inv_detail
     * items under the client's inv_mast rows with net_code 1018. Sorting on updated DESC with
     * LIMIT 1 returns only the most recent description.
     */
    static String getCrmDetail(IndividualObject object, Context context) {


        return  "select sur_detail.description, sur_detail.updated " +
                "from SHOW_DB.sur_detail " +
                "where sur_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and sur_detail.parent_key in ('" + object.getKeyId() + "','" + object.getParentKey() + "') " +
                "and sur_detail.active = 1 " +
                "and sur_detail.inv_dtl_key in (select inv_detail.key_id " +
                "from SHOW_DB.inv_mast join SHOW_DB.inv_detail on SHOW_DB.inv_detail.parent_key = inv_mast.key_id " +
                "and inv_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_detail.active = 1 " +
                "Where inv_mast.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_mast.active = 1 and inv_mast.net_code = 1018) " +
                "Order by sur_detail.updated DESC  Limit 1 ";
    }

    /**
     * Picks descriptions for contactParentKey whose sur_detail.show_id equals the key_id of a type
     * 604 con_parent under the client key, so here show_id is compared with a con_parent key
     * rather than the show key.
     */
    static String getCrmDetail2(Context context, String contactParentKey) {


        return "SELECT sur_detail.description " +
                "FROM SHOW_DB.sur_detail " +
                "LEFT JOIN SHOW_DB.con_parent ON SHOW_DB.con_parent.key_id = sur_detail.show_id " +
                "WHERE con_parent.parent_key = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.type = 604 " +
                "and sur_detail.active = 1 " +
                "and sur_detail.net_code = 1018 " +
                "and sur_detail.parent_key = '" + contactParentKey +"'";
    }

    /**
     * Uses the same filter as the two-argument overload, but matches contactParentKey in place of
     * the object's parent key and has no LIMIT, so every matching row comes back, newest first.
     */
    static String getCrmDetail(IndividualObject object, Context context, String contactParentKey) {


        return  "select sur_detail.description, sur_detail.updated " +
                "from SHOW_DB.sur_detail " +
                "where sur_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and sur_detail.parent_key in ('" + object.getKeyId() + "','" + contactParentKey + "') " +
                "and sur_detail.active = 1 " +
                "and sur_detail.inv_dtl_key in (select inv_detail.key_id " +
                "from SHOW_DB.inv_mast join SHOW_DB.inv_detail on SHOW_DB.inv_detail.parent_key = inv_mast.key_id " +
                "and inv_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_detail.active = 1 " +
                "Where inv_mast.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_mast.active = 1 and inv_mast.net_code = 1018) " +
                "Order by sur_detail.updated DESC ";
    }

    /**
     * Lists the show's frm_detail rows of type 670 and sub type 18 joined to their active inv_mast
     * question, keeping only questions whose net_code is null, in display_order.
     */
    static String getSpeakerQuestion(Context context) {


        return  "select inv_mast.title as question_title, inv_mast.question_type as QUESTION_TYPE, " +
                "inv_mast.net_code, frm_detail.title, frm_detail.sub_type, frm_detail.link_key as key_id " +
                "FROM SHOW_DB.frm_detail " +
                "JOIN SHOW_DB.inv_mast on inv_mast.key_id = frm_detail.link_key and inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active = 1 " +
                "WHERE frm_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and frm_detail.type = 670 " +
                "and frm_detail.sub_type in (18) " +
                "and frm_detail.active = 1 " +
                " and inv_mast.net_code is null " +
                "Order by frm_detail.display_order";
    }

    /**
     * IfNull takes title and falls back to description when title is null, and the keys are cast
     * to char(36) so they come back as text. "not null" is the SQLite postfix form of IS NOT NULL.
     * The custom_flag3 and status checks both accept null, so rows lacking those values are kept.
     */
    static String getSpeakerDocumentQuery(Speaker speaker, Context context) {


        return "select inv_detail.status, inv_detail.custom_flag3, IfNull(inv_detail.title,inv_detail.description) description, " +
                "cast(inv_detail.key_id as char(36)) as _id, cast(inv_detail.parent_key as char(36)) parent_key," +
                " inv_detail.custom_flag1 " +
                "FROM SHOW_DB.inv_detail " +
                "where show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and inv_detail.type = 671 " +
                "and inv_detail.active = 1 " +
                "and inv_detail.sub_type = 5 " +
                "and inv_detail.custom_flag1 not null " +
                "and inv_detail.parent_key = '" + speaker.getKeyId() + "' " +
                "and (inv_detail.custom_flag3 is null or inv_detail.custom_flag3 !=1) " +
                "and (inv_detail.status is null or inv_detail.status = 3)";
    }

    /**
     * Joins the speaker's answer rows to their labels under parentKey, with both sides limited to
     * the current show.
     */
    static String getSpeakerAnswerQuery(String parentKey, Speaker speaker, Context context) {


        return "SELECT answer_label.key_id, answers.key_id as handoutKey,answer_label.title, answers.description, " +
                "answers.parent_key, answer_label.parent_key, answer_label.display_order " +
                "FROM SHOW_DB.sur_detail as answers " +
                "join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.inv_dtl_key " +
                "and answer_label.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and answer_label.active = 1 " +
                "and answer_label.parent_key = '" + parentKey + "'" +
                "WHERE answers.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and answers.active = 1 and answers.parent_key = '" + speaker.getKeyId() + "' ";
    }

    /**
     * Unlike the speaker queries, this needs no con_detail role: it takes con_parent rows of type
     * 605 or 657 with listed sub types and status 3. A null flag_mobile is kept alongside 1, and
     * rows sort by lowercased first name, then last name.
     */
    static String getAllAttendeesQuery(Context context) {

        return  "select distinct con_parent.last_name, con_parent.first_name, con_parent.key_id as _id," +
                " con_parent.parent_key, con_parent.company_name," +
                " con_parent.credentials, con_parent.title " +
                "from SHOW_DB.con_parent " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.active = 1 and con_parent.type in (605,657) and con_parent.sub_type in (3,5,7) " +
                "and con_parent.last_name is not null and con_parent.first_name is not null and con_parent.status = 3 " +
                "and (con_parent.flag_mobile is null or con_parent.flag_mobile = 1) " +
                "ORDER by lower(con_parent.first_name), lower(con_parent.last_name)";
    }

    /**
     * badgeNumbers goes raw into IN ( ), so the caller supplies a comma-separated list already
     * formatted for SQL; each row pairs parent_key as keyId with order_number as badge.
     */
    public static String getKeyIdByBadgeQuery(Context context, String badgeNumbers) {

        return "select distinct con_parent.parent_key as keyId," +
                "  con_parent.order_number as badge " +
                "from SHOW_DB.con_parent " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.active = 1 and con_parent.type in (605,657) and con_parent.sub_type in (3,5,7) " +
                "and con_parent.last_name is not null and con_parent.first_name is not null " +
                "and con_parent.status = 3 " +
                "and con_parent.order_number in ( " + badgeNumbers + " )";
    }

    /**
     * Reads USER_DB rather than SHOW_DB, keyed by the user key from KeyKeeper.
     */
    public static String getUserInfo(Context context) {

        return "select first_name, last_name, company_name, title  from USER_DB.con_mast where con_mast.key_id = '" + KeyKeeper.getInstance(context).getUserKey() + "'";
    }

    /**
     * A question linked from several frm_detail rows would repeat, so the query groups by question
     * and takes MAX of title and display_order to keep one row each, ordered by that maximum.
     * parentKeys goes raw into IN, and a question may belong to either the current show or
     * eventKey.
     */
    public static String getAttendeeQuestionsQuery(Context context, String parentKeys, String eventKey) {

        return  "SELECT inv_mast.key_id, inv_mast.title, inv_mast.question_type, " +
                "MAX(frm_detail.title) as CustomTitle, MAX(frm_detail.display_order) as displayOrder " +
                "FROM SHOW_DB.inv_mast " +
                "JOIN SHOW_DB.frm_detail on frm_detail.link_key = inv_mast.key_id and frm_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and frm_detail.parent_key in (" + parentKeys + ")" + " and frm_detail.type = 870 and frm_detail.sub_type in (5, 60) and frm_detail.active = 1 " +
                "WHERE inv_mast.show_id in('" + KeyKeeper.getInstance(context).getShowKey() + "','" + eventKey + "') " +
                "and inv_mast.active = 1 " +
                "Group by inv_mast.key_id, inv_mast.title, inv_mast.question_type " +
                "Order by displayOrder, inv_mast.title";
    }

    /**
     * Labels may come from either the current show or eventKey, but answers only from the current
     * show.
     */
    public static String getAttendeeAnswerQuery(Context context, String eventKey, String parentKey, String attendeeKey) {
        return  "select answer_label.key_id, answers.key_id as handoutKey, answer_label.title as answer_title, answers.description as answer_description, " +
                "answers.parent_key, answer_label.parent_key, answer_label.display_order " +
                "from SHOW_DB.sur_detail as answers " +
                "join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.inv_dtl_key " +
                "and answer_label.show_id in ('" + KeyKeeper.getInstance(context).getShowKey() + "', '" + eventKey + "') " +
                "and answer_label.active = 1 and answer_label.parent_key = '" + parentKey + "' " +
                "Where answers.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and answers.active = 1 and answers.parent_key = '" + attendeeKey + "'" ;
    }

    static String getAssociationKeyQuery(String attendeeKey) {

        return "SELECT con_parent.key_id " +
                "FROM SHOW_DB.con_parent " +
                "WHERE con_parent.parent_key = '" + attendeeKey + "' " +
                "and con_parent.type = 604";
    }

    /**
     * Returns the event's form keys, oldest first by create_date.
     */
    static String getFormKeysQuery(String eventKey) {

        return "SELECT frm_mast.key_id " +
                "FROM SHOW_DB.frm_mast " +
                "WHERE frm_mast.show_id = '" + eventKey + "' " +
                "and frm_mast.active = 1 " +
                "and frm_mast.type = 870 " +
                "and frm_mast.form_type in( 5 , 60) " +
                "ORDER BY frm_mast.create_date";
    }

    /**
     * Reads status from con_detail rows of type 156 attached to any con_parent whose parent_key is
     * the user key.
     */
    public static String getAttendeeOptInStatusQuery(Context context) {

        return "SELECT con_detail.key_id, con_detail.status " +
                "FROM SHOW_DB.con_detail " +
                "JOIN SHOW_DB.con_parent on con_parent.key_id = con_detail.parent_key AND con_parent.parent_key = '" + KeyKeeper.getInstance(context).getUserKey() + "' " +
                "WHERE con_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "AND con_detail.type = 156 " +
                "AND con_detail.active = 1";
    }

    /**
     * Reads flag_mobile from the user's own active type 605 row in this show, aliased as status;
     * updateAttendeeOptInStatus writes the same column with the same filters.
     */
    public static String getAttendeeOptInStatusQuery2(Context context) {

        return  "SELECT con_parent.flag_mobile as status " +
                "FROM SHOW_DB.con_parent " +
                "WHERE con_parent.parent_key = '" + KeyKeeper.getInstance(context).getUserKey() + "' " +
                "AND con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "AND con_parent.type = 605 " +
                "AND con_parent.active = 1";
    }

    /**
     * status is an int, so it is spliced in unquoted. updated is set from the device clock in
     * Timestamp.toString form, yyyy-mm-dd hh:mm:ss.fffffffff. Every active type 605 row for the
     * user in this show changes.
     */
    public static String updateAttendeeOptInStatus(Context context, int status, String updated) {

        return "UPDATE SHOW_DB.con_parent " +
                "SET flag_mobile = " + status + ", " +
                "updated = '" + new Timestamp(new Date().getTime()) + "' " +
                "WHERE con_parent.parent_key = '" + KeyKeeper.getInstance(context).getUserKey() + "' " +
                "AND con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "AND con_parent.type = 605 " +
                "AND con_parent.active = 1";
    }


    /**
     * LIMIT 1 makes this an existence check: at most one key_id comes back for primaryKey with
     * type 669.
     */
    public static String attendeeHasMobileAppQuery(String primaryKey) {

        return "select key_id from SHOW_DB.con_parent where parent_key = '" + primaryKey + "' and type = 669 LIMIT 1";
    }

    /**
     * Returns text3 aliased exclude_roles from the event's active frm_detail rows of type 562 and
     * sub type 1, but only when they have an active type 562 frm_mast parent in the same event.
     */
    public static String sessionSpeakerRoleFilter(String eventKey)
    {
        return  "select frm_detail.text3 as exclude_roles " +
                "From SHOW_DB.frm_detail " +
                "join SHOW_DB.frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = '" + eventKey + "' and frm_mast.type = 562 and frm_mast.active = 1 " +
                "Where frm_detail.show_id = '" + eventKey + "' and frm_detail.active = 1 and frm_detail.type = 562 and frm_detail.sub_type = 1";
    }
}
