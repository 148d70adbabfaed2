/*
 * Drives the bank-transfer payment screens under Robolectric against the stub server's store,
 * signing in before each test. The first test goes from the invoice to its payment instructions
 * and then to the receipt upload. It checks that an empty form is refused, attaches a generated
 * JPEG through the camera screen's result, and reads the saved receipt and statement back from the
 * store. The other two tests check the help picture dialog: it must not survive a recreate, and it
 * must still close when its image URL fails. The last test changes a phrase in the shared store
 * and restores it in finally.
 */
package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.checkout.sop.payment.CheckoutPayBankActivity;
import com.ea.emiratesauction.checkout.sop.details.InvoiceDetailsActivity;
import com.ea.emiratesauction.checkout.sop.payment.uploadrecipt.CheckoutUploadReceiptActivity;
import com.ea.emiratesauction.dialogs.IQImageViewDialog;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Paying a car invoice by bank transfer: the account to pay into, then the receipt, which waits for review. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

    /**
     * Runs before each test, so every screen opens for a signed-in user.
     */
    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void anUploadedReceiptLeavesTheInvoiceBalanceUntilItIsReviewed() throws Exception {
        // the invoice of the deep link Invoice/4/401, its payment instructions
        InvoiceDetailsActivity invoice = (InvoiceDetailsActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailsActivity.class)
                .putExtra("AUCTION_TYPE", 4).putExtra("auctionid", "401").putExtra("AUCTION_NODE", new AuctionNode(4)));
        // Waiting for the invoice total ensures the screen has its server data before the
        // payment-instructions row is tapped.
        awaitText(invoice, "96,150");
        Phone.tap(invoice.findViewById(R.id.paymentInstructionLLyt));
        CheckoutPayBankActivity pay = until(CheckoutPayBankActivity.class);
        awaitText(pay, "AE050355555000011112222");
        Phone.tap(pay.findViewById(R.id.uploadNewReceiptButton));
        CheckoutUploadReceiptActivity upload = until(CheckoutUploadReceiptActivity.class);

        // Sending with no picture and no transaction number must be refused with this prompt
        // before anything is filled in.
        Phone.tap(upload.findViewById(R.id.upload_sendbtn));
        awaitText(upload, "Please enter the transaction number");

        Phone.tap(upload.findViewById(R.id.upload_camerabtn));
        // The camera screen is never really used: its launching intent is answered with result
        // code 203 and a "data" extra holding the path of the JPEG made by picture(), as if a
        // photo had been taken.
        shadowOf(upload).receiveResult(until(PickDocumentCameraActivity.class).getIntent(), 203, new Intent().putExtra("data", picture()));
        ((EditText) upload.findViewById(R.id.upload_transnumber)).setText("TT7001");
        Phone.tap(upload.findViewById(R.id.upload_sendbtn));

        // The upload screen finishing is the sign that the send went through; its result must be
        // RESULT_OK.
        await(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The receipt is found by its transaction number in the store's "receipts" collection, and
        // must be tied to invoice 7001 for the full 96,150 and marked as under approval.
        Map<String, Object> slip = Screens.store().find("receipts", "TransactionNumber", "TT7001");
        assertEquals(7001L, slip.get("InvoiceId"));
        assertEquals(96150L, slip.get("Amount"));
        assertEquals("Under approval", slip.get("LinkedStatus"));
        // The statement's balance stays at 96,150 while the same amount is counted as pending
        // review, so an upload does not lower what is owed.
        Map<String, Object> sop = Screens.details(7001);
        assertEquals(96150L, Store.num(sop.get("Balance")));
        assertEquals(96150L, Store.num(sop.get("PendingReview")));
    }

    /** The upload screen turned with the help picture up: the picture is gone and Where to find opens it again. */
    @Test
    public void theHelpPictureIsGoneWhenTheScreenTurns() {
        // Built through a controller rather than Phone.start so that recreate() can later rebuild
        // this same activity as a screen turn would.
        ActivityController<CheckoutUploadReceiptActivity> upload = Robolectric.buildActivity(CheckoutUploadReceiptActivity.class,
                new Intent().putExtra("INVOICE_ID", "7001").putExtra("IS_CARS_CHECKOUT", true)).setup();
        Phone.tap(upload.get().findViewById(R.id.upload_whereto));
        await(() -> Phone.fragment(upload.get(), IQImageViewDialog.class) != null);
        // recreate() destroys and rebuilds the activity, so any dialog fragment the screen does
        // not remove would come back on the new instance.
        CheckoutUploadReceiptActivity turned = upload.recreate().get();
        // Gives the rebuilt screen 500 ms of pending work before checking that no help dialog is
        // left.
        Phone.runFor(500);
        assertFalse(turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IQImageViewDialog));
        Phone.tap(turned.findViewById(R.id.upload_whereto));
        await(() -> Phone.fragment(turned, IQImageViewDialog.class) != null);
    }

    /** Where to find the transaction number, its picture failing to load: the spinner stops and the close button closes it. */
    @Test
    public void aHelpPictureThatFailsToLoadCanBeClosed() {
        Map<String, Object> phrases = Screens.store().map("phrases");
        String missing = Screens.store().base + "/missing.png";
        // Both entries of the phrase's two-item list point at missing.png under the stub server's
        // base URL; put returns the old value, which is kept for the restore.
        Object url = phrases.put("urlWhereToFindTransactionNumber", List.of(missing, missing));
        try {
            // The app reads phrases only when they are loaded, so the changed URL takes effect
            // only after this reload.
            TestApp.loadPhrases();
            Activity upload = Phone.start(new Intent(RuntimeEnvironment.getApplication(), CheckoutUploadReceiptActivity.class)
                    .putExtra("INVOICE_ID", "7001").putExtra("IS_CARS_CHECKOUT", true));
            Phone.tap(upload.findViewById(R.id.upload_whereto));
            Phone.runUntil(a -> Phone.fragment(a, IQImageViewDialog.class) != null, 5000);
            View help = Phone.fragment(upload, IQImageViewDialog.class).getView();
            // The close button is awaited for up to 10 s, because the failed load has to finish
            // first; after that the spinner frames must be hidden.
            Phone.runUntil(a -> help.findViewById(R.id.image_close_img).isShown(), 10000);
            assertFalse(help.findViewById(R.id.progresslayout_frames).isShown());
            Phone.tap(help.findViewById(R.id.image_close_img));
            Phone.runUntil(a -> Phone.fragment(a, IQImageViewDialog.class) == null, 5000);
        } finally {
            // Runs even when an assertion fails, so later tests see the original phrase again.
            phrases.put("urlWhereToFindTransactionNumber", url);
            TestApp.loadPhrases();
        }
    }

    /**
     * Writes a blank 40 x 60 ARGB bitmap as a quality-90 JPEG named receipt-7001.jpg in the app
     * cache, replacing any earlier file, and returns its path.
     */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt-7001.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
