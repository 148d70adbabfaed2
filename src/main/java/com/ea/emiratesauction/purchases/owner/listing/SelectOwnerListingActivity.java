/*
 * Hosts the owner list in the content container and passes edit-mode changes from the action bar
 * down to it. After recreation it reuses the restored fragment, so calls reach the instance on
 * screen. Each resume turns edit mode off, updates the edit button and fragment to match, sets the
 * title, and marks account item 103.
 */
package com.ea.emiratesauction.purchases.owner.listing;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class SelectOwnerListingActivity extends BaseSlidingACBActivity {

    SelectOwnerListingFragment selectOwnerListingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The reuse matters because onResume and onClickEditActionButton call this field; a new
        // instance would not be the fragment being shown.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof SelectOwnerListingFragment) {
            selectOwnerListingFragment = (SelectOwnerListingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            selectOwnerListingFragment = new SelectOwnerListingFragment();
            selectOwnerListingFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, selectOwnerListingFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always leaves edit mode, even if it was on before.
        editMode = false;
        setEditActionButtonSelected(editMode);
        selectOwnerListingFragment.onEditModeChanged(editMode);
        setActionBarTitle(phrases.getPhrase("lblSelectOwner"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the edit menu.
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public void onClickEditActionButton() {
        // editMode is read after the base call, so the fragment gets whatever value the base
        // handling leaves.
        super.onClickEditActionButton();
        selectOwnerListingFragment.onEditModeChanged(editMode);
    }
}
