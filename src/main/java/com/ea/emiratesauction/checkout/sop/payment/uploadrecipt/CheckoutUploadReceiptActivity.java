/*
 * Screen that hosts CheckoutUploadReceiptFragment in fragment_content, with the back arrow enabled
 * and no options menu.
 */
package com.ea.emiratesauction.checkout.sop.payment.uploadrecipt;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class CheckoutUploadReceiptActivity extends BaseSlidingACBActivity {

	private CheckoutUploadReceiptFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment reads "INVOICE_ID" and "Amount" from the intent's extras and sets the title.
		fragment = new CheckoutUploadReceiptFragment();
		fragment.setArguments(getIntent().getExtras());
		// The fragment is added on a first start only. After recreation the fragment manager
		// restores the one it had, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
}
