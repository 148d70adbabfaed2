package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.donation.DonatePaymentStatusActivity;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 70: a donation of a preset amount goes to the payment page; a declined payment shows the failure screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DonationTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    @Test
    public void aPresetAmountGoesToThePaymentPageAndADeclinedPaymentShowsTheFailure() {
        // as the car listing's donation banner starts it
        DonationActivity donate = start(DonationActivity.class, new Intent().putExtra("apimethod", "carsonline").putExtra("DONATION_TYPE_ID", "1"));
        awaitText(donate, "One Billion Meals");
        RecyclerView amounts = donate.findViewById(R.id.donateRecyclerView);
        await(() -> amounts.getChildCount() == 3);
        amounts.getChildAt(1).findViewById(R.id.parentView).performClick();
        donate.findViewById(R.id.agreeLLyt).performClick();

        Intent payment = awaitStarted();
        assertEquals(CheckOutActivity.class.getName(), payment.getComponent().getClassName());
        Uri page = Uri.parse(payment.getStringExtra("url"));
        assertEquals("carsonline", page.getQueryParameter("ep"));
        assertEquals("50", page.getQueryParameter("amount"));

        // the payment page answers as the payment stand-ins do: not paid
        shadowOf(donate).receiveResult(payment, Activity.RESULT_CANCELED, new Intent());
        Intent status = awaitStarted();
        assertEquals(DonatePaymentStatusActivity.class.getName(), status.getComponent().getClassName());
        assertFalse(status.getBooleanExtra("paymentSuccess", true));
        DonatePaymentStatusActivity failed = start(DonatePaymentStatusActivity.class, status);
        assertTrue(Screens.shows(failed, PhrasesManager.getInstance().getPhrase("lblDonateFailed")));
    }
}
