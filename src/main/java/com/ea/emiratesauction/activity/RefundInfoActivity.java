package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.fragments.RefundInfoFragment;

/**
 * Phone screen of one deposit's refund (TabletRefundProcessView on tablets): starts at
 * RefundInfoFragment, which moves on to the request and its confirmation. Extras: auctiontype,
 * DEPOSIT_ID, DEPOSIT_AVAILABLEAMOUNT, DEPOSIT_SECURITYAMOUNT.
 */
public class RefundInfoActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        RefundInfoFragment fragment = new RefundInfoFragment();
        fragment.setArguments(getIntent().getExtras());
        showAsRootScreen(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
