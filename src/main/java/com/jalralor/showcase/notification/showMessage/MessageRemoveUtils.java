/*
 * Marks as inactive the cached show messages named in the exclusion list from
 * NotificationFragment. It selects active rows in SHOW_DB.net_itinerary with a fixed type and
 * sub_type for the current show and client whose key is in that list, then sets active = 0 for
 * each key. Once deactivated, those rows drop out of this query and out of any query filtered on
 * active = 1. Errors are printed and swallowed, and the cursor is always closed.
 */
package com.jalralor.showcase.notification.showMessage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.NotificationFragment;
import com.jalralor.showcase.persistent.KeyKeeper;

public class MessageRemoveUtils {

    /**
     * The query is built twice, once here as an emptiness check and once to run it, so the
     * exclusion list and keys are read twice.
     */
    public static void removeMessage(Context context){

        // GET THE POSTS TO EXCLUDE FIRST!!
        if (TextUtils.isEmpty(loadExcludeShowMessagesQuery(context)))
            return;

        Cursor posts = null;


        try {
            posts = DatabaseHelper.getInstance(context).db.rawQuery(loadExcludeShowMessagesQuery(context), null);

            if (posts.getCount() != 0) {
                if (posts.moveToFirst()) {
                    String messageKey;
                    do {
                        messageKey = posts.getString(posts.getColumnIndex("messageKey"));
                        // Each update runs while the cursor over the same table is still open.
                        removeMessageSQL(context, messageKey);
                        Log.d("LOG", "remove message");
                    } while (posts.moveToNext());
                }

            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (posts != null)
                posts.close();
        }

    }


    private static void removeMessageSQL(Context context, String messageKey){

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

        // The key is passed as a bind argument, so no quoting is needed.
        db.execSQL("Update SHOW_DB.net_itinerary set active = 0 where key_id = ?", new Object[]{messageKey});
    }


    private static String loadExcludeShowMessagesQuery(Context context) {

        String postsToExclude = NotificationFragment.getPostsToExcludeList(context);
        String query;

        // Null tells removeMessage there is nothing to exclude, so it returns without querying.
        if (TextUtils.isEmpty(postsToExclude))
            return null;

        // postsToExclude is inserted verbatim into IN (...), so it must already be a
        // comma-separated list of SQL literals.
        query = "select "
                + "key_id as messageKey, "
                + "parent_key as userKey, "
                + "link_key, updated, "
                + "modified as isImage, "
                + "description as message, "
                + "create_date, "
                + "type, sub_type "
                + "from SHOW_DB.net_itinerary "

                // only show messages if they are ACTIVE
                + "where active = 1 "
                + "and sub_type = 28 "

                + "and type = 656 "

                // show_id = current show
                // client_id = current client
                + "and show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' "
                + "and client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' "

                + "and messageKey IN ("+postsToExclude+") ";

        return query;
    }
}
