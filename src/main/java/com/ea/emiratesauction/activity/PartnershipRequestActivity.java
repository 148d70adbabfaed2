/*
 * Shows the partnership request fragment with the launching intent's extras as its arguments,
 * titles the action bar on every resume, finishes on the back icon and shows no options menu.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.PartnershipRequestFragment;

public class PartnershipRequestActivity extends BaseSlidingACBActivity {

	private PartnershipRequestFragment partnershipRequestFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment is built and added only on a fresh start; after recreation the restored
		// fragment is used and this field stays null.
		if (savedInstanceState == null) {
			partnershipRequestFragment = new PartnershipRequestFragment();

			Bundle extras = getIntent().getExtras();

			partnershipRequestFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, partnershipRequestFragment).commit();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblStartPartnership"));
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
