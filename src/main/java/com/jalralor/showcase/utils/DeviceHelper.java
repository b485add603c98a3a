package com.jalralor.showcase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalralor.showcase.Constant;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.Locale;
import java.util.UUID;

/**
 * Stores what the server's URLs say about the device: its id, screen size and resolution, type,
 * and the push token.
 */
public class DeviceHelper {

    private final Context context;
    private final Activity activity;

    public DeviceHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Writes DEVICE_ID, DEVICE_REZ ("width x height" in pixels), DEVICE_SIZE (the screen's
     * diagonal in inches) and DEVICE_TYPE; false when the screen cannot be measured.
     */
    public boolean getDeviceInfo() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) return false;

        SharedPreferences preferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        String deviceId = preferences.getString(Constant.DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        preferences.edit()
                .putString(Constant.DEVICE_ID, deviceId)
                .putString(Constant.DEVICE_REZ, metrics.widthPixels + "x" + metrics.heightPixels)
                .putString(Constant.DEVICE_SIZE, String.format(Locale.US, "%.1f", inches))
                .putString(Constant.DEVICE_TYPE, "ANDROID")
                .apply();
        return true;
    }

    /**
     * Gets the push token and keeps it as DEVICE_TOKEN; null when none could be had.
     */
    public String getRegistrationId() {
        String token = NotificationTokenUtil.getTokenFromGoogle(context);
        if (token != null) {
            KeyKeeper.getInstance(context).setDeviceToken(token);
        }
        return token;
    }
}
