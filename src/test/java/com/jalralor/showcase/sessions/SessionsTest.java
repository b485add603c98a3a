/*
 * Each test enters the demo show through Shows, opens one item of its home screen and then drives
 * the screens with AppHost's click, type and back, checking the texts on screen. The session list
 * tests cover the day tabs, the search box, the filter dialog and how search and filters combine.
 * The detail test also reads, from StandInServer's store, the itinerary row that a note writes,
 * and checks the intents sent out for rating and for a PDF attachment. Meetings, posters and the
 * schedule at a glance each get a check of their list and of one detail screen.
 */
package com.jalralor.showcase.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.jalralor.showcase.extra.browser.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;
import standin.StandInServer;

/**
 * Sessions, meetings, posters and the schedule at a glance of the demo show.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    /**
     * Enters the demo show and clicks one home item by its label; the detail test goes through
     * Shows.openLoggedIn instead.
     */
    private static AppHost openFromHome(String item) throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(item);
        return host;
    }

    @Test
    public void sessionListPicksADaySearchesFiltersAndOpensASession() throws Exception {
        AppHost host = openFromHome("Sessions");
        // The list starts on every day: seven sessions, with one tab per day.
        assertTrue(host.texts().containsAll(List.of("result: 7", "Wednesday\nMay 1", "Thursday\nMay 2", "Friday\nMay 3")));

        // A day tab narrows the list to that day's two sessions, grouped under their start times;
        // a poster counts as a session here, and Closing Panel, on another day, is gone.
        host.click("Thursday\nMay 2");
        assertTrue(host.texts().containsAll(List.of("result: 2", "11:00 AM", "Robots in Practice", "1:00 PM", "Poster: Swarm routing")));
        assertFalse(host.texts().contains("Closing Panel"));
        // Display All goes back to every day, so the search counts below are taken over all seven
        // sessions.
        host.click("Display All");

        // The lower-case query finds the title Robots in Practice, so the search does not depend
        // on case.
        host.type(R.id.editText_search, "robots");
        assertTrue(host.texts().containsAll(List.of("result: 1", "Robots in Practice")));
        // Clearing the search must bring the full list back before the filter is set, or the
        // filter counts would be taken over the search result.
        host.type(R.id.editText_search, "");

        // The action bar's right button opens the filter dialog, in which items are ticked and
        // Done applies them.
        host.click(R.id.right_button_custom_action_bar);
        host.click("Automation track");
        host.click("Done");
        // The track filter leaves three sessions, and Robots in Practice is not one of them.
        assertTrue(host.texts().containsAll(List.of("result: 3", "Opening Keynote", "Closing Panel")));
        assertFalse(host.texts().contains("Robots in Practice"));
        host.type(R.id.editText_search, "robots");
        assertFalse("a search keeps to the filter", host.texts().contains("Robots in Practice"));
        host.type(R.id.editText_search, "");
        host.click(R.id.right_button_custom_action_bar);
        // Clear in the dialog drops the filter, and the count returns to 7.
        host.click("Clear");
        assertTrue(host.texts().contains("result: 7"));

        // A session's detail screen shows the Bookmark and Note actions, its description and its
        // speaker.
        host.click("Robots in Practice");
        assertTrue(host.texts().containsAll(List.of("Bookmark", "Note", "Case studies from the floor.", "Lee Lecturer")));
    }

    /**
     * A track and a topic ticked in one dialog keep only the sessions that have both: Closing
     * Panel, which the track alone kept in the test above, drops out, while Opening Keynote stays.
     */
    @Test
    public void filtersOfTwoKindsKeepOnlyTheSessionsInBoth() throws Exception {
        AppHost host = openFromHome("Sessions");
        host.click(R.id.right_button_custom_action_bar);
        host.click("Automation track");
        // This toggle switches the dialog's list from tracks to topics.
        host.click(R.id.custom_toggle_button_test_topics);
        host.click("Grippers");
        host.click("Done");
        assertTrue(host.texts().contains("Opening Keynote"));
        assertFalse(host.texts().contains("Closing Panel"));
    }

    @Test
    public void sessionDetailBookmarksNotesRatesAndOpensItsParts() throws Exception {
        AppHost host = Shows.openLoggedIn("Sessions");
        host.type(R.id.editText_search, "closing");
        host.click("Closing Panel");

        Shows.bookmarkAndNote(host, "Sit up front");
        // The note is checked where it was stored: the active row with sub_type 1 in net_itinerary
        // whose link_key is this session's key must hold the typed text.
        assertEquals("Sit up front", StandInServer.start().store().value("select description from net_itinerary where link_key = :K and sub_type = 1 and active = 1",
                java.util.Map.of("K", "51000000-0000-0000-0000-000000000004")));
        // Bookmarked, confirmed with Yes, takes the bookmark off, so the button reads Bookmark
        // again.
        host.click("Bookmarked");
        host.click("Yes");
        assertTrue(host.texts().contains("Bookmark"));

        // Rate opens WebViewActivity with the rating page's address in the DATA extra.
        host.click("Rate");
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertTrue(host.current().getIntent().getStringExtra("DATA").startsWith("https://www.events-backend.example/rate.cfm"));
        // Two backs leave the browser and the detail screen and return to the session list, where
        // the next search is typed.
        host.back();
        host.back();

        host.type(R.id.editText_search, "opening");
        host.click("Opening Keynote");
        host.click("Agenda.pdf");
        // The attachment goes to other apps as an intent that carries, in EXTRA_INTENT, the
        // ACTION_VIEW intent typed as PDF.
        Intent viewer = host.lastSentToOtherApps().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // A linked item and a speaker both open from the same detail screen, each showing its own
        // text.
        host.click("Keynote Q&A");
        assertTrue(host.texts().contains("Questions for the keynote."));
        host.click("Sam Speaker, PhD");
        assertTrue(host.texts().contains("@samspeaker"));
    }

    @Test
    public void meetingsListUnderTheirDays() throws Exception {
        AppHost host = openFromHome("Meetings");
        // Meetings are listed under headers for their days, each header above its own meetings.
        assertTrue(host.texts().containsAll(List.of("Thursday, May 2", "Board Meeting", "Friday, May 3", "Sponsor Lunch")));
        host.click("Board Meeting");
        assertTrue(host.texts().contains("Members only."));
    }

    @Test
    public void postersListFlatAndSearch() throws Exception {
        AppHost host = openFromHome("Posters");
        assertTrue(host.texts().containsAll(List.of("Poster: Soft grippers", "Poster: Swarm routing")));
        // Posters are listed without day groups, and the search narrows them: swarm hides the
        // other poster.
        host.type(R.id.editText_search, "swarm");
        assertFalse(host.texts().contains("Poster: Soft grippers"));
        host.click("Poster: Swarm routing");
        assertTrue(host.texts().contains("Many small robots."));
    }

    @Test
    public void scheduleAtAGlanceHoldsTheGlanceSessionsGroupsAndMeetings() throws Exception {
        AppHost host = openFromHome("Schedule at a Glance");
        // The glance screen mixes sessions, a group and a meeting but does not hold every session:
        // Robots in Practice is left out.
        assertTrue(host.texts().containsAll(List.of("Opening Keynote", "Closing Panel", "Partner huddle", "Board Meeting")));
        assertFalse(host.texts().contains("Robots in Practice"));
        // Its rows open the same session detail as the session list.
        host.click("Closing Panel");
        assertTrue(host.texts().contains("What comes next."));
    }
}
