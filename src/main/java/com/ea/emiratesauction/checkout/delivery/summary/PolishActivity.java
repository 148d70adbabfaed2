/*
 * Hosts a PolishFragment, handing it the launching intent's extras as its arguments, and sets the
 * action bar title to the car-polish phrase each time the activity resumes. The fragment is added
 * only on first creation, because after a recreation the fragment manager restores the existing
 * one.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class PolishActivity extends BaseSlidingACBActivity {
    int status;
    PolishFragment polishFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The status is read only when a "data" extra is present; otherwise it keeps its default
        // of 0.
        KeyServiceModel data = (KeyServiceModel) getIntent().getExtras().get("data");
        if (data != null) {
            status = data.getStatus();
        }
        polishFragment = new PolishFragment();
        polishFragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, polishFragment).commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblCarPolish"));
    }
}
