/*
 * Sends one direct message to a target user as a background task while a progress dialog is shown.
 * The background step builds the request URL from stored keys plus a freshly generated unique key
 * and posts the message as a form body. Only when the HTTP call succeeds and the reply contains
 * "GOOD" does it store the message locally, reload it by that key, and mark the reloaded copies
 * temp. Back on the main thread it hands them to the weakly held fragment, or shows an error
 * dialog when the send did not succeed.
 */
package com.jalralor.showcase.userMessages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.notification.directMessages.DirectMessage;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.UniqueKeyGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SendUserMessageAWS extends AsyncTask<Void, Void, Boolean> {

    String mName;
    String mTargetUserKeyID;
    String mMessageString;

    ArrayList<DirectMessage> mUserMessages;
    /**
     * Held weakly so a running task does not keep the fragment alive. The constructor still
     * dereferences it at once, so the fragment must be non-null and attached when the task is
     * created.
     */
    final WeakReference<UserMessageFragment> mMessageFragment;
    OkHttpClient mClient;
    Context mContext;
    ProgressDialog mProgressDialog;

    public SendUserMessageAWS(String messageString, String targetUserKey, String name, UserMessageFragment messageFragment) {
        mMessageString = messageString;
        mTargetUserKeyID = targetUserKey;
        mName = name;
        mMessageFragment = new WeakReference<>(messageFragment);
        // The activity is kept as the context for the key store, both dialogs and local storage,
        // even after the fragment is gone.
        mContext = (Context) mMessageFragment.get().getActivity();
        mClient = AWS.initializeAuthenticatedClient();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Sending Message");
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean success = false;
        String showKey = KeyKeeper.getInstance(mContext).getShowKey();
        String userKey = KeyKeeper.getInstance(mContext).getUserKey();
        String milestoneKey = KeyKeeper.getInstance(mContext).getClientKey();
        // The same key goes into the URL and into the locally stored message, so the reload below
        // can find this exact message by it.
        String uniqueKey = UniqueKeyGenerator.getUniqueKey();

        String url = AWS.sendDirectMessage(milestoneKey, mTargetUserKeyID, userKey, showKey, uniqueKey);

        try {
            //add form
            String length = Long.toString(AWSUploadIntentService.addMessageFormHeader(mMessageString, null, false).contentLength());
            Request request = new Request.Builder()
                    .url(url)
                    .post(AWSUploadIntentService.addMessageFormHeader(mMessageString, null, false))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Content-Length", length)
                    .build();

            Response response = mClient.newCall(request).execute();
            // isSuccessful covers HTTP 200 to 299, but that alone is not enough: the body must
            // also contain "GOOD", otherwise success stays false and the error dialog appears.
            if (response.isSuccessful()) {
                //Get response to make sure it made it to messageService
                String responseBody = response.body().string();
                if (!TextUtils.isEmpty(responseBody) && responseBody.contains("GOOD")) {
                    // Storing happens only after the server confirmed, so a failed send leaves no
                    // local copy of the message.
                    DirectMessage.insertingMessage(mContext, mTargetUserKeyID, mMessageString, showKey, userKey, uniqueKey);
                    // load the newly stored message so it can be appended to the list, marked as temp
                    mUserMessages = DirectMessage.getMessages(mName, mContext, DirectMessage.getMessageByID(uniqueKey));
                    // Temp marks the just-sent message, so the fragment's poller skips it when
                    // picking the time to download from.
                    for (DirectMessage userMessage : mUserMessages) {
                        userMessage.setTemp(true);
                    }

                    success = true;
                }
            }
        } catch (Exception e) {
            // Any failure, including network errors or an unreadable body, is only printed and
            // ends as false, which shows the error dialog.
            e.printStackTrace();
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mProgressDialog.hide();
        // If the fragment was collected, a successful send is stored but not shown, and no
        // dialog appears.
        if (success) {
            UserMessageFragment fragment = mMessageFragment.get();
            if (fragment != null) {
                fragment.addnewMessageClearTextBox(mUserMessages);
            }
        } else {
            // The listener does nothing; pressing the button just closes the dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            b.setMessage("There was an error sending your message. Try again later");
            b.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });// anonymous listener
            b.create().show();
        }

    }
}
