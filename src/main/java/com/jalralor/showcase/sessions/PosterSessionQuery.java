/*
 * Builds SQL strings for the poster session list and its bookmarks. posterSession selects active
 * sessions with a non-empty title for the current show key, with type 671 and "poster_session" in
 * custom_text4. It left-joins active detail rows of type 671 and sub_type 1 for start and end
 * dates and takes room and venue titles from subqueries. Rows are ordered by class_start,
 * class_end and display_order. getMyPosterSession passes the POSTER_SESSION bookmark type to
 * PlannerQuery.
 */
package com.jalralor.showcase.sessions;

import android.content.Context;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerQuery;

final class PosterSessionQuery {

    static String posterSession(Context context) {
        String sessionTable = "inv_mast";
        String sessionDetail = "inv_detail";
        // The fragment reads the aliases key, title, session_code, session_code2 and
        // session_credits, plus flag_cancelled under its own column name. The show key is placed
        // inside quoted literals three times.
        return "select cast(" + sessionTable + ".session_code as char(25)) session_code, " +
                "cast(" + sessionTable + ".custom_text2 as char(25)) as session_code2, " +
                sessionTable + ".ce_credits session_credits,  " +
                sessionTable + ".key_id as key, " +
                sessionTable + ".title as title, " +
                sessionTable + ".flag_cancelled, " +
                sessionDetail + ".custom_date1 as class_start, " +
                sessionDetail + ".custom_date2 as class_end,  " +
                sessionTable + ".display_order as display_order, " +
                "cast(" + sessionTable + ".custom_text4 as char(50)) at_a_glance, " +
                sessionTable + ".type, " +
                "(select room_table.title from SHOW_DB." + sessionDetail + " as room_table " +
                "where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() +
                "' and room_table.key_id = " + sessionDetail + ".custom_link1) as room, " +
                "(select venue_table.title from SHOW_DB." + sessionDetail + " as venue_table " +
                "where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() +
                "' and venue_table.key_id = " + sessionDetail + ".custom_link2) as venue " +

                "from SHOW_DB." + sessionTable + " " +
                "left join SHOW_DB." + sessionDetail + " " +
                "on " + sessionDetail + ".parent_key = " + sessionTable + ".key_id " +
                "and " + sessionDetail + ".active = 1 " +
                "and " + sessionDetail + ".type = 671 " +
                "and " + sessionDetail + ".sub_type = 1 " +

                "where " + sessionTable + ".show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and " + sessionTable + ".active = 1 " +
                "and length(" + sessionTable + ".title) != 0  " +
                "and (" + sessionTable + ".type = 671 and " +
                "cast(" + sessionTable + ".custom_text4 as char(50)) like '%poster_session%') " +

                "Order by class_start, class_end, display_order";
    }

    /**
     * The fragment reads the link_key column from rows of this query.
     */
    static String getMyPosterSession(Context context) {
        return PlannerQuery.getBookmarksRecord(context, BookmarkType.POSTER_SESSION);
    }

}
