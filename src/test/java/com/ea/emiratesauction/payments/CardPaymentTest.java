/*
 * Exercises card payments end to end against the stub server, with the seeded buyer signed in
 * before each test. Tests reach the saved-cards screen through the app's menus or a car's details,
 * or start it directly with a DepositInfo built from the server's account/deposits answer. They
 * pay with a saved or newly typed card and let the payment SDK's 3-D Secure screen answer with a
 * chosen state. They then check the server's stored deposits, cards or inspections and the
 * order-status screen that follows.
 */
package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PayUploadActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.details.Lots;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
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

/** Card payments through the gateway stand-in and the payment SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    @Before
    public void signIn() {
        // Each test signs in afresh through the login screen, so the session token the helpers
        // read belongs to user 12.
        Buyer.signIn();
    }

    /** Menu › the "Cars, plates and others" deposit card › Card: the amount gives the bidding limit; paying raises it. */
    @Test
    public void addingADepositByCardFromTheMenuRaisesTheBiddingLimit() {
        // The deposit of type 0 stored on the server before paying; the asserts below expect it to
        // grow by exactly the 2000 paid.
        long before = Buyer.deposit(0);
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.othersDepositLLyt));
        // the methods show once the screen's fragment has the deposits
        Activity methods = Phone.runUntil(a -> a instanceof PaymentMethodActivity && a.findViewById(R.id.debitCardLLyt) != null
                && a.findViewById(R.id.debitCardLLyt).isShown(), 10000);
        Phone.tap(methods.findViewById(R.id.debitCardLLyt));
        Activity payUpload = Phone.runUntil(a -> a instanceof PayUploadActivity, 10000);
        ((EditText) payUpload.findViewById(R.id.requireDepositEditText)).setText("2000");
        // The bidding limit shown is ten times the deposit typed: 2000 gives 20,000, the same
        // ratio the server's available limit is checked against below.
        assertEquals("20,000", ((EditText) payUpload.findViewById(R.id.requireBidEditText)).getText().toString());
        Phone.tap(payUpload.findViewById(R.id.payNowRedButtonLLyt));
        // Pay now shows a dialog fragment; its proceed button leads to the saved-cards screen.
        Phone.tap(dialogView((FragmentActivity) payUpload).findViewById(R.id.tvProceedPayment));
        SavedCardsActivity cards = (SavedCardsActivity) Phone.runUntil(a -> a instanceof SavedCardsActivity, 10000);

        // AUTHORISED is the 3-D Secure answer for a successful payment; payWithSavedCard restores
        // FAILED afterwards.
        Buyer.payWithSavedCard(cards, "AUTHORISED");

        Intent status = awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertEquals("Success", status.getStringExtra("paymentstatus"));
        assertEquals(before + 2000, Buyer.deposit(0));
        // For example, a starting deposit of 500 becomes 2500 and the available limit 25,000.
        assertEquals((before + 2000) * 10, Buyer.store().availableLimit(Buyer.user(), 0));
    }

    /** Menu › Saved cards lists the cards (no empty state beside them) and deletes one. */
    @Test
    public void theMenusSavedCardsListsTheCardsAndDeletesOne() {
        // The store is shared with the server's thread, so the extra Mastercard is added under its
        // lock, at index 0, the row the test later deletes.
        synchronized (Buyer.store()) {
            listOf(Buyer.user(), "cards").add(0, Json.obj("id", 90L, "maskedPan", "555555******4444", "expiry", "2031-01",
                    "cardholderName", "Huda Saleh", "scheme", "MASTERCARD", "cardToken", "tok-mc-4444"));
        }
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.ll_saved_cards));
        SavedCardsActivity cards = (SavedCardsActivity) Phone.runUntil(a -> a instanceof SavedCardsActivity, 10000);
        RecyclerView list = cards.findViewById(R.id.rvSavedCards);
        // The buyer's seeded Visa and the added Mastercard make two rows.
        await(() -> list.getChildCount() == 2);
        assertTrue(Phone.texts(cards).containsAll(List.of("MASTERCARD 555555******4444", "VISA 411111******1111")));
        // With cards listed, neither the empty state nor the add-card form may show.
        assertFalse(cards.findViewById(R.id.layoutEmptyView).isShown());
        assertFalse(cards.findViewById(R.id.accountAddNewCard).isShown());

        Phone.tap(list.getChildAt(0).findViewById(R.id.img_DeleteCard));
        Phone.tap(dialogView(cards).findViewById(R.id.layoutDelete));

        // read under the server's lock: the server removes the card on its own thread
        await(() -> {
            synchronized (Buyer.store()) {
                // Card ids are stored as Long, so the comparison uses 90L; an Integer 90 would
                // never be equal.
                return listOf(Buyer.user(), "cards").stream().noneMatch(c -> ((Map<?, ?>) c).get("id").equals(90L));
            }
        });
    }

    @Test
    public void aNewCardIsDeclinedUnlessTheIssuerAuthorises() throws Exception {
        long before = Buyer.deposit(0);
        SavedCardsActivity cards = payWithNewCard(depositInfo(DepositInfo.TransactionNature.DEPOSIT), "1500", "4111 1111 1111 1111");
        // Runs the 3-D Secure screen that adding the card opened and hands its result back to the
        // card screen.
        Buyer.finishThreeDSecure(cards);

        await(() -> failedPaymentReason() != null);
        // A declined payment must leave the server's type-0 deposit unchanged.
        assertEquals(before, Buyer.deposit(0));
    }

    @Test
    public void aWrongCardNumberShowsTheGatewaysReason() throws Exception {
        // The number differs from the valid one only in its last digit; no 3-D Secure screen is
        // run, and the failure sheet must still appear.
        payWithNewCard(depositInfo(DepositInfo.TransactionNature.DEPOSIT), "1500", "4111 1111 1111 1112");

        await(() -> failedPaymentReason() != null);
        assertEquals("lblInvalidCardNumber", failedPaymentReason());
    }

    /** A car's details offer its paid inspection report at its price; paying by card requests it. */
    @Test
    public void aCarsDetailsOfferThePaidInspectionAndPayingRequestsIt() {
        Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        // The auction of type 4 is read from AuctionsManager, which the launch above fills, and
        // lot 5101's row from it is passed to the details screen.
        Auction cars = AuctionsManager.getInstance().getAuctionByType(4);
        Intent open = new Intent(Phone.current(), ItemDetailsActivity.class).putExtra("KEY_AUCTION", cars)
                .putExtra("KEY_BASE_AUCTION_ITEM", Lots.row(cars, 5101)).putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW);
        Activity details = Phone.start(open);
        // The inspection block shows only after the details load, hence the wait of up to 15
        // seconds.
        Phone.runUntil(a -> a.findViewById(R.id.inspectionAvailable) != null && a.findViewById(R.id.inspectionAvailable).isShown(), 15000);
        assertEquals("250", ((TextView) details.findViewById(R.id.tvPaidInspectionAmount)).getText().toString());
        Phone.tap(details.findViewById(R.id.btnFullInspectionReport));

        SavedCardsActivity cards = (SavedCardsActivity) Phone.runUntil(a -> a instanceof SavedCardsActivity, 10000);
        // The amount sent to the card screen is 263, not the 250 shown on the details; the test
        // pins both values.
        assertEquals("263", cards.getIntent().getStringExtra("depositamount"));
        // This payment is finished with the 3-D Secure state PURCHASED rather than AUTHORISED.
        Buyer.payWithSavedCard(cards, "PURCHASED");

        awaitStarted(cards, CompleteOrderStatusActivity.class);
        assertTrue(listOf(Buyer.user(), "inspections").contains(Json.obj("lot", 5101L, "Status", 1L)));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** What the add-deposit screens send to the card screen, from the server's account/deposits. */
    private static DepositInfo depositInfo(DepositInfo.TransactionNature nature) throws Exception {
        // Reads account/deposits over HTTP with the session token and parses it with Gson into the
        // app's DepositVO, so the DepositInfo is built from the same fields the app's screens use.
        DepositVO deposits = Buyer.get("account/deposits", DepositVO.class);
        return new DepositInfo(deposits.getDepositLimit(), deposits.getPaymentUrl(), deposits.getNetworkIntPaymentModel(), nature);
    }

    private static SavedCardsActivity payWithNewCard(DepositInfo info, String amount, String number) {
        // The extras are the ones the add-deposit screens send: the amount as a string and the
        // DepositInfo.
        Intent intent = new Intent().putExtra("isFromSavedCards", false).putExtra("depositamount", amount).putExtra("DEPOSIT_INFO", info);
        SavedCardsActivity cards = start(SavedCardsActivity.class, intent);
        RecyclerView list = cards.findViewById(R.id.rvSavedCards);
        // The saved-card rows must load before the add-new-card entry is tapped.
        await(() -> list.getChildCount() > 0);
        Phone.tap(cards.findViewById(R.id.viewAddNewCard));
        View form = cards.findViewById(R.id.accountAddNewCard);
        // Before anything is typed, no card-number error may show.
        assertFalse(form.findViewById(R.id.descErrorCardNumber).isShown());
        // "Save this card for later" has its mark beside it
        assertNotNull(((ImageView) form.findViewById(R.id.imgCardFutureRemember)).getDrawable());
        ((EditText) form.findViewById(R.id.etCardHolderNameValue)).setText("Huda Saleh");
        ((EditText) form.findViewById(R.id.etCardNumber)).setText(number);
        ((EditText) form.findViewById(R.id.et_cardExpiry)).setText("1230");
        ((EditText) form.findViewById(R.id.etCardCVV)).setText("123");
        // Tapping add starts the payment; callers then either run the 3-D Secure screen or wait
        // for the failure sheet.
        Phone.tap(form.findViewById(R.id.btn_AddCard));
        return cards;
    }

    /** The reason on the "payment failed" sheet, or null while none shows. */
    private static String failedPaymentReason() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so an earlier dismissed sheet reads as null; a showing
        // dialog without the reason view also gives null.
        TextView reason = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvPaymentFailedStatusResaon);
        return reason == null ? null : reason.getText().toString();
    }

    /** The view of the dialog fragment the screen shows. */
    private static View dialogView(FragmentActivity screen) {
        // Idling the main looper first lets a dialog fragment that was just committed create its
        // view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns the first dialog fragment that has a view; the screen's other fragments are
            // skipped.
            if (f instanceof DialogFragment && f.getView() != null) return f.getView();
        }
        // Reaching here fails the calling test.
        throw new AssertionError("no dialog shown");
    }
}
