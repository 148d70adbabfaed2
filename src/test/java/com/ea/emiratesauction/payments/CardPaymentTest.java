package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PayUploadActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.modal.NetworkIntPayment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Json;

/** Jobs 49, 50 and 52: card payments through the gateway stand-in and the payment SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    @Before
    public void signIn() {
        Buyer.signIn();
    }

    @Test
    public void addingADepositByCardRaisesTheBiddingLimit() {
        long before = Buyer.deposit(0);
        IncreaseDepositActivity increase = start(IncreaseDepositActivity.class, new Intent());
        Intent toMethods = awaitDepositInfo(increase);
        PaymentMethodActivity methods = start(PaymentMethodActivity.class, toMethods);
        methods.findViewById(R.id.debitCardLLyt).performClick();
        PayUploadActivity payUpload = start(PayUploadActivity.class, awaitStarted(methods, PayUploadActivity.class));
        ((EditText) payUpload.findViewById(R.id.requireDepositEditText)).setText("2000");
        payUpload.findViewById(R.id.payNowRedButtonLLyt).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialogView(payUpload).findViewById(R.id.tvProceedPayment).performClick();
        SavedCardsActivity cards = start(SavedCardsActivity.class, awaitStarted(payUpload, SavedCardsActivity.class));

        Buyer.payWithSavedCard(cards, "AUTHORISED");

        Intent status = awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertEquals("Success", status.getStringExtra("paymentstatus"));
        assertEquals(before + 2000, Buyer.deposit(0));
        assertEquals((before + 2000) * 10, Buyer.store().availableLimit(Buyer.user(), 0));
    }

    @Test
    public void aNewCardIsDeclinedUnlessTheIssuerAuthorises() throws Exception {
        long before = Buyer.deposit(0);
        SavedCardsActivity cards = payWithNewCard(depositInfo(DepositInfo.TransactionNature.DEPOSIT), "1500", "4111 1111 1111 1111");
        Buyer.finishThreeDSecure(cards);

        await(() -> failedPaymentReason() != null);
        assertEquals(before, Buyer.deposit(0));
    }

    @Test
    public void aWrongCardNumberShowsTheGatewaysReason() throws Exception {
        payWithNewCard(depositInfo(DepositInfo.TransactionNature.DEPOSIT), "1500", "4111 1111 1111 1112");

        await(() -> failedPaymentReason() != null);
        assertEquals("lblInvalidCardNumber", failedPaymentReason());
    }

    @Test
    public void paidInspectionIsRequestedOncePaid() throws Exception {
        Intent intent = new Intent().putExtra("isFromSavedCards", false).putExtra("depositamount", "263")
                .putExtra("DEPOSIT_INFO", new DepositInfo(payments("PaidInspection"), DepositInfo.TransactionNature.PAID_INSPECTION))
                .putExtra("IDS", "5101");
        SavedCardsActivity cards = start(SavedCardsActivity.class, intent);
        Buyer.payWithSavedCard(cards, "PURCHASED");

        awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertTrue(listOf(Buyer.user(), "inspections").contains(Json.obj("lot", 5101L, "Status", 1L)));
    }

    @Test
    public void aSavedCardCanBeDeleted() throws Exception {
        synchronized (Buyer.store()) {
            listOf(Buyer.user(), "cards").add(0, Json.obj("id", 90L, "maskedPan", "555555******4444", "expiry", "2031-01",
                    "cardholderName", "Huda Saleh", "scheme", "MASTERCARD", "cardToken", "tok-mc-4444"));
        }
        Intent intent = new Intent().putExtra("isFromSavedCards", true)
                .putExtra("DEPOSIT_INFO", depositInfo(DepositInfo.TransactionNature.DEPOSIT));
        SavedCardsActivity cards = start(SavedCardsActivity.class, intent);
        RecyclerView list = cards.findViewById(R.id.rvSavedCards);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.img_DeleteCard).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialogView(cards).findViewById(R.id.layoutDelete).performClick();

        await(() -> listOf(Buyer.user(), "cards").stream().noneMatch(c -> ((Map<?, ?>) c).get("id").equals(90L)));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Taps the auction type until the deposits have loaded and the next step gets them. */
    private static Intent awaitDepositInfo(IncreaseDepositActivity increase) {
        Intent[] next = new Intent[1];
        await(() -> {
            increase.findViewById(R.id.carPlatesCardView).performClick();
            for (Intent i; (i = shadowOf(increase).getNextStartedActivity()) != null; ) if (i.hasExtra("DEPOSIT_INFO")) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** What the add-deposit screens send to the card screen, from the server's account/deposits. */
    private static DepositInfo depositInfo(DepositInfo.TransactionNature nature) throws Exception {
        DepositVO deposits = Buyer.get("account/deposits", DepositVO.class);
        return new DepositInfo(deposits.getDepositLimit(), deposits.getPaymentUrl(), deposits.getNetworkIntPaymentModel(), nature);
    }

    /** The card payment settings that a lot's details carry, for another kind of payment. */
    private static NetworkIntPayment payments(String pType) {
        return new Gson().fromJson("{\"PType\":\"" + pType + "\",\"AuctionType\":\"4\",\"EnableNetworkPayment\":\"1\",\"BasePaymentURL\":\""
                + Buyer.store().base + "/v2/pay\"}", NetworkIntPayment.class);
    }

    private static SavedCardsActivity payWithNewCard(DepositInfo info, String amount, String number) {
        Intent intent = new Intent().putExtra("isFromSavedCards", false).putExtra("depositamount", amount).putExtra("DEPOSIT_INFO", info);
        SavedCardsActivity cards = start(SavedCardsActivity.class, intent);
        RecyclerView list = cards.findViewById(R.id.rvSavedCards);
        await(() -> list.getChildCount() > 0);
        cards.findViewById(R.id.viewAddNewCard).performClick();
        ((EditText) cards.findViewById(R.id.etCardHolderNameValue)).setText("Huda Saleh");
        ((EditText) cards.findViewById(R.id.etCardNumber)).setText(number);
        ((EditText) cards.findViewById(R.id.et_cardExpiry)).setText("1230");
        ((EditText) cards.findViewById(R.id.etCardCVV)).setText("123");
        cards.findViewById(R.id.btn_AddCard).performClick();
        return cards;
    }

    /** The reason on the "payment failed" sheet, or null while none shows. */
    private static String failedPaymentReason() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView reason = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvPaymentFailedStatusResaon);
        return reason == null ? null : reason.getText().toString();
    }

    /** The view of the dialog fragment the screen shows. */
    private static View dialogView(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no dialog shown");
    }
}
