/*
 * Robolectric tests drive the demo show's Notifications screen through an AppHost. They cover the
 * announcements list, the feed with its likes, comments, image and new posts, direct messages, an
 * incoming push and a refreshed push token. Each test starts from Shows.enterDemoShow or
 * Shows.openLoggedIn, works the screen by text or view id, and checks what the screen shows, rows
 * read back through the StandInServer store and, for messages, the device's own database.
 */
package com.jalralor.showcase.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.jalralor.showcase.MyGcmBroadcastReceiver;
import com.jalralor.showcase.MyGcmInstanceIDService;
import com.jalralor.showcase.R;
import com.jalralor.showcase.Shows;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.StandInServer;

/**
 * The notifications screen of the demo show (announcements, feed, direct messages) and push.
 */

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * LUNCH is the text that locates a feed post's row; PAT is the parent_key that the like and
     * new-post rows carry once the user is logged in.
     */
    private static final String LUNCH = "Who is going to the lunch?", PAT = "B1000000-0000-0000-0000-000000000001";

    /** The view with this id in the list row that shows the text. */
    private static View inRow(AppHost host, String text, int id) {
        // The text must sit inside a RecyclerView row, because the loop below only stops when a
        // view's parent is a RecyclerView; the view it stops at is the whole row, so sibling
        // buttons such as like or comment are found in it by id.
        View row = host.find(text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(id);
    }

    private static String stored(String sql) throws Exception {
        // Reads a single value from the StandInServer store with no bound parameters, so each
        // query must spell its values out literally.
        return StandInServer.start().store().value(sql, Map.of());
    }

    @Test
    public void announcementsListTheShowsAlerts() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Notifications");
        assertTrue(host.texts().containsAll(List.of("The keynote moves to Room A.", "Doors open at 8am.")));
    }

    @Test
    public void aLikeNeedsALoginAndIsCountedAndTakenBack() throws Exception {
        AppHost host = Shows.enterDemoShow();
        host.click("Notifications");
        host.click(R.id.custom_toggle_button_show_feed);
        // The first like comes before any login, so the app asks the user to sign up or log in and
        // "Do that Later" closes that prompt.
        inRow(host, LUNCH, R.id.item_show_message_sma_like).performClick();
        // performClick on a row's view does not go through host.click, so settle lets the work the
        // click starts finish before the screen or the store is read.
        host.settle();
        assertTrue(host.texts().contains("Do you want to sign up or login to use this function?"));
        host.click("Do that Later");

        Shows.logIn(host);
        // After logging in, the test returns home and switches to the feed again before it can
        // reach the post's row.
        host.click(R.id.navigation_home);
        host.click(R.id.custom_toggle_button_show_feed);
        inRow(host, LUNCH, R.id.item_show_message_sma_like).performClick();
        host.settle();
        // Reads the active flag of the stored row for this post and user; the first click should
        // leave it at 1 and the second at 0, so the same click both counts the like and takes it
        // back.
        String like = "select active from net_itinerary where sub_type = 26 and parent_key = '" + PAT + "' and link_key = 'NP000000-0000-0000-0000-000000000002'";
        assertEquals("1", stored(like));
        inRow(host, LUNCH, R.id.item_show_message_sma_like).performClick();
        host.settle();
        assertEquals("0", stored(like));
    }

    @Test
    public void aPostTakesCommentsOpensItsImageAndANewPostIsSent() throws Exception {
        AppHost host = Shows.openLoggedIn("Notifications");
        host.click(R.id.custom_toggle_button_show_feed);
        inRow(host, "Great keynote!", R.id.item_show_message_sma_comment).performClick();
        host.settle();
        assertTrue(host.texts().contains("Agreed"));
        host.type(R.id.showMessageDetailCommentEditText, "Me too");
        host.click(R.id.showMessageCommentReplyButton);
        assertTrue(host.texts().contains("Me too"));
        // The comment must reach the store as well as the detail screen.
        assertNotNull(stored("select key_id from net_itinerary where sub_type = 27 and description = 'Me too'"));
        host.back();

        // The post's image arrives after its row is drawn, so the test waits for a drawable before
        // clicking it.
        assertTrue("the post's photo arrives", host.waitFor(() -> ((ImageView) inRow(host, LUNCH, R.id.item_show_message_iv_image)).getDrawable() != null));
        inRow(host, LUNCH, R.id.item_show_message_iv_image).performClick();
        host.settle();
        // Clicking the image should open a dialog fragment under this tag in the current
        // activity's support fragment manager.
        assertNotNull(((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("ShowMessageImageDialogFragment"));

        host.click(R.id.fab_comppose);
        host.click(R.id.showMessageSendButton);
        // Sending an empty compose form shows "Empty Message", and back closes it, leaving the
        // typed text to be sent next.
        assertTrue(host.texts().contains("Empty Message"));
        host.back();
        host.type(R.id.showMessageEditText, "Hello all");
        host.click(R.id.showMessageSendButton);
        assertNotNull(stored("select key_id from net_itinerary where sub_type = 28 and description = 'Hello all' and parent_key = '" + PAT + "'"));
        host.pullToRefresh(R.id.showMessageSwipeLayout);
        assertTrue("the new post tops the pulled feed", host.waitFor(() -> host.texts().contains("Hello all")));
        // After the pull, child 0 of the list must be the new post, with the logged-in user's name
        // as its author.
        View top = ((RecyclerView) host.current().findViewById(R.id.showmessages_rv)).getChildAt(0);
        assertEquals("Hello all", ((TextView) top.findViewById(R.id.item_show_message_tv_content)).getText().toString());
        assertEquals("Pat User", ((TextView) top.findViewById(R.id.customview_showmessageprofile_tv_name)).getText().toString());
    }

    @Test
    public void directMessagesListTheConversationsAndSend() throws Exception {
        AppHost host = Shows.openLoggedIn("Notifications");
        host.click(R.id.custom_toggle_button_messages);
        assertTrue(host.texts().containsAll(List.of("Alex Attendee", "Hello Alex!", "Robin Reader", "Front row, then")));
        host.click("Robin Reader");
        host.type(R.id.messageFragmentEditText, "I'll see you there");
        host.click(R.id.messageFragmentSendButton);
        assertTrue(host.texts().contains("I'll see you there"));
        // The device's own database is read with a bound argument, so the apostrophe needs no
        // escaping here.
        try (Cursor kept = DatabaseHelper.getInstance(host.current()).db.rawQuery("select key_id from USER_DB.net_itinerary where sub_type = 29 and description = ?", new String[]{"I'll see you there"})) {
            assertEquals("the device keeps the message as it was typed", 1, kept.getCount());
        }
        assertNotNull(stored("select key_id from net_itinerary where sub_type = 29 and description = 'I''ll see you there' and link_key = 'G4000000-0000-0000-0000-000000000001'"));
    }

    @Test
    public void aPushIsShownAndOpensTheNotifications() throws Exception {
        AppHost host = Shows.enterDemoShow();
        Bundle push = new Bundle();
        push.putString("message", "Lunch is served");
        // The push is delivered by calling onMessageReceived directly on a service built by
        // Robolectric, with the text under the "message" key.
        Robolectric.buildService(MyGcmBroadcastReceiver.class).create().get().onMessageReceived("sender", push);
        // The shadow NotificationManager hands back the notification posted under
        // MyGcmBroadcastReceiver.NOTIFICATION_ID.
        Notification notification = shadowOf((NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(MyGcmBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("Lunch is served", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sending the notification's content intent must bring the user to the announcements.
        notification.contentIntent.send();
        host.settle();
        assertTrue(host.texts().containsAll(List.of("Announcements", "Doors open at 8am.")));
    }

    @Test
    public void aRefreshedTokenIsStored() throws Exception {
        AppHost host = Shows.enterDemoShow();
        Context context = host.current().getApplicationContext();
        // Seeding "old" means the wait below can only pass once the service has written the new
        // token.
        KeyKeeper.getInstance(context).setDeviceToken("old");
        Robolectric.buildService(MyGcmInstanceIDService.class).create().get().onTokenRefresh();
        String token = InstanceID.getInstance(context).getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        // The refreshed token is saved after onTokenRefresh returns, so the test polls until
        // KeyKeeper holds the token that InstanceID gives.
        assertTrue(host.waitFor(() -> token.equals(KeyKeeper.getInstance(context).getDeviceToken())));
    }
}
