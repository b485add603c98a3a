/*
 * Turns each incoming GCM message into a system notification. onMessageReceived takes the
 * "message" string from the data bundle and passes it to sendNotification. On API 26 and later,
 * sendNotification first registers a channel named after the package. It then posts a notification
 * that opens MainActivity with the extra option=notifications. Every post uses the same id, so
 * each one replaces the one before.
 */
package com.jalralor.showcase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmBroadcastReceiver extends GcmListenerService {
    private static final String TAG = MyGcmBroadcastReceiver.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1;
    protected NotificationManager notificationManager;

    @Override
    public void onSendError(String msgID, String error) {
        Log.e(TAG, "msgId " + msgID + " onSendError: " + error);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null when the key is absent, and that null is passed on as the
        // notification text.
        String message = data.getString("message");
        sendNotification( message );
    }

    private void sendNotification(String notificationMessage) {
        // The package name is the channel id, and the builder below is given the same value so its
        // notification goes to this channel.
        String id = this.getPackageName();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // notification channels are required from Android O on
            NotificationChannel mChannel = new NotificationChannel( id,"My Notifications", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Entries alternate wait and vibrate times in milliseconds: start at once, buzz 1000,
            // pause 500, buzz 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent appIntent = new Intent(this, MainActivity.class);
        appIntent.putExtra("option","notifications");
        // Request code 0 and no flags; the option extra set above travels in the intent that
        // MainActivity receives when the notification is tapped.
        PendingIntent appPendingIntent = PendingIntent.getActivity(this, 0, appIntent, 0);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon512);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( this, id)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(notificationSound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                .setContentTitle("CampusInsight")
                .setContentText(notificationMessage);
        notificationBuilder.setContentIntent(appPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }



}
