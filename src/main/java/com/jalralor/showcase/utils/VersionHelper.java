/*
 * Stores the installed version code in the private "GLOBAL" preferences file, checks it against
 * the minimum_version integer resource, and can wipe the app's stored data. An absent code reads
 * as 0, which isFirstTimeInstalled treats as a fresh install and isInstalledVersionRetired
 * compares like any other code. hardRefresh deletes files first and then clears the preferences.
 */
package com.jalralor.showcase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalralor.showcase.R;

import java.io.File;

public class VersionHelper {

    private static final String TAG = VersionHelper.class.getSimpleName();
    public static final String INSTALLED_VERSION = "INSTALLED_VERSION";
    public static final String APP_VERSION = "APP_VERSION";

    private SharedPreferences sharedPreferences;
    private Context context;

    public VersionHelper(Context context) {
        this.context = context;
        this.sharedPreferences = this.context.getSharedPreferences("GLOBAL", 0);
    }

    public int getInstalledVersionCode() {
       return sharedPreferences.getInt(INSTALLED_VERSION, 0);
    }

    public void setInstalledVersionCode(int versionCode) {
        sharedPreferences.edit().putInt(INSTALLED_VERSION, versionCode).apply();
    }

    public boolean isFirstTimeInstalled() {
        Log.d(TAG, "This is First Time Installed");
        return sharedPreferences.getInt(INSTALLED_VERSION, 0) == 0;
    }

    public boolean isInstalledVersionRetired() {
        // Example: a stored 3 with minimum_version 5 gives 3 < 5, so it is retired. With nothing
        // stored, 0 is compared, so the result is retired whenever the minimum is above 0.
        return sharedPreferences.getInt(INSTALLED_VERSION, 0) < context.getResources().getInteger(R.integer.minimum_version);
    }

    public void hardRefresh() {
        clearApplicationData();
        // The preferences are cleared after the file wipe, so afterwards the installed code reads
        // as 0 and isFirstTimeInstalled returns true.
        clearSharedPreferences();
    }

    private void clearSharedPreferences() {
        sharedPreferences.edit().clear().apply();
    }

    private void clearApplicationData() {
        File cache = context.getCacheDir();
        // The cache directory's parent is the app's own data directory. Every entry in it except
        // "lib" is removed recursively.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i(TAG, "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes depth first, children before their directory, and returns false at the first child
     * that fails. Plain files go straight to delete.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
