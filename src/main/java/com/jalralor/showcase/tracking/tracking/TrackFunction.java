/*
 * Builds the track_view request address once, in the constructor, from the current KeyKeeper keys.
 * run then sends it without waiting for an answer.
 */
package com.jalralor.showcase.tracking.tracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.WebServices;

/**
 * Records on the server that the user looked at a show item. type says what the key names:
 * 1 exhibitor, 2 session, 3 speaker, 4 sponsor, 5 sponsor list, 6 floor plan, 8 twitter,
 * 9 planner, 14 and 15 an e-mail sent. It runs on a thread of its own and never blocks the caller.
 */
public class TrackFunction implements Runnable {

    private static final String TAG = "TrackFunction";

    private final String url;

    public TrackFunction(Context context, String key, int type) {
        KeyKeeper keyKeeper = KeyKeeper.getInstance(context.getApplicationContext());
        // The keys are read now, so a tracker made before the keys change still reports the old
        // ones. The item key passes through Uri.encode, so characters such as & or spaces in it
        // cannot split the query.
        url = WebServices.getInstance(context.getApplicationContext()).getWebServices() + "track_view"
                + "&show_key=" + keyKeeper.getShowKey()
                + "&user_key=" + keyKeeper.getUserKey()
                + "&application_key=" + keyKeeper.getApplicationKey()
                + "&link_key=" + Uri.encode(key)
                + "&track_type=" + type
                + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    @Override
    public void run() {
        // A new thread starts on every call, so run returns at once even when it is called
        // directly rather than through a Thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Server().run(url);
                } catch (Exception e) {
                    // A failure is only logged at debug level, and the view is not retried or
                    // queued.
                    Log.d(TAG, "view not recorded", e);
                }
            }
        }).start();
    }
}
