/*
 * Tablet dialog that sizes itself to its content and shows one refund step as its root, chosen by
 * the integer FRAGMENT_NAME extra. Any API error dismisses progress and closes the dialog.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.PayChequeFragment;
import com.ea.emiratesauction.fragments.PayCreditFragment;
import com.ea.emiratesauction.fragments.RefundFinalFragment;
import com.ea.emiratesauction.fragments.RefundInfoFragment;

public class TabletRefundProcessView extends BaseTabletDialogActivity {

    private int fragName;
    private BaseFragment frag = null;
    private ImageView closeImg;
    private TextView titleLotTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Wrap-content width and height let the dialog window shrink to fit the fragment shown.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key both give 0, so the flow opens on RefundInfoFragment.
        if (bundle != null)
            fragName = bundle.getInt("FRAGMENT_NAME", 0);
        else
            fragName = 0;

        setupMainLayout(fragName, bundle);
    }

    private void setupMainLayout(int key, Bundle bundle) {

        frag = null;
        // key selects the refund step to show
        switch (key) {

            case 0:
                frag = new RefundInfoFragment();
                break;
            case 1:
                frag = new PayChequeFragment();
                break;
            case 3:
                frag = new PayCreditFragment();
                break;
            case 6:
                frag = new RefundFinalFragment();
                break;
        }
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

}
