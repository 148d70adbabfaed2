/*
 * Hosts the wish list and lets its fragment handle the system Back press before the activity does.
 * On a fresh start it builds the fragment from the intent extras. After recreation it reuses the
 * fragment that the fragment manager restored.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.WishListFragment;

/**
 * Hosts WishListFragment (the wish list and plate requests); the intent's extras (AUCTION_TYPE,
 * AUCTION_NODE) become the fragment's arguments.
 */
public class WishListActivity extends BaseSlidingACBActivity {

    private WishListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // A restored fragment is reused only after recreation; adding a new one here would put two
        // fragments in the same container.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof WishListFragment) {
            fragment = (WishListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            fragment = new WishListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the Back press first; only when it returns false does the activity
        // handle it the usual way.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
