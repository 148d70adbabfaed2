package com.ea.emiratesauction.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PayUploadActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsConfirmBidFragment;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsInsufficientDeposit;
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsPlaceBidFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/** A signed-in bidder places a bid (or an auto-bid) on a lot's details and confirms it. */
@RunWith(RobolectricTestRunner.class)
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

    /** The text of a view of the screen ("" while it is not there). */
    static String text(ItemDetailsActivity details, int id) {
        TextView view = details.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Signs in the lots bidder, opens the lot, taps the bid bar's "Bid now", types the amount (with
     * the auto-bid switch on, if asked), agrees to the terms and taps Place bid.
     */
    static ItemDetailsActivity placeBid(StubServer server, long lotId, long amount, boolean autoBid) {
        SignIn.as(EMAIL, "Lots@12345");
        ItemDetailsActivity details = Lots.open(server, 4, lotId);
        // the bar offers the bid once the details (and the bidder's limit) have arrived
        String bidNow = PhrasesManager.getInstance().getPhrase("btnBidNowRevamp");
        String price = String.format("%,d", Store.num(server.store().lot(lotId).get("currentPrice")));
        Phone.runUntil(a -> bidNow.equals(text(details, R.id.bidNowButton)) && price.equals(text(details, R.id.currentPriceNewTextView)), 15000);
        Phone.tap(details.findViewById(R.id.layoutBidNow));
        DetailsPlaceBidFragment place = sheet(details, DetailsPlaceBidFragment.class);
        Phone.runFor(500);
        if (autoBid) {
            Phone.tap(place.getView().findViewById(R.id.biddingProxyCheckBox));
        }
        ((EditText) place.getView().findViewById(R.id.editBidAmountEditText)).setText(String.valueOf(amount));
        // before "I agree" is ticked, Place bid takes no tap: no bid is held for confirming
        Phone.tap(place.getView().findViewById(R.id.biddingPlaceBidButton));
        Phone.runFor(1000);
        assertNull(find(details, DetailsConfirmBidFragment.class));
        Phone.tap(place.getView().findViewById(R.id.biddingConfirmBidCheckBox));
        Phone.tap(place.getView().findViewById(R.id.biddingPlaceBidButton));
        return details;
    }

    static ItemDetailsActivity placeBid(StubServer server, long lotId, long amount) {
        return placeBid(server, lotId, amount, false);
    }

    /** Confirms the held bid on the confirm sheet. */
    static void confirm(ItemDetailsActivity details) {
        DetailsConfirmBidFragment confirm = sheet(details, DetailsConfirmBidFragment.class);
        Phone.runFor(500);
        Phone.tap(confirm.getView().findViewById(R.id.confirmBidButton));
    }

    @Test
    public void confirmedBidBecomesTheLotsPriceWithTheBidderLeading() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5103);
        long amount = Store.num(lot.get("currentPrice")) + Store.num(lot.get("minIncrement")) * 2;
        ItemDetailsActivity details = placeBid(server, 5103, amount);
        confirm(details);
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == amount, 10000);
        assertEquals(20L, Store.num(lot.get("highestBidder")));
        // the bar shows the new price and the bidder's lead
        String shown = String.format("%,d", amount);
        Phone.runUntil(a -> shown.equals(text(details, R.id.currentPriceNewTextView)), 10000);
        assertTrue(Phone.texts(details).contains(details.phrasesManager.getPhrase("lblHighestBidder")));
    }

    /** Another bidder's bid through the server's API, as their own phone sends it. */
    private static void bidAsAnother(StubServer server, Map<String, Object> user, long lotId, long amount) throws Exception {
        String token = server.store().openSession(user);
        Map<?, ?> placed = call(server, "auctions/placebid?itemid=" + lotId + "&bidamount=" + amount + "&isproxy=0&authtoken=" + token);
        call(server, "auctions/confirmbid?confirmbidid=" + placed.get("bidConfirmId") + "&authtoken=" + token);
    }

    private static Map<?, ?> call(StubServer server, String method) throws Exception {
        try (InputStream in = new URL(server.url() + "/v2/" + method).openStream()) {
            return (Map<?, ?>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** An auto-bid bids only the lowest bid now, then answers another bidder's bid, up to its ceiling. */
    @Test
    public void autoBidBidsForItsBidderAsOthersBidUpToItsCeiling() throws Exception {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5104);
        long start = Store.num(lot.get("currentPrice"));
        long step = Store.num(lot.get("minIncrement"));
        long ceiling = start + 10 * step;
        ItemDetailsActivity details = placeBid(server, 5104, ceiling, true);
        confirm(details);
        Phone.runUntil(a -> Store.num(lot.get("currentPrice")) == start + step, 10000);
        assertEquals(20L, Store.highestBidder(lot));
        Phone.runUntil(a -> Phone.texts(details).contains(details.phrasesManager.getPhrase("lblLeadingAutoBid")), 10000);

        Map<String, Object> other = server.store().find("users", "email", SignIn.EMAIL);
        bidAsAnother(server, other, 5104, start + 4 * step);
        assertEquals(start + 5 * step, Store.num(lot.get("currentPrice")));
        assertEquals(20L, Store.highestBidder(lot));
        // past the ceiling the auto-bid is spent and the other bidder leads
        bidAsAnother(server, other, 5104, ceiling + step);
        assertEquals(ceiling + step, Store.num(lot.get("currentPrice")));
        assertEquals(Store.num(other.get("id")), Store.highestBidder(lot));
    }

    @Test
    public void bidBelowTheMinimumShowsThePriceUpdateAndChangesNothing() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5102);
        long before = Store.num(lot.get("currentPrice"));
        placeBid(server, 5102, before);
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
        long before = Store.num(server.store().lot(5101).get("currentPrice"));
        ItemDetailsActivity details = placeBid(server, 5101, tooMuch);
        Phone.runUntil(a -> find(details, IQTextMessageDialog.class) != null && find(details, IQTextMessageDialog.class).getDialog() != null, 10000);
        String shown = ((TextView) find(details, IQTextMessageDialog.class).getDialog().findViewById(R.id.alertdialog_text)).getText().toString();
        assertTrue(shown, shown.contains("bidding limit"));
        assertEquals(before, Store.num(server.store().lot(5101).get("currentPrice")));
    }

    /**
     * With a deposit of 5,000 (limit 50,000), Bid now on a 52,000 lot opens the insufficient-deposit sheet: its title and note read in full, and Add deposit opens the deposit payment;
     * paying by card, it offers what the lot needs: the minimum new limit of 10,000 for a deposit of 1,000, each amount under its label.
     */
    @Test
    public void bidNowAboveTheLimitOpensTheInsufficientDepositSheet() {
        StubServer server = TestApp.server();
        List<Object> deposits = Store.listOf(server.store().find("users", "email", "newbidder@example.com"), "deposits");
        deposits.add(new HashMap<>(Map.of("type", 0L, "deposit", 5000L)));
        try {
            SignIn.as("newbidder@example.com", "New@12345");
            ItemDetailsActivity details = Lots.open(server, 4, 5103);
            String bidNow = PhrasesManager.getInstance().getPhrase("btnBidNowRevamp");
            Phone.runUntil(a -> bidNow.equals(text(details, R.id.bidNowButton)), 15000);
            Phone.tap(details.findViewById(R.id.layoutBidNow));
            View sheet = sheet(details, DetailsInsufficientDeposit.class).getView();
            Phone.runFor(500);
            for (int id : new int[]{R.id.tvInsufficient, R.id.tvIncreaseYourLimit}) {
                View label = sheet.findViewById(id);
                Rect seen = new Rect();
                assertTrue(label.getGlobalVisibleRect(seen) && label.getHeight() > 0 && seen.height() == label.getHeight());
            }
            Phone.tap(sheet.findViewById(R.id.tvAddDeposit));
            // the methods come with the screen's fragment, a little after the screen is on top
            View methods = Phone.runUntil(a -> a instanceof PaymentMethodActivity && a.findViewById(R.id.debitCardLLyt) != null
                    && a.findViewById(R.id.debitCardLLyt).isShown(), 10000).findViewById(R.id.debitCardLLyt);
            Phone.tap(methods);
            View payUpload = Phone.runUntil(a -> a instanceof PayUploadActivity, 10000).getWindow().getDecorView();
            Phone.runUntil(a -> "10,000".equals(((EditText) payUpload.findViewById(R.id.requireBidEditText)).getText().toString()), 10000);
            assertEquals("1,000", ((EditText) payUpload.findViewById(R.id.requireDepositEditText)).getText().toString());
            // each filled amount keeps its label above it
            PhrasesManager phrases = PhrasesManager.getInstance();
            Map<Integer, String> labels = Map.of(R.id.requireBidEditText, phrases.getPhrase("lblToGetBidLimit"),
                    R.id.requireDepositEditText, phrases.getPhrase("lblNeedToDeposit"));
            for (Map.Entry<Integer, String> label : labels.entrySet()) {
                EditText field = payUpload.findViewById(label.getKey());
                assertTrue(field + " draws no label", field instanceof MaterialEditText);
                Phone.runUntil(a -> ((MaterialEditText) field).getFloatingLabelFraction() == 1f, 10000);
                assertEquals(label.getValue(), String.valueOf(((MaterialEditText) field).getFloatingLabelText()));
            }
        } finally {
            deposits.clear();
        }
    }

    /** A lot extended after its last second leaves Place bid off while "I agree" is unticked. */
    @Test
    public void extendedLotKeepsPlaceBidOffUntilTheTermsAreAgreed() {
        StubServer server = TestApp.server();
        Map<String, Object> lot = server.store().lot(5103);
        Object end = lot.get("endEpoch");
        try {
            SignIn.as(EMAIL, "Lots@12345");
            ItemDetailsActivity details = Lots.open(server, 4, 5103);
            String bidNow = PhrasesManager.getInstance().getPhrase("btnBidNowRevamp");
            Phone.runUntil(a -> bidNow.equals(text(details, R.id.bidNowButton)), 15000);
            Phone.tap(details.findViewById(R.id.layoutBidNow));
            View place = sheet(details, DetailsPlaceBidFragment.class).getView();
            // two seconds are left at the next ping; the lot is extended once they have run out
            server.store().setNow(server.store().now());
            lot.put("endEpoch", server.store().now() + 2);
            String ending = PhrasesManager.getInstance().getPhrase("lblItemEnding");
            TextView time = place.findViewById(R.id.tvTimeEnding);
            Phone.runUntil(a -> ending.equals(time.getText().toString()), 60000);
            lot.put("endEpoch", server.store().now() + 600);
            Phone.runUntil(a -> !ending.equals(time.getText().toString()), 15000);
            assertFalse(place.findViewById(R.id.biddingPlaceBidButton).isEnabled());
        } finally {
            lot.put("endEpoch", end);
            server.store().setNow(null);
        }
    }
}
