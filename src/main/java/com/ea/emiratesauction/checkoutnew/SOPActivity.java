/*
 * Hosts SOPFragment for an invoice and turns payment results into a launch of
 * PaymentStatusActivity. onCreate adds the fragment only on first creation, passing the intent
 * extras as its arguments. onActivityResult handles only the CHECKOUT_PAYMENT request code and
 * reads query parameters from the returned "url" extra.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;

public class SOPActivity extends BaseSlidingACBActivity {

	/**
	 * Request code matched in onActivityResult; results arriving with any other code are ignored.
	 */
	public static final int CHECKOUT_PAYMENT = 97;
	SOPFragment fragment;
	String invoiceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().hasExtra("INVOICE_ID")) {
			invoiceId = getIntent().getStringExtra("INVOICE_ID");
		}
		// After recreation the fragment manager restores the fragment, so none is added again and
		// the fragment field stays null.
		if (savedInstanceState == null) {
			fragment =new SOPFragment();
			Bundle extras = getIntent().getExtras();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,
					fragment).commit();
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblPurchase") + " #" + invoiceId);
	}

	// For Remove Toolbar Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHECKOUT_PAYMENT:
				Intent i = new Intent(getApplicationContext(), PaymentStatusActivity.class);
				if (resultCode == RESULT_OK) {
					// For a returned url ending "?ref=123&amount=50", the status screen receives
					// order number "123" and amount "50".
					Uri uriString = Uri.parse(data.getStringExtra("url"));
					String paymentOrderNumber = uriString.getQueryParameter("ref");
					String paymentAmount = uriString.getQueryParameter("amount");
					i.putExtra("paymentSuccess", true);
					i.putExtra("paymentOrderNumber", paymentOrderNumber);
					i.putExtra("paymentAmount", paymentAmount);
					i.putExtra("isFromOrderSummary", false);
					// The status screen is always told this came from a cars checkout and not from
					// the order summary.
					i.putExtra("IS_CARS_CHECKOUT", true);
					startActivity(i);

				} else if (resultCode == RESULT_CANCELED) {

					// The default failure message is replaced only by a non-empty "message" query
					// parameter; a parsing error is caught and leaves the default.
					String message = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");

					try {
						Uri uri = Uri.parse(data.getStringExtra("url"));
						String tempMsg = uri.getQueryParameter("message");
						if (tempMsg != null && tempMsg.length() > 0) {
							message = tempMsg;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					i.putExtra("paymentSuccess", false);
					i.putExtra("message", message);
					i.putExtra("isFromOrderSummary", false);
					i.putExtra("IS_CARS_CHECKOUT", true);
					startActivity(i);
				}
				// Result codes other than OK and CANCELED start no activity.
				break;
		}
	}
}
