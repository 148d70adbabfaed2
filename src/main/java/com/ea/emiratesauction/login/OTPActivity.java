/*
 * Shows the OTP screen: it sets the app locale to Arabic or English from the current language
 * setting, then places an OTPFragment, which receives the launching intent's extras as its
 * arguments, in the fragment_content container; the title comes from the phrase store on each
 * resume and the back icon closes the screen.
 */
package com.ea.emiratesauction.login;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * Activity hosting the OTP screen fragment.
 */
public class OTPActivity extends BaseSlidingACBActivity {

    private OTPFragment otpFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so they already hold these values while the base class
        // sets itself up.
        this.isACBHomeBackEnabled = true;
        this.hideActionBar = true;
        super.onCreate(savedInstanceState);
        // 1 is the Arabic language setting
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(getApplicationContext(), "ar");
        } else {
            Util.setLocale(getApplicationContext(), "en");
        }
        otpFragment = new OTPFragment();
        Bundle args = getIntent().getExtras();
        otpFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, otpFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblOtpScreenTitle"));
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
