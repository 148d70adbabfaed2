/*
 * Hosts a RefundRequestFragment in fragment_content and passes the launching intent's extras as
 * its arguments, so DEPOSIT_TYPE and type reach it. When the activity is recreated, it reuses the
 * fragment the FragmentManager restored instead of adding a second one. The title is set on resume
 * only for bank transfer deposits, and back presses go to the fragment first.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.deposit.DepositType;

public class RefundRequestsActivity extends BaseSlidingACBActivity {

    RefundRequestFragment fragment;
    DepositType depositType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // The container is looked up only when saved state exists; a fresh start always creates a
        // new fragment.
        fragment = savedInstanceState == null ? null
                : (RefundRequestFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new RefundRequestFragment();
        }
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null && getIntent().hasExtra("DEPOSIT_TYPE")) {
            // Kept here only to choose the action bar title in onResume.
            depositType = (DepositType) getIntent().getSerializableExtra("DEPOSIT_TYPE");
        }

        // Adding only when nothing was restored keeps a single fragment in the container.
        if (!restored) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (depositType == DepositType.Bank_Transfer_Deposit) {
            setActionBarTitle(phrases.getPhrase("lblBankSumittedRefundReq"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity handles the back press only when the fragment reports that it did not.
        if (!fragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
}
