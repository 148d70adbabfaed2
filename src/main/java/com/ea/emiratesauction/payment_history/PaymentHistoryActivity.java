/*
 * Hosts the payment history screen: on first creation it adds a PaymentHistoryTabsFragment into
 * fragment_content, and on each resume it sets the action bar title from the phrase table.
 */
package com.ea.emiratesauction.payment_history;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class PaymentHistoryActivity extends BaseSlidingACBActivity {

    PaymentHistoryTabsFragment paymentHistoryTabsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start; after recreation the fragment manager restores the earlier tabs
        // fragment, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            paymentHistoryTabsFragment = new PaymentHistoryTabsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, paymentHistoryTabsFragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblPaymentHistory"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
