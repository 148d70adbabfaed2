/*
 * Shows the deposit summary fragment under the deposit-summary title and hands it the launching
 * intent's extras as its arguments.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts DepositSummaryFragment and passes on its intent extras (data: the DepositVO shown).
 */
public class DepositSummaryActivity extends BaseSlidingACBActivity {

    DepositSummaryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Only on first launch, because on a restore the fragment manager re-adds the earlier
        // fragment and another add would duplicate it.
        if (savedInstanceState == null) {
            fragment = new DepositSummaryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblDepositSummary"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // False means no options menu is displayed.
        return false;
    }
}
