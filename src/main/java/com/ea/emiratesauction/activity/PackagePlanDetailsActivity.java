/*
 * Shows one package plan. onCreate reads the plan from the intent extras and adds a details
 * fragment with those extras, and onResume titles the action bar with the plan's name.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.PackagePlansDetailsFragment;
import com.ea.emiratesauction.modal.Plan;

/**
 * This activity shows the details of a package plan inside a
 * {@link PackagePlansDetailsFragment} container
 */

public class PackagePlanDetailsActivity extends BaseSlidingACBActivity {

	private PackagePlansDetailsFragment packagePlansDetailsFragment;
	Plan plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		
		// The plan stays null when there are no extras or no plan entry, and onResume then leaves
		// the title unchanged.
		if(bundle!=null&&bundle.containsKey("plan"))
			plan=(Plan)bundle.getSerializable("plan");

		// Added only on a fresh start, since after recreation the fragment manager brings back the
		// fragment already added instead of creating a duplicate.
		if (savedInstanceState == null) {
			packagePlansDetailsFragment = new PackagePlansDetailsFragment();
			packagePlansDetailsFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, packagePlansDetailsFragment).commit();
		}

	}

	

	@Override
	protected void onResume() {
			super.onResume();
			
			if(plan!=null)
			setActionBarTitle(plan.getName(), false);
		
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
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
