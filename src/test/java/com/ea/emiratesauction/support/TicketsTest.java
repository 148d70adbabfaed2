/*
 * Drives the support-ticket screens under Robolectric against the stub server, checking both what
 * they show and what lands in the server's store. Tests open a ticket through the category
 * pickers, send replies and close tickets. Several hold the store's lock to hold back the server's
 * answer across a screen turn or a trip out of the app. addTicket seeds a ticket straight into the
 * signed-in bidder's list, some tests remove their seeded ticket again at the end, and pickSecond
 * drives the category picker.
 */
package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.forResult;
import static com.ea.emiratesauction.support.Screens.mine;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.activities.CreateNewTicketActivity;
import com.ea.emiratesauction.ticketing.activities.MyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.ReplyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.SelectMainCategoryActivity;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.ticketing.dialog.CloseTicketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/** Support tickets from the Menu, opened from categories, answered and closed. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Walks from the Menu's ticket list through both category pickers to a sent ticket, then
     * closes it from its chat and checks the stored status.
     */
    @Test
    public void aTicketOpenedFromItsCategoriesReachesTheServerAndCanBeClosed() {
        MyTicketActivity list = Screens.open(Screens.menu(), R.id.ll_my_tickets, MyTicketActivity.class);
        // The bidder's existing ticket must be listed first, so the list has loaded before its
        // new-ticket button is used.
        awaitText(list, "Payments - Deposit refund");
        CreateNewTicketActivity create = Screens.open(list, R.id.layoutOpenNewTicket, CreateNewTicketActivity.class);
        // the category lists arrive from the server; until then the drop-down does nothing
        await(() -> {
            // Retapped each round, as a tap before the categories arrive starts nothing; peek
            // leaves the started intent in place for awaitStarted below to take.
            Phone.tap(create.findViewById(R.id.layoutMainCategoryDropdown));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // Each picker gets pickSecond as the step to run on it; choosing the second entry at both
        // levels gives the subject checked below.
        forResult(create, awaitStarted(), SelectMainCategoryActivity.class, this::pickSecond);
        Phone.tap(create.findViewById(R.id.layoutSubCategoryDropdown));
        forResult(create, awaitStarted(), SelectMainCategoryActivity.class, this::pickSecond);
        ((EditText) create.findViewById(R.id.etTicketMsg)).setText("My card was charged twice");
        Phone.tap(create.findViewById(R.id.tvOpenATicket));

        // After sending, the next screen must be the ticket's chat, whose ticketID extra names the
        // new ticket.
        Intent chat = awaitStarted();
        assertEquals(TicketChatActivity.class.getName(), chat.getComponent().getClassName());
        // Finds the stored ticket by that id, compared as strings since the extra is a string; the
        // AssertionError fails the test when the server stored none.
        Map<String, Object> ticket = mine("tickets").stream().filter(t -> String.valueOf(t.get("id")).equals(chat.getStringExtra("ticketID")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("Payments - Card payment", ticket.get("subjectEn"));

        // Starts the chat with the app's own intent, so it loads the same ticket.
        TicketChatActivity screen = start(TicketChatActivity.class, chat);
        awaitText(screen, "Payments - Card payment");
        awaitText(screen, "My card was charged twice");
        // Closing goes through a confirm dialog; statusId turning 2 in the store shows the close
        // reached the server before the screen's text is checked.
        Phone.tap(screen.findViewById(R.id.tvCloseTicket));
        await(() -> Screens.dialog(screen, CloseTicketDialog.class) != null);
        Phone.tap(Screens.dialog(screen, CloseTicketDialog.class).findViewById(R.id.tvYes));
        await(() -> num(ticket.get("statusId")) == 2);
        awaitText(screen, "Closed");
        // a closed ticket offers no "Close ticket" again
        assertFalse(screen.findViewById(R.id.tvCloseTicket).isShown());
    }

    /** The ticket's reply screen (as its chat's Reply opens it): an empty reply is not sent; a reply reopens the ticket. */
    @Test
    public void anEmptyReplyIsNotSentAndAReplyReopensTheTicket() {
        Screens.signIn();
        ReplyTicketActivity reply = start(ReplyTicketActivity.class, new Intent().putExtra("ticketID", "1"));
        // Tapped with the message field still empty.
        Phone.tap(reply.findViewById(R.id.tvSendReply));
        // The bidder's first stored ticket, whose message count must stay at two after the empty
        // send.
        Map<String, Object> ticket = mine("tickets").get(0);
        // an empty reply is not sent
        assertEquals(2, listOf(ticket, "messages").size());
        ((EditText) reply.findViewById(R.id.etTicketMsg)).setText("Here is my IBAN");
        Phone.tap(reply.findViewById(R.id.tvSendReply));
        // The screen finishes once the reply has been taken, so the store is read right after.
        await(reply::isFinishing);
        List<Object> messages = listOf(ticket, "messages");
        // The new message is appended third, after the two already there, and statusId 0 is the
        // reopened state.
        assertEquals("Here is my IBAN", ((Map<?, ?>) messages.get(2)).get("text"));
        assertEquals(0, num(ticket.get("statusId")));
    }

    /**
     * Seeds a ticket with statusId 2, the value a close sets in the first test, so the reply is
     * refused; the screen must show the server's text and the ticket must gain no message.
     */
    @Test
    public void aReplyToAClosedTicketShowsTheServersMessage() {
        Screens.signIn();
        Map<String, Object> closed = addTicket(900, 2);
        ReplyTicketActivity reply = start(ReplyTicketActivity.class, new Intent().putExtra("ticketID", String.valueOf(closed.get("id"))));
        ((EditText) reply.findViewById(R.id.etTicketMsg)).setText("Still waiting");
        Phone.tap(reply.findViewById(R.id.tvSendReply));
        awaitText(reply, "This ticket is closed.");
        assertEquals(0, listOf(closed, "messages").size());
    }

    /** A reply sent just before the screen turns is stored, and its answer leaves no progress over the turned screen. */
    @Test
    public void aReplySentAsTheScreenTurnsLeavesNoProgress() {
        Screens.signIn();
        // A fresh ticket with no messages, so one stored message below means the reply arrived.
        Map<String, Object> waiting = addTicket(990, 1);
        ActivityController<ReplyTicketActivity> reply = Robolectric.buildActivity(ReplyTicketActivity.class, new Intent().putExtra("ticketID", "990")).setup();
        ((EditText) reply.get().findViewById(R.id.etTicketMsg)).setText("Here is my IBAN");
        // the server answers once the screen has turned
        synchronized (Screens.store()) {
            Phone.tap(reply.get().findViewById(R.id.tvSendReply));
            // The progress dialog must be up before the turn, so the reply is still waiting when
            // the activity is recreated.
            await(Phone::progressShown);
            reply.recreate();
        }
        // Polls under the same lock until the server has stored the reply.
        await(() -> {
            synchronized (Screens.store()) {
                return listOf(waiting, "messages").size() == 1;
            }
        });
        // One second of the phone's clock lets the answer reach the app before progress is
        // checked.
        Phone.runFor(1000);
        assertFalse(Phone.progressShown());
        // Removes the seeded ticket from the bidder's list again.
        synchronized (Screens.store()) {
            listOf(Screens.bidder(), "tickets").remove(waiting);
        }
    }

    /** A refused reply whose answer comes while the user is out of the app shows the server's message on return. */
    @Test
    public void aRefusedReplyAnsweredWhileAwayShowsItsMessageOnReturn() {
        Screens.signIn();
        // A closed ticket, so the answer will be a refusal.
        Map<String, Object> closed = addTicket(903, 2);
        ActivityController<ReplyTicketActivity> reply = Robolectric.buildActivity(ReplyTicketActivity.class, new Intent().putExtra("ticketID", "903")).setup();
        ((EditText) reply.get().findViewById(R.id.etTicketMsg)).setText("Still waiting");
        // the user presses Home before the server answers
        synchronized (Screens.store()) {
            Phone.tap(reply.get().findViewById(R.id.tvSendReply));
            await(Phone::progressShown);
            // Paused and stopped while the lock still holds the answer back, so the answer comes
            // while the screen is stopped.
            reply.pause().stop();
        }
        // The answer arrives during this second of clock time; the screen then comes back through
        // restart, start and resume.
        Phone.runFor(1000);
        reply.restart().start().resume();
        awaitText(reply.get(), "This ticket is closed.");
        // Removes the seeded ticket from the bidder's list again.
        synchronized (Screens.store()) {
            listOf(Screens.bidder(), "tickets").remove(closed);
        }
    }

    /** A close the server refuses (the ticket is gone) shows its message and leaves no progress over the chat. */
    @Test
    public void aRefusedCloseShowsTheServersMessageAndNoProgress() {
        Screens.signIn();
        // An open ticket that is taken out of the store once its chat has loaded, so the close
        // request finds nothing.
        Map<String, Object> waiting = addTicket(901, 0);
        TicketChatActivity screen = start(TicketChatActivity.class, new Intent().putExtra("ticketID", String.valueOf(waiting.get("id"))));
        awaitText(screen, "Bidding - Placing a bid");
        synchronized (Screens.store()) {
            listOf(Screens.bidder(), "tickets").remove(waiting);
        }
        Phone.tap(screen.findViewById(R.id.tvCloseTicket));
        await(() -> Screens.dialog(screen, CloseTicketDialog.class) != null);
        Phone.tap(Screens.dialog(screen, CloseTicketDialog.class).findViewById(R.id.tvYes));
        awaitText(screen, "Ticket not found.");
        assertFalse(Phone.progressShown());
    }

    /** The screen turned with the close sheet up: the sheet is gone and "Close ticket" opens it again. */
    @Test
    public void theCloseSheetIsGoneWhenTheScreenTurns() {
        Screens.signIn();
        addTicket(902, 0);
        ActivityController<TicketChatActivity> chat = Robolectric.buildActivity(TicketChatActivity.class, new Intent().putExtra("ticketID", "902")).setup();
        awaitText(chat.get(), "Bidding - Placing a bid");
        Phone.tap(chat.get().findViewById(R.id.tvCloseTicket));
        // The sheet must be up before the turn.
        await(() -> Screens.dialog(chat.get(), CloseTicketDialog.class) != null);
        // recreate rebuilds the activity as a rotation does; the new instance loads the ticket
        // again before its fragments are checked.
        TicketChatActivity turned = chat.recreate().get();
        awaitText(turned, "Bidding - Placing a bid");
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CloseTicketDialog));
        Phone.tap(turned.findViewById(R.id.tvCloseTicket));
        // Close ticket on the turned screen must bring the sheet back.
        await(() -> Screens.dialog(turned, CloseTicketDialog.class) != null);
    }

    /** Adds a ticket of the signed-in bidder on "Bidding - Placing a bid" to the server's store. */
    private static Map<String, Object> addTicket(long id, long statusId) {
        // Locked as the other store edits here are; the returned map is the one stored, so a test
        // reads the server's later changes to it, such as statusId and messages.
        synchronized (Screens.store()) {
            Map<String, Object> ticket = Json.obj("id", id, "statusId", statusId, "subjectEn", "Bidding - Placing a bid");
            listOf(Screens.bidder(), "tickets").add(ticket);
            return ticket;
        }
    }

    /** Picks the second entry of the category list and continues. */
    private void pickSecond(SelectMainCategoryActivity picker) {
        // Rows come from the server, so it waits until a second row exists, taps that row (index
        // 1), then Submit.
        RecyclerView rows = picker.findViewById(R.id.rvTicketCategory);
        await(() -> rows.getChildCount() > 1);
        Phone.tap(rows.getChildAt(1));
        Phone.tap(picker.findViewById(R.id.tvSubmit));
    }
}
