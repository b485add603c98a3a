/*
 * Downloads one document over HTTP on a background thread while a progress dialog is shown, then
 * opens it with a chooser of viewer apps. The constructors capture the URL, target File and key,
 * either directly or from a DocumentDownload. onPreExecute shows the dialog on the UI thread,
 * doInBackground streams the response into fileLocation with OkHttp, and onPostExecute dismisses
 * the dialog and either opens the file through a FileProvider URI or shows an error toast.
 */
package com.jalralor.showcase.extra.documentdownload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jalralor.showcase.User;
import com.jalralor.showcase.obj.DocumentDownload;
import com.jalralor.showcase.utils.InternetHelper;

import java.io.File;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class DownloadDocAsyncTask extends AsyncTask<String, String, Boolean> {
    private File fileLocation;
    private ProgressDialog progressDialog;
    private Activity activity;
    private Context context;
    private String url;
    private boolean addToMyDoc;
    private String docKey;
    private int subtype = 1;

    public DownloadDocAsyncTask(Activity activity, String url, File fileLocation, boolean addToMyDoc, String docKey) {
        this.url = url;
        this.fileLocation = fileLocation;
        this.activity = activity;
        // The application context is kept for creating User after the download; the activity is
        // needed for the dialog, the toast and starting the chooser.
        context = activity.getApplicationContext();
        this.addToMyDoc = addToMyDoc;
        this.docKey = docKey;
    }

    public DownloadDocAsyncTask(Activity activity, DocumentDownload documentDownload, boolean addToMyDoc) {
        // The path must not be null, because new File(null) throws; the list fragment checks this
        // before creating the task.
        this(activity, documentDownload.getDocsUrl(), new File(documentDownload.getDocsFilePath()), addToMyDoc, documentDownload.getDocsKey());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading Document");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... aurl) {
        // An existing file counts as success without checking its contents; a failed download
        // removes its file so it is fetched again next time.
        if (fileLocation.exists()) {
            return true;
        }
        ResponseBody body = null;
        try {
            OkHttpClient client = new OkHttpClient();

            // The URL passes through InternetHelper.getFinalUrl before parsing; a malformed result
            // throws and is reported as failure.
            String finalUrl = InternetHelper.getFinalUrl(url);
            URL urlObj = new URL(finalUrl);

            Request request = new Request.Builder()
                    .url(urlObj)
                    .build();
            // An error HTTP status is reported as failure and nothing is written to the file.
            Response response = client.newCall(request).execute();
            // The body is taken before the status check, so the finally block closes it on error
            // responses too.
            body = response.body();
            if (!response.isSuccessful()) {
                return false;
            }
            BufferedSink sink = Okio.buffer(Okio.sink(fileLocation));
            // The sink is always closed; if writing throws, the partial file is deleted below.
            try {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // Deleting removes a partially written file, so the exists() check does not later
            // treat it as a finished download.
            fileLocation.delete();
        } finally {
            if (body != null) {
                body.close();
            }
        }

        // Reached only after an exception.
        return false;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        progressDialog.setMessage("downloading.....");
        // progress[0] must be a decimal integer string, or parseInt throws NumberFormatException
        // on the UI thread.
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        progressDialog.dismiss();
        if (isSuccess) {
            User user = new User(context);
            user.isLoggedIn();
            openDoc();
        } else {
            Toast.makeText(activity, "Error Occur During Downloading... \nRetry again later.", Toast.LENGTH_LONG).show();
        }

    }

    private void openDoc() {
        // get the mime type from the downloaded file's extension
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(fileLocation).toString());
        String fileTypeFromUrl = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // Downloads file, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.jalralor.CAMPUSMGMT.provider", fileLocation);

        intent.setDataAndType(uri, fileTypeFromUrl);
        // The read grant lets the chosen app open the content URI; NEW_TASK starts the viewer in
        // its own task.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent chooserIntent = Intent.createChooser(intent, "Choose an application to open with:");
        activity.startActivity(chooserIntent);
    }
}
