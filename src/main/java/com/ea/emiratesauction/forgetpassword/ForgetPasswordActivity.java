/*
 * Hosts ForgetPasswordFragment, passing it this activity's intent extras as arguments. The title
 * is set on every resume. When an activity started from here returns RESULT_OK, this activity
 * passes RESULT_OK to its caller and closes.
 */
package com.ea.emiratesauction.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class ForgetPasswordActivity extends BaseSlidingACBActivity {
	
	private ForgetPasswordFragment forgetPasswordFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isACBHomeBackEnabled = true;
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on first creation.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			forgetPasswordFragment = new ForgetPasswordFragment();
			forgetPasswordFragment.setArguments(bundle);
	        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, forgetPasswordFragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setActionBarTitle(phrases.getPhrase("lblForgetPassword"));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subactivities_menu, menu);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
