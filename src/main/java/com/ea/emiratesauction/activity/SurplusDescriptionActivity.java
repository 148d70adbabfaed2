/*
 * Hosts DescriptionFragment with the launch intent's extras as its arguments, shows the
 * subactivities menu, titles the screen with the details phrase on each resume, and closes on the
 * toolbar back icon.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.DescriptionFragment;

public class SurplusDescriptionActivity extends BaseSlidingACBActivity {

    private DescriptionFragment filterOptionsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        // The fragment is built and added only on a first start; after recreation the restored
        // fragment is kept, so the field stays null.
        if (savedInstanceState == null) {
            filterOptionsFragment = new DescriptionFragment();
            Bundle bundle = getIntent().getExtras();
            filterOptionsFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, filterOptionsFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.subactivities_menu, menu);
        // Returning true makes the menu inflated from subactivities_menu visible.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("btnDetails"));

    }

    @Override
    public void onBackIconPressed() {
        finish();
    }
}
