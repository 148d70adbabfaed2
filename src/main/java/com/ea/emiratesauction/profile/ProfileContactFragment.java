/*
 * Lets the user enter, or confirm, a mobile number or email address and request a one-time code
 * for it by SMS, WhatsApp or email. onCreateView reads a profile type and a contact type from the
 * arguments and shows the matching input row. In the verify-contact case it also prefills and
 * locks that row with the passed values. Text watchers and the country picker's validity listener
 * keep the send buttons enabled only while the input validates. A button tap builds the request in
 * verifyBidderContact, and onAPIResponse then opens the OTP screen or shows a bottom error panel.
 */
package com.ea.emiratesauction.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.VerifyBidderContact;
import com.ea.emiratesauction.util.Util;
import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Objects;

public class ProfileContactFragment extends BaseFragment {

    ImageView smsEmailImageView, whatsappImageView;
    CountryCodePicker pickEditMobileCountryCode;
    MaterialEditText emailEditText, mobileNumberEditText;
    TextView mobileError, whatsappTextView, smsEmailTextView;
    TextView titleTextView, descriptionTextViewBottomError, continueTextView;
    LinearLayout smsEmailLLyt, whatsappLLyt;
    View userNameSeparatorView, mobileLLyt, emailLLyt, updateNoteCardView, transparentViewLLyt, profileBottomErrorLLyt;
    /**
     * Set only in verify-contact mode when the arguments carry "ID"; otherwise it stays 0.
     * verifyBidderContact sends it as the "id" query parameter.
     */
    long verifyMobileOrEmailId;
    /**
     * These defaults apply only when there are no arguments. When arguments exist, both fields are
     * overwritten from them, so a missing key leaves null.
     */
    MyProfileActivity.ProfileType profileType = MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER;
    MyProfileActivity.ContactType contactType = MyProfileActivity.ContactType.MOBILE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.profile_change_primary_number, null);

        if (getArguments() != null) {
            profileType = (MyProfileActivity.ProfileType) getArguments().getSerializable("PROFILE_TYPE");
            contactType = (MyProfileActivity.ContactType) getArguments().getSerializable("CONTACT_TYPE");
        }

        pickEditMobileCountryCode = mView.findViewById(R.id.pickEditMobileCountryCode);
        mobileError = mView.findViewById(R.id.mobileError);
        userNameSeparatorView = mView.findViewById(R.id.userNameSeparatorView);
        smsEmailLLyt = mView.findViewById(R.id.smsEmailLLyt);
        whatsappLLyt = mView.findViewById(R.id.whatsappLLyt);
        mobileNumberEditText = mView.findViewById(R.id.mobileNumberEditText);
        emailEditText = mView.findViewById(R.id.emailEditText);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        profileBottomErrorLLyt = mView.findViewById(R.id.profileBottomErrorLLyt);
        updateNoteCardView = mView.findViewById(R.id.updateNoteCardView);
        whatsappTextView = mView.findViewById(R.id.whatsappTextView);
        smsEmailTextView = mView.findViewById(R.id.smsEmailTextView);
        setBold(whatsappTextView);
        setBold(smsEmailTextView);

        whatsappTextView.setText(phrases.getPhrase("lblWhatsApp"));
        whatsappImageView = mView.findViewById(R.id.whatsappImageView);
        smsEmailImageView = mView.findViewById(R.id.smsEmailImageView);

        mobileLLyt = mView.findViewById(R.id.mobileLLyt);
        emailLLyt = mView.findViewById(R.id.emailLLyt);

        // Exactly one of the two input rows is shown for MOBILE or EMAIL. A null contact type
        // hides both.
        mobileLLyt.setVisibility(contactType == MyProfileActivity.ContactType.MOBILE ? View.VISIBLE : View.GONE);
        emailLLyt.setVisibility(contactType == MyProfileActivity.ContactType.EMAIL ? View.VISIBLE : View.GONE);

        // This local shadows the field, but findViewById returns the same view. The hint, gravity
        // and prefill set through it reach the view the watchers observe.
        MaterialEditText emailEditText = mView.findViewById(R.id.emailEditText);
        Util.setHint(emailEditText, getPhrase("lblEmailAddress"));

        TextView descriptionTextView = mView.findViewById(R.id.descriptionTextView);

        View primaryNumberLLyt = mView.findViewById(R.id.primaryNumberLLyt);
        View buttonsLLyt = primaryNumberLLyt.findViewById(R.id.buttonsLLyt);
        TextView contactValueTextView = mView.findViewById(R.id.contactValueTextView);
        TextView otpTextView = mView.findViewById(R.id.otpTextView);
        otpTextView.setText(getPhrase("lblSendOTPOn"));

        // The error panel has its own descriptionTextView id, so it is looked up inside the panel.
        // That keeps it apart from the screen's main description.
        titleTextView = profileBottomErrorLLyt.findViewById(R.id.titleTextView);
        descriptionTextViewBottomError = profileBottomErrorLLyt.findViewById(R.id.descriptionTextView);
        continueTextView = profileBottomErrorLLyt.findViewById(R.id.continueTextView);
        // Dismisses both the dimming overlay and the panel that onAPIResponse shows for the
        // duplicate-contact errors.
        continueTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileBottomErrorLLyt.setVisibility(View.GONE);
        });

        // The primary-number block and the update note appear only when changing the primary
        // number.
        primaryNumberLLyt.setVisibility(profileType == MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER ? View.VISIBLE : View.GONE);
        updateNoteCardView.setVisibility(profileType == MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER ? View.VISIBLE : View.GONE);

        setBold(titleTextView);
        setBold(continueTextView);
        // The buttons nested in the primary-number block are always hidden. The send actions use
        // smsEmailLLyt and whatsappLLyt instead.
        buttonsLLyt.setVisibility(View.GONE);
        setBold(contactValueTextView);
        otpTextView.setTypeface(otpTextView.getTypeface(), Typeface.BOLD);
        setHint(mobileNumberEditText, getPhrase("txtMobileNumberPlaceHolder"));

        if (contactType == MyProfileActivity.ContactType.MOBILE) {
            descriptionTextView.setText(getPhrase("lblAddContactNumberMsg"));
            smsEmailTextView.setText(PhrasesManager.getInstance().getPhrase("btnSMS"));
        } else {
            descriptionTextView.setText(phrases.getPhrase("lblChangeEmailAddressMsg"));
            smsEmailTextView.setText(PhrasesManager.getInstance().getPhrase("btnEmail"));
            smsEmailImageView.setImageResource(R.drawable.email_grey);
        }

        // Only the email field is realigned here; the mobile field keeps its layout gravity.
        if (Consts.CURRENTLANGUAGE == 1) {
            emailEditText.setGravity(Gravity.RIGHT);
        }

        // Must run after contactType is known and the views are bound. It reads contactType to
        // decide whether the WhatsApp button and spacer are shown.
        initPicker();

        // The watchers are already registered by initPicker, so the setText calls below trigger
        // them. When the passed value validates, the send buttons become enabled even though the
        // field itself is disabled for editing.
        if (profileType == MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER && getArguments() != null && getArguments().containsKey("ID")) {
            verifyMobileOrEmailId = getArguments().getLong("ID");
            if (contactType == MyProfileActivity.ContactType.MOBILE) {
                int code = getArguments().getInt("code");
                String mobile = getArguments().getString("mobile");

                // The country is set before the number, so validation of the prefilled number uses
                // the passed code.
                pickEditMobileCountryCode.setCountryForPhoneCode(code);
                mobileNumberEditText.setText(mobile);
                mobileNumberEditText.setTextColor(Color.parseColor("#545454"));
                pickEditMobileCountryCode.setEnabled(false);
                pickEditMobileCountryCode.setClickable(false);
                mobileNumberEditText.setEnabled(false);

            } else if (contactType == MyProfileActivity.ContactType.EMAIL) {
                String email = getArguments().getString("email");
                emailEditText.setText(email);
                emailEditText.setTextColor(Color.parseColor("#545454"));
                emailEditText.setEnabled(false);
            }
        }


        return mView;
    }

    /**
     * Links the country picker to the mobile field so the picker can judge validity from the
     * selected country. It then installs the watchers and click handlers that drive the button
     * state.
     */
    private void initPicker() {
        pickEditMobileCountryCode.registerCarrierNumberEditText((EditText) mobileNumberEditText);
        // Gaining focus only clears the error styling. It does not enable the buttons, which stay
        // as the last validation left them.
        mobileNumberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mobileError.setVisibility(View.INVISIBLE);
                updateUserNameBackground(false);
            }
        });

        mobileNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input is neutral: no error, buttons off. Non-empty input that passes
                // Util.isPhoneNumber is handed to the picker's validity listener; anything else is
                // shown as an error.
                if (Objects.requireNonNull(mobileNumberEditText.getText()).toString().length() == 0) {
                    mobileError.setVisibility(View.INVISIBLE);
                    updateUserNameBackground(false);
                    enableOtpButtonIfNeeded(false);
                } else {
                    if (Util.isPhoneNumber(Objects.requireNonNull(mobileNumberEditText.getText()).toString())) {
                        // This only re-installs the picker listener. The actual enable or disable
                        // happens when the picker reports validity.
                        setUserNameValidity();
                    } else {
                        enableOtpButtonIfNeeded(false);
                        updateUserNameBackground(true);
                    }
                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The email path shares mobileError and the same border helper. Valid email
                // enables the buttons directly, with no picker involved.
                if (Objects.requireNonNull(emailEditText.getText()).toString().length() == 0) {
                    mobileError.setVisibility(View.INVISIBLE);
                    updateUserNameBackground(false);
                    enableOtpButtonIfNeeded(false);
                } else {
                    if (Util.isValidEmail(Objects.requireNonNull(emailEditText.getText()).toString())) {
                        updateUserNameBackground(false);
                        enableOtpButtonIfNeeded(true);
                    } else {
                        enableOtpButtonIfNeeded(false);
                        updateUserNameBackground(true);
                    }
                }
            }
        });

        // Installed once at setup for both contact types. For email input the picker's listener
        // has no effect because the email watcher sets the button state.
        setUserNameValidity();

        // The left button sends the EMAIL or SMS channel depending on the contact type. WhatsApp
        // is reachable only for mobile, since its button is hidden otherwise.
        smsEmailLLyt.setOnClickListener(view -> {
            if (contactType == MyProfileActivity.ContactType.EMAIL) {
                verifyBidderContact(ContactDetailsType.EMAIL);
            } else {
                verifyBidderContact(ContactDetailsType.SMS);
            }
        });
        whatsappLLyt.setOnClickListener(view -> verifyBidderContact(ContactDetailsType.WHATSAPP));

        boolean isMobile = contactType == MyProfileActivity.ContactType.MOBILE;
        whatsappLLyt.setVisibility(isMobile ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.buttonSpacerView).setVisibility(isMobile ? View.VISIBLE : View.GONE);
    }

    /**
     * Borders whichever input row is visible. The separator colour changes in step with it.
     */
    private void updateUserNameBackground(boolean isError) {
        (contactType == MyProfileActivity.ContactType.MOBILE ? mobileLLyt : emailLLyt).setBackgroundResource(isError ? R.drawable.new_textfield_border_red : R.drawable.new_text_field_border);
        userNameSeparatorView.setBackgroundColor(Color.parseColor(isError ? "#e61a05" : "#dedede"));
    }


    /**
     * When the picker reports invalid and the field is empty, nothing changes. That case is left
     * to the empty-field branch of the text watcher.
     */
    public void setUserNameValidity() {
        pickEditMobileCountryCode.setPhoneNumberValidityChangeListener(isValid -> {
            if (isValid) {
                updateUserNameBackground(false);
                enableOtpButtonIfNeeded(true);
            } else if (mobileNumberEditText.length() > 0) {
                updateUserNameBackground(true);
                enableOtpButtonIfNeeded(false);
            }
        });
    }

    /**
     * Strips one leading zero before a request, so "0551234" becomes "551234" while a lone "0" is
     * kept. setText re-triggers the watcher, which revalidates the shortened number.
     */
    private void updatePhoneNumberIfNeeded() {
        if (mobileNumberEditText.length() > 0 && Util.isPhoneNumber(mobileNumberEditText.getText().toString())) {
            String phoneNumber = mobileNumberEditText.getText().toString();
            if (phoneNumber.startsWith("0") && phoneNumber.length() > 1) {
                mobileNumberEditText.setText(phoneNumber.substring(1));
            }
        }
    }

    /**
     * Both buttons are always toggled together. The WhatsApp button is styled even when hidden,
     * and its icon changes only for mobile.
     */
    private void enableOtpButtonIfNeeded(boolean isEnable) {
        smsEmailLLyt.setBackgroundResource(isEnable ? R.drawable.black_button_more_rounded_corner : R.drawable.black_disable_button_rounded_corner);
        whatsappLLyt.setBackgroundResource(isEnable ? R.drawable.green_button_rounded_corner : R.drawable.black_disable_button_rounded_corner);
        whatsappLLyt.setEnabled(isEnable);
        smsEmailLLyt.setEnabled(isEnable);
        smsEmailTextView.setTextColor(isEnable ? Color.WHITE : Color.parseColor("#838383"));
        whatsappTextView.setTextColor(!isEnable ? Color.parseColor("#838383") : Color.WHITE);
        if (contactType == MyProfileActivity.ContactType.MOBILE) {
            smsEmailImageView.setImageResource(isEnable ? R.drawable.sms_white : R.drawable.sms_grey);
            whatsappImageView.setImageResource(isEnable ? R.drawable.whatsappwhite : R.drawable.whatsapp_grey);
        } else {
            smsEmailImageView.setImageResource(isEnable ? R.drawable.email_white : R.drawable.email_grey);
        }
    }

    /**
     * Builds the number shown on the OTP screen. For example, code "971" plus "55 123-4567" gives
     * "97155 123-4567". Removing spaces and dashes yields "971551234567", and since it lacks "+"
     * or "00" the result is "+971551234567".
     */
    private String getCompleteMobileNumber() {
        String mobileNumber = pickEditMobileCountryCode.getSelectedCountryCode() + mobileNumberEditText.getText().toString();
        mobileNumber = mobileNumber.replaceAll(" ", "");
        mobileNumber = mobileNumber.replaceAll("-", "");
        if (!mobileNumber.startsWith("+") && !mobileNumber.startsWith("00")) {
            mobileNumber = "+" + mobileNumber;
        }
        return mobileNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        // The progress dialog from verifyBidderContact is dismissed for every response. Tags other
        // than the two below cause nothing further.
        dismissProgressDialog();
        switch (tag) {
            case "account/verifybiddercontacts":
            case "account/verifybiddercontacts/verify":
                VerifyBidderContact verifyBidderContact = (VerifyBidderContact) response;
                if (!verifyBidderContact.isError()) {
                    Intent i = new Intent(getActivity(), MyProfileOTPActivity.class);
                    i.putExtra("OTPId", verifyBidderContact.getOTPId());
                    if (contactType == MyProfileActivity.ContactType.MOBILE) {
                        i.putExtra("CONTACT_INFO", getCompleteMobileNumber());
                    } else {
                        i.putExtra("CONTACT_INFO", Objects.requireNonNull(emailEditText.getText()).toString());
                    }
                    // The request code passed to startActivityForResult is the same 111, so the
                    // result can be matched to this launch.
                    i.putExtra("requestType", 111);
                    i.putExtra("PROFILE_TYPE", profileType);
                    i.putExtra("CONTACT_TYPE", contactType);
                    startActivityForResult(i, 111);
                } else {
                    // Codes 451 and 479 open the duplicate-contact panel with texts for email or
                    // mobile. The keyboard is hidden first so it does not cover the panel. Every
                    // other error goes to the base class handling.
                    if (verifyBidderContact.getError().getCode().equals("451") || verifyBidderContact.getError().getCode().equals("479")) {
                        Util.hideKeyboard(requireContext(), mobileNumberEditText);
                        if (contactType == MyProfileActivity.ContactType.EMAIL) {
                            titleTextView.setText(getPhrase("lblAlreadyEmailExistError"));
                            descriptionTextViewBottomError.setText(getPhrase("lblAlreadyEmailExistErrorMsg"));
                            continueTextView.setText(phrases.getPhrase("btnTryAnotherEmail"));
                        } else {
                            titleTextView.setText(getPhrase("lblAlreadyPrimaryNumberExistError"));
                            descriptionTextViewBottomError.setText(getPhrase("lblAlreadyPrimaryNumberExistErrorMsg"));
                            continueTextView.setText(phrases.getPhrase("btnTryAnotherNumber"));
                        }
                        transparentViewLLyt.setVisibility(View.VISIBLE);
                        profileBottomErrorLLyt.setVisibility(View.VISIBLE);
                    } else {
                        super.onAPIResponse(response, tag);
                    }
                }
        }
    }

    /**
     * On MaterialEditText the floating label is set to the same text, so the label matches the
     * placeholder once the user types.
     */
    public void setHint(EditText editText, String hint) {
        if (editText instanceof MaterialEditText) {
            MaterialEditText materialEditText = (MaterialEditText) editText;
            materialEditText.setHint(hint);
            materialEditText.setFloatingLabelText(hint);
        } else {
            editText.setHint(hint);
        }
    }

    /**
     * The number is normalized first, then the base parameters come from setUserData. The channel
     * maps to otpType 1 for SMS, 4 for WhatsApp and 2 for email. The response arrives in
     * onAPIResponse under the request path as tag.
     */
    public void verifyBidderContact(ContactDetailsType contactDetailsType) {
        updatePhoneNumberIfNeeded();
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> queryParams = new HashMap<>();
        setUserData(queryParams);
        // Verify mode sends only the stored id to the verify path and returns early. The other
        // modes send the entered country code and mobile, or the email, to the base path.
        if (profileType == MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER) {
            if (contactDetailsType == ContactDetailsType.SMS) {
                queryParams.put("otpType", "1");
                queryParams.put("id", "" + verifyMobileOrEmailId);
            } else if (contactDetailsType == ContactDetailsType.WHATSAPP) {
                queryParams.put("otpType", "4");
                queryParams.put("id", "" + verifyMobileOrEmailId);
            } else if (contactDetailsType == ContactDetailsType.EMAIL) {
                queryParams.put("otpType", "2");
                queryParams.put("id", "" + verifyMobileOrEmailId);
            }
            placeRequest("account/verifybiddercontacts/verify", VerifyBidderContact.class, queryParams, false);
            return;
        }
        if (contactDetailsType == ContactDetailsType.SMS) {
            queryParams.put("otpType", "1");
            queryParams.put("code", pickEditMobileCountryCode.getSelectedCountryCode());
            queryParams.put("mobile", Objects.requireNonNull(mobileNumberEditText.getText()).toString());
        } else if (contactDetailsType == ContactDetailsType.WHATSAPP) {
            queryParams.put("otpType", "4");
            queryParams.put("code", pickEditMobileCountryCode.getSelectedCountryCode());
            queryParams.put("mobile", Objects.requireNonNull(mobileNumberEditText.getText()).toString());
        } else if (contactDetailsType == ContactDetailsType.EMAIL) {
            queryParams.put("otpType", "2");
            queryParams.put("email", Objects.requireNonNull(emailEditText.getText()).toString());
        }
        placeRequest("account/verifybiddercontacts", VerifyBidderContact.class, queryParams, false);
    }

    /**
     * Channel chosen by the tapped button. verifyBidderContact maps it to the otpType parameter.
     */
    enum ContactDetailsType {
        SMS,
        WHATSAPP,
        EMAIL
    }

}
