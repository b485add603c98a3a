/*
 * Compile-time configuration for the app: the initial web-service address, version strings, title
 * and client key.
 */
package com.jalralor.showcase;

import android.text.TextUtils;

public class Defines {

    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    public static final String INITIAL_WEB_SERVICES = "https://www.eventservice.example/webservices/mobile/mobile_services_ios7.cfc?method=client_server&CODE_VERSION=1.0&DB_VERSION=1.1&client_key=";
    public static final String CODE_VERSION_VALUE = "1.0";
    public static final String APP_TITLE = "CampusInsight";
    public static final String DB_VERSION_VALUE = "1.1";
    public static final String CLIENT_KEY_VALUE = "YOUR_CLIENT_KEY";

    /**
     * True when the client key is non-empty after trimming, so a key made only of spaces counts as
     * absent.
     */
    public static boolean isClientApps() {
        return !TextUtils.isEmpty(Defines.CLIENT_KEY_VALUE.trim());
    }
}
