/*
 * Drives the demo show's exhibitor screens through Shows and checks what they display and what
 * they send out. The list tests read the screen's flattened texts in order, so section letters,
 * names and booth lines form one checkable sequence. A plain tap on an exhibitor leaves for a web
 * page, while a long click opens the detail. The detail's mail and appointment end up on the
 * server, and the tests read them back from the StandInServer store by SQL with named parameters.
 */
package com.jalralor.showcase.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.jalralor.showcase.exhibitor.renderengine.RenderEngineActivity;
import com.jalralor.showcase.extra.browser.WebViewActivity;
import com.jalralor.showcase.mailing.MailingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.StandInServer;

/**
 * The exhibitors of the demo show: their list, its filters, the detail and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    /**
     * The two seeded exhibitor names. They are used to click rows and to find those rows among the
     * screen texts.
     */
    private static final String ACME = "Acme Robotics Inc.", BETA = "Beta Widgets LLC";

    @Test
    public void exhibitorListSortsSearchesIndexesAndFiltersByCategory() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Exhibitors");
        List<String> texts = host.texts();
        // The slice runs from the result header to the second name, so it fixes the whole order
        // under the company-name sort. It is the header, then "A", ACME and its "Booth: 101" line,
        // then "B" and BETA.
        assertEquals(List.of("result: 2 | sort by Company Name", "A", ACME, "Booth: 101", "B", BETA),
                texts.subList(texts.indexOf("result: 2 | sort by Company Name"), texts.indexOf(BETA) + 1));

        host.click(R.id.imageButton_sort);
        host.click("Booth");
        // After the booth sort the header names the new sort, and "100" appears among the texts.
        assertTrue(host.texts().containsAll(List.of("result: 2 | sort by Booth", "100")));

        host.type(R.id.editText_search, "beta");
        assertTrue(host.texts().contains(BETA));
        assertFalse(host.texts().contains(ACME));
        // Typing an empty string into the search field must bring back the full list, not leave
        // the last filter in place.
        host.type(R.id.editText_search, "");
        assertTrue("an emptied search shows every exhibitor again", host.texts().containsAll(List.of(ACME, BETA)));

        View indexBar = host.current().findViewById(R.id.indexBar);
        // A touch near the top of the index bar, at x 5 and y 1, picks the bar's first entry. The
        // chosen entry shows in the tv_toast view, and after the booth sort it reads "100".
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        assertEquals("100", ((TextView) host.current().findViewById(R.id.tv_toast)).getText().toString());

        // The action bar's right button opens the category filter, where each category shows its
        // count. After Done only the one Robotics exhibitor remains, and the header keeps the
        // booth sort. Clear then restores BETA.
        host.click(R.id.right_button_custom_action_bar);
        host.click("Robotics (1)");
        host.click("Done");
        assertTrue(host.texts().contains("result: 1 | sort by Booth"));
        assertFalse(host.texts().contains(BETA));
        host.click(R.id.right_button_custom_action_bar);
        host.click("Clear");
        assertTrue(host.texts().contains(BETA));
    }

    @Test
    public void aTrendingProductListsTheExhibitorsOfItsCategory() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("My Dashboard");
        // The dashboard's sections are checked before a trending product is tapped.
        assertTrue(host.texts().containsAll(List.of("What is Next", "Live Demo", "What is Trending", "Top 5 Products", "Top 5 Sessions")));
        // Tapping the product lists only the exhibitors of its category, so BETA is present and
        // ACME is not.
        host.click("Widgets");
        assertTrue(host.texts().contains(BETA));
        assertFalse(host.texts().contains(ACME));
    }

    @Test
    public void aPlainTapOpensTheMarketplacePage() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Exhibitors");
        host.click(ACME);
        assertEquals(WebViewActivity.class, host.current().getClass());
        // The page address reaches WebViewActivity in the "DATA" string extra.
        assertEquals("https://www.events-backend.example/marketplace.cfm", host.current().getIntent().getStringExtra("DATA"));
    }

    @Test
    public void exhibitorDetailBookmarksNotesMailsAndOpensItsWebsiteAndStaff() throws Exception {
        AppHost host = Shows.openLoggedIn("Exhibitors");
        // openLoggedIn has logged the planner user in, so the detail's Bookmark and Note actions
        // can be used.
        host.longClick(BETA);
        assertTrue(host.texts().contains("Widgets of every size."));
        Shows.bookmarkAndNote(host, "Ask for a quote");

        host.click("Website");
        // The intent sent to other apps wraps the browsing intent in its EXTRA_INTENT extra, so
        // the website address is read from the wrapped intent.
        Intent browser = host.lastSentToOtherApps().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.betawidgets.example", browser.getDataString());

        host.click("Email");
        assertEquals(MailingActivity.class, host.current().getClass());
        // Saving an empty mail only shows a toast and keeps MailingActivity open, so the body is
        // typed afterwards and the second save sends it.
        host.click(R.id.button_save);
        assertEquals("Sorry, we can not send empty message ", ShadowToast.getTextOfLatestToast());
        host.type(R.id.textViewMailing, "Do you ship abroad?");
        host.click(R.id.button_save);
        assertTrue(host.texts().contains("Email Has Been Sent"));
        host.click("OK");
        // The mail body stored for the exhibitor's contact address shows that the message went out
        // through the server.
        assertEquals("Do you ship abroad?", StandInServer.start().store().value("select body from stand_in_mail where recipient = :R",
                Map.of("R", "max@betawidgets.example")));

        // Back returns to the list. ACME's detail then lists its staff, and a staff entry opens
        // that person with their department.
        host.back();
        host.longClick(ACME);
        host.click("Bo Staff");
        assertTrue(host.texts().containsAll(List.of("Bo Staff", "Sales")));
    }

    @Test
    public void theAppointmentFormPostsTheChosenSlotAndMessage() throws Exception {
        AppHost host = Shows.openLoggedIn("Exhibitors");
        host.longClick(ACME);
        // Edit opens the RenderEngineActivity form. Its heading names the exhibitor and the
        // appointment day.
        host.click("Edit");
        assertEquals(RenderEngineActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("Appointment with Acme Robotics on 2030-05-01"));
        host.click("14:00");
        ((TextView) host.find("Demo of the arms")).setText("Bring the small arm");
        host.click("Request Appointment");
        assertEquals(MainActivity.class, host.current().getClass());
        // The request returns the app to MainActivity and stores the itinerary row under this
        // fixed key. In that row the start date and the message are joined by "|", and the chosen
        // 14:00 slot gives a start time of "14:00:00.0".
        assertEquals("2030-05-01 14:00:00.0|Bring the small arm", StandInServer.start().store().value(
                "select start_date || '|' || description from net_itinerary where key_id = :K",
                Map.of("K", "UN000000-0000-0000-0000-000000000001")));
    }
}
