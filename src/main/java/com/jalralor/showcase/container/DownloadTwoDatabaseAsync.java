/*
 * Prepares one selected event on a background task, downloading the user database if no path is
 * recorded yet and then the event's show database, and hands the result to the access-code check.
 * The constructor points the KeyKeeper, Folder, Database and DatabaseHelper singletons at the
 * event, and every later step reads its keys and paths back from them. onPreExecute locks the
 * screen and shows a spinner. doInBackground fetches the push token, gets or reattaches both
 * databases and resolves the application key. onPostExecute removes the spinner and either clears
 * the show selection on error or fills the Auth from the user database and runs AuthController.
 */
package com.jalralor.showcase.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.events.auth.Auth;
import com.jalralor.showcase.events.auth.AuthCodeStatus;
import com.jalralor.showcase.events.auth.AuthController;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.DeviceHelper;
import com.jalralor.showcase.utils.Download;
import com.jalralor.showcase.utils.Formatter;
import com.jalralor.showcase.utils.InternetHelper;
import com.jalralor.showcase.utils.NotificationTokenUtil;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.WebServices;
import com.jalralor.showcase.webservices.type.Downloadable;
import com.jalralor.showcase.webservices.type.Image;
import com.jalralor.showcase.webservices.type.JsonFormatted;
import com.jalralor.showcase.webservices.type.Text;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

// Downloads the user database (if missing) and the show database for the selected event.
public class DownloadTwoDatabaseAsync extends AsyncTask<Object, Object, ReturnResult> {
    private static final String TAG = DownloadTwoDatabaseAsync.class.getSimpleName();
    /**
     * Every use calls get() directly with no null test, so the task expects the activity to exist
     * for its whole run.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Built from the event in the constructor, then filled with the stored auth code and access
     * rights in onPostExecute before AuthController receives it.
     */
    private Auth auth;
    /**
     * Starts as GOOD, and doInBackground only overwrites it with the result of a download it
     * actually runs, so a run that only reattaches both databases returns GOOD.
     */
    private ReturnResult returnResult;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, which runs after doInBackground on
     * the UI thread.
     */
    private AlertDialog alertDialog;
    private AlertDialog getAlertDialog() {return alertDialog;}

    /**
     * Runs on the calling thread before execute, so the keys, folders and show path are already
     * set when doInBackground reads them.
     */
    public DownloadTwoDatabaseAsync(Activity activity, Event event) {
        activityWeakReference = new WeakReference<>(activity);
        returnResult = new ReturnResult();
        returnResult.setCode(ReturnResult.GOOD);
        KeyKeeper.getInstance(activityWeakReference.get()).setClientKey(event.getClientKey());
        KeyKeeper.getInstance(activityWeakReference.get()).setShowKey(event.getShowKey());
        // The application key is cleared here so it must be resolved again by resetApplicationKey
        // for this event.
        KeyKeeper.getInstance(activityWeakReference.get()).setApplicationKey(null);
        Folder.getInstance(activityWeakReference.get()).setClientFolder(event.getClientKey());
        Folder.getInstance(activityWeakReference.get()).setCurrentShowFolder(event.getShowKey());
        // doInBackground tests whether a file exists at this path to choose between downloading
        // and reattaching, and the download extracts a file of the same name into the same folder.
        String showDatabaseLocation = Folder.getInstance(activityWeakReference.get()).getCurrentShowFolder() + "/eshowMainDBiOS7.sqlite";
        Database.getInstance(activityWeakReference.get()).setCurrentShowDatabase(showDatabaseLocation);
        // The old databases are detached first; doInBackground reattaches the user and show
        // databases once their paths are valid.
        DatabaseHelper.getInstance(activityWeakReference.get()).detach();
        auth = new Auth(event);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Locks the screen to the orientation it has now, allowing only its flipped variant, until
        // onPostExecute sets it back to unspecified.
        if (activityWeakReference.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        View view = activityWeakReference.get().getLayoutInflater().inflate(R.layout.dialog_custom_spin, null);
        TextView textView = view.getRootView().findViewById(R.id.textView_message_dialog_custom_spin);
        textView.setText("downloading .....");
        AlertDialog.Builder alert = new AlertDialog.Builder(activityWeakReference.get());
        alert.setView(view);
        alertDialog = null;
        alertDialog = alert.create();
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected ReturnResult doInBackground(Object... objects) {
        // A null token leaves any token already in KeyKeeper in place; the stored token is what
        // getShowDatabase later sends to the server.
        String token = NotificationTokenUtil.getTokenFromGoogle(activityWeakReference.get().getApplicationContext());
        if(token != null) {
            KeyKeeper.getInstance(activityWeakReference.get()).setDeviceToken(token);
        }
        // A recorded user database path is taken to mean the user database is already on the
        // device, so no download is made.
        boolean userDB = (Database.getInstance(activityWeakReference.get().getApplicationContext()).getCurrentUserDatabase() != null) ? true : false;

        if(!userDB) {
            returnResult  = getUserDatabase(activityWeakReference);
        }
        // A failed user download stops here without touching the show database, and onPostExecute
        // then clears the show path and key.
        if(returnResult.isError()) {
            return returnResult;
        } else {
            // Attaching the user database is needed before any query that uses the USER_DB prefix,
            // such as the one in resetApplicationKey below.
            DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).reAttachUserDB();
        }
        boolean showDB = (Database.getInstance(activityWeakReference.get().getApplicationContext()).getCurrentShowDatabase() != null) ? true : false;
        // The show database is downloaded only when a path is recorded and no file exists there.
        // An event that was already downloaded is only reattached and its application key resolved,
        // so it still opens when the key can't be had without network access.
        if(showDB && !new File(Database.getInstance(activityWeakReference.get().getApplicationContext()).getCurrentShowDatabase()).exists()) {
            returnResult = getShowDatabase();
        } else if(showDB) {
            DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).reAttachShowDB();
            resetApplicationKey();
        }
        return returnResult;
    }

    @Override
    protected void onPostExecute(ReturnResult returnResults) {
        // Runs on the UI thread, so dismissing the dialog and resetting the orientation are
        // allowed here.
        getAlertDialog().dismiss();
        activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if(returnResults.isError()) {
            // Clearing the show path and show key drops the event selection, so a failed event is
            // not left half selected.
            Database.getInstance(activityWeakReference.get()).setCurrentShowDatabase(null);
            KeyKeeper.getInstance(activityWeakReference.get()).setShowKey(null);
            returnResults.displayNetworkErrorMessage(activityWeakReference.get());
        } else {
            // The Auth is filled from the event's stored record before the access-code check runs
            // on it.
            auth = updateAccessRight(auth);
            AuthController controller = new AuthController(activityWeakReference.get(), auth);
            controller.run(AuthCodeStatus.CHECK_ACCESS_CODE);
        }
    }

    /**
     * Runs the query from eventAcessQuery against the attached user database and reads only the
     * first row. The client key is bound four times and the show key last, matching the order of
     * the placeholders, e.g. client 42 and show S1 give {42, 42, 42, 42, S1}. A stored auth code
     * replaces the Auth's code only when it is not null, while the access rights are always
     * copied, null included. When no row matches, the Auth is returned unchanged; any exception
     * returns null.
     */
    private Auth updateAccessRight(Auth auth) {
        Cursor cursor = null;

        try {
            Context context = activityWeakReference.get().getApplicationContext();
            String query = eventAcessQuery(context, auth.getEvent().getShowKey());
            String clientKey = String.valueOf(KeyKeeper.getInstance(context).getClientKey());
            String[] args = new String[] {clientKey, clientKey, clientKey, clientKey, String.valueOf(auth.getEvent().getShowKey())};
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, args);
            if (cursor.getCount() != 0) {
              if(cursor.moveToFirst()) {
                  String stored = cursor.getString(cursor.getColumnIndex("auth_code"));
                  String right = cursor.getString(cursor.getColumnIndex("access_rights"));
                  if (stored != null) {
                      auth.setAuthCode(stored);
                  }
                  auth.setAccessRight(right);
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
            auth = null;
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return auth;
    }

    /**
     * Reads the website column for the current show key from the show database's con_parent. Every
     * non-null value is written to SHOW_PUBLIC_URL in the GLOBAL preferences, so with several rows
     * the last non-null one wins. Returns true only if at least one value was stored; an exception
     * or an empty result gives false.
     */
    private boolean getPublicUrl() {
        boolean isUrlUpdated = false;
        Cursor cursor = null;
        try {
            String query = "SELECT show_mast.website from SHOW_DB.con_parent as show_mast where show_mast.key_id = ?";
            String[] args = new String[] {String.valueOf(KeyKeeper.getInstance(activityWeakReference.get()).getShowKey())};
            cursor = DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).db.rawQuery(query, args);
            if (cursor.getCount() != 0) {
                if(cursor.moveToFirst()) {
                    do {
                        String  shopUrl = cursor.getString(cursor.getColumnIndex("website"));
                        if(shopUrl != null) {
                            // Mode 0 is Context.MODE_PRIVATE, and apply() writes the preference to
                            // disk asynchronously.
                            activityWeakReference.get().getApplicationContext().getSharedPreferences("GLOBAL", 0)
                                    .edit().putString("SHOW_PUBLIC_URL", shopUrl).apply();
                            isUrlUpdated = true;
                        }
                    }while(cursor.moveToNext());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return isUrlUpdated;
    }

    /**
     * Looks up the earliest active row of that type for the current show and user in the user
     * database, and asks the server for a key through the apps key URL only when no row exists. A
     * resolved key becomes the application key and, when KeyKeeper reports no logged-in user, the
     * default apps key too. Returns true only when a non-null key was obtained; exceptions give
     * false.
     */
    private boolean resetApplicationKey() {
        boolean isApplicationKeyResolved = false;
        String query = "select key_id from USER_DB.con_parent where con_parent.show_id = ?"
                + " and con_parent.type = 669 and con_parent.active = 1 and con_parent.parent_key = ?"
                + " order by create_date LIMIT 1";
        // The order matches the placeholders: show_id first, then parent_key.
        String[] args = new String[] {
                String.valueOf(KeyKeeper.getInstance(activityWeakReference.get()).getShowKey()),
                String.valueOf(KeyKeeper.getInstance(activityWeakReference.get()).getUserKey())};
        String hashKey = null;
        Cursor cursor = null;
        try {

            cursor = DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).db.rawQuery(query, args);

            // When a row exists but its key_id is null, hashKey stays null and the server is not
            // asked, so the method returns false.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    hashKey = cursor.getString(cursor.getColumnIndex("key_id"));
                }
            } else {
                String url = Text.getInstance(activityWeakReference.get().getApplicationContext()).getAppsKeyUrl();
                Server server = new Server();
                // A null reply from the server leaves the key unresolved.
                hashKey = server.run(url);
            }
            if (hashKey != null) {
                KeyKeeper.getInstance(activityWeakReference.get()).setApplicationKey(hashKey);
                if (!KeyKeeper.getInstance(activityWeakReference.get()).isUserLoggedIn()) {
                    KeyKeeper.getInstance(activityWeakReference.get()).setDefaultAppsKey(hashKey);
                }
                isApplicationKeyResolved = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return isApplicationKeyResolved;
    }

    /**
     * Sends one request and reports success when the reply contains GOOD anywhere in its text; an
     * IOException or a null reply gives false. The caller only logs the result, so a failed send
     * does not fail the download.
     */
    private boolean sendNotificationKey(String url) {
        boolean isSend = false;
        Server server = new Server();
        String result = null;

        try {
            result = server.run(url);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        if (result != null) {
            if (result.contains("GOOD")) {
                isSend = true;
            }
        }
        return isSend;
    }

    /**
     * Runs in order: splash images, the zipped show database, attaching it, the public URL, the
     * token registration and the application key. A failure in the splash or database step returns
     * PROBLEM_GETTING_SHOW_DB before anything is attached. This local returnResult hides the field
     * and is returned to doInBackground, which stores it.
     */
    private ReturnResult getShowDatabase() {
        ReturnResult returnResult =  new ReturnResult();
        Server server = new Server();
        String splashLocation;
        // Download Show Level Splash Image
        try {
            String splashDataUrl = JsonFormatted.getInstance(activityWeakReference.get().getApplicationContext()).getShowLevelSplashImageList();
            String splashDataResponse = server.run(splashDataUrl);
            JSONObject object = new JSONObject(splashDataResponse);
            // Each entry of DATA is an array whose first item is an encoded key and whose second
            // is a date. Each entry yields two file names that differ only in the SPLASH_P_ or
            // SPLASH_L_ prefix and are built from the stripped key and the formatted date.
            JSONArray data = object.getJSONArray("DATA");
            for (int i = 0; i < data.length(); i++) {
                JSONArray set = data.getJSONArray(i);
                String encodedPK = set.getString(0);
                String date = set.getString(1);
                String[] image = new String[2];
                image[0] = "SPLASH_P_" + Formatter.strippedKeyID(encodedPK) + Formatter.convertStringToDateImage(date) + ".png";
                image[1] = "SPLASH_L_" + Formatter.strippedKeyID(encodedPK) + Formatter.convertStringToDateImage(date) + ".png";
                for (int q = 0; q < image.length; q++) {
                    String splashImageLocation = Folder.getInstance(activityWeakReference.get()).getCurrentShowFolder() + File.separator + image[q];
                    File splashImage = new File(splashImageLocation);
                    // Images already on disk are skipped, so a repeated run fetches only the
                    // missing ones.
                    if (!splashImage.exists()) {
                        // Download Show Level Splash Image
                        String url = InternetHelper.getFinalURL(Image.getInstance(activityWeakReference.get().getApplicationContext()).getShowSplashImage(encodedPK), 0);
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream inputStream = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode; compress then
                        // throws, and the catch below fails the whole show download. Both names
                        // are fetched from the same getShowSplashImage URL and written as JPEG at
                        // quality 100 under the .png name built above.
                        Bitmap splashBitmapPortrait = BitmapFactory.decodeStream(inputStream);
                        OutputStream outputStream = new FileOutputStream(splashImageLocation);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        splashBitmapPortrait.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] portrait = byteArrayOutputStream.toByteArray();
                        outputStream.write(portrait);
                        outputStream.close();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            returnResult.setCode(ReturnResult.PROBLEM_GETTING_SHOW_DB);
            return returnResult;
        }

        // Show Database
        try {
            // Download.downloadFile gets the URL, the target folder, a zip name and the expected
            // database file name; the path it returns is used as the show database, and a null
            // path is treated as failure below.
            File showFolder = new File(Folder.getInstance(activityWeakReference.get()).getCurrentShowFolder());
            String stringURL = Downloadable.getInstance(activityWeakReference.get().getApplicationContext()).getShowDatabaseUrl();
            Log.d(TAG, stringURL);
            String dbLocation = Download.downloadFile(stringURL, showFolder, "showDb.zip", "eshowMainDBiOS7.sqlite");
            splashLocation = dbLocation;
        }catch (Exception e) {
            e.printStackTrace();
            returnResult.setCode(ReturnResult.PROBLEM_GETTING_SHOW_DB);
            return returnResult;
        }
        if(splashLocation == null) {
            returnResult.setCode(ReturnResult.PROBLEM_GETTING_SHOW_DB);
            return returnResult;
        }

        try {
            // The path is recorded and the show database reattached before getPublicUrl, whose
            // query uses the SHOW_DB prefix.
            Database.getInstance(activityWeakReference.get()).setCurrentShowDatabase(splashLocation);
            DatabaseHelper.getInstance(activityWeakReference.get().getApplicationContext()).reAttachShowDB();
            // A missing public URL stops here, so neither the token nor the application key is
            // handled.
            if(!getPublicUrl()) {
                returnResult.setCode(ReturnResult.PROBLEM_GETTING_PUBLIC_URL);
                return returnResult;
            }
            // The device token comes from KeyKeeper and may be one stored by an earlier run when
            // no new token was obtained.
            boolean isTokenSend = sendNotificationKey(Text.getInstance(activityWeakReference.get().getApplicationContext()).getTokenUrl(KeyKeeper.getInstance(activityWeakReference.get()).getDeviceToken()));
            if(isTokenSend) {
                Log.d("Token", "TOKEN is OUT");
            }
            // On failure onPostExecute clears the show path and key. On the next run the
            // constructor records the same path, the file now exists, and doInBackground
            // reattaches it without downloading again.
            boolean isApplicationKeyReset = resetApplicationKey();
            if(!isApplicationKeyReset) {
                returnResult.setCode(ReturnResult.FAIL_RESET_APPLICATION_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnResult.setCode(ReturnResult.FAIL_RESET_APPLICATION_KEY);
        }
        return returnResult;
    }

    /**
     * Static, so it uses only the passed reference. First asks the server for the server name for
     * the client key, then checks device requirements, gets a default user key, stores it with its
     * folders, downloads and unzips the user database, and records it as both the default and
     * current user database. Each failing step returns its own code; any exception gives
     * BAD_CONNECTION.
     */
    static ReturnResult getUserDatabase(WeakReference<Activity> reference) {
        ReturnResult result = new ReturnResult();
        result.setCode(ReturnResult.GOOD);
        Server server = new Server();
        try {
            String url = "https://www.events-backend.example/webservices/eshow/mobile_services_ios7.cfc?method=client_server&CODE_VERSION=1.0" +
                    "&DB_VERSION=1.1&client_key=" + KeyKeeper.getInstance(reference.get()).getClientKey();
            String serverName = server.run(url);
            if (serverName == null) {
                result.setCode(ReturnResult.BAD_CONNECTION);
                return result;
            } else {
                WebServices.getInstance(reference.get().getApplicationContext()).setSever(serverName);
                // The returned server name becomes the base for the web-services prefix, and it is
                // stored before the requests that follow in this method.
                WebServices.getInstance(reference.get().getApplicationContext()).setWebServices(serverName + "/webservices/eshow/mobile_services_ios7.cfc?method=");
            }

            DeviceHelper deviceHelper = new DeviceHelper(reference.get().getApplicationContext(), reference.get());
            if(!deviceHelper.getDeviceInfo()) {
                result.setCode(ReturnResult.FAIL_REQUIREMENT);
                return result;
            }
            String userKey = server.run(Text.getInstance(reference.get().getApplicationContext()).getDefaultUserKey());
            // A null reply and a reply holding the server's query-error text are both treated as a
            // failed query.
            if (userKey == null || userKey.contains("Error Executing Database Query")) {
                result.setCode(ReturnResult.ERROR_EXECUTING_DATABASE_QUERY);
                return result;
            }
            KeyKeeper.getInstance(reference.get().getApplicationContext()).setUserKey(userKey);
            KeyKeeper.getInstance(reference.get().getApplicationContext()).setDefaultUserKey(userKey);
            Folder.getInstance(reference.get().getApplicationContext()).setDefaultUserFolder(userKey);
            Folder.getInstance(reference.get().getApplicationContext()).setCurrentUserFolder(userKey);
            // The key is read back from KeyKeeper, so ERROR_GETTING_USER_KEY marks a key that
            // KeyKeeper did not keep.
            String user = KeyKeeper.getInstance(reference.get().getApplicationContext()).getUserKey();

            if (user == null) {
                result.setCode(ReturnResult.ERROR_GETTING_USER_KEY);
                return result;
            }
            String userDb = Downloadable.getInstance(reference.get().getApplicationContext()).getUserDatabaseUrl();
            File folder = new File(Folder.getInstance(reference.get().getApplicationContext()).getDefaultUserFolder());
            String dbLocation = Download.downloadFile(userDb, folder, "userDb.zip", "userDB");
            if (dbLocation == null) {
                result.setCode(ReturnResult.FAIL_GETTING_USER_DB);
                return result;
            }
            File user_database = new File(dbLocation);

            // A returned path with no file behind it is reported as PROBLEM_WITH_FILE_NAME rather
            // than as a failed download.
            if (!user_database.exists()) {
                result.setCode(ReturnResult.PROBLEM_WITH_FILE_NAME);
                return result;
            }

            Database.getInstance(reference.get().getApplicationContext()).setDefaultUserDatabase(dbLocation);
            Database.getInstance(reference.get().getApplicationContext()).setCurrentUserDatabase(dbLocation);
            result.setCode(ReturnResult.GOOD);
            result.setMessage("User Data Created");
        } catch (Exception e) {
            result.setCode(ReturnResult.BAD_CONNECTION);
            result.setMessage("BAD CONNECTION");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the event query run by updateAccessRight. Its five placeholders are, in order,
     * con_detail.client_id, frm_detail.client_id, frm_mast.client_id, con_parent.client_id and
     * con_parent.key_id. The inner join needs an active con_detail row for the client, or no row
     * is returned and the Auth stays unchanged; the left join still returns the event when no
     * venue details exist.
     */
    private String eventAcessQuery(Context context, String key) {
        return "Select con_detail.status, " +
                "con_parent.key_id as show_key, " +
                "con_parent.company_name as show_name, " +
                "con_parent.custom_date1, " +
                "con_parent.custom_date2, " +
                "shows.venue, " +
                "shows.city, " +
                "shows.state, " +
                "shows.country, " +
                "shows.description, " +
                "con_parent.updated, " +
                "con_detail.auth_code," +
                "con_detail.access_rights " +
                "from USER_DB.con_parent " +
                "join USER_DB.con_detail on con_detail.inv_dtl_key = con_parent.key_id " +
                "and con_detail.active = 1 " +
                "and con_detail.client_id = ? " +
                "and con_detail.type = 991 " +
                "and con_detail.sub_type = 12 " +
                "left join " +
                "(select frm_mast.show_id, " +
                "frm_detail.section_text1 as venue, " +
                "frm_detail.section_text2 as city, " +
                "frm_detail.section_text3 as state, " +
                "frm_detail.section_text4 as country, " +
                "frm_detail.description " +
                "from USER_DB.frm_detail, " +
                "USER_DB.frm_mast " +
                "where frm_detail.client_id = ? " +
                "and frm_detail.active = 1 " +
                "and frm_detail.type = 641 " +
                "and frm_detail.sub_type = 15 " +
                "and frm_mast.key_id = frm_detail.parent_key " +
                "and frm_mast.client_id = ? " +
                "and frm_mast.active = 1 " +
                "and frm_mast.type = 991) " +
                "as shows on shows.show_id = con_parent.key_id " +
                "Where con_parent.client_id = ? " +
                "and con_parent.active = 1 " +
                "and con_parent.key_id = ? " +
                "and con_parent.type = 601 " +
                "Order by con_parent.custom_date1";
    }
}
