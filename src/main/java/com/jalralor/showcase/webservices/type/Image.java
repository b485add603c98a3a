/*
 * Most URLs are the cached base plus a get_image, get_crm_photo, get_file, barcode or user_photo
 * method and query parameters; the image_type parameter chooses the kind of image. Sponsor and
 * exhibitor logos instead sit under '/logos/' on the stored SHOW_PUBLIC_URL. Show and user keys
 * are read from KeyKeeper on each call, unless a method takes them as arguments. Values are joined
 * without URL-encoding, and an unset base or public URL appears in the result as the text 'null'.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.WebServices;

import java.util.regex.Pattern;

/**
 * Builds image URLs. Unlike the other builders, the web-services base is held in a field and
 * re-read on each getInstance call.
 */
public class Image {

    private static final String GET_IMAGE = "get_image";
    private static final String GET_CRM_PHOTO = "get_crm_photo";
    private static final String GET_FILE = "get_file";
    private static final String USER_PHOTO = "user_photo";
    private static final String BARCODE = "barcode";
    private static Image instance;
    /**
     * Set only by the constructor, so it stays the first caller's context.
     */
    private static Context applicationContext;
    private String webServer;
    private SharedPreferences sharedPreferences;

    private Image(Context context) {
        applicationContext = context;
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        // Also re-read on each getInstance call, so a base set or changed later is picked up.
        webServer = WebServices.getInstance(applicationContext).getWebServices();
    }

    public static synchronized Image getInstance(Context context) {
        if (instance == null) {
            instance = new Image(context);
        }
        // Refreshes the base from the static context, not from the argument. A caller that keeps
        // the returned instance sees the base from the last getInstance call, not any later
        // change.
        instance.webServer = WebServices.getInstance(applicationContext).getWebServices();
        return instance;
    }

    /**
     * Takes the show key as an argument instead of reading it from KeyKeeper, so it can point at
     * any show's icon.
     */
    public String getShowThumbnail(String showKey){
        return webServer + GET_IMAGE + "&show_key=" + showKey + "&image_type=show_icon";
    }

    public String getShowSplashImage(String linkKey) {
        return webServer + GET_IMAGE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&link_key=" + linkKey
                + "&image_type=show_splash_image";
    }

    public String getSponsorLogo(String logoFile) {
        return sharedPreferences.getString("SHOW_PUBLIC_URL", null)
                + "/logos/"
                + logoFile;
    }

    public String getCrmImage(String userKey) {
        return webServer + GET_CRM_PHOTO
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&photo_size=big"
                + "&user_key=" + userKey;
    }

    public String getLocalPlaceImage(String fileKey) {
        return webServer + GET_FILE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey()
                + "&file_key=" + fileKey
                + "&file_type=local_places_image";
    }

    public String getBannerImage(String linkKey){
        return webServer + GET_IMAGE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&link_key=" + linkKey
                + "&image_type=banner";

    }

    public String getHomeMenuIconImageUrl(String linkKey) {
        return webServer + GET_IMAGE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&image_type=menu_icon"
                + "&link_key=" + linkKey;
    }

    public String getSessionSponsorLogo(String linkKey) {
        return webServer + GET_IMAGE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&link_key=" + linkKey
                + "&image_type=session_sponsor_logo";
    }

    public String getFloorPlanBase(String linkKey) {
        return webServer + GET_IMAGE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&link_key=" + linkKey
                + "&image_type=map_background";
    }

    public String getExhibitorImage(String fileName, String exhibitorKey) {

        // Strips '-', ':' and spaces, keeps the part before the first '.', and wraps it: 'Logo-A
        // 1.png' with key '42' becomes 'LOGO_42_LogoA1_BIG_HD.GIF'. Pattern.quote is needed
        // because split takes a regex, where a bare '.' would match every character. A name that
        // is empty or starts with '.' gives 'LOGO_42__BIG_HD.GIF'.
        fileName = "LOGO_" + exhibitorKey + "_" + fileName.replace("-", "").replace(":", "").replace(" ", "").split(Pattern.quote("."))[0] + "_BIG_HD.GIF";
        return sharedPreferences.getString("SHOW_PUBLIC_URL", null)
                + "/logos/"
                + fileName;
    }

    /**
     * Both keys come from KeyKeeper, so the barcode is for the show and user it holds at call
     * time.
     */
    public String getPlannerBarcode(){
      return   webServer + BARCODE
                + "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey()
                + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey();
    }

    /**
     * Uses upper-case USER_KEY and CLIENT_KEY alongside lower-case show_key. It also adds the
     * version pair, which most other URLs here lack.
     */
    public String getUploadProfilePic(String showKey, String userKey){
        return webServer + USER_PHOTO
                + "&show_key=" + showKey
                + "&USER_KEY=" + userKey
                + "&CLIENT_KEY=" + KeyKeeper.getInstance(applicationContext).getClientKey()
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";

    }

    /**
     * Differs from getHotSpotImage only in its image_type: hotspot_image_mouseover instead of
     * hotspot_icon.
     */
    public String getHotSpotImageDetail(String showKey, String linkKey){

        return webServer + GET_IMAGE
                + "&show_key=" + showKey
                + "&link_key=" + linkKey
                + "&image_type=hotspot_image_mouseover"
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";
    }
    public String getHotSpotImage(String showKey,String linkKey){

        return webServer + GET_IMAGE
                + "&show_key=" + showKey
                + "&link_key=" + linkKey
                + "&image_type=hotspot_icon"
                + "&CODE_VERSION=1.0"
                + "&DB_VERSION=1.1";
    }

}
