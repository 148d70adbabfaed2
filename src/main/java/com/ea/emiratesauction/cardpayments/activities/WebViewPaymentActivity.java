/*
 * Frames the card payment page: it puts the payment fragment in the content frame, sets the bar
 * title from the phrase list, and closes the screen from the back icon. It shows no options menu.
 */
package com.ea.emiratesauction.cardpayments.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.cardpayments.fragments.WebViewPaymentFragment;

/**
 * Hosts WebViewPaymentFragment, the card issuer's 3-D Secure page (extras LoadUrl, PaReq,
 * TermUrl, MD). The fragment sets the result and finishes once the page reports the outcome.
 */
public class WebViewPaymentActivity extends BaseSlidingACBActivity {

    WebViewPaymentFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // After recreation the fragment is looked up in the content frame; only when none is found
        // is a new one built from the intent extras.
        if (savedInstanceState != null) {
            fragment = (WebViewPaymentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
        if (fragment == null) {
            fragment = new WebViewPaymentFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, so it is shown again after returning to the screen.
        setActionBarTitle(phrases.getPhrase("lblPayment"));
    }

    @Override
    public void onBackIconPressed() {
        // The back icon only finishes; no result is set here, so unless one was set earlier the
        // caller gets the default canceled result.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
