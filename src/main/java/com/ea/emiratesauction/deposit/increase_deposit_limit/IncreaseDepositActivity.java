package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * First screen of the add-deposit flow: hosts IncreaseDepositFragment (choose the auction type)
 * and passes on its intent extras, e.g. DEPOSIT_INFO.
 */
public class IncreaseDepositActivity extends BaseSlidingACBActivity {

    /**
     * The deposit a payment goes to; the value is the server's deposit type (auctiontype).
     */
    public enum DepositAuctionType {
        CARS_PLATES(0),
        PROPERTIES(9);

        private final int value;

        DepositAuctionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    IncreaseDepositFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new IncreaseDepositFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblAddDeposit"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
