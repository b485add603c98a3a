/*
 * Builds the download URLs for the user database, the show database, the show theme and a planner
 * database. Each URL is the web-services base, then a constant from Method, then query parameters.
 * The keys come from the KeyKeeper obtained at first construction, and its getters are called on
 * each call.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.Method;
import com.jalralor.showcase.webservices.WebServices;

public class Downloadable {


    private static Downloadable instance;
    private static Context applicationContext;

    private SharedPreferences sharedPreferences;
    private KeyKeeper keyKeeper;

    private Downloadable(Context context) {
        applicationContext = context;
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        keyKeeper = KeyKeeper.getInstance(applicationContext);
    }

    public static synchronized Downloadable getInstance(Context context) {
        if (instance == null) {
            instance = new Downloadable(context);
        }
        return instance;
    }

    /**
     * Parameter names here are upper case, while getShowDatabaseUrl uses lower-case show_key,
     * user_key and device_key. Both send the fixed CODE_VERSION=1.0 and DB_VERSION=1.1 pair, the
     * same versions Server posts as form fields.
     */
    public String getUserDatabaseUrl() {
        return WebServices.getInstance(applicationContext).getWebServices()
                + Method.GET_USER_DB
                + "&CLIENT_KEY=" + keyKeeper.getClientKey()
                + "&USER_KEY=" + keyKeeper.getUserKey()
                + "&DEVICE_KEY=" + keyKeeper.getDeviceID()
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";
    }

    /**
     * The show key is sent under the name 'event', and no version pair is added.
     */
    public String getShowThemeUrl() {
        return WebServices.getInstance(applicationContext).getWebServices()
                + Method.eSHOW_THEME
                + "&event=" + keyKeeper.getShowKey();
    }

    public String getShowDatabaseUrl() {
        return WebServices.getInstance(applicationContext).getWebServices()
                + Method.eSHOW_MAIN_DB
                + "&show_key=" + keyKeeper.getShowKey()
                + "&user_key=" + keyKeeper.getUserKey()
                + "&device_key=" + keyKeeper.getDeviceID()
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";
    }

    /**
     * The same request as getUserDatabaseUrl, except that the user key comes from the caller and
     * an application_key parameter is added.
     */
    public String getMyPlannerDatabase(String userKey, String applicationKey) {
        return WebServices.getInstance(applicationContext).getWebServices()
                + Method.GET_USER_DB
                + "&CLIENT_KEY=" + keyKeeper.getClientKey()
                + "&USER_KEY=" + userKey
                + "&DEVICE_KEY=" + keyKeeper.getDeviceID()
                + "&application_key=" + applicationKey
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";
    }

}
