/*
 * One Robolectric test takes a poll from the question grid through a refused empty submit, a
 * chosen answer and the chart that follows, then goes back to the grid. The chart helper reads the
 * result as text, not pixels: it takes the content description of the pie chart inside the
 * fragment tagged PollingChartFragment. Each step goes through AppHost: click, find, back and
 * texts.
 */
package com.jalralor.showcase.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AppHost;

/**
 * The polls of the demo show: the question grid, answering, and the chart of the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    private static String chart(AppHost host) {
        // findFragmentByTag returns null while no chart fragment is attached, so this helper works
        // only after a submit has opened the chart; called earlier, the test fails with a
        // NullPointerException.
        android.app.Fragment chart = host.current().getFragmentManager().findFragmentByTag("PollingChartFragment");
        // String.valueOf turns a missing description into the text null, so a chart that never got
        // data fails the equality check instead of throwing.
        return String.valueOf(chart.getView().findViewById(R.id.pollingChartFragmentPieChart).getContentDescription());
    }

    @Test
    public void anAnswerIsRefusedEmptyThenCountedAndCharted() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Polls");
        assertTrue(host.texts().containsAll(List.of("4 Responses", "Favourite day?", "0 Responses", "Best session?")));

        host.click("Take Poll");
        host.click("Submit");
        // Submitting before any radio button is chosen must raise this toast.
        assertEquals("Please select an Answer", ShadowToast.getTextOfLatestToast());
        // the radio button of the row, beside the answer's text
        ((View) host.find("Day 2").getParent()).findViewById(R.id.pollingAnswerFragmentRadioButton).performClick();
        host.click("Submit");
        // three of the seed's four answers chose Day 1; this device's answer is the second for Day 2
        assertEquals("Day 1: 60.0 %, Day 2: 40.0 %", chart(host));
        // Back returns to the grid, where the answered poll's count has gone from 4 to 5 (3 of 5
        // is 60 % and 2 of 5 is 40 %, as charted above) and a Go to Chart button now shows.
        host.back();
        assertTrue(host.texts().containsAll(List.of("5 Responses", "Go to Chart")));
    }
}
