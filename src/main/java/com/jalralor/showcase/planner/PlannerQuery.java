/*
 * Builds SQL strings for the planner and runs none of them itself, except the three write methods,
 * which hand their statements to DatabaseHelper.dbaExecutor. The reads share bookmarkFilter, so a
 * bookmark retired by unBookmarkRecord drops out of every read. addBookmarkRecord returns the
 * record key that unBookmarkRecord and updateBookmark later expect as the bookmark's database key
 * id. The work queue methods store statements that have not yet reached the server and replay them
 * in order.
 */
package com.jalralor.showcase.planner;

import android.content.Context;

import com.jalralor.showcase.Bookmark;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.UniqueKeyGenerator;

import static android.database.DatabaseUtils.sqlEscapeString;

/**
 * SQL of the planner. A bookmark is a USER_DB.net_itinerary row of type 656 whose sub_type is the
 * bookmark kind (BookmarkType), link_key the item's key and description the user's note; it hangs
 * under the application key (the user's key for this show). Writes go through
 * DatabaseHelper.dbaExecutor, which also sends them to the server.
 */
public class PlannerQuery {

    /**
     * Shared by the bookmark reads so each returns the same named columns.
     */
    private static final String BOOKMARK_COLUMNS = "key_id, link_key, description, sub_type, create_date, updated";

    private static String bookmarkFilter(KeyKeeper keyKeeper) {
        // Each key is turned to text and wrapped by sqlEscapeString as a single-quoted literal
        // with its inner quotes doubled. For a show key of 42 this gives show_id = '42'.
        return "where show_id = " + sqlEscapeString(String.valueOf(keyKeeper.getShowKey()))
                + " and parent_key = " + sqlEscapeString(String.valueOf(keyKeeper.getApplicationKey()))
                + " and type = 656 and active = 1";
    }

    /** Rows: the user's registrations for the show; any row means a registered attendee. */
    public static String getRegisteredAttendee(Context context) {
        KeyKeeper keyKeeper = KeyKeeper.getInstance(context);
        // Unlike the bookmark queries, registrations hang under the user key, not the application
        // key.
        return "select key_id from USER_DB.con_parent where show_id = " + sqlEscapeString(String.valueOf(keyKeeper.getShowKey()))
                + " and parent_key = " + sqlEscapeString(String.valueOf(keyKeeper.getUserKey()))
                + " and type in (605, 657) and sub_type in (3, 5) and active = 1";
    }

    /** The bookmarks that the agenda shows: sessions, poster sessions and meetings. */
    public static String getAllBookmarksRecordForAgenda(Context context) {
        return "select " + BOOKMARK_COLUMNS + " from USER_DB.net_itinerary " + bookmarkFilter(KeyKeeper.getInstance(context))
                + " and sub_type in (1, 13, 15) order by create_date";
    }

    /** The user's bookmarks of one kind; link_key is the bookmarked item's key. */
    public static String getBookmarksRecord(Context context, int subType) {
        // subType is an int and goes into the SQL unquoted, for example sub_type = 31 for
        // getMyPlannerDocument.
        return "select " + BOOKMARK_COLUMNS + " from USER_DB.net_itinerary " + bookmarkFilter(KeyKeeper.getInstance(context))
                + " and sub_type = " + subType + " order by create_date";
    }

    /** key_id and description (the note) of the bookmark of this item, if any. */
    public static String getOneBookmarkRecord(KeyKeeper keyKeeper, Bookmark bookmark) {
        // The query matches on both the kind and the item key, so the same key bookmarked under
        // another kind is a different record.
        return "select key_id, description from USER_DB.net_itinerary " + bookmarkFilter(keyKeeper)
                + " and sub_type = " + bookmark.getSubType() + " and link_key = " + sqlEscapeString(String.valueOf(bookmark.getKeyId()));
    }

    /** Stores a bookmark of the item and returns its record key. */
    public static String addBookmarkRecord(Context context, Bookmark bookmark) {
        KeyKeeper keyKeeper = KeyKeeper.getInstance(context);
        // The key is made before the insert so the same value can be stored as key_id and returned
        // to the caller.
        String key = UniqueKeyGenerator.getUniqueKey();
        // Both timestamps come from SQLite's datetime('now'), which is UTC. status and active
        // start at 1, so the row passes bookmarkFilter at once.
        DatabaseHelper.getInstance(context).dbaExecutor("insert into USER_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, status, active, create_date, updated) values ("
                + sqlEscapeString(key) + ", " + sqlEscapeString(String.valueOf(keyKeeper.getClientKey())) + ", "
                + sqlEscapeString(String.valueOf(keyKeeper.getShowKey())) + ", " + sqlEscapeString(String.valueOf(keyKeeper.getApplicationKey())) + ", "
                + sqlEscapeString(String.valueOf(bookmark.getKeyId())) + ", 656, " + bookmark.getSubType() + ", 1, 1, datetime('now'), datetime('now'))", true);
        return key;
    }

    /** Retires the bookmark record, its note with it. */
    public static void unBookmarkRecord(Context context, Bookmark bookmark) {
        // The row is kept with active = 0 rather than deleted, and clearing description also drops
        // it from getPlannerNote. It is matched by the record key (getDatabaseKeyId), not the item
        // key.
        DatabaseHelper.getInstance(context).dbaExecutor("update USER_DB.net_itinerary set active = 0, description = null, updated = datetime('now')"
                + " where key_id = " + sqlEscapeString(String.valueOf(bookmark.getDatabaseKeyId())), true);
    }

    /** Saves the bookmark's description as its note. */
    public static void updateBookmark(Context context, Bookmark bookmark) {
        // A null description is written as SQL NULL, not the text 'null'. An empty description is
        // stored as '', which getPlannerNote leaves out just as it does NULL. For example, Bob's
        // becomes 'Bob''s'.
        String note = bookmark.getDescription() == null ? "null" : sqlEscapeString(bookmark.getDescription());
        DatabaseHelper.getInstance(context).dbaExecutor("update USER_DB.net_itinerary set description = " + note + ", updated = datetime('now')"
                + " where key_id = " + sqlEscapeString(String.valueOf(bookmark.getDatabaseKeyId())), true);
    }

    /** The statements that could not reach the server yet: key_id and description (the statement). */
    public static String getQueryAllWorkQueue() {
        // Ordering by create_date replays the queued statements in the order they were queued.
        return "select key_id, description from USER_DB.work_queue where active = 1 order by create_date";
    }

    public static String updateWorkQueue(String keyId) {
        // Marks a queued statement as sent. With active = 0, getQueryAllWorkQueue no longer
        // returns it.
        return "update USER_DB.work_queue set active = 0, updated = datetime('now') where key_id = " + sqlEscapeString(keyId);
    }

    /**
     * Queues a statement for the next sync. Its single quotes are kept as strokes (`), which
     * CloudUtilsHelper.replaceSingleQuoteWithStoke turns back.
     */
    public static String getQueryForWorkQueue(Context context, String statement) {
        return "insert into USER_DB.work_queue (key_id, description, active, create_date, updated) values ("
                + sqlEscapeString(UniqueKeyGenerator.getUniqueKey()) + ", '" + statement.replace('\'', '`') + "', 1, datetime('now'), datetime('now'))";
    }

    /**
     * What the planner home screen offers the user.
     */
    public static class PlannerHomeQuery {

        /** header_text: the show's text above the planner login, from its setup. */
        public static String checkMobileHeaderText(Context context) {
            String show = sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getShowKey()));
            // frm_detail is joined to its parent frm_mast row, and both are limited to this show
            // and to active rows. A detail under an inactive parent, or one from another show, is
            // therefore not returned.
            return "select frm_detail.description as header_text from SHOW_DB.frm_detail"
                    + " join SHOW_DB.frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = " + show
                    + " and frm_mast.type = 991 and frm_mast.active = 1"
                    + " where frm_detail.show_id = " + show + " and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 20";
        }

        /** The bookmarks that carry a note. */
        public static String getPlannerNote(Context context) {
            // Sorted by updated, newest change first. Rows whose note is NULL or empty are
            // skipped.
            return "select " + BOOKMARK_COLUMNS + " from USER_DB.net_itinerary " + bookmarkFilter(KeyKeeper.getInstance(context))
                    + " and description is not null and description <> '' order by updated desc";
        }

        /** The documents the user kept. */
        public static String getMyPlannerDocument(Context context) {
            return getBookmarksRecord(context, 31);
        }

        /** The user's registration with a badge number, which the barcode shows. */
        public static String getExpressBarcode(Context context) {
            KeyKeeper keyKeeper = KeyKeeper.getInstance(context);
            return "select key_id, order_number from USER_DB.con_parent where show_id = " + sqlEscapeString(String.valueOf(keyKeeper.getShowKey()))
                    + " and parent_key = " + sqlEscapeString(String.valueOf(keyKeeper.getUserKey()))
                    + " and type = 605 and active = 1 and order_number is not null";
        }

        /** The beta shows that the client opens to the user. */
        public static String getMyPlannerPowerUserStatus(Context context) {
            return "select key_id from USER_DB.con_detail where client_id = " + sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getClientKey()))
                    + " and type = 991 and sub_type = 12 and status = 2 and active = 1";
        }
    }
}
