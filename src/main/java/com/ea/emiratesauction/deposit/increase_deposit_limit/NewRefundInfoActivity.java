/*
 * Shows the new refund-request fragment under the refund-request title, with Back in the action
 * bar, and passes the launching intent's extras unchanged as the fragment's arguments.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts NewRefundInfoFragment (extras RECEIPT_DATA, DEPOSIT_TYPE, auctiontype); the fragment sets
 * the result of the refund request and finishes.
 */
public class NewRefundInfoActivity extends BaseSlidingACBActivity {

    NewRefundInfoFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Guarded so that a restore, where the fragment manager brings back the earlier fragment,
        // does not add a duplicate on top of it.
        if (savedInstanceState == null) {
            fragment = new NewRefundInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblRequestarefund"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
