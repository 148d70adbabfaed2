/*
 * Shows a dialog where the user enters a number to request, set up by plateType: types 1, 7, 12,
 * 15, 21 and 25 each show their own plate layout, and types 11 and 63 share the mobile-style
 * layout. onCreateView reads the remaining-request count from the "data" argument, fills the
 * labels from PhrasesManager, and picks the EditText that later code reads through txtPlateNumber.
 * For types 11 and 63 it also adds a TextWatcher that turns the request button on or off as the
 * user types. onClick checks the text again for each type; on success it builds authtoken,
 * auctiontype and number parameters, passes them to the callback's onPlaceRequest for
 * "account/wishlist/add" and dismisses the dialog, and on failure it shows a toast. maximumLength
 * and minimumLength are set by addTextChangeListener and read by onClick, so onClick depends on
 * onCreateView having run first.
 */
package com.ea.emiratesauction.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQBaseDialog;
import com.ea.emiratesauction.interfaces.OnRequestDialogCallBack;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

/**
 * All results leave through onRequestDialogCallBack. When the callback is null, the progress
 * dialog, the request and the toasts routed through it are skipped, but a valid request still
 * hides the keyboard and dismisses the dialog.
 */
public class RequestPlateDialog extends IQBaseDialog implements View.OnClickListener {
    private View mView;
    private Button reqBtn;
    private EditText txtPlateNumber;
    private TextView txtPlateCode;
    private ImageView closeImg;
    /**
     * This code controls every branch. Plate layouts are 1, 7, 12, 15, 21 and 25; 11 and 63 use
     * the mobile layout. Any other value, including the default 0, gets mobile-style labels, but
     * no layout branch matches, so txtPlateNumber stays null.
     */
    private int plateType;
    private String plateNumber;
    /**
     * True only when the phrase "request_#tag_enable" equals "1", ignoring case. It switches the
     * labels and validation for types 11 and 63, and onClick also sends it as mobileNumberType.
     */
    boolean isMobileHashTagEnable;
    /**
     * Kept as the raw string from the "data" argument. It is parsed with Integer.parseInt only on
     * non-tablet devices, so a value that is not an integer throws there and nowhere else.
     */
    private String reqLeft;
    private FrameLayout adplateLayout, uaqplateLayout, mobileLayout,fujPlateLayout,rakPlateLayout,shjPlateLayout,ajmPlateLayout;
    /**
     * Assigned only in the six plate branches, from inside the chosen plate layout. It stays null
     * for types 11 and 63, and that null is what skips the background image load.
     */
    ImageView plateCdnBgImageView;
    OnRequestDialogCallBack onRequestDialogCallBack;

    /**
     * An instance built here never gets plateType or a callback. plateType stays 0 and the
     * callback stays null, because neither value is stored in the fragment arguments.
     */
    public RequestPlateDialog() {

    }

    /**
     * Both values are kept only in fields. The plate data itself arrives later through
     * getArguments() under "data".
     */
    public RequestPlateDialog(int plateType, OnRequestDialogCallBack onRequestDialogCallBack) {
        this.plateType = plateType;
        this.onRequestDialogCallBack = onRequestDialogCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which happens after onCreate. This gives
        // a translucent window with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Makes the window resize when the soft keyboard opens, so the content is not covered by
        // the keyboard. getDialog() is not null here because the view belongs to the dialog's
        // window.
        getDialog().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept in mView because addTextChangeListener later finds txtStdNumber
        // through it.
        mView = inflater.inflate(R.layout.layout_requestplate_dialog, container);

        String request_hashTag = PhrasesManager.getInstance().getPhrase("request_#tag_enable");
        // The null check matters because the flag stays false both when the phrase is missing and
        // when it has any value other than "1".
        isMobileHashTagEnable = request_hashTag != null && request_hashTag.equalsIgnoreCase("1");

        adplateLayout = mView.findViewById(R.id.adplates_layout);
        uaqplateLayout = mView.findViewById(R.id.uaqplate_layout);
        mobileLayout = mView.findViewById(R.id.mobile_layout);
        fujPlateLayout = mView.findViewById(R.id.fujplate_layout);
        rakPlateLayout = mView.findViewById(R.id.rakplate_layout);
        shjPlateLayout = mView.findViewById(R.id.shjplate_layout);
        ajmPlateLayout = mView.findViewById(R.id.ajmplate_layout);

        // Requires arguments holding a String under "data". A missing Bundle throws a
        // NullPointerException here, and a value of another type throws a ClassCastException.
        reqLeft = (String) getArguments().get("data");

        // Plate auction types use the plate layouts; 63 is Skywards, anything else is a mobile number
        if (plateType == 1 || plateType == 7 ||
                plateType == 12 || plateType == 15 ||
                plateType == 21 || plateType == 25) {
            ((TextView) mView.findViewById(R.id.requestplate_header)).setText(PhrasesManager.getInstance().getPhrase("lblRequestPlate"));
            ((TextView) mView.findViewById(R.id.requestplate_amt_info)).setText(PhrasesManager.getInstance().getPhrase("lblRequestAnotherPlate"));
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setText("(" +
                    PhrasesManager.getInstance().getPhrase("lblEnterANumberBetween") + ")");

        } else if (plateType == 63) {
            ((TextView) mView.findViewById(R.id.requestplate_header)).setText(PhrasesManager.getInstance().getPhrase("lblRequestSkywardNumber"));
            ((TextView) mView.findViewById(R.id.requestplate_amt_info)).setText(PhrasesManager.getInstance().getPhrase("lblRequestAnotherSkyward"));
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setText("(" +
                    PhrasesManager.getInstance().getPhrase("lblEnter10digitno") + ")");
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) mView.findViewById(R.id.requestplate_header)).setText(PhrasesManager.getInstance().getPhrase(isMobileHashTagEnable ? "btnRequestMobileHash" : "btnRequestNumber"));
            ((TextView) mView.findViewById(R.id.requestplate_amt_info)).setText(PhrasesManager.getInstance().getPhrase(isMobileHashTagEnable ? "lblRequestAnotherMobileHash" : "lblRequestanotherMobile"));
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setText("(" +
                    PhrasesManager.getInstance().getPhrase("lblEnter7digitno") + ")");
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setVisibility(isMobileHashTagEnable ? View.GONE : View.VISIBLE);
        }

        // The chain above set the header, amt_info and amtmax_info texts. This chain picks the
        // layout and the input field, and for types 11 and 63 it sets some of those texts again.
        // For example, type 63 with hash-tag mode on makes amtmax_info VISIBLE above, then turns
        // it GONE further down.
        if (plateType == 1) {
            plateCdnBgImageView = adplateLayout.findViewById(R.id.plateCdnBgImageView);

            // Only the layouts named in each branch are hidden. The fuj, rak, shj and ajm frames
            // keep the visibility they have in the layout file unless a branch sets it.
            uaqplateLayout.setVisibility(View.GONE);
            adplateLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            txtPlateNumber = (EditText) mView.findViewById(R.id.txtAdPlateNumber);
            // On tablets the remaining-request text is never set, so reqLeft is not parsed there.
            if (!Util.isTablet(getActivity())) {
                // "1" selects the singular phrase. Any other integer, for example "3", shows "3 "
                // followed by the plural phrase lblRequestsLeft.
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");

        } else if (plateType == 7) {
            plateCdnBgImageView = uaqplateLayout.findViewById(R.id.plateCdnBgImageView);

            adplateLayout.setVisibility(View.GONE);
            uaqplateLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            // Type 7 reads the shared txtPlateNumber id, while the other plate types read ids of
            // their own.
            txtPlateNumber = (EditText) mView.findViewById(R.id.txtPlateNumber);
            txtPlateCode = (TextView) mView.findViewById(R.id.txtPlateCode);

            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");

        } else if (plateType == 11 || plateType == 63) {
            adplateLayout.setVisibility(View.GONE);
            uaqplateLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            // Types 11 and 63 share this single field. The later branch on type 63 changes only
            // the labels, font and limits around it.
            txtPlateNumber = (EditText) mView.findViewById(R.id.txtNumber);
            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft
                            + " " + PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft
                            + " " + PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }

            // These overwrite the texts from the header chain with the same or more specific
            // phrases, and add maxreq_info, which the header chain never sets.
            if (plateType == 63) {
                ((TextView) mView.findViewById(R.id.requestplate_amt_info)).setText(PhrasesManager.getInstance().getPhrase("lblRequestAnotherSkyward"));
                ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setText("(" +
                        PhrasesManager.getInstance().getPhrase("lblEnter10digitno") + ")");
                ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                        + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxSkywardNumber") + ")");
            } else {
                ((TextView) mView.findViewById(R.id.requestplate_amt_info)).setText(PhrasesManager.getInstance().getPhrase(isMobileHashTagEnable ? "lblRequestAnotherMobileHash" : "lblRequestanotherMobile"));
                ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setText("(" +
                        PhrasesManager.getInstance().getPhrase("lblEnter7digitno") + ")");
                ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                        + PhrasesManager.getInstance().getPhrase(isMobileHashTagEnable ? "lblYouCanRequestMaxHash" : "lblYouCanRequestMaxNumber") + ")");
            }
            ((TextView) mView.findViewById(R.id.requestplate_amtmax_info)).setVisibility(isMobileHashTagEnable ? View.GONE : View.VISIBLE);
        } else if (plateType == 12) {
            plateCdnBgImageView = fujPlateLayout.findViewById(R.id.plateCdnBgImageView);

            uaqplateLayout.setVisibility(View.GONE);
            adplateLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            shjPlateLayout.setVisibility(View.GONE);
            fujPlateLayout.setVisibility(View.VISIBLE);
            rakPlateLayout.setVisibility(View.GONE);
            // Type 12 is the only plate branch that also hides shjPlateLayout and rakPlateLayout
            // together with the common three.
            txtPlateNumber = (EditText) mView.findViewById(R.id.txtFujPlateNumber);
            txtPlateCode = (TextView) mView.findViewById(R.id.txtPlateCode);

            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");
        } else if (plateType == 15) {
            plateCdnBgImageView = rakPlateLayout.findViewById(R.id.plateCdnBgImageView);

            uaqplateLayout.setVisibility(View.GONE);
            adplateLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            rakPlateLayout.setVisibility(View.VISIBLE);
            shjPlateLayout.setVisibility(View.GONE);
            txtPlateNumber = (EditText) mView.findViewById(R.id.txtRakPlateNumber);
            txtPlateCode = (TextView) mView.findViewById(R.id.txtPlateCode);

            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");
        }else if (plateType == 21) {
            plateCdnBgImageView = shjPlateLayout.findViewById(R.id.plateCdnBgImageView);

            uaqplateLayout.setVisibility(View.GONE);
            adplateLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            rakPlateLayout.setVisibility(View.GONE);
            shjPlateLayout.setVisibility(View.VISIBLE);
            // No cast is needed because findViewById is generic and infers the type from the
            // field.
            txtPlateNumber = mView.findViewById(R.id.txtShjPlateNumber);
            txtPlateCode = mView.findViewById(R.id.txtPlateCode);

            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");
        }else if (plateType == 25) {
            plateCdnBgImageView = ajmPlateLayout.findViewById(R.id.plateCdnBgImageView);

            uaqplateLayout.setVisibility(View.GONE);
            adplateLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.GONE);
            ajmPlateLayout.setVisibility(View.VISIBLE);
            // Type 25 sets no txtPlateCode. That field is used only inside onCreateView, so it
            // makes no difference later.
            txtPlateNumber = mView.findViewById(R.id.txtAjmPlateNumber);

            if (!Util.isTablet(getActivity())) {
                if (Integer.parseInt(reqLeft) == 1) {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblSingleRequestLeft"));
                } else {
                    ((TextView) mView.findViewById(R.id.requestplate_reqnum_info)).setText(reqLeft + " " +
                            PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
                }
            }
            ((TextView) mView.findViewById(R.id.requestplate_maxreq_info)).setText("("
                    + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");
        }



        // Only the plate layouts provide a background image
        if (plateCdnBgImageView != null) {
            // The suffix comes only from plateType, and the loaded image goes into the background
            // view of the visible plate layout.
            String plateSuffix = Util.getLongPlateSuffixForNoAuction(plateType);
            Util.loadPlateImage(getActivity(),plateSuffix,null,null,plateCdnBgImageView,null);
        }

        reqBtn = (Button) mView.findViewById(R.id.wishlist_dialogrequest_btn);
        if (plateType == 1 || plateType == 25 || plateType == 7 ||
                plateType == 12 || plateType == 15 || plateType == 21) {
            // The three plate-type groups get different buttons. Plate types upper-case
            // lblRequestPlate, type 63 uses its own phrase, and every other type, including
            // unknown ones, falls back to the mobile or hash-tag phrase.
            reqBtn.setText(PhrasesManager.getInstance().getPhrase("lblRequestPlate").toUpperCase());
        }else if (plateType == 63)
            reqBtn.setText(PhrasesManager.getInstance().getPhrase("btnRequestSkywardNumber"));
        else {
            reqBtn.setText(PhrasesManager.getInstance().getPhrase(isMobileHashTagEnable ? "btnRequestMobileHash" : "btnRequestNumber"));
        }


        // onClick serves both the button and the close image and tells them apart by view id.
        reqBtn.setOnClickListener(this);
        closeImg = (ImageView) mView.findViewById(R.id.requestdialog_close_img);
        closeImg.setOnClickListener(this);

        // Only types 11 and 63 get a TextWatcher. Plate types never change the button's enabled
        // state while typing, so all their checks happen in onClick.
        if (plateType == 11 || (plateType == 63)) {
            if (isMobileHashTagEnable) {
                TextView txtStdNumber = ((TextView) mView.findViewById(R.id.txtStdNumber));
                txtStdNumber.setText(PhrasesManager.getInstance().getPhrase("lblHashTag"));
                // Hash-tag mode replaces the prefix with the hash-tag phrase at a fixed 38 dip,
                // for both type 11 and type 63.
                txtStdNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
            }else {
                if(plateType==63){
                    ((TextView) mView.findViewById(R.id.txtStdNumber)).setText(PhrasesManager.getInstance().getPhrase("lblSkywardCode"));

                }
            }
            // Must come after txtPlateNumber is assigned in the branch above, because the listener
            // is attached to that field.
            addTextChangeListener();
        }


        return mView;
    }

    /**
     * Set only when plateType is 63. For any other type both stay 0, and onClick reads them only
     * in its type-63 path.
     */
    private int maximumLength;
    private int minimumLength;

    /**
     * For type 63 this first sets the font and the length limits, then attaches the watcher. Other
     * types get only the watcher.
     */
    private void addTextChangeListener() {
        if(plateType==63) {
            try{
                TextView txtStdNumber = mView.findViewById(R.id.txtStdNumber);
                // A failure to load the font is swallowed, so both fields keep their default
                // typeface and setup continues.
                Typeface type = ResourcesCompat.getFont(requireActivity(), R.font.helvetica_neue_condensed_bold);
                txtPlateNumber.setTypeface(type);
                txtStdNumber.setTypeface(type);
            }catch (Exception ignore){ }
            String maxPhraseKey = "maxLengthSkywardNumber";
            String minPhraseKey = "minLengthSkywardNumber";

            String maxLengthPhrase = PhrasesManager.getInstance().getPhrase(maxPhraseKey);
            // getPhrase is expected to return the key itself when the phrase is missing, which the
            // equals checks below depend on. A null return would throw here.
            String minLengthPhrase = PhrasesManager.getInstance().getPhrase(minPhraseKey);
            // A phrase equal to its key means it is not configured
            maximumLength = maxLengthPhrase.equals(maxPhraseKey) ? 10 : Integer.parseInt(maxLengthPhrase);
            // An unconfigured minimum defaults to the maximum. Any other phrase that is not an
            // integer makes parseInt throw here.
            minimumLength = minLengthPhrase.equals(minPhraseKey) ? maximumLength : Integer.parseInt(minLengthPhrase);

            // setFilters replaces every existing filter, including a maxLength from the layout.
            // Input is capped at maximumLength characters as it is typed.
            txtPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maximumLength)});
        }
        txtPlateNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stays 0 for empty text, or when parsing fails (non-digits, or a value outside
                // the long range); in that case only the stack trace is printed. A value of 0 then
                // counts as "no number".
                long numberValue = 0;
                String emtyStr = "";
                if (!s.toString().equals(emtyStr))
                    try {
                        numberValue = Long.parseLong(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                if (plateType == 11) {
                    if (isMobileHashTagEnable) {
                        // Clearing the text calls setText, which runs this watcher again with
                        // empty text. Parsing that empty text fails, and the button keeps its
                        // current state.
                        if(s.toString().startsWith("0")){
                            txtPlateNumber.setText("");
                        }
                        try {
                            // Enabled only when the entered number is strictly greater than the
                            // phrase value. For example, with the phrase at "100", "100" disables
                            // the button and "101" enables it. If either parse fails, the button
                            // stays as it was.
                            int tagNotAllowed = Integer.parseInt(PhrasesManager.getInstance().getPhrase("#tag_not_allowed"));
                            int enteredNumber = Integer.parseInt(s.toString());
                            reqBtn.setEnabled(enteredNumber > tagNotAllowed);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Needs at least 7 characters and a non-zero value. "0000000" parses to 0
                        // and stays disabled, and "1234567" enables. An 8-digit entry passes this
                        // check, but onClick then turns it away.
                        reqBtn.setEnabled(s.length() >= 7 && numberValue != 0);
                    }
                } else if (plateType == 63) {
                    // Only the length is checked for type 63. Digits are not, and numberValue is
                    // not used.
                    reqBtn.setEnabled(s.length() >= minimumLength && s.length() <= maximumLength);
                } else {
                    reqBtn.setEnabled(!s.toString().equals("") && numberValue != 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();


        if (viewId == R.id.requestdialog_close_img) {
            Util.showKeyboard(getActivity(),txtPlateNumber,false);
            // The close image only hides the keyboard and dismisses. No callback is called.
            dismiss();
        } else if (viewId == R.id.wishlist_dialogrequest_btn) {

            // A null field (an unknown plateType) or empty text skips all type checks and goes to
            // the per-type "enter a number" toasts at the end.
            if (txtPlateNumber != null && txtPlateNumber.getText().toString().length() > 0) {
                if (plateType == 1 || plateType == 25 || plateType == 7
                        || plateType == 12 || plateType == 15
                        || plateType == 21) {

                    if (txtPlateNumber.getText().toString().length() > 0) {
                        // Leading zeros are not accepted for plate types. For example, "0123"
                        // shows lblEnterValidNumber without any parsing.
                        if(String.valueOf(txtPlateNumber.getText().toString()).charAt(0) != '0') {
                            long numberValue = 0;
                            try {
                                // On failure the text is retried with non-digits removed, e.g.
                                // "12a3" gives 123. The pattern keeps '.', so "1.2" still fails
                                // and numberValue stays 0, which shows the range message.
                                numberValue = Long.parseLong(txtPlateNumber.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    numberValue = Long.parseLong(txtPlateNumber.getText().toString().replaceAll("[^\\d.]", ""));
                                } catch (Exception e2) {
                                }
                            }

                        // Example: "12a3" passes as 123 after the retry and goes on to the
                        // request. "0" cannot reach here, because the leading-zero check already
                        // rejected it.
                        if (numberValue > 0) {
                            if (onRequestDialogCallBack != null)
                                onRequestDialogCallBack.onShowProgressDialog("");

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("authtoken", SessionManager
                                    .getSessionToken(getActivity()));
                            params.put("auctiontype", "" + plateType);
                            // The raw text is sent, not numberValue, so the "12a3" example is sent
                            // as typed.
                            params.put("number", "" + txtPlateNumber.getText().toString());
                            // The analytics event is sent before the request is handed to the
                            // callback, and it is sent even when the callback is null.
                            AnalyticsHandler.sendItemRequestEvent(getActivity(), "" + plateType, "" + txtPlateNumber.getText().toString());
                            if (onRequestDialogCallBack != null)
                                onRequestDialogCallBack.onPlaceRequest(
                                        "account/wishlist/add", BaseVO.class, params, false, plateType);
                            Util.showKeyboard(getActivity(),txtPlateNumber,false);
                            dismiss();
                        } else {
                            // Type 21 gets its own range message. All other plate types share
                            // lblEnterANumberBetween.
                            if (plateType == 21) {
                                if (onRequestDialogCallBack != null)
                                    onRequestDialogCallBack.onShowToast(PhrasesManager
                                            .getInstance().getPhrase("lblEnterANumberBetweenFor6Digits"));
                            } else {
                                if (onRequestDialogCallBack != null)
                                    onRequestDialogCallBack.onShowToast(PhrasesManager
                                            .getInstance().getPhrase("lblEnterANumberBetween"));
                            }
                        }
                    } else {
                        if (onRequestDialogCallBack != null)
                            onRequestDialogCallBack.onShowToast(PhrasesManager
                                    .getInstance().getPhrase("lblEnterValidNumber"));
                    }
                    } else {
                        if (onRequestDialogCallBack != null)
                            onRequestDialogCallBack.onShowToast(PhrasesManager
                                    .getInstance().getPhrase("msgEnterPlateNumber"));
                    }
                } else if (plateType == 11 || plateType == 63) {

                    if (plateType == 11) {
                        // Without hash-tag mode, fewer than 7 characters stops here with a direct
                        // Toast, not through the callback. Hash-tag mode skips the length check.
                        if (txtPlateNumber.getText().toString().length() < 7 && !isMobileHashTagEnable) {
                            Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("lblEnter7digitno"),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (plateType == 63) {
                        long length = txtPlateNumber.getText().toString().length();
                        // The bounds are the ones computed in addTextChangeListener. The message
                        // is always lblEnter10digitno, even when the configured lengths differ
                        // from 10.
                        if (length < minimumLength || length > maximumLength) {
                            Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("lblEnter10digitno"),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The empty-string guard never applies here, because the outer check already
                    // requires text. Nothing in this path catches a NumberFormatException, so the
                    // text must be a plain integer within the long range.
                    long numberValue = Long.parseLong(txtPlateNumber.getText().toString().equals("") ? "0" : txtPlateNumber.getText().toString());

                    // Type 11 without hash-tag mode passes only at exactly 7 characters. Hash-tag
                    // mode and type 63 pass at any length.
                    if (txtPlateNumber.getText().toString().length() == 7 || isMobileHashTagEnable ||
                            plateType == 63) {

                        // Type 63 skips the positive check, so "0000000000" is still sent. For
                        // type 11 a zero value, such as "0000000", goes to the lblEnter7digitno
                        // toast instead.
                        if (numberValue > 0 || plateType == 63) {
                            if (onRequestDialogCallBack != null)
                                onRequestDialogCallBack.onShowProgressDialog("");

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
                            params.put("auctiontype", "" + plateType);
                            params.put("number", "" + txtPlateNumber.getText().toString());
                            // "2" marks hash-tag mode and "1" marks a plain number. It is sent for
                            // type 63 as well as type 11.
                            params.put("mobileNumberType", isMobileHashTagEnable ? "2" : "1");
                            AnalyticsHandler.sendItemRequestEvent(getActivity(), "" + plateType, "" + txtPlateNumber.getText().toString());
                            if (onRequestDialogCallBack != null)
                                onRequestDialogCallBack.onPlaceRequest(
                                        "account/wishlist/add", BaseVO.class, params, false, plateType);
                            Util.showKeyboard(getActivity(),txtPlateNumber,false);
                            dismiss();
                        } else {
                            if (onRequestDialogCallBack != null)
                                onRequestDialogCallBack.onShowToast(PhrasesManager.getInstance().getPhrase("lblEnter7digitno"));
                        }
                    } else {
                        // Only type 11 without hash-tag mode and with more than 7 characters gets
                        // here, since shorter input already returned earlier.
                        if (onRequestDialogCallBack != null)
                            onRequestDialogCallBack.onShowToast(PhrasesManager.getInstance().getPhrase("errorMinimum7digits"));
                    }
                }
            } else {
                // Empty or missing input is reported with a message for each type. Any type other
                // than 11 or 63, including unknown ones, gets the plate message.
                if (plateType == 11) {
                    if (onRequestDialogCallBack != null)
                        onRequestDialogCallBack.onShowToast(PhrasesManager.getInstance().getPhrase("lblEnterMobileNumber"));
                } else {
                    if(plateType == 63){
                        if (onRequestDialogCallBack != null)
                            onRequestDialogCallBack.onShowToast(PhrasesManager.getInstance().getPhrase("lblEnter10digitno"));
                    }else {
                        if (onRequestDialogCallBack != null)
                            onRequestDialogCallBack.onShowToast(PhrasesManager.getInstance().getPhrase("msgEnterPlateNumber"));
                    }
                }
            }
        }
    }
}
