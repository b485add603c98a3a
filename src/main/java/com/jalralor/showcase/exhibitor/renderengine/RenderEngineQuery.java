/*
 * Builds SQL strings by placing the stored show and user keys and the caller's keys between single
 * quotes, and runs the registration-key query on the local database.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

public class RenderEngineQuery {

    /**
     * Selects key_id of con_parent rows for the current show and user with type 605 or 657 and
     * sub_type 3 or 5, newest first by updated; getRegistrationKey reads only the first row.
     */
    public static String getRegistrationKeyQuery(Context context) {

        return "select con_parent.key_id  from USER_DB.con_parent  where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'  and type in (605,657)  " +
                "and sub_type in (3,5)  and parent_key = '" + KeyKeeper.getInstance(context).getUserKey() + "'  order by updated desc ";
    }


    //AppointmentQuery
    public static String getAppointments(Context context, String uniqueCompanyKey) {
        // Covers active itinerary rows of type 656, confirmed 2 or 3, with a start date, where the
        // company is either party. The CASE picks the other party's key as appointee_key, and the
        // join uses the same CASE to fetch that party's company name and booth number (cast to
        // char(25)), ordered by start_date.
        return "select planner.start_date as start_date, planner.end_date as end_date, " +
                "planner.confirmed as confirmed, case when planner.parent_key = '" + uniqueCompanyKey + "' then planner.link_key " +
                "else planner.parent_key end as appointee_key, con_parent.company_name as company_name, cast(con_parent.booth_no as char(25)) " +
                "booth_no from USER_DB.net_itinerary as planner join SHOW_DB.con_parent on (case when planner.parent_key = '" + uniqueCompanyKey + "' " +
                "then planner.link_key else planner.parent_key end) = con_parent.key_id Where planner.show_id = '" + KeyKeeper.getInstance(context).getShowKey() +
                "' and planner.type = 656 and planner.sub_type in (1,2,3,6) and planner.active = 1 and planner.start_date is not null and " +
                "planner.confirmed in (2,3) and (planner.link_key = '" + uniqueCompanyKey + "' or planner.parent_key = '" + uniqueCompanyKey + "') order by start_date";
    }

    /**
     * Same query as getAppointments plus a filter keeping only rows whose appointee_key equals
     * appointeeKey.
     */
    public static String getAppointmentsForExhibitor(Context context, String uniqueCompanyKey, String appointeeKey) {
        return "select planner.start_date as start_date, planner.end_date as end_date, " +
                "planner.confirmed as confirmed, case when planner.parent_key = '" + uniqueCompanyKey + "' then planner.link_key " +
                "else planner.parent_key end as appointee_key, con_parent.company_name as company_name, cast(con_parent.booth_no as char(25)) " +
                "booth_no from USER_DB.net_itinerary as planner join SHOW_DB.con_parent on (case when planner.parent_key = '" + uniqueCompanyKey + "' " +
                "then planner.link_key else planner.parent_key end) = con_parent.key_id Where planner.show_id = '" + KeyKeeper.getInstance(context).getShowKey() +
                "' and planner.type = 656 and planner.sub_type in (1,2,3,6) and planner.active = 1 and planner.start_date is not null and " +
                "planner.confirmed in (2,3) and (planner.link_key = '" + uniqueCompanyKey + "' or planner.parent_key = '" + uniqueCompanyKey + "') " +
                "and appointee_key = '" + appointeeKey + "' order by start_date";
    }


    public static String getRegistrationKey(Context context) {
        // An empty string is returned when there is no matching row or when any exception occurs.
        String registrationKey = "";
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(RenderEngineQuery.getRegistrationKeyQuery(context), null);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                registrationKey = cursor.getString(cursor.getColumnIndex("key_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally even if reading it throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return registrationKey;
    }

}
