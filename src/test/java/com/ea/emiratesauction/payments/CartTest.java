package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.listOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.cart.MyCartListingFragment;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/** Job 48: the Cart tab, the order summary and its payment. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The buyer holds the bought-now plate 3391 (AED 12,000) and number 7391 (AED 3,500). */
    @Before
    public void holdTwoItems() {
        Buyer.signIn();
        synchronized (Buyer.store()) {
            List<Object> cart = listOf(Buyer.user(), "cart");
            cart.clear();
            cart.add(Json.obj("lot", 3391L));
            cart.add(Json.obj("lot", 7391L));
        }
    }

    /** The Cart tab of the app started from its launcher, once the held items have loaded. */
    private static View cartTab() {
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        Phone.tap(main.findViewById(R.id.myCart_layout));
        Phone.runUntil(a -> Phone.fragment(a, MyCartListingFragment.class) != null, 10000);
        View cart = Phone.fragment(main, MyCartListingFragment.class).getView();
        ListView list = cart.findViewById(R.id.swipeListView);
        Phone.runUntil(a -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 10000);
        return cart;
    }

    @Test
    public void theCartTabListsTheHeldItemsAndRemovesOne() {
        View cart = cartTab();
        ListView list = cart.findViewById(R.id.swipeListView);
        assertTrue(Phone.texts(list).containsAll(List.of("AED 12,000", "AED 3,500")));
        assertFalse(cart.findViewById(R.id.layoutCartEmpty).isShown());

        Phone.tap(list.getChildAt(0).findViewById(R.id.deleteCartLLyt));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));

        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of(7391L), lots(listOf(Buyer.user(), "cart")));
    }

    /** Confirm order waits for the terms box; the summary charges the items with the transfer fee; paying buys them. */
    @Test
    public void theCartConfirmsTheOrderOnceTheTermsAreTickedAndPayingBuysTheItems() {
        View cart = cartTab();
        Button confirm = cart.findViewById(R.id.confirmOrderButton);
        assertFalse(confirm.isEnabled());
        assertEquals("I agree to the terms and conditions", ((TextView) cart.findViewById(R.id.auctionTermCheckbox)).getText().toString());
        Phone.tap(cart.findViewById(R.id.auctionTermCheckbox));
        assertTrue(confirm.isEnabled());
        Phone.tap(confirm);

        Activity summary = Phone.runUntil(a -> a instanceof MyOrderSummaryActivity
                && ((TextView) a.findViewById(R.id.totalAmountValueTextView)).getText().toString().contains("15,550"), 10000);
        assertTrue(Phone.texts(summary).contains("+971501112233"));
        Phone.tap(summary.findViewById(R.id.proceedPaymentButton));

        SavedCardsActivity cards = (SavedCardsActivity) Phone.runUntil(a -> a instanceof SavedCardsActivity, 10000);
        assertEquals("15550", cards.getIntent().getStringExtra("depositamount"));
        assertEquals("25-3391", cards.getIntent().getStringExtra("IDS"));
        assertEquals(DepositInfo.TransactionNature.PAYMENT, ((DepositInfo) cards.getIntent().getSerializableExtra("DEPOSIT_INFO")).getDepositInfoNature());
        Buyer.payWithSavedCard(cards, "AUTHORISED");
        awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertEquals(0, listOf(Buyer.user(), "cart").size());
        assertTrue(lots(listOf(Buyer.user(), "purchases")).containsAll(List.of(3391L, 7391L)));
    }

    private static List<Object> lots(List<Object> entries) {
        return entries.stream().map(e -> (Object) ((Map<?, ?>) e).get("lot")).toList();
    }
}
