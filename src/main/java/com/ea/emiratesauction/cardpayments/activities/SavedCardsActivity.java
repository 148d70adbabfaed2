/*
 * Hosts the saved-cards list fragment and passes it the launch extras as its arguments. The same
 * extras set the title: "isFromSavedCards" true shows the saved-card title, and anything else
 * shows the choose-payment title. Back presses go to the fragment first.
 */
package com.ea.emiratesauction.cardpayments.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.cardpayments.fragments.MySavedCardsFragment;

public class SavedCardsActivity extends BaseSlidingACBActivity {
    MySavedCardsFragment fragment;
    Bundle data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already set while the base class
        // creates itself.
        isACBHomeBackEnabled=true;
        super.onCreate(savedInstanceState);

        data = getIntent().getExtras();
        // A restored fragment is reused, so the field always points at the fragment being shown.
        fragment = (MySavedCardsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment == null) {
            fragment = new MySavedCardsFragment();
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without extras the title is left as it was.
        if (data != null) {
            if (data.getBoolean("isFromSavedCards", false))
                setActionBarTitle(phrases.getPhrase("lblSavedCard"));
            else setActionBarTitle(phrases.getPhrase("lblChoosePayment"));
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the fragment's onBackPressed returns false.
        if (!fragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }
}
