/*
 * Shows the nationality form: on first creation it adds a NationalityFragment that receives the
 * launching intent's extras as its arguments. On each resume it sets the action bar title from the
 * phrase store, and it shows no options menu.
 */
package com.ea.emiratesauction.document.mydocuments.nationality;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class NationalityActivity extends BaseSlidingACBActivity {

    NationalityFragment nationalityFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            nationalityFragment = new NationalityFragment();
            nationalityFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, nationalityFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("btnMyDocuments"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
