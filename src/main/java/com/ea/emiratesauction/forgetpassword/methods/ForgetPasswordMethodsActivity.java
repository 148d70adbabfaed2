/*
 * Hosts the fragment where the user picks a password-reset method, handing it this activity's
 * intent extras. It sets the action bar title from a phrase on each resume and shows no options
 * menu. When any activity started for a result returns RESULT_OK, it finishes with RESULT_OK
 * itself.
 */
package com.ea.emiratesauction.forgetpassword.methods;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class ForgetPasswordMethodsActivity extends BaseSlidingACBActivity {

    private ForgetPasswordMethodsFragment forgetPasswordFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any setup the base class does during that call already
        // sees it as true.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Only a first creation adds the fragment: after recreation the fragment manager restores
        // the old one, and adding again would stack a second copy. The field stays null in that
        // case.
        if (savedInstanceState == null) {
            forgetPasswordFragment = new ForgetPasswordMethodsFragment();
            forgetPasswordFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, forgetPasswordFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setActionBarTitle(phrases.getPhrase("lblResetPasswordMethods"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves this screen open so the user can pick again.
        if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
