/*
 * Hosts AddDeliveryFragment for adding or editing a delivery address, passes it the launch extras,
 * and sets the screen title from the updateMode extra.
 */
package com.ea.emiratesauction.purchases.delivery.add;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class AddDeliveryActivity extends BaseSlidingACBActivity {

	AddDeliveryFragment addDeliveryFragment;
	boolean updateMode;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateMode = getIntent().getBooleanExtra("updateMode", false);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it and this field stays null.
		if (savedInstanceState == null) {
			addDeliveryFragment=new AddDeliveryFragment();
			addDeliveryFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, addDeliveryFragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateMode true shows the edit title, false the add-address title.
		setActionBarTitle(phrases.getPhrase(updateMode ? "lblEditDelivery" : "lblDeliveryAddress"));
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 103;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
