/*
 * Drives the app on a simulated phone against a stub server whose in-memory store the test reads
 * and edits directly. The first test signs in, opens lot 3591's details, taps the cart status
 * twice, and checks the user's stored cart after each tap. The second test seeds a hold in the
 * other sign-in user's cart, then checks the listing row and the details. It removes the hold in a
 * finally block so the plate is free for later tests.
 */
package com.ea.emiratesauction.details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

/**
 * "Add to cart" on a buy-now plate holds it in the bidder's cart and opens the cart;
 * "Remove from cart" back on the plate lets it go. A plate another bidder holds is reserved.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    /**
     * True when any cart entry's "lot" value, read through Store.num, equals the given lot. Each
     * entry is cast to Map, so a non-map entry would throw ClassCastException rather than be
     * skipped.
     */
    static boolean inCart(List<Object> cart, long lot) {
        return cart.stream().anyMatch(o -> Store.num(((Map<?, ?>) o).get("lot")) == lot);
    }

    @Test
    public void addToCartBooksThePlateAndRemoveReleasesIt() {
        StubServer server = TestApp.server();
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        // The test keeps this list and checks it again after each tap, so it relies on it being
        // the store's own cart and not a copy.
        List<Object> cart = Store.listOf(server.store().find("users", "email", BidTest.EMAIL), "cart");
        ItemDetailsActivity details = Lots.open(server, 25, 3591);
        // The labels come from the screen's phrase manager, so the expected texts match whatever
        // language the screen loaded.
        String add = details.phrasesManager.getPhrase("lblAddToCart");
        String remove = details.phrasesManager.getPhrase("lblRemoveCart");
        // Waits for both the add label and the price "18,000" before tapping, so the tap lands on
        // a button whose cart state has already loaded.
        Phone.runUntil(a -> Phone.texts(a).contains(add) && "18,000".equals(BidTest.text(details, R.id.priceTextView)), 15000);
        Phone.tap(details.findViewById(R.id.layoutCartStatus));
        // The cart screen showing "AED 18,000" confirms the add completed before the store is
        // checked.
        Phone.runUntil(a -> a instanceof MyCartActivity && Phone.texts(a).contains("AED 18,000"), 10000);
        assertTrue(inCart(cart, 3591));
        // Closing the cart returns to the same details screen, whose label must now read remove.
        Phone.current().finish();
        Phone.runUntil(a -> Phone.texts(details).contains(remove), 10000);
        Phone.tap(details.findViewById(R.id.layoutCartStatus));
        // Both the stored cart and the label are polled, because the removal reaches the store
        // asynchronously; asserting at once could race it.
        Phone.runUntil(a -> !inCart(cart, 3591) && Phone.texts(details).contains(add), 10000);
        assertTrue(Phone.texts(details).contains(add));
    }

    /** A plate held in another bidder's cart shows as reserved in its listing row and its details. */
    @Test
    public void plateHeldByAnotherBidderIsReserved() {
        StubServer server = TestApp.server();
        List<Object> othersCart = Store.listOf(server.store().find("users", "email", SignIn.EMAIL), "cart");
        // The hold expires 900 units of the store's clock after its current time, so it is still
        // active while the test runs.
        Map<String, Object> hold = Json.obj("lot", 3591L, "until", server.store().now() + 900);
        othersCart.add(hold);
        try {
            SignIn.as(BidTest.EMAIL, "Lots@12345");
            Activity listing = Lots.listing(server, 25);
            // The predicate checks whichever activity is current, and findViewById can return null
            // before the listing inflates its rows, hence the null check.
            Phone.runUntil(a -> a.findViewById(R.id.layoutReserved) != null && a.findViewById(R.id.layoutReserved).isShown(), 15000);
            View addToCart = listing.findViewById(R.id.layoutAddToCart);
            assertFalse(addToCart.isClickable());
            ItemDetailsActivity details = Lots.open(server, 25, 3591);
            Phone.runUntil(a -> Phone.texts(a).contains(details.phrasesManager.getPhrase("lblReserved")), 15000);
            assertFalse(details.findViewById(R.id.layoutCartStatus).isEnabled());
        } finally {
            // Removes the same map object that was added, leaving the other user's cart as it was
            // even if an assertion failed.
            othersCart.remove(hold);
        }
    }
}
