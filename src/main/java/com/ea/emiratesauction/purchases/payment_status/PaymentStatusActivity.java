/*
 * Hosts PaymentStatusFragment, passing it the intent extras as arguments, and sets the action bar
 * title from the same success and payment flags.
 */
package com.ea.emiratesauction.purchases.payment_status;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class PaymentStatusActivity extends BaseSlidingACBActivity{

	PaymentStatusFragment paymentStatusFragment;
	boolean isSuccess;
	boolean isCarCheckout;
	boolean isPaymentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null && getIntent().hasExtra("paymentSuccess")) {
			// isSuccess stays false when the intent has no "paymentSuccess" extra.
			isSuccess = getIntent().getBooleanExtra("paymentSuccess", false);
		}
		isCarCheckout = getIntent().getBooleanExtra("IS_CARS_CHECKOUT", false);
		// Car checkout, deposit or Tasjeel checkout counts as a payment; anything else counts as
		// an order. The fragment uses the same rule.
		isPaymentView = isCarCheckout || getIntent().getBooleanExtra("IS_DEPOSIT", false) || getIntent().getBooleanExtra("IS_TASJEEL_CHECKOUT", false);

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
			paymentStatusFragment = new PaymentStatusFragment();
			paymentStatusFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, paymentStatusFragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isSuccess)
			setActionBarTitle(phrases.getPhrase(isPaymentView ? "msgPaymentSuccessTitle" : "lblOrderSuccessfullyTitle"));
		else{
			setActionBarTitle(phrases.getPhrase(isPaymentView ? "msgPaymentFailedTitle" : "lblOrderFailedTitle"));
		}
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
}
