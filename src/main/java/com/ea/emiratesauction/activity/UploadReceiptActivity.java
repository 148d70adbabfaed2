package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.fragments.UploadReceiptFragment;

/**
 * Phone screen of the older receipt upload: hosts UploadReceiptFragment with the intent extras
 * (AUCTION_TYPE, AUCTION_NODE, DEPOSIT_TYPE, tag).
 */
public class UploadReceiptActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        UploadReceiptFragment fragment = new UploadReceiptFragment();
        fragment.setArguments(getIntent().getExtras());
        showAsRootScreen(fragment);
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
