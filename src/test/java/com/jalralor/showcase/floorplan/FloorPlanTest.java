/*
 * Opens the demo show's floor plan and taps its TileView at canvas points. Booths must open their
 * exhibitor, hot spots their dialog, and the Map-It route must add a pin, and booth fill colours
 * must follow exhibitor status. plan() resets zoom and scroll before any tap, so a canvas point
 * reaches the screen through the fixed factor alone. tap scales the point, sends the touch pair
 * and lets the host settle, so the screen that follows can be read.
 */
package com.jalralor.showcase.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.qozix.tileview.TileView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.AppHost;

/**
 * The floor plan of the demo show: its booths, their colours, hot spots and the Map-It pin.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorPlanTest {

    /** The plan's tile view, shown at full size from its corner. */
    private static TileView plan(AppHost host) {
        // The TileView is the container's first child.
        TileView tileView = (TileView) ((ViewGroup) host.current().findViewById(R.id.tileview_container)).getChildAt(0);
        // Scale 1 and a scroll back to the origin make the mapping depend only on the 0.595
        // factor. A zoom or pan left over from earlier would move every tap off its booth.
        tileView.setScale(1);
        tileView.scrollTo(0, 0);
        return tileView;
    }

    /** Taps the plan at this point; the seed's 2000 x 1000 canvas is drawn 0.595 times its size. */
    private static void tap(AppHost host, TileView tileView, float x, float y) throws Exception {
        // For example, the canvas point (200, 275) lands on screen at (119, 163.625).
        tileView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * 0.595f, y * 0.595f, 0));
        // The down and the up at the same point, 10 ms apart, form a single tap.
        tileView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x * 0.595f, y * 0.595f, 0));
        host.settle();
    }

    @Test
    public void aBoothTapOpensItsExhibitorAndAHotSpotItsDialog() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(R.id.navigation_floor_plan);
        assertEquals(FloorPlan3Activity.class, host.current().getClass());
        TileView tileView = plan(host);
        // The plan was entered from the bottom tab, not from Map-It, so it has no marker view.
        assertNull("no pin without Map-It", tileView.findViewById(R.id.markerview_id));

        tap(host, tileView, 200, 275);
        assertTrue(host.texts().containsAll(java.util.List.of("Acme Robotics", "Booth: 101")));
        host.back();
        // The canvas point (1450, 650) lands on screen at (862.75, 386.75), where a hot spot opens
        // its text dialog.
        tap(host, tileView, 1450, 650);
        assertTrue(host.texts().contains("Info desk\nAsk us anything."));
    }

    @Test
    public void mapItPinsTheExhibitorsBooth() throws Exception {
        AppHost host = Shows.openLoggedIn("Exhibitors");
        host.longClick("Acme Robotics Inc.");
        host.click("Map");
        assertEquals(FloorPlan3Activity.class, host.current().getClass());
        assertNotNull(plan(host).findViewById(R.id.markerview_id));
    }

    @Test
    public void boothsTakeTheColourOfTheirExhibitorsStatusAndTheSetupOverridesADefault() throws Exception {
        AppHost host = Shows.enterDemoShow();
        // The data set is built straight from the app context after the show is entered, without
        // opening the plan screen.
        FloorPlanDataSet dataSet = new FloorPlanDataSet(host.current().getApplicationContext());
        Color colors = dataSet.getColors();
        Map<String, Integer> fills = new HashMap<>();
        for (FloorPlanDataSet.Booth booth : dataSet.getBoothList()) {
            // Booths without a number are skipped because the map is keyed by booth number. Each
            // other booth maps to the fill colour of its status.
            if (booth.getBoothNumber() != null) fills.put(booth.getBoothNumber(), colors.getFillColor(booth.getColorStatus()));
        }
        // Three cases are checked: a sold booth takes the colour from the setup, an on-hold booth
        // keeps the default, and a booth with no exhibitor shows as available.
        assertEquals("sold, in the setup's colour", android.graphics.Color.rgb(0, 128, 128), (int) fills.get("101"));
        assertEquals("on hold, by default", android.graphics.Color.rgb(255, 192, 0), (int) fills.get("205"));
        assertEquals("no exhibitor: available", android.graphics.Color.rgb(226, 239, 218), (int) fills.get("103"));
    }
}
