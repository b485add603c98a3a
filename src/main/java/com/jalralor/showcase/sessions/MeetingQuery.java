/*
 * Builds the raw SQL strings the meeting list runs against the local database. The meeting query
 * joins each active inv_mast row of fixed type with its active inv_detail class rows for the
 * current show key. It pulls room and venue titles through subqueries and aliases columns to the
 * names getAllMeeting reads. Rows come sorted by class_start then class_end, which sets the
 * first-seen order of the fragment's day and time groups.
 */
package com.jalralor.showcase.sessions;

import android.content.Context;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;

final class MeetingQuery {

    /**
     * The show key is fetched from KeyKeeper and inserted as a quoted literal at each of its four
     * uses; a meeting with several matching class rows yields one result row per class.
     */
    static String getAllMeetingQuery(Context context) {
        return "select"
                + " inv_mast" + "." + "key_id" + " as key,"
                + " inv_mast" + "." + "title" + ","
                + " inv_mast" + "." + "flag_cancelled" + ","
                + " inv_mast" + "." + "type" + ","
                + " inv_mast" + ".ce_credits session_credits, "
                + " cast(inv_mast.session_code as char(25)) as session_code,"
                + " cast(inv_mast.custom_text2 as char(25)) as session_code2,"
                + " class.custom_date1 as class_start,"
                + " class.custom_date2 as class_end,"
                + " (select title from " + "SHOW_DB." + "inv_detail"
                + " where key_id = class.custom_link1 and show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "') as room,"
                + " (select title From " + "SHOW_DB." + "inv_mast"
                + " where key_id = class.custom_link2 and show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "') as venue"
                + " from " + "SHOW_DB." + "inv_mast"
                + " join " + "SHOW_DB." + "inv_detail as class"
                + " on class.parent_key = " + "inv_mast" + "." + "key_id"
                + " and class.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'"
                + " and class.active = 1"
                + " and class.type = 671"
                + " and class.sub_type = 1"
                + " where inv_mast" + "." + "show_id" + " = '" + KeyKeeper.getInstance(context).getShowKey() + "'"
                + " and inv_mast" + "." + "active" + "=1"
                + " and inv_mast" + "." + "type" + " = 122"
                + " and inv_mast" + "." + "custom_text4" + " like '%" + 39 + "%'"
                + " Order by class_start,class_end";
    }


    /**
     * Delegates to PlannerQuery for MEETING bookmarks; getAllBookmarkedMeeting expects a link_key
     * column in its result.
     */
    static String getMyMeetingQuery(Context context) {
        return PlannerQuery.getBookmarksRecord(context, BookmarkType.MEETING);
    }

}
