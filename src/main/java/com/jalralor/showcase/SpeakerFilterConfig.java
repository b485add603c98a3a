/*
 * Reads the show's excluded speaker roles from the local database and formats them as quoted SQL
 * literals for a not-in list. Both methods return null instead of an empty value when there are no
 * roles.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.individual.IndividualQuery;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaker roles that the show keeps out of its speaker lists, set up as a comma-separated
 * list in the show's speaker-role filter.
 */
public class SpeakerFilterConfig {

    /**
     * The hidden roles, trimmed and upper-case; null when the show hides none.
     */
    public static List<String> getRoleNotToDisplayArray(Context context) {
        List<String> roles = new ArrayList<>();
        String query = IndividualQuery.sessionSpeakerRoleFilter(KeyKeeper.getInstance(context.getApplicationContext()).getShowKey());
        try (Cursor cursor = DatabaseHelper.getInstance(context.getApplicationContext()).db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                // Every row is read and split: " chair, ,panelist" gives CHAIR and PANELIST, and
                // blank pieces are dropped.
                String text = cursor.getString(cursor.getColumnIndexOrThrow("exclude_roles"));
                if (TextUtils.isEmpty(text)) continue;
                for (String role : text.split(",")) {
                    if (!role.trim().isEmpty()) roles.add(role.trim().toUpperCase());
                }
            }
        } catch (Exception e) {
            // A failed query is only logged; roles read before the failure are kept.
            e.printStackTrace();
        }
        return roles.isEmpty() ? null : roles;
    }

    /**
     * The roles as quoted SQL literals for a "not in ( ... )" list, e.g. 'A','B'; null for no
     * roles.
     */
    public static String addSingleQuote(List<String> roles) {
        if (roles == null || roles.isEmpty()) return null;
        List<String> quoted = new ArrayList<>();
        // sqlEscapeString wraps each role in single quotes and doubles any quote inside, so O'NEIL
        // becomes 'O''NEIL'.
        for (String role : roles) quoted.add(DatabaseUtils.sqlEscapeString(role));
        return TextUtils.join(",", quoted);
    }
}
