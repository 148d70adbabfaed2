/*
 * Shows a partnership request form, checks its fields and posts them to
 * "common/RequestPartnershipWithUs". Labels and hints come from phrases, and the layout turns
 * right-to-left for language 1. Name, email and company are checked when they lose focus. The
 * mobile number is checked on focus loss and then by the country code picker's validity listener;
 * the message field is checked on every edit. Each check shows or hides an error view and then
 * calls enableSendButtonIfNeeded. That method reads the field texts and those error views to
 * enable Send. A successful response opens a dialog that finishes the host activity with
 * RESULT_OK.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

public class PartnershipRequestFragment extends BaseFragment {

    CountryCodePicker countryCodePicker;
    MaterialEditText name_et, phoneNumberEditText, emailEditText, companyEditText;
    EditText messageEditText;
    /**
     * The visibility of these views is the form's validation state: enableSendButtonIfNeeded
     * treats any VISIBLE one as a failing field, so showing or hiding them is how every listener
     * reports its result.
     */
    TextView fullNameErrorTextView, mobileErrorTextView, emailErrorTextView, companyErrorTextView;
    Button sendBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.partnership_layout, null);

        TextView becamePartnerTextView = mView.findViewById(R.id.becamePartnerTextView);
        TextView eaAssetTextView = mView.findViewById(R.id.eaAssetTextView);
        ImageView backArrowImageView = mView.findViewById(R.id.backArrowImageView);
        // Finishes the host activity without setting a result, unlike the success dialog.
        backArrowImageView.setOnClickListener(v -> requireActivity().finish());

        fullNameErrorTextView = mView.findViewById(R.id.fullNameErrorTextView);
        mobileErrorTextView = mView.findViewById(R.id.mobileErrorTextView);
        emailErrorTextView = mView.findViewById(R.id.emailErrorTextView);
        companyErrorTextView = mView.findViewById(R.id.companyErrorTextView);


        name_et = mView.findViewById(R.id.name_et);
        phoneNumberEditText = mView.findViewById(R.id.phonenumber_et);
        emailEditText = mView.findViewById(R.id.email_et);
        companyEditText = mView.findViewById(R.id.company_et);
        messageEditText = mView.findViewById(R.id.message_et);
        messageEditText.setHintTextColor(Color.parseColor("#bbbbbb"));

        setHint(name_et, phrases.getPhrase("lblEnterFullName"));
        setHint(phoneNumberEditText, phrases.getPhrase("lblEnterContactNumber"));
        setHint(emailEditText, phrases.getPhrase("lblEnterEmailAddress"));
        setHint(companyEditText, phrases.getPhrase("lblYourCompanyName"));
        setHint(messageEditText, phrases.getPhrase("msgPartnershipPlaceholder"));

        countryCodePicker = mView.findViewById(R.id.countryCodePicker);
        // A language value of 0 picks English country names; any other value picks Arabic.
        countryCodePicker.changeDefaultLanguage(Consts.CURRENTLANGUAGE == 0 ? CountryCodePicker.Language.ENGLISH : CountryCodePicker.Language.ARABIC);

        becamePartnerTextView.setTypeface(becamePartnerTextView.getTypeface(), Typeface.BOLD);
        eaAssetTextView.setTypeface(eaAssetTextView.getTypeface(), Typeface.BOLD);

        becamePartnerTextView.setText(phrases.getPhrase("lblBecomeAPartner"));
        eaAssetTextView.setText(phrases.getPhrase("lblPartneshipDesc"));

        sendBtn = mView.findViewById(R.id.sendBtn);
        sendBtn.setText(phrases.getPhrase("btnSend"));
        // Before starting the request, the button clears focus so the focused field is checked,
        // then re-evaluates the fields and sends only if it is still enabled.
        sendBtn.setOnClickListener(view -> {
            View focused = mView.findFocus();
            if (focused != null) focused.clearFocus();
            enableSendButtonIfNeeded();
            if (sendBtn.isEnabled()) placeRequest();
        });

        // Runs after every view and sendBtn are bound, because each listener it installs ends in
        // enableSendButtonIfNeeded, which reads all of them.
        initValidator();

        // Only value 1 flips the layout to right-to-left and right-aligns the inputs, while the
        // picker above switches to Arabic for any non-zero value.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            name_et.setGravity(Gravity.RIGHT);
            phoneNumberEditText.setGravity(Gravity.RIGHT);
            emailEditText.setGravity(Gravity.RIGHT);
            companyEditText.setGravity(Gravity.RIGHT);
            messageEditText.setGravity(Gravity.RIGHT);
        }
        return mView;
    }

    /**
     * The message field has no error view, so it only needs a text watcher that recomputes the
     * button state on each edit.
     */
    private void initValidator() {
        setMobileNumberValidity();
        setEmailValidity();

        name_et.setOnFocusChangeListener((v, hasFocus) -> {
            // Checks run only when focus leaves the field, not while typing. For example "Ab"
            // shows the first/last name error after the field is left, even though it is not
            // empty.
            if (!hasFocus) {
                if (name_et.getText().toString().length() == 0) {
                    fullNameErrorTextView.setText(phrases.getPhrase("errorRequired"));
                    fullNameErrorTextView.setVisibility(View.VISIBLE);
                } else if (!checkForFirstnameLastname(name_et.getText().toString())) {//FIrst name last name validation
                    fullNameErrorTextView.setText(phrases.getPhrase("lblEnterFirstLast"));
                    fullNameErrorTextView.setVisibility(View.VISIBLE);
                } else
                    fullNameErrorTextView.setVisibility(View.GONE);

                enableSendButtonIfNeeded();
            }
        });

        companyEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Company only has to be non-empty; any text, even a single space, hides its
                // error.
                if (companyEditText.getText().toString().length() == 0) {
                    companyErrorTextView.setText(phrases.getPhrase("errorRequired"));
                    companyErrorTextView.setVisibility(View.VISIBLE);
                } else
                    companyErrorTextView.setVisibility(View.GONE);

                enableSendButtonIfNeeded();
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSendButtonIfNeeded();
            }
        });

    }

    public void setMobileNumberValidity() {
        phoneNumberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // An empty field shows the required error. Otherwise the error is hidden and the
                // picker's format check is attached, so format checking starts only after the
                // first non-empty focus loss. The check is registered again on every later one.
                if (phoneNumberEditText.getText().toString().length() == 0) {
                    mobileErrorTextView.setText(phrases.getPhrase("errorRequired"));
                    mobileErrorTextView.setVisibility(View.VISIBLE);
                } else {
                    mobileErrorTextView.setVisibility(View.GONE);
                    setMobileValidity();
                }
            }
        });
    }

    /**
     * All five fields must be non-empty and no error view may be visible. For example, if all five
     * are filled but the email error is still VISIBLE, isErrorFields is true and the button is
     * disabled with grey text. Whitespace counts as content here.
     */
    private void enableSendButtonIfNeeded() {
        boolean isFields = false, isErrorFields = false;
        if (name_et.getText().toString().length() > 0 &&
                phoneNumberEditText.getText().toString().length() > 0 &&
                emailEditText.getText().toString().length() > 0 &&
                companyEditText.getText().toString().length() > 0  &&
                messageEditText.getText().toString().length() > 0) {
            isFields = true;
        }

        if (fullNameErrorTextView.getVisibility()
                == View.VISIBLE || mobileErrorTextView.getVisibility()
                == View.VISIBLE || emailErrorTextView.getVisibility()==
                View.VISIBLE || companyErrorTextView.getVisibility() == View.VISIBLE) {
            isErrorFields = true;
        }

        if (isFields && !isErrorFields) {
            sendBtn.setEnabled(true);
            sendBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            sendBtn.setEnabled(false);
            sendBtn.setTextColor(getResources().getColor(R.color.grey_button_text_color));
        }
    }

    public void placeRequest() {
        // The progress dialog opened here is dismissed in onAPIResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> map = new HashMap<>();
        map.put("fullName", name_et.getText().toString());
        // getCountryCode always supplies a leading "+", so the code is sent apart from the local
        // number typed by the user.
        map.put("code", getCountryCode());
        map.put("mobile", phoneNumberEditText.getText().toString());
        map.put("email", emailEditText.getText().toString());
        map.put("companyName", companyEditText.getText().toString());
        map.put("message", messageEditText.getText().toString());
        placeRequest("common/RequestPartnershipWithUs", BaseVO.class, map, true);
    }


    @Override
    public void onAPIResponse(Object resultObj, String url) {
        super.onAPIResponse(resultObj, url);

        dismissProgressDialog();
        // The result is cast straight to BaseVO. Only a non-null English error message counts as
        // failure, so an error object whose English text is null still leads to the success
        // dialog.
        BaseVO baseVo = (BaseVO) resultObj;

        if (baseVo.getError() != null && baseVo.getError().getEn() != null) {
            showToast(baseVo.getError().getEn());
        } else {
            showSuccessDialog();
        }
    }

    private void setMobileValidity() {

        // Links the phone field to the picker so the picker can judge the typed number against the
        // selected country.
        countryCodePicker.registerCarrierNumberEditText(phoneNumberEditText);
        countryCodePicker.setPhoneNumberValidityChangeListener(isValidNumber -> {
            // A valid number hides the error and a non-empty invalid one shows the format message.
            // An emptied field hides the error too, which can clear a "required" message left by
            // the focus check.
            if (isValidNumber) {
                mobileErrorTextView.setVisibility(View.GONE);
            } else if (phoneNumberEditText.length() > 0) {
                mobileErrorTextView.setText(phrases.getPhrase("erorrMsgCorrectMobileNumber"));
                mobileErrorTextView.setVisibility(View.VISIBLE);
            } else if (phoneNumberEditText.length() == 0) {
                mobileErrorTextView.setVisibility(View.GONE);
            }

            enableSendButtonIfNeeded();
        });
    }

    public void setEmailValidity() {
        emailEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (emailEditText.getText().toString().length() == 0) {
                    emailErrorTextView.setText(phrases.getPhrase("errorRequired"));
                    emailErrorTextView.setVisibility(View.VISIBLE);
                } else if (isEmailValid(emailEditText.getText())) {
                    emailErrorTextView.setVisibility(View.GONE);
                } else {
                    emailErrorTextView.setText(phrases.getPhrase("invalid.email"));
                    emailErrorTextView.setVisibility(View.VISIBLE);
                }

                enableSendButtonIfNeeded();
            }
        });
    }

    boolean isEmailValid(CharSequence email) {
        // Uses the platform's Patterns.EMAIL_ADDRESS and requires the whole text to match, not
        // just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private String getCountryCode() {

        String countycode = countryCodePicker.getSelectedCountryCode();

        // For example "971" becomes "+971", while "+971" is returned unchanged.
        return countycode.startsWith("+") ? countycode : "+" + countycode;
    }

    private void setHint(EditText et, String hintText) {
        if (et instanceof MaterialEditText)
            ((MaterialEditText) et).setHint(hintText);
        else
            et.setHint(hintText);
    }

    private boolean checkForFirstnameLastname(String name) {
        // Needs a space, more than three characters and at least two parts after splitting on
        // spaces. "Ab C" passes (length 4, parts "Ab" and "C"). "Abc " fails because split drops
        // the trailing empty part, leaving one part.
        return name.contains(" ") && name.length() > 3 && name.split(" ").length > 1;
    }

    private void showSuccessDialog() {
        ((BaseSlidingACBActivity) getActivity()).showMessage(phrases.getPhrase("msgPartnershipSuccess"), new IQDialogListener() {
            @Override
            public void onIQDialogReset(int requestCode, Object data) {

            }

            @Override
            public void onIQDialogOk(int requestCode, Object data) {
                // OK and close both return RESULT_OK and finish; the other dialog callbacks do
                // nothing.
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }

            @Override
            public void onIQDialogCancel(int requestCode, boolean isAutoClicked) {

            }

            @Override
            public void onIQDialogSelection(int requestCode, Object data) {

            }

            @Override
            public void onIQDialogClose(int requestCode, boolean isCancelClicked) {
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        });
    }
}
