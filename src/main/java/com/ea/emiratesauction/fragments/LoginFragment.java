/*
 * Runs the sign-in screen. A bidder signs in with a mobile number or an email address plus a
 * password, or hands off to UAE Pass. In linking mode it verifies an existing account and sends
 * the UAE Pass profile fields along with the credentials. onCreateView builds the views, requests
 * the country list and wires the listeners, and initPicker adds focus and text watchers that keep
 * field backgrounds, floating hints, error text and the login button in step with the input. The
 * isNumberInput flag drives updateLoginTypeStatus, and the country-selector visibility it sets is
 * what isMobileNumberEntered and isEmailEntered read back. processLogin posts account/login, and
 * onAPIResponse routes the reply to OTP, linking, success or error UI, and stores the country list
 * with the UAE entry as the default code.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.ExistingUserUAEPassLinkingActivity;
import com.ea.emiratesauction.activity.ForgetPasswordActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.TabletLoginRegisterActivity;
import com.ea.emiratesauction.dialogs.CountryPickerDialog;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.BidderProfile;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.CountryUtils;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener for the login button, the sign-up text, the forgot-password
 * text and the UAE Pass button, and onClick tells them apart by view id.
 */
public class LoginFragment extends BaseFragment implements OnClickListener {

    /**
     * Title and description inside the bottom login-failure alert. processLogin and onAPIResponse
     * fill them, and showLoginFailure shows the alert.
     */
    TextView description_LoginAlert;
    View closeAlert;
    TextView title_LoginAlert;
    /**
     * One field holds either a mobile number or an email address. Its input type and length limit
     * are switched by updateLoginTypeStatus according to isNumberInput.
     */
    EditText etEmailAddressOrNumber, etPassword;
    LinearLayout mobileLLyt, accountBlockLLyt;
    private Button loginBtn;
    private TextView signupBtn, loginWithUAEPassTV, orTextView, dontHaveAccountTextView;
    /**
     * Inline failure panel shown only for server errors other than code 441. It is hidden before
     * every login attempt and as soon as either field is edited.
     */
    private RelativeLayout incorctLayout;
    private TextView incorctText, selectedCodeText;
    ImageView iconLoginType;
    TextView tvLoginType, tvLoginTypeStatus;
    LinearLayout layoutSwitchLoginType;
    private TextView forgotPwdTv;
    RegistrationFragment regFragment;
    /**
     * UAE Pass profile read from the PROFILE_DATA argument in linking mode. processLogin copies
     * its non-null fields into the login request.
     */
    BidderProfile bidderProfile;
    /**
     * mobileError is the single error line under the user-name field in both modes, so email
     * messages are written into it as well.
     */
    TextView mobileError, passwordError, tvHintText, tvHintTextPassword;
    private RelativeLayout layoutEmail;
    private View signinUAEPass;
    View viewPhoneNumber;
    View infoAlertBottomView;
    View infoAlertBottomViewLogin;
    /**
     * Stays null until the countries response contains an entry with code AE or the user picks one
     * in the dialog. While it is null, getCompleteUserName returns "" and login stops at the
     * empty-input alert.
     */
    private Country selectedCountry;
    TextView accountBlockTextView, contactUsTextView, login_details;
    LinearLayout countrySelector;
    ImageView iconClearFields, backArrowImageView, pwdStrengthImage;
    /**
     * True when the UAE_PASS_REQUEST_TYPE argument equals 4. It chooses the older layout, hides
     * sign-up and UAE Pass options, and adds the profile fields to the login request.
     */
    boolean isUaePassLinkingMode = false;
    /**
     * Initialised to true. It picks the welcome title texts in onCreateView instead of the older
     * heading.
     */
    boolean isNewUI = true;
    private ImageView selectedFlagImage;
    /**
     * Starts empty and is replaced by the filtered countries response. While it is empty, tapping
     * the country selector only re-requests the list.
     */
    private List<Country> countryList = new ArrayList<>();
    private String platesDeposit;
    private String platesDepositLimit;
    private String othersDeposit;
    private String othersDepositLimit;
    private String propertiesDeposit;
    private String propertiesDepositLimit;
    private boolean toShowDepositBar;
    /**
     * Starts in mobile mode. Flipped by the switch row, and then updateLoginTypeStatus must run so
     * the selector visibility that the isXEntered helpers read matches it.
     */
    boolean isNumberInput = true;
    /**
     * Both flags are set true after a server login error and passed as the error argument of
     * setFloatingHintEditTextLogin1. The password flag is cleared again when that field gains
     * focus.
     */
    boolean isFocusedError = false;
    boolean isPasswordFocusedError = false;
    /**
     * Read from PASSWORD_BIDDER_RESET. It also makes a successful login open MainActivity before
     * storing the login details.
     */
    boolean isPasswordReset;
    /**
     * Kept so a second tap on the selector while the dialog is showing does not open another one.
     */
    private CountryPickerDialog countryPickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On tablets the locale follows CURRENTLANGUAGE before the layout is inflated: 1 selects
        // Arabic, any other value English.
        if (Util.isTablet(getActivity())) {
            if (Consts.CURRENTLANGUAGE == 1) {
                Util.setLocale(getActivity(), "ar");
            } else {
                Util.setLocale(getActivity(), "en");
            }
        }
        // Linking mode is decided here, before inflation, because it selects layout_login instead
        // of layout_login_new. The argument block further down re-checks the same value to read
        // the profile.
        isUaePassLinkingMode = getArguments() != null && getArguments().getInt("UAE_PASS_REQUEST_TYPE") == 4;
        mView = inflater.inflate(isUaePassLinkingMode ? R.layout.layout_login : R.layout.layout_login_new, null);

        loginBtn = mView.findViewById(R.id.login_btn);
        loginBtn.setText(phrases.getPhrase("lblSignin"));
        Util.setInterFontMedium(getActivity(), loginBtn);
        // Initiate request to fetch countries
        placeRequest("common/countries", Countries.class, null, false);
        layoutSwitchLoginType = mView.findViewById(R.id.layoutSwitchLoginType);
        iconClearFields = mView.findViewById(R.id.iconClearFields);
        tvLoginType = mView.findViewById(R.id.tvLoginType);
        tvLoginTypeStatus = mView.findViewById(R.id.tvLoginTypeStatus);
        iconLoginType = mView.findViewById(R.id.iconLoginType);

        countrySelector = mView.findViewById(R.id.countrySelector);
        mobileLLyt = mView.findViewById(R.id.mobileLLyt);

        infoAlertBottomViewLogin = mView.findViewById(R.id.infoAlertBottomViewLogin);

        title_LoginAlert = infoAlertBottomViewLogin.findViewById(R.id.loginFailedText);
        description_LoginAlert = infoAlertBottomViewLogin.findViewById(R.id.descriptionTextView);
        closeAlert = infoAlertBottomViewLogin.findViewById(R.id.closeAlert);

        setBold(title_LoginAlert);
        title_LoginAlert.setText(phrases.getPhrase("lblLoginFailed"));
        // Language 0 (English) additionally gets the custom font and a bold typeface on the alert
        // title.
        if (Consts.CURRENTLANGUAGE == 0) {
            EAUtil.applyCustomFontToTextView(getActivity(), title_LoginAlert);
            title_LoginAlert.setTypeface(title_LoginAlert.getTypeface(), Typeface.BOLD);
            setBold(title_LoginAlert);
        }
        signinUAEPass = mView.findViewById(R.id.signinUAEPass);
        signinUAEPass.setOnClickListener(this);

        accountBlockTextView = mView.findViewById(R.id.accountBlockTextView);
        accountBlockTextView.setText(phrases.getPhrase("lblAccountBlocked"));
        accountBlockTextView.setTypeface(accountBlockTextView.getTypeface(), Typeface.BOLD);
        contactUsTextView = mView.findViewById(R.id.contactUsTextView);
        login_details = mView.findViewById(R.id.login_details);

        tvHintText = mView.findViewById(R.id.tvHintText);
        etEmailAddressOrNumber = mView.findViewById(R.id.etEmailAddressOrNumber);
        layoutEmail = mView.findViewById(R.id.layoutEmail);

        tvHintTextPassword = mView.findViewById(R.id.tvHintTextPassword);
        etPassword = mView.findViewById(R.id.etPassword);
        viewPhoneNumber = mView.findViewById(R.id.viewPhoneNumber);

        accountBlockLLyt = mView.findViewById(R.id.accountBlockLLyt);
        // Tapping the blocked-account panel opens the contact screen. The panel is made visible
        // only for error code 441.
        accountBlockLLyt.setOnClickListener(v -> startActivity(new Intent(getActivity(), ContactUsActivity.class)));
        contactUsTextView.setText(Util.getSpannableString(phrases.getPhrase("lblFurtherAssistance"),
                phrases.getPhrase("lblContactusInBlockAlert"), Util.SpannableType.BOLD_UNDERLINE));
        backArrowImageView = mView.findViewById(R.id.backArrowImageView);
        // For Arabic the whole parent view is mirrored to right-to-left. A failure here is only
        // logged, so the rest of the setup still runs.
        if (Consts.CURRENTLANGUAGE == 1) {//AR
            try {
                mView.findViewById(R.id.parentView).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Consts.CURRENTLANGUAGE == 1) {
            signinUAEPass.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        mobileError = mView.findViewById(R.id.mobileError);
        passwordError = mView.findViewById(R.id.passwordError);
        infoAlertBottomView = mView.findViewById(R.id.infoAlertBottomView);
        pwdStrengthImage = mView.findViewById(R.id.registration_pwd_strength);

        backArrowImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().finish();
            }
        });
        // Same type-4 check as above. It also reads PROFILE_DATA into bidderProfile, which
        // processLogin needs in linking mode.
        if (getArguments() != null) {
            if (getArguments().containsKey("UAE_PASS_REQUEST_TYPE")) {
                int reqType = getArguments().getInt("UAE_PASS_REQUEST_TYPE");
                if (reqType == 4) {
                    isUaePassLinkingMode = true;
                    bidderProfile = (BidderProfile) getArguments().get("PROFILE_DATA");
                }
            }
        }

        selectedCodeText = mView.findViewById(R.id.selectedCodeText);
        selectedFlagImage = mView.findViewById(R.id.selectedFlagImage);
        mView.findViewById(R.id.countrySelector).setOnClickListener(v -> {
            // With no countries loaded yet, the tap only starts another request and returns. The
            // user taps again once the response has filled countryList.
            if (countryList == null || countryList.isEmpty()) {
                placeRequest("common/countries", Countries.class, null, false);
                return;
            }
            if (countryPickerDialog != null && countryPickerDialog.isShowing()) return;
            // The picker callback copies the chosen country into selectedCountry and the code and
            // flag views, clears the old error, and re-checks a typed number against the new code.
            countryPickerDialog = new CountryPickerDialog(getActivity(), countryList, country -> {
                selectedCountry = country;
                selectedCodeText.setText(country.getStdCode());
                selectedCodeText.setTextColor(getResources().getColor(R.color.black));
                selectedFlagImage.setImageResource(CountryUtils.getFlagResId(getActivity(), country.getCountryCode()));
                mobileError.setVisibility(View.GONE);
                if (isNumberInput) validatePhoneNumber();
            });
            // Preselects the current country in the dialog, which dereferences selectedCountry.
            // The listener therefore expects the countries response to have set it already.
            countryPickerDialog.setSelectedCountry(selectedCountry.getCountryCode());
            countryPickerDialog.show();
        });
        try {
            final TextView textView = mView.findViewById(R.id.login_txt);
            // Posted so it runs after onCreateView has set the final title text further down, and
            // the measured width matches the text actually shown.
            textView.post(() -> {
                float width = textView.getPaint()
                        .measureText(textView.getText()
                                .toString());

                // The gradient runs from x = width back to 0, so the first colour sits at the
                // right end of the text and the last at the left. Null positions spread the three
                // colours evenly, and CLAMP repeats the edge colours past the text.
                Shader textShader = new LinearGradient(width, 0, 0, 0,
                        new int[]{Color.parseColor("#A70B25"), Color.parseColor("#CE0E2D"),
                                Color.parseColor("#EB2B00")}, null, Shader.TileMode.CLAMP);
                textView.getPaint()
                        .setShader(textShader);
                textView.invalidate();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        signupBtn = mView.findViewById(R.id.signUpTextView);
        signupBtn.setText(phrases.getPhrase("lblCreateAcc"));
        setBold(signupBtn);
        loginWithUAEPassTV = mView.findViewById(R.id.loginWithUAEPassTV);
        loginWithUAEPassTV.setText(phrases.getPhrase("lblUaePassSignIn"));
        // English uses 15dp and Arabic 13dp for the UAE Pass label.
        loginWithUAEPassTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 15f : 13f);
        setBold(loginWithUAEPassTV);
        orTextView = mView.findViewById(R.id.orTextView);
        orTextView.setText(phrases.getPhrase("lblOr"));
        dontHaveAccountTextView = mView.findViewById(R.id.dontHaveAccountTextView);
        dontHaveAccountTextView.setText(phrases.getPhrase("lblDontHaveAccount"));
        if (Consts.CURRENTLANGUAGE == 1) {//AR
            mView.findViewById(R.id.loginLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mView.findViewById(R.id.passwordLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mView.findViewById(R.id.signupLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        forgotPwdTv = mView.findViewById(R.id.login_forgotpwd);
        String forgotPwdText = phrases.getPhrase("lblForgotyourusernamepassword");
        forgotPwdTv.setText(forgotPwdText);

        loginBtn.setOnClickListener(this);
        signupBtn.setOnClickListener(this);
        forgotPwdTv.setOnClickListener(this);

        // isNewUI is true from its initialiser, so the welcome title, UAE Pass description and
        // sign-in detail line are used.
        if (this.isNewUI) {
            ((TextView) mView.findViewById(R.id.login_txt)).setText(phrases.getPhrase("lblWelcomeBackTitle"));
            ((TextView) mView.findViewById(R.id.tvUaePassDesc)).setText(phrases.getPhrase("lblUAEPassSignInMsg"));
            ((TextView) mView.findViewById(R.id.tvOrSignInWith)).setText(phrases.getPhrase("lblSignInWith"));
            login_details.setVisibility(View.VISIBLE);
            login_details.setText(phrases.getPhrase("lblSignInContinueBidding"));
            Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.tvUaePassDesc));
        } else {
            ((TextView) mView.findViewById(R.id.login_txt)).setText(phrases.getPhrase("lbllogintoyouraccount"));
        }
        // A non-null transformation means the password is masked. The tap then reveals it with the
        // open-eye icon; otherwise it re-masks and shows the closed eye.
        pwdStrengthImage.setOnClickListener(v -> {
            if (etPassword.getTransformationMethod() != null) {
                pwdStrengthImage.setImageResource(R.drawable.icon_eye_open);
                etPassword.setTransformationMethod(null);
            } else {
                pwdStrengthImage.setImageResource(R.drawable.icon_eye_close);
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            etPassword.setSelection(etPassword.getText().length());
        });

        // Resets both fields to the normal look and their hints for the current mode, then empties
        // them.
        iconClearFields.setOnClickListener(view -> {
            updateUserNameBackground("normal");
            updatePasswordBackground("normal");
            if (isMobileNumberEntered())
                setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblMobileNumber"),
                        phrases.getPhrase("lblMobileNumber"), false);
            else
                setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"),
                        phrases.getPhrase("lblEmailAddress"), false);
            setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                    phrases.getPhrase("lblPasswordPH"), false);
            mView.findViewById(R.id.loginLLyt).setBackgroundResource(R.drawable.new_text_field_border);
            mView.findViewById(R.id.passwordLLyt).setBackgroundResource(R.drawable.new_text_field_border);
            // These setText calls fire the text watchers from initPicker. They hide the floating
            // hints and the clear icon, disable the login button, and the password watcher leaves
            // the password box in the "typing" background.
            etEmailAddressOrNumber.setText("");
            etPassword.setText("");
            tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
            tvHintTextPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
            etEmailAddressOrNumber.setTextColor(getResources().getColor(R.color.hint_header_color));
            etEmailAddressOrNumber.setHintTextColor(getResources().getColor(R.color.hint_header_color));
            mobileError.setVisibility(View.GONE);
        });
        // At this point the selector visibility comes from the inflated layout.
        // updateLoginTypeStatus just below sets it from isNumberInput and rewrites the hints
        // anyway.
        if (isMobileNumberEntered())
            setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblMobileNumber"),
                    phrases.getPhrase("lblMobileNumber"), false);
        else
            setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"),
                    phrases.getPhrase("lblEmailAddress"), false);
        setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                phrases.getPhrase("lblPasswordPH"), false);
        updateLoginTypeStatus();
        // Switches between mobile and email mode. Clearing the text matters because a number typed
        // under the numeric input type would otherwise be reused as an email, or the reverse.
        layoutSwitchLoginType.setOnClickListener(view -> {
            isNumberInput = !isNumberInput;
            iconClearFields.setVisibility(View.GONE);
            updateLoginTypeStatus();
            etEmailAddressOrNumber.setText("");
            updateUserNameBackground("typing");
        });

        // The keyboard Done action on the password field submits the same way as the login button,
        // except that the inline panel is not hidden first.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                processLogin();
            }
            // Returning false lets the default Done handling, such as closing the keyboard, still
            // happen.
            return false;
        });

        incorctLayout = mView.findViewById(R.id.login_incrct_layout);
        incorctText = mView.findViewById(R.id.login_incrct_msg);

        // Linking mode shows only the credential fields and the link image. It hides
        // forgot-password, sign-up, the "or" row and the UAE Pass button, and relabels the button
        // as verify-and-link.
        if (isUaePassLinkingMode) {
            mView.findViewById(R.id.uaepass_link_accounts_imageview).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mainRelativeLayout).setVisibility(View.GONE);
            mView.findViewById(R.id.oneTimeProcessTextView).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.topLogoSpacer).setVisibility(View.VISIBLE);
            login_details.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.login_forgotpwd).setVisibility(View.GONE);
            mView.findViewById(R.id.orLLyt).setVisibility(View.GONE);
            mView.findViewById(R.id.signupLLyt).setVisibility(View.GONE);
            mView.findViewById(R.id.signinUAEPass).setVisibility(View.GONE);
            mView.findViewById(R.id.tvUaePassDesc).setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the row keeps its space in the layout.
            mView.findViewById(R.id.layoutOrSignInWith).setVisibility(View.INVISIBLE);
            TextView loginTextView = mView.findViewById(R.id.login_txt);
            loginTextView.setTypeface(loginTextView.getTypeface(), Typeface.BOLD);
            loginTextView.setText(phrases.getPhrase("lblVerifyYourDetails"));
            login_details.setText(phrases.getPhrase("lblEnterDetails"));
            Util.setInterFontMedium(getActivity(), login_details);
            ((TextView) mView.findViewById(R.id.oneTimeProcessTextView)).setText(
                    phrases.getPhrase("msgNoteLoginScreen"));
            loginBtn.setText(phrases.getPhrase("btnVerifyAndLink"));
        }
        // Must run after all field, hint and error views above have been looked up, because its
        // listeners use them.
        initPicker();

        // Despite its name, the method called here shows the password-reset success message. It
        // hides itself after three seconds.
        if (getArguments() != null && getArguments().containsKey("PASSWORD_RESET_EVENT") && getArguments()
                .getBoolean("PASSWORD_RESET_EVENT")) {
               showTrafficFileDeletedSuccessfully();
        }
        // Unlike the event above, this flag is also remembered in isPasswordReset for use after a
        // successful login.
        if (getArguments() != null && getArguments().containsKey("PASSWORD_BIDDER_RESET")) {
            isPasswordReset = getArguments().getBoolean("PASSWORD_BIDDER_RESET");
            if (isPasswordReset) {
                showResetPasswordSuccessfully();
            }
        }
        // Applied last so it covers texts set in both the normal and the linking branches.
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.tvUaePassDesc));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.tvOrSignInWith));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.loginWithUAEPassTV));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.tvHintText));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.tvHintTextPassword));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.login_forgotpwd));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.login_details));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.login_incrct_msg));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.oneTimeProcessTextView));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.dontHaveAccountTextView));
        Util.setInterFontMedium(getActivity(), (TextView) mView.findViewById(R.id.orTextView));
        Util.setInterFontMedium(getActivity(), loginBtn);
        Util.setInterFontMedium(getActivity(), signupBtn);
        Util.setInterFontMedium(getActivity(), forgotPwdTv);
        Util.setInterFontMedium(getActivity(), tvLoginTypeStatus);
        // Returns the root view; mView is also the view that later methods search for ids.
        return mView;
    }

    /**
     * Maps "typing", "error" and any other string (treated as normal) to the box background, the
     * underline colour of the phone-number divider, and the floating-hint and hint-text colour.
     */
    private void updateUserNameBackground(String state) {
        int bg, line, hintColor;
        switch (state) {
            case "typing":
                bg = R.drawable.new_text_field_black;
                line = Color.BLACK;
                hintColor = getResources().getColor(R.color.hint_header_color);
                break;
            case "error":
                bg = R.drawable.new_textfield_border_red;
                line = getResources().getColor(R.color.red_color_hint);
                hintColor = getResources().getColor(R.color.ea_error_red);
                break;
            default:
                bg = R.drawable.new_text_field_border;
                line = getResources().getColor(R.color.divider_color);
                hintColor = getResources().getColor(R.color.hint_header_color);
                break;
        }
        mView.findViewById(R.id.loginLLyt).setBackgroundResource(bg);
        viewPhoneNumber.setBackgroundColor(line);
        tvHintText.setTextColor(hintColor);
        etEmailAddressOrNumber.setHintTextColor(hintColor);
    }

    /**
     * Password counterpart of updateUserNameBackground. Only the box background changes, and any
     * unknown state falls back to the normal border.
     */
    private void updatePasswordBackground(String state) {
        int bg;
        switch (state) {
            case "typing":
                bg = R.drawable.new_text_field_black;
                break;
            case "error":
                bg = R.drawable.new_textfield_border_red;
                break;
            default:
                bg = R.drawable.new_text_field_border;
                break;
        }
        mView.findViewById(R.id.passwordLLyt).setBackgroundResource(bg);
    }

    /**
     * Checks the typed number against the selected code. It starts from a cleared, "typing" state
     * and returns early at the first failed rule. Example with +971: "971501234567" loses its
     * leading 971, leaving "501234567", which has 9 digits and starts with 5, so it passes.
     * "50123456" fails the length rule.
     */
    private void validatePhoneNumber() {
        // All whitespace is removed, so "50 123 4567" is checked as "501234567".
        String input = etEmailAddressOrNumber.getText().toString().trim().replaceAll("\\s+", "");
        boolean isUserTyping = etEmailAddressOrNumber.hasFocus();
        String countryCode = selectedCodeText.getText().toString();
        mobileError.setVisibility(View.GONE);
        mobileError.setText(null);
        tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
        updateUserNameBackground("typing");

        // An empty field is an error only for the UAE code, shown with the "must start with"
        // message. For other codes nothing is reported here.
        if (input.isEmpty()) {
            if (countryCode.contains("971")) {
                mobileError.setVisibility(View.VISIBLE);
                mobileError.setText(phrases.getPhrase("lblUAENumberStartWithMsg"));
                updateUserNameBackground("error");
            }
            return;
        }

        // A leading 971 is dropped whatever country is selected, matching what getCompleteUserName
        // does for the UAE code.
        if (input.startsWith("971")) {
            input = input.substring(3);
        }

        // The code text is tested with contains, so any displayed code containing 971 gets the UAE
        // rules.
        if (countryCode.contains("971")) {
            if (input.length() != 9) {
                mobileError.setVisibility(View.VISIBLE);
                mobileError.setText(phrases.getPhrase("lblUAENumberLengthMsg"));
                updateUserNameBackground("error");
                return;
            }
            // After the length check this also rejects non-digits and numbers not starting with 5.
            // For example, "401234567" shows the start-with message.
            if (!input.matches("^5[0-9]{8}$")) {
                mobileError.setVisibility(View.VISIBLE);
                mobileError.setText(phrases.getPhrase("lblUAENumberStartWithMsg"));
                updateUserNameBackground("error");
                return;
            }
        } else {
            // Other countries accept 7 to 12 digits. The range is checked only when the field has
            // no focus, so picking a country while typing shows no length error.
            if (!isUserTyping && (input.length() < 7 || input.length() > 12)) {
                mobileError.setVisibility(View.VISIBLE);
                mobileError.setText(phrases.getPhrase("invalimobilenumberlength"));
                updateUserNameBackground("error");
                return;
            }
        }

        // All valid
        mobileError.setVisibility(View.GONE);
        mobileError.setText(null);
        tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
        updateUserNameBackground("typing");

    }

    /**
     * Applies the current mode to the field and its surroundings: labels, icon, selector
     * visibility, input type, length limit, colours, hints and text direction.
     */
    private void updateLoginTypeStatus() {
        if (isNumberInput) {
            tvLoginType.setText(phrases.getPhrase("lblMobile"));
            tvLoginTypeStatus.setText(phrases.getPhrase("lblUseEmailAddress"));
            iconLoginType.setImageResource(R.drawable.envelope_simple_icon);

            // Showing the selector is what makes isMobileNumberEntered true; the email branch
            // hides it with GONE, which makes isEmailEntered true.
            countrySelector.setVisibility(View.VISIBLE);
            viewPhoneNumber.setVisibility(View.VISIBLE);
            mobileError.setVisibility(View.GONE);
            mView.findViewById(R.id.loginLLyt).setBackgroundResource(R.drawable.new_text_field_border);
            etEmailAddressOrNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces any earlier filter, so switching modes swaps the 13-character
            // limit for the email one and back.
            etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
            tvHintTextPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
            etEmailAddressOrNumber.setTextColor(getResources().getColor(R.color.black));
            etEmailAddressOrNumber.setHintTextColor(getResources().getColor(R.color.hint_header_color));
            etPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
            setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblMobileNumber"),
                    phrases.getPhrase("lblMobileNumber"), false);
            setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                    phrases.getPhrase("lblPasswordPH"), false);

            // Undoes the mirroring the email branch applies in Arabic, so numbers always lay out
            // left to right.
            iconClearFields.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            iconClearFields.setScaleX(1);
            tvHintText.setGravity(Gravity.START);
            tvHintText.setTextDirection(TextView.TEXT_DIRECTION_LTR);
            tvHintText.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

            layoutEmail.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mobileLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            layoutEmail.requestLayout();
            mobileLLyt.requestLayout();

        } else {
            tvLoginType.setText(phrases.getPhrase("lblEmail"));
            tvLoginTypeStatus.setText(phrases.getPhrase("lblUseMobileNumber"));
            iconLoginType.setImageResource(R.drawable.device_mobile_icon);
            // Email input type with a 50-character limit set below.
            etEmailAddressOrNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            countrySelector.setVisibility(View.GONE);
            viewPhoneNumber.setVisibility(View.GONE);
            mobileError.setVisibility(View.GONE);
            mView.findViewById(R.id.loginLLyt).setBackgroundResource(R.drawable.new_text_field_border);
            etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
            tvHintTextPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
            etEmailAddressOrNumber.setTextColor(getResources().getColor(R.color.black));
            etEmailAddressOrNumber.setHintTextColor(getResources().getColor(R.color.hint_header_color));
            etPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
            etPassword.setHintTextColor(getResources().getColor(R.color.hint_header_color));
            setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"),
                    phrases.getPhrase("lblEmailAddress"), false);
            setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                    phrases.getPhrase("lblPasswordPH"), false);
            // In Arabic the email text stays left to right, while the containers become right to
            // left and the clear icon is mirrored with scaleX -1.
            if (Consts.CURRENTLANGUAGE == 1) {
                etEmailAddressOrNumber.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                etEmailAddressOrNumber.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                etEmailAddressOrNumber.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

                iconClearFields.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                iconClearFields.setScaleX(-1);
                tvHintText.setGravity(Gravity.START);
                tvHintText.setTextDirection(TextView.TEXT_DIRECTION_LTR);
                tvHintText.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

                layoutEmail.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mobileLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                layoutEmail.requestLayout();
                mobileLLyt.requestLayout();
            }
        }
    }

    /**
     * Installs the focus and text listeners for both fields. It is called once from onCreateView,
     * after the views exist.
     */
    private void initPicker() {
        // Gaining focus resets the user-name field to its typing look and hides its error. Losing
        // focus runs the checks below in order, and later steps overwrite earlier messages.
        etEmailAddressOrNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (isNumberInput) {
                    setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
                            phrases.getPhrase("lblMobileNumber"), phrases.getPhrase("lblMobileNumber"), false);
                } else {
                    setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
                            phrases.getPhrase("lblEmailAddress"), phrases.getPhrase("lblEmailAddress"), false);
                }
                updateUserNameBackground("typing");
                mobileError.setVisibility(View.GONE);
            } else {
                // Leaving the field hides the clear icon, then drops a leading zero before
                // validating. For example, "0501234567" becomes "501234567" and passes the UAE
                // rules.
                iconClearFields.setVisibility(View.GONE);
                updatePhoneNumberIfNeeded();
                // setUserNameValidity may already set an email error. For a non-empty email, the
                // branch below sets the final message and background anyway.
                setUserNameValidity();
                String input = etEmailAddressOrNumber.getText().toString().trim();
                // An empty field gets a mode-specific "enter" message and the error background,
                // then returns before any format check.
                if (input.isEmpty()) {
                    // Handle empty input
                    if (isNumberInput) {
                        mobileError.setText(phrases.getPhrase("lblEmptyMobileNumberMsg"));
                    } else {
                        mobileError.setText(phrases.getPhrase("lblEnterEmailAddrMsg"));
                    }
                    mobileError.setVisibility(View.VISIBLE);
                    tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
                    updateUserNameBackground("error");
                    if (isNumberInput) {
                        setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblMobileNumber"), phrases.getPhrase("lblMobileNumber"), false);
                    } else {
                        setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"), phrases.getPhrase("lblEmailAddress"), false);
                    }
                    etEmailAddressOrNumber.setHintTextColor(getResources().getColor(R.color.hint_header_color));
                    etEmailAddressOrNumber.setTextColor(getResources().getColor(R.color.hint_header_color));
                    return;
                }
                if (isNumberInput) {
                    validatePhoneNumber();
                } else {
                    // An invalid email gets the "enter a valid address" message, which replaces
                    // the one setUserNameValidity wrote. A valid one returns to the normal
                    // background.
                    boolean valid = Util.isValidEmail(input);
                    if (!valid) {
                        mobileError.setText(phrases.getPhrase("lblEnterValidEmailAddrMsg"));
                        mobileError.setVisibility(View.VISIBLE);
                        updateUserNameBackground("error");
                    } else {
                        mobileError.setVisibility(View.GONE);
                        updateUserNameBackground("normal");
                    }
                }
            }
        });

        // Clear error when typing
        etEmailAddressOrNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating hint and the clear icon are shown only while the field has text.
                if (s.toString().isEmpty()) {
                    tvHintText.setVisibility(View.GONE);
                    iconClearFields.setVisibility(View.GONE);
                } else {
                    tvHintText.setVisibility(View.VISIBLE);
                    iconClearFields.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String currentInput = s.toString();
                // Any edit removes the inline failure panel from a previous attempt.
                if (incorctLayout.getVisibility() == View.VISIBLE) {
                    incorctLayout.setVisibility(View.GONE);
                }
                // In email mode the error stays visible while typing until the text becomes a
                // valid address. In mobile mode any edit clears it.
                if (isEmailEntered()) {
                    if (Util.isValidEmail(currentInput)) {
                        mobileError.setVisibility(View.GONE);
                        updateUserNameBackground("normal");
                    }
                } else {
                    if (isNumberInput) {
                        mobileError.setVisibility(View.GONE);
                        updateUserNameBackground("typing");
                    }
                }
                // Re-evaluated on every edit so the button follows both fields.
                enableLoginButtonIfNeeded();
            }
        });
        // Handle Focus for Password Field
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the password error flag and hides the error line.
                if (hasFocus) {
                    updatePasswordBackground("typing");
                    isPasswordFocusedError = false;
                    passwordError.setVisibility(View.GONE);
                    setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                            phrases.getPhrase("lblPasswordPH"), isPasswordFocusedError);
                } else {
                    // Leaving the field empty shows the "enter password" error. Any text returns
                    // it to the normal border.
                    if (etPassword.length() == 0) {
                        updatePasswordBackground("error");
                        passwordError.setVisibility(View.VISIBLE);
                        passwordError.setText(phrases.getPhrase("lblEnterPassword"));
                        setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                                phrases.getPhrase("lblPasswordPH"), false);
                    } else {
                        updatePasswordBackground("normal");
                        passwordError.setVisibility(View.GONE);
                    }
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the floating hint. The normal background set here is replaced a
                // moment later by afterTextChanged, which always ends in "typing".
                if (s.toString().isEmpty()) {
                    tvHintTextPassword.setVisibility(View.GONE);
                    updatePasswordBackground("normal");
                    setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                            phrases.getPhrase("lblPasswordPH"), false);
                } else {
                    tvHintTextPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a failed login, the first edit removes the inline panel and resets the
                // password hint and background.
                if (incorctLayout.getVisibility() == View.VISIBLE) {
                    incorctLayout.setVisibility(View.GONE);
                    updatePasswordBackground("normal");
                    setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                            phrases.getPhrase("lblPasswordPH"), false);
                }
                enableLoginButtonIfNeeded();
                // Runs after every edit, so the password box shows the typing background even when
                // the text was just cleared.
                updatePasswordBackground("typing");
            }
        });
    }

    /**
     * Enabled only when both fields have at least one character, including spaces. processLogin
     * still trims them to decide whether input is missing.
     */
    private void enableLoginButtonIfNeeded() {
        boolean enable = etEmailAddressOrNumber.length() > 0 && etPassword.length() > 0;
        loginBtn.setTextColor(Color.parseColor(enable ? "#F5F5F5" : "#B0B0B0"));
        loginBtn.setEnabled(enable);
    }

    /**
     * Flags only email-mode text longer than one character that fails Util.isValidEmail, so a
     * single stray character is left for the focus listener's own check.
     */
    public void setUserNameValidity() {
        String currentInput = etEmailAddressOrNumber.getText().toString();

        if (isEmailEntered() && !Util.isValidEmail(currentInput) && etEmailAddressOrNumber.length() > 1) {
            mobileError.setText(phrases.getPhrase("lblEnterEmailAddrMsg"));
            mobileError.setVisibility(View.VISIBLE);
            updateUserNameBackground("error");
            setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"),
                    phrases.getPhrase("lblEmailAddress"), true);
        }
    }

    /**
     * Reads the mode back from the selector visibility set by updateLoginTypeStatus, not from
     * isNumberInput.
     */
    private boolean isMobileNumberEntered() {
        return countrySelector.getVisibility() == View.VISIBLE;
    }

    /**
     * True only for GONE. updateLoginTypeStatus sets only VISIBLE or GONE, which keeps this the
     * opposite of isMobileNumberEntered.
     */
    private boolean isEmailEntered() {
        return countrySelector.getVisibility() == View.GONE;
    }

    /**
     * Returns "" whenever no country has been picked or loaded, in either mode, and processLogin
     * treats that as missing input. In mobile mode, spaces and dashes are removed and a "+" is
     * added unless the result already starts with "+" or "00". With the UAE code, a typed leading
     * "971" is dropped, as the validation does. Example: "971" with "50 123-4567" or
     * "971 50 123-4567" gives "+971501234567".
     */
    private String getCompleteUserName() {

        String country_code;
        if (selectedCountry != null) {
            if (isMobileNumberEntered()) {
                String number = etEmailAddressOrNumber.getText().toString().replaceAll("\\s+", "");
                if (selectedCodeText.getText().toString().contains("971") && number.startsWith("971")) {
                    number = number.substring(3);
                }
                // The std code is joined before the number, so spaces or dashes in the code itself
                // are removed as well.
                country_code = (selectedCountry.getStdCode() + number).replaceAll(" ", "")
                        .replaceAll("-", "");

                if ((!country_code.startsWith("+")) && (!country_code.startsWith("00"))) {
                    country_code = "+" + country_code;
                }
            } else {
                // The email is returned as typed, without trimming. processLogin trims it only to
                // test for emptiness.
                country_code = etEmailAddressOrNumber.getText().toString();
            }

        } else {
            country_code = "";
        }
        return country_code;
    }

    /**
     * Dispatches by view id among the four views registered with this listener; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Opens registration with IS_REGISTRATION, passes on TRACKING_URI when the fragment has
        // one, and finishes the host activity.
        if (id == R.id.signUpTextView) {

            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            intent.putExtra("IS_REGISTRATION", true);
            if (getArguments() != null && getArguments().containsKey("TRACKING_URI")) {
                intent.putExtra("TRACKING_URI", getArguments().getString("TRACKING_URI"));
            }
            startActivity(intent);
            getActivity().finish();

        } else if (id == R.id.login_forgotpwd) {
            // The old flow is chosen only when the phrase equals "false", ignoring case. An empty
            // or missing phrase opens the reset flow, which carries the current mode in
            // forgotPasswordView.
            String res = phrases.getPhrase("oldRecoveryPasswordFlow");
            if(!TextUtils.isEmpty(res) && res.equalsIgnoreCase("false")) {
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
            } else {
                Intent forgetPasswordIntent = new Intent(getActivity(), ForgetPasswordActivity.class);
                forgetPasswordIntent.putExtra("IS_REGISTRATION", false);
                forgetPasswordIntent.putExtra("IS_FORGOTPWD", true);
                forgetPasswordIntent.putExtra("forgotPasswordView", isNumberInput);
                forgetPasswordIntent.putExtra("IS_RESET_PASSWORD", true);
                if (getArguments() != null && getArguments().containsKey("TRACKING_URI")) {
                    forgetPasswordIntent.putExtra("TRACKING_URI", getArguments().getString("TRACKING_URI"));
                }
                startActivity(forgetPasswordIntent);
            }

        } else if (id == R.id.login_btn) {
            // Hides the previous inline failure before trying again.
            incorctLayout.setVisibility(View.GONE);
            processLogin();

        } else if (id == R.id.signinUAEPass) {

            // Asks MainActivity for a UAE Pass sign-in (type 1) with CLEAR_TOP. onActivityResult
            // finishes this screen when the result is RESULT_OK.
            try {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("UAE_PASS_REQUEST_TYPE", 1);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops a single leading zero in mobile mode when more than one character is typed. "0" alone
     * is kept, and "00971..." becomes "0971...".
     */
    private void updatePhoneNumberIfNeeded() {
        if (etEmailAddressOrNumber.length() > 0 && isNumberInput) {
            String phoneNumber = etEmailAddressOrNumber.getText().toString();
            if (phoneNumber.startsWith("0") && phoneNumber.length() > 1) {
                etEmailAddressOrNumber.setText(phoneNumber.substring(1));
                // setText fires the text watcher, which shows the clear icon again, so it is
                // hidden afterwards.
                iconClearFields.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With an empty user name or a blank password it shows only the failure alert and sends
     * nothing. Otherwise it sends account/login with the credentials, optional location and, in
     * linking mode, the UAE Pass profile.
     */
    private void processLogin() {
        String userNameToValidate = getCompleteUserName();
        // An empty user name also covers the case where no country has been loaded, even in email
        // mode.
        if (userNameToValidate.trim().length() <= 0 || etPassword.getText().toString().trim().isEmpty()) {
            incorctLayout.setVisibility(View.GONE);
            title_LoginAlert.setText(phrases.getPhrase("lblLoginFailed"));
            showLoginFailure();
        } else {
            incorctLayout.setVisibility(View.GONE);
            // The leading zero is removed before the user name is rebuilt for the request. The
            // first getCompleteUserName call above only decided whether input was present.
            updatePhoneNumberIfNeeded();
            showProgressDialogLight(phrases.getPhrase("lblLoggingIn"));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", getCompleteUserName());
            params.put("password", etPassword.getText().toString());
            // Coordinates and accuracy are sent only when the location handler reports a valid
            // fix.
            if (LocationServiceHandler.isValidLocation()) {
                params.put("gx", LocationServiceHandler.getGx() + "");
                params.put("gy", LocationServiceHandler.getGy() + "");
                params.put("accuracy", LocationServiceHandler.getAccuracy() + "");
            }
            // bidderProfile is read from PROFILE_DATA under the same condition that turns on
            // linking mode. Null fields are left out, and lang is "en" for language 0 and "ar"
            // otherwise.
            if (isUaePassLinkingMode) {
                if (bidderProfile.code != null) params.put("code", bidderProfile.code);
                if (bidderProfile.mobile != null) params.put("mobile", bidderProfile.mobile.toString());
                if (bidderProfile.email != null) params.put("email", bidderProfile.email.toString());
                if (bidderProfile.uuid != null) params.put("uuid", bidderProfile.uuid.toString());
                if (bidderProfile.nationality != null)
                    params.put("nationality", bidderProfile.nationality.toString());
                if (bidderProfile.firstName != null) params.put("firstName", bidderProfile.firstName.toString());
                if (bidderProfile.lastName != null) params.put("lastName", bidderProfile.lastName.toString());
                if (bidderProfile.firstNameAR != null)
                    params.put("firstNameAR", bidderProfile.firstNameAR.toString());
                if (bidderProfile.lastNameAR != null) params.put("lastNameAR", bidderProfile.lastNameAR.toString());
                if (bidderProfile.eidNumber != null) params.put("eidNumber", bidderProfile.eidNumber.toString());
                if (bidderProfile.gender != null) params.put("gender", bidderProfile.gender.toString());
                if (bidderProfile.address != null) params.put("address", bidderProfile.address.toString());
                if (bidderProfile.userType != null) params.put("userType", bidderProfile.userType.toString());
                if (bidderProfile.fullnameEN != null) params.put("fullnameEN", bidderProfile.fullnameEN.toString());
                if (bidderProfile.fullnameAR != null) params.put("fullnameAR", bidderProfile.fullnameAR.toString());
                if (bidderProfile.SPUUID != null) params.put("SPUUID", bidderProfile.SPUUID.toString());
                if (bidderProfile.idType != null) params.put("idType", bidderProfile.idType.toString());
                if (bidderProfile.titleEN != null) params.put("titleEN", bidderProfile.titleEN.toString());
                if (bidderProfile.titleAR != null) params.put("titleAR", bidderProfile.titleAR.toString());
                if (bidderProfile.profileType != null) params.put("profileType", bidderProfile.profileType.toString());
                if (bidderProfile.unifiedID != null) params.put("unifiedID", bidderProfile.unifiedID.toString());
                if (bidderProfile.nationalityAR != null)
                    params.put("nationalityAR", bidderProfile.nationalityAR.toString());
                if (bidderProfile.sub != null) params.put("sub", bidderProfile.sub.toString());
                params.put("lang", Consts.CURRENTLANGUAGE == 0 ? "en" : "ar");
            }
            // The reply arrives in onAPIResponse, or in onErrorResponse on a network failure; both
            // dismiss the progress dialog shown above.
            placeRequest("account/login", UserAccountVO.class, params, false);

        }

        // Runs on both paths, so the blocked-account panel from a previous 441 reply disappears on
        // any new attempt.
        accountBlockLLyt.setVisibility(View.GONE);
        Log.i("Login", incorctText.getText()
                .toString() + " : " + incorctText.getVisibility() + " : " + incorctLayout.getVisibility());
    }

    /**
     * Handles three paths: account/login, account/registerwithuaepass and common/countries. The
     * progress dialog is dismissed first for all of them.
     */
    @Override
    public void onAPIResponse(Object response, String url) {
        dismissProgressDialog();
        if (url.equals("account/login")) {
            UserAccountVO account = (UserAccountVO) response;
            // Set for every login reply, including failed ones, before the branches below.
            setRecentLogin(true);
            // Verification is checked first and wins over the linking and token branches. With
            // skip allowed, the details are stored first and the auth token goes to the OTP
            // screen.
            if (account.isVerificationRequired()) {
                if (account.isAllowSkipActivation()) {
                    setLoginDetailsOnSuccess(response, account, false, false);
                }
                Intent intent = new Intent(getActivity(), OTPActivity.class);
                intent.putExtra("OTPId", account.getOTPId());
                intent.putExtra("mobile", account.getMobile());
                intent.putExtra("IS_LINK_PROFILE_TO_UAE_PASS", account.IsUAEPassLinkingRequired());
                intent.putExtra("ALLOW_SKIP_ACTIVATION", account.isAllowSkipActivation());
                if (account.isAllowSkipActivation()) intent.putExtra("authtoken", account.getAuthToken());
                // The OTP result comes back through onActivityResult, which finishes this screen
                // on RESULT_OK.
                startActivityForResult(intent, BaseSlidingACBActivity.OTP_REQUEST);
                AnalyticsHandler.sendLoginSuccessEvent(getActivity(), getCompleteUserName());
                return;
            } else if (account.IsUAEPassLinkingRequired()) {
                // Account must be linked to UAE Pass: details are stored, the linking screen
                // opens, and this screen finishes.
                setLoginDetailsOnSuccess(response, account, false, true);
                Intent linkIntent = new Intent(getActivity(), ExistingUserUAEPassLinkingActivity.class);
                startActivity(linkIntent);
                setRecentLogin(true);
                AnalyticsHandler.sendLoginSuccessEvent(getActivity(), getCompleteUserName());
                getActivity().finish();
            } else if (account.getAuthToken() != null && account.getAuthToken()
                    .length() > 0 && account.getProfile() != null) {
                // Success needs a non-empty auth token and a profile.
                setRecentLogin(true);
                // After a password reset, the dashboard is started explicitly before the details
                // are stored.
                if(isPasswordReset) {
                    Intent intentToDashboard = new Intent(getActivity(), MainActivity.class);
                    startActivity(intentToDashboard);
                }
                // The third argument is false in linking mode, where the success overlay below is
                // shown instead.
                setLoginDetailsOnSuccess(response, account, !isUaePassLinkingMode, true);
                if (isUaePassLinkingMode) {
                    showLinkingSuccessAlert();
                }
                AnalyticsHandler.sendLoginSuccessEvent(getActivity(), getCompleteUserName());
            } else {
                // Login Error

                com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();
                // Any reply that is not verification, linking or a full success lands here. Only a
                // reply with an error code changes the alert or panel.
                if (error != null && error.getCode() != null) {

                    // Code 441 swaps the detail line for the blocked-account panel. Other codes
                    // show the inline panel and the bottom alert with the server message. In both
                    // cases the button is disabled until the next edit re-enables it.
                    if (error.getCode()
                            .equalsIgnoreCase("441")) {//Account blocked
                        login_details.setVisibility(View.GONE);
                        accountBlockLLyt.setVisibility(View.VISIBLE);
                        loginBtn.setEnabled(false);
                    } else {
                        incorctLayout.setVisibility(View.VISIBLE);
                        title_LoginAlert.setText(phrases.getPhrase("lblLoginFailed"));
                        description_LoginAlert.setText(error.getErrorMessage());
                        showLoginFailure();
                        loginBtn.setEnabled(false);
                    }
                }
                // The failure event carries the English error text and the attempted user name.
                if (account.getError() != null) {
                    AnalyticsHandler.sendLoginFailedEvent(getActivity(), account.getError()
                            .getEn(), getCompleteUserName());
                }

                // Both boxes turn red and both floating hints are redrawn in the error state, even
                // when the reply had no error code.
                isFocusedError = true;
                isPasswordFocusedError = true;
                updatePasswordBackground("error");
                updateUserNameBackground("error");
                tvHintTextPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
                if (isNumberInput)
                    setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblMobileNumber"),
                            phrases.getPhrase("lblMobileNumber"), isFocusedError);
                else
                    setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText, phrases.getPhrase("lblEmailAddress"),
                            phrases.getPhrase("lblEmailAddress"), isFocusedError);
                setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordPH"),
                        phrases.getPhrase("lblPasswordPH"), isPasswordFocusedError);
                // Made visible so the user can clear both fields in one tap.
                iconClearFields.setVisibility(View.VISIBLE);
            }
        } else if (url.equals("account/registerwithuaepass")) {
            // A non-empty token with a profile stores the details and closes the screen; anything
            // else shows a toast.
            UserAccountVO account = (UserAccountVO) response;
            if (account.getAuthToken() != null && account.getAuthToken()
                    .length() > 0 && account.getProfile() != null) {
                setRecentLogin(true);
                setLoginDetailsOnSuccess(response, account, true, true);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), phrases.getPhrase("msgUnableToLogin"), Toast.LENGTH_LONG)
                        .show();
            }
        } else if(url.equals("common/countries")) {
                // The list is filtered before use. Only an entry whose country code is AE,
                // ignoring case, becomes the default; without one, selectedCountry keeps its
                // previous value, which starts as null.
                countryList = Util.filterValidCountries((((Countries) response).getCountries()));
                for (Country country : countryList) {
                    if ("AE".equalsIgnoreCase(country.getCountryCode())) {
                        selectedCountry = country;
                        selectedCodeText.setText(selectedCountry.getStdCode());
                        selectedFlagImage.setImageResource(CountryUtils.getFlagResId(getActivity(), selectedCountry.getCountryCode()));
                        break;
                    }
                }
            }
    }

    /**
     * Shows the linking success overlay above the form. Continue only finishes the host activity.
     */
    public void showLinkingSuccessAlert() {
        mView.findViewById(R.id.bgView).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.successLinkingRLyt).setVisibility(View.VISIBLE);
        TextView accountLinkedSuccessfully = mView.findViewById(R.id.accountLinkedSuccessfullyTV);
        accountLinkedSuccessfully.setText(phrases.getPhrase("lblAcountLinkedSuccessfully"));
        accountLinkedSuccessfully.setTypeface(accountLinkedSuccessfully.getTypeface(), Typeface.BOLD);
        ((TextView) mView.findViewById(R.id.verifiedSuccessfullyTV)).setText(phrases.getPhrase("msgAccountVerified"));
        Button continueBtn = mView.findViewById(R.id.continueBtn);
        continueBtn.setText(phrases.getPhrase("lblContinue"));
        continueBtn.setOnClickListener(v -> getActivity().finish());
    }

    /**
     * Any OK result, from the OTP screen or the UAE Pass request, closes this screen; other
     * results leave it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Successfully Logged
            getActivity().finish();
        }
    }

    /**
     * Network failure: the dialog from processLogin is closed. The no-connection text is written
     * into the inline panel while the panel is hidden.
     */
    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
        dismissProgressDialog();
        incorctLayout.setVisibility(View.GONE);
        incorctText.setText(phrases.getPhrase("msgNoInternetConnection"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard for the user-name field when the screen pauses.
        Util.showKeyboard(getActivity(), etEmailAddressOrNumber, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast succeeds only on TabletLoginRegisterActivity. On any other host it throws and
        // the catch skips the rest, so the title stays visible and no screen view is sent.
        try {
            ((TabletLoginRegisterActivity) getActivity()).setTitleText(phrases.getPhrase("lbllogintoyouraccount"));
            ((TextView) mView.findViewById(R.id.login_txt)).setVisibility(View.GONE);
            sendGAViewScreen(phrases.getPhrase("lblLogin", 0));

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    // Forwards permission results to the embedded registration fragment.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (regFragment != null) {
            regFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the password-reset success texts in the bottom info alert, mirrored for Arabic, and
     * hides it after 3000 ms.
     */
    public void showTrafficFileDeletedSuccessfully() {
        TextView title = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView description = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        setBold(title);
        if (Consts.CURRENTLANGUAGE == 1) {
            infoAlertBottomView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        title.setText(phrases.getPhrase("lblResetPasswordSuccessfully"));
        description.setText(phrases.getPhrase("lblResetPasswordSuccessfullyMsg"));
        infoAlertBottomView.setVisibility(View.VISIBLE);
        // The Handler uses the looper of the calling thread, here the main thread, so the hide
        // runs on the UI thread.
        new Handler().postDelayed(() -> infoAlertBottomView.setVisibility(View.GONE), 3000);
    }

    /**
     * Same bottom alert as above, with the password-changed texts. Triggered by
     * PASSWORD_BIDDER_RESET.
     */
    public void showResetPasswordSuccessfully() {
        TextView title = infoAlertBottomView.findViewById(R.id.titleTextView);
        TextView description = infoAlertBottomView.findViewById(R.id.descriptionTextView);
        setBold(title);
        if (Consts.CURRENTLANGUAGE == 1) {
            infoAlertBottomView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        title.setText(phrases.getPhrase("msgPwdChangedSuccess"));
        description.setText(phrases.getPhrase("lblPasswordUpdateMsg"));
        infoAlertBottomView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> infoAlertBottomView.setVisibility(View.GONE), 3000);
    }

    /**
     * Shows the failure alert for three seconds. The close button can hide it sooner.
     */
    public void showLoginFailure() {
        if (Consts.CURRENTLANGUAGE == 1) {
            infoAlertBottomViewLogin.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        infoAlertBottomViewLogin.setVisibility(View.VISIBLE);
        // Each call posts its own delayed hide, so an earlier pending hide can close an alert that
        // was shown again later.
        new Handler().postDelayed(() -> infoAlertBottomViewLogin.setVisibility(View.GONE), 3000);
        closeAlert.setOnClickListener(view -> infoAlertBottomViewLogin.setVisibility(View.GONE));
    }
}
