/*
 * Opens a URL inside the app's WebViewActivity when the internet is reachable, and otherwise shows
 * a short toast. A URL without a scheme gets an http prefix. PDF and PowerPoint-style links are
 * then wrapped in Google's online document viewer before being sent as the "DATA" extra, with an
 * optional "TITLE" extra.
 */
package com.jalralor.showcase.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalralor.showcase.extra.browser.WebViewActivity;

public class WebViewHelper {

    private static final String EXTENSION_PDF = "pdf";
    private static final String EXTENSION_PPT = "ppt";
    private static final String EXTENSION_PPS = "pps";

    public static void openWithBrowser(Activity activity, String title, String url) {

        //No Data, do nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }

        //Check that there is an internet connection
        if(InternetHelper.isInternetAccessible(activity)){

            //Build intent
            Intent intent = new Intent(activity, WebViewActivity.class);
            url = checkHttp(url);

            //Check for pdf, pps or ppt
            if(checkExtension(url).toLowerCase().equals(EXTENSION_PDF)
                    || checkExtension(url).toLowerCase().equals(EXTENSION_PPS)
                    || checkExtension(url).toLowerCase().contains(EXTENSION_PPT)){
                url = appendGoogleViewer(url);
            }

            //Add activity data and start
            if(!TextUtils.isEmpty(title)){
                intent.putExtra("TITLE", title);
            }
            intent.putExtra("DATA",url);
            // This flag is needed because the activity is started from the application context,
            // not from the calling activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getApplicationContext().startActivity(intent);
        }
        else {
            Toast.makeText(activity,"Internet is required for this action ", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openWithBrowser(Activity activity, String url) {
        openWithBrowser(activity, null, url);
    }

    private static String appendGoogleViewer(String url) {
        //wrap the document url in the Google Docs viewer
        return "http://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
    }

    private static String checkHttp(String url) {
        if (url.startsWith("https:") || url.startsWith("http:")) {
            return url;
        } else {
            return "http://" + url;
        }
    }

    /**
     * Returns the text after the last dot, so "x.org/file.PDF" gives "PDF". A URL whose path has
     * no dot yields its host tail, such as "org/page".
     */
    private static String checkExtension(String url) {
        String[] urlSplitArray = url.split("\\.");
        return urlSplitArray[urlSplitArray.length - 1];
    }

}
