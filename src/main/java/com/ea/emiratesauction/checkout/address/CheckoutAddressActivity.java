/*
 * Hosts a single CheckoutAddressFragment in the fragment_content container and passes it the
 * launching intent's extras.
 */
package com.ea.emiratesauction.checkout.address;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class CheckoutAddressActivity extends BaseSlidingACBActivity {

    private CheckoutAddressFragment checkoutAddressFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it already holds, so the
        // code fetches that one instead of adding a duplicate.
        if (savedInstanceState != null) {
            checkoutAddressFragment = (CheckoutAddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            return;
        }
        checkoutAddressFragment = new CheckoutAddressFragment();
        // Hands every launch extra to the fragment unchanged as its arguments.
        Bundle intentData = getIntent().getExtras();
        checkoutAddressFragment.setArguments(intentData);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, checkoutAddressFragment).commit();
    }

    /**
     * Returning false keeps this screen from showing any options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
