package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.OptionsFragment;

/**
 * This activity is used for sorting and filtering of vehicles. we will get the
 * type of the filter and covering the work process with {@link OptionsFragment}
 * container
 */

public class OptionsActivity extends BaseSlidingACBActivity {

	private OptionsFragment filterOptionsFragment;
	String tag="";
	private int lotNo;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.isACBHomeBackEnabled = true;

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		
		// If the extras are missing, the exception is caught, tag stays empty and lotNo stays 0.
		try {
			 tag =bundle.getString("tag");
			 lotNo =bundle.getInt("LOT_NUMBER");
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}

		if (savedInstanceState == null) {
			// initializing the SORT/FILTER activity layout fragment
			filterOptionsFragment = new OptionsFragment();
			filterOptionsFragment.setArguments(bundle);
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, filterOptionsFragment).commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// The extras must be non-null here. When FILTER_KEY is present the filter title is used;
		// otherwise the title shows the lot number, such as lblLotHash followed by 12. The
		// analytics screen name is the phrase plus "/" plus tag.
		if (getIntent().getExtras().get("FILTER_KEY") != null) {

			setActionBarTitle(phrases.getPhrase("btnFilterby"));
			sendGAViewScreen(phrases.getPhrase("btnFilterby", 0)+"/"+tag);
		} else {
			setActionBarTitle(phrases.getPhrase("btnOptions")+" ("+phrases.getPhrase("lblLotHash")+lotNo+")");
			sendGAViewScreen(phrases.getPhrase("btnOptions", 0)+"/"+tag);
		}

	}

	@Override
	public void onBackIconPressed() {
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		return false;
	}

}
