/*
 * Drives the messaging service directly, in three phases of one test that share the server from
 * TestApp and must run in this order. First, a message arriving with no screen open posts a
 * notification whose tap goes to the receiver with the link, and sending that tap runs a cold
 * start through the splash to the auction listing. Next, after sign-in and a launch to home, a
 * message shows in a dialog on the home screen. Last, a new token must end up on the server as a
 * device record tied to the signed-in bidder.
 */
package com.ea.emiratesauction.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.receiver.NotificationReceiver;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.service.MyFirebaseMessagingService;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

/** Through the messaging service: a push away (tapped with the app closed) and in front, and the device's token sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The store behind this server is read at the end to find the device record and the bidder.
     */
    private final StubServer server = TestApp.server();

    /**
     * Each call builds and creates a new service through Robolectric, so no message reuses an
     * earlier instance.
     */
    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * The title is always Outbid; the body and the itemdetails link vary per call, and an empty
     * link is passed for the in-front case.
     */
    private static RemoteMessage push(String body, String link) {
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", "Outbid");
        data.putString("gcm.notification.body", body);
        data.putString("gcm.notification.itemdetails", link);
        return new RemoteMessage(data);
    }

    @Test
    public void pushesShowAwayAndInFrontAndTheTokenReachesTheServer() throws Exception {
        // no screen open: a notification whose tap goes to the receiver with the link
        Phone.startProcess();
        // The link sent here is read back from the tap intent below, under the extra named
        // details_dDATAata.
        service().onMessageReceived(push("Lot 5101 closes soon", "emiratesauction://open/1"));
        // Advances the app by 200 ms before the notification manager is inspected.
        Phone.runFor(200);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; if none was posted, get(0) throws and the test
        // fails.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lot 5101 closes soon", shadowOf(posted).getContentText().toString());
        // The pending intent's saved intent is what Android would deliver on a tap.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("emiratesauction://open/1", tap.getStringExtra("details_dDATAata"));
        // tapped with the app closed: the splash loads the catalogue, then the link opens
        posted.contentIntent.send();
        // Sending the tap starts the app cold, so the splash's Base URL dialog must be answered
        // with the server's address before the catalogue can load.
        Phone.answerBaseUrl(server.url(), 10000);
        Activity listing = Phone.runUntil(a -> a instanceof AuctionListActivity, 30000);
        // The 1 at the end of the link open/1 leads to the listing of the auction whose type is 1.
        assertEquals(1, (int) ((Auction) listing.getIntent().getSerializableExtra("KEY_AUCTION")).getType());

        // home in front: the screen's receiver shows the message
        SignIn.asBidder();
        Activity home = Phone.launchTo(server.url(), MainActivity.class, 30000);
        service().onMessageReceived(push("You have been outbid on lot 5101", ""));
        Phone.runFor(200);
        // Keeps the last DialogFragment among home's fragments; if there is none, dialog stays
        // null and the line that reads its texts fails the test.
        DialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        assertTrue(Phone.texts(dialog.getDialog().getWindow().getDecorView()).contains("You have been outbid on lot 5101"));

        service().onNewToken("device-token-1");
        // The token reaches the server asynchronously, so the store is polled for up to 10 s for
        // the device record.
        TestApp.idleUntil(() -> server.store().find("devices", "fcmToken", "device-token-1") != null, 10000);
        Map<String, Object> bidder = server.store().find("users", "email", SignIn.EMAIL);
        // The device's userId must equal the bidder's id, which shows the token was sent on behalf
        // of the signed-in user.
        assertEquals(bidder.get("id"), server.store().find("devices", "fcmToken", "device-token-1").get("userId"));
    }
}
