/*
 * Keeps the add-to-calendar choice in the private GLOBAL SharedPreferences file behind one shared
 * instance. The instance is built on the application context, so it holds no activity.
 */
package com.jalralor.showcase.planner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's planner settings: whether bookmarking a session also puts it in the device's
 * calendar (off until the user turns it on).
 */
public class PlannerSetting {

    private static final String ADD_TO_CALENDAR = "PLANNER_ADD_TO_CALENDAR";
    private static PlannerSetting instance;
    private final SharedPreferences sharedPreferences;

    private PlannerSetting(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static synchronized PlannerSetting getInstance(Context context) {
        // synchronized keeps two threads from building two instances. The context passed on later
        // calls is ignored.
        if (instance == null) {
            instance = new PlannerSetting(context);
        }
        return instance;
    }

    public boolean getAddToCalendarSetting() {
        return sharedPreferences.getBoolean(ADD_TO_CALENDAR, false);
    }

    public void setAddToCalendarSetting(boolean addToCalendar) {
        // apply writes to disk in the background, but getAddToCalendarSetting sees the new value
        // at once.
        sharedPreferences.edit().putBoolean(ADD_TO_CALENDAR, addToCalendar).apply();
    }
}
