/*
 * Robolectric tests cover My Planner in the demo show: login, forgotten password and account
 * creation, then the planner home and its items. Each test enters the show through Shows, works
 * the screens through an AppHost, and checks screen texts, toasts, intents sent to other apps and
 * rows read back from the StandInServer store. Queries bind their values by name, and plannerHome
 * gives most tests a logged-in user on the planner home screen.
 */
package com.jalralor.showcase.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ImageView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.jalralor.showcase.User;
import com.jalralor.showcase.splash.ShowSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.StandInServer;

/**
 * My Planner of the demo show: the login and account screens, the planner home and its items.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    /**
     * Each ":name" in the SQL is bound from the map under that name, for example ":R" from the "R"
     * entry, so values need no quoting in the query text.
     */
    private static String stored(String sql, Map<String, String> values) throws Exception {
        return StandInServer.start().store().value(sql, values);
    }

    private static AppHost plannerHome() throws Exception {
        AppHost host = Shows.enterDemoShow();
        // Shows.logIn leaves the host on the planner home, which the login test confirms by its
        // texts.
        Shows.logIn(host);
        return host;
    }

    @Test
    public void loginRefusesAnEmptyFormAndAWrongPasswordThenLoadsThePlanner() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(R.id.navigation_my_planner);
        // Clicking Log In with both fields empty must show the prompt for email and password.
        host.click("Log In");
        assertTrue(host.texts().contains("Please Enter email and password"));
        host.type(R.id.editText_email_auth_login, "pat@example.com");
        host.type(R.id.editText_password_auth_login, "wrong");
        host.click("Log In");
        assertTrue(host.texts().contains("Email or password not found"));
        // Back closes the error dialog so that Shows.logIn starts from the login form.
        host.back();
        Shows.logIn(host);
        assertTrue(host.texts().containsAll(List.of("Pat User", "My Agenda", "My Notes", "My Settings", "Logout")));
    }

    @Test
    public void forgotPasswordMailsALinkToAKnownAddressOnly() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(R.id.navigation_my_planner);
        host.click("Forgot password?");
        host.type(R.id.editText_my_planner_credential_forget_password, "nobody@example.com");
        host.click(R.id.button_my_planner_credential_forget_password);
        assertTrue(host.texts().contains("Email Not Found"));
        host.back();
        host.click("Forgot password?");
        host.type(R.id.editText_my_planner_credential_forget_password, "pat@example.com");
        host.click(R.id.button_my_planner_credential_forget_password);
        assertTrue(host.texts().contains("Reset Password Link Sent"));
        assertEquals("Reset your password", stored("select subject from stand_in_mail where recipient = :R", Map.of("R", "pat@example.com")));
    }

    /**
     * The password "pass 123" holds a space, and only the confirm field varies, so a caller
     * chooses whether the two passwords match.
     */
    private static void fillAccount(AppHost host, String email, String confirm) throws Exception {
        host.click("Create account");
        host.type(R.id.editText_first_name_my_planner_create_account, "Dana");
        host.type(R.id.editText_last_name_my_planner_create_account, "New");
        host.type(R.id.editText_email_my_planner_create_account, email);
        host.type(R.id.editText_password_my_planner_create_account, "pass 123");
        host.type(R.id.editText_confirm_password_my_planner_create_account, confirm);
        host.click(R.id.button_sign_up_my_planner_create_account);
    }

    @Test
    public void createAccountChecksTheFormAndSignsUpAfterTheAgreement() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(R.id.navigation_my_planner);
        // The confirm field differs from the password by one character, so the form stops with a
        // toast and never reaches the agreement.
        fillAccount(host, "dana@example.com", "pass 124");
        assertEquals("PASSWORD not Match", ShadowToast.getTextOfLatestToast());
        host.back();
        // Matching passwords reach the legal agreement, but an email already on file is refused
        // only after agreeing.
        fillAccount(host, "pat@example.com", "pass 123");
        host.click(R.id.button_agree_legal_agreement);
        assertTrue(host.texts().contains("This email already has an account"));
        host.back();
        fillAccount(host, "dana@example.com", "pass 123");
        host.click(R.id.button_agree_legal_agreement);
        // The account row must hold the password exactly as typed, space included.
        assertNotNull(stored("select user_key from stand_in_account where email = :E and password = :P", Map.of("E", "dana@example.com", "P", "pass 123")));
        assertTrue(host.texts().containsAll(List.of("Dana New", "My Settings", "Logout")));
    }

    @Test
    public void plannerHomeOptsOutTakesACroppedPhotoAndLogsOut() throws Exception {
        AppHost host = plannerHome();
        // Key of the show registration row in con_parent whose flag_mobile the Opt in control
        // changes.
        Map<String, String> registration = Map.of("K", "D1000000-0000-0000-0000-000000000001");
        host.click("Opt in");
        // One click of Opt in must store flag_mobile as "0" for this registration.
        assertEquals("0", stored("select flag_mobile from con_parent where key_id = :K", registration));

        // the user allows the storage access that the photo asks for
        org.robolectric.Shadows.shadowOf(host.current().getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.click(R.id.imageview_camera);
        host.click("Gallery");
        // Choosing Gallery must send an ACTION_PICK intent to another app, which the test then
        // answers itself.
        Intent gallery = host.lastSentToOtherApps();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(host.current().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 PNG written to the cache directory stands for the picked photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering with RESULT_OK and the file's Uri lets the app take the picture on from the
        // pick; the image row keyed by the user's key proves an upload reached the server.
        host.answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull("the cropped photo reached the server", stored("select key_id from stand_in_image where key_id = :U", Map.of("U", "B1000000-0000-0000-0000-000000000001")));

        host.click("Logout");
        // Logging out must start the app over at ShowSplashActivity and leave User reporting no
        // login.
        assertEquals("the app starts over", ShowSplashActivity.class, host.current().getClass());
        assertFalse(new User(host.current()).isLoggedIn());
    }

    @Test
    public void myAgendaShowsBookmarkedSessionsAndAppointments() throws Exception {
        AppHost host = plannerHome();
        host.click("My Agenda");
        // The screen texts serve as the failure message, so a miss shows what was on screen.
        assertTrue(host.texts().toString(), host.texts().contains("Sessions and appointments"));
        StringBuilder events = new StringBuilder();
        com.alamkanak.weekview.WeekView weekView = host.current().findViewById(R.id.weekView);
        // The month listener is called directly for year 2030, month 5, and the event names are
        // joined with '|' so a failure lists every event returned.
        for (com.alamkanak.weekview.WeekViewEvent event : weekView.getMonthChangeListener().onMonthChange(2030, 5)) events.append(event.getName()).append('|');
        // Both a bookmarked session and an appointment with an exhibitor must appear in that
        // month.
        assertTrue(events.toString(), events.toString().contains("Opening Keynote") && events.toString().contains("Acme Robotics"));
    }

    @Test
    public void myAppointmentsListByDayAndOpenTheExhibitor() throws Exception {
        AppHost host = plannerHome();
        host.click("My Appointments");
        List<String> texts = host.texts();
        // The appointments screen lists by day, with "Display All" beside the exhibitor's entry.
        assertTrue(texts.toString(), texts.containsAll(List.of("Display All", "Acme Robotics")));
        host.click("Acme Robotics");
        // Clicking the appointment must open the exhibitor's page with its description.
        assertTrue(host.texts().contains("We build robots."));
    }

    @Test
    public void myNotesListTheNotesAndMailThem() throws Exception {
        AppHost host = plannerHome();
        host.click("My Notes");
        assertTrue(host.texts().containsAll(List.of("Arrive early", "Ask about arms")));
        host.click("Email My Notes");
        // The notes are mailed to the logged-in user's address, and the body must carry both
        // notes.
        String mail = stored("select body from stand_in_mail where recipient = :R", Map.of("R", "pat@example.com"));
        assertTrue(mail, mail.contains("Arrive early") && mail.contains("Ask about arms"));
    }

    @Test
    public void theCalendarSettingAddsABookmarkedSessionToTheDeviceCalendar() throws Exception {
        AppHost host = plannerHome();
        host.click("My Settings");
        // Turning this setting on is what makes a later bookmark send a calendar intent.
        host.click("Add bookmarked sessions to my calendar");
        host.click(R.id.navigation_home);
        host.click("Sessions");
        // Searching narrows the session list so that "Closing Panel" can be clicked by its text.
        host.type(R.id.editText_search, "closing");
        host.click("Closing Panel");
        host.click("Bookmark");
        // Bookmarking must hand the session to the device calendar as an ACTION_INSERT intent
        // titled with the session name.
        Intent calendar = host.lastSentToOtherApps();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Closing Panel", calendar.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void myBarcodeShowsTheBadgeBarcode() throws Exception {
        AppHost host = plannerHome();
        host.click("My Barcode");
        // The barcode fragment is found through the framework fragment manager, not the support
        // one.
        ImageView barcode = host.current().getFragmentManager().findFragmentByTag("BarcodeFragment").getView().findViewById(R.id.imageView_fragment_barcode);
        // The barcode image loads after the fragment is shown, so the test waits until it is a
        // BitmapDrawable.
        assertTrue("the barcode image arrived", host.waitFor(() -> barcode.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
    }

    @Test
    public void myBetaShowListsTheBetaShow() throws Exception {
        AppHost host = plannerHome();
        host.click("My Beta Show");
        assertTrue(host.texts().containsAll(List.of("Beta Preview", "Download")));
        // Only the beta show is listed, so a regular show such as "Partner Summit" must not
        // appear.
        assertFalse(host.texts().contains("Partner Summit"));
    }
}
