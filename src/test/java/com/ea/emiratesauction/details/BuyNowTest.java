package com.ea.emiratesauction.details;

import static org.junit.Assert.assertTrue;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Job 47: "Add to cart" on a buy-now plate holds it in the bidder's cart and opens the cart;
 * "Remove from cart" back on the plate lets it go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BuyNowTest {

    static boolean inCart(List<Object> cart, long lot) {
        return cart.stream().anyMatch(o -> Store.num(((Map<?, ?>) o).get("lot")) == lot);
    }

    @Test
    public void addToCartBooksThePlateAndRemoveReleasesIt() {
        StubServer server = TestApp.server();
        SignIn.as(BidTest.EMAIL, "Lots@12345");
        List<Object> cart = Store.listOf(server.store().find("users", "email", BidTest.EMAIL), "cart");
        ItemDetailsActivity details = Lots.open(server, 25, 3591);
        String add = details.phrasesManager.getPhrase("lblAddToCart");
        String remove = details.phrasesManager.getPhrase("lblRemoveCart");
        Phone.runUntil(a -> Phone.texts(a).contains(add), 15000);
        details.findViewById(R.id.layoutCartStatus).performClick();
        Phone.runUntil(a -> a instanceof MyCartActivity && Phone.texts(a).contains("AED 18,000"), 10000);
        assertTrue(inCart(cart, 3591));
        Phone.current().finish();
        Phone.runUntil(a -> Phone.texts(details).contains(remove), 10000);
        details.findViewById(R.id.layoutCartStatus).performClick();
        Phone.runUntil(a -> !inCart(cart, 3591) && Phone.texts(details).contains(add), 10000);
        assertTrue(Phone.texts(details).contains(add));
    }
}
