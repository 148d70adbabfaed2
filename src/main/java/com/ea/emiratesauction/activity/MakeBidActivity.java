/*
 * Creates a screen chosen by the "IS_MAKEBID" extra. When it is true, a MakeBidFragment is shown
 * through showAsRootScreen on every creation. Otherwise the locale is set on the application
 * context and a ConfirmBidFragment is added, but only on a fresh start. Both fragments receive the
 * intent extras as their arguments.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ConfirmBidFragment;
import com.ea.emiratesauction.fragments.MakeBidFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * Make bid activity. Shows either the make bid screen or the confirm bid screen for the
 * selected item.
 */
public class MakeBidActivity extends BaseSlidingACBActivity {
    private MakeBidFragment makeBidFragment;

    private ConfirmBidFragment confirmBidFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isACBHomeBackEnabled = true;
        // Location is turned on before the base onCreate runs.
        setEnableLocation(true);

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Extras must be present; a missing "IS_MAKEBID" key reads as false, which leads to the
        // confirm screen.
        if (extras.getBoolean("IS_MAKEBID")) {
            makeBidFragment = new MakeBidFragment();
            makeBidFragment.setArguments(extras);
            showAsRootScreen(makeBidFragment);

        } else {
            if (Consts.CURRENTLANGUAGE == 1) {
                // The locale is applied to the application context here rather than to the
                // activity.
                Util.setLocale(getApplicationContext(), "ar");
            } else {
                Util.setLocale(getApplicationContext(), "en");
            }

            // This saved-state guard covers only the confirm branch; the make-bid branch shows a
            // new fragment every time.
            if (savedInstanceState == null) {
                confirmBidFragment = new ConfirmBidFragment();
                confirmBidFragment.setArguments(extras);

                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,
                        confirmBidFragment).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
