package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ActivationFragment;

/**
 * Phone screen of the account activation (the tablet shows ActivationFragment in
 * TabletLoginRegisterActivity). The extras (mobile, email, FROM_CONFIRMATION_SCREEN) go to the
 * fragment, which sets the title.
 */
public class ActivationActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        ActivationFragment fragment = new ActivationFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
