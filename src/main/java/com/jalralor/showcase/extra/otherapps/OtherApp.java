/*
 * Looks up another app's package id for a given key in the local sup_mast table, and launches that
 * app. The constructor resolves the id once: it runs the OtherAppQuery SQL against the shared
 * DatabaseHelper database, binding the current show key and the given key. launchOtherWith is
 * static and uses no instance state, so a caller passes it the id from getAppsID or from anywhere
 * else.
 */
package com.jalralor.showcase.extra.otherapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

public class OtherApp {
    private String appsID;

    public OtherApp(Context context, String key) {
        this.appsID = getAppsIDFromAdmin(context, key);
    }

    public String getAppsID() {
        return appsID;
    }

    private String getAppsIDFromAdmin(Context context, String key) {
        String returnIds = null;
        String query = OtherAppQuery.getAppIdQueryFromAdmin(context, key);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.db;
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        // The argument order must match the placeholders: the show key binds to show_id and the
        // given key binds to key_id.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(showKey), String.valueOf(key)});
        try {
            // Only the first row is read, and the query orders by updated ascending, so the
            // earliest-updated match wins. The result stays null when nothing matches or reading
            // fails.
            if (cursor.getCount() > 0 && cursor.moveToFirst())
                returnIds = cursor.getString(cursor
                        .getColumnIndex("custom_text3"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return returnIds;
    }

    public static void launchOtherWith(Activity activity, String appsId) {
        Intent intent;
        PackageManager packageManager = activity.getPackageManager();
        intent = packageManager.getLaunchIntentForPackage(appsId);
        // Not installed: open its store page instead
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appsId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
