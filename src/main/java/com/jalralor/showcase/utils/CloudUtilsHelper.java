package com.jalralor.showcase.utils;

/**
 * Statements sent to the server's sql_execute, which keeps one store for what the device has in
 * its attached USER_DB and SHOW_DB databases.
 */
public class CloudUtilsHelper {

    /**
     * The statement without the names of the attached databases: "update SHOW_DB.con_parent ..."
     * becomes "update con_parent ...".
     */
    public static String removedAlias(String sql) {
        return sql == null ? null : sql.replaceAll("(?i)\\b(USER_DB|SHOW_DB)\\.", "");
    }

    /**
     * The work queue keeps each single quote of a queued statement as a stroke (`), so that the
     * statement fits in a quoted SQL literal; this gives the statement its quotes back.
     */
    public static String replaceSingleQuoteWithStoke(String statement) {
        return statement == null ? null : statement.replace('`', '\'');
    }
}
