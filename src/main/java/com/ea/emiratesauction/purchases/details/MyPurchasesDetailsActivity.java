/*
 * Shows one purchase's details through a hosted MyPurchasesDetailsFragment that receives the
 * launch extras; each resume resets the title and sets the shared
 * Consts.CURRENT_SELECTED_MYACCOUNT_ITEM.
 */
package com.ea.emiratesauction.purchases.details;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class MyPurchasesDetailsActivity extends BaseSlidingACBActivity {

    MyPurchasesDetailsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // The fragment reads "purchasesid" and "statusType" from the intent's extras.
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // itself, and adding another would stack a duplicate.
            fragment = new MyPurchasesDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblPurchaseDetails"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
