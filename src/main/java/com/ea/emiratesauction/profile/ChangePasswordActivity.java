/*
 * Hosts ChangePasswordFragment with the launching intent's extras as its arguments, titles the
 * screen on each resume and shows no options menu.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class ChangePasswordActivity extends BaseSlidingACBActivity {

    ChangePasswordFragment changePasswordFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the fragment manager restores the fragment already added;
        // adding again would stack a duplicate.
        if (savedInstanceState == null) {
            changePasswordFragment = new ChangePasswordFragment();
            changePasswordFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, changePasswordFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblChangePassword") );
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
