/*
 * Drives the deposit, refund, saved bank account and older payment history screens under
 * Robolectric against an in-process stub server. Each test checks both what the screens show and
 * what the server's store holds afterwards. Every test starts signed in through Buyer. It then
 * either walks from the main menu or starts a screen directly, taps views through Phone, and polls
 * with await or runUntil until the asynchronous answers arrive. Several tests seed the shared
 * store or swap one server route, holding the store's lock while editing and undoing the change in
 * a finally block. bankRefund rebuilds the refund request object from two server calls for the
 * test that opens the request screen directly.
 */
package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.RefundInfoActivity;
import com.ea.emiratesauction.bank_refund.activities.AddNewBankAccountActivity;
import com.ea.emiratesauction.bank_refund.activities.BankRefundRequestActivity;
import com.ea.emiratesauction.bank_refund.activities.SavedBankAccountsActivity;
import com.ea.emiratesauction.bank_refund.dialog.DialogConfirmDelete;
import com.ea.emiratesauction.bank_refund.models.BankDetailObject;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.bank_refund.models.RefundObject;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.manage_deposit.DepositDetailsList;
import com.ea.emiratesauction.deposit.manage_deposit.DepositSummaryActivity;
import com.ea.emiratesauction.deposit.manage_deposit.DepositTypeActivity;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.deposit.manage_deposit.RefundRequestsActivity;
import com.ea.emiratesauction.payment_history.PaymentHistoryActivity;
import com.ea.emiratesauction.payment_history.PaymentHistoryFragment;
import com.ea.emiratesauction.payment_history.PaymentHistoryTabsFragment;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.ea.emiratesauction.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Handler;
import stubserver.Json;
import stubserver.StubServer;

/** The deposit and bidding limit, refunds (new and older screens) and saved bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class DepositAccountTest {

    /**
     * Runs before every test, so each one starts as the same signed-in buyer.
     */
    @Before
    public void signIn() {
        Buyer.signIn();
    }

    /** Menu › Manage deposit shows the deposit and limit the server holds; the bank accounts sheet opens on a tap. */
    @Test
    public void manageDepositFromTheMenuShowsTheDepositAndLimitTheServerHolds() {
        // The first deposit entry is raised by 1000, so the screen can only show the new figure if
        // it reads the server's current value.
        long deposit;
        // Holds the store's lock while the deposit entry is read and changed.
        synchronized (Buyer.store()) {
            Map<?, ?> others = (Map<?, ?>) listOf(Buyer.user(), "deposits").get(0);
            deposit = num(others.get("deposit")) + 1000;
            // The entry comes back with wildcard types, so it is cast unchecked to put the raised
            // value back into the same map.
            @SuppressWarnings("unchecked") Map<String, Object> editable = (Map<String, Object>) others;
            editable.put("deposit", deposit);
        }
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.manageDepositBiddingLimitLLyt));
        // Runs until the manage deposit screen is on top, with a limit of 10000.
        Activity screen = Phone.runUntil(a -> a instanceof MyNewDepositActivity, 10000);
        View others = screen.findViewById(R.id.othersDepositLLyt);
        TextView active = others.findViewById(R.id.activeDepositAmountTextView);

        // The figure loads asynchronously, so the test polls until it equals the raised deposit in
        // the app's price format before checking that it is shown.
        await(() -> active.getText().toString().equals(Util.getReadablePriceWithoutAED(deposit)));
        assertTrue(active.isShown());
        // The limit is ten times the deposit: a deposit of 5,000 must show a limit containing
        // 50,000.
        assertTrue(((TextView) others.findViewById(R.id.biddingLimitValueTextView)).getText().toString()
                .contains(Util.getReadablePriceWithoutAED(deposit * 10)));
        // The account sheet starts hidden and is filled only after the tap, so the IBAN is awaited
        // before its text is compared.
        View sheet = screen.findViewById(R.id.accountDetailsBottomView);
        assertFalse(sheet.isShown());
        Phone.tap(screen.findViewById(R.id.accountDetailsLLyt));
        await(() -> ((TextView) sheet.findViewById(R.id.ibanTextView)).length() > 0);
        assertEquals("AE050355555000011112222", ((TextView) sheet.findViewById(R.id.ibanTextView)).getText().toString());
        // Closing the sheet must hide it again.
        Phone.tap(sheet.findViewById(R.id.closeTextView));
        assertFalse(sheet.isShown());
    }

    /**
     * Manage deposit › Deposit summary › Bank transfer › Request refund to a saved account: the amount
     * leaves the deposit at once, the screen says so, and the request is listed under the refund requests.
     */
    @Test
    public void aBankRefundFromTheDepositSummaryLeavesTheDepositAndIsListed() {
        // The deposit before the refund, read from the store, so the drop can be checked exactly.
        long before = Buyer.deposit(0);
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.manageDepositBiddingLimitLLyt));
        Activity manage = Phone.runUntil(a -> a instanceof MyNewDepositActivity, 10000);
        Phone.tap(manage.findViewById(R.id.depositSummaryLLyt));
        Activity summary = Phone.runUntil(a -> a instanceof DepositSummaryActivity, 10000);
        // The refund requests row is hidden while the buyer has no pending requests.
        Activity bank = openBankDeposits(summary);
        View refundRequests = bank.findViewById(R.id.refundRequestsLLyt);
        assertFalse(refundRequests.isShown());
        Phone.tap(bank.findViewById(R.id.requestRefundTextView));
        // The saved accounts picker is a dialog; the wait covers both its creation and its list
        // being in place before the first account is tapped.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvSavedBanks) != null);
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.rvSavedBanks);
        Phone.tap(accounts.getChildAt(0).findViewById(R.id.layoutBank));
        Activity request = Phone.runUntil(a -> a instanceof BankRefundRequestActivity, 10000);
        ((EditText) request.findViewById(R.id.etRefundAmount)).setText("1000");
        Phone.tap(request.findViewById(R.id.btnContinue));

        // The request screen closes itself once the server accepts the refund.
        await(request::isFinishing);
        // The finished screen's result is handed back to the bank deposits screen, which then
        // shows the info alert checked next.
        Buyer.returnResult(request, bank);
        assertTrue(bank.findViewById(R.id.infoAlertBottomView).isShown());
        // The 1000 leaves the deposit at once, not after approval: a deposit of 5,000 reads 4,000
        // here.
        assertEquals(before - 1000, Buyer.deposit(0));
        // The newest refund is the last in the user's list, and its bank is the saved account that
        // was tapped.
        Map<?, ?> refund = (Map<?, ?>) listOf(Buyer.user(), "refunds").get(listOf(Buyer.user(), "refunds").size() - 1);
        assertEquals("AE070331234567890123456", ((Map<?, ?>) refund.get("bank")).get("IBAN"));

        // The bank deposits screen is opened afresh from the summary, so it reloads and now shows
        // the one pending request.
        Activity again = openBankDeposits(summary);
        View requests = again.findViewById(R.id.refundRequestsLLyt);
        await(requests::isShown);
        assertEquals("1", ((TextView) requests.findViewById(R.id.countTextView)).getText().toString());
        Phone.tap(requests);
        Activity listed = Phone.runUntil(a -> a instanceof RefundRequestsActivity, 10000);
        // The listed amount uses the app's amount format for 1000.0 and is polled because the list
        // loads asynchronously.
        await(() -> Phone.texts(listed).contains(Util.getFormattedAmount(1000.0)));
    }

    /** The summary's bank transfer tile opens the bank deposits and their transactions. */
    private static Activity openBankDeposits(Activity summary) {
        Phone.tap(summary.findViewById(R.id.bankTransferView));
        // Waits until the transactions list itself is shown, so the empty view check that follows
        // sees loaded data.
        Activity bank = Phone.runUntil(a -> a instanceof DepositTypeActivity && a.findViewById(R.id.recyclerView).isShown(), 10000);
        assertFalse(bank.findViewById(R.id.noItemsLLyt).isShown());
        return bank;
    }

    /**
     * A lot the buyer leads at 60000 holds back part of the deposit: the amount shown as
     * refundable is the deposit less the bid divided by the store's limit factor.
     */
    @Test
    public void winningBidsHoldBackPartOfTheRefund() throws Exception {
        // The lot is shared store data, so it is changed under the lock and restored in finally to
        // its start price with no highest bidder.
        Map<String, Object> lot = Buyer.store().lot(5103);
        synchronized (Buyer.store()) {
            lot.put("highestBidder", Buyer.ID);
            lot.put("currentPrice", 60000L);
        }
        try {
            // The request screen is started directly with the refund object the bank deposits
            // screen would send.
            BankRefundRequestActivity request = start(BankRefundRequestActivity.class, new Intent().putExtra("refundObject", bankRefund()));
            // Integer division: with a factor of 10, a bid of 60000 holds back 6000, so a deposit
            // of 20,000 leaves 14,000 to refund.
            long held = 60000 / Buyer.store().limitFactor();
            assertEquals(Util.getReadablePriceWithoutAED(Buyer.deposit(0) - held),
                    ((TextView) request.findViewById(R.id.tvValueAvailableToRefund)).getText().toString());
        } finally {
            synchronized (Buyer.store()) {
                lot.remove("highestBidder");
                lot.put("currentPrice", lot.get("startPrice"));
            }
        }
    }

    /** Menu › Deposit refund, the older refund screens: an item's refund is confirmed and leaves the deposit. */
    @Test
    public void theMenusOlderRefundScreenConfirmsTheRefund() {
        long before = Buyer.deposit(0);
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.depositRefundLLyt));
        Activity refunds = Phone.runUntil(a -> a instanceof RefundActivity, 10000);
        ListView list = refunds.findViewById(R.id.refund_listview);
        // More than one row must be drawn before the search, so the list has been filled.
        await(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View row = null;
        // Walks the drawn rows until it finds the one whose number ends in BT-1001.
        for (int i = 0; row == null; i++) {
            View v = list.getChildAt(i);
            if (((TextView) v.findViewById(R.id.refund_number)).getText().toString().endsWith("BT-1001")) row = v;
        }
        Phone.tap(row.findViewById(R.id.refund_processbtn));

        Activity info = Phone.runUntil(a -> a instanceof RefundInfoActivity, 10000);
        Phone.tap(info.findViewById(R.id.refund_continue));
        // The amount field appears only after continuing, so the test runs until a screen has it.
        Phone.runUntil(a -> a.findViewById(R.id.refund_amount) != null, 10000);
        ((EditText) info.findViewById(R.id.refund_amount)).setText("500");
        Phone.tap(info.findViewById(R.id.refund_btn));
        Phone.tap(info.findViewById(R.id.refund_btn));

        // The deposit must drop by exactly the 500 entered once the server records the refund.
        await(() -> Buyer.deposit(0) == before - 500);
        Map<?, ?> refund = (Map<?, ?>) listOf(Buyer.user(), "refunds").get(listOf(Buyer.user(), "refunds").size() - 1);
        // The store keeps numbers as longs, so the amount is compared with 500L and the method
        // with 1L.
        assertEquals(500L, refund.get("amount"));
        assertEquals(1L, refund.get("method"));
    }

    /** The older refund's request screen shows the whole security deposit beside the item's refundable amount. */
    @Test
    public void theOlderRefundScreenShowsTheCurrentSecurityDeposit() {
        // The whole deposit, read before the screen opens, is what the request screen should show
        // beside the item's amount.
        long deposit = Buyer.deposit(0);
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.depositRefundLLyt));
        Activity refunds = Phone.runUntil(a -> a instanceof RefundActivity, 10000);
        ListView list = refunds.findViewById(R.id.refund_listview);
        await(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // The first row's process button is enough here, since only the deposit figure is checked.
        Phone.tap(list.getChildAt(0).findViewById(R.id.refund_processbtn));

        Activity info = Phone.runUntil(a -> a instanceof RefundInfoActivity, 10000);
        Phone.tap(info.findViewById(R.id.refund_continue));
        Phone.runUntil(a -> a.findViewById(R.id.refund_currentsecurity_value) != null, 10000);
        // The deposit follows a space with US grouping: a deposit of 12500 must end the text with
        // " 12,500".
        assertTrue(((TextView) info.findViewById(R.id.refund_currentsecurity_value)).getText().toString()
                .endsWith(" " + NumberFormat.getNumberInstance(Locale.US).format(deposit)));
    }

    /** Menu › Saved bank accounts lists the accounts, adds one by its IBAN and deletes it. */
    @Test
    public void theMenusSavedBankAccountsAddsAnAccountByItsIbanAndDeletesIt() {
        MainActivity main = Buyer.menu();
        Phone.tap(main.findViewById(R.id.mySavedBanksLLyt));
        Activity saved = Phone.runUntil(a -> a instanceof SavedBankAccountsActivity, 10000);
        RecyclerView list = saved.findViewById(R.id.rvSavedBanks);
        // The buyer starts with one saved account, and its holder, bank and IBAN all appear in
        // that row.
        await(() -> list.getChildCount() == 1);
        assertTrue(Phone.texts(list).containsAll(List.of("Huda Saleh", "Gulf Example Bank", "AE070331234567890123456")));
        assertFalse(saved.findViewById(R.id.layoutEmptyView).isShown());

        Phone.tap(saved.findViewById(R.id.viewAddNewAccount));
        Activity add = Phone.runUntil(a -> a instanceof AddNewBankAccountActivity, 10000);
        // The IBAN details stay hidden until the IBAN has been looked up.
        assertFalse(add.findViewById(R.id.layoutIbanDetails).isShown());
        ((EditText) add.findViewById(R.id.etSearchIBANNumber)).setText("AE060260009876543210987");
        // The first continue verifies the IBAN with the server, and the bank name awaited next
        // comes from its answer.
        Phone.tap(add.findViewById(R.id.btnContinue));
        TextView bank = add.findViewById(R.id.tvVerifiedBankName);
        await(() -> bank.length() > 0);
        assertEquals("Desert Example Bank", bank.getText().toString());
        ((EditText) add.findViewById(R.id.etAccountHolderName)).setText("Huda Saleh");
        // The second continue saves the account under the holder name and closes the screen.
        Phone.tap(add.findViewById(R.id.btnContinue));
        await(add::isFinishing);
        // The add screen's result is handed back to the list screen, which reloads with two
        // accounts.
        Buyer.returnResult(add, saved);

        await(() -> list.getChildCount() == 2);
        // The second row is the new account, and its arrow opens the delete dialog.
        Phone.tap(list.getChildAt(1).findViewById(R.id.icon_go));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete) != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete));
        // The server's list drops back to one account after the delete.
        await(() -> listOf(Buyer.user(), "bankAccounts").size() == 1);
    }

    /** The screen turned with the delete sheet up: the sheet is gone and an account's delete opens it again. */
    @Test
    public void theDeleteSheetIsGoneWhenTheScreenTurns() {
        // Built through a controller, so the same screen can later be recreated as on a turn.
        ActivityController<SavedBankAccountsActivity> saved = Robolectric.buildActivity(SavedBankAccountsActivity.class, new Intent()).setup();
        RecyclerView list = saved.get().findViewById(R.id.rvSavedBanks);
        await(() -> list.getChildCount() == 1);
        Phone.tap(list.getChildAt(0).findViewById(R.id.icon_go));
        // The delete sheet is a dialog fragment and is awaited until it is attached to the screen.
        await(() -> Phone.fragment(saved.get(), DialogConfirmDelete.class) != null);
        // recreate rebuilds the activity from its saved state, as a rotation does.
        SavedBankAccountsActivity turned = saved.recreate().get();
        RecyclerView again = turned.findViewById(R.id.rvSavedBanks);
        await(() -> again.getChildCount() == 1);
        // No delete dialog fragment is restored into the rebuilt screen's fragment manager.
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogConfirmDelete));
        // The delete arrow must still open the sheet on the rebuilt list.
        Phone.tap(again.getChildAt(0).findViewById(R.id.icon_go));
        await(() -> Phone.fragment(turned, DialogConfirmDelete.class) != null);
    }

    /** A delete the server fails leaves the saved accounts listed: the screen does not claim there are none. */
    @Test
    public void aFailedDeleteKeepsTheSavedAccountsListed() {
        // on swaps in a route that answers every delete with a 500 error and returns the route it
        // replaced, which finally puts back.
        Handler.Route delete = TestApp.server().on("account/deletebankdetails", r -> new StubServer.Reply(500, Handler.error("500", "Server error", "خطأ في الخادم")));
        try {
            SavedBankAccountsActivity saved = start(SavedBankAccountsActivity.class, new Intent());
            RecyclerView list = saved.findViewById(R.id.rvSavedBanks);
            await(() -> list.getChildCount() == 1);
            Phone.tap(list.getChildAt(0).findViewById(R.id.icon_go));
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete) != null);
            Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete));

            // The error reply shows an alert dialog, and once its text is there the list is
            // checked.
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_text) != null);
            assertTrue(list.isShown());
            // The empty view stays hidden although the delete failed.
            assertFalse(saved.findViewById(R.id.layoutEmptyView).isShown());
        } finally {
            TestApp.server().on("account/deletebankdetails", delete);
        }
    }

    /**
     * An IBAN the server rejects shows the server's own message in an alert dialog.
     */
    @Test
    public void aWrongIbanShowsTheServersMessage() {
        // Started as if opened from the saved accounts screen, with the IBAN typed straight in.
        AddNewBankAccountActivity add = start(AddNewBankAccountActivity.class, new Intent().putExtra("isFromSavedBanks", true));
        ((EditText) add.findViewById(R.id.etSearchIBANNumber)).setText("AE000331234567890123456");
        Phone.tap(add.findViewById(R.id.btnContinue));

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_text) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Please enter a valid UAE IBAN.", ((TextView) message.findViewById(R.id.alertdialog_text)).getText().toString());
    }

    /** The older payment history: once the screen has turned, its tab lists the receipt and a pull-to-refresh lists it again. */
    @Test
    public void theOlderPaymentHistoryListsTheReceiptWhenTheScreenTurns() {
        // A receipt for 25000 still under approval is seeded into the shared store, and finally
        // removes it again.
        Map<String, Object> slip = Json.obj("id", 990L, "Id", 990L, "BidderId", Buyer.ID, "Amount", 25000L, "AuctionTypeId", 0L,
                "TransactionNumber", "TT-990", "UploadDateTimeEn", "01/12/2026", "UploadDateTimeAr", "01/12/2026",
                "LinkedStatus", "Under approval", "LinkedStatusColor", "#F5A623", "PaymentTypeId", 14L, "PaymentTypePhrase", "lblDeposit");
        synchronized (Buyer.store()) {
            Buyer.store().list("receipts").add(slip);
        }
        try {
            // setup and then recreate turn the screen once before the history is checked.
            PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class, new Intent()).setup().recreate().get();
            // The amount as the history formats it, without a currency.
            String amount = Util.getReadablePriceWithoutCurrency(25000);
            await(() -> Phone.texts(history).contains(amount));
            // Only the visible page among the tabs fragment's children is refreshed; get throws if
            // no page is visible.
            PaymentHistoryFragment page = (PaymentHistoryFragment) Phone.fragment(history, PaymentHistoryTabsFragment.class).getChildFragmentManager()
                    .getFragments().stream().filter(f -> f instanceof PaymentHistoryFragment && f.isVisible()).findFirst().get();
            SwipeRefreshLayout pull = page.getView().findViewById(R.id.swipe_container);
            // The spinner is set by hand because onRefresh is called directly, not through a pull
            // gesture.
            pull.setRefreshing(true);
            page.onRefresh();
            // the answer ends the spinner, or rebuilds the page with the list
            await(() -> !pull.isRefreshing() || !pull.isAttachedToWindow());
            assertTrue(Phone.texts(history).contains(amount));
        } finally {
            synchronized (Buyer.store()) {
                Buyer.store().list("receipts").remove(slip);
            }
        }
    }

    /** What the bank deposits screen sends when a saved account is chosen (DepositTypeFragment.refundObject). */
    private static RefundObject bankRefund() throws Exception {
        // Asks the server for the bank transfer deposit details and for the first saved bank
        // account, as the bank deposits screen would.
        DepositDetailsList deposits = Buyer.get("account/getdepositdetails?auctiontype=4&deposittype=1", DepositDetailsList.class);
        BankDetails bank = Buyer.get("account/getbankdetails", BankDetailObject.class).getBankDetails().get(0);
        RefundObject refund = new RefundObject();
        refund.setAuctionType(4);
        // The deposit amount is the buyer's current deposit as the store holds it.
        refund.setDepositAmount(Buyer.deposit(0));
        refund.setBankRefundModel(deposits.getBankRefundModel());
        refund.setDepositType(DepositType.Bank_Transfer_Deposit);
        // The bank id is held as text and parsed here, so a non-numeric id throws a
        // NumberFormatException.
        refund.setBankid(Integer.parseInt(bank.getBankId()));
        refund.setBankDetails(bank);
        return refund;
    }
}
