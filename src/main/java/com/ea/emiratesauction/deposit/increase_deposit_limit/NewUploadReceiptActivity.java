/*
 * Shows the receipt-upload fragment under the upload-receipt title, with Back in the action bar
 * and no options menu.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts NewUploadReceiptFragment and passes on its intent extras (DEPOSIT_AUCTION_TYPE, and
 * INVOICE_ID when the receipt pays a checkout).
 */
public class NewUploadReceiptActivity extends BaseSlidingACBActivity {

    NewUploadReceiptFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // First launch only; on a restore the fragment manager re-adds the earlier fragment, so
        // adding here as well would put two copies in the frame.
        if (savedInstanceState == null) {
            fragment = new NewUploadReceiptFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume so the title is put back each time the screen returns to the front.
        setActionBarTitle(phrases.getPhrase("lbluploadreceipt"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
