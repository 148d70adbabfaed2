/*
 * Follows a donation from home's banner to the charity screen, a preset amount, and the checkout
 * web page. The payment form is posted to the server directly, and the link in its answer is
 * handed to the web view client as if the page navigated. The store's webPaymentOutcome setting
 * decides whether the payment succeeds; one test sets it and an @After hook removes it. Another
 * test makes the charity's amounts request fail and checks that tapping donate leaves the screen
 * open.
 */
package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.donation.DonatePaymentStatusActivity;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Handler;
import stubserver.StubServer;

/** Home's donation banner, a preset amount, the payment page; a declined card shows the failure, a paid one is kept. */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    /**
     * The setting lives in the shared store, so it is removed after every test; otherwise a paid
     * outcome would carry over to later tests.
     */
    @After
    public void cardsDeclineAgain() {
        Screens.store().map("settings").remove("webPaymentOutcome");
    }

    /** From Home's banner to the payment page of 50 AED; the card form is posted there and the web view follows the answer. */
    private static Activity donate(String card) throws Exception {
        Screens.signIn();
        Activity home = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        ViewPager banners = home.findViewById(R.id.viewPager);
        List<Map<String, Object>> seeded = Screens.store().list("banners");
        int donation = 0;
        while (!seeded.get(donation).containsKey("DonationBanner")) donation++;
        // Jumps to the donation page without smooth scrolling.
        banners.setCurrentItem(donation, false);
        Phone.runFor(500);
        // the page the pager now shows: the one in its middle
        View page = null;
        int[] at = new int[2];
        banners.getLocationOnScreen(at);
        int middle = at[0] + banners.getWidth() / 2, best = Integer.MAX_VALUE;
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).getLocationOnScreen(at);
            int off = Math.abs(at[0] + banners.getChildAt(i).getWidth() / 2 - middle);
            if (off < best) {
                best = off;
                page = banners.getChildAt(i);
            }
        }
        Phone.tap(page);
        DonationActivity charity = (DonationActivity) Phone.runUntil(a -> a instanceof DonationActivity, 20000);
        awaitText(charity, "One Billion Meals");
        RecyclerView amounts = charity.findViewById(R.id.donateRecyclerView);
        // The charity offers three preset amounts; the one at index 1 is the amount the checks
        // below expect as AED 50.
        await(() -> amounts.getChildCount() == 3);
        Phone.tap(amounts.getChildAt(1).findViewById(R.id.parentView));
        CheckOutActivity checkout = Screens.open(charity, R.id.agreeLLyt, CheckOutActivity.class);

        WebView web = checkout.findViewById(R.id.checkout_webview);
        // The checkout page URL must carry ep=carsonline, and the page it serves must show AED 50.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("carsonline", url.getQueryParameter("ep"));
        assertTrue(TestApp.fetch(url.toString(), null, null).contains("AED 50"));
        // Posts the card form as the page would, reusing the authtoken from the checkout URL
        // together with the card passed in.
        String answer = TestApp.fetch(Screens.store().base + "/v2/pay/donation/pay", null, "ep=carsonline&type=1&amount=50&callback=eaandroidcallback&authtoken="
                + url.getQueryParameter("authtoken") + "&card=" + card);
        // The first href in the answer is where the page would go next; passing it to
        // shouldOverrideUrlLoading lets the checkout react as it does to real navigation.
        Matcher next = Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
        assertTrue(answer, next.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next.group(1));
        await(checkout::isFinishing);
        // Robolectric does not send a finished activity's result back on its own, so checkout's
        // result code and intent are delivered to the charity screen here.
        shadowOf(charity).receiveResult(checkout.getIntent(), shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        return charity;
    }

    @Test
    public void donateTappedWhenTheAmountsFailedToLoadKeepsTheScreen() {
        Screens.signIn();
        AtomicBoolean asked = new AtomicBoolean();
        // Any request to this path gets a 500 with an error body, and asked records that the
        // request was made.
        TestApp.server().on("unreachablecharity/donations", r -> {
            asked.set(true);
            return new StubServer.Reply(500, Handler.error("500", "Server error", "خطأ"));
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationActivity.class)
                .putExtra("apimethod", "unreachablecharity").putExtra("DONATION_TYPE_ID", "1");
        // Builds the charity screen directly, with apimethod pointing at the failing path.
        DonationActivity charity = Robolectric.buildActivity(DonationActivity.class, intent).setup().get();
        await(asked::get);
        // Gives the failed load time to be handled before donate is tapped.
        Phone.runFor(1000);
        Phone.tap(charity.findViewById(R.id.agreeLLyt));
        assertFalse(charity.isFinishing());
    }

    @Test
    public void aDeclinedCardShowsTheFailureScreen() throws Exception {
        // The paid count before donating; the failed payment must leave it unchanged.
        int paid = Screens.store().list("donationsPaid").size();
        donate("4000000000000002");
        DonatePaymentStatusActivity failed = (DonatePaymentStatusActivity) Phone.runUntil(a -> a instanceof DonatePaymentStatusActivity, 10000);
        // The default of true makes a missing extra fail the check, not pass it.
        assertFalse(failed.getIntent().getBooleanExtra("paymentSuccess", true));
        assertTrue(Screens.shows(failed, PhrasesManager.getInstance().getPhrase("lblDonateFailed")));
        assertEquals(paid, Screens.store().list("donationsPaid").size());
    }

    @Test
    public void aPaidGiftIsKeptAndThanked() throws Exception {
        // Makes the server answer this payment as paid; the @After hook removes the setting
        // afterwards.
        Screens.store().map("settings").put("webPaymentOutcome", "paid");
        donate("4111111111111111");
        DonatePaymentStatusActivity thanks = (DonatePaymentStatusActivity) Phone.runUntil(a -> a instanceof DonatePaymentStatusActivity, 10000);
        assertTrue(thanks.getIntent().getBooleanExtra("paymentSuccess", false));
        // The last paid entry is taken as this gift: 50 AED from user 1.
        Map<String, Object> gift = Screens.store().list("donationsPaid").get(Screens.store().list("donationsPaid").size() - 1);
        assertEquals(50L, gift.get("amount"));
        assertEquals(1L, gift.get("userId"));
    }
}
