/*
 * Shows the contact-us screen, using a tablet fragment or a phone fragment on a fresh start, with
 * the intent's extras as its arguments. The locale follows Consts.CURRENTLANGUAGE. The back key
 * and the action bar back icon both go through onBackIconPressed.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ContactUsNewFragment;
import com.ea.emiratesauction.fragments.ContactUsTabletFragment;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class ContactUsActivity extends BaseSlidingACBActivity {
    private ContactUsNewFragment contactUsFragment;
    private ContactUsTabletFragment contactUsTabletFragment;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        setMenuVisibility(false);
        Bundle data = getIntent().getExtras();
        // On recreation, only a restored ContactUsNewFragment is bound to the field. A restored
        // tablet fragment leaves both fields null, so back then finishes the activity.
        if (savedInstanceState != null) {
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ContactUsNewFragment) {
                contactUsFragment = (ContactUsNewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            }
        } else if (Util.isTablet(this)) {
            contactUsTabletFragment = new ContactUsTabletFragment();
            contactUsTabletFragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, contactUsTabletFragment).commit();
        } else {
            contactUsFragment = new ContactUsNewFragment();
            contactUsFragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, contactUsFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblContactus"));
        // Records CONTACT_US in the static side-menu selection each time this screen resumes.
        NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.CONTACT_US;

    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to contactUsFragment, the phone's; a tablet's screen (no such fragment) closes.
        onBackIconPressed();
    }

    @Override
    public void onBackIconPressed() {
        if (contactUsFragment != null) contactUsFragment.onBackPressed(); else finish();
    }
}
