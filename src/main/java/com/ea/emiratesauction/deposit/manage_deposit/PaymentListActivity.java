package com.ea.emiratesauction.deposit.manage_deposit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts PaymentListFragment and passes on its intent extras (type: the TransactionType listed, INVOICE_ID).
 */
public class PaymentListActivity extends BaseSlidingACBActivity {

    PaymentListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new PaymentListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A checkout's payment history has its own title; every other list shows the slips title.
        setActionBarTitle(phrases.getPhrase(getIntent().getSerializableExtra("type") == TransactionType.SOP_PAYMENT_HISTORY
                ? "lblPaymentHistory" : "lblPreviousPaymentSlips"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
