/*
 * Hosts the purchases screen. Tablets are sent to CheckOutActivity. Otherwise orientation and
 * locale are fixed and a CommonMyPurchasesFragment is placed in the content area with the launch
 * extras, with mainCheckout set to true when it is absent. Back presses from the hardware key or
 * the action-bar icon go first to that fragment through canGoBack. They reach the base activity
 * only when the fragment declines, and the drawer is closed after either path.
 */
package com.ea.emiratesauction.purchases;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class CommonMyPurchasesActivity extends BaseSlidingACBActivity {

    CommonMyPurchasesFragment myPurchasesListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are redirected to the checkout activity and this one is finished.
        if (Util.isTablet(this)) {
            startActivity(new Intent(this, CheckOutActivity.class));
            finish();
        }

        try {
            if (Consts.IS_SMARTPHONE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        // Language value 1 selects Arabic and any other value selects English.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        Bundle bundle = getIntent().getExtras();
        // An absent flag defaults to true, so a launch without it opens the fragment on page 1,
        // the checkout listing.
        if (!bundle.containsKey("mainCheckout")){
            bundle.putBoolean("mainCheckout",true);
        }
        myPurchasesListingFragment = new CommonMyPurchasesFragment();
        myPurchasesListingFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, myPurchasesListingFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblPurchases"));
        // Sets the same selected account item value that AddDeliveryActivity sets.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public void onBackIconPressed() {
        // The fragment can consume the back press first; the base activity handles it only when
        // canGoBack returns false.
        if (myPurchasesListingFragment.canGoBack()) {
            myPurchasesListingFragment.goBack();
        } else {
            super.onBackIconPressed();
        }
        closeDrawer();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the action-bar icon, so both back paths behave alike.
        if (myPurchasesListingFragment.canGoBack()) {
            myPurchasesListingFragment.goBack();
        } else {
            super.onBackPressed();
        }
        closeDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }
}
