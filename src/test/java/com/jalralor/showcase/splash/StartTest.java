/*
 * Starts the app through AppHost against StandInServer and follows it from the show list to the
 * show splash and the tutorial. The list is checked on a first start and again when the server is
 * down; in that test the server is stopped, then started and reset before Retry. Two ways into a
 * show are checked, an access code and a planner e-mail login, and both must end on
 * ShowSplashActivity. The last test goes on from the splash to its frame animation and the
 * tutorial.
 */
package com.jalralor.showcase.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalralor.showcase.R;
import com.jalralor.showcase.container.ContainerActivity;
import com.jalralor.showcase.extra.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.StandInServer;

/**
 * The start of the app, from its launcher to the show splash, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartListsTheClientsProductionAndUpcomingShows() throws Exception {
        AppHost host = AppHost.launch();
        assertEquals(ContainerActivity.class, host.current().getClass());
        assertTrue(host.texts().containsAll(java.util.List.of("Demo Show 2030", "Partner Summit", "May 1-3, 2030")));
        assertFalse("a beta show is not listed", host.texts().contains("Beta Preview"));
    }

    @Test
    public void withoutTheServerTheListOffersRetry() throws Exception {
        // The server is stopped before the list opens, so the first fetch fails and the list shows
        // the retry message.
        StandInServer.stop();
        AppHost host = AppHost.open();
        assertTrue(host.texts().contains("Check you connection and try again"));
        // start brings the server back and reset puts back its seed data, so the Retry that
        // follows can load the show list.
        StandInServer.start().reset();
        host.click("Retry");
        assertTrue(host.texts().contains("Demo Show 2030"));
    }

    @Test
    public void aShowAsksForItsAccessCodeAndTakesOnlyTheRightOne() throws Exception {
        AppHost host = AppHost.launch();
        host.click("Demo Show 2030");
        // SHOW_DB is read from the GLOBAL preferences with an empty default, so the check fails
        // when the show's database path was never written.
        assertTrue("both databases are on the device", host.current().getSharedPreferences("GLOBAL", 0).getString("SHOW_DB", "").endsWith("eshowMainDBiOS7.sqlite"));
        // A wrong code must leave the form in place with an error, so the right code can be typed
        // into the same field.
        host.type(R.id.editText_access_code, "WRONG");
        host.click("Load");
        assertTrue(host.texts().contains("Wrong Access Code"));
        host.type(R.id.editText_access_code, "OPEN2030");
        host.click("Load");
        assertEquals(ShowSplashActivity.class, host.current().getClass());
    }

    /**
     * This show asks for an e-mail and a password instead of an access code; a wrong password must
     * show the error and leave the form, and the right one must reach the splash.
     */
    @Test
    public void aShowForPlannerUsersTakesOnlyTheRightPassword() throws Exception {
        AppHost host = AppHost.launch();
        host.click("Partner Summit");
        host.type(R.id.editText_email_auth_login, "pat@example.com");
        host.type(R.id.editText_password_auth_login, "wrong");
        host.click("Log In");
        assertTrue(host.texts().contains("incorrect email or password"));
        host.type(R.id.editText_password_auth_login, "secret1");
        host.click("Log In");
        assertEquals(ShowSplashActivity.class, host.current().getClass());
    }

    @Test
    public void theShowSplashTurnsTheShowsFramesAndOpensTheTutorial() throws Exception {
        AppHost host = AppHost.launch();
        host.click("Demo Show 2030");
        host.type(R.id.editText_access_code, "OPEN2030");
        host.click("Load");
        // The cast holds because Load has just opened the splash, as the access code test checks.
        ShowSplashActivity splash = (ShowSplashActivity) host.current();
        android.graphics.drawable.AnimationDrawable frames = (android.graphics.drawable.AnimationDrawable)
                ((android.widget.ImageView) splash.findViewById(R.id.imageView_activity_show_splash)).getDrawable();
        // The splash image is a frame animation, with two frames for this show.
        assertEquals(2, frames.getNumberOfFrames());
        // The welcome text is awaited through waitFor rather than read at once, since the content
        // description does not have to hold it when the splash first shows.
        assertTrue(host.waitFor(() -> "Welcome to Demo Show".contentEquals(String.valueOf(splash.findViewById(R.id.imageView_activity_show_splash).getContentDescription()))));
        // The Tutorial button leaves the splash for TutorialActivity.
        host.click("Tutorial");
        assertEquals(TutorialActivity.class, host.current().getClass());
    }
}
