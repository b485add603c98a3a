/*
 * Hosts the event-listing screen. On creation it sizes a colored view to sit under a transparent
 * status bar, colors the layout from getThemeColor, and starts DownloadShowListingJsonAsyncTask,
 * which shows progress and then either adds the list fragment or reveals the error message and
 * retry button. The retry button runs a hard refresh through VersionHelper and starts a fresh
 * download task. The background image is swapped between portrait and landscape drawables whenever
 * the activity resumes or its configuration changes.
 */
package com.jalralor.showcase.container;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.Defines;
import com.jalralor.showcase.R;
import com.jalralor.showcase.persistent.Theme;
import com.jalralor.showcase.utils.VersionHelper;

public class ContainerActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView imageView;
    View containerBackground;
    View fakeStatusBar;
    View backgroundBlur;
    Button retryButton;
    private DownloadShowListingJsonAsyncTask downloadShowListingJsonAsyncTask;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        imageView = findViewById(R.id.imageView_background);
        containerBackground = findViewById(R.id.container_background);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        backgroundBlur = findViewById(R.id.backgroundBlur);
        retryButton = findViewById(R.id.button_retry_container);
        // The activity itself handles retry clicks in onClick.
        retryButton.setOnClickListener(this);

        // Runs after the views are bound, because updateStatusBar resizes fakeStatusBar.
        updateStatusBar();
        // The task's constructor looks up this activity's views by id, so it must be created after
        // setContentView.
        downloadShowListingJsonAsyncTask = new DownloadShowListingJsonAsyncTask(this);

        // A newly created task is PENDING, so this branch executes it.
        if (!downloadShowListingJsonAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            downloadShowListingJsonAsyncTask.execute();
        }

            addColorToLayout();
            addAlertDialog();
    }


    /**
     * Both calls use the same theme color, so the fake status bar and the container background
     * match.
     */
    private void addColorToLayout() {
        setFakeStatusBarColor(getThemeColor());
        setBackgroundColor(getThemeColor());
}

    /**
     * Builds a dialog from the dialog_custom_spin layout with a fixed message and keeps it in
     * alertDialog.
     */
    @SuppressLint("SetTextI18n")
    private void addAlertDialog(){
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_custom_spin, null);
        TextView textView = view.getRootView().findViewById(R.id.textView_message_dialog_custom_spin);
        textView.setText("download .....");

        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getApplicationContext());
        alertDialogBuilder.setView(view);
        alertDialog = null;
        alertDialog = alertDialogBuilder
                .create();

        // With cancelable set to false, the back key and outside taps do not dismiss the dialog.
        alertDialog.setCancelable(false);
    }




    public void setFakeStatusBarColor(int color) {
        fakeStatusBar.setBackgroundColor(color);
    }


    /**
     * Lets content draw behind the status bar and fills that strip with fakeStatusBar. On API 19
     * and 20 the translucent flag is set. From API 21 the flag is cleared and the bar color is
     * made transparent instead. Below API 19 only the height is set.
     */
    private void updateStatusBar() {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setTranslucentStatusFlag(true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The layout params are changed in place, so requestLayout is needed for the new height to
        // take effect.
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        params.height = getStatusBarHeight();
        fakeStatusBar.requestLayout();
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; does nothing below API 19.
     */
    private void setTranslucentStatusFlag(boolean on) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when that resource is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Each click builds and executes a new task, because an AsyncTask instance can be executed
     * only once. The new task's constructor also puts the progress, error and retry views back
     * into their loading state.
     */
    @Override
    public void onClick(View v) {
        VersionHelper versionHelper = new VersionHelper(getApplicationContext());
        versionHelper.hardRefresh();

        if (downloadShowListingJsonAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            downloadShowListingJsonAsyncTask = null;
        }
        downloadShowListingJsonAsyncTask = new DownloadShowListingJsonAsyncTask(this);
        downloadShowListingJsonAsyncTask.execute();
    }

    /**
     * Picks Theme.DEFAULT_COLOR for client apps and Theme.DEFAULT_CONTAINER_APPS_COLOR otherwise;
     * ContainerListFragment reads this too.
     */
    public int getThemeColor() {return Defines.isClientApps() ? Theme.DEFAULT_COLOR : Theme.DEFAULT_CONTAINER_APPS_COLOR;}

    public void setBackgroundColor(int color) {if (containerBackground != null)containerBackground.setBackgroundColor(color);}

    @Override
    protected void onResume() {
        super.onResume();
        int orientation = getResources().getConfiguration().orientation;
        updateImage(orientation);
    }

    /**
     * Only portrait and landscape change the image; any other orientation value leaves the current
     * one in place.
     */
    private void updateImage(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setImageResource(R.drawable.launch_ap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setImageResource(R.drawable.launch_al);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        updateImage(orientation);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of running the default back handling.
        finish();
    }
}
