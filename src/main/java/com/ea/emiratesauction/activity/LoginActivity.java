/*
 * Hosts LoginFragment with the action bar hidden and location turned on. It sets the locale from
 * Consts.CURRENTLANGUAGE (1 is Arabic, any other value English) and passes the intent extras to
 * the fragment as arguments. Permission results are forwarded to the fragment it created.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.LoginFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * SignIn activity. Hosts the login screen.
 */
public class LoginActivity extends BaseSlidingACBActivity {

    private LoginFragment loginFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        hideActionBar = true;
        super.onCreate(savedInstanceState);
        setEnableLocation(true);

        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        loginFragment = new LoginFragment();
        Bundle extras = getIntent().getExtras();
        loginFragment.setArguments(extras);
        // Replaces the fragment on every onCreate with no saved-state check, so the field always
        // refers to the displayed fragment, and the permission forwarding below relies on that.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, loginFragment).commit();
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (loginFragment != null) {
            // The result is forwarded to the fragment in the field after the base class has
            // handled it.
            loginFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
