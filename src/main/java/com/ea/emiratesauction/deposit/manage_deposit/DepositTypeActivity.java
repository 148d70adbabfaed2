/*
 * Host activity for one deposit type. It adds a DepositTypeFragment to R.id.fragment_content with
 * the launching intent's extras as arguments, and sets the action bar title from DEPOSIT_TYPE and
 * type. It also forwards back presses to the fragment and turns results for request code 101 into
 * success or error alerts on that same fragment.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.deposit.DepositType;

public class DepositTypeActivity extends BaseSlidingACBActivity {

    DepositTypeFragment fragment;
    DepositType depositType;
    int auctionType;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // On a fresh start a new fragment is created; after recreation the restored one is looked
        // up, so fragment always refers to the instance on screen.
        fragment = savedInstanceState == null ? new DepositTypeFragment()
                : (DepositTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);

        Bundle bundle = getIntent().getExtras();


        if (getIntent() != null && getIntent().hasExtra("DEPOSIT_TYPE")) {
            depositType = (DepositType) getIntent().getSerializableExtra("DEPOSIT_TYPE");
        }

        if (getIntent() != null && getIntent().hasExtra("type")) {
            // A missing extra leaves auctionType at 0, which is not 9, so the cheque title falls
            // back to lblCheques.
            auctionType = getIntent().getIntExtra("type", 0);
        }

        // The fragment is added only on a fresh start. On recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null depositType, when the extra was absent, matches no branch and leaves the title
        // unchanged.
        if (depositType == DepositType.Debit_Credit_Card) {
            setActionBarTitle(phrases.getPhrase("lblDebitOrCreditCard"));
        } else if (depositType == DepositType.Bank_Transfer_Deposit) {
            setActionBarTitle(phrases.getPhrase("lblBankTransferOrDeposit"));
        } else if (depositType == DepositType.Cheques) {
            setActionBarTitle(phrases.getPhrase(auctionType == 9 ? "lblManagerCheque" : "lblCheques"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 101, RESULT_OK shows the submission message and a cancel that carries
        // data passes it to the error alert. A cancel without data does nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.showSuccessAlert("lblRefundReqSubmissionMsg");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    fragment.showErrorAlert(data, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity only performs its own back when the
        // fragment returns false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
