/*
 * Hosts the account confirmation screen. On first creation it adds an
 * EAAccountConfirmationFragment that carries the intent's extras; after recreation it leaves the
 * restored fragment in place. It turns location on, sets the locale from CURRENTLANGUAGE, shows no
 * options menu, and on every resume sets the login title and clears the side menu selection.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.EAAccountConfirmationFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class EAAccountConfirmationActivity extends BaseSlidingACBActivity {

    private EAAccountConfirmationFragment accountConfirmationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        setEnableLocation(true);

        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(this, "ar");
        else Util.setLocale(this, "en");

        // The fragment is added only on first creation, so a recreated activity does not stack a
        // duplicate fragment.
        if (savedInstanceState == null) {
            accountConfirmationFragment = new EAAccountConfirmationFragment();
            Bundle extras = getIntent().getExtras();
            accountConfirmationFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, accountConfirmationFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is displayed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is reset after returning from another screen.
        setActionBarTitle(phrases.getPhrase("lblLogin"));
        removeAllSelectedItemsInSideMenu();
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

}
