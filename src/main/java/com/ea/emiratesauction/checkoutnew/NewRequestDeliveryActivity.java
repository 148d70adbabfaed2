/*
 * Hosts NewRequestDeliveryFragment, giving it the launching intent's extras as arguments, and
 * titles the screen by checkout type. onCreate reuses a fragment already attached to
 * fragment_content or creates and adds a new one. It also reads the invoice id, checkout type and
 * delivery method from the intent. Back presses are handed to the fragment.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class NewRequestDeliveryActivity extends BaseSlidingACBActivity {

	/**
	 * Stays CARS when the intent has no "checkout_type" extra.
	 */
	CheckoutType checkoutType = CheckoutType.CARS;

	NewRequestDeliveryFragment fragment;
	String invoiceId;
	DeliveryMethodType deliveryMethodType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		fragment = (NewRequestDeliveryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		// A fragment found in the container already has its arguments, so only a newly created one
		// gets the extras and is added.
		boolean isNewFragment = fragment == null;
		if (isNewFragment) {
			fragment = new NewRequestDeliveryFragment();
		}
		Bundle extras = getIntent().getExtras();

		if (getIntent() != null && getIntent().hasExtra("INVOICE_ID")) {
			invoiceId = getIntent().getStringExtra("INVOICE_ID");
		}
		if (getIntent() != null && getIntent().hasExtra("checkout_type")) {
			checkoutType = (CheckoutType) getIntent().getSerializableExtra("checkout_type");
		}
		if (getIntent() != null && getIntent().hasExtra("deliveryMethodType")) {
			deliveryMethodType = (DeliveryMethodType) getIntent().getSerializableExtra("deliveryMethodType");
		}
		if (isNewFragment) {
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the screen closes is up to the fragment.
		fragment.onBackPressed();
	}

	// For Remove Toolbar Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the toolbar from showing any options menu.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plate checkouts get the delivery method title; every other type shows the request
		// delivery title followed by "#" and the invoice id.
		if (checkoutType == CheckoutType.PLATE) {
			setActionBarTitle(phrases.getPhrase("lblDeliveryMethod"));
		} else {
			setActionBarTitle(phrases.getPhrase("lblRequestDelivery") + " #" + invoiceId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
