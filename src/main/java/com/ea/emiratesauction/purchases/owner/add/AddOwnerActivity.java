/*
 * Hosts the owner-adding form in the content container and hands it the launching intent's extras
 * as arguments; each resume sets the screen title and sets the selected account item to 103.
 */
package com.ea.emiratesauction.purchases.owner.add;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class AddOwnerActivity extends BaseSlidingACBActivity {

    AddOwnerFragment addOwnerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the existing one; in that case this field stays null.
        if (savedInstanceState == null) {
            addOwnerFragment = new AddOwnerFragment();
            addOwnerFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, addOwnerFragment).commit();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblAddOwner"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
