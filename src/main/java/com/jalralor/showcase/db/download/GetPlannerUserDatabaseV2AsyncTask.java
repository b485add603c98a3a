/*
 * Logs a user into the planner service, downloads that user's planner database and attaches it,
 * all off the UI thread. onPreExecute locks the screen orientation and shows a spinner that cannot
 * be dismissed. doInBackground fetches a notification token, calls the login URL and parses its
 * reply. On a good reply it downloads the database zip, stores the credentials, keys, folder and
 * database name, and registers the token. Every step writes to the shared returnResult, whose code
 * starts as GOOD. onPostExecute closes the spinner, unlocks orientation, shows any error, then
 * calls the listener or shows the planner home fragment.
 */
package com.jalralor.showcase.db.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.planner.PlannerHomeFragment;
import com.jalralor.showcase.utils.DeviceHelper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.utils.NotificationTokenUtil;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Downloadable;
import com.jalralor.showcase.webservices.type.Text;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class GetPlannerUserDatabaseV2AsyncTask extends AsyncTask<Object, Object, ReturnResult> {

    /**
     * Holds the activity without keeping it alive; every step dereferences it again with get(), on
     * both the UI thread and the background thread.
     */
    private WeakReference<Activity> activityWeakReference;

    private String email;
    private String password;
    /**
     * Created with code GOOD in both constructors; doInBackground changes it only on failure and
     * returns this same object to onPostExecute.
     */
    private ReturnResult returnResult;

    /**
     * Wraps the status field of the login reply; only messageCode is read in this class.
     */
    class LoginMessage {
        private String userKey;
        private String appKey;
        private String messageCode;
        /**
         * Codes are compared as strings with equals, so "21" marks a rejected login and "20" a
         * good one.
         */
        static final String INVALIDED_CODE = "21";
        static final String GOOD_CODE = "20";

        LoginMessage(String messageCode) {
            setMessageCode(messageCode);
        }

        String getUserKey() {
            return userKey;
        }

        void setUserKey(String userKey) {
            this.userKey = userKey;
        }

        String getAppKey() {
            return appKey;
        }

        void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        String getMessageCode() {
            return messageCode;
        }

        void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

    }

    /**
     * Optional; when it is null, onPostExecute shows PlannerHomeFragment itself.
     */
    private GetPlannerUserDatabaseV2TaskListener getPlannerUserDatabaseV2TaskListener;

    public interface GetPlannerUserDatabaseV2TaskListener {
        void onGetPlannerUserDatabaseTaskComplete();
    }

    /**
     * The code is set to GOOD so that, unless a failure branch changes it, the result counts as
     * success.
     */
    public GetPlannerUserDatabaseV2AsyncTask(Activity activity, String email, String password, GetPlannerUserDatabaseV2TaskListener getPlannerUserDatabaseV2TaskListener) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.email = email;
        this.password = password;
        this.returnResult = new ReturnResult();
        this.getPlannerUserDatabaseV2TaskListener = getPlannerUserDatabaseV2TaskListener;
        this.returnResult.setCode(ReturnResult.GOOD);
    }

    /**
     * Variant without a listener; the finished task then puts the planner fragment into the
     * activity.
     */
    public GetPlannerUserDatabaseV2AsyncTask(Activity activity, String email, String password) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.email = email;
        this.password = password;
        this.returnResult = new ReturnResult();
        this.returnResult.setCode(ReturnResult.GOOD);
    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so those two calls must run in
     * pairs.
     */
    private AlertDialog alertDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //set fixed screen orientation
        if (activityWeakReference.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Pins the orientation that is current now, so a rotation cannot recreate the activity
            // while the dialog is up; onPostExecute releases it.
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        Context context = activityWeakReference.get();
        LayoutInflater inflater = activityWeakReference.get().getLayoutInflater();
        @SuppressLint("InflateParams") View loadingView = inflater.inflate(R.layout.dialog_custom_spin, null);
        TextView messageTextView = loadingView.getRootView().findViewById(R.id.textView_message_dialog_custom_spin);
        messageTextView.setText("checking log in ...");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(loadingView);

        alertDialog = null;
        alertDialog = builder.create();
        // Not cancelable, so the user cannot close the spinner before the task finishes.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected ReturnResult doInBackground(Object... arg0) {

        //Call Token for notification
        Context context = activityWeakReference.get().getApplicationContext();
        // Fetched before login and stored at once if present; the same value is sent to the server
        // later, after a good login.
        String refreshedToken = NotificationTokenUtil.getTokenFromGoogle(context);
        if (refreshedToken != null) {
            KeyKeeper.getInstance(activityWeakReference.get()).setDeviceToken(refreshedToken);
        }
        //Token done

        Server server = new Server();

        Text text = Text.getInstance(activityWeakReference.get().getApplicationContext());

        String urlDownloadUserDatabase = text.getMyPlannerLoginUrl(email, password, KeyKeeper.getInstance(activityWeakReference.get()).getShowKey());
        new DeviceHelper(activityWeakReference.get().getApplicationContext(), activityWeakReference.get()).getRegistrationId();

        String serverResponse = null;
        try {

            // An IOException leaves serverResponse null, and the empty check below treats that as
            // a poor connection.
            serverResponse = server.run(urlDownloadUserDatabase);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(serverResponse)) {

            // Covers both a null reply and an empty string.
            returnResult.setCode(ReturnResult.PROBLEM_GETTING_PLANNER_USER_DB);
            returnResult.setMessage("Poor Connection");
            return returnResult;

        } else {

            // Field 0 of the reply's last line is the status code, e.g. "20" in "20,uk,ek".
            String messageCode = getStringByArrayRespond(0, serverResponse);
            LoginMessage loginMessage = new LoginMessage(messageCode);

            if (loginMessage.getMessageCode().equals(LoginMessage.INVALIDED_CODE)) {
                returnResult.setCode(ReturnResult.INVALID_LOGIN);
                returnResult.setMessage("Invalid Login");
                returnResult.setDisplayWifiSetting(false);
                returnResult.setCancelable(true);

                return returnResult;
            } else if (loginMessage.getMessageCode().equals(LoginMessage.GOOD_CODE)) {

                // Fields 1 and 2 of that same last line, e.g. "uk" and "ek" in "20,uk,ek".
                String userKey = getStringByArrayRespond(1, serverResponse);
                String eshowKey = getStringByArrayRespond(2, serverResponse);

                String downloadUrl = Downloadable.getInstance(activityWeakReference.get()).getMyPlannerDatabase(userKey, eshowKey);

                // The temp folder is set from the user key and then read back as the download
                // target.
                Folder.getInstance(activityWeakReference.get()).setTempUserFolder(userKey);

                String tempUserFolder = Folder.getInstance(activityWeakReference.get()).getTempUserFolder();

                String fileName = Download.downloadFile(downloadUrl, new File(tempUserFolder), "MyPlannerDb.zip", "myPlannerDB");

                // A null file name means the download failed; nothing about the user has been
                // persisted yet at this point.
                if (fileName == null) {
                    returnResult.setCode(ReturnResult.FAIL_GETTING_PLANNER_USER_DB);
                    returnResult.setMessage("Poor Connection");
                    return returnResult;
                }

                // Credentials, keys, folder and database name are saved only after the download
                // has succeeded.
                KeyKeeper.getInstance(activityWeakReference.get().getApplicationContext()).setUserEmail(email);
                KeyKeeper.getInstance(activityWeakReference.get().getApplicationContext()).setUserPassword(password);

                KeyKeeper.getInstance(activityWeakReference.get().getApplicationContext()).setApplicationKey(eshowKey);
                KeyKeeper.getInstance(activityWeakReference.get().getApplicationContext()).setUserKey(userKey);

                Folder.getInstance(activityWeakReference.get().getApplicationContext()).setCurrentUserFolder(userKey);

                Database.getInstance(activityWeakReference.get().getApplicationContext()).setCurrentUserDatabase(fileName);

                String tokenUrl = Text.getInstance(activityWeakReference.get().getApplicationContext()).getTokenUrl(refreshedToken);
                // The token is stored again only when the server confirms it.
                if (sendNotificationKey(tokenUrl)) {
                    Log.d("Token", "TOKEN is OUT");
                    KeyKeeper.getInstance(activityWeakReference.get().getApplicationContext()).setDeviceToken(refreshedToken);
                }

            } else {
                // Any status other than "20" or "21" is reported as a failed database fetch.
                returnResult.setCode(ReturnResult.FAIL_GETTING_PLANNER_USER_DB);
                returnResult.setMessage("Poor Connection");
                return returnResult;
            }
        }

        //Database has been downloaded. Attach it to the current database.
        if (!returnResult.isError()) {
            // Each failure branch above returns early, so this is reached only on the good-login
            // path, after the database file name has been recorded.
            DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).reAttachUserDB();
        }

        return returnResult;
    }

    private boolean sendNotificationKey(String url) {
        String sendToken = null;
        Server server = new Server();

        try {
            sendToken = server.run(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // True only when a reply came back and it contains "GOOD"; a null reply or an IOException
        // gives false.
        return !(sendToken == null || !sendToken.contains("GOOD"));
    }


    /**
     * Takes the last line of the reply, splits it on commas and returns the field at the given
     * position. For "header\n20,uk,ek", position 0 gives "20" and position 2 gives "ek". It
     * returns null when the position is past the last field or the split fails.
     */
    private String getStringByArrayRespond(int position, String stringText) {
        String[] arrayWords = new String[0];
        String readyToMatchWords = "";
        try {
            String[] separateLine = stringText.split("\n");
            readyToMatchWords = separateLine[separateLine.length - 1];
            String delimiter = ",";
            // Pattern.quote makes the comma a literal delimiter rather than a regex.
            arrayWords = readyToMatchWords.split(Pattern.quote(delimiter));

        } catch (Exception e) {
            e.printStackTrace();
        }

        String stringStatus = null;
        try {
            // An out-of-range index is caught here, leaving the result null.
            stringStatus = arrayWords[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringStatus;
    }


    @Override
    protected void onPostExecute(ReturnResult returnResult) {

        // Runs on the UI thread, so the dialog created in onPreExecute can be closed here.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Lets the activity rotate freely again after the pin set in onPreExecute.
        activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (returnResult.getCode() != ReturnResult.GOOD) {
            if (returnResult.getCode() != ReturnResult.GOOD) {
                // Any non-GOOD code is rewritten to INVALID_LOGIN with "Email or password not
                // found" before it is shown. For example, a PROBLEM_GETTING_PLANNER_USER_DB result
                // with "Poor Connection" is displayed as that login message, without the Wi-Fi
                // settings option.
                returnResult.setCancelable(true);
                returnResult.setMessage("Email or password not found");
                returnResult.setDisplayWifiSetting(false);
                returnResult.setCode(ReturnResult.INVALID_LOGIN);
            }

            returnResult.displayNetworkErrorMessage(activityWeakReference.get());
        }

        // The listener is called whether or not an error was shown.
        if (getPlannerUserDatabaseV2TaskListener != null) {
            getPlannerUserDatabaseV2TaskListener.onGetPlannerUserDatabaseTaskComplete();
        } else {
            // display planner
            Fragment eventSquareFragment = new PlannerHomeFragment();
            FragmentManager fragmentManager = activityWeakReference.get().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever fragment is in the left planner container with the planner home
            // screen.
            fragmentTransaction.replace(R.id.fragment_left_planner, eventSquareFragment);
            fragmentTransaction.commit();
        }


    }
}
