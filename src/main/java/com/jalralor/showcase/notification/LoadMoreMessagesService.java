/*
 * Runs each intent on the IntentService worker thread, one at a time. syncFeed first downloads the
 * changed feed rows and inserts them into the local database, then a local query picks the
 * requested posts and the list goes to the caller's ResultReceiver. The sync mark is kept in the
 * GLOBAL preferences and advances only after a full, successful sync.
 */
package com.jalralor.showcase.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.notification.showMessage.ShowMessage;
import com.jalralor.showcase.notification.showMessage.ShowMessageSync;
import com.jalralor.showcase.persistent.KeyKeeper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Brings the show feed's posts, comments and likes that changed on the messaging service since
 * the last time into SHOW_DB, then reads the posts asked for (extras "date" and
 * "getNewMessages"): those newer than the date, those older than it, or, with no date, the
 * newest. They go back to the "receiver" with code 200.
 */
public class LoadMoreMessagesService extends IntentService {

    private static final String TAG = "LoadMoreMessagesService";
    /**
     * Sync mark used when none has been stored, so the first sync asks for every change.
     */
    private static final String FIRST_SYNC_DATE = "2003-06-23 18:59:14.014";

    public LoadMoreMessagesService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String date = intent.getStringExtra("date");
        boolean getNewMessages = intent.getBooleanExtra("getNewMessages", false);
        // Syncing first lets the local query below see the rows just fetched.
        syncFeed();

        KeyKeeper keyKeeper = KeyKeeper.getInstance(getApplicationContext());
        String query;
        // getNewMessages takes priority, so a date is then read as the lower bound; with it false,
        // an empty date means the newest page and any other date means older posts.
        if (getNewMessages) {
            query = ShowMessage.syncShowMessagesQuery(keyKeeper.getClientKey(), keyKeeper.getShowKey(), date);
        } else if (TextUtils.isEmpty(date)) {
            query = ShowMessage.loadShowMessagesQuery(getApplicationContext());
        } else {
            query = ShowMessage.queryForOlderMessages(keyKeeper.getClientKey(), keyKeeper.getShowKey(), date);
        }
        ArrayList<ShowMessage> messages = new ArrayList<>();
        try {
            messages = ShowMessage.getShowMessage(getApplicationContext(), query);
        } catch (Exception e) {
            // On failure the empty list is still sent, so the caller always gets a reply.
            Log.e(TAG, "feed not read", e);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("showMessages", messages);
        bundle.putBoolean("getNewMessages", getNewMessages);
        // Sends code 200 whether or not the read succeeded; the caller tells outcomes apart only
        // by the list.
        receiver.send(200, bundle);
    }

    private void syncFeed() {
        SharedPreferences preferences = getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        try {
            // The mark is taken before the request, so rows changed while it runs fall after the
            // stored mark and are fetched again next time.
            String syncStart = ShowMessageSync.gmtDateConvert(new Date());
            String url = ShowMessageSync.syncURL(getApplicationContext(), preferences.getString(ShowMessageSync.SHOW_MESSAGE_SYNC, FIRST_SYNC_DATE));
            try (Response response = AWS.initializeAuthenticatedClient().newCall(new Request.Builder().url(url).build()).execute()) {
                JSONObject reply = new JSONObject(response.body().string());
                // The first entry of the table info holds the table name and the second the
                // database name.
                JSONArray tableInfo = reply.getJSONArray(ShowMessageSync.JSON_TABLE_INFO);
                String table = tableInfo.getJSONObject(0).getString(ShowMessageSync.JSON_TABLE_NAME);
                String database = tableInfo.getJSONObject(1).getString(ShowMessageSync.JSON_DATABASE_NAME);
                JSONArray rows = reply.getJSONArray(ShowMessageSync.JSON_DATA);
                // Column details are loaded before any insert string is built from them.
                ShowMessageSync.retriveDatabaseColumn(getApplicationContext(), table, database);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ShowMessageSync.createInsertString(row, table, database);
                    // createInsertString sets the shared mInsertString, so it must run for each
                    // row right before insertValues is appended to it.
                    ShowMessageSync.insertInToDB(database, ShowMessageSync.mInsertString + ShowMessageSync.insertValues(row), getApplicationContext());
                }
            }
            // Stored only when every step succeeded; any exception skips it, so the next run
            // retries from the old mark.
            preferences.edit().putString(ShowMessageSync.SHOW_MESSAGE_SYNC, syncStart).apply();
        } catch (Exception e) {
            Log.e(TAG, "feed not synced", e);
        }
    }
}
