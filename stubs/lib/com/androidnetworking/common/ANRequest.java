// Stand-in for Fast Android Networking (not served): a GET run by OkHttp on a worker thread, its
// outcome handed to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final OkHttpClient client;
    private final String url;

    ANRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        });
    }

    public static class GetRequestBuilder {
        private final OkHttpClient client;
        private final String url;

        public GetRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            // The priority is ignored in this stub; the library orders its queued requests by it.
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client, url);
        }
    }
}
