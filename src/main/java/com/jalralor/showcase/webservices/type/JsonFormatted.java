/*
 * Builds one URL: the show_level_images request on the web-services base for the current show key,
 * with imagetype=show and the fixed version pair.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.WebServices;

public class JsonFormatted {

    private static final String SHOW_LEVEL_IMAGES = "show_level_images";
    private static JsonFormatted instance;
    private static Context applicationContext;

    private SharedPreferences sharedPreferences;
    private KeyKeeper keyKeeper;

    private JsonFormatted(Context context) {
        applicationContext = context;
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        keyKeeper = KeyKeeper.getInstance(applicationContext);
    }

    /**
     * The first context given is kept; later ones are ignored.
     */
    public static synchronized JsonFormatted getInstance(Context context) {
        if (instance == null) {
            instance = new JsonFormatted(context);
        }
        return instance;
    }

    /**
     * The parameter name here is 'imagetype' with no underscore, unlike 'image_type' in Image. The
     * show key is read from the KeyKeeper kept since first construction.
     */
    public String getShowLevelSplashImageList() {
        return WebServices.getInstance(applicationContext).getWebServices()
                + SHOW_LEVEL_IMAGES
                + "&show_key=" + keyKeeper.getShowKey()
                + "&imagetype=show"
                +"&CODE_VERSION=1.0"
                +"&DB_VERSION=1.1";
    }

}
