/*
 * Shows RevampTermsNConditionsFragment for one of four screens chosen by boolean intent extras:
 * about us, social responsibilities, partnership, or terms and conditions when none of the flags
 * is set. onCreate reads the flags and forwards the whole extras bundle to the fragment. onResume
 * checks the flags in that priority order to set the title, report the screen name to analytics
 * and mark the matching entry in the static side-menu selection state.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.fragments.RevampTermsNConditionsFragment;
import com.ea.emiratesauction.fragments.SideMenuFragment;

public class RevampTermsAndConditionsActivity extends BaseSlidingACBActivity {

    private RevampTermsNConditionsFragment fragment;
    private boolean isAboutUs;
    private boolean isSocial = false;
    private boolean isPartnership;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so the base setup already sees them.
        hideActionBar = true;
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        fragment = new RevampTermsNConditionsFragment();
        Bundle bundle = getIntent().getExtras();
        // A missing key reads as false, so an intent without any of these flags shows terms and
        // conditions. The key strings must match the sender's exactly, including the mixed case of
        // "IS_Partnership".
        isAboutUs = bundle.getBoolean("IS_ABOUTUS");
        isSocial = bundle.getBoolean("IS_SOCIAL");
        isPartnership = bundle.getBoolean("IS_Partnership");

        fragment.setArguments(bundle);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are checked in this order, so the first true one wins; for example, IS_ABOUTUS
        // and IS_SOCIAL both true shows about us. The static menu state is rewritten on every
        // resume, so the side menus match this screen again after the user returns from another
        // one.
        if (isAboutUs) {
            setActionBarTitle(phrases.getPhrase("lblaboutus"));
            SideMenuFragment.isContactUsSelected = false;
            SideMenuFragment.isAboutUsSelected = true;
            SideMenuFragment.isHelpFaqSelected = false;
            SideMenuFragment.isSocialSelected = false;

            // The analytics name comes from the two-argument phrase lookup with 0, not from the
            // title string set above.
            sendGAViewScreen(phrases.getPhrase("lblaboutus", 0));
            NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.ABOUT_EA;
        } else if (isSocial) {
            setActionBarTitle(phrases.getPhrase("lblSocialResponsibilities"));
            SideMenuFragment.isContactUsSelected = false;
            SideMenuFragment.isSocialSelected = true;
            SideMenuFragment.isAboutUsSelected = false;
            SideMenuFragment.isHelpFaqSelected = false;

            sendGAViewScreen(phrases.getPhrase("lblSocialResponsibilities", 0));
            NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.SOCIAL;
        } else if (isPartnership) {
            // The partnership and terms branches leave the SideMenuFragment flags as they were and
            // only update NewSideMenuFragment.selectedMenu.
            setActionBarTitle(phrases.getPhrase("lblStartPartnership"));

            sendGAViewScreen(phrases.getPhrase("lblStartPartnership", 0));
            NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.PARTNERSHIP;
        } else {
            setActionBarTitle(phrases.getPhrase("lblTermsConditions"));
            sendGAViewScreen(phrases.getPhrase("lblTermsConditions", 0));
            NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.TERMS;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }
}
