package com.ea.emiratesauction.forgetpassword.verification;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Last step of the newer password reset: hosts ForgetPasswordVerificationFragment with the
 * extras it is started with (TOKEN, methodType, RESET_LINK from the methods screen, or TOKEN and
 * IS_FROM_DEEPLINKING from a restorePassword link), and passes RESULT_OK up once done.
 */
public class ForgetPasswordVerificationActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        ForgetPasswordVerificationFragment fragment = new ForgetPasswordVerificationFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblResetYourPassword"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
