/*
 * Checks that User reads its login state from KeyKeeper and Database. While the user key equals
 * the device's default user key, the user counts as logged out, and any other user key counts as
 * logged in. Logout must restore the default app key and the default user database, clear the
 * email, start ClientSplashV4Activity and finish the activity it was given.
 */
package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.splash.ClientSplashV4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void aPlannerLoginIsAnotherUserKeyAndLogoutPutsTheDevicesUserBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        KeyKeeper keys = KeyKeeper.getInstance(activity.getApplicationContext());
        Database database = Database.getInstance(activity.getApplicationContext());
        // The defaults are set before the User is built, so logout has device values to put back.
        keys.setDefaultUserKey("DEVICE-USER");
        keys.setDefaultAppsKey("DEVICE-APP");
        keys.setUserKey("DEVICE-USER");
        database.setDefaultUserDatabase("/data/device/userDB");
        User user = new User(activity);
        assertFalse(user.isLoggedIn());

        // Only the keeper and the database change here. The same User object must report the new
        // state, so it cannot have fixed its answer when it was constructed.
        keys.setUserKey("PLANNER-USER");
        keys.setApplicationKey("PLANNER-APP");
        keys.setUserEmail("pat@example.com");
        database.setCurrentUserDatabase("/data/planner/myPlannerDB");
        assertTrue(user.isLoggedIn());

        user.logout(activity);
        assertFalse(user.isLoggedIn());
        assertEquals("DEVICE-APP", keys.getApplicationKey());
        assertNull(keys.getUserEmail());
        assertEquals("/data/device/userDB", database.getCurrentUserDatabase());
        // The shadow records the intent that logout started, so the next activity is checked
        // without being launched.
        assertEquals(ClientSplashV4Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
