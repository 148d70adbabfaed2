/*
 * Hosts DeliveryOrderDetailsFragment, handing the intent extras over as its arguments, and sets
 * the action bar title on every resume. The fragment is added only on first creation. After
 * recreation the framework restores the earlier fragment, and the instance built here is never
 * attached.
 */
package com.ea.emiratesauction.checkout.delivery.orderlist;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class DeliveryOrderListActivity extends BaseSlidingACBActivity {

    DeliveryOrderDetailsFragment myPurchasesListingFragment;
    String purchasesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPurchasesListingFragment = new DeliveryOrderDetailsFragment();
        Bundle args = getIntent().getExtras();
        myPurchasesListingFragment.setArguments(args);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, myPurchasesListingFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu for this screen.
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblCheckOutOrderDetailsTitle"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

}
