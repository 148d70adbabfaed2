/*
 * Hosts the cart listing fragment and keeps the action bar title and description in step with a
 * cart count and a timer message passed in from outside. onCreate either adds a fresh listing
 * fragment or picks up the restored one. The activity closes itself when onCartDone is called or
 * when any returning activity reports RESULT_OK, whatever its request code. onResume resets the
 * title and writes 111 into a shared static in Consts.
 */
package com.ea.emiratesauction.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.modal.Consts;

public class MyCartActivity extends BaseSlidingACBActivity implements IMyCartHost {
    /**
     * Stays null after recreation when the fragment found in R.id.fragment_content is not a
     * MyCartListingFragment.
     */
    MyCartListingFragment myCartListingFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new listing fragment is added into R.id.fragment_content on first creation; on
        // recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            myCartListingFragment = new MyCartListingFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, myCartListingFragment)
                    .commit();
        } else {
            Object restored = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            if (restored instanceof MyCartListingFragment)
                myCartListingFragment = (MyCartListingFragment) restored;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblMyCart"));
        Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 111;
    }

    @Override
    public void onCartDone() {
        finish();
    }

    public void updateTimerForMyCart(String formattedMessage) {
        // The message is wrapped in parentheses, so "x" shows as "(x)".
        setActionBarDescription("(" + formattedMessage + ")");
    }

    public void updateTimerForToolbar(int count, String formattedMessage) {
        // formattedMessage must not be null; for example, count 2 with message "m" gives the
        // lblMyCart phrase followed by " (2) - m", while count 0 or an empty message gives the
        // bare phrase.
        if (count > 0 && !formattedMessage.isEmpty())
            setActionBarTitle(phrases.getPhrase("lblMyCart") + " (" + count + ") - " + formattedMessage);
        else
            setActionBarTitle(phrases.getPhrase("lblMyCart"));
    }

    public void hideTimerForMyCart() {
        setActionBarDescription("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }
}
