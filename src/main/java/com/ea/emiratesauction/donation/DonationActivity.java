/*
 * Hosts the donation screen and routes the results that come back to it. A result carrying
 * FROM_CUSTOM_AMOUNT holds a custom amount to pay and goes to the hosted fragment's
 * proceedPayment. Any other result is treated as a finished payment: it opens
 * DonatePaymentStatusActivity with the outcome and the amount, then closes this activity.
 */
package com.ea.emiratesauction.donation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class DonationActivity extends BaseSlidingACBActivity {

    /**
     * On recreation it is taken back from the fragment manager, so results reach the fragment
     * actually on screen.
     */
    NewDonationFragment donationFragment;

    /**
     * Last custom amount received; getAmount falls back to it.
     */
    String customAmount;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        Bundle bundle = getIntent().getExtras();
        donationFragment = (NewDonationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (donationFragment == null) {
            donationFragment = new NewDonationFragment();
            donationFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, donationFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("CALL BACK", "SUCCESS" + data);
        // A null data intent is ignored entirely, so a result with no intent opens no status
        // screen.
        if (data != null) {
            if (data.hasExtra("FROM_CUSTOM_AMOUNT")) {
                customAmount = data.getStringExtra("Amount");
                donationFragment.proceedPayment(customAmount);
            } else {
                // Only RESULT_OK and RESULT_CANCELED are handled; other result codes do nothing.
                if (resultCode == RESULT_OK) {
                    Intent paymentIntent = new Intent(this, DonatePaymentStatusActivity.class);
                    paymentIntent.putExtra("paymentSuccess", true);
                    paymentIntent.putExtra("Amount", "" + getAmount());
                    startActivity(paymentIntent);
                    // Finishing after starting the status screen stops the back button from
                    // returning here.
                    finish();
                    Log.i("RESULT_OK", "SUCCESS");
                } else if (resultCode == RESULT_CANCELED) {
                    Intent paymentIntent = new Intent(this, DonatePaymentStatusActivity.class);
                    paymentIntent.putExtra("paymentSuccess", false);
                    paymentIntent.putExtra("Amount", "" + getAmount());
                    startActivity(paymentIntent);
                    finish();
                    Log.i("RESULT_CANCELED", "failure");
                }
            }
        }
    }


    /**
     * The fragment's preset amount wins unless it is 0: with a preset of 50 this returns "50";
     * with 0 and a custom "150" it returns "150".
     */
    public String getAmount() {
        int presetAmount = donationFragment.getAmount();
        if (presetAmount == 0) {
            return customAmount;
        }
        return presetAmount + "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblTitleScreenDonation"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
