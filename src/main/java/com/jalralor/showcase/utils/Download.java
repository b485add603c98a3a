package com.jalralor.showcase.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the server's zip files (databases, images) and unpacks them.
 */
public class Download {

    private static final String TAG = "Download";

    /**
     * Saves what the url serves as folder/zipFileName, unpacks its entries into folder and
     * returns the path of the unpacked item named targetName; null when the download fails, the
     * reply is no zip or the zip does not hold that item.
     */
    public static String downloadFile(String url, File folder, String zipFileName, String targetName) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        File zip = new File(folder, zipFileName);
        try {
            folder.mkdirs();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) return null;
                try (BufferedSink sink = Okio.buffer(Okio.sink(zip))) {
                    sink.writeAll(response.body().source());
                }
            }
            unzip(zip, folder);
        } catch (Exception e) {
            Log.e(TAG, "download of " + zipFileName + " failed", e);
            return null;
        }
        File target = new File(folder, targetName);
        return target.exists() ? target.getAbsolutePath() : null;
    }

    private static void unzip(File zip, File folder) throws Exception {
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(folder, entry.getName());
                String root = folder.getCanonicalPath();
                String path = file.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new SecurityException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
                }
            }
        }
    }
}
