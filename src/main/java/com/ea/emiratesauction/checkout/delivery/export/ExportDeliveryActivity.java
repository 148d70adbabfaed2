/*
 * Hosts the export delivery fragment and passes the launching intent's extras to it as arguments,
 * so the fragment can read the country, invoice and price-list values. On resume it sets the title
 * from the updateMode extra and records the current account menu item.
 */
package com.ea.emiratesauction.checkout.delivery.export;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class ExportDeliveryActivity extends BaseSlidingACBActivity {

    ExportDeliveryFragment addDeliveryFragment;
    boolean updateMode = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateMode = getIntent().getBooleanExtra("updateMode", false);

        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, so it is looked up instead of being added twice.
        if (savedInstanceState == null) {
            addDeliveryFragment = new ExportDeliveryFragment();
            addDeliveryFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, addDeliveryFragment).commit();
        } else {
            addDeliveryFragment = (ExportDeliveryFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase(updateMode?"lblEditDelivery":"lblDeliveryAddress"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
