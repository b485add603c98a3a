/*
 * Keeps one SQLiteOpenHelper whose open connection has the current user database attached as
 * USER_DB and, on request, the show database attached as SHOW_DB, so queries can address both by
 * alias. Writes go through dbaExecutor, which may run a statement locally and always hands it to
 * CloudCommunication. Posts that fail land in a work-queue table; clearWorkQueueList later
 * re-posts them and marks the accepted ones. All methods share the db field, which close sets to
 * null.
 */
package com.jalralor.showcase.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.planner.PlannerQuery;
import com.jalralor.showcase.utils.CloudUtilsHelper;
import com.jalralor.showcase.webservices.Server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opened in the constructor; every attach, detach and exec call in this class goes through
     * this one handle.
     */
    public SQLiteDatabase db;
    protected static final String name = "eshowUserDB.sqlite";
    protected static final int version = 1;
    protected SharedPreferences sharedPreferences;
    private Context context;

    private static DatabaseHelper instance;
    public static final String USER_DB = "USER_DB";
    public static final String SHOW_DB = "SHOW_DB";

    /**
     * Synchronized lazy singleton: only the context passed on the first call is kept, and later
     * contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, name, null, version);

        //to check instance will not fail and re-connect the query every time
        if (db == null) {
            db = getReadableDatabase();
        }
        if (db.isOpen()) {
            db = getReadableDatabase();
        }

        this.context = context;

        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);

        //Attach user database
        String userDbPath = Database.getInstance(context).getCurrentUserDatabase();
        // Attaches only when Database reports a user database path; a failing ATTACH is printed
        // and leaves the helper usable without USER_DB.
        if (userDbPath != null) {
            try {
                db.execSQL("ATTACH '" + userDbPath + "' AS " + USER_DB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    @Override
    public void close() {
        db.close();
        db = null;
    }

    /**
     * Detaches only when a SHOW_DB value is stored in preferences; the SHOW_DB alias is detached,
     * not the stored value.
     */
    public void detach() {
        String showDB = sharedPreferences.getString(SHOW_DB, null);
        if (showDB != null) {
            try {
                db.execSQL("DETACH DATABASE '" + SHOW_DB + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches SHOW_DB if a preference value exists, then attaches the path Database currently
     * reports under the same alias. A failed detach is only logged.
     */
    public void reAttachShowDB() {
        String showDB = sharedPreferences.getString(SHOW_DB, null);
        if (showDB != null) {
            try {
                db.execSQL("DETACH DATABASE '" + SHOW_DB + "'");
            } catch (Exception e) {
                Log.e("DatabaseHelper", "no such database to attach");
            }
        }

        String userDbPath = Database.getInstance(context).getCurrentShowDatabase();
        if (userDbPath != null) {
            try {
                db.execSQL("ATTACH '" + userDbPath + "' AS " + SHOW_DB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reAttachUserDB() {
        String userDbPath;
        String showDB = sharedPreferences.getString(USER_DB, null);
        if (showDB != null) {
            try {
                db.execSQL("DETACH DATABASE '" + USER_DB + "'");
            } catch (Exception e) {
                Log.e("DatabaseHelper", "no such database to attach");
            }
        }

        userDbPath = Database.getInstance(context).getCurrentUserDatabase();

        File file = new File(userDbPath);

        // The attach runs only when a file exists at the current user database path, so a path
        // with no file leaves USER_DB detached.
        if (file.exists()) {
            try {
                db.execSQL("ATTACH '" + userDbPath + "' AS " + USER_DB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void detachCurrentUserDataBase() {
        // Unlike the other detach methods, this one catches nothing, so any execSQL error reaches
        // the caller.
        db.execSQL("DETACH DATABASE '" + USER_DB + "'");
    }


    public void attach() {
        String showDB = sharedPreferences.getString(SHOW_DB, null);
        if (showDB != null) {
            try {
                // Attaches the path stored in the SHOW_DB preference, whereas reAttachShowDB uses
                // the path from Database.
                db.execSQL("ATTACH '" + sharedPreferences.getString(SHOW_DB, null) + "' AS " + SHOW_DB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When needCloudAction is true, the statement runs locally first. In both cases it is then
     * posted asynchronously through CloudCommunication. Only exceptions from the local run or from
     * starting the task are caught here.
     */
    public void dbaExecutor(String query, boolean needCloudAction) {
        try {
            if (needCloudAction) {
                db.execSQL(query);
            }
            new CloudCommunication(query, context).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One queued row: its key_id, its statement text, and whether the cloud accepted it during the
     * current clearWorkQueueList pass.
     */
    class WorkQueue {
        String keyId;
        String statement;
        boolean completed = false;

        public WorkQueue(String keyId, String statement) {
            this.keyId = keyId;
            this.statement = statement;
        }

        public String getKeyId() {
            return keyId;
        }

        public String getStatement() {
            return statement;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }
    }

    /**
     * Works in three phases on the calling thread: read every queued row into memory and close the
     * cursor, post each statement in turn, then run updateWorkQueue only for rows the server
     * accepted. An empty queue posts nothing and updates nothing.
     */
    public void clearWorkQueueList() {

        //List to hold work queue
        List<WorkQueue> workQueueList = new ArrayList<>();

        //fill the list
        Cursor mapCursor = null;
        try {
            // Reads through the singleton's db, which is this same connection when this helper was
            // obtained through getInstance.
            mapCursor = DatabaseHelper.getInstance(context).db.rawQuery(PlannerQuery.getQueryAllWorkQueue(), null);
            Log.d("GIRISH", "cursor.getCount: " + mapCursor.getCount());

            if (mapCursor.getCount() > 0) {
                if (mapCursor.moveToFirst()) {
                    do {
                        String keyId = mapCursor.getString(mapCursor.getColumnIndex("key_id"));
                        String description = mapCursor.getString(mapCursor.getColumnIndex("description"));
                        // Single quotes in the stored text are replaced by CloudUtilsHelper before
                        // the statement is posted.
                        description = CloudUtilsHelper.replaceSingleQuoteWithStoke(description);

                        workQueueList.add(new WorkQueue(keyId, description));
                    } while (mapCursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mapCursor != null) {
                mapCursor.close();
            }
        }

        //post all queries
        for (WorkQueue WorkQueue : workQueueList) {
            Server server = new Server();
            // Preset so that a post that throws counts as not completed and its row stays queued
            // for the next pass.
            String postResult = "failed";
            try {
                postResult = server.cloudCommunicate(context, CloudUtilsHelper.removedAlias(WorkQueue.getStatement()));
            } catch (Exception e) {
            }
            Log.d("GIRISH", "RESPONSE: " + postResult);
            WorkQueue.setCompleted(!TextUtils.isEmpty(postResult) && postResult.contains("GOOD"));
        }

        //update
        for (WorkQueue WorkQueue : workQueueList) {
            if (WorkQueue.isCompleted()) {
                db.execSQL(PlannerQuery.updateWorkQueue(WorkQueue.getKeyId()));
                Log.d("GIRISH", "updateWorkQueue: " + " " + PlannerQuery.updateWorkQueue(WorkQueue.getKeyId()));
            }
        }

    }

}
