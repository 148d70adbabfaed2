/*
 * Hosts PayUploadFragment for adding a deposit and turns the result of the payment screen (request
 * code 106) into a PaymentStatusActivity launch. onCreate reuses the fragment restored after
 * recreation, or adds a new one with the intent extras as its arguments. Back presses go to the
 * fragment first.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.deposit.PaymentMethod;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;

public class PayUploadActivity extends BaseSlidingACBActivity {

	PayUploadFragment fragment;
	PaymentMethod selectedPaymentMethod;
	IncreaseDepositActivity.DepositAuctionType depositAuctionType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up rather than a second copy being added; the field must point to it for onBackPressed.
		PayUploadFragment restored = savedInstanceState == null ? null
				: (PayUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		fragment = restored != null ? restored : new PayUploadFragment();
		// The extras, possibly null, become the new fragment's arguments.
		Bundle extras = getIntent().getExtras();
		if (getIntent() != null && getIntent().hasExtra("DEPOSIT_AUCTION_TYPE")){
			depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getIntent().getSerializableExtra("DEPOSIT_AUCTION_TYPE");
		}
		if (getIntent() != null && getIntent().hasExtra("SELECTED_PAYMENT_METHOD")){
			selectedPaymentMethod = (PaymentMethod) getIntent().getSerializableExtra("SELECTED_PAYMENT_METHOD");
		}
		if (restored == null) {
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 106){
			Intent intent = new Intent(this, PaymentStatusActivity.class);
			if(resultCode == RESULT_OK){
				Uri returnUrl = Uri.parse(data.getStringExtra("url"));
				// The return URL's ref and amount query values become the order number and paid
				// amount shown on the status screen.
				String paymentOrderNumber = returnUrl.getQueryParameter("ref");
				String paymentAmount = returnUrl.getQueryParameter("amount");
				intent.putExtra("paymentSuccess", true);
				intent.putExtra("paymentOrderNumber", paymentOrderNumber);
				intent.putExtra("paymentAmount", paymentAmount);
				intent.putExtra("IS_CARS_CHECKOUT", false);
				intent.putExtra("IS_DEPOSIT", true);
				startActivity(intent);
			}else if(resultCode == RESULT_CANCELED){
				PhrasesManager phrases = PhrasesManager.getInstance();
				String message = phrases.getPhrase("msgPaymentFailed");
				// A missing data intent or url extra throws here; the catch keeps the default
				// msgPaymentFailed message.
				try {
					Uri returnUrl = Uri.parse(data.getStringExtra("url"));
					String errorMessage = returnUrl.getQueryParameter("message");

					if (errorMessage != null && errorMessage.length() > 0){
						message = errorMessage;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("paymentSuccess", false);
				intent.putExtra("message", message);
				intent.putExtra("IS_CARS_CHECKOUT", false);
				intent.putExtra("IS_DEPOSIT", true);
				startActivity(intent);
			}
			// Finishes for any result of request 106, including codes other than OK and CANCELED,
			// for which no status screen is started.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment returns true when it handled back itself; otherwise the activity closes as
		// usual.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

}
