/*
 * Sets the home-back and hidden action bar flags before the base onCreate runs, then sets the
 * locale from Consts.CURRENTLANGUAGE (1 is Arabic, any other value English). It then places a
 * RecoverPasswordFragment, passing the intent extras as its arguments.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.RecoverPasswordFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * Forget password activity. Hosts the password recovery screen.
 */
public class ForgetPasswordActivity extends BaseSlidingACBActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        hideActionBar = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        RecoverPasswordFragment rpFragment = new RecoverPasswordFragment();
        Bundle extras = getIntent().getExtras();
        rpFragment.setArguments(extras);
        // Uses replace with no saved-state check, so after recreation a fresh fragment takes the
        // place of the restored one instead of being stacked on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, rpFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results are passed only to the base class; this class does no handling of its
        // own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is shown but gets no items
        // here.
        return true;
    }
}
