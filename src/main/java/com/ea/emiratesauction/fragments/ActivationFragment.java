/*
 * Runs the account activation screen: the user enters a code sent by SMS, can change the mobile
 * number and have a new code sent, or reach support by phone or email. Setup in onCreateView reads
 * phone, area code and email from SessionManager and requests the mobile code list. Each server
 * reply comes back through onAPIResponse, keyed by the request path, and that method moves the
 * flow on: it fills the area code spinner, checks a changed number before resending, or opens
 * MainActivity after activation succeeds. The fields mobileNum, emailId and authToken hold the
 * session values that every activate and resend request sends.
 */
package com.ea.emiratesauction.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ActivationActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.TabletLoginRegisterActivity;
import com.ea.emiratesauction.adapter.CountryCodeAdapter;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MobileCodesVO;
import com.ea.emiratesauction.modal.RegistrationVO;
import com.ea.emiratesauction.modal.ValidUserNameVO;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivationFragment extends BaseFragment {

    /**
     * Input for the activation code; the IME Done action and the activate button both submit it.
     */
    private EditText activationCode;
    private EditText mobileNumEdittext;
    private Button activateBtn, resendBtn;
    /**
     * mobileNum holds the area code and the number joined by one space, for example "+971
     * 501234567", and later code splits it back at that space.
     */
    private String authToken, emailId, mobileNum;
    private ImageView closeImg, activationEditImg;
    private TextView activationMobileNumberTxt;
    private LinearLayout emailLayout;
    private LinearLayout contactUsLayout;
    private LinearLayout callLayout;
    /**
     * disabledLayout is shown over the body while the number is being edited; bodyLayout's direct
     * children are switched on and off by setControlsEnabled.
     */
    private RelativeLayout disabledLayout, bodyLayout;
    /**
     * Support phone text, used both as the visible contact number and as the tel: target of the
     * call action.
     */
    private String localUaeNumber;
    private TextView areaCodeTv, incrtMsgTxt;
    /**
     * isNumberValid is rewritten by the edit commit path and by spinner selection;
     * isCountryCodeSelected becomes true once a selection after the first one writes a code into
     * areaCodeTv.
     */
    protected boolean isNumberValid, isCountryCodeSelected;
    /**
     * Set true just before the spinner adapter is attached so that the first selection callback
     * does not overwrite the area code loaded from the session.
     */
    protected boolean spinnerFirstTime;
    private CountryCodeAdapter adapter;
    private Spinner areaCodeSpinner;
    private ImageView incrtIcon;
    /**
     * Dialog shown while waiting for the activation SMS; it is null until
     * showSMSWaitProgressDialog runs.
     */
    private ProgressDialog pd;
    /**
     * Set true whenever the SMS wait ends, whether by a received code, the cancel button or the
     * timeout, and reset to false each time the view is created.
     */
    private boolean isSMSDetectionCanceled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is applied before inflating so that the layout resolves its resources in the
        // chosen language; a value of 1 selects Arabic and any other value selects English.
        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(getActivity(), "ar");
        else
            Util.setLocale(getActivity(), "en");
        mView = inflater.inflate(R.layout.layout_activation, null);

        activationCode = (EditText) mView.findViewById(R.id.activation_code_et);

        activationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Pressing Done on the keyboard submits the code. Returning false leaves the event
                // unconsumed, so the default IME handling still runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    placeActivationCall();
                }
                return false;
            }
        });

        ((TextView) mView.findViewById(R.id.activation_sentviasms_txt)).setText("(" + phrases.getPhrase("lblSentviaSMStoyourmobile") + ")");
        mobileNumEdittext = (EditText) mView.findViewById(R.id.activation_mobilenumber_et);
        areaCodeSpinner = (Spinner) mView.findViewById(R.id.activation_mobilcode_spinner);
        areaCodeSpinner.setVisibility(View.VISIBLE);
        areaCodeSpinner.setPrompt(phrases.getPhrase("lblChoose"));
        // The spinner stays disabled until the user opens number editing with the edit icon.
        areaCodeSpinner.setEnabled(false);

        areaCodeTv = (TextView) mView.findViewById(R.id.activation_mobilcode_tv);
        areaCodeTv.setText(phrases.getPhrase("lblAreaCode"));

        areaCodeTv.setText(SessionManager.getAreaCode(getActivity()));
        callLayout = (LinearLayout) mView.findViewById(R.id.activation_call_layout);
        callLayout.setOnClickListener(this);
        emailLayout = (LinearLayout) mView.findViewById(R.id.activation_email_layout);
        emailLayout.setOnClickListener(this);

        activationEditImg = (ImageView) mView.findViewById(R.id.activation_edit_img);

        activationEditImg.setOnClickListener(this);

        disabledLayout = (RelativeLayout) mView.findViewById(R.id.activation_bodydisabled_layout);
        bodyLayout = (RelativeLayout) mView.findViewById(R.id.activation_body_layout);
        ((TextView) mView.findViewById(R.id.activation_code_txt)).setText(phrases.getPhrase("lblActivationCode"));

        // mobileNum and emailId are filled only when the session has both a phone and an email;
        // otherwise mobileNum stays null.
        if (SessionManager.getPhone(getActivity()) != null && SessionManager.getEmail(getActivity()) != null) {
            mobileNum = SessionManager.getAreaCode(getActivity()) + " " + SessionManager.getPhone(getActivity());
            emailId = SessionManager.getEmail(getActivity());
        }
        closeImg = (ImageView) mView.findViewById(R.id.activation_close_img);
        closeImg.setOnClickListener(this);
        activationMobileNumberTxt = (TextView) mView.findViewById(R.id.activation_mobilenumber_txt);

        // Index 1 of "+971 501234567" is "501234567". When mobileNum is null, or has no space, the
        // exception path shows the raw session phone and area code instead.
        try {
            activationMobileNumberTxt.setText(mobileNum.split(" ")[1]);
            mobileNumEdittext.setText(mobileNum.split(" ")[1]);
        } catch (Exception e) {
            activationMobileNumberTxt.setText(SessionManager.getPhone(getActivity()));
            mobileNumEdittext.setText(SessionManager.getPhone(getActivity()));
            areaCodeTv.setText(SessionManager.getAreaCode(getActivity()));
        }

        activateBtn = (Button) mView.findViewById(R.id.activation_activate_btn);
        activateBtn.setText(phrases.getPhrase("btnActivate"));

        resendBtn = (Button) mView.findViewById(R.id.activation_resend_btn);

        contactUsLayout = (LinearLayout) mView.findViewById(R.id.activation_contactus_layout);

        ((TextView) mView.findViewById(R.id.contact_email)).setText(phrases.getPhrase("lblsupportemail"));
        ((TextView) mView.findViewById(R.id.activation_question_txt)).setText(phrases.getPhrase("lblHaventreceivedyourcodeyet"));
        resendBtn.setText(phrases.getPhrase("btnresendthecode"));
        ((TextView) mView.findViewById(R.id.activation_mobile_txt)).setText(phrases.getPhrase("lblMobile").toUpperCase());

        activateBtn.setOnClickListener(this);
        resendBtn.setOnClickListener(this);

        localUaeNumber = phrases.getPhrase("lblLocalUAENumber");
        ((TextView) mView.findViewById(R.id.contact_phone)).setText(localUaeNumber);
        // The session token is read once here and sent with every activate and resend request.
        authToken = SessionManager.getSessionToken(getActivity());
        showProgressDialog(phrases.getPhrase("lblLoading"));
        // Starts the mobile code request whose reply builds the spinner in onAPIResponse; that
        // handler or onErrorResponse closes the loading dialog shown just before.
        placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);

        incrtIcon = (ImageView) mView.findViewById(R.id.incrct_icon);
        incrtMsgTxt = (TextView) mView.findViewById(R.id.incrct_msg);
        if (Consts.CURRENTLANGUAGE == 1) {
            activationCode.setGravity(Gravity.RIGHT);
        }
        isSMSDetectionCanceled = false;
        sendGAEvent("Activation", "Start");
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast depends on the host: phones are expected to use ActivationActivity and tablets
        // TabletLoginRegisterActivity, and any other host would cause a ClassCastException.
        if (!Util.isTablet(getActivity())) {
            ((ActivationActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblActivateyouraccount"));
        } else {
            ((TabletLoginRegisterActivity) getActivity()).setTitleText(phrases.getPhrase("lblActivateyouraccount"));
        }
        // The screen view is reported under the phrase fetched with an extra 0 argument, which can
        // differ from the title text used above.
        sendGAViewScreen(phrases.getPhrase("lblActivateyouraccount", 0));
    }

    /**
     * Area code used to preselect the spinner. It is taken from mobileNum when that is set,
     * otherwise from the text of areaCodeTv.
     */
    private String userCurrentCountry;

    @Override
    public void onStop() {
        super.onStop();
        // The SMS receiver is unregistered whenever the fragment stops; unregisterReceiver throws
        // if the receiver is not registered, and that exception is caught below.
        unRegisterReceiver();
    }


    /**
     * Takes the code from the "activationCode" extra, puts it into the input and submits it at
     * once. An empty or missing extra submits nothing, but the SMS wait dialog closes in both
     * cases.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String message = intent.getStringExtra("activationCode");
                if (message != null && message.length() > 0) {
                    activationCode.setText(message);
                    placeActivationCall();
                }
                dismissSMSWaitingProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void unRegisterReceiver() {
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit from the SMS wait, reached from the receiver, the dialog's cancel button and the
     * 60 second timeout. Unregistering and dismissing may run more than once, so each step is
     * guarded or caught.
     */
    private void dismissSMSWaitingProgressDialog() {
        try {
            isSMSDetectionCanceled = true;
            unRegisterReceiver();
            if (pd != null) {
                pd.dismiss();
                pd.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that the back key cannot cancel, with the phone number in bold, then
     * schedules dismissSMSWaitingProgressDialog after 60000 ms, so the wait ends after one minute
     * unless a code or the cancel button ends it first.
     */
    private void showSMSWaitProgressDialog(String formattedPhoneNumber) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage(Html.fromHtml(phrases.getPhrase("msgWaitForSMS") + " <b>" + formattedPhoneNumber + "</b>"));
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, phrases.getPhrase("btnCancel"), new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissSMSWaitingProgressDialog();
            }
        });
        pd.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dismissSMSWaitingProgressDialog();
            }
        }, 60000);

    }

    /**
     * Saves the edited area code and number to the session, then rebuilds mobileNum in the same
     * "code number" form, so a later resend splits out the new values.
     */
    private void updateNewMobileNumberInSession() {
        SessionManager.setAreaCode(getActivity(), areaCodeTv.getText().toString());
        SessionManager.setPhone(getActivity(), mobileNumEdittext.getText().toString());
        mobileNum = SessionManager.getAreaCode(getActivity()) + " " + SessionManager.getPhone(getActivity());
        emailId = SessionManager.getEmail(getActivity());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activation_activate_btn:
                placeActivationCall();
                break;

            case R.id.activation_resend_btn:
                try {
                    // Index 1 of mobileNum is the number and index 0 is the area code, passed in
                    // resendActivationCode's order of mobile, email, code; if mobileNum is null
                    // the exception is caught and no request is sent. The code field is cleared in
                    // either case.
                    resendActivationCode(mobileNum.split(" ")[1], emailId, mobileNum.split(" ")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                activationCode.setText("");

                break;
            case R.id.activation_edit_img:
                // The edit icon toggles between two states. While the EditText is hidden, a tap
                // opens editing; while it is visible, a tap, or Done on the keyboard, commits the
                // number and validates it.
                if (mobileNumEdittext.getVisibility() == View.GONE) {
                    activationMobileNumberTxt.setVisibility(View.GONE);

                    activationMobileNumberTxt.setText(mobileNumEdittext.getText().toString());
                    mobileNumEdittext.setVisibility(View.VISIBLE);
                    try {
                        mobileNumEdittext.requestFocus();
                        mobileNumEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        mobileNumEdittext.setSelection(mobileNumEdittext.getText().length());
                        Util.showKeyboard(mView.getContext(), mobileNumEdittext, true);
                        // Done on the number field runs this same click path again and, because
                        // the field is now visible, it takes the commit branch.
                        mobileNumEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                if (i == EditorInfo.IME_ACTION_DONE) {
                                    onClick(activationEditImg);
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                    // While editing, the overlay is shown, the other controls are disabled and the
                    // icon changes to a tick so the user can commit.
                    disabledLayout.setVisibility(View.VISIBLE);
                    setControlsEnabled(false);
                    activationEditImg.setImageResource(R.drawable.tick_green);
                    areaCodeSpinner.setEnabled(true);
                    mView.findViewById(R.id.activation_divider1).setVisibility(View.VISIBLE);

                } else {
                    try {
                        Util.showKeyboard(mView.getContext(), mobileNumEdittext, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mView.findViewById(R.id.activation_divider1).setVisibility(View.GONE);
                    activationMobileNumberTxt.setVisibility(View.VISIBLE);
                    mobileNumEdittext.setVisibility(View.GONE);
                    activationEditImg.setImageResource(R.drawable.edit_red_icon);
                    disabledLayout.setVisibility(View.GONE);
                    setControlsEnabled(true);
                    areaCodeSpinner.setEnabled(false);
                    activationMobileNumberTxt.setText(mobileNumEdittext.getText().toString());

                    // mobileNum is kept so that later code can tell whether a valid commit changed
                    // the stored number; updateNewMobileNumberInSession rewrites mobileNum only on
                    // valid input.
                    String previousMobileNum = mobileNum;
                    // For a +971 area code the number must pass Util.isValidUAENumber and have
                    // exactly 9 digits, for example "501234567". Either failure shows an error and
                    // returns at once, so the session is not updated and no request is sent.
                    if (areaCodeTv.getText().toString().contains("+971")) {
                        if (Util.isValidUAENumber(mobileNumEdittext.getText().toString())) {
                            if (mobileNumEdittext.getText().length() == 9) {
                                isNumberValid = true;
                                ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.GONE);
                                updateNewMobileNumberInSession();
                            } else {
                                ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.VISIBLE);
                                incrtMsgTxt.setText(phrases.getPhrase("errorUAENumberValidation"));
                                activationMobileNumberTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                                isNumberValid = false;
                                areaCodeSpinner.setEnabled(false);
                                return;
                            }
                        } else {
                            ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.VISIBLE);
                            // Empty input shows the "required" message; other input that fails the
                            // UAE check shows the message about how the number must start.
                            if (mobileNumEdittext.getText().toString().length() == 0) {
                                incrtMsgTxt.setText(phrases.getPhrase("errorRequired"));
                            } else {
                                incrtMsgTxt.setText(phrases.getPhrase("errorUAENumberStartValidation"));
                            }
                            activationMobileNumberTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                            isNumberValid = false;
                            areaCodeSpinner.setEnabled(false);
                            return;
                        }
                    } else {
                        // For any other area code, 7 or more characters is enough: "1234567"
                        // passes and "123456" fails. This branch does not return on failure, so it
                        // falls through to the error display below.
                        if (mobileNumEdittext.getText().length() >= 7) {
                            isNumberValid = true;
                            ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.GONE);
                            activationMobileNumberTxt.setBackgroundDrawable(null);
                            updateNewMobileNumberInSession();
                        } else {
                            isNumberValid = false;
                            ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.VISIBLE);
                            if (mobileNumEdittext.getText().length() == 0) {
                                incrtMsgTxt.setText(phrases.getPhrase("errorRequired"));
                            } else {
                                incrtMsgTxt.setText(phrases.getPhrase("lblInvalidphonenumber"));
                            }
                            activationMobileNumberTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                            areaCodeSpinner.setEnabled(false);
                        }
                    }

                    if (isNumberValid) {
                        // The number is validated on the server only when a valid commit changed
                        // the stored "code number" value. A valid reply then triggers the resend,
                        // through the "?code" branch of onAPIResponse.
                        if (!mobileNum.equals(previousMobileNum)) {
                            // Taking split(",")[0] keeps only the part before any comma in the
                            // area code text; for a plain "+971" it is the whole string.
                            String url = "account/validate?code=" + areaCodeTv.getText().toString().split(",")[0] + "&mobile=" + mobileNumEdittext.getText().toString();
                            placeRequest(url, ValidUserNameVO.class, null, false);
                        }
                    } else {
                        activationMobileNumberTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.VISIBLE);
                        if (mobileNumEdittext.getText().length() == 0) {
                            incrtMsgTxt.setText(phrases.getPhrase("errorRequired"));
                        } else {
                            incrtMsgTxt.setText(phrases.getPhrase("lblInvalidphonenumber"));
                        }
                        areaCodeSpinner.setEnabled(false);
                    }
                }
                break;

            case R.id.activation_close_img:
                contactUsLayout.setVisibility(View.GONE);
                closeImg.setVisibility(View.GONE);
                break;

            // ACTION_DIAL opens the dialer with the support number filled in and places no call.
            // If no app handles it, startActivity throws, and a toast is shown instead.
            case R.id.activation_call_layout:
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + localUaeNumber));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Calling facility not found in your device");
                }
                break;

            case R.id.activation_email_layout:
                // Opens a chooser for sending mail to the support address taken from the phrases.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{phrases.getPhrase("lblsupportemail")});
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
                break;
        }
    }

    /**
     * Only the direct children of bodyLayout are toggled. Nested views inside them keep their own
     * enabled state.
     */
    private void setControlsEnabled(boolean enabled) {

        for (int i = 0; i < bodyLayout.getChildCount(); i++) {
            bodyLayout.getChildAt(i).setEnabled(enabled);
        }
        resendBtn.setEnabled(enabled);
        callLayout.setEnabled(enabled);
        emailLayout.setEnabled(enabled);

    }

    private void placeActivationCall() {

        // A code that is empty or only whitespace is not sent and a toast asks for it. A non-empty
        // code is sent as typed, without trimming, and the mobile value is the full "code number"
        // string.
        if (activationCode.getText().toString().trim().length() > 0) {
            showProgressDialog(phrases.getPhrase("lblLoading"));
            HashMap<String, String> params = new HashMap<>();
            params.put("activationcode", activationCode.getText().toString());
            params.put("authtoken", authToken);
            params.put("mobile", mobileNum);
            params.put("email", emailId);
            placeRequest("account/activate", BaseVO.class, params, false);
            ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.GONE);

            // The activation attempt is tracked when the request is sent, before its result is
            // known.
            Util.trackInAppsFB_FlyerEvent(getContext(), "af_account_activation");
        } else {
            showToast(phrases.getPhrase("msgEnterActivationCode"));
        }
    }

    /**
     * Parameters come in the order number, email, area code. The reply, under
     * "account/sendactivation", only shows a confirmation toast.
     */
    private void resendActivationCode(String mobileNum, String emailId, String mobileCode) {
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobileNum);
        params.put("authtoken", authToken);
        params.put("email", emailId);
        params.put("code", mobileCode);
        placeRequest("account/sendactivation", RegistrationVO.class, params, false);

    }

    @Override
    public void onAPIResponse(Object object, String url) {
        super.onAPIResponse(object, url);
        // Every reply closes the loading dialog first. The checks that follow are separate ifs, so
        // the branch is chosen by the request path, not by the order of the checks.
        dismissProgressDialog();
        if (url.equals("account/activate")) {
            BaseVO objRegistration = (BaseVO) object;
            // A non-null error code means activation failed; the message is shown in English when
            // CURRENTLANGUAGE is 0 and in Arabic otherwise.
            if (objRegistration.getError().getCode() != null) {
                sendGAEvent("Activation", "Fail");
                AnalyticsHandler.sendActivationFailedEvent(getActivity());
                areaCodeSpinner.setEnabled(false);
                showToast(Consts.CURRENTLANGUAGE == 0 ? objRegistration.getError().getEn() : objRegistration.getError().getAr());
            } else {
                // On success the session is marked activated, MainActivity is started and the host
                // activity is finished, so the user cannot go back to this screen.
                SessionManager.setActivated(mView.getContext(), 1);
                sendGAEvent("Activation", "Complete");
                AnalyticsHandler.sendActivationSuccessEvent(getActivity());
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        }

        if (url.equals("account/sendactivation")) {
            showToast(phrases.getPhrase("lblActivationCodeHasBeenSentToYourRegisteredEmail"));
            areaCodeSpinner.setEnabled(false);
        }

        if (url.contains("common/mobilecodes")) {
            MobileCodesVO mobileCodesVO = (MobileCodesVO) object;
            ArrayList<String> codes = new ArrayList<>();
            for (int i = 0; i < mobileCodesVO.getMobileCodes().size(); i++) {
                try {
                    // When EAStoreType.isHuaweiStore() is true, entries with any of the three
                    // listed codes are left out of the list. A failure in the check is caught, and
                    // the entry is then added.
                    if (EAStoreType.isHuaweiStore()) {
                        if (mobileCodesVO.getMobileCodes().get(i).getCode().equals("+852"))
                            continue;
                        if (mobileCodesVO.getMobileCodes().get(i).getCode().equals("+853"))
                            continue;
                        if (mobileCodesVO.getMobileCodes().get(i).getCode().equals("+886"))
                            continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each item is two parts joined by a comma. English gives "code,country"; Arabic
                // gives "code,countryAr" on phones but "countryAr,code" on tablets, and
                // onItemSelected reads the matching index.
                if (Consts.CURRENTLANGUAGE == 0)
                    codes.add(mobileCodesVO.getMobileCodes().get(i).getCode() + "," + mobileCodesVO.getMobileCodes().get(i).getCountry());
                else {
                    if (Util.isTablet(getActivity()))
                        codes.add(mobileCodesVO.getMobileCodes().get(i).getCountryAr() + "," + mobileCodesVO.getMobileCodes().get(i).getCode());
                    else
                        codes.add(mobileCodesVO.getMobileCodes().get(i).getCode() + "," + mobileCodesVO.getMobileCodes().get(i).getCountryAr());
                }
            }
            adapter = new CountryCodeAdapter(getActivity(), android.R.id.text1, codes, phrases.getPhrase("lblAreaCode"));
            areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    areaCodeTv.setVisibility(View.VISIBLE);
                    String areaCode = "";
                    try {
                        // In Arabic on a tablet the code is the second part (index 1); everywhere
                        // else it is the first (index 0). If the split fails, the whole item text
                        // is used.
                        if (Util.isTablet(getActivity()) && Consts.CURRENTLANGUAGE == 1) {
                            areaCode = adapter.getItem(position).toString().split(",")[1];
                        } else {
                            areaCode = adapter.getItem(position).toString().split(",")[0];
                        }
                    } catch (Exception e) {
                        areaCode = adapter.getItem(position).toString();
                        e.printStackTrace();
                    }
                    // The first callback after the adapter is attached leaves areaCodeTv as loaded
                    // from the session; every later selection writes the chosen code into it.
                    if (!spinnerFirstTime) {
                        isCountryCodeSelected = true;
                        areaCodeTv.setText(areaCode);
                    }
                    spinnerFirstTime = false;
                    // The validity rule here is a length check on the current text: more than 7
                    // characters for other codes and exactly 9 for "+971".
                    if (!areaCode.equals("+971")) {
                        if (mobileNumEdittext.getText().toString().length() > 7) {
                            isNumberValid = true;
                        } else {
                            isNumberValid = false;
                        }

                    } else if (mobileNumEdittext.getText().toString().length() == 9) {
                        isNumberValid = true;
                    } else {
                        isNumberValid = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The flag has to be set before setAdapter, because attaching the adapter and setting
            // the selection lead to the first onItemSelected call.
            spinnerFirstTime = true;
            areaCodeSpinner.setAdapter(adapter);

            userCurrentCountry = mobileNum != null ? mobileNum.split(" ")[0] : areaCodeTv.getText().toString();
            // The exact match from getPosition is replaced by the first item whose text contains
            // the code, so "+971" matches an item such as "+971,<country>".
            int position = adapter.getPosition(userCurrentCountry);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().contains(userCurrentCountry)) {
                    position = i;
                    break;
                }
            }
            areaCodeSpinner.setSelection(position);
        }

        // A reply to the account/validate request is recognised by the "?code" and "mobile=" parts
        // in its path.
        if ((url.contains("?code")) && url.contains("mobile=")) {
            ValidUserNameVO objValidUserName = (ValidUserNameVO) object;
            // The new number counts as free only when valid is 1 and no error code is set; the
            // code is then resent to the edited number and area code.
            if (objValidUserName.getValid() != null && objValidUserName.getValid() == 1 && objValidUserName.getError().getCode() == null) {
                ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.GONE);
                resendActivationCode(mobileNumEdittext.getText().toString(), emailId, areaCodeTv.getText().toString().split(",")[0]);
            } else {
                activationMobileNumberTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                // A valid value of 0 means the number is already registered. Any other failure
                // only marks the field with the red border.
                if (objValidUserName.getValid() != null && objValidUserName.getValid() == 0) {
                    ((RelativeLayout) mView.findViewById(R.id.activation_incrct_layout)).setVisibility(View.VISIBLE);
                    incrtMsgTxt.setText(phrases.getPhrase("msgMobileAlreadyExists"));
                    showToast(phrases.getPhrase("unavailable.mobile"));
                }

            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError object, String url) {
        // Any failed request closes the loading dialog and shows one generic server error message,
        // whatever the path.
        super.onErrorResponse(object, url);
        dismissProgressDialog();
        showToast(phrases.getPhrase("errServerError"));
    }

}
