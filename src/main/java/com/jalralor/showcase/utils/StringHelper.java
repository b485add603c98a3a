package com.jalralor.showcase.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class StringHelper {

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * The extension of a file name or path without its dot, e.g. "pdf" for "docs/guide.pdf"; ""
     * when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }

    /**
     * The value with each quote doubled, for use inside a single-quoted SQL literal; null stays
     * null.
     */
    public static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The render engine's statements name the planner tables plainly; on the device they live in
     * the attached user database, so each table that has no database name gets USER_DB.
     */
    public static String addDatabaseName(String sql) {
        return sql.replaceAll("(?i)\\b(insert\\s+(?:or\\s+\\w+\\s+)?into|replace\\s+into|update|delete\\s+from|from|join)\\s+(?!(?:USER_DB|SHOW_DB)\\.)(\\w+)",
                "$1 USER_DB.$2");
    }
}
