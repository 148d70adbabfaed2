/*
 * Hosts a web view fragment titled with the payment phrase, and after recreation recovers the
 * existing fragment instead of adding another.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.WebViewFragment;

public class WebViewActivity extends BaseSlidingACBActivity implements View.OnClickListener {

    WebViewFragment webViewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The cast assumes the restored container holds a WebViewFragment; if the container
            // has no fragment, the field becomes null.
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            return;
        }
        webViewFragment = new WebViewFragment();
        Bundle bundle = getIntent().getExtras();
        webViewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, webViewFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after the user returns from another screen.
        setActionBarTitle(phrases.getPhrase("lblPayment"));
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
