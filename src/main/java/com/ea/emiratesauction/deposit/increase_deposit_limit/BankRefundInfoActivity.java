/*
 * Shows the bank refund fragment under the refund-request title, with Back in the action bar and
 * no options menu.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts BankRefundInfoFragment, the bank refund screen of a receipt (extras RECEIPT_DATA,
 * auctiontype).
 */
public class BankRefundInfoActivity extends BaseSlidingACBActivity {

    BankRefundInfoFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class creates the
        // screen.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Only on first launch: on a restore the fragment manager re-adds the earlier fragment
        // itself, and adding one here too would stack a second copy.
        if (savedInstanceState == null) {
            fragment = new BankRefundInfoFragment();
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
        return false;
    }
}
