/*
 * Hosts FullReceiptFragment for a single receipt. The launching intent's extras, including "image"
 * and "number", are handed on whole as the fragment's arguments. The "number" extra becomes the
 * action bar title on every resume. Returning false from onCreateOptionsMenu keeps the options
 * menu from being shown.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class FullReceiptViewActivity extends BaseSlidingACBActivity {

	private FullReceiptFragment previousReceiptFragment;
	String transactionNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new fragment is built on every create but added only when there is no saved state.
		// After a recreation the restored fragment stays in place and this instance is never
		// attached.
		previousReceiptFragment = new FullReceiptFragment();

		Bundle bundle = getIntent().getExtras();
		previousReceiptFragment.setArguments(bundle);
		transactionNumber = getIntent().getStringExtra("number");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, previousReceiptFragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(transactionNumber);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
