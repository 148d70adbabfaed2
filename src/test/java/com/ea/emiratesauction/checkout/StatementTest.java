/*
 * Drives the statement-of-purchase screens against the stub server. Each test signs in fresh and
 * opens a row of the Auctions tab through the menu. It then checks what the screens show and what
 * the server's store holds after the taps. Some tests change the store directly, under the store's
 * lock, by adding a payment or a saved card. Rows map to statements as the tests use them: row 0
 * is 7002 (two plates), row 1 is 7001 (cars), and row 2 is 7003 (a mobile number). The card tests
 * share saveCard and paysBySavedCard. Both expect the amount to reach the saved cards screen in
 * its "depositamount" extra.
 */
package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.activities.CompleteOrderStatusActivity;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.checkoutnew.GatePassActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.checkoutnew.SOPItemDetailsActivity;
import com.ea.emiratesauction.deposit.manage_deposit.PaymentListActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.payments.Buyer;
import com.ea.emiratesauction.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** A statement of purchase, its amounts, the owner of each plate, a car's price breakdown and gate pass, numbers, invoice, payments. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

    /**
     * Signing in also runs Screens.resetStatements, which replaces each seeded statement map and
     * drops its receipts. Payments and owners that one test adds to 7001, 7002 or 7003 are
     * therefore gone before the next test.
     */
    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** Menu › My purchases › Auctions, then the statement of that row (0 plates, 1 cars, 2 a mobile number). */
    static SOPActivity openFromList(int row) {
        // Screens.openStatement looks up adapter position row + 1, so row 0 here is the adapter's
        // second item.
        return Screens.openStatement(Screens.myPurchases(1), row);
    }

    @Test
    public void theOwnerChosenForAPlateIsKeptOnTheStatement() {
        SOPActivity sop = openFromList(0);
        awaitText(sop, "Not paid");
        awaitText(sop, "61,050");
        RecyclerView plates = sop.findViewById(R.id.sopRecyclerView);
        // Both plates must be bound before the first one's owner button can be tapped; a tap on a
        // row not yet laid out would find no view.
        await(() -> plates.getChildCount() == 2);
        Phone.tap(plates.getChildAt(0).findViewById(R.id.ownerButtonLLyt));

        RecyclerView owners = sop.findViewById(R.id.trafficRecyclerView);
        await(() -> owners.getChildCount() > 0);
        Phone.tap(owners.getChildAt(0).findViewById(R.id.parentCardView));
        Phone.tap(sop.findViewById(R.id.doneTextView));

        // The items list is the store's own list, so the await below polls it until the app's
        // owner request has reached the server.
        List<?> items = (List<?>) Screens.sop(7002).get("items");
        await(() -> ((Map<?, ?>) items.get(0)).get("owner") != null);
        // The tapped plate now holds owner id 1, while the second plate stays without one, so the
        // choice applies only to the plate whose button was tapped.
        assertEquals(1L, ((Map<?, ?>) items.get(0)).get("owner"));
        assertEquals(null, ((Map<?, ?>) items.get(1)).get("owner"));
        // Done closes the owner sheet; the owner's name then shows on the statement itself.
        await(() -> sop.findViewById(R.id.assignOwnerBottomView).getVisibility() == View.GONE);
        awaitText(sop, "Omar Khalid");
    }

    @Test
    public void aCarGetsItsGatePassOnlyOnceTheStatementIsPaid() {
        SOPActivity sop = openFromList(1);
        RecyclerView cars = sop.findViewById(R.id.sopRecyclerView);
        await(() -> cars.getChildCount() == 2);
        Phone.tap(cars.getChildAt(0).findViewById(R.id.sopItemLLyt));
        SOPItemDetailsActivity car = until(SOPItemDetailsActivity.class);
        // the Patrol: 82,000 and the buyer's commission of 1,500 with 75 VAT, less the 30,000 paid
        awaitText(car, "Vehicle price");
        // 82,000 + 1,500 + 75 = 83,575, less the 30,000 already paid, gives 53,575.
        awaitText(car, "53,575");
        // While a balance is left, the car's details hide the gate pass.
        assertEquals(View.GONE, car.findViewById(R.id.gatePassLLyt).getVisibility());

        // the rest is paid at the counter; back on the statement, the car is opened again
        Store.listOf(Screens.sop(7001), "payments").add(Json.obj("methodEn", "Cash", "methodAr", "نقداً", "amount", 96150L, "daysAgo", 0L));
        // The cash payment added just above equals the 96,150 balance, so the statement is now
        // paid in full. Finishing the first details screen lets the next tap start a fresh one
        // that loads the paid state.
        car.finish();
        Phone.tap(cars.getChildAt(0).findViewById(R.id.sopItemLLyt));
        // The predicate excludes car, so the wait ends only on the newly started details screen.
        SOPItemDetailsActivity paid = (SOPItemDetailsActivity) Phone.runUntil(a -> a instanceof SOPItemDetailsActivity && a != car, 20000);
        await(() -> paid.findViewById(R.id.gatePassLLyt).getVisibility() == View.VISIBLE);
        Phone.tap(paid.findViewById(R.id.gatePassLLyt));
        awaitText(until(GatePassActivity.class), "2019 Nissan Patrol");
    }

    @Test
    public void aMobileNumberStatementShowsTheNumberAndItsInvoice() throws Exception {
        SOPActivity sop = openFromList(2);
        awaitText(sop, "052 640 1640");
        // 12,500 + the 150 transfer fee and its 7.50 VAT
        awaitText(sop, "12,657.5");
        Phone.tap(sop.findViewById(R.id.paymentSectionEtisalatLLyt));

        // the invoice is downloaded and opened in the app's PDF viewer (Robolectric's PdfRenderer draws no page, so it closes)
        DocumentViewActivity viewer = until(DocumentViewActivity.class);
        // The viewer finishes itself because no page is drawn; by then the downloaded file is in
        // the cache directory.
        await(viewer::isFinishing);
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "document_70003.pdf");
        // ISO-8859-1 maps every byte to one character, so the PDF's binary parts decode without
        // error and plain text searches work.
        String invoice = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(invoice.startsWith("%PDF-"));
        assertTrue(invoice, invoice.contains("(Statement of purchase 70003)"));
        // The invoice prints amounts without digit grouping, and the balance with two decimals.
        assertTrue(invoice, invoice.contains("052 640 1640  AED 12500"));
        assertTrue(invoice, invoice.contains("(Balance AED 12657.50)"));
    }

    @Test
    public void aMobileNumberStatementWithFilsIsSettledByCardInWholeDirhams() throws Exception {
        saveCard();
        SOPActivity sop = openFromList(2);
        awaitText(sop, "12,657.5");
        Phone.tap(sop.findViewById(R.id.payNowButtonLLyt));
        // the app pays the balance in whole dirhams; that settles the statement
        paysBySavedCard("12657");
        SOPActivity paid = openFromList(2);
        awaitText(paid, "Paid");
        assertEquals(View.GONE, paid.findViewById(R.id.payNowButtonLLyt).getVisibility());
        // After paying 12,657 of 12,657.50, the server's details still report a balance of 0,
        // which is the settlement the test requires.
        assertEquals(0.0, ((Number) Screens.details(7003).get("Balance")).doubleValue(), 0);

        // a payment of nothing is refused
        String pay = Screens.store().base + "/v2/pay/home/PayTabsV2?PType=Checkout&AuctionType=11&Amount=0&ids=7003-PL7003&authtoken="
                + SessionManager.getSessionToken(RuntimeEnvironment.getApplication());
        // This calls the stub payment endpoint directly with Amount=0; the JSON answer must carry
        // IsSuccess false.
        try (InputStream in = new URL(pay).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"IsSuccess\":false"));
        }
    }

    @Test
    public void thePaymentHistoryListsThePaymentsMade() {
        SOPActivity sop = openFromList(1);
        awaitText(sop, "96,150");
        Phone.tap(sop.findViewById(R.id.paymentHistoryLLyt));
        PaymentListActivity history = until(PaymentListActivity.class);
        awaitText(history, "Bank transfer");
        // The history shows the amount ungrouped ("30000"), unlike the "96,150" on the statement.
        awaitText(history, "30000");
        // each amount carries its currency
        assertTrue(Phone.texts(history).contains("AED"));
    }

    @Test
    public void aCarStatementCanBePaidInPart() {
        saveCard();
        SOPActivity sop = openFromList(1);
        awaitText(sop, "96,150");
        Phone.tap(sop.findViewById(R.id.payNowButtonLLyt));
        // The amount prompt is a plain Dialog, so ShadowDialog's latest dialog is polled until it
        // is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog amount = ShadowDialog.getLatestDialog();
        EditText payable = amount.findViewById(R.id.etPayableAmount);
        // The field is prefilled with the whole 96,150 balance; the test then lowers it to a part
        // payment.
        assertEquals("96150", payable.getText().toString());
        payable.setText("50000");
        Phone.tap(amount.findViewById(R.id.tvPayNow));

        // cars are paid by card in the app: the saved cards screen, for the amount asked
        paysBySavedCard("50000");

        // the statement then counts the card payment: 30,000 + 50,000 paid, 46,150 left, and lists it
        SOPActivity paid = openFromList(1);
        // 30,000 + 50,000 = 80,000 paid; 96,150 − 50,000 = 46,150 left.
        awaitText(paid, "80,000");
        awaitText(paid, "46,150");
        Phone.tap(paid.findViewById(R.id.paymentHistoryLLyt));
        awaitText(until(PaymentListActivity.class), "Card");
    }

    @Test
    public void aPartPaymentOfTheBalanceRoundedUpStarts() {
        // This takes the same store lock as Screens.resetStatements while the server's list is
        // changed.
        synchronized (Screens.store()) {
            // A 0.4 card payment leaves 96,150 − 0.4 = 96,149.6, a balance with fils.
            Store.listOf(Screens.sop(7001), "payments").add(Json.obj("methodEn", "Card", "methodAr", "بطاقة", "amount", 0.4, "at", Screens.store().now()));
        }
        SOPActivity sop = openFromList(1);
        awaitText(sop, "96,149.6");
        Phone.tap(sop.findViewById(R.id.payNowButtonLLyt));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog amount = ShadowDialog.getLatestDialog();
        // the field is prefilled with the balance rounded to whole dirhams, and Pay Now takes it
        assertEquals("96150", ((EditText) amount.findViewById(R.id.etPayableAmount)).getText().toString());
        // Pay Now takes the prefilled 96,150, which is the 96,149.6 balance rounded up, and the
        // next line checks that it reaches the saved cards screen.
        Phone.tap(amount.findViewById(R.id.tvPayNow));
        assertEquals("96150", until(SavedCardsActivity.class).getIntent().getStringExtra("depositamount"));
    }

    /** The bidder's saved card. */
    private static void saveCard() {
        // The card is added to user id 1's cards list under the store lock, before any screen is
        // opened.
        synchronized (Screens.store()) {
            Store.listOf(Screens.store().find("users", "id", 1L), "cards").add(Json.obj("id", 1L, "maskedPan", "411111******1111",
                    "expiry", "2030-12", "cardholderName", "Omar Khalid", "scheme", "VISA", "cardToken", "tok-visa-1111"));
        }
    }

    /** The saved cards screen opens for the amount asked; the saved card pays it and the order completes. */
    private static void paysBySavedCard(String amount) {
        // Every card payment in these tests passes through this screen.
        SavedCardsActivity cards = until(SavedCardsActivity.class);
        assertEquals(amount, cards.getIntent().getStringExtra("depositamount"));
        // The saved card is paid with an "AUTHORISED" outcome, so the order goes on to completion.
        Buyer.payWithSavedCard(cards, "AUTHORISED");
        // This waits for the completion screen started from the saved cards screen.
        Phone.awaitStarted(cards, CompleteOrderStatusActivity.class);
    }
}
