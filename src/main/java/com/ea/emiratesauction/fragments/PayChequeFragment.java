/*
 * Explains paying the deposit by cheque. The screen has a tap-to-dial number, office-location
 * entry points, a callback request button on tablets, and three rule paragraphs whose leading
 * phrase is bolded. onCreateView picks the call text and the visible info block by language and
 * wires listeners that differ between the phone and tablet layouts. onClick either opens
 * ContactUsActivity after resetting shared selection state in Consts and SideMenuFragment, or
 * sends "account/requestcallback". Both response handlers dismiss the progress dialog, and a
 * callback reply also shows a confirmation toast.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class PayChequeFragment extends BaseFragment implements OnClickListener {

    private ContactUsVO contactsVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_depositpaycheque, null);
        String text;
        // When CURRENTLANGUAGE is 0, the text uses the "lblLocalUAENumber" phrase and the
        // right-hand info block is hidden. Otherwise the text uses "lblCallForCheque" and the
        // left-hand block is hidden.
        if(Consts.CURRENTLANGUAGE == 0) {
            text = phrases.getPhrase("lblCall") + " " + phrases
                    .getPhrase("lblLocalUAENumber");
            mView.findViewById(R.id.deposit_info_right).setVisibility(View.GONE);
        } else {
            text = phrases.getPhrase("lblCall") + " " + phrases
                    .getPhrase("lblCallForCheque");
            mView.findViewById(R.id.deposit_info_left).setVisibility(View.GONE);
        }
        ((TextView) mView.findViewById(R.id.paycheque_calltxt)).setText(text);
        ((TextView) mView.findViewById(R.id.paycheque_calltxt)).setOnClickListener(new OnClickListener
                () {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The number dialled always comes from "lblCallForCheque", whichever phrase
                    // the label shows. ACTION_DIAL only opens the dialer with the number filled in
                    // and does not place the call. If no app handles the intent, startActivity
                    // throws and the catch shows the "not supported" toast.
                    callIntent.setData(Uri.parse("tel:" + phrases.getPhrase("lblCallForCheque")));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
                }
            }
        });
        ((TextView) mView.findViewById(R.id.paycheque_pleasevisit)).setText
                (phrases.getPhrase("lblsubmityoursecuritydepositcheque"));
        if (Util.isTablet(mView.getContext())) {
            // On tablets the labels are uppercased only when CURRENTLANGUAGE is 0. On phones the
            // office button label is always uppercased.
            String s = Consts.CURRENTLANGUAGE == 0 ? phrases
                    .getPhrase("btnOfficeLocation").toUpperCase() : phrases
                    .getPhrase("btnOfficeLocation");
            ((Button) mView.findViewById(R.id.deposit_officelocationbtn))
                    .setText(s);
            mView.findViewById(R.id.deposit_officelocationbtn).setOnClickListener
                    (this);
            s = Consts.CURRENTLANGUAGE == 0 ? phrases
                    .getPhrase("btnRequestCallbackforPickup").toUpperCase() : phrases
                    .getPhrase("btnRequestCallbackforPickup");
            ((Button) mView.findViewById(R.id.deposit_requestcallbackbtn))
                    .setText(s);
            mView.findViewById(R.id.deposit_requestcallbackbtn).setOnClickListener(this);
        } else {
            // Phones expose a direction icon and officelocationBtn. Tablets expose
            // deposit_officelocationbtn and deposit_requestcallbackbtn, so a callback can only be
            // requested from the tablet layout.
            mView.findViewById(R.id.directionicon).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.officelocationBtn)).setText(phrases
                    .getPhrase("btnOfficeLocation").toUpperCase());
            ((Button) mView.findViewById(R.id.officelocationBtn))
                    .setOnClickListener(this);
        }
        String exp , car_exp, ab_exp, prop_exp;
        // The phrase is read as "heading, body". The text before the first comma is bolded, so
        // "Cars, deposit needed" becomes "<b>Cars</b>, deposit needed"; later commas stay in the
        // body. With no comma, txt[1] throws, and the phrase is shown unchanged.
        exp = phrases
                .getPhrase("lblbiddingoncars");
        try {
            final String[] txt = exp.split(",", 2);
            exp = "<b>" + txt[0] + "</b>, " + txt[1];
        }catch (Exception e){
        }
        ((TextView) mView.findViewById(R.id.deposit_info1_txt)).setText(Html.fromHtml(exp));


        // Applies the same heading-bolding to the plates rule and then to the property rule. A
        // phrase without a comma again shows unchanged.
        ab_exp = phrases
                .getPhrase("lblbiddingonAbuDhabiUAQPlates");
        try {
            final String[] phraseParts = ab_exp.split(",", 2);
            ab_exp = "<b>" + phraseParts[0] + "</b>, " + phraseParts[1];
        }catch (Exception e){
        }
        ((TextView) mView.findViewById(R.id.deposit_info3_txt)).setText(Html.fromHtml(ab_exp));

        prop_exp = phrases
                .getPhrase("lblBiddingonproperty");
        try {
            final String[] txt2 = prop_exp.split(",", 2);
            prop_exp = "<b>" + txt2[0] + "</b>, " + txt2[1];
        }catch (Exception e){
        }
        ((TextView) mView.findViewById(R.id.deposit_info5_txt)).setText(Html.fromHtml(prop_exp));

        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAPIResponse(Object response, String endPoint) {
        super.onAPIResponse(response, endPoint);
        dismissProgressDialog();
        // Replies are matched by endpoint string. A "common/contactus" reply is kept as a
        // ContactUsVO, and a callback reply shows the "message has been sent" toast.
        if (endPoint.equals("common/contactus")) {
            contactsVo = new ContactUsVO();
            contactsVo = (ContactUsVO) response;
        }
        if (endPoint.equals("account/requestcallback")) {
            showToast(phrases.getPhrase("lblMessageHasBeenSent"));
        }
    }

    /**
     * On error only the dialog is closed, and no message is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error, String endPoint) {
        super.onErrorResponse(error, endPoint);
        dismissProgressDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.officelocationBtn:
            case R.id.deposit_officelocationbtn:
            case R.id.directionicon:
                // Both selection indices in Consts are reset to -1 before Contact Us opens. The
                // static SideMenuFragment flags are then set so that Contact Us is the only one of
                // the three marked selected.
                Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
                Consts.CURRENT_SELECTED_AUCTION = -1;
                Intent contactusIntent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(contactusIntent);
                SideMenuFragment.isAboutUsSelected = false;
                SideMenuFragment.isContactUsSelected = true;
                SideMenuFragment.isHelpFaqSelected = false;
                break;
            case R.id.deposit_requestcallbackbtn:
                // The dialog opened here is closed by onAPIResponse or onErrorResponse, whichever
                // arrives.
                showProgressDialog("");
                HashMap<String, String> params = new HashMap<String, String>();
                setUserData(params);
                // The callback request carries only the user data added by setUserData.
                placeRequest("account/requestcallback", BaseVO.class, params, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPaybyCheque"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases.getPhrase("lblPaydepositbyCheque"));
        }
        // The screen-view event uses the phrase key "lblPaybyCheque" on both phones and tablets,
        // though the titles differ.
        sendGAViewScreen(phrases.getPhrase("lblPaybyCheque", 0));
    }

}
