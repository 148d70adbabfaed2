/*
 * Shows vehicle specifications by adding one of two fragment types, chosen by the "isFromCar"
 * extra, and hands that fragment the intent extras.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.VehicleSpecificationFragment;
import com.ea.emiratesauction.fragments.VehicleSpecificationFragmentNew;

public class VehiclesSpecificationsActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        Fragment fragment;

        Bundle bundle = getIntent().getExtras();
        // Nothing is added when the intent has no extras or when the activity is recreated,
        // because the fragment manager then restores the earlier fragment.
        if (bundle != null && savedInstanceState == null) {
            // A missing key defaults to false and selects VehicleSpecificationFragment.
            if (bundle.getBoolean("isFromCar", false)) {
                fragment = new VehicleSpecificationFragmentNew();
            } else {
                fragment = new VehicleSpecificationFragment();
            }
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
            bundle.getInt("LOT_NUMBER");

        }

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
