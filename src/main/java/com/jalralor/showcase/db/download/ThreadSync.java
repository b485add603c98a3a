/*
 * Downloads sync data from the show web service and either merges it into the local databases or
 * fetches image archives. Callers pass one of the sync-type constants to dbSyncMethod or
 * imageSyncMethod. Each method picks a URL builder, a target folder and a file name, then hands
 * them to Download.downloadFile. For a database sync, the downloaded file is attached to the
 * shared DatabaseHelper connection under a sync alias. Every table it shares with the main schema
 * is copied over with INSERT OR REPLACE, and the alias is then detached. For an image sync, a
 * successful download is reported back to the server through commit.
 */
package com.jalralor.showcase.db.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;

import java.io.File;
import java.io.IOException;

public class ThreadSync {

    private Context context;
    private KeyKeeper keyKeeper;

    /**
     * Codes accepted by dbSyncMethod. In runSync the user and message codes map to the user
     * schema, and the show and poll codes map to the show schema.
     */
    public static final int userSync = 100;
    public static final int showSync = 200;
    public static final int messageSync = 300;
    public static final int pollSync = 400;

    /**
     * Codes accepted only by imageSyncMethod. Passing one of these to dbSyncMethod, or a database
     * code to imageSyncMethod, leaves the URL null and the call returns false.
     */
    public static final int showImageSync = 1000;
    public static final int userImageSync = 2000;

    private static final String TAB = ThreadSync.class.getSimpleName();

    public ThreadSync(Context context) {
        this.context = context;
        keyKeeper = KeyKeeper.getInstance(context);
    }

    /**
     * Returns true only when a URL was built and downloadFile returned a non-null path. An unknown
     * code returns false without any network call. Exceptions thrown by the download are not
     * caught here, so they reach the caller.
     */
    public Boolean imageSyncMethod(int syncType) throws InterruptedException {

        String url = null;
        File dir = null;
        String destination = null;

        if (syncType == showImageSync) {
            url = syncShowImage();
            dir = new File(Folder.getInstance(context).getCurrentShowFolder());
            destination = "show_images";
        }
        if (syncType == userImageSync) {
            url = syncUserImage();
            dir = new File(Folder.getInstance(context).getCurrentUserFolder());
            destination = "user_images";
        }

        String zipPath = null;
        if (url != null) {
            zipPath = Download.downloadFile(url, dir, destination + ".zip", destination);
        }

        // The downloaded images are not opened here. Success only triggers commit with the
        // destination name, for example "show_images", before returning true.
        if (zipPath != null) {
            commit(destination);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads one database file and merges it through runSync. Returns false for an unknown code
     * (the URL stays null), for a download that throws or yields no path, or when runSync fails.
     * No commit is sent on this path.
     */
    public Boolean dbSyncMethod(int syncType) throws InterruptedException {

        String url = null;
        File dir = null;
        String destination = "";

        // MESSAGING UPDATE
        if (syncType == messageSync) {
            url = syncMessaging();
            dir = new File(Folder.getInstance(context).getCurrentUserFolder());
            destination = "message";
        }

        // POLLING UPDATE -- Show update
        if (syncType == pollSync) {
            url = syncPolling();
            dir = new File(Folder.getInstance(context).getCurrentShowFolder()); // Show
            destination = "poll";
        }

        // mainDatabase
        if (syncType == userSync) {
            url = syncUser();
            dir = new File(Folder.getInstance(context).getCurrentUserFolder());
            destination = "userSync";
        }

        // mainDatabase
        if (syncType == showSync) {
            url = syncShow();
            dir = new File(Folder.getInstance(context).getCurrentShowFolder());
            destination = "showSync";
        }

        // zip turns false only when downloadFile throws. A null path without an exception is
        // caught by the zipPath check instead, and both cases give false.
        Boolean zip = true;
        String zipPath = null;

        if (url != null) {
            try {
                zipPath = Download.downloadFile(url, dir, destination + ".zip", destination);
            } catch (Exception e) {
                e.printStackTrace();
                zip = false;
            }
        }

        Boolean boolResult = false;
        if (zip) {
            if (zipPath != null) {
                boolResult = runSync(zipPath, syncType);
            }
        }
        return boolResult;
    }

    /**
     * Text builds the request for functionName and Server.run sends it. An IOException is printed
     * and swallowed, so imageSyncMethod still returns true when this report fails.
     */
    public void commit(String functionName) {
        Text text = Text.getInstance(context);
        Server server = new Server();
        try {
            server.run(text.commit(functionName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Suppose the main schema has tables A, B and C and the download has A and C. Rows of A and C
     * are inserted or replaced by key, B is logged as missing, tables found only in the download
     * are ignored, and the result is true. A failed ATTACH gives false with nothing copied.
     */
    private Boolean runSync(String zipPath, int syncType) {
        Boolean boolResult = false;
        Boolean tableExisted = false;
        Cursor cursorData = null;
        Cursor cursorVerify = null;

        String mainDBName = null;
        String otherDatabase = null;

        // The code-to-schema mapping has only these four branches. Any other code would leave both
        // names null, but dbSyncMethod never gets here with one, because its URL stays null.
        if (syncType == userSync) {
            mainDBName = "USER_DB";
            otherDatabase = "USER_SYNC_DB";
        } else if (syncType == showSync) {
            mainDBName = "SHOW_DB";
            otherDatabase = "SHOW_SYNC_DB";
        } else if (syncType == messageSync) {
            mainDBName = "USER_DB";
            otherDatabase = "USER_SYNC_DB";
        } else if (syncType == pollSync) {
            mainDBName = "SHOW_DB";
            otherDatabase = "SHOW_SYNC_DB";
        }

        try {
            // Attaching the downloaded file as a second schema lets tables be copied across
            // schemas with plain SQL.
            DatabaseHelper.getInstance(context).db.execSQL("ATTACH '" + zipPath + "' AS " + otherDatabase);
            tableExisted = true;
        } catch (SQLiteException e) {
            // After a failed ATTACH, the alias is detached in case it is still attached. Any
            // detach error is only printed, and tableExisted stays false, so nothing is copied.
            e.printStackTrace();
            try {
                DatabaseHelper.getInstance(context).db.execSQL("DETACH " + otherDatabase);
            } catch (SQLiteException detachError) {
                detachError.printStackTrace();
            }
        }

        if (tableExisted) {
            // The loop is driven by the main schema, so only tables that already exist locally are
            // synced.
            String rawQueryGetTableName = "SELECT name FROM " + mainDBName + ".sqlite_master WHERE type = 'table' ";
            try {
                cursorData = DatabaseHelper.getInstance(context).db.rawQuery(rawQueryGetTableName, null);
                if (cursorData.moveToFirst()) {
                    while (cursorData.isAfterLast() == false) {
                        String tableName = cursorData.getString(0);
                        // A count of zero means the download has no table with this name, and that
                        // table is only logged.
                        String rawQueryVerifySyncTable = "SELECT DISTINCT tbl_name" + " FROM " + otherDatabase + ".sqlite_master " + "WHERE tbl_name ='" + tableName + "'";
                        cursorVerify = DatabaseHelper.getInstance(context).db.rawQuery(rawQueryVerifySyncTable, null);
                        if (cursorVerify.getCount() != 0) {
                            if (cursorVerify.moveToLast()) {
                                // SELECT * copies by column position, so the downloaded table
                                // needs the same column count and order as the local one. Rows
                                // with a matching primary or unique key replace local rows. Local
                                // rows that are absent from the download stay.
                                String aQueryUpdate = "INSERT OR REPLACE INTO " + mainDBName + "." + tableName + " SELECT * FROM " + otherDatabase + "." + tableName;
                                DatabaseHelper.getInstance(context).db.execSQL(aQueryUpdate);
                            }
                        } else {
                            Log.e(TAB, tableName + " Not Existed");
                        }
                        cursorData.moveToNext();
                    }
                }
                // This is reached only after the loop finishes. An exception partway through
                // leaves the earlier tables already updated and returns false.
                boolResult = true;
            } catch (Exception e) {
                boolResult = false;
                e.printStackTrace();
            } finally {
                if (cursorData != null) {
                    cursorData.close();
                }
                if (cursorVerify != null) {
                    cursorVerify.close();
                }
                // Running the detach in finally frees the alias whether or not the copy succeeded,
                // so a later sync can ATTACH under the same name.
                DatabaseHelper.getInstance(context).db.execSQL("DETACH " + otherDatabase);
            }
            return boolResult;
        }
        return boolResult;
    }

    /**
     * The messaging, polling and both image requests send SHOWKEY plus CLIENT_KEY. The two
     * database requests send SHOW_KEY and no client key.
     */
    private String syncMessaging() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "get_user_messages");
        sb.append("&SHOWKEY=");
        sb.append(keyKeeper.getShowKey());
        sb.append("&CLIENT_KEY=");
        sb.append(keyKeeper.getClientKey());
        sb.append("&USER_KEY=");
        sb.append(keyKeeper.getUserKey());
        sb.append("&DEVICE_KEY=");
        sb.append(keyKeeper.getDeviceID());
        sb.append("&APPLICATION_KEY=");
        sb.append(keyKeeper.getApplicationKey());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        return sb.toString();
    }

    private String syncPolling() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "get_user_polls");
        sb.append("&SHOWKEY=");
        sb.append(keyKeeper.getShowKey());
        sb.append("&CLIENT_KEY=");
        sb.append(keyKeeper.getClientKey());
        sb.append("&USER_KEY=");
        sb.append(keyKeeper.getUserKey());
        sb.append("&DEVICE_KEY=");
        sb.append(keyKeeper.getDeviceID());
        sb.append("&APPLICATION_KEY=");
        sb.append(keyKeeper.getApplicationKey());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        return sb.toString();
    }

    private String syncShow() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "sync_show_db");
        sb.append("&SHOW_KEY=");
        sb.append(keyKeeper.getShowKey());
        sb.append("&USER_KEY=");
        sb.append(keyKeeper.getUserKey());
        sb.append("&APPLICATION_KEY=");
        sb.append(keyKeeper.getApplicationKey());
        sb.append("&DEVICE_KEY=");
        sb.append(keyKeeper.getDeviceID());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        return sb.toString();
    }

    private String syncUser() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "sync_user_db");
        sb.append("&SHOW_KEY=");
        sb.append(keyKeeper.getShowKey());
        sb.append("&USER_KEY=");
        sb.append(keyKeeper.getUserKey());
        sb.append("&APPLICATION_KEY=");
        sb.append(keyKeeper.getApplicationKey());
        sb.append("&DEVICE_KEY=");
        sb.append(keyKeeper.getDeviceID());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        return sb.toString();
    }

    private String syncUserImage() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "sync_user_images");
        sb.append("&SHOWKEY=");
        sb.append(keyKeeper.getShowKey());
        sb.append("&CLIENT_KEY=");
        sb.append(keyKeeper.getClientKey());
        sb.append("&USER_KEY=");
        sb.append(keyKeeper.getUserKey());
        sb.append("&DEVICE_KEY=");
        sb.append(keyKeeper.getDeviceID());
        sb.append("&APPLICATION_KEY=");
        sb.append(keyKeeper.getApplicationKey());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        return sb.toString();
    }

    /**
     * This builder reads each key through KeyKeeper.getInstance rather than the field. It is the
     * only builder that appends OS_TYPE.
     */
    private String syncShowImage() {
        StringBuilder sb = new StringBuilder();
        sb.append(syncURL() + "sync_show_images");
        sb.append("&SHOWKEY=");
        sb.append(KeyKeeper.getInstance(context).getShowKey());
        sb.append("&CLIENT_KEY=");
        sb.append(KeyKeeper.getInstance(context).getClientKey());
        sb.append("&USER_KEY=");
        sb.append(KeyKeeper.getInstance(context).getUserKey());
        sb.append("&DEVICE_KEY=");
        sb.append(KeyKeeper.getInstance(context).getDeviceID());
        sb.append("&APPLICATION_KEY=");
        sb.append(KeyKeeper.getInstance(context).getApplicationKey());
        sb.append("&CODE_VERSION=1.0");
        sb.append("&DB_VERSION=1.0");
        sb.append("&OS_TYPE=ANDROID");
        return sb.toString();
    }

    /**
     * The base endpoint ends with method=, so each builder appends its method name directly and
     * then adds further parameters with &.
     */
    private String syncURL() {
        return "https://reports4.eventapp.example/webservices/eshow/mobile_services_ios7.cfc?method=";
    }

}
