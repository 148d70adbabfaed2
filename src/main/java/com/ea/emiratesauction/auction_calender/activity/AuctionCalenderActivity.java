/*
 * Hosts the auction calendar screen: a sliding activity with the action-bar back control enabled
 * that holds one calendar fragment in its content container and passes back presses to it. On a
 * fresh start the fragment receives the launching intent's extras as its arguments. After
 * recreation, the fragment the system restored is looked up by container id instead, so a second
 * copy is not added.
 */
package com.ea.emiratesauction.auction_calender.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.auction_calender.fragment.AuctionCalenderFragment;

public class AuctionCalenderActivity extends BaseSlidingACBActivity {

    private AuctionCalenderFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds this value while the base
        // class sets itself up.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            fragment = (AuctionCalenderFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content);
        }
        if (fragment == null) {
            fragment = new AuctionCalenderFragment();
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume from the phrase table, so the title is refreshed each time the
        // screen returns to the foreground.
        setActionBarTitle(phrases.getPhrase("lblAuctionCalendar"));
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; a true result means it handled the press and the
        // activity stays open.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
