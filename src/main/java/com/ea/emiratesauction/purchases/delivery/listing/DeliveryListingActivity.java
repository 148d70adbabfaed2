/*
 * Hosts DeliveryListingFragment in the sliding base activity and relays the action bar's edit
 * toggle to it, switching edit mode off each time the screen resumes.
 */
package com.ea.emiratesauction.purchases.delivery.listing;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class DeliveryListingActivity extends BaseSlidingACBActivity {

    DeliveryListingFragment deliveryListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so it is
        // reused; adding a new one would stack a second copy in R.id.fragment_content. On first
        // launch the intent extras become the fragment's arguments.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DeliveryListingFragment) {
            deliveryListingFragment = (DeliveryListingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            deliveryListingFragment = new DeliveryListingFragment();
            deliveryListingFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, deliveryListingFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        editMode = false;
        setEditActionButtonSelected(false);
        deliveryListingFragment.onEditModeChanged(editMode);
        setActionBarTitle(phrases.getPhrase("lblSelectAddress"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public void onClickEditActionButton() {
        super.onClickEditActionButton();
        // The base handler runs first, so the fragment receives the editMode value that handler
        // leaves behind.
        deliveryListingFragment.onEditModeChanged(editMode);
    }
}
