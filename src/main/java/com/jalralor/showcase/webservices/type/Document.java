/*
 * Builds download URLs for documents. A map PDF is fetched with a get_file request on the
 * web-services base, and session handouts and answers use two profile.cfm download links on the
 * stored SHOW_PUBLIC_URL.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.WebServices;

public class Document {

    private static final String GET_FILE = "get_file";
    private static Document instance;
    private static Context applicationContext;

    private SharedPreferences sharedPreferences;
    private KeyKeeper keyKeeper;

    private Document(Context context) {
        applicationContext = context;
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        keyKeeper = KeyKeeper.getInstance(context);
    }

    public static synchronized Document getInstance(Context context) {
        if (instance == null) {
            instance = new Document(context);
        }
        return instance;
    }

    /**
     * The show and user keys come from KeyKeeper at each call, and values are joined without
     * URL-encoding. For example, fileKey 'F' gives base +
     * 'get_file&show_key=…&user_key=…&file_key=F&file_type=map_pdf'.
     */
    public String getDocumentUrl(String fileKey) {
        return WebServices.getInstance(applicationContext).getWebServices() + GET_FILE
                + "&show_key=" + keyKeeper.getShowKey()
                + "&user_key=" + keyKeeper.getUserKey()
                + "&file_key=" + fileKey
                + "&file_type=map_pdf";
    }

    public String getSessionDocumentUrl(String handoutKey) {
        // If no SHOW_PUBLIC_URL is stored, the result starts with the text 'null'.
        return sharedPreferences.getString("SHOW_PUBLIC_URL", null)
                + "/profile.cfm?profile_name=download&handout_key=" + handoutKey + "&xtemplate";
    }

    public String getSessionAnswerDocumentUrl(String answerKey) {
        return sharedPreferences.getString("SHOW_PUBLIC_URL", null)
                + "/profile.cfm?profile_name=download&answer_key=" + answerKey + "&xtemplate";
    }
}
