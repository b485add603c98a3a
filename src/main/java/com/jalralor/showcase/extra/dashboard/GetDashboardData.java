/*
 * Loads the dashboard list in the background from two server URLs and the local database. The
 * server gives trending session keys and trending product records; the database gives sessions
 * starting near now and the trending sessions. onPreExecute locks the orientation and shows a
 * blocking spinner. doInBackground assembles headers, separators, items and spacers into a private
 * list and sets the result code. onPostExecute dismisses the spinner and unlocks the orientation;
 * on success it copies the rows into the caller's list and refreshes the adapter, otherwise it
 * shows the network error. The activity is held through a weak reference and looked up again at
 * each stage.
 */
package com.jalralor.showcase.extra.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.AmazingAdapter2;
import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.ListHeader;
import com.jalralor.showcase.obj.Product;
import com.jalralor.showcase.obj.Separator;
import com.jalralor.showcase.obj.Spacing;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetDashboardData extends AsyncTask<Object, Object, ReturnResult> {
    private AmazingAdapter2 amazingAdapter;
    private WeakReference<Activity> activityWeakReference;
    /**
     * Starts as GOOD from the constructor and changes only in doInBackground's catch, which
     * switches it to TIME_OUT; onPostExecute branches on that code.
     */
    private ReturnResult returnResult;
    private AlertDialog alertDialog;
    /**
     * Caller-owned list that the adapter displays; this task writes it only in onPostExecute,
     * after the background work has finished.
     */
    private List<RootObject> rootObjects;
    /**
     * Background staging list. Rows added before an exception stay here and never reach the
     * caller, because onPostExecute copies only on GOOD.
     */
    private final List<RootObject> loadedObjects = new ArrayList<>();

    GetDashboardData(Activity activity, AmazingAdapter2 amazingAdapter, List<RootObject> listToFill) {
        activityWeakReference = new WeakReference<>(activity);
        returnResult = new ReturnResult();
        this.amazingAdapter = amazingAdapter;
        returnResult.setCode(ReturnResult.GOOD);
        this.rootObjects = listToFill;
    }

    @Override
    protected ReturnResult doInBackground(Object... voids) {
        // Rows are gathered into a private list here and copied into the shared list in
        // onPostExecute, on the UI thread.
        List<RootObject> rootObjects = loadedObjects;
        try {
            // Both server calls run before any local query. A failed call does not end the task:
            // getResultWithThisUrl turns an IOException into an empty string, and an empty result
            // just leaves that trending section out.
            String sessionResult = getResultWithThisUrl(Text.getInstance(activityWeakReference.get().getApplicationContext()).getTrendingSessionResult());
            String productResult = getResultWithThisUrl(Text.getInstance(activityWeakReference.get().getApplicationContext()).getTrendingExhibitorProduct());
            List<SessionObject> dashboardItems = getDashboardWhatIsNextItems(activityWeakReference.get().getApplicationContext());
            List<SessionObject> originalTopFiveTrendingSessionList = new ArrayList<>();
            List<Product> originalTopFiveTrendingProductList = new ArrayList<>();

            if (!TextUtils.isEmpty(sessionResult))
                originalTopFiveTrendingSessionList = getTop5Sessions(activityWeakReference.get().getApplicationContext(), sessionResult);

            if (!TextUtils.isEmpty(productResult))
                originalTopFiveTrendingProductList = getTop5Products(productResult);

            // Sections go in a fixed order. "What is Next" comes first, then one "What is
            // Trending" header that appears when either trending list has rows, with products
            // placed before sessions. Each non-empty group ends with a Spacing(100). With no
            // upcoming sessions, three trending products and no trending sessions, the list is:
            // header, "Top 5 Products" separator, three products, spacing.
            if (dashboardItems.size() > 0) {
                rootObjects.add(new ListHeader("What is Next", -1));
                rootObjects.addAll(dashboardItems);
                rootObjects.add(new Spacing(100));
            }

            if (originalTopFiveTrendingSessionList.size() > 0 || originalTopFiveTrendingProductList.size() > 0) {
                rootObjects.add(new ListHeader("What is Trending", -1));
                if (originalTopFiveTrendingProductList.size() > 0) {
                    rootObjects.add(new Separator("Top 5 Products"));
                    rootObjects.addAll(originalTopFiveTrendingProductList);
                    rootObjects.add(new Spacing(100));
                }

                if (originalTopFiveTrendingSessionList.size() > 0) {
                    rootObjects.add(new Separator("Top 5 Sessions"));
                    rootObjects.addAll(originalTopFiveTrendingSessionList);
                    rootObjects.add(new Spacing(100));
                }
            }

        } catch (Exception e) {
            // Any exception thrown above, not only a network failure, is reported as a cancelable
            // request timeout offering the Wi-Fi settings. IOExceptions from the server calls
            // never arrive here because getResultWithThisUrl absorbs them.
            e.printStackTrace();
            returnResult.setCancelable(true);
            returnResult.setDisplayWifiSetting(true);
            returnResult.setError(true);
            returnResult.setMessage("Request Time out");
            returnResult.setCode(ReturnResult.TIME_OUT);
        }
        return returnResult;
    }

    /**
     * Runs one blocking request and maps an IOException to an empty string, which callers treat
     * like an empty reply. Any other exception from Server.run propagates to doInBackground's
     * catch.
     */
    private String getResultWithThisUrl(String url) {
        Server server = new Server();
        String serverResult;
        try {
            serverResult = server.run(url);
        } catch (IOException i) {
            i.printStackTrace();
            serverResult = "";
        }
        return serverResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Pins the screen to its current orientation, still letting the sensor flip it 180
        // degrees, so it cannot turn between portrait and landscape while the dialog is up.
        // onPostExecute restores UNSPECIFIED.
        if (activityWeakReference.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        final LayoutInflater inflater = activityWeakReference.get().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_custom_spin, null);
        TextView progressTextView = dialogView.getRootView().findViewById(R.id.textView_message_dialog_custom_spin);
        progressTextView.setText("loading...");
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activityWeakReference.get());
        alertDialogBuilder.setView(dialogView);
        alertDialog = null;
        alertDialog = alertDialogBuilder.create();
        // Not cancelable, so the spinner stays until onPostExecute dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onPostExecute(ReturnResult result) {
        // The isShowing check skips dismiss when the dialog is already gone.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
        activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The shared list is filled and the adapter refreshed only on success, on the UI thread.
        if (result.getCode() == ReturnResult.GOOD) {
            rootObjects.addAll(loadedObjects);
            amazingAdapter.notifyDataSetChanged();
        } else
            result.displayNetworkErrorMessage(activityWeakReference.get());

    }

    /**
     * Looks up the trending sessions locally from the server's key list. An empty key list returns
     * an empty list without querying, so the SQL never gets an empty "in ( )" clause.
     */
    private List<SessionObject> getTop5Sessions(Context context, String sessionResult) {
        List<SessionObject> getTrendingSession = new ArrayList<>();
        Cursor cursor = null;
        try {
            List<String> sessionKeys = splitKeyList(sessionResult);
            if (sessionKeys.isEmpty())
                return getTrendingSession;
            // One placeholder per key, e.g. three keys give "?,?,?", and the keys are bound as
            // arguments in the same order.
            String placeholders = TextUtils.join(",", Collections.nCopies(sessionKeys.size(), "?"));
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(DashboardQuery.getTop5TrendingSessions(context, placeholders), sessionKeys.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are found by the aliases set in DashboardQuery, so renaming an
                        // alias there needs the matching change here.
                        int key_index = cursor.getColumnIndex("key");
                        String key = cursor.getString(key_index);
                        int title_index = cursor.getColumnIndex("title");
                        String title = cursor.getString(title_index);
                        int cancelled_index = cursor.getColumnIndex("flag_cancelled");
                        String is_cancelled = cursor.getString(cancelled_index);
                        int date_start_index = cursor.getColumnIndex("class_start");
                        String date_start = cursor.getString(date_start_index);
                        int date_end_index = cursor.getColumnIndex("class_end");
                        String date_end = cursor.getString(date_end_index);
                        int session_code_index = cursor.getColumnIndex("session_code");
                        String session_code = cursor.getString(session_code_index);
                        int venue_index = cursor.getColumnIndex("venue");
                        String venue = cursor.getString(venue_index);
                        int room_index = cursor.getColumnIndex("room");
                        String room = cursor.getString(room_index);
                        int room_level_index = cursor.getColumnIndex("room_level");
                        String room_level = cursor.getString(room_level_index);
                        int credit_index = cursor.getColumnIndex("session_credits");
                        String credit_value = cursor.getString(credit_index);
                        SessionObject dashSessionObject = new SessionObject(key);
                        // Any non-empty flag_cancelled value marks the session cancelled; null or
                        // empty leaves it active.
                        boolean isCanceled = !TextUtils.isEmpty(is_cancelled);
                        dashSessionObject.setSessionTitle(title);
                        dashSessionObject.setSessionStartTime(date_start);
                        dashSessionObject.setSessionEndTime(date_end);
                        dashSessionObject.setSessionVenue(venue);
                        dashSessionObject.setSessionRoom(room);
                        dashSessionObject.setSessionLevel(room_level);
                        dashSessionObject.setCancelled(isCanceled);
                        dashSessionObject.setSessionCode(session_code);
                        dashSessionObject.setSessionCredit(credit_value);
                        getTrendingSession.add(dashSessionObject);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the sessions read so far are returned and the
            // cursor is still closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return getTrendingSession;
    }

    /**
     * Splits a comma-separated key list that may use single-quoted keys. Outside quotes,
     * whitespace is dropped and a comma ends a key; inside quotes, every character is kept and a
     * doubled quote stands for one quote. Empty keys are dropped. For example "'a', 'b''c' , d"
     * gives a, b'c and d.
     */
    private static List<String> splitKeyList(String list) {
        List<String> keys = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '\'') {
                // A doubled quote counts as one literal quote only inside quotes; the index skips
                // the second quote so the quote state does not toggle.
                if (quoted && i + 1 < list.length() && list.charAt(i + 1) == '\'') {
                    current.append(c);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (!quoted && c == ',') {
                if (current.length() > 0)
                    keys.add(current.toString());
                current.setLength(0);
            } else if (quoted || !Character.isWhitespace(c)) {
                current.append(c);
            }
        }
        // Flushes the last key, which has no trailing comma. An unclosed quote keeps everything
        // after it, commas included, in this last key.
        if (current.length() > 0)
            keys.add(current.toString());
        return keys;
    }

    /**
     * Maps rows the same way as getTop5Sessions, but its query has no bind arguments and rows
     * missing a start or end time are skipped. So fewer than five sessions can come back even when
     * five rows match.
     */
    private List<SessionObject> getDashboardWhatIsNextItems(Context context) {
        List<SessionObject> dashObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(DashboardQuery.getDashBoardWhatIsNextQuery(context), null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int key_index = cursor.getColumnIndex("key");
                        String key = cursor.getString(key_index);
                        int title_index = cursor.getColumnIndex("title");
                        String title = cursor.getString(title_index);
                        int cancelled_index = cursor.getColumnIndex("flag_cancelled");
                        String is_cancelled = cursor.getString(cancelled_index);
                        int date_start_index = cursor.getColumnIndex("class_start");
                        String date_start = cursor.getString(date_start_index);
                        int date_end_index = cursor.getColumnIndex("class_end");
                        String date_end = cursor.getString(date_end_index);
                        int session_code_index = cursor.getColumnIndex("session_code");
                        String session_code = cursor.getString(session_code_index);
                        int venue_index = cursor.getColumnIndex("venue");
                        String venue = cursor.getString(venue_index);
                        int room_index = cursor.getColumnIndex("room");
                        String room = cursor.getString(room_index);
                        int room_level_index = cursor.getColumnIndex("room_level");
                        String room_level = cursor.getString(room_level_index);
                        int credit_index = cursor.getColumnIndex("session_credits");
                        String credit_value = cursor.getString(credit_index);
                        if (!TextUtils.isEmpty(date_start) && !TextUtils.isEmpty(date_end)) {
                            SessionObject dashSessionObject = new SessionObject(key);
                            boolean isCanceled = !TextUtils.isEmpty(is_cancelled);
                            dashSessionObject.setSessionTitle(title);
                            dashSessionObject.setSessionStartTime(date_start);
                            dashSessionObject.setSessionEndTime(date_end);
                            dashSessionObject.setSessionVenue(venue);
                            dashSessionObject.setSessionRoom(room);
                            dashSessionObject.setSessionLevel(room_level);
                            dashSessionObject.setCancelled(isCanceled);
                            dashSessionObject.setSessionCode(session_code);
                            dashSessionObject.setSessionCredit(credit_value);
                            dashObject.add(dashSessionObject);
                        }
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            // As in getTop5Sessions, an error returns the sessions collected so far, and the
            // cursor is still closed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dashObject;
    }

    /**
     * Parses records separated by '|', each holding three '^'-separated fields: group, product and
     * category id, in that order. "g1^p1^c1|g2^^c2" gives two products, the second with an empty
     * product id, and a trailing '|' adds no record because split drops trailing empty strings. A
     * record with fewer than three fields throws ArrayIndexOutOfBoundsException, which ends
     * doInBackground with the timeout result.
     */
    private List<Product> getTop5Products(String productResult) {
        List<Product> getTop5Products = new ArrayList<>();
        if (!TextUtils.isEmpty(productResult)) {
            String[] arrOfProducts = productResult.split("\\|");
            for (String s : arrOfProducts) {
                // A negative limit keeps trailing empty fields, so "g^p^" yields three fields.
                String[] productInfo = s.split("\\^", -1);
                String group_id = productInfo[0];
                String product_id = productInfo[1];
                String category_id = productInfo[2];

                if (TextUtils.isEmpty(group_id))
                    group_id = "";

                if (TextUtils.isEmpty(product_id))
                    product_id = "";

                if (TextUtils.isEmpty(category_id))
                    category_id = "";
                getTop5Products.add(new Product(group_id, product_id, category_id));
            }
        }
        return getTop5Products;
    }
}
