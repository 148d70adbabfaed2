/*
 * Opens the refund screen: the launch extras become the arguments of a new RefundFragment, shown
 * as the root screen.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.fragments.RefundFragment;

/**
 * Older deposit refund screen: hosts RefundFragment, the deposits that can be refunded.
 */
public class RefundActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        RefundFragment fragment = new RefundFragment();
        fragment.setArguments(getIntent().getExtras());
        showAsRootScreen(fragment);
    }

    @Override
    public void onBackIconPressed() {
        // The back icon just finishes the screen.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }
}
