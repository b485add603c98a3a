/*
 * Builds the two SQLite query strings behind the dashboard session lists. GetDashboardData runs
 * both through the shared database helper and reads the result columns by the aliases chosen here
 * (title, key, class_start, class_end, venue, room, room_level, session_credits). Both queries
 * join session master rows to their detail row and fill venue and room through correlated
 * subqueries on inv_detail. Every table is scoped to the current show key from KeyKeeper.
 */
package com.jalralor.showcase.extra.dashboard;

import android.content.Context;

import com.jalralor.showcase.persistent.KeyKeeper;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class DashboardQuery {
    /**
     * Builds the "what is next" query. The window runs from one hour before to one hour after the
     * device's current time, so at 14:30 it keeps sessions starting between 13:30 and 15:30,
     * inclusive at both ends, ordered by start, end and session code and capped at five rows.
     */
    static String getDashBoardWhatIsNextQuery(Context context) {
        Date currentDate = new Date();
        Timestamp timestamp = new Timestamp(currentDate.getTime());
        long currentMillis = timestamp.getTime();
        Calendar after = new GregorianCalendar();
        after.setTime(timestamp);
        after.add(Calendar.HOUR_OF_DAY, 1);
        Calendar before = new GregorianCalendar();
        before.setTime(timestamp);
        before.add(Calendar.HOUR_OF_DAY, -1);

        // Timestamp.toString renders "yyyy-mm-dd hh:mm:ss.fffffffff" in the default time zone, and
        // that text is what goes inside Datetime() below.
        Timestamp afterTime = new Timestamp(after.getTimeInMillis());
        Timestamp beforeTime = new Timestamp(before.getTimeInMillis());

        // Rows of type 673 take booth_no for both room and room_level; other types look both up
        // from the detail row linked through custom_link1, while venue comes through custom_link2.
        // Sessions whose custom_text4 contains a 9 are left out, but a null custom_text4 is kept.
        String what_is_next_query = "select mast.title as title, mast.session_code, mast.flag_cancelled, mast.ce_credits session_credits,  detail.custom_date1 class_start, mast.key_id as key, detail.custom_date2 class_end, "
                + "(select venue_table.title from SHOW_DB.inv_detail  as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = detail.custom_link2) venue, "
                + "case when mast.type = 673 then mast.booth_no else (select room_table.title from SHOW_DB.inv_detail  as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = detail.custom_link1) end as room, "
                + "case when mast.type = 673 then mast.booth_no else (select room_table.custom_text6 from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = detail.custom_link1) end as room_level "

                + "from SHOW_DB.inv_mast as mast join SHOW_DB.inv_detail as detail on mast.key_id = detail.parent_key and detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and detail.active = 1 and detail.type = 671 and detail.sub_type = 1 "
                + "where mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and mast.type = 671 and mast.active = 1 and mast.parent_key is null and (mast.custom_text4 not like '%9%' or mast.custom_text4 is null) ";

        // sessions starting within one hour before or after now
        String dateQueryPart = "and class_start >= Datetime('" + beforeTime + "') and class_start <= Datetime('" + afterTime + "') ";

        String getDate = what_is_next_query + dateQueryPart;

        String orderByQEurry = "Order by detail.custom_date1, detail.custom_date2, mast.session_code ";
        String limit = "limit 5";

        return getDate + orderByQEurry + limit;
    }

    /**
     * The result string is placed verbatim inside "in ( )". GetDashboardData passes a run of ?
     * placeholders and binds the keys separately, so each placeholder needs one bind argument. The
     * left join keeps a session even without an active matching detail row, and then its dates and
     * venue come back null.
     */
    static String getTop5TrendingSessions(Context context, String result){
        return  "select mast.title as title, mast.session_code, mast.flag_cancelled, mast.ce_credits session_credits,  detail.custom_date1 class_start, mast.key_id as key, detail.custom_date2 class_end, "
                + "(select venue_table.title from SHOW_DB.inv_detail  as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = detail.custom_link2) venue, "
                + "case when mast.type = 673 then mast.booth_no else (select room_table.title from SHOW_DB.inv_detail  as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = detail.custom_link1) end as room, "
                + "case when mast.type = 673 then mast.booth_no else (select room_table.custom_text6 from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = detail.custom_link1) end as room_level "

                + "from SHOW_DB.inv_mast as mast left join SHOW_DB.inv_detail as detail on detail.parent_key = mast.key_id and detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and detail.active = 1 and detail.type = 671 and detail.sub_type = 1 "
                + "where mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and mast.active = 1 and mast.key_id in ( " + result + ")"

                + "Order by detail.custom_date1, detail.custom_date2, mast.session_code limit 5";
    }
}
