/*
 * Hosts one of three flows in the content frame, chosen from intent extras. IS_REGISTRATION shows
 * registration, IS_FORGOTPWD shows password recovery, and otherwise a registration confirmation
 * screen is shown. The locale follows Consts.CURRENTLANGUAGE and is set before any fragment is
 * added, and only the registration fragment receives forwarded permission results.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.RecoverPasswordFragment;
import com.ea.emiratesauction.fragments.RegistrationConfirmFragment;
import com.ea.emiratesauction.fragments.RegistrationFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class RegistrationActivity extends BaseSlidingACBActivity {

	private RegistrationFragment regFragment;
	private RegistrationConfirmFragment regConfirmFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        // Set before super.onCreate so it is already in place while the base class's onCreate
        // runs. The action bar is hidden in every case except IS_FORGOTPWD true; for example,
        // IS_FORGOTPWD true gives hideActionBar false.
        hideActionBar=(getIntent()==null||!getIntent().getExtras().getBoolean("IS_FORGOTPWD", false));
		super.onCreate(savedInstanceState);

		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(getApplicationContext(), "ar");
		} else {
			Util.setLocale(getApplicationContext(), "en");
		}

		// IS_REGISTRATION wins when both flags are true. The first two branches use replace, so a
		// fragment restored after recreation is swapped out rather than stacked. The confirmation
		// branch adds only on first creation, so after recreation regConfirmFragment stays null
		// and the restored fragment is used instead.
		if (getIntent() != null
				&& getIntent().getExtras().getBoolean("IS_REGISTRATION",
						false)) {
			regFragment = new RegistrationFragment();

			Bundle args = getIntent().getExtras();

			regFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, regFragment).commit();
		}
		else if(getIntent().getExtras().getBoolean("IS_FORGOTPWD", false)){
			RecoverPasswordFragment frag=new RecoverPasswordFragment();
			frag.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_content, frag).commit();
		}	
		else if (savedInstanceState == null) {
			regConfirmFragment = new RegistrationConfirmFragment();

			Bundle args = getIntent().getExtras();

			regConfirmFragment.setArguments(args);

			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_content, regConfirmFragment).commit();
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returning true lets the options menu be shown, although nothing is inflated into it
		// here.
		return true;

	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // regFragment is assigned only in the IS_REGISTRATION branch, so in the other flows
        // permission results are not forwarded.
        if(regFragment!=null){
            regFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
