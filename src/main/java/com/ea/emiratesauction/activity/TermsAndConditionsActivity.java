/*
 * Hosts one content fragment that is reused for the about-us, social responsibility, partnership
 * and terms pages, and picks the page from boolean extras. onCreate reads the flags and passes the
 * whole extras bundle to the fragment. onResume uses the flags to set the action bar title, send a
 * screen view and mark the matching entry in the static menu selection state that both side-menu
 * fragment classes share.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.fragments.SideMenuFragment;
import com.ea.emiratesauction.fragments.TermsNConditionsFragment;

public class TermsAndConditionsActivity extends BaseSlidingACBActivity {

    private TermsNConditionsFragment fragment;
    private boolean isAboutUs, isPartnership;
    private boolean isSocial = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the flag is already set when the base class setup
        // runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        fragment = new TermsNConditionsFragment();

        Bundle bundle = getIntent().getExtras();

        // Missing keys read as false, so an intent with none of the three flags shows the terms
        // page.
        isAboutUs = bundle.getBoolean("IS_ABOUTUS");
        isSocial = bundle.getBoolean("IS_SOCIAL");
        isPartnership = bundle.getBoolean("IS_Partnership");
        fragment.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Flags are checked in priority order, so with both IS_ABOUTUS and IS_SOCIAL true the
        // about-us branch wins. This runs in onResume so the shared static selection is marked
        // again whenever the screen returns to the front.
        if (isAboutUs) {
            setActionBarTitle(phrases.getPhrase("lblaboutus"));
            SideMenuFragment.isContactUsSelected = false;
            SideMenuFragment.isAboutUsSelected = true;
            SideMenuFragment.isHelpFaqSelected = false;
            SideMenuFragment.isSocialSelected = false;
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
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
