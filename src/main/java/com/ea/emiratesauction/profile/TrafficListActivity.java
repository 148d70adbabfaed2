/*
 * Hosts TrafficListFragment and passes its own intent extras through as the fragment's arguments.
 * The fragment is added only on first creation; after recreation the restored one is reused and
 * the field stays null. onResume sets the title and records 103 as the current account menu item.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class TrafficListActivity extends BaseSlidingACBActivity {

    TrafficListFragment trafficListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            trafficListFragment = new TrafficListFragment();
            trafficListFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, trafficListFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblTrafficProfiles"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is displayed for this screen.
        return false;
    }
}
