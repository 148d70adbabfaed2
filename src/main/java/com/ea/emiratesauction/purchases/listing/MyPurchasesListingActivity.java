/*
 * Screen that hosts the purchases list fragment inside the sliding action-bar base activity,
 * setting its title and the selected account item each time it resumes.
 */
package com.ea.emiratesauction.purchases.listing;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class MyPurchasesListingActivity extends BaseSlidingACBActivity {

    MyPurchasesListingFragment myPurchasesListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation; on recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            myPurchasesListingFragment = new MyPurchasesListingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, myPurchasesListingFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblPurchases"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false keeps any options menu from being shown on this screen.
        return false;
    }


}
