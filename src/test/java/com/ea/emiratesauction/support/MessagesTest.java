/*
 * Drives the inbox and message details against the stub server's store, reading the bidder's
 * messages through Screens.mine. A message's status is 0 while unread, 1 once opened and 2 once
 * deleted, and its replies are listed on the message's own record. The first case follows the
 * inbox link in a fresh process, answers the base-URL dialog and steps from screen to screen with
 * Flow. The other cases open a link or a screen through Phone and check which message is marked
 * read, plus the layout on a tablet and in Arabic.
 */
package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MessageDetailsActivity;
import com.ea.emiratesauction.activity.MessageListingActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The inbox opened by its link, a message read, answered and archived. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void openingAMessageMarksItReadAndItCanBeAnsweredAndArchived() {
        // the inbox's link, followed with the app closed; the screens run their lifecycle as on a phone
        Screens.signIn();
        Phone.startProcess();
        Flow flow = new Flow();
        flow.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/messages")));
        // The link first raises the base-URL prompt; typing the stub server's URL and confirming
        // makes every later call reach that server.
        flow.until(() -> Phone.dialog("Enter Base URL") != null);
        ((EditText) shadowOf(Phone.dialog("Enter Base URL")).getView()).setText(TestApp.server().url());
        Phone.tap(Phone.dialog("Enter Base URL").getButton(AlertDialog.BUTTON_POSITIVE));
        MessageListingActivity inbox = flow.until(MessageListingActivity.class);
        awaitText(inbox, "Welcome");
        awaitText(inbox, "Your deposit");
        ListView list = inbox.findViewById(R.id.messagelistView);
        // Row 0 is taken to be the welcome message, the same entry that mine("messages").get(0)
        // returns below.
        Screens.tapItem(list, 0);

        MessageDetailsActivity details = flow.until(MessageDetailsActivity.class);
        Map<String, Object> welcome = mine("messages").get(0);
        // The read mark lands on the server some time after the screen opens, so the test polls
        // the captured record until its status reads 1.
        await(() -> num(welcome.get("status")) == 1);
        awaitText(details, "Welcome to online auctions.");

        Phone.tap(details.findViewById(R.id.txtbtnReply));
        ((EditText) details.findViewById(R.id.edtMessageDetails)).setText("Thanks, deposit added");
        Phone.tap(details.findViewById(R.id.btnMsgDetailsSend));
        // A reply is stored on the message's record under "replies"; exactly one is expected.
        await(() -> listOf(welcome, "replies").size() == 1);
        assertEquals("Thanks, deposit added", ((Map<?, ?>) listOf(welcome, "replies").get(0)).get("text"));

        details.onBackPressed();
        Phone.tap(details.findViewById(R.id.txtbtnDelete));
        // Status 2 is the archived state, polled on the same captured record.
        await(() -> num(welcome.get("status")) == 2);

        // the details close: back on the inbox only the other message is listed, and its row opens it
        flow.until(MessageListingActivity.class);
        // list is still the inbox's view from before; the wait passes only once it holds the one
        // remaining row and no longer shows the welcome text.
        flow.until(() -> list.getCount() == 1 && !Screens.shows(inbox, "Welcome"));
        awaitText(inbox, "Your deposit");
        Screens.tapItem(list, 0);
        MessageDetailsActivity next = flow.until(MessageDetailsActivity.class);
        awaitText(next, "Your deposit of AED 5,000 was received.");
    }

    /** A message's link opens that message and marks no other one read. */
    @Test
    public void aMessagesLinkLeavesTheOtherMessagesUnread() {
        Screens.signIn();
        // the welcome message unread, as seeded (the first case archives it)
        Map<String, Object> welcome = mine("messages").get(0);
        // Status 0 puts the shared record back to unread, so the final check has a known starting
        // value.
        welcome.put("status", 0L);
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/messages/2")));
        Phone.answerBaseUrl(TestApp.server().url(), 10000);
        MessageDetailsActivity details = (MessageDetailsActivity) Phone.runUntil(a -> a instanceof MessageDetailsActivity, 30000);
        awaitText(details, "Your deposit of AED 5,000 was received.");
        // This pause gives any stray read request time to reach the server before the welcome
        // message's status is checked.
        Phone.runFor(1000);
        assertEquals(0, num(welcome.get("status")));
    }

    /** On a tablet the opened message stands beside the inbox, each label beside its value. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheMessageStandsBesideTheInbox() {
        Screens.signIn();
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        MessageListingActivity inbox = (MessageListingActivity) Phone.start(new Intent(main, MessageListingActivity.class));
        awaitText(inbox, "Your deposit of AED 5,000 was received.");
        int[] list = new int[2], label = new int[2], value = new int[2];
        inbox.findViewById(R.id.msgListView).getLocationOnScreen(list);
        inbox.findViewById(R.id.msgSenderTxt).getLocationOnScreen(label);
        inbox.findViewById(R.id.msgFrom).getLocationOnScreen(value);
        // A label that starts at or beyond the list's right edge means the details pane sits
        // beside the inbox, not over it.
        assertTrue(label[0] >= list[0] + inbox.findViewById(R.id.msgListView).getWidth());
        // An equal vertical position puts the label on the same line as its value; the next check
        // puts the value to its right.
        assertEquals(label[1], value[1]);
        assertTrue(value[0] > label[0]);
    }

    /** Arabic picked on Home before signing in (the server never told): the inbox answers in the call's language. */
    @Test
    public void theInboxReadsInTheLanguagePickedOnHomeBeforeSigningIn() {
        Activity home = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.runFor(500);
        // The tap goes to the parent of the language text, the row that takes the click.
        Phone.tap((View) home.findViewById(R.id.tv_localization).getParent());
        Phone.runFor(1000);
        Screens.signIn();
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.bidhouse.example/messages")));
        Phone.answerBaseUrl(TestApp.server().url(), 10000);
        MessageListingActivity inbox = (MessageListingActivity) Phone.runUntil(a -> a instanceof MessageListingActivity, 30000);
        // An Arabic word in the list shows the inbox was fetched in the language picked on Home.
        awaitText(inbox, "تأمينك");

        // a message's details: each label stands at the right of its value, as Arabic reads
        Screens.tapItem(inbox.findViewById(R.id.messagelistView), 0);
        MessageDetailsActivity details = (MessageDetailsActivity) Phone.runUntil(a -> a instanceof MessageDetailsActivity, 20000);
        awaitText(details, "من :");
        int[] label = new int[2], value = new int[2];
        details.findViewById(R.id.msgDetailsSenderTxt).getLocationOnScreen(label);
        details.findViewById(R.id.msgDetailsFrom).getLocationOnScreen(value);
        // In right-to-left Arabic the label's x position must exceed its value's.
        assertTrue(label[0] > value[0]);
    }
}
