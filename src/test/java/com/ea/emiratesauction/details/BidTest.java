package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsConfirmBidFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlaceBidFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Job 41: a signed-in bidder places a bid on a lot's details and confirms it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BidTest {

    /** The bid sheet of the given class once it is showing. */
    static <T extends Fragment> T sheet(ItemDetailsActivity details, Class<T> type) {
        Phone.runUntil(a -> find(details, type) != null && find(details, type).getView() != null, 10000);
        return find(details, type);
    }

    private static <T extends Fragment> T find(ItemDetailsActivity details, Class<T> type) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The seeded bidder of the lot tests (stubs/data/lots.json). */
    static final String EMAIL = "lots.bidder@example.com";

    /** Signs in the lots bidder, opens the lot, taps Bid now, types the amount and taps Place bid. */
    static ItemDetailsActivity placeBid(StubServer server, long lotId, long amount) {
        SignIn.as(EMAIL, "Lots@12345");
        ItemDetailsActivity details = Lots.open(server, 4, lotId);
        // the sheet opens once the details (and the bidder's limit) have arrived
        String bidNow = PhrasesManager.getInstance().getPhrase("btnBidNowRevamp");
        Phone.runUntil(a -> a.findViewById(R.id.bidNowButton) != null
                && bidNow.equals(((TextView) a.findViewById(R.id.bidNowButton)).getText().toString()), 15000);
        details.findViewById(R.id.layoutBidNow).performClick();
        DetailsPlaceBidFragment place = sheet(details, DetailsPlaceBidFragment.class);
        ((EditText) place.getView().findViewById(R.id.editBidAmountEditText)).setText(String.valueOf(amount));
        place.getView().findViewById(R.id.biddingPlaceBidButton).performClick();
        return details;
    }

    @Test
    public void confirmedBidBecomesTheLotsPriceWithTheBidderLeading() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5103);
        long amount = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")) * 2;
        ItemDetailsActivity details = placeBid(server, 5103, amount);
        DetailsConfirmBidFragment confirm = sheet(details, DetailsConfirmBidFragment.class);
        confirm.getView().findViewById(R.id.confirmBidButton).performClick();
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == amount, 10000);
        assertEquals(20L, Store.num(lot.get("highestBidder")));
        String shown = String.format("%,d", amount);
        Phone.runUntil(a -> Phone.texts(details).contains(shown), 10000);
        assertTrue(Phone.texts(details).contains(shown));
    }

    @Test
    public void bidBelowTheMinimumShowsThePriceUpdateAndChangesNothing() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5104);
        long before = Store.num(lot.get("currentPrice"));
        placeBid(server, 5104, before);
        String expected = PhrasesManager.getInstance().getPhrase("msgBiddingPriceUpdated");
        Phone.runUntil(a -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expected.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
        assertEquals(before, Store.num(lot.get("currentPrice")));
    }

    @Test
    public void bidAboveTheDepositLimitIsRefusedWith871() {
        StubServer server = TestApp.server();
        Map<String, Object> user = server.store().find("users", "email", EMAIL);
        long tooMuch = server.store().availableLimit(user, 0) + 1_000_000;
        long before = Store.num(server.store().lot(5102).get("currentPrice"));
        ItemDetailsActivity details = placeBid(server, 5102, tooMuch);
        Phone.runUntil(a -> find(details, IQTextMessageDialog.class) != null && find(details, IQTextMessageDialog.class).getDialog() != null, 10000);
        String shown = ((TextView) find(details, IQTextMessageDialog.class).getDialog().findViewById(R.id.alertdialog_text)).getText().toString();
        assertTrue(shown, shown.contains("bidding limit"));
        assertEquals(before, Store.num(server.store().lot(5102).get("currentPrice")));
    }
}
