/*
 * Hosts the checkout delivery-time selection fragment in the shared content frame, titles the
 * screen with the delivery-time phrase and the order's SOP_NUMBER, and lets the fragment handle
 * Back first.
 */
package com.ea.emiratesauction.checkoutphasetwo.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.checkoutphasetwo.fragments.CheckoutDeliveryTimeSelectionFragment;

public class SelectDeliveryTimeRequestActivity extends BaseSlidingACBActivity {

    CheckoutDeliveryTimeSelectionFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has already re-added the fragment, so the existing
        // instance is looked up and kept instead of adding another; onBackPressed needs this
        // reference in both paths.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof CheckoutDeliveryTimeSelectionFragment) {
            fragment = (CheckoutDeliveryTimeSelectionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            fragment = new CheckoutDeliveryTimeSelectionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For SOP_NUMBER "1234" the title is the phrase followed by " #1234"; it is set again on
        // every resume.
        setActionBarTitle(phrases.getPhrase("lblDeliveryTime") + " #" + getIntent().getStringExtra("SOP_NUMBER"));
    }

    @Override
    public void onBackPressed() {
        // The fragment may take back (false leaves it to this screen).
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
