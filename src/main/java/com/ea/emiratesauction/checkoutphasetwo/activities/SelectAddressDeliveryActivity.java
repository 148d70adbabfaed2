/*
 * Screen that hosts SelectAddressDeliveryFragment and titles itself with lblDeliveryAddress and
 * the "SOP_NUMBER" extra. It passes back presses to the fragment first.
 */
package com.ea.emiratesauction.checkoutphasetwo.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.checkoutphasetwo.fragments.SelectAddressDeliveryFragment;

public class SelectAddressDeliveryActivity extends BaseSlidingACBActivity {

    SelectAddressDeliveryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // After a recreation the fragment the manager restored is reused, so back presses reach
        // the fragment on screen. Otherwise a new one gets the intent's extras and is added.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof SelectAddressDeliveryFragment) {
            fragment = (SelectAddressDeliveryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            fragment = new SelectAddressDeliveryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume; with SOP_NUMBER "1234" the title reads the lblDeliveryAddress phrase
        // followed by " #1234".
        setActionBarTitle(phrases.getPhrase("lblDeliveryAddress") + " #" + getIntent().getStringExtra("SOP_NUMBER"));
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
