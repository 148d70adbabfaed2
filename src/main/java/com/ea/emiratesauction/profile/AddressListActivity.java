/*
 * Hosts AddressListFragment as the address book screen, handing it the launching intent's extras
 * as arguments, and sets the title and a menu-state constant on each resume.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;

public class AddressListActivity extends BaseSlidingACBActivity {

    AddressListFragment addDeliveryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only on first creation avoids a second copy, since the fragment manager restores
        // the existing fragment after recreation; the field then stays null.
        if (savedInstanceState == null) {
            addDeliveryFragment = new AddressListFragment();
            addDeliveryFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, addDeliveryFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblAddessBook"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
