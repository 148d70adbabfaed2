/*
 * Hosts the vehicle specification screen. On first creation it reads the launching intent's extras
 * and places one of two specification fragments into the content container, choosing by the
 * "isFromCar" flag. The whole extras bundle becomes the fragment's arguments. It also inflates a
 * shared sub-screen menu, and the back icon simply finishes the activity.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.VehicleSpecificationFragment;
import com.ea.emiratesauction.fragments.VehicleSpecificationFragmentNew;

/**
 * Class used for showing vehicle specifications.
 * Here we are displaying appropriate Fragment based on the isFromCar value
 */
public class VehiclesSpecicationsActivity extends BaseSlidingACBActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        isACBHomeBackEnabled=true;
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Skipped on recreation because the fragment manager restores the earlier fragment itself,
        // so adding again would stack a duplicate.
        if(extras!=null && savedInstanceState==null) {
            Fragment fragment = null;
            if (extras.getBoolean("isFromCar", false)) {
                fragment = new VehicleSpecificationFragmentNew();
            } else {
                fragment = new VehicleSpecificationFragment();
            }
            // The fragment receives every extra the activity was launched with, not only the flag.
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
            extras.getInt("LOT_NUMBER");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subactivities_menu, menu);
        return true;
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }
}
