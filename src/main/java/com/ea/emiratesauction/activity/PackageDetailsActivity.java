/*
 * Shows the mobile package benefits screen. onCreate adds a details fragment that holds the intent
 * extras as its arguments, and onResume sets the action bar title and the analytics screen name
 * from the same phrase.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.PackageDetailsFragment;

/**
 * This activity shows the mobile package benefits inside a
 * {@link PackageDetailsFragment} container
 */

public class PackageDetailsActivity extends BaseSlidingACBActivity {

	private PackageDetailsFragment packageDetailsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the one already added, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			packageDetailsFragment = new PackageDetailsFragment();
			Bundle bundle = getIntent().getExtras();
			packageDetailsFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, packageDetailsFragment).commit();
		}

	}

	

	@Override
	protected void onResume() {
			super.onResume();
			
			setActionBarTitle(phrases.getPhrase("lblMobilePackageBenefits"));
			sendGAViewScreen(phrases.getPhrase("lblMobilePackageBenefits", 0));
		
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		return false;
	}

}
