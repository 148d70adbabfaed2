/*
 * Hosts PaymentMethodFragment for adding a deposit, passing the intent extras to it as arguments
 * and reusing the fragment restored after recreation. Back presses reach the fragment first, and
 * each resume sets the action bar title.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class PaymentMethodActivity extends BaseSlidingACBActivity {
	
	PaymentMethodFragment fragment;
	IncreaseDepositActivity.DepositAuctionType depositAuctionType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// A restored fragment is reused, so only a fresh start creates and adds one.
		fragment = (PaymentMethodFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		Bundle extras = getIntent().getExtras(); 
		if (getIntent() != null && getIntent().hasExtra("DEPOSIT_AUCTION_TYPE")){
			 depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getIntent().getSerializableExtra("DEPOSIT_AUCTION_TYPE");
		}
		if (fragment == null) {
			fragment = new PaymentMethodFragment();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblAddDeposit"));
	}

	@Override
	public void onBackPressed() {
		// Falls back to the default back handling only when the fragment does not consume the
		// press.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
}
