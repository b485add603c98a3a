/*
 * Loads a list of render objects from a display URL built from three intent keys, shows them in a
 * RecyclerView, and posts the user's edited list back to a submit URL. onCreate sets up the
 * adapter and the network-problem dialog, then starts DownloadJSONFile. That task fetches and
 * parses the JSON on a background thread and hands the list to a callback on the UI thread. When
 * the adapter reports a button click through Click, the list is redrawn and SendDataToColdFusion
 * posts it as a form field. An "OK" reply is parsed again, any SQL elements in it are run on the
 * local database, and the activity finishes; any other outcome shows an error dialog and keeps the
 * screen open.
 */
package com.jalralor.showcase.exhibitor.renderengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.utils.StringHelper;
import com.jalralor.showcase.webservices.Server;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class RenderEngineActivity extends Activity implements RenderAdapter2.ButtonClickListener {

    /**
     * Replaced by the download callback, but Click works from the list the adapter passes in, not
     * from this field.
     */
    List<RenderObject> renderObjectList = new ArrayList<>();
    RenderAdapter2 renderAdapter;

    RecyclerView listView;

    /**
     * loadingDialog cannot be cancelled; SendDataToColdFusion shows it before posting and the
     * Click callback dismisses it.
     */
    AlertDialog loadingDialog;
    AlertDialog errorDialog;
    /**
     * Both its button and cancelling it close the activity, because the screen has nothing to show
     * without downloaded data.
     */
    AlertDialog networkProblemDialog;

    String submitUrl;
    String displayUrl;

    /**
     * Keys from the launching intent; a missing extra leaves null, which is passed as is into both
     * URL builders.
     */
    String masterKey;
    String appointKey;
    String plannerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_render_engine);

        Intent intent = getIntent();
        masterKey = intent.getStringExtra("master_key");
        appointKey = intent.getStringExtra("appoint_key");
        plannerKey = intent.getStringExtra("planner_key");

        // Both URLs are built from the same fixed identifier and the three keys. displayUrl is
        // fetched once here; submitUrl is reused on every Click.
        displayUrl = com.jalralor.showcase.webservices.type.Text.getInstance(this).getRenderEngine("D5CB2B51-4C7E-4977-B8D4-027D9DAABD85", masterKey, appointKey, plannerKey);
        submitUrl = com.jalralor.showcase.webservices.type.Text.getInstance(this).getRenderEngineSend("D5CB2B51-4C7E-4977-B8D4-027D9DAABD85", masterKey, appointKey, plannerKey);
        // Reset before the adapter is created, so the list starts empty until the download
        // returns.
        renderObjectList = new ArrayList<>();


        listView = findViewById(R.id.listView_render);
        renderAdapter = new RenderAdapter2(RenderEngineActivity.this, renderObjectList);
        listView.setAdapter(renderAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(this);
        loadingBuilder.setMessage("Loading");
        loadingBuilder.setCancelable(false);
        loadingDialog = loadingBuilder.create();

        AlertDialog.Builder networkProblemBuilder = new AlertDialog.Builder(this);
        networkProblemBuilder.setMessage("Problem Getting Appointment");
        networkProblemBuilder.setPositiveButton("Try Again Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // Cancelling through the back key also finishes the activity, the same as the button.
        networkProblemBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        networkProblemDialog = networkProblemBuilder.create();

        // processFinish is called from onPostExecute on the UI thread, so it can touch the adapter
        // and dialogs directly.
        DownloadJSONFile downloadJSONFile = new DownloadJSONFile(RenderEngineActivity.this, new DownloadJSONFile.AsyncResponse() {
            @Override
            public void processFinish(List<RenderObject> result) {

                // null means the download or parse failed, and an empty list means the server sent
                // []; both are treated as a problem.
                if (result != null && result.size() != 0) {
                    renderObjectList = result;
                    renderAdapter.updateList(result);
                } else {
                    // Display problem dialog and call finish when show has finished.
                    networkProblemDialog.show();
                }
            }
        });
        // doInBackground reads only strings[0], so only this one URL is used.
        downloadJSONFile.execute(new String[]{displayUrl});
    }

    /**
     * Called by the adapter with the current list. It redraws the list at once, then posts it and
     * handles the reply in the callback below.
     */
    @Override
    public void Click(final List<RenderObject> object) {
        renderAdapter.updateList(object);

        // The task shows loadingDialog in onPreExecute; the callback dismisses it, so the task
        // never hides it itself.
        SendDataToColdFusion sendDataToColdFusion = new SendDataToColdFusion(loadingDialog, object, submitUrl,
                new SendDataToColdFusion.AsyncResponse() {
                    @Override
                    public void processFinish(ResponsesString result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // determine if we encountered an error, finish if no error
                        boolean errorFound = false;
                        try {
                            // A null result, from an IOException in the task, throws
                            // NullPointerException here, and the catch below turns it into the
                            // error dialog. message() is the HTTP reason phrase, so a reply such
                            // as "Not Found" takes the error branch.
                            if (result.getResponseMessage() != null && result.getResponseMessage().equalsIgnoreCase("OK")) {
                                if (result.getResponseBodyString() != null) {
                                    String bodyString = result.getResponseBodyString();
                                    // The body must be a JSON array; any other body throws
                                    // JSONException and goes to the error path.
                                    JSONArray arr = new JSONArray(bodyString);
                                    Type type = new TypeToken<List<RenderObject>>() {
                                    }.getType();
                                    GsonBuilder builder = new GsonBuilder();
                                    // Non-numeric integer fields become 0 through
                                    // RenderEngineIntegerDeserializer instead of failing the
                                    // parse.
                                    builder.registerTypeAdapter(Integer.class, new RenderEngineIntegerDeserializer());
                                    Gson gson = builder.create();
                                    final List<RenderObject> json;
                                    json = gson.fromJson(arr.toString(), type);

                                    // SQL statements run in tree order, each rewritten by
                                    // StringHelper.addDatabaseName before execSQL.
                                    List<Element> sqlElements = RenderEngineUtil.findElementByType("SQL", json);
                                    if (sqlElements != null && sqlElements.size() > 0) {
                                        for (Element element : sqlElements) {
                                            String sql = element.getValue();
                                            if (TextUtils.isEmpty(sql)) {
                                                // An empty value ends the callback here. The
                                                // remaining statements are not run, finish is not
                                                // called and no error dialog is shown.
                                                return;
                                            }
                                            executeSQLStatement(sql);
                                        }
                                    }
                                }
                                // Reached for any "OK" reply, even one with a null body.
                                finish();
                            } else {
                                errorFound = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorFound = true;
                        }
                        if (errorFound) {
                            displayErrorDialogWith("Error");
                        }
                    }
                });
        sendDataToColdFusion.execute();
    }

    /**
     * An SQLException from execSQL propagates into the try in Click's callback, which shows the
     * error dialog.
     */
    private void executeSQLStatement(String sql) {
        String fixedSQL = StringHelper.addDatabaseName(sql);
        DatabaseHelper.getInstance(getApplicationContext()).getWritableDatabase().execSQL(fixedSQL);
    }

    /**
     * Builds a new dialog on each call and stores it in errorDialog. Its button only dismisses it,
     * so the user stays on the list and can submit again.
     */
    private void displayErrorDialogWith(String message) {
        AlertDialog.Builder errorBuilder;
        errorBuilder = new AlertDialog.Builder(RenderEngineActivity.this);
        errorBuilder.setMessage(message);
        errorBuilder.setCancelable(false);
        errorBuilder.setPositiveButton("Try Again Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorDialog = errorBuilder.create();
        errorDialog.show();
    }

    /**
     * The task holds the activity only through a WeakReference, so it does not keep the activity
     * alive.
     */
    private static class DownloadJSONFile extends AsyncTask<String, Integer, List<RenderObject>> {

        private WeakReference<Activity> activityWeakReference = null;
        /**
         * Set in the constructor on the UI thread. onPreExecute and onPostExecute also run on that
         * thread, so get() returns the same bar there; a get() in doInBackground would return
         * null.
         */
        private final ThreadLocal<ProgressBar> progressBar = new ThreadLocal<>();
        private DownloadJSONFile.AsyncResponse delegate = null;

        interface AsyncResponse {
            void processFinish(List<RenderObject> result);
        }

        private DownloadJSONFile(Activity activity, DownloadJSONFile.AsyncResponse asyncResponse) {
            this.activityWeakReference = new WeakReference<>(activity);
            // Requires the activity to be alive and its layout to contain
            // progressBarRenderingEngine at construction time.
            this.progressBar.set((ProgressBar) activityWeakReference.get().findViewById(R.id.progressBarRenderingEngine));
            this.delegate = asyncResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressBar.get().setVisibility(View.VISIBLE);
        }

        @Override
        protected List<RenderObject> doInBackground(String... strings) {
            Server server = new Server();
            try {
                // The returned text must be a JSON array; any failure here or in parsing is caught
                // below and yields null.
                String string = server.run(strings[0]);

                JSONArray arr = new JSONArray(string);
                Type type = new TypeToken<List<RenderObject>>() {
                }.getType();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Integer.class, new RenderEngineIntegerDeserializer());
                Gson gson = builder.create();
                final List<RenderObject> json;
                json = gson.fromJson(arr.toString(), type);

                // A null parse result becomes an empty list; the callback treats empty and null
                // the same way.
                return json == null ? new ArrayList<RenderObject>() : json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(List<RenderObject> result) {
            // The bar is hidden whether the download succeeded or not.
            this.progressBar.get().setVisibility(View.GONE);
            delegate.processFinish(result);
        }
    }

    /**
     * Pairs the HTTP reason phrase with the full body text of a reply.
     */
    private static class ResponsesString {
        String responseMessage = "";
        String responseBodyString = "";

        ResponsesString(String responseMessage, String responseBodyString) {
            this.responseMessage = responseMessage;
            this.responseBodyString = responseBodyString;
        }

        String getResponseMessage() {
            return this.responseMessage;
        }

        String getResponseBodyString() {
            return this.responseBodyString;
        }
    }

    /**
     * execute() is called without arguments; the URL and list come from the constructor.
     */
    private static class SendDataToColdFusion extends AsyncTask<String, Void, ResponsesString> {
        AlertDialog alertDialog;
        List<RenderObject> renderObjectsList;
        String sentUrl;

        private AsyncResponse delegate = null;

        SendDataToColdFusion(AlertDialog alertDialog, List<RenderObject> objectList, String url, AsyncResponse asyncResponse) {
            this.alertDialog = alertDialog;
            this.renderObjectsList = objectList;
            this.sentUrl = url;
            this.delegate = asyncResponse;
        }

        interface AsyncResponse {
            void processFinish(ResponsesString result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.alertDialog != null) {
                this.alertDialog.show();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        protected ResponsesString doInBackground(String... uri) {
            Gson gson = new Gson();
            // Serialises with a plain Gson; the Integer deserializer only affects reading.
            String json = gson.toJson(renderObjectsList);

            // Allows 15 s to connect and write and 30 s to read; a timeout throws IOException,
            // which yields a null result.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            // Sent form-encoded as the single field "json".
            RequestBody formBody = new FormBody.Builder()
                    .add("json", json)
                    .build();

            Request request = new Request.Builder()
                    .url(sentUrl)
                    .post(formBody)
                    .build();

            ResponsesString responses;
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status does not throw here; it is caught later by the "OK" check on
                // message().
                responses = new ResponsesString(response.message(), response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
                responses = null;
            }
            return responses;
        }

        @Override
        protected void onPostExecute(ResponsesString result) {
            super.onPostExecute(result);
            delegate.processFinish(result);
        }

    }
}
