package com.jalralor.showcase.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Screen orientation of an activity.
 */
public class OrientationUtil {

    public static boolean isPotrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Keeps the current orientation (sensor flips allowed) until the caller unlocks it.
     */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(isPotrait(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
