/*
 * Hosts PreviousReceiptFragment, the uploaded receipt list. It forwards the launching intent's
 * extras, such as INVOICE_ID, as the fragment's arguments and sets the receipt-view phrase as the
 * action bar title. Returning false from onCreateOptionsMenu keeps the options menu from being
 * shown.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class PreviousReceiptActivity extends BaseSlidingACBActivity {

	private PreviousReceiptFragment previousReceiptFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			previousReceiptFragment = new PreviousReceiptFragment();

			Bundle bundle = getIntent().getExtras();
			previousReceiptFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, previousReceiptFragment).commit();
		} else {
			// On recreation the fragment manager has already restored the fragment in
			// fragment_content. The field is re-pointed at that fragment instead of adding a
			// second one on top of it.
			previousReceiptFragment = (PreviousReceiptFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		}
		// Runs on every create, including recreations. The fragment later replaces this title with
		// one that carries the receipt count.
		setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblViewDownloadUploadReceiptTitle"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
