/*
 * Show-specific splash screen with two exits: the tutorial button opens TutorialActivity and keeps
 * this screen, and the start button opens MainActivity and closes it. The background is an endless
 * slideshow built from splash image files in the current show folder, chosen by orientation. A
 * Timer keeps the image view's content description matched to the visible frame, using titles read
 * from the show database. onDestroy cancels that timer, which would otherwise keep running after
 * the activity is gone.
 */
package com.jalralor.showcase.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.extra.tutorial.TutorialActivity;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.utils.LandscapeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowSplashActivity extends Activity {

    boolean isTablet;
    private static final String TAG = "ShowSplashActivity";

    Button tutorialButton;
    Button startButton;

    private ImageView imageView;

    private Timer bannerTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_splash);

        getSharedPreferences("GLOBAL", MODE_PRIVATE);

        // The isTablet resource decides the lock: landscape for tablets, portrait for phones.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if(isTablet){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        imageView = findViewById(R.id.imageView_activity_show_splash);
        tutorialButton = findViewById(R.id.button_tutorial_activity_show_splash);
        startButton = findViewById(R.id.button_start_activity_show_splash);

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                startActivity(intent);
                // Zero animation ids turn the transition off; the splash stays on the back stack,
                // so Back returns to it.
                overridePendingTransition(0, 0);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing here stops Back from returning to the splash once the main screen is
                // open.
                finish();
            }
        });


        //region Handle Pre-Lollipop
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            // Only KitKat gets a translucent status bar. Lollipop and later clear that flag below
            // and use a transparent status bar colour instead, while the fullscreen layout flags
            // apply from KitKat on.
            setTranslucentStatusFlag(true);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //endregion

        //region Handle LOLLIPOP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //endregion


        //Handle background view
        imageView.setBackgroundColor(Color.WHITE);
        updateBackground();

    }


    @Override
    protected void onDestroy() {
        if (bannerTimer != null) bannerTimer.cancel();
        super.onDestroy();
    }

    //region Status Bar Configuration
    private void setTranslucentStatusFlag(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            if (on) {
                // Setting or clearing with bit operations changes only the translucent-status bit
                // and keeps the window's other flags.
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            w.setAttributes(winParams);
        }
    }

    //region Update Dim and Background
    @SuppressWarnings("deprecation")
    private void updateBackground(){

        if(imageView != null){
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final float width = metrics.widthPixels;
            final float height = metrics.heightPixels;

            // Each ratio divides a value by itself, so for a nonzero display the scale is 1 and
            // the view takes the full display size; 1080 by 1920 pixels stays 1080 by 1920.
            final float aspect = width / width;
            final float heightAspect = height / height;

            final float scale = heightAspect < aspect ? heightAspect : aspect;

            int newWidth = (int) (width * scale);
            int newHeight = (int) (height * scale);

            imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, newHeight));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Drawable backgroundDrawable = getBackgroundDrawable();

            if (backgroundDrawable != null) imageView.setImageDrawable(backgroundDrawable);

        }

    }

    private Drawable getBackgroundDrawable(){

        AnimationDrawable animationDrawable = new AnimationDrawable();

        // listFiles returns null when the path is not a directory or cannot be read, which leaves
        // the animation with no frames.
        File file = new File(Folder.getInstance(getApplicationContext()).getCurrentShowFolder());
        File[] files = file.listFiles();

        String bannerName;

        if(LandscapeHelper.isLandscape(getApplicationContext())){
            bannerName = "SPLASH_L_";
        } else {
            bannerName = "SPLASH_P_";
        }

        if (files != null) {
            for (File f : files) {

                String fileName = f.getName();

                // Matching ignores case and finds the prefix anywhere in the name. Frames follow
                // listFiles order, which File does not guarantee. Each matched file shows for 2750
                // ms with one-second fades, and the sequence loops.
                if(fileName.toUpperCase().contains(bannerName)){
                    animationDrawable.addFrame(new BitmapDrawable(file + File.separator + fileName), 2750);
                    animationDrawable.setEnterFadeDuration(1000);
                    animationDrawable.setExitFadeDuration(1000);
                    animationDrawable.setOneShot(false);
                }
            }
        }

        animationDrawable.start();

        // Keeps the content description in step with the frame currently shown
        final List<String> splashTitles = getBannerTitles(this);
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {
            int loopIndex = 0;

            @Override
            public void run() {
                // Ticks every 250 ms over frame indexes and wraps at the frame count. A title is
                // applied only when its index has a title and that frame is the one on screen.
                // With 3 frames and 2 titles, index 2 never gets a title.
                if(loopIndex >= animationDrawable.getNumberOfFrames()) loopIndex = 0;
                if(loopIndex < splashTitles.size())
                    if (animationDrawable.getFrame(loopIndex) == animationDrawable.getCurrent())
                        imageView.setContentDescription(splashTitles.get(loopIndex));
                loopIndex++;
            }
        }, 0, 250);

        return animationDrawable;

    }

    public List<String> getBannerTitles(Context context){
        List<String> titles = new ArrayList<>();

        // attach() is called on the shared helper before the SHOW_DB query runs on its db.
        DatabaseHelper.getInstance(context.getApplicationContext()).attach();
        String query = SplashScreenQuery.getSplashImagesDescriptions(context.getApplicationContext());

        try{
            // try-with-resources closes the cursor. Any exception is printed and the titles read
            // so far are returned, so callers get an empty or partial list instead of an error.
            try(Cursor cursor = DatabaseHelper.getInstance(context.getApplicationContext()).db.rawQuery(query, null)){

                if(cursor.getCount() != 0 && cursor.moveToFirst()) {
                    do {
                        // Titles arrive in display_order from the query; String.valueOf stores a
                        // null title as the text "null".
                        titles.add(String.valueOf(cursor.getString(cursor.getColumnIndex("title"))));
                    } while (cursor.moveToNext());
                }

            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return titles;

    }


    //endregion
}
