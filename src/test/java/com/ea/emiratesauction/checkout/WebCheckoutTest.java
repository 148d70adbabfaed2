/*
 * Pays the plates statement through the web payment page that CheckOutActivity loads. payOnTheWeb
 * does not render the page. It fetches the loaded URL with the web view's cookies, posts the card
 * form itself, and hands the returned link to the page's WebViewClient as if the page had
 * navigated. Once checkout finishes, its result is delivered to the statement screen, which then
 * opens the payment status screen. The paid test sets the store's "webPaymentOutcome" setting to
 * "paid"; the decline test leaves it unset.
 */
package com.ea.emiratesauction.checkout;

import static com.ea.emiratesauction.checkout.Screens.await;
import static com.ea.emiratesauction.checkout.Screens.awaitText;
import static com.ea.emiratesauction.checkout.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.checkoutnew.SOPActivity;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying a statement on the web payment page in CheckOutActivity, and the callbacks that end it. */
@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @After
    public void cardsDeclineAgain() {
        // Removing the setting after each test keeps a "paid" outcome from carrying into the next
        // test.
        Screens.store().map("settings").remove("webPaymentOutcome");
    }

    /** The plates statement's Pay now, up to the web payment page; the card is entered there and the page answered. */
    private static SOPActivity payOnTheWeb(String card) throws Exception {
        SOPActivity sop = StatementTest.openFromList(0);
        awaitText(sop, "61,050");
        Phone.tap(sop.findViewById(R.id.payNowButtonLLyt));
        CheckOutActivity checkout = until(CheckOutActivity.class);
        Intent web = checkout.getIntent();
        WebView page = checkout.findViewById(R.id.checkout_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page must be asked for in English and with the callback name that the redirect uses.
        assertTrue(url, url.contains("lang=e&callback=eaandroidcallback"));

        // what the web view does with the page: it shows the amount, the card form posts, the answer redirects
        String cookies = CookieManager.getInstance().getCookie(url);
        // Passing the web view's cookies lets the stub server see the same session as the page.
        assertTrue(TestApp.fetch(url, cookies, null).contains("AED 61050"));
        String answer = TestApp.fetch(Screens.store().base + "/v2/checkout/webpay/pay", cookies,
                "invoiceId=7002&amount=61050&callback=eaandroidcallback&card=" + card);
        // The first href in the answer is the redirect that ends the payment.
        Matcher next = Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
        assertTrue(answer, next.find());
        // Handing the link to shouldOverrideUrlLoading stands for the page navigating; the client
        // catches the callback and finishes checkout.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next.group(1));

        await(checkout::isFinishing);
        // Checkout's result code and intent are delivered with its starting intent, so the
        // statement screen handles them as a returned activity result.
        shadowOf(sop).receiveResult(web, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        return sop;
    }

    @Test
    public void aDeclinedCardShowsTheFailureAndLeavesTheBalance() throws Exception {
        SOPActivity sop = payOnTheWeb("4000000000000002");
        PaymentStatusActivity status = until(PaymentStatusActivity.class);
        awaitText(status, "Your card was declined.");
        // After the decline, the server's balance is still the full 61,050.
        assertEquals(61050L, Screens.details(7002).get("Balance"));
    }

    @Test
    public void aPaidPaymentIsAddedToTheStatement() throws Exception {
        Screens.store().map("settings").put("webPaymentOutcome", "paid");
        SOPActivity sop = payOnTheWeb("4111111111111111");
        Intent status = until(PaymentStatusActivity.class).getIntent();
        assertTrue(status.getBooleanExtra("paymentSuccess", false));
        assertEquals("61050", status.getStringExtra("paymentAmount"));
        // The paid 61,050 leaves a balance of 0.
        assertEquals(0L, Screens.details(7002).get("Balance"));
    }
}
