/*
 * Screen that hosts GatePassFragment, with the back arrow and no options menu, titled with the
 * lblGatePass phrase.
 */
package com.ea.emiratesauction.checkoutnew;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class GatePassActivity extends BaseSlidingACBActivity {

	GatePassFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment is added on a first start only. After recreation the restored fragment
		// stays in place and this field stays null.
		if (savedInstanceState == null) {
			// The fragment reads "CAR_SOP_LIST" and "GATE_PASS" from the intent's extras.
			fragment = new GatePassFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		// The title is set in onResume, so it is reapplied each time the screen returns to the
		// front.
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblGatePass"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
