/*
 * Fetches the device's GCM registration token on the IntentService worker thread, saves it through
 * KeyKeeper and announces it with a local broadcast.
 */
package com.jalralor.showcase;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.jalralor.showcase.persistent.KeyKeeper;

public class MyGcmIntentService extends IntentService {

    private static final String TAG = MyGcmIntentService.class.getSimpleName();
    private static final String TOKEN = "token";

    public MyGcmIntentService( ) {
        super("MyGcmIntentService");
    }


    public static String getApplicationName(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            InstanceID instanceID = InstanceID.getInstance( getApplicationContext() );
            String token = instanceID.getToken( "YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // Stored before the broadcast, so a receiver of the "GCM" action can already read the
            // token from KeyKeeper; the same token also travels in the "token" extra.
            KeyKeeper.getInstance(getApplicationContext()).setDeviceToken(token);
            Intent registrationComplete = new Intent("GCM");
            registrationComplete.putExtra(TOKEN, token );
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast( registrationComplete );

        } catch (Exception e) {
            // Failures are only logged: nothing is stored or broadcast, so whatever token
            // KeyKeeper held before stays in place.
            Log.e(TAG, "Failed to complete token refresh", e);
        }
    }
}
