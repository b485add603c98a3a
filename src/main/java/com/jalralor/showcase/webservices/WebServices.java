/*
 * Keeps the web-services base and a server value in the shared 'GLOBAL' preferences, behind a
 * single lazily created instance from which the URL builders read the base.
 */
package com.jalralor.showcase.webservices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("StaticFieldLeak")
public class WebServices {

    private static final String WEB_SERVICES = "WEB_SERVICES";
    private static final String PUBLIC = "PUBLIC";
    private static final String SERVER = "SERVER";

    private static WebServices instance;

    private SharedPreferences sharedPreferences;

    private WebServices(Context context) {
        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; the context passed in later calls is ignored.
     */
    public static synchronized WebServices getInstance(Context context) {
        if (instance == null) {
            instance = new WebServices(context);
        }
        return instance;
    }

    /**
     * Web services
     **/

    public String getWebServices() {
        // Null until setWebServices has stored a value; until then, the builders concatenate it as
        // the text 'null'.
        return sharedPreferences.getString(WEB_SERVICES, null);
    }

    public void setWebServices(String webServices) {
        sharedPreferences.edit().putString(WEB_SERVICES, webServices).apply();
    }

    public void setSever(String server) {
        sharedPreferences.edit().putString(SERVER, server).apply();
    }
    public String getServer() {
        return sharedPreferences.getString(SERVER, null);
    }

}
