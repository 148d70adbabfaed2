/*
 * Shows the plan details fragment with the launching intent's extras and keeps the Plan under the
 * plan key to title the action bar. Each resume uses the plan's English name when CURRENTLANGUAGE
 * is 0 and its Arabic name otherwise, falling back to the lblPackageDetails phrase when there is
 * no plan or that name is null.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.PlanDetailsWebViewFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;

public class PlanDetailsWebViewActivity extends BaseSlidingACBActivity {
	private PlanDetailsWebViewFragment fragment;
	private Plan plan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		fragment = new PlanDetailsWebViewFragment();

		Bundle extras = getIntent().getExtras();
		// Read on every creation, recreation included, so the plan title is available even though
		// the fragment is added only once.
		plan = (Plan) extras.get("plan");

		fragment.setArguments(extras);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String actionTitle = null;
		if (plan != null)
			actionTitle = Consts.CURRENTLANGUAGE == 0 ? plan.getNameEn() : plan.getNameAr();
		if (actionTitle != null) {
			setActionBarTitle(actionTitle);
		} else {
			setActionBarTitle(phrases.getPhrase("lblPackageDetails"));
		}
		sendGAViewScreen(phrases.getPhrase("lblPackageDetails", 0));
	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
