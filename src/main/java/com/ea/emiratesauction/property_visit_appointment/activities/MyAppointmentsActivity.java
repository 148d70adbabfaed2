/*
 * Hosts MyAppointmentsFragment in the fragment_content container, hands the launching intent's
 * extras to it as arguments, and asks it first whether it wants to handle a back press before the
 * default back behaviour runs.
 */
package com.ea.emiratesauction.property_visit_appointment.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.property_visit_appointment.fragments.MyAppointmentsFragment;

public class MyAppointmentsActivity extends BaseSlidingACBActivity {

	private MyAppointmentsFragment fragment;
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ea.emiratesauction.activity.BaseSlidingACBActivity#onCreate(android
	 * .os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use of this flag during the base class's setup already
		// sees it.
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so the existing
		// instance is reused; adding a new one here would stack a second copy in the container.
		if (savedInstanceState != null && fm.findFragmentById(R.id.fragment_content) instanceof MyAppointmentsFragment) {
			fragment = (MyAppointmentsFragment) fm.findFragmentById(R.id.fragment_content);
		} else {
			fragment = new MyAppointmentsFragment();
			Bundle bundle = getIntent().getExtras();
			fragment.setArguments(bundle);
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_content, fragment).commit();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblMyAppointments"));
	}
	
	@Override
	public void onBackPressed() {
		// The fragment consumes back only by returning true; MyAppointmentsFragment always returns
		// false, so back always reaches the activity's default handling.
		if (!fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means this screen shows no options menu.
		return false;
	}
}
