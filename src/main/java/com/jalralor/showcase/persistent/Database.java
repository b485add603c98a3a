/*
 * Keeps the names of the current user, current show and default user databases in the shared
 * "GLOBAL" preferences file, through one lazily created instance so every caller uses the same
 * three keys. Each getter returns null until its setter has run. Each setter writes with apply, so
 * the new name is readable at once while the disk write happens in the background.
 */
package com.jalralor.showcase.persistent;

import android.content.Context;
import android.content.SharedPreferences;

public class Database {

    // database names
    public static final String SHOW_DB_NAME = "eshowMainDBiOS7.sqlite";

    private static final String USER_DB         = "USER_DB";
    private static final String SHOW_DB         = "SHOW_DB";
    private static final String DEFAULT_USER_DB = "DEFAULT_USER_DB";

    // Declare
    private static Database        instance;
    private SharedPreferences      sharedPreferences;

    /**
     * Only the context passed on the first getInstance call is used; contexts passed on later
     * calls are ignored.
     */
    private Database(final Context applicationContext) {
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    // Getters/Setters
    public static synchronized Database getInstance(final Context applicationContext) {
        if (instance == null) {
            instance = new Database(applicationContext);
        }
        return instance;
    }

    public String getDefaultUserDatabase() {
        return sharedPreferences.getString(DEFAULT_USER_DB, null);
    }

    public void setDefaultUserDatabase(final String database) {
        sharedPreferences.edit().putString(DEFAULT_USER_DB, database).apply();
    }

    public String getCurrentUserDatabase() {
        return sharedPreferences.getString(USER_DB, null);
    }

    public void setCurrentUserDatabase(final String database) {
        sharedPreferences.edit().putString(USER_DB, database).apply();
    }

    public String getCurrentShowDatabase() {
        return sharedPreferences.getString(SHOW_DB, null);
    }

    public void setCurrentShowDatabase(final String database) {
        sharedPreferences.edit().putString(SHOW_DB, database).apply();
    }
}
