/*
 * Hosts the order summary list fragment and keeps the toolbar title and subtitle showing a
 * countdown. It also turns the result of the web payment screen into a launch of the payment
 * status screen. The timer methods are public for other classes to call. onActivityResult acts
 * only on the WEB_PAYMENT_GATEWAY request code, and on success it closes this screen.
 */
package com.ea.emiratesauction.purchases.order.summary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;

public class MyOrderSummaryActivity extends BaseSlidingACBActivity {

    /**
     * Request code that onActivityResult matches to recognise a return from the payment page.
     */
    public static final int WEB_PAYMENT_GATEWAY = 95;

    MyOrderSummaryListingFragment myOrderSummaryListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment. On recreation the fragment manager restores the
        // earlier one, and this field then stays null.
        if (savedInstanceState == null) {
            myOrderSummaryListingFragment = new MyOrderSummaryListingFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, myOrderSummaryListingFragment).commit();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActionBarTitle(phrases.getPhrase("lblOrderSummary"));

        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 111;

    }

    /**
     * Shows the remaining time as a bracketed subtitle, so "05:00" becomes "(05:00)".
     * hideTimerForMyOrderSummary clears it with an empty string.
     */
    public void updateTimerForMyOrderSummary (String timeleft) {

        setActionBarDescription("(" + timeleft + ")");
    }

    public void hideTimerForMyOrderSummary() {
        setActionBarDescription("");
    }

    /**
     * Adds the balance and time to the title only when both are present. Example: balance 3 and
     * "04:59" give the order summary phrase followed by " (3) - 04:59". A balance of 0 or an empty
     * time gives the plain title.
     */
    public void updateTimerForToolbar(int goldBalance, String timeLeft) {

        if (goldBalance > 0 && !timeLeft.isEmpty()) {
            setActionBarTitle(phrases.getPhrase("lblOrderSummary") + " (" + goldBalance + ") - " + timeLeft);
        }
        else {
            setActionBarTitle(phrases.getPhrase("lblOrderSummary"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Built for every result but started only for the payment request code.
        final Intent intent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
        if (WEB_PAYMENT_GATEWAY == requestCode) {
            if (resultCode == RESULT_OK) {

                // The returned URL's query carries the outcome. For example, "?ref=A12&amount=500"
                // yields order number "A12" and amount "500", and a missing parameter comes
                // through as null.
                Uri url = Uri.parse(data.getStringExtra("url"));
                String orderRefNumber = url.getQueryParameter("ref");
                String price = url.getQueryParameter("amount");
                intent.putExtra("paymentSuccess", true);
                intent.putExtra("paymentOrderNumber", orderRefNumber);
                intent.putExtra("paymentAmount", price);
                intent.putExtra("isFromOrderSummary", true);
                startActivity(intent);
                // Reports success to this activity's own caller and closes it, so going back from
                // the status screen does not land on the paid summary.
                setResult(RESULT_OK);
                finish();

            } else if (resultCode == RESULT_CANCELED) {
                // Starts from the generic failure phrase and switches to the page's "message"
                // parameter only when it is present and non-empty. A missing or unreadable URL
                // keeps the default. Unlike the success branch, this activity stays open.
                String message = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
                try {
                    Uri url = Uri.parse(data.getStringExtra("url"));
                    String errorMessage = url.getQueryParameter("message");
                    if (errorMessage != null && errorMessage.length() > 0) {
                        message = errorMessage;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                intent.putExtra("paymentSuccess", false);
                intent.putExtra("message", message);
                intent.putExtra("isFromOrderSummary", true);
                startActivity(intent);
            }
        }

    }
}
