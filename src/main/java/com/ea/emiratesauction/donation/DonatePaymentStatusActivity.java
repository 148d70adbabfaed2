/*
 * Shows the donation payment-status fragment under the donation title, with Back in the action bar
 * and no options menu.
 */
package com.ea.emiratesauction.donation;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts DonatePaymentStatusFragment after a donation payment; the extras "paymentSuccess" and
 * "Amount" become the fragment's arguments.
 */
public class DonatePaymentStatusActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // A fresh fragment is built on every creation but added only on first launch; after a
        // restore the fragment manager brings back the earlier instance and this one is left
        // unused.
        DonatePaymentStatusFragment fragment = new DonatePaymentStatusFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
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
