package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.forResult;
import static com.ea.emiratesauction.support.Screens.mine;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.activities.CreateNewTicketActivity;
import com.ea.emiratesauction.ticketing.activities.MyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.ReplyTicketActivity;
import com.ea.emiratesauction.ticketing.activities.SelectMainCategoryActivity;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.ticketing.dialog.CloseTicketDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/** Job 72: support tickets, opened from categories, answered and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TicketsTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void aTicketOpenedFromItsCategoriesReachesTheServerAndCanBeClosed() {
        CreateNewTicketActivity create = start(CreateNewTicketActivity.class, new Intent());
        // the category lists arrive from the server; until then the drop-down does nothing
        await(() -> {
            create.findViewById(R.id.layoutMainCategoryDropdown).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        forResult(create, awaitStarted(), SelectMainCategoryActivity.class, this::pickSecond);
        create.findViewById(R.id.layoutSubCategoryDropdown).performClick();
        forResult(create, awaitStarted(), SelectMainCategoryActivity.class, this::pickSecond);
        ((EditText) create.findViewById(R.id.etTicketMsg)).setText("My card was charged twice");
        create.findViewById(R.id.tvOpenATicket).performClick();

        Intent chat = awaitStarted();
        assertEquals(TicketChatActivity.class.getName(), chat.getComponent().getClassName());
        Map<String, Object> ticket = mine("tickets").stream().filter(t -> String.valueOf(t.get("id")).equals(chat.getStringExtra("ticketID")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("Payments - Card payment", ticket.get("subjectEn"));

        TicketChatActivity screen = start(TicketChatActivity.class, chat);
        awaitText(screen, "Payments - Card payment");
        awaitText(screen, "My card was charged twice");
        screen.findViewById(R.id.tvCloseTicket).performClick();
        await(() -> Screens.dialog(screen, CloseTicketDialog.class) != null);
        Screens.dialog(screen, CloseTicketDialog.class).findViewById(R.id.tvYes).performClick();
        await(() -> num(ticket.get("statusId")) == 2);
        awaitText(screen, "Closed");
    }

    @Test
    public void theListShowsTheTicketsAndAReplyReopensOne() {
        MyTicketActivity list = start(MyTicketActivity.class, new Intent());
        awaitText(list, "#1");
        assertTrue(Screens.shows(list, "Payments - Deposit refund"));

        ReplyTicketActivity reply = start(ReplyTicketActivity.class, new Intent().putExtra("ticketID", "1"));
        reply.findViewById(R.id.tvSendReply).performClick();
        Map<String, Object> ticket = mine("tickets").get(0);
        // an empty reply is not sent
        assertEquals(2, listOf(ticket, "messages").size());
        ((EditText) reply.findViewById(R.id.etTicketMsg)).setText("Here is my IBAN");
        reply.findViewById(R.id.tvSendReply).performClick();
        await(reply::isFinishing);
        List<Object> messages = listOf(ticket, "messages");
        assertEquals("Here is my IBAN", ((Map<?, ?>) messages.get(2)).get("text"));
        assertEquals(0, num(ticket.get("statusId")));
    }

    @Test
    public void aReplyToAClosedTicketShowsTheServersMessage() {
        Map<String, Object> closed;
        synchronized (Screens.store()) {
            closed = Json.obj("id", 900L, "statusId", 2L, "subjectEn", "Bidding - Placing a bid");
            listOf(Screens.bidder(), "tickets").add(closed);
        }
        ReplyTicketActivity reply = start(ReplyTicketActivity.class, new Intent().putExtra("ticketID", String.valueOf(closed.get("id"))));
        ((EditText) reply.findViewById(R.id.etTicketMsg)).setText("Still waiting");
        reply.findViewById(R.id.tvSendReply).performClick();
        awaitText(reply, "This ticket is closed.");
        assertEquals(0, listOf(closed, "messages").size());
    }

    /** Picks the second entry of the category list and continues. */
    private void pickSecond(SelectMainCategoryActivity picker) {
        RecyclerView rows = picker.findViewById(R.id.rvTicketCategory);
        await(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        picker.findViewById(R.id.tvSubmit).performClick();
    }
}
