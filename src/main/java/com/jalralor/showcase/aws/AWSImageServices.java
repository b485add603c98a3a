/*
 * Downloads feed images one at a time on a single background thread into the app's cache, then
 * reports on the main thread to the callback that was registered when the download was asked for.
 * getInstance creates the one shared instance and swaps in the caller's callback;
 * setFileToDownload keeps a copy of that callback, numbers the transfer and queues the work. The
 * row view and its position are carried along untouched, so the list can match each result to its
 * row.
 */
package com.jalralor.showcase.aws;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Fetches the images of feed messages into the cache folder and tells the list when one is
 * there, for the row at the given position.
 */
public class AWSImageServices {

    public interface TransferCallbackIntoRecyclerView {
        void onTransferSuccessful(File file, View imageView, int position);

        void onTransferFailed(int transferId, Exception e, View imageView, int position);
    }

    /**
     * Shared by all screens; created on the first getInstance and kept for the life of the
     * process.
     */
    private static AWSImageServices instance;
    /**
     * One worker thread, so downloads run in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    private TransferCallbackIntoRecyclerView callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int transfers;

    private AWSImageServices(Context context) {
        // Always keeps the application context, never the activity, because the instance outlives
        // screens.
        this.context = context.getApplicationContext();
    }

    public static synchronized AWSImageServices getInstance(Context context, TransferCallbackIntoRecyclerView callback) {
        if (instance == null) instance = new AWSImageServices(context);
        // Each call replaces the callback; downloads already queued still report to the callback
        // they captured.
        instance.callback = callback;
        return instance;
    }

    public void setFileToDownload(final String messageKey, final View imageView, final int position) {
        final TransferCallbackIntoRecyclerView target = callback;
        final int transferId = ++transfers;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Named by message key, so a second download of the same message overwrites the
                // cached file.
                final File file = new File(context.getCacheDir(), "feed_" + messageKey + ".jpg");
                Exception failure = null;
                try (Response response = AWS.initializeAuthenticatedClient().newCall(new Request.Builder().url(AWS.getImageURL(messageKey)).build()).execute()) {
                    // Any status outside 2xx counts as a failure; a 404 is reported as "HTTP 404".
                    if (!response.isSuccessful()) throw new Exception("HTTP " + response.code());
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                } catch (Exception e) {
                    failure = e;
                }
                final Exception error = failure;
                // Callbacks touch views, so they are posted to the main looper.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) target.onTransferSuccessful(file, imageView, position);
                        else target.onTransferFailed(transferId, error, imageView, position);
                    }
                });
            }
        });
    }
}
