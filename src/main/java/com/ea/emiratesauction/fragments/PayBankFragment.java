/*
 * Shows the bank details for paying a deposit by bank transfer. From this screen the user can have
 * those details sent by SMS or email, open a page of branch and ATM locations, or go on to upload
 * a receipt. onCreateView fills the labels from the phrases lookup, using separate label and value
 * views on phones and one HTML line per item on tablets. onClick sends "account/sendbankdetails"
 * and stores the chosen channel in mode. onAPIResponse reads mode back to decide which once-only
 * flag to set and which success toast to show.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.UploadReceiptActivity;
import com.ea.emiratesauction.activity.WebViewActivity;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;

public class PayBankFragment extends BaseFragment implements OnClickListener {


    private GoogleMap mMap;
    /**
     * Holds "sms" or "email". It is written in onClick just before the request and read in
     * onAPIResponse to tell the two replies apart, since both use the same endpoint.
     */
    private String mode;
    /**
     * Each flag is set only when a successful reply for its channel arrives, not when the tap
     * happens. Once a flag is true, tapping that channel shows an "already sent" toast instead of
     * sending again. The flags live on this fragment instance.
     */
    private boolean isSMSSentOnce, isEmailSentOnce;
    private UploadReceiptFragment frag;
    private ContactUsVO contactsVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own XML layout params are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_depositpaybank, null);
        View smslayout = mView.findViewById(R.id.paybank_sms_layout);
        View emaillayout = mView.findViewById(R.id.paybank_email_layout);
        // On phones each item has a label view and a value view, filled separately. The tablet
        // branch below writes label and value into the single label view instead.
        if (!Util.isTablet(mView.getContext())) {
            ((TextView) mView.findViewById(R.id.paybank_deposit)).setText(phrases.getPhrase("lblDepositthemoneyEA"));
            ((TextView) mView.findViewById(R.id.paybank_accname_lbl)).setText(phrases.getPhrase("lblAccountName"));
            ((TextView) mView.findViewById(R.id.paybank_accname_txt)).setText(phrases.getPhrase("lblEmiratesAuction"));
            ((TextView) mView.findViewById(R.id.paybank_bnkname_lbl)).setText(phrases.getPhrase("lblBankName"));
            ((TextView) mView.findViewById(R.id.paybank_bnkname_txt)).setText(phrases.getPhrase("lblEmiratesIslamic"));
            ((TextView) mView.findViewById(R.id.paybank_iban_lbl)).setText(phrases.getPhrase("lblIBAN"));
            ((TextView) mView.findViewById(R.id.paybank_iban_txt)).setText(phrases
                    .getPhrase("lblIBANNumber"));
            ((TextView) mView.findViewById(R.id.refundClause)).setText(phrases
                    .getPhrase("lblRefundClause"));
            if(Consts.CURRENTLANGUAGE == 1)
                ((TextView) mView.findViewById(R.id.paybank_iban_txt)).setGravity(Gravity.RIGHT);
            ((Button) mView.findViewById(R.id.paybank_branchatm)).setText(phrases
                    .getPhrase("btnBranchesATMLocations"));
            ((TextView) smslayout.findViewById(R.id.paybank_lbl1)).setText(phrases
                    .getPhrase("lblSendthrough"));
            ((TextView) emaillayout.findViewById(R.id.paybank_lbl1)).setText(phrases
                    .getPhrase("lblSendthrough"));
            ((Button) mView.findViewById(R.id.paybank_upload)).setText(phrases
                    .getPhrase("btnUploadreceipt"));


        } else {

            // The font tag is left open, so Html.fromHtml colours everything after it. For
            // example, "Bank Name: <font ...>X" renders "Bank Name:" plainly and "X" in the given
            // colour.
            String accname = phrases.getPhrase("lblAccountName") + ": <font color=\"#E51937\">" + (phrases
                    .getPhrase("lblEmiratesAuction"));
            String bnkname = phrases.getPhrase("lblBankName") + ": <font color=\"#E51937\">" + (phrases
                    .getPhrase("lblEmiratesIslamic"));
            String iban = phrases.getPhrase("lblIBAN") + ": <font color=\"#E51937\">" + (phrases
                    .getPhrase("lblIBANNumber"));

            ((TextView) mView.findViewById(R.id.paybank_accname_lbl)).setText(Html.fromHtml(accname));
            ((TextView) mView.findViewById(R.id.paybank_bnkname_lbl)).setText(Html.fromHtml(bnkname));
            ((TextView) mView.findViewById(R.id.paybank_iban_lbl)).setText(Html.fromHtml(iban));
            ((Button) mView.findViewById(R.id.paybank_branchatm)).setText(phrases
                    .getPhrase("btnATMBranchLocations"));
            ((Button) mView.findViewById(R.id.paybank_upload)).setText(phrases
                    .getPhrase("lblAcceptDetailsanduploadreceipt"));

        }
        ((TextView) smslayout.findViewById(R.id.paybank_lbl2)).setText(phrases
                .getPhrase("btnSMS"));
        ((TextView) emaillayout.findViewById(R.id.paybank_lbl2)).setText(phrases
                .getPhrase("btnEmail"));
        // The SMS and email rows are the containers themselves, so a tap anywhere on a row counts.
        // All four controls route to onClick, which switches on the view id.
        emaillayout.setOnClickListener(this);
        smslayout.setOnClickListener(this);
        mView.findViewById(R.id.paybank_branchatm).setOnClickListener(this);
        mView.findViewById(R.id.paybank_upload).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Params are built and filled with the user data on every tap, but only the SMS and email
        // cases send them.
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);
        switch (v.getId()) {
            case R.id.paybank_branchatm:
                // The locations page URL comes from the phrases lookup and is handed to
                // WebViewActivity as the "data" extra.
                String url = phrases.getPhrase("urlEABankATMLocations");
                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("data", url);
                startActivity(webViewIntent);
                break;
            case R.id.paybank_sms_layout:
                if (!isSMSSentOnce) {
                    mode = "sms";
                    // The progress dialog opened here is dismissed in onAPIResponse.
                    showProgressDialog("");
                    params.put("mode", "sms");
                    placeRequest("account/sendbankdetails", BaseVO.class, params, false);
                } else {
                    showToast(phrases.getPhrase("msgSMSAlreadySent"));
                }
                break;
            case R.id.paybank_email_layout:
                if (!isEmailSentOnce) {
                    mode = "email";
                    showProgressDialog("");
                    params.put("mode", "email");
                    placeRequest("account/sendbankdetails", BaseVO.class, params, false);
                } else {
                    showToast(phrases.getPhrase("msgEmailAlreadySent"));
                }
                break;
            case R.id.paybank_upload:
                // Phones open UploadReceiptActivity as a separate screen. Tablets push
                // UploadReceiptFragment through showNextScreen. Both pass this fragment's
                // arguments on unchanged.
                if (!Util.isTablet(getActivity())) {
                    Intent intent = new Intent(getActivity(), UploadReceiptActivity.class);
                    intent.putExtras(getArguments());
                    startActivity(intent);
                } else {
                    frag = new UploadReceiptFragment();
                    frag.setArguments(getArguments());
                    showNextScreen(frag);
                }
                break;

        }
    }

    @Override
    public void onAPIResponse(Object response, String endPoint) {
        super.onAPIResponse(response, endPoint);
        // The dialog is dismissed for every endpoint, but only the bank-details reply changes
        // state.
        dismissProgressDialog();
        if (endPoint.equals("account/sendbankdetails")) {
            // Any mode other than "sms" is handled as email.
            if (mode.equals("sms")) {
                isSMSSentOnce = true;
                // The toast goes through the host activity, cast to BaseSlidingACBActivity on
                // phones and to BaseActivity on tablets.
                if (!Util.isTablet(getActivity())) {
                    ((BaseSlidingACBActivity) getActivity()).showToast(phrases.getPhrase("lblBankSMSSuccess"));
                } else {
                    ((BaseActivity) getActivity()).showToast(phrases.getPhrase("lblBankSMSSuccess"));
                }
            } else {
                isEmailSentOnce = true;
                if (!Util.isTablet(getActivity())) {
                    ((BaseSlidingACBActivity) getActivity()).showToast(phrases.getPhrase("lblBankEmailSuccess"));
                } else {
                    ((BaseActivity) getActivity()).showToast(phrases.getPhrase("lblBankEmailSuccess"));
                }
            }
        }
    }


    /**
     * On every resume the title is set again, using a different phrase key and host class for
     * phones and tablets. A screen-view event is also sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblBankDeposit"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases.getPhrase("lblPaydepositbyBankDeposit"));
        }
        sendGAViewScreen(phrases.getPhrase("lblBankDeposit", 0));
    }
}
