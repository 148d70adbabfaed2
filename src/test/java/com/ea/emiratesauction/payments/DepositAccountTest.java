package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.RefundInfoActivity;
import com.ea.emiratesauction.bank_refund.activities.AddNewBankAccountActivity;
import com.ea.emiratesauction.bank_refund.activities.BankRefundRequestActivity;
import com.ea.emiratesauction.bank_refund.activities.SavedBankAccountsActivity;
import com.ea.emiratesauction.bank_refund.models.BankDetailObject;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.bank_refund.models.RefundObject;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.manage_deposit.DepositDetailsList;
import com.ea.emiratesauction.deposit.manage_deposit.MyNewDepositActivity;
import com.ea.emiratesauction.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Jobs 54 to 57: the deposit and bidding limit, refunds (new and older screens) and saved bank accounts. */
@RunWith(RobolectricTestRunner.class)
public class DepositAccountTest {

    @Before
    public void signIn() {
        Buyer.signIn();
    }

    @Test
    public void manageDepositShowsTheDepositAndLimitTheServerHolds() {
        long deposit;
        synchronized (Buyer.store()) {
            Map<?, ?> others = (Map<?, ?>) listOf(Buyer.user(), "deposits").get(0);
            deposit = num(others.get("deposit")) + 1000;
            @SuppressWarnings("unchecked") Map<String, Object> editable = (Map<String, Object>) others;
            editable.put("deposit", deposit);
        }
        MyNewDepositActivity screen = start(MyNewDepositActivity.class, new Intent());
        View others = screen.findViewById(R.id.othersDepositLLyt);
        TextView active = others.findViewById(R.id.activeDepositAmountTextView);

        await(() -> active.getText().toString().equals(Util.getReadablePriceWithoutAED(deposit)));
        assertTrue(((TextView) others.findViewById(R.id.biddingLimitValueTextView)).getText().toString()
                .contains(Util.getReadablePriceWithoutAED(deposit * 10)));
    }

    @Test
    public void aBankRefundLeavesTheDepositAtOnce() throws Exception {
        long before = Buyer.deposit(0);
        BankRefundRequestActivity request = start(BankRefundRequestActivity.class, new Intent().putExtra("refundObject", bankRefund()));
        ((EditText) request.findViewById(R.id.etRefundAmount)).setText("1000");
        request.findViewById(R.id.btnContinue).performClick();

        await(request::isFinishing);
        assertTrue(shadowOf(request).getResultIntent().getBooleanExtra("isSuccessful", false));
        assertEquals(before - 1000, Buyer.deposit(0));
        Map<?, ?> refund = (Map<?, ?>) listOf(Buyer.user(), "refunds").get(listOf(Buyer.user(), "refunds").size() - 1);
        assertEquals("AE070331234567890123456", ((Map<?, ?>) refund.get("bank")).get("IBAN"));
    }

    @Test
    public void winningBidsHoldBackPartOfTheRefund() throws Exception {
        Map<String, Object> lot = Buyer.store().lot(5103);
        synchronized (Buyer.store()) {
            lot.put("highestBidder", Buyer.ID);
            lot.put("currentPrice", 20000L);
        }
        try {
            BankRefundRequestActivity request = start(BankRefundRequestActivity.class, new Intent().putExtra("refundObject", bankRefund()));
            long held = 20000 / Buyer.store().limitFactor();
            assertEquals(Util.getReadablePriceWithoutAED(Buyer.deposit(0) - held),
                    ((TextView) request.findViewById(R.id.tvValueAvailableToRefund)).getText().toString());
        } finally {
            synchronized (Buyer.store()) {
                lot.remove("highestBidder");
                lot.put("currentPrice", lot.get("startPrice"));
            }
        }
    }

    @Test
    public void theOlderRefundScreenConfirmsTheRefund() {
        long before = Buyer.deposit(0);
        RefundActivity refunds = start(RefundActivity.class, new Intent());
        ListView list = refunds.findViewById(R.id.refund_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = null;
        for (int i = 0; row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.refund_number)).getText().toString().endsWith("BT-1001")) row = v;
        }
        row.findViewById(R.id.refund_processbtn).performClick();

        RefundInfoActivity info = start(RefundInfoActivity.class, awaitStarted(refunds, RefundInfoActivity.class));
        info.findViewById(R.id.refund_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) info.findViewById(R.id.refund_amount)).setText("500");
        info.findViewById(R.id.refund_btn).performClick();
        info.findViewById(R.id.refund_btn).performClick();

        await(() -> Buyer.deposit(0) == before - 500);
        Map<?, ?> refund = (Map<?, ?>) listOf(Buyer.user(), "refunds").get(listOf(Buyer.user(), "refunds").size() - 1);
        assertEquals(500L, refund.get("amount"));
        assertEquals(1L, refund.get("method"));
    }

    @Test
    public void aBankAccountIsAddedByItsIbanAndDeleted() {
        AddNewBankAccountActivity add = start(AddNewBankAccountActivity.class, new Intent().putExtra("isFromSavedBanks", true));
        ((EditText) add.findViewById(R.id.etSearchIBANNumber)).setText("AE060260009876543210987");
        add.findViewById(R.id.btnContinue).performClick();
        TextView bank = add.findViewById(R.id.tvVerifiedBankName);
        await(() -> bank.length() > 0);
        assertEquals("Desert Example Bank", bank.getText().toString());
        ((EditText) add.findViewById(R.id.etAccountHolderName)).setText("Huda Saleh");
        add.findViewById(R.id.btnContinue).performClick();
        await(add::isFinishing);

        SavedBankAccountsActivity saved = start(SavedBankAccountsActivity.class, new Intent());
        RecyclerView list = saved.findViewById(R.id.rvSavedBanks);
        int count = listOf(Buyer.user(), "bankAccounts").size();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.scrollToPosition(count - 1);
        await(() -> list.findViewHolderForAdapterPosition(count - 1) != null);
        list.findViewHolderForAdapterPosition(count - 1).itemView.findViewById(R.id.icon_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutDelete).performClick();
        await(() -> listOf(Buyer.user(), "bankAccounts").size() == count - 1);
    }

    @Test
    public void aWrongIbanShowsTheServersMessage() {
        AddNewBankAccountActivity add = start(AddNewBankAccountActivity.class, new Intent().putExtra("isFromSavedBanks", true));
        ((EditText) add.findViewById(R.id.etSearchIBANNumber)).setText("AE000331234567890123456");
        add.findViewById(R.id.btnContinue).performClick();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_text) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Please enter a valid UAE IBAN.", ((TextView) message.findViewById(R.id.alertdialog_text)).getText().toString());
    }

    /** What the bank deposits screen sends when a saved account is chosen (DepositTypeFragment.refundObject). */
    private static RefundObject bankRefund() throws Exception {
        DepositDetailsList deposits = Buyer.get("account/getdepositdetails?auctiontype=4&deposittype=1", DepositDetailsList.class);
        BankDetails bank = Buyer.get("account/getbankdetails", BankDetailObject.class).getBankDetails().get(0);
        RefundObject refund = new RefundObject();
        refund.setAuctionType(4);
        refund.setDepositAmount(Buyer.deposit(0));
        refund.setBankRefundModel(deposits.getBankRefundModel());
        refund.setDepositType(DepositType.Bank_Transfer_Deposit);
        refund.setBankid(Integer.parseInt(bank.getBankId()));
        refund.setBankDetails(bank);
        return refund;
    }
}
