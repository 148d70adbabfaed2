package com.ea.emiratesauction.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.MessageListingFragment;
import com.ea.emiratesauction.fragments.MessageTabletFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * This activity is responsible for the messages listing and entire to flow of the Message section. so each and every action for the Message linked
 * with this class and its just a container, which hold the message list and message dialogue {@link MessageListingFragment} and {@link MessageTabletFragment}.
 */

public class MessageListingActivity extends BaseSlidingACBActivity {

	/**
	 * For Phones horizontal listing handling
	 */
	MessageListingFragment msgListFrag;
	public FrameLayout fragment_menu, fragment_optionbar;
	/**
	 * For tablets horizontal listing handling
	 */
	MessageTabletFragment msgTabFrag;

	private boolean isNoMessage;

	Bundle extras;
	public MessageListingActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Setting the ActionBar Icon as Back
		this.isACBHomeBackEnabled = true;

		// setting the orientation of the screen: portrait on phones, landscape on tablets
		try {
			// The orientation is requested before super.onCreate builds the layout. Phones are
			// locked to portrait, and every other device uses landscape, flipping with the sensor.
			if (Consts.IS_SMARTPHONE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			e2.printStackTrace();
		}
		// creating the layout from xml
		super.onCreate(savedInstanceState);

		getIntent().getExtras();

		// A language value of 1 selects Arabic. Any other value falls back to English.
		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(this, "ar");
		} else {
			Util.setLocale(this, "en");
		}
		// checks weather the activity is used in phone or tablet
		if (savedInstanceState != null) {
			if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof MessageListingFragment) {
				msgListFrag = (MessageListingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			}
		} else if (!Util.isTablet(MessageListingActivity.this)) {

			// initializing the messaging linear listing fragment(Intermediate screen
			// only for phones)
			msgListFrag = new MessageListingFragment();
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, msgListFrag).commit();
		} else {

			// initializing the messaging fragment for tablets
			msgTabFrag = new MessageTabletFragment();
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, msgTabFrag).commit();

		}
		setActionTitleCenterAligned();
	}

	@Override
	public void onBackPressed() {

		// The hardware back button does the same as the action-bar back icon and finishes this
		// screen.
		onBackIconPressed();

	}

	@Override
	public void onBackIconPressed() {

		this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// On restart only the phone list is refreshed. msgListFrag is assigned only on phones, so
		// on tablets nothing is reloaded here.
		if (!Util.isTablet(MessageListingActivity.this)) {
			if (msgListFrag != null) {
				msgListFrag.refreshList();
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// This item is marked as selected on every resume, so returning from another account
		// screen marks it again.
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 109;

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		// Returning false means this screen never shows an options menu.
		return false;
	}

	public void showNoMessageView() {
	}

}
