/*
 * Runs a two-step deposit refund in one layout: an amount entry stage and a confirmation stage,
 * with the visibility of refund_inputlayout acting as the stage flag. The refund button first
 * advances from entry to confirmation. A second press sends account/requestrefund, and the confirm
 * id in its reply feeds account/confirmrequestrefund, whose reply opens RefundFinalFragment. The
 * edit button and the back key both return to the entry stage. refundAmount is fixed when
 * confirmation is shown and is reused by both requests and the final screen.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.TabletRefundProcessView;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RefundConfirmVO;
import com.ea.emiratesauction.util.InputFilterMinMax;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class RequestRefundFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Whole-number amount parsed on the first press; both requests send it cast back to int.
     */
    private double refundAmount;
    private EditText refundAmountTxt;
    private double securityAmount;
    private int depositID;
    private int auctionType;
    private double availableAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_requestrefund, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The caller puts the deposit as a long.
            securityAmount = bundle.getLong("DEPOSIT_SECURITYAMOUNT");
            depositID = bundle.getInt("DEPOSIT_ID");
            // Missing arguments leave this at 0.0, which also becomes the cap given to the input
            // filter below.
            availableAmount = bundle.getDouble("DEPOSIT_AVAILABLEAMOUNT");
            auctionType = bundle.getInt("auctiontype");

        }
        refundAmountTxt = (EditText) mView.findViewById(R.id.refund_amount);
        // The filter gets 1 and the available amount truncated to int, and the box is prefilled
        // with that truncated value, e.g. 2500.75 becomes 2500.
        refundAmountTxt.setFilters(new InputFilter[]{new InputFilterMinMax(1, (int) availableAmount)});
        refundAmountTxt.setText("" + (int) (availableAmount));
        refundAmountTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
            }
        });

        ((TextView) mView.findViewById(R.id.refund_currentsecurity_lbl)).setText(phrases.getPhrase("lblCurrentsecuritydeposit"));
        ((TextView) mView.findViewById(R.id.refund_available_lbl)).setText(phrases.getPhrase("lblAvailablerefund"));

        // Language 0 puts the currency phrase before the number and other languages put it after.
        // NumberFormat with the US locale groups thousands with commas, e.g. 25000.0 shows as
        // 25,000.
        if (Consts.CURRENTLANGUAGE == 0) {
            ((TextView) mView.findViewById(R.id.refund_currentsecurity_value)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(securityAmount));
            ((TextView) mView.findViewById(R.id.refund_refund_value)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(availableAmount));
        } else {
            ((TextView) mView.findViewById(R.id.refund_currentsecurity_value)).setText(NumberFormat.getNumberInstance(Locale.US).format(securityAmount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
            ((TextView) mView.findViewById(R.id.refund_refund_value)).setText(NumberFormat.getNumberInstance(Locale.US).format(availableAmount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
        }
        // Bold part of the minimum deposit text (non-Arabic only)
        SpannableStringBuilder cs = new SpannableStringBuilder(phrases.getPhrase("lblMinimumsecuritydeposit"));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        try {
            // Uses character offsets 13 to 22 of the localized phrase. If the phrase is shorter,
            // setSpan throws and the catch leaves the text unbolded.
            cs.setSpan(bold,13, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Language 1 gets the plain phrase, and every other language gets the span builder.
        if (Consts.CURRENTLANGUAGE == 1) {
            ((TextView) mView.findViewById(R.id.refund_minimum_lbl)).setText(phrases.getPhrase("lblMinimumsecuritydeposit"));
        } else {
            ((TextView) mView.findViewById(R.id.refund_minimum_lbl)).setText(cs);
        }
        ((TextView) mView.findViewById(R.id.refund_refund_lbl)).setText(phrases.getPhrase("lblRefundAmountOnly"));
        // This label exists only in some layouts, so it is filled only when found.
        if (mView.findViewById(R.id.refund_refund_inaed) != null) {
            ((TextView) mView.findViewById(R.id.refund_refund_inaed)).setText(phrases.getPhrase("lblInAED"));
        }
        ((TextView) mView.findViewById(R.id.refund_aed_lbl)).setText(phrases.getPhrase("lblAEDNewSymbol"));
        ((TextView) mView.findViewById(R.id.confirm_refund_lbl)).setText(phrases.getPhrase("lblYouhaverequestedarefundof").toUpperCase());
        // The edit button is wired only on tablets; on phones the back key returns to the entry
        // stage.
        if (Util.isTablet(getActivity())) {
            ((Button) mView.findViewById(R.id.refund_edit)).setText(phrases.getPhrase("btnEdit"));
            mView.findViewById(R.id.refund_edit).setOnClickListener(this);
        }
        ((TextView) mView.findViewById(R.id.confirm_newdeposit_lbl)).setText(phrases.getPhrase("lblNewsecuritydepositamount"));
        ((Button) mView.findViewById(R.id.refund_btn)).setText(phrases.getPhrase("btnRequestRefund").toUpperCase());
        mView.findViewById(R.id.refund_btn).setOnClickListener(this);
        // The fragment starts in the entry stage; onClick and onBackPressed read this visibility
        // to tell the stages apart.
        mView.findViewById(R.id.refund_inputlayout).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.refund_confirmlayout).setVisibility(View.GONE);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_btn:
                // First press shows the confirmation, second press sends the request
                if (mView.findViewById(R.id.refund_inputlayout).getVisibility() == View.VISIBLE) {
                    // Empty input keeps the entry stage and shows a toast; otherwise the layouts
                    // switch before the amount is parsed.
                    if (refundAmountTxt.getText().toString().length() > 0) {
                        mView.findViewById(R.id.refund_inputlayout).setVisibility(View.GONE);
                        mView.findViewById(R.id.refund_confirmlayout).setVisibility(View.VISIBLE);
                        if (mView.findViewById(R.id.confirm_newdeposit_layout) != null) {
                            mView.findViewById(R.id.confirm_newdeposit_layout).setVisibility(View.VISIBLE);
                        }
                        ((Button) mView.findViewById(R.id.refund_btn)).setText(phrases.getPhrase("lblConfirmrefund").toUpperCase());
                    } else {
                        showToast(phrases.getPhrase("msgEnterAmount"));
                        return;
                    }

                    // Reached only with non-empty text, since the empty case returned above.
                    if (refundAmountTxt.getText().toString().length() > 0) {
                        refundAmount = Integer.parseInt(refundAmountTxt.getText().toString());
                        // The new deposit shown is available minus refund, e.g. 2500 available and
                        // 1000 requested shows 1,500.
                        if (Consts.CURRENTLANGUAGE == 0) {
                            ((TextView) mView.findViewById(R.id.confirm_amount_lbl)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(refundAmount));
                            ((TextView) mView.findViewById(R.id.confirm_newdeposit_value)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(availableAmount - refundAmount));
                        } else {
                            ((TextView) mView.findViewById(R.id.confirm_amount_lbl)).setText(NumberFormat.getNumberInstance(Locale.US).format(refundAmount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
                            ((TextView) mView.findViewById(R.id.confirm_newdeposit_value)).setText(NumberFormat.getNumberInstance(Locale.US).format(availableAmount - refundAmount) + " " + phrases.getPhrase("lblAEDNewSymbol"));
                        }
                        // Phones retitle the action bar to mark the confirmation step.
                        if (!Util.isTablet(getActivity())) {
                            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblDepositRefundConfirmation"));
                        }
                    } else {
                        showToast(phrases.getPhrase("msgEnterAmount"));
                    }
                    // Returning here means the first press never sends a request.
                    return;
                } else {
                    if (refundAmountTxt.getText().toString().length() > 0) {
                        // The dialog stays up across both chained requests and is dismissed only
                        // in onAPIResponse.
                        showProgressDialog(phrases.getPhrase("lblLoading"));
                        HashMap<String, String> params = new HashMap<>();
                        // A missing DEPOSIT_ID argument reads as 0, and in that case depositid is
                        // left out of the request.
                        if (depositID > 0) {
                            params.put("depositid", "" + depositID);
                        }
                        params.put("amount", "" + (int) refundAmount);
                        params.put("auctiontype", "" + auctionType);
                        setUserData(params);
                        placeRequest("account/requestrefund", RefundConfirmVO.class, params, false);
                        return;

                    } else {
                        showToast(phrases.getPhrase("msgEnterAmount"));
                    }

                }
                break;

            case R.id.refund_edit:
                // Returns to the entry stage with the typed amount kept; refundAmount is parsed
                // again on the next advance.
                mView.findViewById(R.id.refund_inputlayout).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.refund_confirmlayout).setVisibility(View.GONE);
                ((Button) mView.findViewById(R.id.refund_btn)).setText(phrases.getPhrase("btnRequestRefund").toUpperCase());
                if (!Util.isTablet(getActivity())) {
                    ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnDepositRefund"));
                }
                return;

            case R.id.refund_continue:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the confirmation stage is showing, back restores the entry stage and its title and
        // returns true to consume the key. Otherwise the base class decides.
        if (mView.findViewById(R.id.refund_inputlayout).getVisibility() == View.GONE) {
            mView.findViewById(R.id.refund_inputlayout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.refund_confirmlayout).setVisibility(View.GONE);
            ((Button) mView.findViewById(R.id.refund_btn)).setText(phrases.getPhrase("btnRequestRefund").toUpperCase());
            if (!Util.isTablet(getActivity())) {
                ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnDepositRefund"));
            }
            return true;
        }

        return super.onBackPressed();
    }

    public void onResume() {
        super.onResume();
        // Phone hosts must be BaseSlidingACBActivity, and tablet hosts are cast to both
        // BaseTabletDialogActivity and TabletRefundProcessView.
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnDepositRefund"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases.getPhrase("btnDepositRefund"));
            ((TabletRefundProcessView) getActivity()).showBackButton(true);

        }
    }

    @Override
    public void onAPIResponse(Object response, String extra) {
        super.onAPIResponse(response, extra);
        // extra carries the endpoint name given to placeRequest, which tells the two chained
        // replies apart.
        if (extra.equals("account/requestrefund")) {
            RefundConfirmVO refundConfirmVO = (RefundConfirmVO) response;
            // On error only the progress dialog closes, and no message is shown here.
            if (!refundConfirmVO.isError()) {
                HashMap<String, String> params = new HashMap<>();

                // The confirm id from the first reply ties the second request to it, and the
                // request repeats the same amount and auction type.
                params.put("confirmid", "" + refundConfirmVO.getConfirmId());
                params.put("amount", "" + (int) refundAmount);
                params.put("auctiontype", "" + auctionType);
                setUserData(params);
                placeRequest("account/confirmrequestrefund", RefundConfirmVO.class, params, false);

            } else {
                dismissProgressDialog();
            }
        } else if (extra.equals("account/confirmrequestrefund")) {
            dismissProgressDialog();
            RefundFinalFragment refundFinalFragment = new RefundFinalFragment();
            // The incoming arguments, deposit keys included, get the refund amount added under
            // "Amount" and are handed on to the final screen.
            Bundle ba = getArguments();
            ba.putDouble("Amount", refundAmount);
            refundFinalFragment.setArguments(ba);
            // The final screen is shown through showAsRootScreen on the host, which is cast by
            // device type.
            if (Util.isTablet(getActivity())) {
                ((BaseActivity) getActivity()).showAsRootScreen(refundFinalFragment);
            } else {
                ((BaseSlidingACBActivity) getActivity()).showAsRootScreen(refundFinalFragment);
            }

        }
    }
}
