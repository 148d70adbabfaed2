/*
 * Opens the manage-deposit screen: the deposit fragment fills the content frame and the title
 * comes from the manage-deposit phrase.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Manage deposit: hosts MyNewDepositFragment (deposit limits, previous slips, summary, bank details).
 */
public class MyNewDepositActivity extends BaseSlidingACBActivity {

    MyNewDepositFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds during the base class's creation.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Skipped on a restore, where the fragment manager brings back the earlier fragment and a
        // second add would stack a copy.
        if (savedInstanceState == null) {
            fragment = new MyNewDepositFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblManageDeposit"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
