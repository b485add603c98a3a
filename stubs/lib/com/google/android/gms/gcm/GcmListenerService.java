// Stand-in for Google Cloud Messaging's GcmListenerService (play-services-gcm is not served).
// Push delivery is a Google service that is not rebuilt: a message arrives as the extras of the
// intent that starts this service, and is handed to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onSendError(String msgId, String error) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            // Every start intent reaches onMessageReceived in this stub; the library first routes
            // send errors and deleted-message notices to their own callbacks.
            onMessageReceived(data.getString("from"), data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
