/*
 * Sends blocking HTTP requests through OkHttp and returns the response body as text: a plain GET,
 * a form POST with one caller-encoded field, an email POST and a statement POST, the last two to
 * URLs supplied by Text. Each of these request methods first replaces the shared client field with
 * a new client using a 10-second connect timeout and a 30-second read timeout, so no client is
 * reused across calls. Separately, checkTlsAndInitializeApp stores a callback and reports through
 * it whether the TLS provider is ready. Below API 21 it installs the provider through Google Play
 * services.
 */
package com.jalralor.showcase.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.webservices.type.Text;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Server {

    /**
     * Kept in a field so the asynchronous install listener can reach it once installation
     * finishes; each check call overwrites it.
     */
    TlsCheckCallback mTlsCheckCallback;

    OkHttpClient client = new OkHttpClient();

    public Server() {
    }

    public static void main(String[] args) throws IOException {
    }

    /**
     * Issues a GET and returns the whole body as a string. execute() blocks the calling thread,
     * and the status code is not checked, so the body of an error response comes back the same
     * way.
     */
    public String run(String url) throws IOException {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Posts one form field. addEncoded keeps any percent-escapes already in identifier and var, so
     * the caller passes pre-encoded text, unlike the add() fields in the methods below.
     */
    public String run(String url, String identifier, String var) throws IOException {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .addEncoded(identifier, var)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();

        ResponseBody responseBody = response.body();

        // Returned unchanged when reading the body throws, so a read failure looks like an empty
        // reply. Connection failures still throw from execute() above.
        String returnString = "";

        try {
            returnString = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseBody != null) responseBody.close();
        }

        return returnString;
    }

    public String sendEmail(Context context, String masterKey, String type, String message) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add("code_version", "1.0")
                .add("db_version", "1.1")
                .add("master_key", masterKey)
                .add("type", type)
                .add("message", message)
                .build();

        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(Text.getInstance(context).getSendMail())
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();

        return response.body().string();
    }


    /**
     * Never throws. It returns the body text when it is non-empty, and null for an empty body or
     * for any exception, including a connection failure or a timeout.
     */
    public String cloudCommunicate(Context context,String dataString){
        ResponseBody responseBody = null;
        try {

            RequestBody formBody = new FormBody.Builder()
                    .add("code_version", "1.0")
                    .add("db_version", "1.1")
                    .add("statement", dataString)
                    .build();

            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(Text.getInstance(context).cloudCommunication())
                    .post(formBody)
                    .build();

            Response response = client.newCall(request).execute();


            responseBody = response.body();
            String returnString = responseBody.string();

            if (!TextUtils.isEmpty(returnString)) {

                ResponseBody responseBody1 = response.body();
                if (responseBody1 != null) return returnString;

            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseBody != null) responseBody.close();
        }

        return null;
    }


    /**
     * On API 21 and above the callback fires at once, on the calling thread. Below that,
     * installIfNeededAsync reports later through the listener. If that call itself throws, the
     * trace is printed and neither callback method runs, so a caller waiting on it gets no signal.
     */
    public void checkTlsAndInitializeApp(Context context, Server.TlsCheckCallback tlsCheckCallback) {
        mTlsCheckCallback = tlsCheckCallback;
        if (android.os.Build.VERSION.SDK_INT < 21) {
            try {
                ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
                    @Override
                    public void onProviderInstalled() {
                        Log.d("TLS Installed","TLS Installed");
                        mTlsCheckCallback.onTlsProviderInstalled();
                    }

                    @Override
                    public void onProviderInstallFailed(int i, Intent intent) {
                        Log.d("TLS Installed","TLS failed to install");
                        mTlsCheckCallback.onTlsProviderInstallFailed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTlsCheckCallback.onTlsProviderInstalled();
        }
    }


    public interface TlsCheckCallback {
        void onTlsProviderInstalled();

        void onTlsProviderInstallFailed();
    }
}
