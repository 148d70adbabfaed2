/*
 * Hosts the details screen for one auction item. It takes the auction node from the launching
 * intent, either as a serialized object or rebuilt from a JSON "data" extra, and notes whether the
 * screen was opened after a bid was confirmed. A DetailsViewFragment gets the same extras and does
 * the display. New intents, refreshes and buy-now requests go to that fragment, so detailsFragment
 * must be set in onCreate before any of them arrive. Results returned under CHECKOUT_PAYMENT open
 * the payment status screen.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.DetailsViewFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

public class DetailsViewActivity extends BaseSlidingACBActivity {

	private MenuItem action_outbidNotification;
	private DetailsViewFragment detailsFragment;
	/**
	 * Request code for the checkout flow; onActivityResult acts only on results that carry this
	 * code.
	 */
	public final static int CHECKOUT_PAYMENT = 97;

	/** Auction node object */
	AuctionNode auctionNode;

	/**
	 * Set only by parseIntent, and only when the intent has the IS_FROM_CONFIRMBID extra; a
	 * missing BID_TIME gives bidTime 0.
	 */
	boolean isFromConfirmBid;
	long bidTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    isACBHomeBackEnabled = true;
	    try {
	        // Wrapped in try so that a failed orientation request does not stop the screen from
	        // being created.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		super.onCreate(savedInstanceState);
		// A CURRENTLANGUAGE of 1 selects Arabic; every other value selects English.
		if (Consts.CURRENTLANGUAGE == 1)
		    Util.setLocale(this, "ar");
		else Util.setLocale(this, "en");
		// The launching intent must carry extras, because the node is read from them on the next
		// line.
		Bundle extras = this.getIntent().getExtras();
		// set node
		auctionNode = (AuctionNode) extras.getSerializable("AUCTION_NODE");
		// Fallback for intents with a JSON payload instead of a serialized node; only the item
		// auction type is taken from the parsed object.
		if(auctionNode == null && getIntent().hasExtra("data")){
		    String data = getIntent().getStringExtra("data");
		    AuctionBaseVO vo = (new Gson().fromJson(data, AuctionBaseVO.class));
		    /** Create an auction node object from the auction base object */
		    auctionNode = new AuctionNode(vo.getAuctionInfo().getItemAuctionType());
		}
        parseIntent(getIntent());

		// After recreation, reuse the fragment that the fragment manager restored instead of
		// adding a second one on top of it.
		if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof DetailsViewFragment) {
			detailsFragment = (DetailsViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		} else {
			detailsFragment = new DetailsViewFragment();
			detailsFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, detailsFragment).commit();
		}
		setActionTitleCenterAligned();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    // The fragment gets the new extras first; the bid flags are then read from the same
	    // intent.
	    detailsFragment.updateDataFromConfirmBid(intent.getExtras());
		parseIntent(intent);
        super.onNewIntent(intent);
	}



	/**
	 * Both fields are written only when IS_FROM_CONFIRMBID is present, so an intent without it
	 * keeps the earlier values.
	 */
	public void parseIntent(Intent intent){
		if(intent.hasExtra("IS_FROM_CONFIRMBID")){
			isFromConfirmBid = intent.getBooleanExtra("IS_FROM_CONFIRMBID", false);
			bidTime = intent.getLongExtra("BID_TIME", 0);
		}
	}

    @Override
    public void onBackIconPressed() {
        finish();
    }

	@Override
	public void onMRefresh() {
		detailsFragment.onRefresh(true);
	}

	View overlayView;

	/**
	 * The overlay is added to the root of the decor view, so it covers the whole window. The menu
	 * item passed in stays hidden until the button removes the overlay and shows the item again.
	 */
	public void showOverlayOnFullScreen(final MenuItem item){
		try{
			overlayView = getLayoutInflater().inflate(R.layout.outbid_notification_layout, null);
			final ViewGroup rootView = ((ViewGroup) getWindow()
					.getDecorView().getRootView());
			rootView.addView(overlayView,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			TextView subscribeTextView = overlayView.findViewById(R.id.subscribeTextView);
			TextView subscribeDescriptionTextView = overlayView.findViewById(R.id.subscribeDescriptionTextView);
			TextView unsubscribeTextView = overlayView.findViewById(R.id.unsubscribeTextView);
			TextView unsubscribeDescriptionTextView = overlayView.findViewById(R.id.unsubscribeDescriptionTextView);
			subscribeTextView.setTypeface(subscribeTextView.getTypeface(), Typeface.BOLD);
			unsubscribeTextView.setTypeface(unsubscribeTextView.getTypeface(), Typeface.BOLD);

			Button button = overlayView.findViewById(R.id.understoodButton);
			button.setTypeface(button.getTypeface(), Typeface.BOLD);
			button.setOnClickListener(v -> {
				if (rootView != null && overlayView != null) {
					rootView.removeView(overlayView);
					item.setVisible(true);
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Online auctions get the menu that has a refresh action; all other auctions get the
		// direct menu.
		if (auctionNode.isOnline()) {
			inflater.inflate(R.menu.main_menu_with_refresh, menu);
		} else {
			inflater.inflate(R.menu.subactivities_menu_direct, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId() == R.id.action_outbidNotification){
			// The item is hidden while the overlay is up; the overlay's button makes it visible
			// again.
			item.setVisible(false);
			showOverlayOnFullScreen(item);
		}
		return super.onOptionsItemSelected(item);
	}

	public void requestBuyNow(){
		detailsFragment.requestBuyNow();
	}

	public void backToListPressed() {
		finish();
	}

	public boolean isFromConfirmBid(){
		return this.isFromConfirmBid;
	}

	public boolean needToShowLastBidAlert(){
		// True only when all three conditions hold. For example, a bidTime of 45 passes the last
		// check and 60 fails it.
		return (isFromConfirmBid && Util.isNeedToShowLastTimeBidAlert() && bidTime<60L);
	}

	@Override public void onActivityResult(int requestCode, int resultCode,
											  Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == CHECKOUT_PAYMENT) {

			Intent resultIntent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
			if (resultCode == Activity.RESULT_OK) {
				// On success the returned URL carries the order number and amount as query
				// parameters; "?ref=A1&amount=500" gives "A1" and "500".
				String url = intent.getStringExtra("url");
				Uri u = Uri.parse(url);
				String orderNumber = u.getQueryParameter("ref");
				String amountPaid = u.getQueryParameter("amount");
				resultIntent.putExtra("paymentSuccess", true);
				resultIntent.putExtra("paymentOrderNumber", orderNumber);
				resultIntent.putExtra("paymentAmount", amountPaid);
				resultIntent.putExtra("isFromOrderSummary", false);
				resultIntent.putExtra("IS_CARS_CHECKOUT", true);
				startActivity(resultIntent);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Starts with the generic failure phrase and replaces it with a non-empty
				// "message" query parameter; any error while parsing keeps the phrase.
				String message = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
				try {
					String url = intent.getStringExtra("url");
					Uri uri = Uri.parse(url);
					String messageReturned = uri.getQueryParameter("message");
					if (messageReturned != null && messageReturned.length() > 0) {
						message = messageReturned;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultIntent.putExtra("paymentSuccess", false);
				resultIntent.putExtra("message", message);
				resultIntent.putExtra("isFromOrderSummary", false);
				resultIntent.putExtra("IS_CARS_CHECKOUT", true);
				// Result codes other than OK and CANCELED open no status screen.
				startActivity(resultIntent);
			}

		}
	}
}
