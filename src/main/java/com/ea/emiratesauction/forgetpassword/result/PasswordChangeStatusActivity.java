/*
 * Hosts the password-change status fragment and passes this activity's intent extras to it as
 * arguments. On recreation it fetches the restored fragment from the container instead of adding a
 * second one. It sets the action bar title from a phrase on each resume and shows no options menu.
 */
package com.ea.emiratesauction.forgetpassword.result;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class PasswordChangeStatusActivity extends BaseSlidingACBActivity {

    PasswordChangeStatusFragment passwordChangeStatusFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (savedInstanceState == null) {
            passwordChangeStatusFragment = new PasswordChangeStatusFragment();
            passwordChangeStatusFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, passwordChangeStatusFragment)
                    .commit();
        } else {
            passwordChangeStatusFragment = (PasswordChangeStatusFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActionBarTitle(phrases.getPhrase("lblChangePassword"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
