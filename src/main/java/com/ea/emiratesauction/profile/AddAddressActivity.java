/*
 * Hosts the address form fragment and hands it the launching intent's extras as arguments, so the
 * form sees the same address and flags. The fragment is added only on first creation, because
 * after recreation the fragment manager restores the existing one.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class AddAddressActivity extends BaseSlidingACBActivity {
    AddAddressFragment addDeliveryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addDeliveryFragment = new AddAddressFragment();
            addDeliveryFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, addDeliveryFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblAddAddress"));
        // Updates the shared static account-menu selection each time this screen comes back to the
        // foreground.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
