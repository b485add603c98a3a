/*
 * Loads the event list in the background and then updates the screen of the activity that created
 * the task. The constructor binds that activity's progress, error, retry, image, blur and
 * fragment-container views and puts them in their loading state. onPreExecute locks the screen
 * orientation; onPostExecute unlocks it and either adds a ContainerListFragment with the events or
 * shows the error message and retry button. Depending on Defines.isClientApps(), the events come
 * either from local client setup and ShowSelectionController or from a JSON listing fetched from a
 * URL. An exception or an empty result ends in the error state.
 */
package com.jalralor.showcase.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.jalralor.showcase.Defines;
import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.events.ShowSelectionController;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.NotificationTokenUtil;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class DownloadShowListingJsonAsyncTask extends AsyncTask<Void, Integer, List<Event>> {
    /**
     * ThreadLocal values set in the constructor are visible only on the thread that created the
     * task. They are read only in onPreExecute, onPostExecute and
     * displayErrorMessageAndRetryButton, never in doInBackground.
     */
    private final ThreadLocal<android.widget.ProgressBar> progressBar = new ThreadLocal<>();
    private final ThreadLocal<android.widget.TextView> errorMessage = new ThreadLocal<>();
    private final ThreadLocal<android.widget.Button> retryButton = new ThreadLocal<>();
    private final ThreadLocal<android.widget.ImageView> imageView = new ThreadLocal<>();
    private final ThreadLocal<android.view.View> fragmentLayout = new ThreadLocal<>();
    private final ThreadLocal<android.view.View> backgroundBlur = new ThreadLocal<>();

    /**
     * Held weakly, so a pending task does not keep the activity reachable.
     */
    private WeakReference<Activity> activityWeakReference;

    DownloadShowListingJsonAsyncTask(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
        imageView.set((android.widget.ImageView)activityWeakReference.get().findViewById(R.id.imageView_background));
        progressBar.set((android.widget.ProgressBar) activityWeakReference.get().findViewById(R.id.progressBar_container));
        errorMessage.set((android.widget.TextView) activityWeakReference.get().findViewById(R.id.textView_error_message_container));
        retryButton.set((android.widget.Button) activityWeakReference.get().findViewById(R.id.button_retry_container));
        fragmentLayout.set((activityWeakReference.get().findViewById(R.id.fragment_left_main)));
        backgroundBlur.set((activityWeakReference.get().findViewById(R.id.backgroundBlur)));

        // Loading state: the image and progress bar show, the error text is invisible, and the
        // retry button and fragment container are gone.
        imageView.get().setVisibility(View.VISIBLE);
        errorMessage.get().setVisibility(View.INVISIBLE);
        progressBar.get().setVisibility(View.VISIBLE);
        retryButton.get().setVisibility(View.GONE);
        fragmentLayout.get().setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        // lock screen orientation
        int screenOrientation = activityWeakReference.get().getResources().getConfiguration().orientation;

        // Locks to the sensor variant of the current orientation, so rotating the device during
        // the download does not switch orientation; onPostExecute releases the lock.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Clears any dark tint left on the blur view by an earlier failed attempt.
        backgroundBlur.get().setBackgroundColor(Color.TRANSPARENT);
        progressBar.get().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(List<Event> events) {
        super.onPostExecute(events);
        // unlock screen orientation
        activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        progressBar.get().setVisibility(View.GONE);

        // A null list, which comes from an exception, and an empty list both lead to the error
        // state.
        if(events!= null && events.size() !=0 ){
            fragmentLayout.get().setVisibility(View.VISIBLE);

            Bundle bundle = new Bundle();
            // ContainerListFragment reads only EVENT_LIST from these arguments.
            bundle.putParcelable(ContainerListFragment.EVENT_LIST, Parcels.wrap(events));
            bundle.putBoolean("FROM_MY_PLANNER", false);

            ContainerListFragment containerListFragment = new ContainerListFragment();
            containerListFragment.setArguments(bundle);
            android.app.FragmentTransaction ft = activityWeakReference.get().getFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, where a plain commit would throw.
            ft.addToBackStack("ContainerListFragment")
                    .add(R.id.fragment_left_main, containerListFragment, "ContainerListFragment")
                    .commitAllowingStateLoss();
        } else {
            displayErrorMessageAndRetryButton();
        }
    }

    @SuppressLint("SetTextI18n")
    private void displayErrorMessageAndRetryButton() {
        // Darkens the background with black at 10% opacity behind the error message.
        backgroundBlur.get().setBackgroundColor(Color.BLACK);
        backgroundBlur.get().setAlpha(0.1f);
        backgroundBlur.get().setVisibility(View.VISIBLE);

        imageView.get().setVisibility(View.VISIBLE);

        errorMessage.get().setText("Check you connection and try again");
        errorMessage.get().setVisibility(View.VISIBLE);
        retryButton.get().setVisibility(View.VISIBLE);
    }

    @Override
    protected List<Event> doInBackground(Void... voids) {
        // An exception from either source is printed and turned into null, which onPostExecute
        // treats as a failure.
        try {
           return Defines.isClientApps() ? getClientShowFromSQL(activityWeakReference) : getShowListingFromJson(activityWeakReference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the client key and folder, and the device token when one is returned. The user
     * database is downloaded only when none exists yet. A null result from that download returns
     * null, a code other than GOOD returns an empty list, and otherwise all events come from
     * ShowSelectionController.
     */
    private List<Event> getClientShowFromSQL(WeakReference<Activity> activityWeakReference) {
        ReturnResult returnResult = new ReturnResult();
        returnResult.setCode(ReturnResult.GOOD);
        KeyKeeper.getInstance(activityWeakReference.get()).setClientKey("CLIENT_KEY_PLACEHOLDER");
        Folder.getInstance(activityWeakReference.get()).setClientFolder("CLIENT_KEY_PLACEHOLDER");

        // set DeviceToken
        String deviceToken = NotificationTokenUtil.getTokenFromGoogle(activityWeakReference.get().getApplicationContext());
        if (deviceToken != null) KeyKeeper.getInstance(activityWeakReference.get()).setDeviceToken(deviceToken);

        // download user database to the phone
        boolean userDatabaseExist = Database.getInstance(activityWeakReference.get().getApplicationContext()).getCurrentUserDatabase() != null;
        returnResult = (!userDatabaseExist) ? DownloadTwoDatabaseAsync.getUserDatabase(activityWeakReference) : returnResult;

        if (returnResult == null) return null;
        List<Event> events = new ArrayList<>();

        if (returnResult.getCode() == ReturnResult.GOOD) {
            // return that event object
            events = new ShowSelectionController(activityWeakReference.get().getApplicationContext(), 5).getAllEvents();
        }
        return events;
    }

    /**
     * Gets the listing URL from Text, runs the request through Server, and uses Gson to parse the
     * events from the response's DATA array. A response that is not a JSON object, or that has no
     * DATA, throws and so ends in the error state.
     */
    private List<Event> getShowListingFromJson(WeakReference<Activity> activityWeakReference) throws Exception {
        String url = Text.getInstance(activityWeakReference.get().getApplicationContext()).getShowListing();

        Server server = new Server();
        String showListingResponse = server.run(url);

        JSONObject jsonObject = new JSONObject(showListingResponse);
        JSONArray showDataArray = jsonObject.getJSONArray("DATA");

        Gson gson = new Gson();
        Type typeResult = new TypeToken<ArrayList<Event>>() {}.getType();

        return  gson.fromJson(showDataArray.toString(), typeResult);
    }

}
