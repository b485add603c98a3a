package com.jalralor.showcase.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.jalralor.showcase.extra.documentdownload.DownloadDocAsyncTask;
import com.jalralor.showcase.obj.Doc;
import com.jalralor.showcase.webservices.type.Document;

import java.io.File;

/**
 * Downloads a document row of a detail screen to the Downloads folder and opens it.
 */
public class DetailDoc {

    public static void downloadMyDoc(Doc doc, Activity activity) {
        Document document = Document.getInstance(activity.getApplicationContext());
        // Answers to file questions and session handouts are served under different keys.
        String url = doc.isFromSurveyQuestion()
                ? document.getSessionAnswerDocumentUrl(doc.getDocKeyId())
                : document.getSessionDocumentUrl(doc.getDocKeyId());
        String extension = StringHelper.getExtension(doc.getDocTitle());
        if (TextUtils.isEmpty(extension)) extension = StringHelper.getExtension(doc.getDocDescription());
        String name = doc.getDocKeyId() + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        new DownloadDocAsyncTask(activity, url, file, false, doc.getDocKeyId()).execute();
    }
}
