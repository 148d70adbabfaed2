/*
 * Screen that hosts SOPItemDetailsFragment and titles itself with the lot number of the item
 * passed as "CAR_SOP_LIST".
 */
package com.ea.emiratesauction.checkoutnew;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.AuctionBaseSOP;

public class SOPItemDetailsActivity extends BaseSlidingACBActivity {

	SOPItemDetailsFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// The fragment is added on a first start only; a recreated screen keeps the fragment the
		// manager restored.
		if (savedInstanceState == null) {
			// The fragment reads "CAR_SOP_LIST", "SOPId" and "LIST" from the intent's extras.
			fragment = new SOPItemDetailsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title comes from the intent's item, and without the item or its auction info the
		// title is left unchanged. Lot 120 gives the lblLotNo phrase, a space and "120".
		AuctionBaseSOP item = (AuctionBaseSOP) getIntent().getSerializableExtra("CAR_SOP_LIST");
		if (item != null && item.getCarSOPAuctionInfo() != null) {
			setActionBarTitle(phrases.getPhrase("lblLotNo") + " " + item.getCarSOPAuctionInfo().getLot());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
