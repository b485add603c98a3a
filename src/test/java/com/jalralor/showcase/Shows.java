/*
 * Static helpers that drive an AppHost through the demo show's entry screens, so that every test
 * starts from the same known state. enterDemoShow launches the app and goes from the show list
 * through the access code, Load and Start. logIn and bookmarkAndNote then work on whatever screen
 * that host shows. logIn clicks the bottom navigation tab, so a show must already be entered.
 * openLoggedIn chains the two and returns to the home tab before it picks a menu item.
 */
package com.jalralor.showcase;

import standin.AppHost;

/**
 * The ways into the seed's shows that the tests share.
 */
public class Shows {

    /** Launches the app, enters the demo show with its access code and starts it: the home screen. */
    public static AppHost enterDemoShow() throws Exception {
        AppHost host = AppHost.launch();
        host.click("Demo Show 2030");
        host.type(R.id.editText_access_code, "OPEN2030");
        host.click("Load");
        host.click("Start");
        return host;
    }

    /** Logs the seed's planner user in from the My Planner tab: the planner home. */
    public static void logIn(AppHost host) throws Exception {
        host.click(R.id.navigation_my_planner);
        host.type(R.id.editText_email_auth_login, "pat@example.com");
        host.type(R.id.editText_password_auth_login, "secret1");
        host.click("Log In");
    }

    /** Enters the demo show, logs in and opens this home menu item. */
    public static AppHost openLoggedIn(String item) throws Exception {
        AppHost host = enterDemoShow();
        logIn(host);
        // logIn leaves the planner home on screen, so the home tab has to be clicked again before
        // the menu item can be found by its text.
        host.click(R.id.navigation_home);
        host.click(item);
        return host;
    }

    /** Bookmarks the detail on the screen and saves this note from its Note button. */
    public static void bookmarkAndNote(AppHost host, String note) throws Exception {
        host.click("Bookmark");
        // The button label must change to "Bookmarked" before the note step. A failed bookmark
        // stops here, and the message lists the screen's texts.
        if (!host.texts().contains("Bookmarked")) throw new AssertionError("not bookmarked: " + host.texts());
        host.click("Note");
        host.type(R.id.editText_note, note);
        host.click("Save");
    }
}
