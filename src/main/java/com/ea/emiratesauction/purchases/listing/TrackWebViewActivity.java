/*
 * Shows a shipment tracking page in a web fragment, using the URL passed in the launching intent's
 * "url" extra. Both back actions step through the page's own history before leaving the screen.
 * onCreate attaches or reuses the fragment and onResume sets the title. The back handlers rely on
 * the fragment created in onCreate, and the intent must carry extras.
 */
package com.ea.emiratesauction.purchases.listing;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class TrackWebViewActivity extends BaseSlidingACBActivity {

    private TrackWebViewFragment fragment;

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the value is already in place while the base class
        // runs its own onCreate.
        isACBHomeBackEnabled = true;

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");

        // After recreation the fragment manager has already restored the fragment into
        // fragment_content, so it is looked up and reused instead of adding a second one. The
        // intent extras are passed on only when a new fragment is made.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof TrackWebViewFragment) {
            fragment = (TrackWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            fragment = new TrackWebViewFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActionBarTitle(phrases.getPhrase("lblTrackShipment"));

        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
    }

    @Override
    public void onBackPressed() {
        // Steps back through web page history first, and the activity closes only once the page
        // has no earlier entry. The drawer is closed in both cases.
        if (fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
        closeDrawer();
    }

    @Override
    public void onBackIconPressed() {
        // Same history-first rule as onBackPressed, applied to the toolbar back icon.
        if (fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackIconPressed();
        }
        closeDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
