/*
 * Hosts the saved-filters screen: init shows a top-bar fragment in topNavigationBarFLyt and puts a
 * SavedFilterFragment in fragment_content. The activity then relays back presses, search text and
 * search-view visibility from the top bar to that content fragment. All three relays go through
 * the fragment field, so they do nothing until init has set it.
 */
package com.ea.emiratesauction.search_filters.activities;

import android.os.Bundle;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleSavedFilterTop;
import com.ea.emiratesauction.revamp.navigation.SavedFilterTopBarFragment;
import com.ea.emiratesauction.search_filters.fragments.SavedFilterFragment;

public class SavedFiltersActivity extends BaseActivity implements OnHandleSavedFilterTop {

    private SavedFilterFragment fragment;
    private SavedFilterTopBarFragment savedFilterTopBarFragment;

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_saved_filters;
    }

    @Override
    protected void init() {
        savedFilterTopBarFragment = SavedFilterTopBarFragment.newInstance(this);
        savedFilterTopBarFragment.show(this, R.id.topNavigationBarFLyt);
        // Reuses a SavedFilterFragment that the fragment manager already holds in the container,
        // as after the activity is recreated, so a second copy is not added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof SavedFilterFragment) {
            fragment = (SavedFilterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            fragment = new SavedFilterFragment();
            // The launching intent's extras become the fragment's arguments as they are, and they
            // may be null.
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    public String getScreenTitle() {
        return phrasesManager.getPhrase("lblSavedFiltersTitle");
    }

    /**
     * Back is not passed to super, so leaving the screen depends entirely on the fragment; before
     * init sets the fragment, a back press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressedClick();
        }
    }

    @Override
    public void handleSearchQuery(String query) {
        if (fragment != null) {
            fragment.handleSearchQuery(query);
        }
    }

    @Override
    public void isSearchViewShowing(boolean isShowing) {
        if (fragment != null) {
            fragment.onSearchVisibilityChanged(isShowing);
        }
    }

    /**
     * The isAdded check drops the call while the top bar is not attached.
     */
    public void hideSearchIcon(boolean isHide) {
        if (savedFilterTopBarFragment != null && savedFilterTopBarFragment.isAdded()) {
            savedFilterTopBarFragment.showHideSearchIcon(isHide);
        }
    }
}
