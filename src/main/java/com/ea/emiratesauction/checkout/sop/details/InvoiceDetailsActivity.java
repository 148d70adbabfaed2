/*
 * Hosts InvoiceDetailsFragment, handing it every intent extra as its arguments. It also sets the
 * action bar title from the auction type through Util.getCheckoutAuctionPhrase. The fragment is
 * added into fragment_content only on a fresh start; after recreation, the fragment manager
 * restores the earlier one.
 */
package com.ea.emiratesauction.checkout.sop.details;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.util.Util;

public class InvoiceDetailsActivity extends BaseSlidingACBActivity {
    private InvoiceDetailsFragment invoiceDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoiceDetailsFragment = new InvoiceDetailsFragment();

        // Without an AUCTION_TYPE extra, the field keeps its default of 0, and that 0 is used for
        // the title.
        if (getIntent() != null && getIntent().hasExtra("AUCTION_TYPE")) {
            auctionType = getIntent().getIntExtra("AUCTION_TYPE", 0);
        }
        Bundle args = getIntent().getExtras();
        invoiceDetailsFragment.setArguments(args);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, invoiceDetailsFragment, null);
            transaction.commit();
        }
        setActionBarTitle(Util.getCheckoutAuctionPhrase(auctionType));
    }

    int auctionType;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
