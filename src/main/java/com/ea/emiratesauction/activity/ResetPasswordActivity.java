/*
 * Hosts the reset-password screen with the action bar hidden. The locale is Arabic when
 * Consts.CURRENTLANGUAGE is 1 and English otherwise. The fragment is kept in a field so permission
 * results can be forwarded to it.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ResetPasswordFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class ResetPasswordActivity extends BaseSlidingACBActivity {

	private ResetPasswordFragment resetPasswordFragment;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        hideActionBar = true;

		super.onCreate(savedInstanceState);

		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(getApplicationContext(), "ar");
		} else {
			Util.setLocale(getApplicationContext(), "en");
		}

		
		
		// After recreation the fragment restored in the content frame is reused if it is a
		// ResetPasswordFragment. Otherwise, including on first launch, a new one is created with
		// the intent extras and added, so the field is set on both paths.
		if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ResetPasswordFragment) {
			resetPasswordFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		} else {
			resetPasswordFragment = new ResetPasswordFragment();
			

			Bundle args = getIntent().getExtras();

			resetPasswordFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, resetPasswordFragment)
					.commit();
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;

	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(resetPasswordFragment!=null){
            resetPasswordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
