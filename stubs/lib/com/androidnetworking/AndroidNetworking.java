// Stand-in for Fast Android Networking (com.androidnetworking, not served): the GET call the app
// makes, handed on to OkHttp, which does the work.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    static OkHttpClient client;

    public static synchronized void initialize(Context context) {
        // The context is ignored in this stub; one default OkHttpClient serves every request.
        if (client == null) client = new OkHttpClient();
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        initialize(null);
        return new ANRequest.GetRequestBuilder(client, url);
    }
}
