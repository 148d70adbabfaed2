/*
 * Shows the category picker in R.id.fragment_content. The fragment is created with the intent's
 * extras only on a fresh start; after recreation the restored fragment is found again. Back
 * presses reach the fragment first, the title is set on each resume, and no options menu is
 * offered.
 */
package com.ea.emiratesauction.ticketing.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.ticketing.fragments.SelectMainCategoryFragment;

/**
 * Hosts SelectMainCategoryFragment; the intent's extras become the fragment's arguments.
 */
public class SelectMainCategoryActivity extends BaseSlidingACBActivity {

    private SelectMainCategoryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it holds for the whole of the base class's onCreate.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // The restored fragment already sits in the container after recreation, so a new one is
        // made only without saved state.
        if (savedInstanceState == null) {
            fragment = new SelectMainCategoryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof SelectMainCategoryFragment) {
            // Only the reference is taken back; it stays null when another fragment type occupies
            // the container.
            fragment = (SelectMainCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied each time the screen resumes.
        setActionBarTitle(phrases.getPhrase("lblSelectCategoryMsg"));
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume back, for example to undo a step; the activity closes only when
        // it does not.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // false: no options menu is shown.
        return false;
    }
}
