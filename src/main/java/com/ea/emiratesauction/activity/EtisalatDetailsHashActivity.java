/*
 * Hosts an EtisalatDetailsHashFragment and hands it the intent extras as its arguments. Before
 * that, it locks tablets to landscape and sets the app locale from the current language.
 */
package com.ea.emiratesauction.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.EtisalatDetailsHashFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class EtisalatDetailsHashActivity extends BaseSlidingACBActivity {
    private EtisalatDetailsHashFragment etisalatDetailsHashFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only tablets are forced into landscape, and the request is made before super.onCreate.
        // Phones keep their default orientation.
        if (Util.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // Language code 1 selects Arabic, and any other value falls back to English. The locale is
        // applied to the application context.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this.getApplicationContext(), "ar");
        } else {
            Util.setLocale(this.getApplicationContext(), "en");
        }
        // Skipped on recreation, where the restored fragment is reused instead of a second one
        // being added.
        if (savedInstanceState == null) {
            etisalatDetailsHashFragment = new EtisalatDetailsHashFragment();

            Bundle bundle = getIntent().getExtras();

            etisalatDetailsHashFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, etisalatDetailsHashFragment).commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu hidden.
        return false;
    }


}
