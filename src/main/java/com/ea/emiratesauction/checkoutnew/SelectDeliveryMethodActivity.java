/*
 * Screen that hosts SelectDeliveryMethodFragment, with the back arrow and no options menu, titled
 * with the lblDeliveryMethod phrase on each resume.
 */
package com.ea.emiratesauction.checkoutnew;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class SelectDeliveryMethodActivity extends BaseSlidingACBActivity {

	SelectDeliveryMethodFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment is added on a first start only. After recreation the fragment manager
		// restores it, and this field stays null.
		if (savedInstanceState == null) {
			// The SOP screen's arguments are passed on, and the fragment forwards them to the request screen.
			fragment = new SelectDeliveryMethodFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblDeliveryMethod"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
}
