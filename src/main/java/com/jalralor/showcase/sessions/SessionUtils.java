/*
 * Turns the planner's session bookmarks into SessionObject instances built only from each
 * bookmark's link_key.
 */
package com.jalralor.showcase.sessions;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.session.root.SessionObject;

import java.util.ArrayList;
import java.util.List;

public class SessionUtils {

    /**
     * A failed query is printed, and whatever rows were read so far are returned, possibly none;
     * the cursor is closed in every case.
     */
    public static List<SessionObject> getBookmarkedSessionObjects(Context context) {
        List<SessionObject> bookmarkedSessionObjectList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(SessionObjectQuery.getMySessionsQuery(context), null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int keyColumn = cursor.getColumnIndex("link_key");

                        String key = cursor.getString(keyColumn);

                        // Each row yields a session built from its key alone; no other column is
                        // read.
                        SessionObject sessionObject = new SessionObject(key);

                        bookmarkedSessionObjectList.add(sessionObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return bookmarkedSessionObjectList;

    }

}
