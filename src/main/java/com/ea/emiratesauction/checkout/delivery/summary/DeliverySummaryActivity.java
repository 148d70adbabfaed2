/*
 * Hosts DeliverySummaryListingFragment with the intent extras as its arguments, titles the action
 * bar, and shows a timer in the action bar description. onActivityResult turns a result whose data
 * carries a "url" into a launch of PaymentStatusActivity. On RESULT_OK it reports success with the
 * ref and amount read from that url, marks this activity RESULT_OK and finishes it. On
 * RESULT_CANCELED it reports failure with a message and this screen stays open.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;

public class DeliverySummaryActivity extends BaseSlidingACBActivity {

    DeliverySummaryListingFragment deliverySummaryListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deliverySummaryListingFragment = new DeliverySummaryListingFragment();
        Bundle args = getIntent().getExtras();
        deliverySummaryListingFragment.setArguments(args);
        // display DeliverySummaryListingFragment UI
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, deliverySummaryListingFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblDeliverySummary"));

        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    /**
     * Wraps the time in brackets, so "04:59" is shown as "(04:59)".
     */
    public void updateTimerForDeliverySummary(String time) {

        setActionBarDescription("(" + time + ")");

    }

    public void hideTimerForDeliverySummary() {
        // An empty description clears the timer text.
        setActionBarDescription("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent is built before the result code is checked; for codes other than OK and
        // CANCELED nothing is launched.
        Intent detailIntent=new Intent(getApplicationContext(), PaymentStatusActivity.class);
        if(resultCode == RESULT_OK)
        {
            // From "...?ref=123&amount=50.00" this reads order number "123" and amount "50.00"; a
            // missing parameter gives null.
            String urlData= data.getStringExtra("url");
            Uri uri = Uri.parse(urlData);
            String orderNumber=uri.getQueryParameter("ref");
            String paidAmount = uri.getQueryParameter("amount");
            detailIntent.putExtra("paymentSuccess", true);
            detailIntent.putExtra("paymentOrderNumber", orderNumber);
            detailIntent.putExtra("paymentAmount", paidAmount);
            detailIntent.putExtra("IS_CARS_CHECKOUT", true);
            startActivity(detailIntent);
            // Setting RESULT_OK before finishing lets the screen that started this one see the
            // successful payment too.
            this.setResult(RESULT_OK);
            finish();
        }else if(resultCode == RESULT_CANCELED){
            // The default failure phrase is kept unless the url has a non-empty "message"
            // parameter. Missing data or a missing url throws inside the try, and the default is
            // kept.
            String msg = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
            try {
                String urlData = data.getStringExtra("url");
                Uri uri = Uri.parse(urlData);
                String msgFromURL = uri.getQueryParameter("message");
                if (msgFromURL != null && msgFromURL.length() > 0) msg = msgFromURL;
            } catch (Exception e) {
                e.printStackTrace();
            }

            detailIntent.putExtra("paymentSuccess", false);
            detailIntent.putExtra("message", msg);
            detailIntent.putExtra("IS_CARS_CHECKOUT", true);
            startActivity(detailIntent);
        }



    }
}
