/*
 * Hosts a screen for donating a custom amount. It sets the locale from the current language code,
 * attaches a CustomDonateFragment that carries the launching intent's extras, and sets the action
 * bar title from the phrase table each time the activity resumes.
 */
package com.ea.emiratesauction.donation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class CustomDonateActivity extends BaseSlidingACBActivity {

    CustomDonateFragment customDonateFragment;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        Bundle bundle = getIntent().getExtras();
        customDonateFragment = new CustomDonateFragment();
        customDonateFragment.setArguments(bundle);
        // Only on first creation; after recreation the fragment manager restores the earlier
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, customDonateFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblTitleScreenDonation"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
