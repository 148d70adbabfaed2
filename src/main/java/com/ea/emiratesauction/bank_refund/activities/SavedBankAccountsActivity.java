/*
 * Hosts the list of saved bank accounts by placing one SavedBankAccountsFragment in the content
 * container with the launching intent's extras. It reads the saved state to tell a first launch
 * from a recreation, reuses the restored fragment in the second case, and passes back presses to
 * that fragment first.
 */
package com.ea.emiratesauction.bank_refund.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.bank_refund.fragments.SavedBankAccountsFragment;

public class SavedBankAccountsActivity extends BaseSlidingACBActivity {

    private SavedBankAccountsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        // No saved state means a first launch, so the fragment is created and added; on recreation
        // the fragment manager restores it, and it is fetched below instead.
        if (savedInstanceState == null) {
            fragment = new SavedBankAccountsFragment();
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else {
            fragment = (SavedBankAccountsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setActionBarTitle(phrases.getPhrase("lblSavedBankAccounts"));
    }

    @Override
    public void onBackPressed() {
        // The back press is offered to the fragment held in the field, which comes from one of the
        // two branches in onCreate.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
