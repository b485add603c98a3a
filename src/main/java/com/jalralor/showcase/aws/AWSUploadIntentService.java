/*
 * Queues each like, unlike, comment or post as an Intent, and the IntentService worker POSTs them
 * one at a time as a form to the URL the caller built with AWS. startAWSIntent packs the URL, text
 * and image into extras; onHandleIntent rebuilds the form with addMessageFormHeader, sends it with
 * the authenticated client and judges the reply. Only a new feed post reports its outcome, through
 * a local "sendMessage" broadcast carrying didSend. The other operations reach the log only when
 * the call throws.
 */
package com.jalralor.showcase.aws;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.jalralor.showcase.notification.showMessage.ShowMessage;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends likes, unlikes, comments and posts to the messaging service off the main thread.
 */
public class AWSUploadIntentService extends IntentService {

    private static final String TAG = "AWSUploadIntentService";
    private static final String OPERATION = "OPERATION", URL = "URL", TEXT = "TEXT", IMAGE = "IMAGE", HAS_IMAGE = "HAS_IMAGE";

    public AWSUploadIntentService() {
        super(TAG);
    }

    /**
     * operation is one of ShowMessage's codes (INSERT_LIKE, REMOVE_LIKE, ADD_COMMENT,
     * ADD_MESSAGE); text and image are what the form carries.
     */
    public static void startAWSIntent(Context context, int operation, String url, String text, String base64Image, boolean hasImage) {
        Intent intent = new Intent(context, AWSUploadIntentService.class)
                .putExtra(OPERATION, operation)
                .putExtra(URL, url)
                .putExtra(TEXT, text)
                .putExtra(IMAGE, base64Image)
                .putExtra(HAS_IMAGE, hasImage);
        context.startService(intent);
    }

    /**
     * The form of a message: its text, and the image as base64 whose '+' are already written
     * %2B (so it is added as it stands).
     */
    public static RequestBody addMessageFormHeader(String message, String base64Image, boolean hasImage) {
        FormBody.Builder form = new FormBody.Builder()
                .add("message", message == null ? "" : message)
                .add("hasImage", hasImage ? "1" : "0");
        // With a null image the field is left out entirely.
        if (base64Image != null) form.addEncoded("image", base64Image);
        return form.build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean sent = false;
        Request request = new Request.Builder()
                .url(intent.getStringExtra(URL))
                .post(addMessageFormHeader(intent.getStringExtra(TEXT), intent.getStringExtra(IMAGE), intent.getBooleanExtra(HAS_IMAGE, false)))
                .build();
        try (Response response = AWS.initializeAuthenticatedClient().newCall(request).execute()) {
            // Counts as sent only when the reply is 2xx and its body contains "GOOD". A thrown
            // error leaves sent false.
            sent = response.isSuccessful() && response.body().string().contains("GOOD");
        } catch (Exception e) {
            Log.e(TAG, "not sent", e);
        }
        // A missing operation extra reads as -1.
        if (intent.getIntExtra(OPERATION, -1) == ShowMessage.ADD_MESSAGE) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sendMessage").putExtra("didSend", sent));
        }
    }
}
