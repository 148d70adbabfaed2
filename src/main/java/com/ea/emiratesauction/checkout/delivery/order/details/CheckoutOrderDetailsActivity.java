/*
 * Shows a checkout order's details by hosting a CheckoutOrderDetailsFragment in
 * R.id.fragment_content and passing it the launching intent's extras as its arguments.
 */
package com.ea.emiratesauction.checkout.delivery.order.details;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class CheckoutOrderDetailsActivity extends BaseSlidingACBActivity {


    String purchasesId;
    CheckoutOrderDetailsFragment myPurchasesListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        myPurchasesListingFragment = new CheckoutOrderDetailsFragment();
        myPurchasesListingFragment.setArguments(getIntent().getExtras());
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, myPurchasesListingFragment).commit();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblCheckOutOrderDetailsTitle"));
        // Set on every resume so the shared value is 103 again after returning from another
        // screen.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }
}
