/*
 * Builds directory paths for client, user and show data under the app's internal files directory,
 * and stores each path in the shared "GLOBAL" preferences under its own key. Every setter creates
 * its directory if it is missing before saving the path. User and show folders sit one level below
 * the current client folder. When no client folder is stored, setFolder first creates one from the
 * client key held by KeyKeeper. Static helpers remove directory contents.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.text.TextUtils;

import com.jalralor.showcase.utils.Formatter;

import java.io.File;

public class Folder {

    // Shared preferences folder names
    private static final String DEFAULT_USER_DATABASE_FOLDER = "DEFAULT_USER_DATABASE_FOLDER";
    private static final String CURRENT_USER_DATABASE_FOLDER = "CURRENT_USER_DATABASE_FOLDER";
    private static final String CURRENT_SHOW_DATABASE_FOLDER = "CURRENT_SHOW_DATABASE_FOLDER";
    private static final String CURRENT_CLIENT_DATABASE_FOLDER = "CURRENT_CLIENT_DATABASE_FOLDER";
    private static final String TEMP_USER_DATABASE_FOLDER = "TEMP_USER_DATABASE_FOLDER";

    // Declare
    private static Context   applicationContext;
    private static Folder instance;


    private Folder(final Context applicationContext) {
        Folder.applicationContext = applicationContext;
    }

    // Getters/Setters
    public static synchronized Folder getInstance(final Context applicationContext) {
        if (instance == null) {
            instance = new Folder(applicationContext);
        }
        return instance;
    }


    public String getDefaultUserFolder() {
        return applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString(DEFAULT_USER_DATABASE_FOLDER, null);
    }

    public void setDefaultUserFolder(final String folder) {
        setFolder(folder, DEFAULT_USER_DATABASE_FOLDER);
    }

    public String getCurrentUserFolder() {
        return applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString(CURRENT_USER_DATABASE_FOLDER, null);
    }

    public void setCurrentUserFolder(final String folder) {
        setFolder(folder, CURRENT_USER_DATABASE_FOLDER);
    }

    public void setTempUserFolder(final String folder) {
        setFolder(folder, TEMP_USER_DATABASE_FOLDER);
    }

    public String getTempUserFolder() {
        return applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString(TEMP_USER_DATABASE_FOLDER, null);
    }

    public String getCurrentShowFolder() {
        return applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString(CURRENT_SHOW_DATABASE_FOLDER, null);
    }

    public void setCurrentShowFolder(final String folder) {
        setFolder(folder, CURRENT_SHOW_DATABASE_FOLDER);
    }

    /**
     * Computes filesDir/<stripped client key>/<stripped show key> from the given keys only,
     * without creating anything or reading the stored current client folder.
     */
    public String findShowFolderById(final String clientKey, final String showKey) {
        String temp = applicationContext.getFilesDir() + "/" + Formatter.strippedKeyID(clientKey);
        return temp + "/" + Formatter.strippedKeyID(showKey);
    }

    private void setClientFolder(final String clientKey, final String SHARED_PREFERENCES_KEY) {
        String temp = applicationContext.getFilesDir() + "/" + Formatter.strippedKeyID(clientKey);
        File f = new File(temp);
        if (!f.exists()) {
            f.mkdirs();
        }
        applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putString(SHARED_PREFERENCES_KEY, temp).apply();
    }

    private void setFolder(final String key, final String SHARED_PREFERENCES_KEY) {
        // Make sure we have a client folder path
        if (TextUtils.isEmpty(getCurrentClientFolder())) {
            setClientFolder(KeyKeeper.getInstance(applicationContext).getClientKey());
        }
        // The child path is built from the current client folder, so changing the client folder
        // later leaves already stored child paths unchanged.
        String temp = getCurrentClientFolder() + "/" + Formatter.strippedKeyID(key);
        File f = new File(temp);
        if (!f.exists()) {
            f.mkdirs();
        }
        applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putString(SHARED_PREFERENCES_KEY, temp).apply();
    }

    public void setClientFolder(final String clientKey) {
        setClientFolder(clientKey, CURRENT_CLIENT_DATABASE_FOLDER);
    }

    public String getCurrentClientFolder() {
        return applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString(CURRENT_CLIENT_DATABASE_FOLDER, null);
    }

    // Folder deletion
    public static void folderDeletion(final String apathfile) {
        File obj_Dir = new File(apathfile);
        if (obj_Dir.isDirectory()) {
            for (String myFile : obj_Dir.list()) {
                File file = new File(obj_Dir, myFile);
                file.delete();
            }
        }
    }

    /**
     * Works depth-first because File.delete only removes empty directories, so children must go
     * before their parent. The first failed deletion stops the walk and returns false, leaving the
     * rest in place; a plain file is deleted directly.
     */
    public static boolean deleteDir(final File dir) {
        if (dir.isDirectory()) {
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
