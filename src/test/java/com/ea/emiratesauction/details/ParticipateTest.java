package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.dialog.ParticipateDialog;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/**
 * On a lot of an auction that asks for registration, the bid button opens "how to
 * participate" with the requirements, and its register button the registration page; once the
 * bidder is registered its lots ask no more for it. A physical auction's listing pre-registers.
 */
@RunWith(RobolectricTestRunner.class)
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
        Phone.tap(details.findViewById(R.id.layoutBidNow));
        ParticipateDialog dialog = BidTest.sheet(details, ParticipateDialog.class);
        RecyclerView points = dialog.getView().findViewById(R.id.rvRequirements);
        assertEquals(((String) requirement.get("RequirementEn")).split("\\|").length, points.getAdapter().getItemCount());
        Phone.tap(dialog.getView().findViewById(R.id.btnRegister));
        Phone.runUntil(a -> a instanceof DocumentViewActivity, 10000);
        Intent opened = Phone.current().getIntent();
        assertEquals(requirement.get("lnkRegistrationLinkEn"), opened.getStringExtra("data"));
    }

    /** The listing of a physical auction shows its hall and date and pre-registers the user; opened again, it shows the registration from the server. */
    @Test
    public void physicalAuctionListingPreRegisters() {
        StubServer server = TestApp.server();
        SignIn.as("newbidder@example.com", "New@12345");
        Phone.launchTo(server.url(), MainActivity.class, 30000);
        Activity listing = physicalListing();
        Map<?, ?> hall = (Map<?, ?>) server.store().auctionType(37).get("Physical");
        assertEquals(PhrasesManager.getInstance().getPhrase("lblPhysicalPreRegister"), preRegister(listing));
        assertTrue(Phone.texts(listing).containsAll(List.of(hall.get("venueEn"), hall.get("dateEn"))));
        Phone.tap(listing.findViewById(R.id.btn_pre_register));
        Phone.runUntil(a -> dialog(a, "msgSureToRegister") != null, 10000);
        Phone.tap(dialog(listing, "msgSureToRegister").getDialog().findViewById(R.id.ok_button));
        Phone.runUntil(a -> dialog(a, "msgAfterRegisteration") != null, 10000);
        Map<String, Object> user = server.store().find("users", "email", "newbidder@example.com");
        assertTrue(Store.listOf(user, "physicalRegistrations").contains(37L));
        // opened again, the listing shows the registration from the server: a tap asks no more
        Activity again = physicalListing();
        assertEquals(PhrasesManager.getInstance().getPhrase("lblPhysicalRegistered"), preRegister(again));
        Phone.tap(again.findViewById(R.id.btn_pre_register));
        Phone.runFor(1000);
        assertNull(dialog(again, "msgSureToRegister"));
    }

    /** Once registered (here as the registration page would record it), a lot no longer asks for registration; with no deposit, the app's own deposit text. */
    @Test
    public void registeredBidderWithoutDepositIsAskedForADeposit() {
        StubServer server = TestApp.server();
        SignIn.as("newbidder@example.com", "New@12345");
        Store.listOf(server.store().find("users", "email", "newbidder@example.com"), "physicalRegistrations").add(41L);
        ItemDetailsActivity details = Lots.open(server, 41, 8402);
        String deposit = details.phrasesManager.getPhrase("lblAddDepositStartBidding");
        Phone.runUntil(a -> a.findViewById(R.id.bidNowButton) != null
                && deposit.equals(((TextView) a.findViewById(R.id.bidNowButton)).getText().toString()), 15000);
    }

    /** The physical auction's listing as its Home tile opens it, once its answer has arrived. */
    private static Activity physicalListing() {
        Auction auction = AuctionsManager.getInstance().getAuctionByType(37);
        Activity listing = Phone.start(new Intent(Phone.current(), AuctionListActivity.class)
                .putExtra("KEY_AUCTION", auction).putExtra("AUCTION_NODE", new AuctionNode(auction)));
        Phone.runUntil(a -> find(a, AuctionListFragment.class) != null && find(a, AuctionListFragment.class).getBaseListing() != null
                && a.findViewById(R.id.btn_pre_register).isShown(), 15000);
        return listing;
    }

    private static String preRegister(Activity listing) {
        return ((TextView) listing.findViewById(R.id.btn_pre_register)).getText().toString();
    }

    /** The app's message dialog showing the phrase, in any fragment of the screen. */
    private static IQTextMessageDialog dialog(Activity screen, String phraseKey) {
        String text = PhrasesManager.getInstance().getPhrase(phraseKey);
        IQTextMessageDialog d = find(((FragmentActivity) screen).getSupportFragmentManager(), IQTextMessageDialog.class);
        return d != null && d.getDialog() != null
                && text.contentEquals(((TextView) d.getDialog().findViewById(R.id.alertdialog_text)).getText()) ? d : null;
    }

    private static <T extends Fragment> T find(Activity screen, Class<T> type) {
        return find(((FragmentActivity) screen).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) && f.isAdded() ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
