/*
 * Tablet dialog that shows one payment screen as its root, chosen by the integer FRAGMENT_NAME
 * extra. The locale is set from Consts.CURRENTLANGUAGE before the base setup runs. Any API error
 * dismisses progress and closes the dialog. Each resume makes the window full screen.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.PayAlAnsariFragment;
import com.ea.emiratesauction.fragments.PayBankFragment;
import com.ea.emiratesauction.fragments.PayChequeFragment;
import com.ea.emiratesauction.fragments.PayCreditFragment;
import com.ea.emiratesauction.fragments.UploadReceiptFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class TabletDepositPaymentView extends BaseTabletDialogActivity {

    private int fragName;
    private BaseFragment frag = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // set the Language internally
        if (Consts.CURRENTLANGUAGE == 0)
            Util.setLocale(this, "en");
        else
            Util.setLocale(this, "ar");

        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // A bundle without the key gives 1, the cheque screen. With no extras at all, fragName
            // stays 0, which matches no case.
            fragName = bundle.getInt("FRAGMENT_NAME", 1);
        }

        setupMainLayout(fragName, bundle);
    }

    private void setupMainLayout(int key, Bundle bundle) {

        frag = null;
        showBackButton(false);
        // key selects the payment screen to show
        switch (key) {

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

        // The whole extras bundle becomes the fragment's arguments, so payment screens read their
        // inputs from the launching intent.
        if (frag != null && bundle != null)
            frag.setArguments(bundle);

        showAsRootScreen(frag);
    }

    @Override
    public void onAPIResponse(Object response, String apiName) {
        super.onAPIResponse(response, apiName);

    }

    @Override
    public void onErrorResponse(VolleyError error, String apiName) {

        // Progress is dismissed and the dialog finished before the base class handles the error.
        dismissProgressDialog();
        finish();
        super.onErrorResponse(error, apiName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full-screen flag is applied again on every resume.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

}
