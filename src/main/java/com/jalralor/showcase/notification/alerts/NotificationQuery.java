/*
 * Reads show announcements from the local database and turns each row into a ShowNotification.
 * getClientMessage runs a parameterized query with the current show key from KeyKeeper. For each
 * row it calls getShowName, which runs a second query with the client and show keys to label the
 * sender. Both methods print and swallow exceptions, so callers get a possibly partial list or an
 * empty name instead of an error. The other two static methods only build SQL strings with the
 * keys written into them.
 */
package com.jalralor.showcase.notification.alerts;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.ShowNotification;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;

public class NotificationQuery {

    /*
     information of the Query

     only support non-directed message. Type =628 and sub type = 1
     SELECT create_date, description
     FROM SHOW_DB.alerts
     WHERE  alerts.create_date IS NOT NULL AND alerts.description IS NOT NULL AND alerts.show_id = 'show_key'
            AND alerts.active = 1 AND alerts.type = 628 AND alerts.sub_type = 1
     ORDER BY alerts.create_date DESC;

     */


    private static final String CLIENT_MESSAGE_QUERY = "SELECT alerts.create_date, alerts.description FROM SHOW_DB.alerts WHERE  alerts.create_date is not null and alerts.description is not null and alerts.show_id = ? and alerts.active = 1 and alerts.type = 628 and alerts.sub_type = 1 ORDER BY alerts.create_date desc";

    /**
     * Takes five ? parameters in this order: the client key four times (for con_detail,
     * frm_detail, frm_mast and con_parent), then the show key. The left join keeps the show row
     * even when no form details match it, and only show_name is read from the result.
     */
    private static final String SHOW_NAME_QUERY = "Select con_detail.status, con_parent.key_id as show_key, con_parent.company_name as show_name, con_parent.custom_date1, con_parent.custom_date2, shows.venue, shows.city, shows.state, shows.country, shows.description, shows.custom_date, con_parent.updated," +
            "con_detail.auth_code, con_detail.access_rights from USER_DB.con_parent join USER_DB.con_detail on con_detail.inv_dtl_key = con_parent.key_id and con_detail.active = 1 and con_detail.client_id = ?" +
            " and con_detail.type = 991 and con_detail.sub_type = 12 left join (select frm_mast.show_id, frm_detail.section_text1 as venue, frm_detail.section_text2 as city, frm_detail.section_text3 as state," +
            " frm_detail.section_text4 as country, frm_detail.description, frm_detail.section_text8 as custom_date from USER_DB.frm_detail, USER_DB.frm_mast where frm_detail.client_id = ?" +
            " and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 15 and frm_mast.key_id = frm_detail.parent_key and frm_mast.client_id = ?" +
            " and frm_mast.active = 1 and frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id Where con_parent.client_id = ?" +
            " and con_parent.active = 1 and con_parent.key_id = ? and con_parent.type = 601 Order by con_parent.custom_date1";

    /**
     * Rows come back newest first, as the query orders them, and an empty list means either no
     * matching alerts or a failed query.
     */
    public static ArrayList< ShowNotification> getClientMessage (Context context){
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        ArrayList<ShowNotification> messageList = new ArrayList<>();
        Cursor cursor = null;

        try {

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(CLIENT_MESSAGE_QUERY, new String[]{String.valueOf(showKey)});
            // An empty result skips the loop, and the empty list is returned.
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {

                    String notificationTime = cursor.getString(cursor.getColumnIndex("create_date"));
                    String notificationContent = cursor.getString(cursor.getColumnIndex("description"));
                    ShowNotification message = new ShowNotification();
                    // Alerts get type 0 and no key, while the conversation entries built in
                    // DirectMessage get type 1 and a sender key.
                    message.setNotificationType(0);
                    message.setNotificationDate(notificationTime);
                    // getShowName runs its own query for every row and returns the same name each
                    // time, because it depends only on the stored keys.
                    message.setNotificationSender(getShowName(context));
                    message.setNotificationKey(null);
                    message.setNotificationMessage(notificationContent);
                    messageList.add(message);


                } while (cursor.moveToNext());
            }
            // The finally block still closes the cursor after this return.
            return messageList;

        } catch(
                Exception e)

        {
            // On failure the rows collected so far are still returned by the statement below.
            e.printStackTrace();
        } finally

        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageList;
    }
    /**
     * Builds the same text as CLIENT_MESSAGE_QUERY, but with the show key written between single
     * quotes instead of bound as a parameter.
     */
    public static String notificationGeneralQuery(String showKey) {
        return "SELECT alerts.create_date, alerts.description FROM SHOW_DB.alerts WHERE  alerts.create_date is not null and alerts.description is not null and alerts.show_id = '" + showKey + "' and alerts.active = 1 and alerts.type = 628 and alerts.sub_type = 1 ORDER BY alerts.create_date desc";
    }


    /**
     * Returns an empty string when no row matches or the query fails, and when several rows match,
     * the first by custom_date1 is used.
     */
    public static String getShowName(Context context) {
        String showName="";
        Cursor cursor = null;

        try {
            String clientKey = String.valueOf(KeyKeeper.getInstance(context).getClientKey());
            String showKey = String.valueOf(KeyKeeper.getInstance(context).getShowKey());
            // The argument order must match the placeholders in SHOW_NAME_QUERY: four client keys,
            // then the show key.
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(SHOW_NAME_QUERY,
                    new String[]{clientKey, clientKey, clientKey, clientKey, showKey});
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                showName = cursor.getString(cursor.getColumnIndex("show_name"));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return showName;
    }
    /**
     * Produces the SHOW_NAME_QUERY text with the client key written into its four places and the
     * show key into the last, reading KeyKeeper once for each key.
     */
    public static String eventSelectionSingle(Context context) {
        return "Select con_detail.status, con_parent.key_id as show_key, con_parent.company_name as show_name, con_parent.custom_date1, con_parent.custom_date2, shows.venue, shows.city, shows.state, shows.country, shows.description, shows.custom_date, con_parent.updated," +
                "con_detail.auth_code, con_detail.access_rights from USER_DB.con_parent join USER_DB.con_detail on con_detail.inv_dtl_key = con_parent.key_id and con_detail.active = 1 and con_detail.client_id = '" +
                KeyKeeper.getInstance(context).getClientKey()+"' and con_detail.type = 991 and con_detail.sub_type = 12 left join (select frm_mast.show_id, frm_detail.section_text1 as venue, frm_detail.section_text2 as city, frm_detail.section_text3 as state," +
                " frm_detail.section_text4 as country, frm_detail.description, frm_detail.section_text8 as custom_date from USER_DB.frm_detail, USER_DB.frm_mast where frm_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() +
                "' and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 15 and frm_mast.key_id = frm_detail.parent_key and frm_mast.client_id = '" +
                KeyKeeper.getInstance(context).getClientKey() + "' and frm_mast.active = 1 and frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id Where con_parent.client_id = '" +
                KeyKeeper.getInstance(context).getClientKey() + "' and con_parent.active = 1 and con_parent.key_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'and con_parent.type = 601 Order by con_parent.custom_date1";
    }
}
