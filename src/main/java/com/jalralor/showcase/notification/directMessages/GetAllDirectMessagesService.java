package com.jalralor.showcase.notification.directMessages;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.showMessage.ShowMessageSync;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.Formatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllDirectMessagesService extends IntentService {

    public static final String ACTION = "com.jalralor.showcase.GetAllDirectMessagesService";

    public static final String JSON_TABLE_INFO = "TABLE_INFO";
    public static final String JSON_TABLE_NAME = "TABLE_NAME";
    public static final String JSON_DATABASE_NAME = "DATABASE_NAME";
    public static final String JSON_DATA = "DATA";
    /**
     * Fallback last-update value: the second download overload uses it when given no date, and
     * resetLastUpdateDate stores it so the next stored-date sync starts from it.
     */
    public static final String DEFAULT_LAST_UPDATE_DATE = "2003-06-23%2018:59:14.014";

    OkHttpClient mClient;
    /**
     * Subtype sent with every sync that this service triggers.
     */
    int mSubtype = 29;
    /**
     * Static, so every caller of the static helpers shares it, and each call to dbColumnString
     * replaces it with the columns of the last table queried.
     */
    static HashSet<String> mDatabaseColumns;
    static String mInsertString;


    public GetAllDirectMessagesService() {
        super("getAllDirectMessages- service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            boolean successful = downloadUserMessagesFromAWS(this, mSubtype);

            Intent localIntent = new Intent(ACTION);

            // Receivers get exactly one broadcast per intent: RESULT_OK only when the response
            // succeeded and storage did not throw, and RESULT_CANCELED on a failed response or any
            // exception, including in the catch below.
            if (successful)
                localIntent.putExtra("resultCode", Activity.RESULT_OK);
            else
                localIntent.putExtra("resultCode", Activity.RESULT_CANCELED);

            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        } catch(Exception e){
            e.printStackTrace();
            Intent failIntent = new Intent(ACTION);
            failIntent.putExtra("resultCode", Activity.RESULT_CANCELED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(failIntent);
        }

    }

    /**
     * Uses the stored last-update date. Only after storage finishes does it advance that date to
     * currentUTCTime, which was captured before the request, so a throw or a non-success leaves
     * the date unchanged and the same window is fetched again next time.
     */
    public static boolean downloadUserMessagesFromAWS(Context context, int subtype) throws Exception {

        OkHttpClient client = AWS.initializeAuthenticatedClient();

        String currentUTCTime = Formatter.gmtDateConvert(new Date());
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        String url = AWS.syncMessages(currentUTCTime, KeyKeeper.getInstance(context).getUserMessagingLastUpdateDate(), userKey, showKey, String.valueOf(subtype));

        Request request = new Request.Builder().url(url).build();
        // execute blocks until the response arrives, so this method must run off the main thread,
        // as it does on the IntentService worker.
        Response response = client.newCall(request).execute();

        if (response.isSuccessful()){

                storeUserMessagesInDB(context, response);
                KeyKeeper.getInstance(context).setUserMessagingLastUpdateDate(currentUTCTime);

                return true;
        }
        else {
           return false;
        }
    }



    /**
     * Uses a caller-supplied date, or DEFAULT_LAST_UPDATE_DATE when that is null or empty, and
     * never writes the stored last-update date, so it can fetch a range without moving the
     * incremental sync point.
     */
    public static boolean downloadUserMessagesFromAWS(Context context, int subtype, String lastUpdateDate) throws Exception {

        OkHttpClient client = AWS.initializeAuthenticatedClient();

        String currentUTCTime = ShowMessageSync.gmtDateConvert(new Date());
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        String showKey = KeyKeeper.getInstance(context).getShowKey();

        if (TextUtils.isEmpty(lastUpdateDate))
            lastUpdateDate = DEFAULT_LAST_UPDATE_DATE;

        String url = AWS.syncMessages(currentUTCTime, lastUpdateDate, userKey, showKey, String.valueOf(subtype));

        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();

        if (response.isSuccessful()) {

            storeUserMessagesInDB(context, response);
            return true;
        }
        else {
            return false;
        }
    }



    private static void storeUserMessagesInDB(Context context, Response response) throws Exception {

        // Reads the whole body into memory; the body can be consumed only once.
        String updatedUserMessagesData = response.body().string();
        JSONObject allMessagesJson = new JSONObject(updatedUserMessagesData);

        // build an array of all posts in json format
        JSONArray jsonData = allMessagesJson.getJSONArray(JSON_DATA);

        // build array containing 2 JSON string objects: 1. Table name  2. Database name
        JSONArray jsonTableInfo = allMessagesJson.getJSONArray(JSON_TABLE_INFO);
        // Expects the table name at index 0 and the database name at index 1; a missing entry
        // throws JSONException, which propagates to the caller.
        JSONObject jsonTableName = jsonTableInfo.getJSONObject(0);
        JSONObject jsonDatabaseName = jsonTableInfo.getJSONObject(1);

        // building insert sql for only columns in update
        retrieveDatabaseColumn(context, jsonTableName.getString(JSON_TABLE_NAME));

        // parse all data into db
        for (int i = 0; i < jsonData.length(); i++) {

            // each iteration one set of message data
            JSONObject dataSet = jsonData.getJSONObject(i);

            // builds insert string in form of: INSERT OR REPLACE INTO <DATABASE>.<TABLE NAME> (<COLUMNS>)
            createInsertString(dataSet, jsonTableName.getString(JSON_TABLE_NAME), jsonDatabaseName.getString(JSON_DATABASE_NAME));
            // complete the insert string <INSERT STRING> + (values)
            String sqlString = mInsertString + insertValues(dataSet);

            // insertInToDB catches and prints SQL errors, so a failing row does not stop the loop
            // and the store still counts as successful.
            insertInToDB(jsonDatabaseName.getString(JSON_DATABASE_NAME), sqlString, context);
        }
    }



    /*
     * retrieve all columns in the table and store them in mDatabaseColumns
     */
    public static void retrieveDatabaseColumn(Context context, String tableName) throws Exception {

        dbColumnString(context, "PRAGMA table_info(" + quoteIdentifier(tableName) + ")");
    }



    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded quote, e.g. my"tab becomes
        // "my""tab".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }



    /*
     * ===================================================================================================
     * mDatabaseColumns is the set of all the columns in the table
     * Later referenced by the insert sql to check columns in update.
     * ===================================================================================================
     */
    private static void dbColumnString(Context context, String sql) throws Exception {

        // Replaced before the query runs, so if the query throws, the set is left empty and the
        // exception is rethrown to the caller.
        mDatabaseColumns = new HashSet<>();

        Cursor dbResults = null;
        try {
            dbResults = DatabaseHelper.getInstance(context).db.rawQuery(sql, null);
            if (dbResults.getCount() > 0 && dbResults.moveToFirst()) {

                String column;
                do {
                    column = dbResults.getString(dbResults.getColumnIndex("name"));
                    mDatabaseColumns.add(column);

                } while (dbResults.moveToNext());
            }

        } catch (Exception e){
            e.printStackTrace();
            throw e;

        } finally {
            if (dbResults != null) {
                dbResults.close();
            }
        }
    }



    public static void createInsertString(JSONObject json, String tableName, String databaseName){

        // Only an exact "User_DB" sets the string; otherwise mInsertString keeps its previous
        // value (null before the first match), and insertInToDB also skips such rows.
        if (databaseName.equals("User_DB")){
            mInsertString = "INSERT OR REPLACE INTO USER_DB." + quoteIdentifier(tableName) + " ("+ insertColumns(json)+")";
        }
    }



    /*
     * ===================================================================================================
     * Function to return the columns that are in database and update
     * ===================================================================================================
     */
    public static String insertColumns(JSONObject json){

        List<String> jsonColumnString = new ArrayList<>();

        // Keeps only the keys that are table columns, in the object's key order. For example, keys
        // {id, text, extra} with columns {id, text} give "id,text"; if no key matches, the list is
        // empty.
        for(Iterator iterator = json.keys(); iterator.hasNext();) {
            String key = (String) iterator.next();

            if (mDatabaseColumns.contains(key)) {
                jsonColumnString.add(key);
            }
        }
        return TextUtils.join(",", jsonColumnString);
    }


    public static String insertValues(JSONObject json) throws Exception {
        List<String> valueString = new ArrayList<>();
        for(Iterator iterator = json.keys(); iterator.hasNext();) {
            String key = (String) iterator.next();

            if (mDatabaseColumns.contains(key)) {

                // Only Integer values are written bare. Long, Double and Boolean values go through
                // getString and are written as quoted text. For example, {"id":5,"text":"it's"}
                // gives " values (5,'it''s')". The keys are filtered the same way as in
                // insertColumns, so values line up with the column list.
                if (intCheck(json.get(key))) {
                    valueString.add(Integer.toString(json.getInt(key)));

                } else {
                    String value = json.getString(key);

                    // sqlEscapeString quotes the value and escapes its apostrophes
                    valueString.add(DatabaseUtils.sqlEscapeString(value));
                }
            }
        }
        return " values (" + TextUtils.join(",", valueString) + ")";
    }



    private static Boolean intCheck(Object value){
        return value instanceof Integer;
    }



    public static void insertInToDB(String databaseName, String sql, Context context)throws Exception{


        if (databaseName.equals("User_DB")){

            try {
                // Failures are printed and not rethrown, so callers cannot tell whether a row was
                // written.
                DatabaseHelper.getInstance(context).db.execSQL(sql);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    public static void resetLastUpdateDate(Context context){

        // Makes the next sync through the stored-date overload fetch from the default date again.
        KeyKeeper.getInstance(context).setUserMessagingLastUpdateDate(DEFAULT_LAST_UPDATE_DATE);
    }

}
