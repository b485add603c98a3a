/*
 * Stores the app's identifiers, login details and a few small settings as string or int entries of
 * the shared "GLOBAL" preferences, through a single lazily created instance. String getters return
 * null when nothing is stored, except the messaging update date, which has a fixed default.
 * Setters write with apply, so values are readable immediately and reach disk asynchronously. Only
 * the newkey flag is kept in memory instead of preferences. Folder reads the client key from here
 * when it has to create a client folder.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyKeeper {

    // Shared preferences keys
    private static final String CLIENT_KEY                   = "CLIENT_KEY";
    private static final String SHOW_KEY                     = "SHOW_KEY";
    private static final String USER_KEY                     = "USER_KEY";
    private static final String DEFAULT_USER_KEY             = "DEFAULT_USER_KEY";
    private static final String DEFAULT_APPS_KEY             = "DEFAULT_APPS_KEY";
    private static final String USER_PASSWORD                = "USER_PASSWORD";
    private static final String USER_EMAIL                   = "USER_EMAIL";
    private static final String DEVICE_ID                    = "DEVICE_ID";
    private static final String APPS_KEY                     = "APPS_KEY";
    private static final String USER_MESSAGING_LAST_UPDATE_DATE = "USER_MESSAGING_LAST_UPDATE_DATE";
    private static final String FLOOR_PLAN_TIMESTAMP         = "FLOOR_PLAN_TIMESTAMP";
    private static final String PINNED_BOOTH                 = "PINNED_BOOTH";
    private static final String GAMING_MAX_POINT             = "GAMING_MAX_POINT";



    // Declare
    private static KeyKeeper  instance;
    /**
     * Not persisted: the flag lives only in this instance, so it starts as false again whenever a
     * new process creates the singleton.
     */
    private boolean           newkey = false;
    private SharedPreferences sharedPreferences;

    private KeyKeeper(final Context applicationContext) {
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    // Getters/Setters
    public static synchronized KeyKeeper getInstance(final Context applicationContext) {
        if (instance == null) {
            instance = new KeyKeeper(applicationContext);
        }
        return instance;
    }

    public String getClientKey() {
        return sharedPreferences.getString(CLIENT_KEY, null);
    }

    public String getShowKey() {
        return sharedPreferences.getString(SHOW_KEY, null);
    }

    public String getUserKey() {
        return sharedPreferences.getString(USER_KEY, null);
    }

    public String getDefaultUserKey() {
        return sharedPreferences.getString(DEFAULT_USER_KEY, null);
    }

    public String getDefaultAppsKey() {
        return sharedPreferences.getString(DEFAULT_APPS_KEY, null);
    }

    public String getUserEmail() {
        return sharedPreferences.getString(USER_EMAIL, null);
    }

    public String getUserPassword() {
        return sharedPreferences.getString(USER_PASSWORD, null);
    }

    public String getDeviceID() {
        return sharedPreferences.getString(DEVICE_ID, null);
    }

    public String getDeviceToken() {
        // Shares the "DEVICE_TOKEN" literal with setDeviceToken, so the two must change together.
        return sharedPreferences.getString("DEVICE_TOKEN", null);
    }

    public void setDeviceToken(final String key) {
        sharedPreferences.edit().putString("DEVICE_TOKEN", key).apply();
    }

    public void setUserEmail(final String email) {
        sharedPreferences.edit().putString(USER_EMAIL, email).apply();
    }

    public void setUserPassword(final String password) {
        sharedPreferences.edit().putString(USER_PASSWORD, password).apply();
    }

    public void setUserKey(final String key) {
        sharedPreferences.edit().putString(USER_KEY, key).apply();
    }

    public void setDefaultUserKey(final String key) {
        sharedPreferences.edit().putString(DEFAULT_USER_KEY, key).apply();
    }

    public void setDefaultAppsKey(final String key) {
        sharedPreferences.edit().putString(DEFAULT_APPS_KEY, key).apply();
    }

    public void setApplicationKey(final String key) {
        sharedPreferences.edit().putString(APPS_KEY, key).apply();
    }

    public boolean isUserLoggedIn() {
        // Treats the user as logged in when the current user key differs from the stored default
        // user key. For example, default "d" with user "d" gives false, while default "d" with no
        // user key gives true, because equals(null) is false. A default user key must be stored
        // first, since equals is called on it.
        return !getDefaultUserKey().equals(getUserKey());
    }

    public void setShowKey(final String key) {
        sharedPreferences.edit().putString(SHOW_KEY, key).apply();
    }

    public boolean isNewkey() {
        return newkey;
    }

    public void setNewkey(final boolean newkey) {
        this.newkey = newkey;
    }

    public String getSenderId() {
        return "YOUR_SENDER_ID";
    }

    public String getApplicationKey() {
        sharedPreferences.getString(APPS_KEY, null);
        return sharedPreferences.getString(APPS_KEY, null);
    }

    // Floor plan
    public void setFloorPlanDateTime(final String dateTime) {
        sharedPreferences.edit().putString(FLOOR_PLAN_TIMESTAMP, dateTime).apply();
    }

    public String getFloorPlanDateTime() {
        return sharedPreferences.getString(FLOOR_PLAN_TIMESTAMP, null);
    }

    // Maps
    public void setPinnedBooth(final String keys) {
        sharedPreferences.edit().putString(PINNED_BOOTH, keys).apply();
    }

    public String getPinnedBooth() {
        return sharedPreferences.getString(PINNED_BOOTH, null);
    }

    public void setClientKey(final String clientKey) {
        // Changing the client key does not update the stored client folder path; Folder reads this
        // key only when no client folder is stored yet.
        sharedPreferences.edit().putString(CLIENT_KEY, clientKey).apply();
    }

    public String getUserMessagingLastUpdateDate() {
        // When nothing has been stored, the fixed date string is returned instead of null, so
        // callers always get a non-null value.
        return sharedPreferences.getString(USER_MESSAGING_LAST_UPDATE_DATE, "2003-06-23%2018:59:14.014");
    }

    public void setUserMessagingLastUpdateDate(final String userMessagingLastUpdateDate) {
        sharedPreferences.edit().putString(USER_MESSAGING_LAST_UPDATE_DATE, userMessagingLastUpdateDate).apply();
    }

    public void setMaxPoints(final int now) {
        // Stored with putInt, so this key must only be read back with getInt; reading it with
        // getString would throw ClassCastException.
        sharedPreferences.edit().putInt(GAMING_MAX_POINT, now).apply();
    }
    
    public int getMaxPoints() {
        // Returns 0 before any score has been saved.
        return sharedPreferences.getInt(GAMING_MAX_POINT, 0);
    }
}
