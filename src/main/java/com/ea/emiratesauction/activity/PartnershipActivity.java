/*
 * Shows the partnership fragment with the launching intent's extras as its arguments, after
 * setting the locale to Arabic when CURRENTLANGUAGE is 1 and to English otherwise. Each resume
 * refreshes the action bar title, sends a screen view and marks PARTNERSHIP as the side menu
 * selection, and the back icon finishes the activity.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.fragments.PartnershipFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class PartnershipActivity extends BaseSlidingACBActivity {

	private PartnershipFragment partnershipFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag is already in place while the base class's
		// onCreate runs.
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		if (Consts.CURRENTLANGUAGE == 1){
			Util.setLocale(this, "ar");
		} else{
			Util.setLocale(this, "en");
		}

		Bundle extras = getIntent().getExtras();
		partnershipFragment = new PartnershipFragment();
		partnershipFragment.setArguments(extras);
		// Skipped on recreation, where the fragment manager restores the fragment added earlier
		// and the new instance built above is never attached.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, partnershipFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblStartPartnership"));
		sendGAViewScreen(phrases.getPhrase("lblStartPartnership", 0));
		NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.PARTNERSHIP;
	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
