/*
 * Shows the upload confirmation screen and passes its launch extras to the fragment as arguments.
 * The fragment is added only on first creation, since the fragment manager restores it after a
 * recreation. The screen has no options menu, and its title is set again on each resume.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class UploadSuccessActivity extends BaseSlidingACBActivity {

    UploadSuccessFragment uploadSuccessFragment;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        uploadSuccessFragment = new UploadSuccessFragment();
        uploadSuccessFragment.setArguments(bundle);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, uploadSuccessFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblUploadDocument"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }



}
