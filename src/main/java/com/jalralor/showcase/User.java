/*
 * Answers whether a planner user is logged in, warns when a function needs that login, and logs
 * the user out through KeyKeeper, Folder, Database and DatabaseHelper. logout puts the default
 * identity back into each store in turn and only then restarts the app from its splash screen, so
 * the new screens open on the default data.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.Folder;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.splash.ClientSplashV4Activity;

/**
 * The planner user: logged in while the user key differs from the device's default one (a
 * planner login swaps in the user's key, application key, folder and user database).
 */
public class User {

    private final Context context;

    public User(Context context) {
        // Keeps the application context so that a User that outlives an activity does not keep it
        // alive.
        this.context = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return KeyKeeper.getInstance(context).isUserLoggedIn();
    }

    /**
     * Tells the user that the function needs a planner login.
     */
    public void displayLoginMessage(Activity activity) {
        // MainActivity shows its own warning; every other screen gets a short toast.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).displayLoggedInWarning();
        } else {
            Toast.makeText(activity, "Please log in to My Planner to use this function", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the default identity back (keys, folder and user database), then restarts the app
     * from its launcher screen.
     */
    public void logout(Activity activity) {
        KeyKeeper keyKeeper = KeyKeeper.getInstance(context);
        keyKeeper.setUserKey(keyKeeper.getDefaultUserKey());
        keyKeeper.setApplicationKey(keyKeeper.getDefaultAppsKey());
        keyKeeper.setUserEmail(null);
        keyKeeper.setUserPassword(null);
        // The folder and the database are switched after the keys, both to the default user.
        Folder.getInstance(context).setCurrentUserFolder(keyKeeper.getDefaultUserKey());
        Database database = Database.getInstance(context);
        database.setCurrentUserDatabase(database.getDefaultUserDatabase());
        // Runs after the current user database is set to the default, so the helper attaches that
        // one.
        DatabaseHelper.getInstance(context).reAttachUserDB();

        activity.startActivity(new Intent(activity, ClientSplashV4Activity.class));
        // Closes the current screen so that Back does not return to the logged-in view.
        activity.finish();
    }
}
