/*
 * Hosts MyPersonalInfoEditFragment in R.id.fragment_content and passes it the launching intent's
 * extras as its arguments. The action bar title is set from a phrase each time the screen resumes.
 */
package com.ea.emiratesauction.editinfo;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class MyPersonalInfoEditActivity extends BaseSlidingACBActivity {


    private MyPersonalInfoEditFragment myPersonalInfoEditFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Assigned before super.onCreate, so the flag already holds true while the base class's
        // onCreate runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        myPersonalInfoEditFragment = new MyPersonalInfoEditFragment();
        myPersonalInfoEditFragment.setArguments(data);
        // On recreation the fragment manager restores the fragment it added earlier, so adding
        // again here would stack a second copy; the instance built above then stays unattached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, myPersonalInfoEditFragment).commit();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblForgetPassword"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

}
