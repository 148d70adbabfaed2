/*
 * A confirmation dialog that shows the checkout information text with confirm and back buttons and
 * passes each choice to the host activity. onCreateView inflates the layout into the inherited
 * mView, narrows it on tablets, and registers the dialog as click listener. onClick first lets the
 * base dialog handle the click. The host must be a TabletDetailsView on tablets and a
 * DetailsViewActivity otherwise, because the activity is cast according to that test.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

/**
 * Payment confirmation dialog (DialogFragment)
 * <ul>
 * <li> Shows an information message; once the user confirms, a buy-now request is made
 * </li>
 * </ul>
 */
public class BuyNowDialog extends IQBaseDialog implements View.OnClickListener {

    public final static String TAG = BuyNowDialog.class.getSimpleName();

    private TextView alertInfoMsg;
    private Button checkout_btn, backtolist_btn;
    private RelativeLayout dialogRelativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent, title-less window, so only the inflated layout is visible.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhrasesManager phraseManager = PhrasesManager.getInstance();
        mView = inflater.inflate(R.layout.dialog_payment_confirmation, container);

        // Runs right after inflation, because resizeDialogForTablet looks up its layout inside
        // mView.
        if (Util.isTablet(getActivity())) {
            resizeDialogForTablet();
        }
        alertInfoMsg = mView.findViewById(R.id.alertInfoMsg);
        alertInfoMsg.setText(phraseManager.getPhrase("checkOutInfo"));

        checkout_btn = (Button) mView.findViewById(R.id.checkout_btn);
        checkout_btn.setText(phraseManager.getPhrase("btnConfirmBook"));

        backtolist_btn = (Button) mView.findViewById(R.id.backtolist_btn);
        backtolist_btn.setText(phraseManager.getPhrase("btnBackToList"));

        // The outer area is clickable, so a tap outside the card dismisses the dialog.
        RelativeLayout baseDialogOuterView = (RelativeLayout) mView.findViewById(R.id.basedialog_outerview);
        baseDialogOuterView.setOnClickListener(this);

        checkout_btn.setOnClickListener(this);
        backtolist_btn.setOnClickListener(this);

        return mView;
    }

    /**
     * Fixes the card at 450dp wide and centered. The dp value is scaled by density and rounded by
     * adding 0.5 before truncation: density 2.0 gives 900.5, stored as 900 pixels. The height
     * wraps the content.
     */
    private void resizeDialogForTablet() {
        dialogRelativeLayout = (RelativeLayout) mView.findViewById(R.id.recover_layout);
        float scale = getContext().getResources().getDisplayMetrics().density;
        int widthInPixels = (int) (450 * scale + 0.5f);
        RelativeLayout.LayoutParams recoverLayoutParams = new RelativeLayout.LayoutParams(widthInPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recoverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogRelativeLayout.setLayoutParams(recoverLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click, before the id checks below.
        super.onClick(v);
        int id = v.getId();
        // Confirm and back forward to the host activity without dismissing here; only the
        // outer-area tap calls dismiss.
        if (id == R.id.checkout_btn) {
            if (Util.isTablet(getActivity())) {
                ((TabletDetailsView) getActivity()).requestBuyNow();
            } else {
                ((DetailsViewActivity) getActivity()).requestBuyNow();
            }
        } else if (id == R.id.backtolist_btn) {
            if (Util.isTablet(getActivity())) {
                ((TabletDetailsView) getActivity()).backToListPressed();
            } else {
                ((DetailsViewActivity) getActivity()).backToListPressed();
            }
        } else if (id == R.id.basedialog_outerview) {
            dismiss();
        }
    }
}
