package com.jalralor.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalralor.showcase.extra.browser.WebViewActivity;
import com.jalralor.showcase.extra.powerby.PowerByActivity;
import com.jalralor.showcase.floorplan.FloorPlan3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.StandInServer;

/**
 * The main screen of the demo show: its tabs, the home menu and the targets of its items, sync.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static void assertBrowserOpens(AppHost host, String url) throws Exception {
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertEquals(url, host.current().getIntent().getStringExtra("DATA"));
        host.back();
    }

    @Test
    public void theHomeMenuListsTheShowsItemsAndItsBannerOpensItsPage() throws Exception {
        AppHost host = Shows.enterDemoShow();
        assertEquals(MainActivity.class, host.current().getClass());
        List<String> texts = host.texts();
        assertEquals(List.of("Schedule at a Glance", "Sessions", "Speakers", "Exhibitors"), texts.subList(texts.indexOf("Schedule at a Glance"), texts.indexOf("Exhibitors") + 1));
        RecyclerView list = host.current().findViewById(R.id.listView_list_fragment);
        // The banners turn every few seconds: the one on the screen opens its page.
        AnimationDrawable banners = (AnimationDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.imageView_view_banner)).getDrawable();
        String shown = banners.getCurrent() == banners.getFrame(0) ? "acme" : "beta";
        list.getChildAt(0).performClick();
        host.settle();
        assertBrowserOpens(host, "https://www.events-backend.example/banner/" + shown);
    }

    @Test
    public void theTabsSwitchAndBackReturnsToTheHomeMenu() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Sessions");
        assertTrue(host.texts().contains("result: 7"));
        host.back();
        assertFalse(host.texts().contains("result: 7"));
        assertTrue(host.texts().contains("Sessions"));

        host.click(R.id.navigation_my_planner);
        assertTrue(host.texts().contains("Forgot password?"));
        host.click(R.id.navigation_floor_plan);
        assertEquals(FloorPlan3Activity.class, host.current().getClass());
        assertTrue("the tab's title, from the menu", host.texts().contains("Hall Map"));
        host.back();
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void theEventsTabListsTheShowsAndSwitchesToAnother() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click(R.id.navigation_meeting);
        assertTrue(host.texts().containsAll(List.of("Partner Summit", "June 10-11, 2030", "Demo Show 2030", "May 1-3, 2030")));
        host.click("Partner Summit");
        host.type(R.id.editText_email_auth_login, "pat@example.com");
        host.type(R.id.editText_password_auth_login, "secret1");
        host.click("Log In");
        assertEquals("A1000000-0000-0000-0000-000000000002", com.jalralor.showcase.persistent.KeyKeeper.getInstance(host.current()).getShowKey());
        host.click("Start");
        assertEquals(MainActivity.class, host.current().getClass());
    }

    @Test
    public void aShowOpenedAgainFromTheEventsTabKeepsItsApplicationKey() throws Exception {
        AppHost host = Shows.enterDemoShow();
        String applicationKey = com.jalralor.showcase.persistent.KeyKeeper.getInstance(host.current()).getApplicationKey();
        host.click(R.id.navigation_meeting);
        host.click("Demo Show 2030");
        host.type(R.id.editText_access_code, "OPEN2030");
        host.click("Load");
        assertEquals(applicationKey, com.jalralor.showcase.persistent.KeyKeeper.getInstance(host.current()).getApplicationKey());
    }

    @Test
    public void sponsorsLocalPlacesVideosAboutAndTwitterShowTheirContent() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Sponsors");
        assertTrue(host.texts().containsAll(List.of("Thanks to our sponsors", "Gold", "Acme Robotics", "Silver", "Coffee Corner")));
        host.click("Coffee Corner");
        assertBrowserOpens(host, "https://www.events-backend.example/sponsor/coffee");
        host.back();

        host.click("Local Places");
        assertTrue(host.texts().containsAll(List.of("Restaurants", "Pizza Place", "Sights", "City Museum")));
        host.click("Pizza Place");
        assertTrue(host.texts().containsAll(List.of("Good pizza.", "Website")));
        host.back();
        host.back();

        host.click("Videos");
        assertTrue(host.texts().containsAll(List.of("Intro", "Welcome video", "Sessions", "Keynote replay")));
        host.back();

        host.click("About the Show");
        assertTrue(host.texts().containsAll(List.of("Demo Show 2030", "May 1-3, 2030")));
        host.back();

        host.click("Twitter");
        WebView feed = host.current().findViewById(R.id.webView_twitter);
        assertEquals("https://www.events-backend.example/twitter/demoshow", shadowOf(feed).getLastLoadedUrl());
    }

    @Test
    public void aDocumentIsDownloadedAndOpened() throws Exception {
        AppHost host = Shows.enterDemoShow();
        shadowOf(host.current().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host.click("Documents");
        host.click("Show guide");
        Intent viewer = host.lastSentToOtherApps().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void linksOpenTheBrowserAnotherAppPowerByAndTheInDevelopmentToast() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Visitor Guide");
        assertBrowserOpens(host, "https://www.events-backend.example/visitor_guide.cfm");

        host.click("Partner App");
        assertEquals("market://details?id=com.example.partnerapp", host.lastSentToOtherApps().getDataString());

        host.click("Powered By");
        assertEquals(PowerByActivity.class, host.current().getClass());
        host.click("Call");
        assertEquals(Intent.ACTION_DIAL, host.lastSentToOtherApps().getAction());
        host.back();

        host.click("Photos");
        assertEquals("This Function is in Development", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScavengerHuntShowsTheLeadingBoard() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Scavenger Hunt");
        List<String> texts = host.texts();
        assertEquals(List.of("Leading Board", "1", "Alex Attendee", "30 / 30 points", "2", "Robin Reader", "10 / 30 points"),
                texts.subList(texts.indexOf("Leading Board"), texts.indexOf("10 / 30 points") + 1));
    }

    @Test
    public void pullToRefreshSyncsTheShowAndRefreshesTheMenu() throws Exception {
        AppHost host = Shows.enterDemoShow();
        StandInServer.start().store().update("update sup_mast set title = 'Video Gallery', updated = '2031-01-01 00:00:00' where type = 996 and sub_type = 21", Map.of());
        StandInServer.start().store().update("update sup_pick set title = 'Video Gallery' where net_code = 21", Map.of());
        host.pullToRefresh(R.id.swipe_refresh_home);
        assertEquals("Sync Completed", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("Video Gallery"));
    }
}
