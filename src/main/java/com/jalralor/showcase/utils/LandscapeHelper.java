package com.jalralor.showcase.utils;

import android.content.Context;
import android.content.res.Configuration;

public class LandscapeHelper {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
