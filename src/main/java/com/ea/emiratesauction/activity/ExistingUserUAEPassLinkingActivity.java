/*
 * Hosts an ExistingUserUAEPassLinkingFragment and hands it the intent extras as its arguments.
 * Before that, it turns on the base back icon and location setting and chooses Arabic or English
 * from the current language. Each resume replays the slide-in-from-bottom transition and sets the
 * action bar title from the lblLogin phrase.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ExistingUserUAEPassLinkingFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class ExistingUserUAEPassLinkingActivity extends BaseSlidingACBActivity {
    private ExistingUserUAEPassLinkingFragment existingUserUAEPassLinkingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        setEnableLocation(true);
        // Code 1 selects Arabic and anything else English. Unlike the Etisalat screen, the locale
        // is set on this activity's own context.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        // Added only on first creation, so recreation does not stack a second fragment.
        if (savedInstanceState == null) {
            existingUserUAEPassLinkingFragment = new ExistingUserUAEPassLinkingFragment();
            Bundle bundle = getIntent().getExtras();
            existingUserUAEPassLinkingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, existingUserUAEPassLinkingFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, not only the first, so coming back to this screen also uses the
        // slide-in from the bottom.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_fade_out);
        setActionBarTitle(phrases.getPhrase("lblLogin"));
    }

    @Override
    public void onBackIconPressed() {
        // The back icon simply closes this screen.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
