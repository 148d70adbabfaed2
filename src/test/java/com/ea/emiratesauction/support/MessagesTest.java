package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.mine;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MessageDetailsActivity;
import com.ea.emiratesauction.activity.MessageListingActivity;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 71: the inbox (as its link or the messages area opens it), a message read, answered and archived. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void openingAMessageMarksItReadAndItCanBeAnsweredAndArchived() {
        MessageListingActivity inbox = start(MessageListingActivity.class, new Intent());
        awaitText(inbox, "Welcome");
        awaitText(inbox, "Your deposit");
        ListView list = inbox.findViewById(R.id.messagelistView);
        Screens.tapItem(list, 0);

        MessageDetailsActivity details = start(MessageDetailsActivity.class, awaitStarted());
        Map<String, Object> welcome = mine("messages").get(0);
        await(() -> num(welcome.get("status")) == 1);
        awaitText(details, "Welcome to online auctions.");

        Phone.tap(details.findViewById(R.id.txtbtnReply));
        ((EditText) details.findViewById(R.id.edtMessageDetails)).setText("Thanks, deposit added");
        Phone.tap(details.findViewById(R.id.btnMsgDetailsSend));
        await(() -> listOf(welcome, "replies").size() == 1);
        assertEquals("Thanks, deposit added", ((Map<?, ?>) listOf(welcome, "replies").get(0)).get("text"));

        details.onBackPressed();
        Phone.tap(details.findViewById(R.id.txtbtnDelete));
        await(() -> num(welcome.get("status")) == 2);
    }
}
