package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.PayAlAnsariFragment;
import com.ea.emiratesauction.fragments.PayBankFragment;
import com.ea.emiratesauction.fragments.PayChequeFragment;
import com.ea.emiratesauction.fragments.PayCreditFragment;
import com.ea.emiratesauction.fragments.UploadReceiptFragment;

/**
 * Phone screen of the older deposit payment (TabletDepositPaymentView on tablets): FRAGMENT_NAME
 * picks the way to pay, and the extras go to that fragment.
 */
public class DepositPaymentActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        BaseFragment frag = null;
        // 1 cheque, 2 bank, 3 card, 5 upload receipt, 7 exchange house; a missing key is 1.
        switch (bundle != null ? bundle.getInt("FRAGMENT_NAME", 1) : 1) {
            case 1:
                frag = new PayChequeFragment();
                break;
            case 2:
                frag = new PayBankFragment();
                break;
            case 3:
                frag = new PayCreditFragment();
                break;
            case 5:
                frag = new UploadReceiptFragment();
                break;
            case 7:
                frag = new PayAlAnsariFragment();
                break;
        }
        if (frag != null) {
            frag.setArguments(bundle);
            showAsRootScreen(frag);
        }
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
