package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.listOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Json;

/** Job 48: my cart, the order summary and its payment. */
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

    @Test
    public void theCartListsTheHeldItemsAndRemovesOne() {
        MyCartActivity cart = start(MyCartActivity.class, new Intent());
        ListView list = cart.findViewById(R.id.swipeListView);
        await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.deleteCartLLyt).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();

        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of(7391L), lots(listOf(Buyer.user(), "cart")));
    }

    @Test
    public void theOrderSummaryChargesTheItemsWithTheTransferFeeAndPayingBuysThem() {
        MyOrderSummaryActivity summary = start(MyOrderSummaryActivity.class, new Intent());
        TextView total = summary.findViewById(R.id.totalAmountValueTextView);
        await(() -> total.getText().toString().contains("15,550"));
        summary.findViewById(R.id.proceedPaymentButton).performClick();

        Intent payment = awaitStarted(summary, SavedCardsActivity.class);
        assertEquals("15550", payment.getStringExtra("depositamount"));
        assertEquals("25-3391", payment.getStringExtra("IDS"));
        assertEquals(DepositInfo.TransactionNature.PAYMENT, ((DepositInfo) payment.getSerializableExtra("DEPOSIT_INFO")).getDepositInfoNature());

        SavedCardsActivity cards = start(SavedCardsActivity.class, payment);
        Buyer.payWithSavedCard(cards, "AUTHORISED");
        awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertEquals(0, listOf(Buyer.user(), "cart").size());
        assertTrue(lots(listOf(Buyer.user(), "purchases")).containsAll(List.of(3391L, 7391L)));
    }

    private static List<Object> lots(List<Object> entries) {
        return entries.stream().map(e -> (Object) ((Map<?, ?>) e).get("lot")).toList();
    }
}
