/*
 * Hosts AddTrafficProfileFragment, giving it the launch intent's extras as arguments; the fragment
 * is added only on first creation, so a restored instance is not added twice.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class AddTrafficProfileActivity extends BaseSlidingACBActivity {
    AddTrafficProfileFragment addOwnerFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addOwnerFragment = new AddTrafficProfileFragment();
            Bundle bundle = getIntent().getExtras();
            addOwnerFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, addOwnerFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblAddTrafficProfile"));
        // Each resume sets the title and marks account menu item 103 as selected.
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

}
