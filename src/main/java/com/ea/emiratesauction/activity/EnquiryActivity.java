/*
 * Hosts an EnquiryFragment in the sliding base activity and hands it all the intent extras as its
 * arguments. The activity only adds the fragment, closes on the back icon and shows no options
 * menu.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.EnquiryFragment;
import com.ea.emiratesauction.manager.PhrasesManager;

public class EnquiryActivity extends BaseSlidingACBActivity implements View.OnClickListener {
    private EnquiryFragment enquiryFragment;
    private PhrasesManager phrases;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class sets
        // itself up.
        super.isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            enquiryFragment = new EnquiryFragment();
            Bundle bundle = getIntent().getExtras();
            enquiryFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, enquiryFragment).commit();
        }
    }


    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }


}
