/*
 * Runs a full sync. It shows refresh state, then starts five threads in parallel: show database,
 * user database, two image syncs through one shared ThreadSync, and work-queue replay through
 * DatabaseHelper. It waits for all of them and commits each database whose thread reported
 * success. onPostExecute clears the refresh state, restores orientation, refreshes
 * HomeListFragment or NotificationFragment when it holds the left pane, and shows a toast.
 */
package com.jalralor.showcase.db.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.HomeListFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.notification.NotificationFragment;

public class MultiSyncTask extends AsyncTask<String, String, String> {

    private static final String TAG = "MultiSyncTask";
    private Context context;
    private Activity activity;
    private AlertDialog alertDialog;
    /**
     * Written by the worker threads and read in doInBackground only after join, which makes the
     * written values visible there.
     */
    private Boolean isUserCompleted = false;
    private Boolean isShowCompleted = false;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * swipeRefreshLayout may be null; every use of it is guarded.
     */
    public MultiSyncTask(Context context, Activity activity, SwipeRefreshLayout swipeRefreshLayout) {
        this.context = context;
        this.activity = activity;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //set fixed screen orientation
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(true);
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View loadingView = inflater.inflate(R.layout.dialog_custom_sync, null);
        TextView messageTextView = loadingView.getRootView().findViewById(R.id.textView_message_dialog_custom_sync);
        messageTextView.setText("Syncing in Process");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(loadingView);

        alertDialog = null;
        alertDialog = builder.create();
        // The dialog is built here but not shown in this class; getAlertDialog exposes it, and
        // onPostExecute dismisses it only if it is showing.
        alertDialog.setCancelable(false);
        Log.d(TAG, "onPreExecute");
    }

    @Override
    protected String doInBackground(String... strings) {

        // One ThreadSync instance is shared by all four sync threads, so its methods run
        // concurrently on the same object.
        final ThreadSync threadSync = new ThreadSync(context);

        Thread showSyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The numeric arguments are passed straight to ThreadSync. An interrupt marks
                    // this database as not completed, so it is not committed.
                    setIsShowCompletedTo(threadSync.dbSyncMethod(200));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    setIsShowCompletedTo(false);
                }
            }
        });

        Thread userSyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setIsUserCompletedTo(threadSync.dbSyncMethod(100));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    setIsUserCompletedTo(false);
                }
            }
        });

        Thread imageSyncThread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    threadSync.imageSyncMethod(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        Thread imageSyncThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    threadSync.imageSyncMethod(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        Thread workQueueSyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Work-queue replay runs alongside the other syncs; any exception is printed
                    // and swallowed, so this thread always ends and the join below returns.
                    DatabaseHelper.getInstance(context).clearWorkQueueList();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        showSyncThread.start();
        userSyncThread.start();
        imageSyncThread1.start();
        imageSyncThread2.start();
        workQueueSyncThread.start();

        try {
            // Joining all five threads before committing means no commit starts while a sync
            // thread is still running. An interrupt while waiting skips both commits.
            showSyncThread.join();
            userSyncThread.join();
            imageSyncThread1.join();
            imageSyncThread2.join();
            workQueueSyncThread.join();

            // Each database is committed only if its own thread returned true, the user database
            // before the show database.
            if (isUserCompleted) {
                threadSync.commit("user_sqlite");
            }
            if (isShowCompleted) {
                threadSync.commit("show_sqlite");
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        //set back to default screen orientation
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }

        Fragment eventSquareFragment = activity.getFragmentManager().findFragmentById(R.id.fragment_left_main);
        // Compares the exact class with equals, so a subclass of HomeListFragment in the pane is
        // not refreshed.
        if (activity != null && eventSquareFragment != null && eventSquareFragment.getClass().equals(HomeListFragment.class)) {
            HomeListFragment homeListFragment = (HomeListFragment)eventSquareFragment;
            homeListFragment.refresh();
        }


        // Looks up the same pane again, so at most one of the two refreshes applies.
        Fragment notificationFragment = activity.getFragmentManager().findFragmentById(R.id.fragment_left_main);
        //if user is in the messages tab refresh the tab
        if (activity != null && notificationFragment != null && notificationFragment.getClass().equals(NotificationFragment.class)){
            NotificationFragment notification = (NotificationFragment) notificationFragment;
            notification.setClientMessageAdapterAsDefaultAdapter();
        }


        // Shown after every run, whether or not the individual syncs succeeded.
        Toast.makeText(activity, "Sync Completed", Toast.LENGTH_SHORT).show();
    }

    private void setIsUserCompletedTo(boolean bbool){
        isUserCompleted = bbool;
    }

    private void setIsShowCompletedTo(boolean bbool){
        isShowCompleted = bbool;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

}
