/*
 * Covers the demo show's speaker and attendee lists and their detail screens. The list checks read
 * the flattened screen texts from a result header onward, so each sort shows up as an ordered
 * slice. Detail tests start from openLoggedIn because bookmarking, notes and messages need a
 * planner login. Attendees need a login even to be listed.
 */
package com.jalralor.showcase.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.jalralor.showcase.mailing.MailingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;

/**
 * Speakers and attendees of the demo show, their lists and details.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * Returns the screen texts from the first occurrence of the given text to the end. If the text
     * is missing, indexOf gives -1 and subList throws IndexOutOfBoundsException.
     */
    private static List<String> after(AppHost host, String first) {
        List<String> texts = host.texts();
        return texts.subList(texts.indexOf(first), texts.size());
    }

    @Test
    public void speakerListSortsSearchesAndJumpsByIndexWithoutHiddenRoles() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Speakers");
        // The first seven texts after the header give the last-name order. Each section letter is
        // followed by a name, and a speaker with a title and a company gets those two lines under
        // the name.
        assertEquals(List.of("result: 2 | sort by Last Name", "L", "Lee Lecturer", "Professor", "Zeta University", "S", "Sam Speaker, PhD"),
                after(host, "result: 2 | sort by Last Name").subList(0, 7));
        // A speaker with a hidden role is left out of the list entirely, which keeps the result
        // count at 2.
        assertFalse("a hidden role keeps Kim out", host.texts().contains("Kim Host"));

        host.click(R.id.imageButton_sort);
        host.click("Company Name");
        // subList(1, 3) skips the header and takes the first section letter and the name under it.
        assertEquals(List.of("A", "Sam Speaker, PhD"), after(host, "result: 2 | sort by Company Name").subList(1, 3));
        host.click(R.id.imageButton_sort);
        host.click("First Name");
        assertEquals(List.of("L", "Lee Lecturer"), after(host, "result: 2 | sort by First Name").subList(1, 3));

        // The search matches a speaker's company line, not only the names.
        host.type(R.id.editText_search, "zeta");
        assertTrue(host.texts().contains("Lee Lecturer"));
        assertFalse(host.texts().contains("Sam Speaker, PhD"));
        host.type(R.id.editText_search, "");

        View indexBar = host.current().findViewById(R.id.indexBar);
        // A touch on the index bar's bottom pixel picks its last entry. Under the first-name sort
        // that entry is "S".
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, indexBar.getHeight() - 1, 0));
        assertEquals("S", ((android.widget.TextView) host.current().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void speakerDetailBookmarksTakesANoteMailsAndListsSessions() throws Exception {
        AppHost host = Shows.openLoggedIn("Speakers");
        host.click("Lee Lecturer");
        assertTrue(host.texts().containsAll(List.of("@leelectures", "Sessions", "Robots in Practice")));
        Shows.bookmarkAndNote(host, "Ask about the panel");
        host.click("Email");
        assertEquals(MailingActivity.class, host.current().getClass());
        host.back();
        host.click("leave");
        host.click("Robots in Practice");
        assertTrue(host.texts().contains("Case studies from the floor."));
    }

    @Test
    public void attendeesNeedALogin() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Attendees");
        // Without a login, Attendees shows the sign-up prompt. "Do that Later" dismisses it so
        // logIn can reach its tab.
        assertTrue(host.texts().contains("Do you want to sign up or login to use this function?"));
        host.click("Do that Later");
        Shows.logIn(host);
        host.click(R.id.navigation_home);
        host.click("Attendees");
        assertTrue(host.texts().containsAll(List.of("Alex Attendee", "Robin Reader", "Pat User")));
    }

    @Test
    public void attendeeDetailBookmarksTakesANoteAndMessages() throws Exception {
        AppHost host = Shows.openLoggedIn("Attendees");
        host.click("Robin Reader");
        Shows.bookmarkAndNote(host, "Met at lunch");
        host.click("Message");
        host.type(R.id.messageFragmentEditText, "Coffee later?");
        host.click(R.id.messageFragmentSendButton);
        // The sent text must appear in the conversation right away.
        assertTrue(host.texts().contains("Coffee later?"));
    }
}
