/*
 * Builds raw SQL text for the session screens: lists of sessions joined to their schedule detail
 * rows, the planner's session bookmarks, and the session display setup row. The show and client
 * keys are read from KeyKeeper on each call and embedded as quoted literals, so every returned
 * string is tied to the keys stored at that moment. Callers run the text directly, as SessionUtils
 * does with rawQuery for the bookmark query.
 */
package com.jalralor.showcase.sessions;

import android.content.Context;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public final class SessionObjectQuery {

    /**
     * The negation below unboxes hasSubSession, so a null Boolean throws NullPointerException;
     * passing false limits the list to top-level sessions, whose parent_key is null.
     */
    public static String getAllSession(Context context, Boolean hasSubSession) {
        // Stays empty when sub-sessions are wanted, so the concatenation below adds nothing and
        // child sessions remain in the result.
        String subSessionWhere = "";
        if (!hasSubSession) {
            subSessionWhere = "and mast.parent_key is null  ";
        }
        // Each master session is paired with its active detail row of type 671, sub_type 1, whose
        // custom_date1 and custom_date2 become class_start and class_end. Venue and room are
        // looked up in inv_detail through custom_link2 and custom_link1, but type 673 sessions
        // report booth_no as both room and room_level. The query drops rows that lack a start, end
        // or title. It keeps type 671 rows whose custom_text4 is null or has no 9, and type 122
        // rows whose custom_text4 contains 37.
        return " select mast.title, mast.session_code, cast(mast.custom_text2 as char(25)) as session_code2, " +
                "mast.ce_credits session_credits,  " +
                "mast.flag_cancelled, detail.custom_date1 class_start, mast.key_id as key, detail.custom_date2 class_end, " +
                "(select venue_table.title from SHOW_DB.inv_detail  as venue_table " +
                "where venue_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and venue_table.key_id = detail.custom_link2) venue, " +
                "case when mast.type = 673 then mast.booth_no else (select room_table.title from SHOW_DB.inv_detail  as room_table " +
                "where room_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and room_table.key_id = detail.custom_link1) end as room, " +
                "case when mast.type = 673 then mast.booth_no else (select room_table.custom_text6 from SHOW_DB.inv_detail as room_table " +
                "where room_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and room_table.key_id = detail.custom_link1) end as room_level " +
                "from SHOW_DB.inv_mast as mast " +
                "join SHOW_DB.inv_detail as detail on mast.key_id = detail.parent_key and detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and detail.active = 1 and detail.type = 671 and detail.sub_type = 1 " +
                "where mast.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and mast.active = 1 " +
                subSessionWhere +
                "and class_start is not null and class_end is not null and mast.title is not null and (mast.type = 671 " +
                "and (mast.custom_text4 not like '%%9%%' or mast.custom_text4 is null) or (mast.type = 122 " +
                "and cast(mast.custom_text4 as char(50)) like '%%37%%')) "
                + " Order by detail.custom_date1, detail.custom_date2, mast.display_order, mast.title";
    }

    // Only the sessions whose key ids are in the given list
    public static String getAllSession(Context context, ArrayList<String> searchSession) {
        // Builds the IN list by quoting each key and doubling its single quotes, with a null key
        // made empty by defaultString; for example ["a1", "o'k"] becomes 'a1', 'o''k'.
        StringBuilder joinedKeys = new StringBuilder();
        for (String key : searchSession) {
            if (joinedKeys.length() > 0) {
                joinedKeys.append(", ");
            }
            joinedKeys.append('\'')
                    .append(StringUtils.replace(StringUtils.defaultString(key), "'", "''"))
                    .append('\'');
        }
        String joinedString = joinedKeys.toString();

        // Uses the same select, join, filters and ordering as the other overload, plus the key
        // list; parent_key is null is always applied here, so a listed key that belongs to a
        // sub-session is not returned.
        return " select mast.title, mast.session_code, cast(mast.custom_text2 as char(25)) as session_code2, " +
                "mast.ce_credits session_credits,  " +
                "mast.flag_cancelled, detail.custom_date1 class_start, mast.key_id as key, detail.custom_date2 class_end, " +
                "(select venue_table.title from SHOW_DB.inv_detail  as venue_table " +
                "where venue_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and venue_table.key_id = detail.custom_link2) venue, " +
                "case when mast.type = 673 then mast.booth_no else (select room_table.title from SHOW_DB.inv_detail  as room_table " +
                "where room_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and room_table.key_id = detail.custom_link1) end as room, " +
                "case when mast.type = 673 then mast.booth_no else (select room_table.custom_text6 from SHOW_DB.inv_detail as room_table " +
                "where room_table.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and room_table.key_id = detail.custom_link1) end as room_level " +
                "from SHOW_DB.inv_mast as mast " +
                "join SHOW_DB.inv_detail as detail on mast.key_id = detail.parent_key and detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and detail.active = 1 and detail.type = 671 and detail.sub_type = 1 " +
                "where mast.show_id = \'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and mast.key_id in (" + joinedString + ") and mast.active = 1 and mast.parent_key is null " +
                " and class_start is not null and class_end is not null and mast.title is not null and (mast.type = 671 " +
                "and (mast.custom_text4 not like '%%9%%' or mast.custom_text4 is null) or (mast.type = 122 " +
                "and cast(mast.custom_text4 as char(50)) like '%%37%%')) "
                + " Order by detail.custom_date1, detail.custom_date2, mast.display_order, mast.title";
    }

    /**
     * Session bookmarks reuse the planner's generic bookmark query with the SESSION type;
     * SessionUtils reads its link_key column.
     */
    public static String getMySessionsQuery(Context context) {
        return PlannerQuery.getBookmarksRecord(context, BookmarkType.SESSION);
    }

    /**
     * Selects custom_text4 of the active type 978 form row for the current client and show, and
     * returns it as session_display_setup.
     */
    public static String getSessionSetup(Context context) {
        return "select custom_text4 as session_display_setup from SHOW_DB.frm_mast " +
                "Where client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and  show_id=\'" + KeyKeeper.getInstance(context).getShowKey() + "\' " +
                "and active = 1 and type = 978";
    }

}
