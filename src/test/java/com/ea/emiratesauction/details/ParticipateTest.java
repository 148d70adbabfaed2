package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.dialog.ParticipateDialog;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

/**
 * Job 43: on a lot of an auction that asks for registration, the bid button opens "how to
 * participate" with the requirements, and its register button the registration page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ParticipateTest {

    @Test
    public void registrationAuctionShowsItsRequirementsAndRegistersOnItsPage() {
        StubServer server = TestApp.server();
        Map<?, ?> requirement = (Map<?, ?>) server.store().map("registerRequirements").get("41");
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        ItemDetailsActivity details = Lots.open(server, 41, 8402);
        String register = details.phrasesManager.getPhrase((String) requirement.get("btnTextPhraseKey"));
        Phone.runUntil(a -> a.findViewById(R.id.bidNowButton) != null
                && register.equals(((TextView) a.findViewById(R.id.bidNowButton)).getText().toString()), 15000);
        details.findViewById(R.id.layoutBidNow).performClick();
        ParticipateDialog dialog = BidTest.sheet(details, ParticipateDialog.class);
        RecyclerView points = dialog.getView().findViewById(R.id.rvRequirements);
        assertEquals(((String) requirement.get("RequirementEn")).split("\\|").length, points.getAdapter().getItemCount());
        dialog.getView().findViewById(R.id.btnRegister).performClick();
        Phone.runUntil(a -> a instanceof DocumentViewActivity, 10000);
        Intent opened = Phone.current().getIntent();
        assertEquals(requirement.get("lnkRegistrationLinkEn"), opened.getStringExtra("data"));
    }
}
