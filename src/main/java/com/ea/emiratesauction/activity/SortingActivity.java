/*
 * Hosts SortingFragment with the launch intent's extras as its arguments, titles the screen with
 * the sort-by phrase on each resume, and closes on the toolbar back icon.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.SortingFragment;

public class SortingActivity extends BaseSlidingACBActivity {

    private SortingFragment sortingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        // The fragment is created only on a first start; after recreation the fragment manager
        // restores the previous one, and sortingFragment stays null.
        if (savedInstanceState == null) {
            sortingFragment = new SortingFragment();
            Bundle bundle = getIntent().getExtras();
            sortingFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, sortingFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblSortby"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }
}
