/*
 * Hosts the bank payment fragment and routes activity results back from other screens.
 * Receipt-upload results go back to the fragment, and online payment results become a payment
 * status screen. The intent's extras become the fragment's arguments, and the car-checkout flag
 * read from the intent is passed on to the status screen.
 */
package com.ea.emiratesauction.checkout.sop.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;

public class CheckoutPayBankActivity extends BaseSlidingACBActivity {

	private CheckoutPayBankFragment checkoutPayBankFragment;

	boolean isCarCheckout = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start adds the fragment; after recreation the fragment manager has already
		// restored it, so only the reference is looked up.
		if (savedInstanceState == null) {
		checkoutPayBankFragment = new CheckoutPayBankFragment();
		Bundle bundle = getIntent().getExtras();
		checkoutPayBankFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_content, checkoutPayBankFragment).commit();
		} else {
			checkoutPayBankFragment = (CheckoutPayBankFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_content);
		}
		isCarCheckout = getIntent().getBooleanExtra("IS_CARS_CHECKOUT", false);
		setActionBarTitle(PhrasesManager.getInstance().getPhrase(
				"btnPaymentInstructions"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The fragment starts the upload through this activity, so its result arrives here with
		// the plain code and is handed back.
		if (requestCode == CheckoutPayBankFragment.UPLOAD_RECEIPT) {
			checkoutPayBankFragment.onActivityResult(requestCode, resultCode, data);
			return;
		}

		Intent intent = new Intent(getApplicationContext(),
				PaymentStatusActivity.class);

		if (resultCode == RESULT_OK) {

			// For a returned url such as ...?ref=123&amount=500, order number 123 and amount 500
			// are passed on; without a url the status screen gets no success flag.
			String url = data.getStringExtra("url");
			if (url != null) {
				Uri uri = Uri.parse(url);
				String ref = uri.getQueryParameter("ref");
				String amount = uri.getQueryParameter("amount");
				intent.putExtra("paymentSuccess", true);
				intent.putExtra("paymentOrderNumber", ref);
				intent.putExtra("paymentAmount", amount);
			}
			intent.putExtra("IS_CARS_CHECKOUT", isCarCheckout);
			startActivity(intent);
			// On success this screen also reports OK to its caller and closes.
			setResult(RESULT_OK);
			finish();
		} else if (resultCode == RESULT_CANCELED) {

			String errmsg = PhrasesManager.getInstance().getPhrase(
					"msgPaymentFailed");

			// A missing data intent or url throws here, leaving the default failure phrase in
			// place.
			try {
				String url = data.getStringExtra("url");
				String mssg = null;
				Uri uri = Uri.parse(url);
				mssg = uri.getQueryParameter("message");

				if (mssg != null && mssg.length() > 0) {
					errmsg = mssg;
				}

			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}
			intent.putExtra("paymentSuccess", false);
			intent.putExtra("message", errmsg);
			intent.putExtra("IS_CARS_CHECKOUT", isCarCheckout);
			// Unlike the success branch, this screen stays open; result codes other than OK and
			// cancelled do nothing.
			startActivity(intent);

			// intent (paymentSuccess = false, message = errmsg)
		}
	}
}
