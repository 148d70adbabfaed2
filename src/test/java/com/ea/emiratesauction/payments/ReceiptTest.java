/*
 * Walks the bank transfer deposit flow and the older deposit payment screen under Robolectric
 * against the stub server, checking what the screens enable and show and what the store records.
 * fillTheSlip drives the upload form from start to finish: it opens the upload options dialog,
 * picks the second option and answers the document picker with a JPEG written by receiptPicture.
 * It then types the reference and amount and picks a date. Tests that send a slip wait for the
 * under-approval sheet before reading the stored receipt. The camera, SMS and cheque tests start
 * single screens directly with the extras those screens read.
 */
package com.ea.emiratesauction.payments;

import static com.ea.emiratesauction.payments.Buyer.await;
import static com.ea.emiratesauction.testing.Phone.awaitStarted;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.DepositPaymentActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.NewUploadReceiptActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PayUploadActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Paying a deposit by bank transfer, and the older deposit payment screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    /**
     * Each test starts signed in as the same buyer.
     */
    @Before
    public void signIn() {
        Buyer.signIn();
    }

    /** Menu › the deposit card › Bank deposit › Upload slip: the slip waits for approval and leaves the deposit as it is. */
    @Test
    public void aBankReceiptUploadedFromTheMenuWaitsForApproval() throws Exception {
        // The deposit before the upload, to show that the slip leaves it unchanged.
        long before = Buyer.deposit(0);
        MainActivity main = Buyer.menu();
        // The menu's deposit card leads to the payment methods.
        Phone.tap(main.findViewById(R.id.othersDepositLLyt));
        // the methods show once the screen's fragment has the deposits
        Activity methods = Phone.runUntil(a -> a instanceof PaymentMethodActivity && a.findViewById(R.id.bankDepositLLyt) != null
                && a.findViewById(R.id.bankDepositLLyt).isShown(), 10000);
        Phone.tap(methods.findViewById(R.id.bankDepositLLyt));
        Activity payUpload = Phone.runUntil(a -> a instanceof PayUploadActivity, 10000);
        Phone.tap(payUpload.findViewById(R.id.uploadSlipLLyt));
        NewUploadReceiptActivity upload = (NewUploadReceiptActivity) Phone.runUntil(a -> a instanceof NewUploadReceiptActivity, 10000);
        Button send = upload.findViewById(R.id.uploadButton);
        // Upload stays disabled until the slip has been filled in.
        assertFalse(send.isEnabled());
        // the note's currency is drawn in an opaque colour, so it shows
        Spanned note = (Spanned) ((TextView) upload.findViewById(R.id.exactAmtText)).getText();
        assertEquals(0xFF, Color.alpha(note.getSpans(0, note.length(), ForegroundColorSpan.class)[0].getForegroundColor()));

        fillTheSlip(upload, "TT-5501");
        assertTrue(send.isEnabled());
        Phone.tap(send);

        View underApproval = upload.findViewById(R.id.receiptUnderApprovalBottomView);
        await(() -> underApproval.getVisibility() == View.VISIBLE);
        // The store holds the slip under its reference, with the amount as a long and the picked
        // date in the form the server keeps.
        Map<String, Object> slip = Buyer.store().find("receipts", "TransactionNumber", "TT-5501");
        assertEquals(2500L, slip.get("Amount"));
        assertEquals("01/05/2026", slip.get("TransactionDateTimeEn"));
        assertEquals("Under approval", slip.get("LinkedStatus"));
        // An uploaded slip adds nothing to the deposit while it waits for approval.
        assertEquals(before, Buyer.deposit(0));
    }

    /** Upload slip: a receipt reference number that begins with zeros reaches the server as typed. */
    @Test
    public void aReceiptReferenceNumberKeepsItsLeadingZeros() throws Exception {
        // Started directly for the cars and plates deposit type.
        NewUploadReceiptActivity upload = start(NewUploadReceiptActivity.class,
                new Intent().putExtra("DEPOSIT_AUCTION_TYPE", IncreaseDepositActivity.DepositAuctionType.CARS_PLATES));
        // The reference must reach the store as the same text, so a value handled as a number,
        // which would drop the zeros, fails here.
        fillTheSlip(upload, "0047128");
        Phone.tap(upload.findViewById(R.id.uploadButton));

        View underApproval = upload.findViewById(R.id.receiptUnderApprovalBottomView);
        await(() -> underApproval.getVisibility() == View.VISIBLE);
        Map<String, Object> slip;
        synchronized (Buyer.store()) {
            List<Map<String, Object>> receipts = Buyer.store().list("receipts");
            // The newest receipt is removed under the lock, so later tests do not find it.
            slip = receipts.remove(receipts.size() - 1);
        }
        assertEquals("0047128", slip.get("TransactionNumber"));
    }

    /** Upload slip › Take photo, then the camera closed without a photo: no picture goes back. */
    @Test
    public void aCameraClosedWithoutAPhotoReturnsNoPicture() {
        // Started in take-photo mode, so it launches the camera for a result at once.
        PickDocumentCameraActivity camera = start(PickDocumentCameraActivity.class,
                new Intent().putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO"));
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The camera's request is answered as cancelled, with no data.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        // The screen finishes and passes the cancel on instead of a picture.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /**
     * The older bank deposit screen's SMS option asks the server to send the bank details, and the
     * store logs one more request with mode sms.
     */
    @Test
    public void theOlderBankDepositScreenSendsTheBankDetailsBySms() {
        Intent intent = new Intent().putExtra("FRAGMENT_NAME", 2).putExtra("data", 2).putExtra("AUCTION_TYPE", 4)
                .putExtra("AUCTION_NODE", new AuctionNode(4));
        DepositPaymentActivity bank = start(DepositPaymentActivity.class, intent);
        // Counted before the tap, so the new entry sits at index before.
        int before = listOf(Buyer.user(), "bankDetailsSent").size();
        Phone.tap(bank.findViewById(R.id.paybank_sms_layout));

        await(() -> listOf(Buyer.user(), "bankDetailsSent").size() == before + 1);
        assertEquals("sms", ((Map<?, ?>) listOf(Buyer.user(), "bankDetailsSent").get(before)).get("mode"));
    }

    /** The older cheque screen shows the whole cars note, the amount's thousands comma and what follows it too. */
    @Test
    public void theOlderChequeScreenShowsTheWholeDepositNote() {
        // Loads the app's phrases before the screen is started and builds its note.
        TestApp.loadPhrases();
        Intent intent = new Intent().putExtra("FRAGMENT_NAME", 1).putExtra("data", 3).putExtra("AUCTION_TYPE", 4)
                .putExtra("AUCTION_NODE", new AuctionNode(4));
        DepositPaymentActivity cheque = start(DepositPaymentActivity.class, intent);
        String note = ((TextView) cheque.findViewById(R.id.deposit_info1_txt)).getText().toString();
        // The note is passed as the assertion message, so a failure shows the whole text.
        assertTrue(note, note.endsWith("a cheque of AED 5,000 is required"));
    }

    /** Upload slip: a photo from the album, the reference typed, an amount of 2,500 and 5 January 2026 picked. */
    private static void fillTheSlip(NewUploadReceiptActivity upload, String reference) throws Exception {
        // The photo frame opens the upload options dialog fragment; idling the main looper lets it
        // be added.
        Phone.tap(upload.findViewById(R.id.photoFrameLLyt));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = optionsDialog(upload).findViewById(R.id.rvUploadOptions);
        // The option at index 1 is tapped, so at least two must be drawn.
        await(() -> options.getChildCount() > 1);
        Phone.tap(options.getChildAt(1));
        // Waits for the document picker to be started for a result from the upload screen.
        Intent picker = awaitStarted(upload, PickDocumentCameraActivity.class);
        // The picker's reply carries the saved picture's path under data, with the result code the
        // upload screen handles.
        shadowOf(upload).receiveResult(picker, 203, new Intent().putExtra("data", receiptPicture()));

        ((EditText) upload.findViewById(R.id.receiptReferEditText)).setText(reference);
        ((EditText) upload.findViewById(R.id.amountReceiptEditText)).setText("2500");
        Phone.tap(upload.findViewById(R.id.depositDateLLyt));
        // The date tile opens a date picker dialog; the months given to updateDate count from
        // zero.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 0, 5);
        Phone.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling runs the date listener, so the form records the date before the caller checks the
        // upload button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 40 by 60 JPEG into the app's cache, so the path handed back names a real image
     * file.
     */
    private static String receiptPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Finds the upload options dialog among the screen's fragments and returns its view, failing
     * the test if it is not shown.
     */
    private static View optionsDialog(NewUploadReceiptActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UploadDocumentOptionsDialog) return f.getView();
        }
        throw new AssertionError("no upload options shown");
    }
}
