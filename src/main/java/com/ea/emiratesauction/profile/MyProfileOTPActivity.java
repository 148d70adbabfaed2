/*
 * Hosts MyProfileOTPFragment, handing it the launching intent's extras as arguments, and titles
 * the action bar from the PROFILE_TYPE and CONTACT_TYPE extras. The app locale is set from
 * Consts.CURRENTLANGUAGE first. On recreation the fragment manager restores the fragment itself,
 * so the existing instance is looked up instead of a second one being added. Both the system back
 * button and the action-bar back icon are handed to the fragment.
 */
package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class MyProfileOTPActivity extends BaseSlidingACBActivity {

	private MyProfileOTPFragment otpFragment;
	/**
	 * Defaults are replaced by the intent extras; a missing extra makes the field null. Example:
	 * no PROFILE_TYPE and CONTACT_TYPE MOBILE gives null, neither VERIFY nor ADD, so the title is
	 * lblChangePrimaryNumberTitle.
	 */
	MyProfileActivity.ProfileType profileType = MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER;
	MyProfileActivity.ContactType contactType = MyProfileActivity.ContactType.MOBILE;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(getApplicationContext(), "ar");
		}else {
			Util.setLocale(getApplicationContext(), "en");
		}

		isACBHomeBackEnabled = true;

		if (savedInstanceState == null) {
			otpFragment = new MyProfileOTPFragment();
			Bundle data = getIntent().getExtras();
			otpFragment.setArguments(data);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, otpFragment).commit();
		} else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof MyProfileOTPFragment) {
			otpFragment = (MyProfileOTPFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		}

		if(getIntent() != null) {
			profileType = (MyProfileActivity.ProfileType) getIntent().getSerializableExtra("PROFILE_TYPE");
			contactType = (MyProfileActivity.ContactType) getIntent().getSerializableExtra("CONTACT_TYPE");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (profileType == MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER) {
			setActionBarTitle(phrases.getPhrase("lblVerification"));
		} else if (contactType == MyProfileActivity.ContactType.MOBILE) {
			setActionBarTitle(profileType == MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER ?
					phrases.getPhrase("lblAddContactNumber") : phrases.getPhrase("lblChangePrimaryNumberTitle"));
		} else {
			setActionBarTitle(profileType == MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER ?
					phrases.getPhrase("lblAddEmail") : phrases.getPhrase("lblChangeEmailAddress"));
		}
	}
	
	@Override
	public void onBackIconPressed() {
		// Both back routes call the fragment's onBackPressed, so the fragment decides whether to
		// leave the screen.
		otpFragment.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		otpFragment.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
}
