/*
 * Shows a RequirementsFragment that receives the intent extras. The fragment is added only on
 * first creation, because after recreation the fragment manager restores it. The back icon
 * finishes the activity, and no options menu is shown.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.RequirementsFragment;

public class RequirementsActivity extends BaseSlidingACBActivity {

	private RequirementsFragment requirementFragment;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;

		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			requirementFragment = new RequirementsFragment();

			Bundle args = getIntent().getExtras();

			requirementFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, requirementFragment)
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return false;

	}
	

	@Override
	public void onBackIconPressed() {
		finish();
	}

}
