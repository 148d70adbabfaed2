/*
 * Hosts ChequeInstructionFragment in fragment_content and hands it the launching intent's extras
 * as its arguments. It reads the deposit auction type and payment method extras into fields, sets
 * the action bar title on resume, and passes back presses to the fragment first.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.deposit.PaymentMethod;

public class ChequeInstructionActivity extends BaseSlidingACBActivity {

    ChequeInstructionFragment fragment;
    PaymentMethod selectedPaymentMethod;
    IncreaseDepositActivity.DepositAuctionType depositAuctionType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate runs, so the value is already set during the base setup.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // After recreation, the fragment restored into fragment_content is reused instead of
        // building a new one.
        if (savedInstanceState != null) {
            fragment = (ChequeInstructionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
        if (fragment == null) {
            fragment = new ChequeInstructionFragment();
        }
        Bundle bundle = this.getIntent().getExtras();

        // Each extra is read only if present; otherwise the field stays null.
        if(getIntent()!= null && getIntent().hasExtra("DEPOSIT_AUCTION_TYPE")){
            depositAuctionType = (IncreaseDepositActivity.DepositAuctionType) getIntent().getSerializableExtra("DEPOSIT_AUCTION_TYPE");
        }

        if(getIntent()!= null && getIntent().hasExtra("SELECTED_PAYMENT_METHOD")){
            selectedPaymentMethod = (PaymentMethod) getIntent().getSerializableExtra("SELECTED_PAYMENT_METHOD");
        }
        // The isAdded check keeps a restored fragment from being added a second time; it is given
        // the full extras bundle, which may be null.
        if (!fragment.isAdded()) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored on return from another screen.
        setActionBarTitle(phrases.getPhrase("lblAddDeposit"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the fragment returns false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }
}
