/*
 * Runs a sign-up form. It finds the form views, applies phrases and right-to-left layout, and
 * checks name, email, mobile and password as the user types or leaves a field. The create-account
 * button is enabled only when enableLoginIfNeeded finds every validity flag true. Email and mobile
 * are also checked on the server through placeRequest; onAPIResponse sorts each reply by its tag
 * and updates flags such as isNumberValid and isEmailIdUsed, and showError and hideError then
 * recompute the button. Countries, mobile codes and a five-image captcha arrive the same way, and
 * placeRegisterRequest posts the form together with the captcha hash; a successful reply can save
 * a session and then opens OTPActivity.
 */
package com.ea.emiratesauction.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.RevampTermsAndConditionsActivity;
import com.ea.emiratesauction.activity.TabletLoginRegisterActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.adapter.CountryCodeAdapter;
import com.ea.emiratesauction.checkout.country.picker.CountryNode;
import com.ea.emiratesauction.checkout.country.picker.CountryPicker;
import com.ea.emiratesauction.checkout.country.picker.OnCountryPickerListener;
import com.ea.emiratesauction.dialogs.CountryPickerDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Captcha;
import com.ea.emiratesauction.modal.CaptchaResponse;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.MobileCode;
import com.ea.emiratesauction.modal.MobileCodesVO;
import com.ea.emiratesauction.modal.Profile;
import com.ea.emiratesauction.modal.RegistrationVO;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.modal.ValidUserNameVO;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.CountryUtils;
import com.ea.emiratesauction.util.CryptoHelper;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * The fragment is the click listener for the register, reset, terms, no-internet and signinUAEPass
 * views. It is also the OnCountryPickerListener that receives the nationality picker's choice in
 * onSelectCountry.
 */
public class RegistrationFragment extends BaseFragment implements OnClickListener, OnCountryPickerListener {


    ImageView userNameImg, emailImageView, passwordImageView;
    TextView emailErrorTextView, mobileErrorTextView, nationalityErrorTextView;
    TextView fullNameErrorTextView, passwordErrorTextView, haveAccountTextView, loginNowTextView,
            passwordContainsTextView, min6CharTextView, noSpaceTextView, containsNumberTextView,
            specialCharacterTextView, tvUaePassDesc;
    ImageView min6CharImageView, noSpaceImageView, containsNumberImageView, specialCharacterImageView;
    View passwordValidationLLyt;
    TextView tvOrSignInWith;
    /**
     * The password watcher recomputes these four rule flags on every edit. isPasswordValid is true
     * only when the length, number and special-character flags are true and isContainsSpace is
     * false.
     */
    boolean isContainsMin6Char, isContainsSpace, isContainsNumber, isContainsSpecialChar;
    boolean isPasswordValid;
    ImageView backArrowImageView;
    private CheckBox joinMailCb, tNcCb;
    private TextView termsNCondTv, incrctemailMsg, resetTxt, tvHintNumberText, tvHintEmailText,
            tvHintTextPassword, tvHintFullName, termsCondTxt, selectedCodeText;
    private EditText etFullName, etPhoneNumber, etEmailAddress, etPassword;
    private RelativeLayout  emailLayout, incrtEmailLayout;
    private MaterialEditText retypePwd;
    /**
     * isNameValid and isNumberValid feed enableLoginIfNeeded. isPwdLessThanMin and
     * isRetypePwdMatching track the retype field but are not read by that check.
     * isRequestForRegistration is set by validateFields.
     */
    protected boolean isNameValid, isNumberValid, isPwdLessThanMin, isRequestForRegistration = false,
            isRetypePwdMatching;
    /**
     * Starts true. It becomes false only when the server's email check reports the address as
     * available, and validateFields sets it back to true before checking again.
     */
    private boolean isEmailIdUsed = true;
    private Button registrationBtn;
    private Spinner areaCodeSpinner;
    /**
     * Country code parsed from the current spinner item, for example "+971" from an item
     * "+971,<name>". validateFieldsOnServer uses it when the code label still shows the "Area"
     * prompt, and the tablet branch of setupValues uses it to restore the spinner position.
     */
    private String selectedStr = "";
    /**
     * Counts spinner selections. The selection listener calls validatePhonenumber a second time
     * only after two selections have already been counted.
     */
    private int onitemselectionCount = 0;
    private LinearLayout noInternetLayout;
    ScrollView mainScrollView;
    LinearLayout fullNameLLyt, emailLLyt, mobileLLyt, customPickerLLyt, passwordLLyt;
    private CountryCodeAdapter adapter;
    private String userCurrentCountry;
    private int spinnerPostion;
    private CountryPicker countryPicker;
    private ImageView pwdStrengthImage, iconClearFullNameFields, iconClearEmailFields, iconClearNumberFields;
    private Country selectedCountry;
    CountryNode nationalityCountryNode;
    MaterialEditText nationalityEditText;
    /**
     * Holds the fragment arguments. setupValues reads them for edit prefill, and the mobile-codes
     * reply reads them to restore the dialling code.
     */
    private Bundle regData;
    /**
     * Set by onRegister when the no-internet banner is visible. validateFieldsOnServer clears it
     * after sending the email and mobile checks again.
     */
    private boolean toValidateOnServerPostConnectionTrue;
    /**
     * Lets onResume or the first reply that is not a captcha call fetchCaptcha only once. A
     * successful registration clears it, so the next resume fetches a new captcha.
     */
    boolean autoFetchCaptchaFirstTime = false;
    TextView captchaName;
    CaptchaResponse captchaResponse;
    ShimmerFrameLayout parentShimmerLayout;
    TextView login_txt, login_details;
    LinearLayout countrySelector;
    ImageView selectedFlagImage;
    View firstView, secondView, thirdView, fourthView, fifthView;
    ImageView firstCaptchaImageView, secondCaptchaImageView, thirdCaptchaImageView, fourthCaptchaImageView,
            fifthCaptchaImageView;
    View firstBaseView, secondBaseView, thirdBaseView, fourthBaseView, fifthBaseView;
    private CountryPickerDialog countryPickerDialog;
    /**
     * Filled from the countries reply and used by the code picker dialog and
     * setUsersLocationCountry. It stays empty until that reply arrives.
     */
    private List<Country> countryList = new ArrayList<>();
    private ImageView phoneArTickImg;
    /**
     * Set true each time the mobile-codes adapter is attached. The automatic first selection then
     * does not count as the user choosing a code.
     */
    private boolean spinnerFirstTime;
    private boolean isCountryCodeSelected;
    private String oldMobileCode;
    private String selectedCountryCode;
    private Countries countriesVO;
    private MobileCode mCode;
    private String countryZipCode;
    /**
     * Focus events of the full-name field already skipped; the listener skips events until this
     * reaches 2.
     */
    int ignoreCountOnStart = 0;
    /**
     * Index 0 to 4 of the tapped captcha image, or -1 while none has been tapped.
     */
    private int userSelectionCaptchaIndex = -1;
    private View signinUAEPass;

    /**
     * Finds every view, sets phrases, wires all listeners, and requests countries, plus mobile
     * codes on phones. Some listeners use fields that are assigned later in this method, such as
     * retypePwd and countryPicker. This works only because those callbacks do not fire before the
     * assignments; the early focus event from etFullName.requestFocus() is skipped by the name
     * field's counter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the XML root are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.layout_registration, null);

        TextView registrationTxt = mView.findViewById(R.id.registration_txt);
        registrationTxt.setText(phrases.getPhrase("lblAllfieldsarerequired"));
        userNameImg = mView.findViewById(R.id.userNameImg);
        emailImageView = mView.findViewById(R.id.emailImageView);
        passwordImageView = mView.findViewById(R.id.passwordImageView);
        emailErrorTextView = mView.findViewById(R.id.emailErrorTextView);
        mobileErrorTextView = mView.findViewById(R.id.mobileErrorTextView);
        nationalityErrorTextView = mView.findViewById(R.id.nationalityErrorTextView);
        passwordValidationLLyt = mView.findViewById(R.id.passwordValidationLLyt);
        haveAccountTextView = mView.findViewById(R.id.haveAccountTextView);
        loginNowTextView = mView.findViewById(R.id.loginNowTextView);
        passwordContainsTextView = mView.findViewById(R.id.passwordContainsTextView);
        min6CharTextView = mView.findViewById(R.id.min6CharTextView);
        noSpaceTextView = mView.findViewById(R.id.noSpaceTextView);
        containsNumberTextView = mView.findViewById(R.id.containsNumberTextView);
        specialCharacterTextView = mView.findViewById(R.id.specialCharacterTextView);
        tvUaePassDesc = mView.findViewById(R.id.tvUaePassDesc);
        min6CharImageView = mView.findViewById(R.id.min6CharImageView);
        noSpaceImageView = mView.findViewById(R.id.noSpaceImageView);
        containsNumberImageView = mView.findViewById(R.id.containsNumberImageView);
        specialCharacterImageView = mView.findViewById(R.id.specialCharacterImageView);
        tvOrSignInWith = mView.findViewById(R.id.tvOrSignInWith);
        passwordErrorTextView = mView.findViewById(R.id.passwordErrorTextView);
        fullNameErrorTextView = mView.findViewById(R.id.fullNameErrorTextView);
        fullNameErrorTextView.setText(phrases.getPhrase("lblFullNameAsPerEID"));
        haveAccountTextView.setText(phrases.getPhrase("lblAlreadyHaveAcc"));
        loginNowTextView.setText(phrases.getPhrase("lblSignin"));
        tvUaePassDesc.setText(phrases.getPhrase("lblUAEPassSignUpMsg"));
        setBold(loginNowTextView);



        mainScrollView = mView.findViewById(R.id.mainScrollView);
        fullNameLLyt = mView.findViewById(R.id.fullNameLLyt);
        emailLLyt = mView.findViewById(R.id.emailLLyt);
        mobileLLyt = mView.findViewById(R.id.mobileLLyt);
        customPickerLLyt = mView.findViewById(R.id.customPickerLLyt);
        passwordLLyt = mView.findViewById(R.id.passwordLLyt);
        etFullName = mView.findViewById(R.id.etFullName);
        tvHintFullName = mView.findViewById(R.id.tvHintFullName);
        iconClearFullNameFields = mView.findViewById(R.id.iconClearFullNameFields);
        etEmailAddress = mView.findViewById(R.id.etEmailAddress);
        tvHintEmailText = mView.findViewById(R.id.tvHintEmailText);
        iconClearEmailFields = mView.findViewById(R.id.iconClearEmailFields);
        etPhoneNumber = mView.findViewById(R.id.etPhoneNumber);
        tvHintNumberText = mView.findViewById(R.id.tvHintNumberText);
        iconClearNumberFields = mView.findViewById(R.id.iconClearNumberFields);
        etPassword = mView.findViewById(R.id.etPassword);
        tvHintTextPassword = mView.findViewById(R.id.tvHintTextPassword);

        // placeRegisterRequest sends CURRENTLANGUAGE 1 as lang "ar". For that language every form
        // row and the scroll view are switched to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            fullNameLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            emailLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mobileLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            customPickerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            passwordLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            passwordValidationLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainScrollView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }


        // The reply arrives in onAPIResponse, which fills countryList and preselects the entry
        // coded "AE".
        placeRequest("common/countries", Countries.class, null, false);


        loginNowTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TOP brings an existing LoginActivity forward and removes the activities
                // above it. This activity is then finished, so Back does not return to the form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                requireActivity().finish();
            }
        });
        backArrowImageView = mView.findViewById(R.id.backArrowImageView);
        backArrowImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        login_txt = (TextView) mView.findViewById(R.id.login_txt);
        login_txt.setText(phrases.getPhrase("lblCreateNewAccount"));

        try {
            TextView textView = (TextView) mView.findViewById(R.id.login_txt);
            // Posted so it runs after the text is set and the view is laid out. The gradient
            // covers exactly the measured text width, from x = width back to 0, and CLAMP repeats
            // the end colours outside that span.
            textView.post(() -> {
                float width = textView.getPaint().measureText(textView.getText().toString());

                Shader textShader = new LinearGradient(width, 0, 0, 0,
                        new int[]{Color.parseColor("#A70B25"), Color.parseColor("#CE0E2D"), Color.parseColor("#EB2B00")},
                        null, Shader.TileMode.CLAMP);

                textView.getPaint().setShader(textShader);
                textView.invalidate();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        login_details = (TextView) mView.findViewById(R.id.login_details);
        login_details.setText(phrases.getPhrase("lblSignupStartBidding"));
        tvOrSignInWith.setText(phrases.getPhrase("lblCreateAccountWith"));
        passwordContainsTextView.setText(phrases.getPhrase("lblPasswordMustContain"));
        min6CharTextView.setText(phrases.getPhrase("lblMinSixCharNote"));
        noSpaceTextView.setText(phrases.getPhrase("lblNoSpace"));
        containsNumberTextView.setText(phrases.getPhrase("lblMinOneNumberNote"));
        specialCharacterTextView.setText(phrases.getPhrase("lblMinOneSymbolNote"));

        noInternetLayout = mView.findViewById(R.id.nointernet_layout);
        TextView noInternetText = (TextView) noInternetLayout
                .findViewById(R.id.nonet_txt);
        noInternetText.setText(phrases.getPhrase("msgNoInternetConnection"));
        noInternetLayout.setOnClickListener(this);
        countrySelector = mView.findViewById(R.id.countrySelector);

        EAStoreType.isHuaweiStore();


        firstView = mView.findViewById(R.id.firstView);
        secondView = mView.findViewById(R.id.secondView);
        thirdView = mView.findViewById(R.id.thirdView);
        fourthView = mView.findViewById(R.id.fourthView);
        fifthView = mView.findViewById(R.id.fifthView);
        nationalityEditText = mView.findViewById(R.id.nationalityEditText);

        // Each captcha slot is an included layout that reuses the same child ids. The image and
        // base views are therefore looked up inside each slot view, because a lookup on mView
        // would return only the first match.
        firstCaptchaImageView = firstView.findViewById(R.id.captchaImageView);
        secondCaptchaImageView = secondView.findViewById(R.id.captchaImageView);
        thirdCaptchaImageView = thirdView.findViewById(R.id.captchaImageView);
        fourthCaptchaImageView = fourthView.findViewById(R.id.captchaImageView);
        fifthCaptchaImageView = fifthView.findViewById(R.id.captchaImageView);

        firstBaseView = firstView.findViewById(R.id.baseView);
        secondBaseView = secondView.findViewById(R.id.baseView);
        thirdBaseView = thirdView.findViewById(R.id.baseView);
        fourthBaseView = fourthView.findViewById(R.id.baseView);
        fifthBaseView = fifthView.findViewById(R.id.baseView);
        captchaName = mView.findViewById(R.id.captchaName);
        captchaName.setTypeface(captchaName.getTypeface(), Typeface.BOLD);
        parentShimmerLayout = mView.findViewById(R.id.parentShimmerLayout);

        signinUAEPass = mView.findViewById(R.id.signinUAEPass);
        signinUAEPass.setOnClickListener(this);
        if(Consts.CURRENTLANGUAGE == 1){
            signinUAEPass.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        ((TextView)(mView.findViewById(R.id.orTextView))).setText(phrases.getPhrase("lblOr"));
        TextView loginWithUAEPassTV =  mView.findViewById(R.id.loginWithUAEPassTV);
        loginWithUAEPassTV.setText(phrases.getPhrase("lblUaePassSignUp"));
        loginWithUAEPassTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 15 : 13);
        setBold(loginWithUAEPassTV);

        mView.findViewById(R.id.captchaRefresh).setOnClickListener(view -> {
        });
        // This direction is set after the earlier right-to-left block, so it also resets
        // passwordLLyt to left-to-right for language 0.
        mView.findViewById(R.id.passwordLLyt).setLayoutDirection(Consts.CURRENTLANGUAGE == 0
                ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
        try {
            if (Consts.CURRENTLANGUAGE == 1) {
                EditText editText = mView.findViewById(R.id.registration_retypepwd_et);
                editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mView.findViewById(R.id.tncRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        changeTermsAndConditionColor();

        termsNCondTv = mView.findViewById(R.id.reg_termsNconditions_tv);
        termsNCondTv.setTypeface(termsNCondTv.getTypeface(), Typeface.BOLD);
        termsNCondTv.setOnClickListener(this);

        areaCodeSpinner = mView.findViewById(R.id.registration_phoneareacode_spinner);
        areaCodeSpinner.setVisibility(View.VISIBLE);
        areaCodeSpinner.setPrompt(phrases.getPhrase("lblChoose"));

        // Spinner items are "code,name" strings built in the mobile-codes reply, except Arabic
        // tablets, which use "name,code". The code is therefore taken from index 1 there and from
        // index 0 otherwise; for example "+971,<name>" gives "+971". If splitting throws, the
        // whole item text is used.
        areaCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                selectedStr = "";
                try {

                    if(Util.isTablet(getActivity()) && Consts.CURRENTLANGUAGE == 1) {
                        selectedStr = adapter.getItem(position).toString().split(",")[1];
                    } else {
                        selectedStr = adapter.getItem(position).toString().split(",")[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedStr = adapter.getItem(position).toString();
                    e.printStackTrace();
                }

                // The first selection after an adapter is attached happens automatically. Only
                // later selections count as the user choosing a code and re-check a number that is
                // already typed.
                if(!spinnerFirstTime) {
                    isCountryCodeSelected = true;
                    if(etPhoneNumber != null && etPhoneNumber.length() > 0) {
                        validatePhonenumber();
                    }
                }
                spinnerFirstTime = false;
                // Local result before any server check. A code other than "+971" accepts more than
                // 7 digits. "+971" needs 9 digits without a leading zero or 10 with one, so
                // "501234567" and "0501234567" both pass.
                if (!selectedStr.equals("+971") && etPhoneNumber.getText().toString().length() > 7) {
                    isNumberValid = true;
                    ((RelativeLayout) mView.findViewById(R.id.registration_phone_layout))
                            .setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
                    hideError(TextFieldType.MOBILE);
                } else if (selectedStr.equals("+971") && isValidUAENumberLengthIncludingZero()) {
                    isNumberValid = true;
                } else {
                    isNumberValid = false;
                }

                // From the third selection onwards the number is validated again, on top of any
                // call made above.
                if (onitemselectionCount > 1) {
                    validatePhonenumber();
                }
                onitemselectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Hides the keyboard when the spinner is touched. Returning false passes the touch on to
        // the spinner, so its dropdown still opens.
        areaCodeSpinner.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMgr = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(
                        etPhoneNumber.getWindowToken(), 0);

                return false;
            }
        });

        incrctemailMsg = mView.findViewById(R.id.registration_incrctemail_msg);
        incrctemailMsg.setText(phrases.getPhrase("lblincorrectemailformat"));


        iconClearFullNameFields.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etFullName.setText("");
                fullNameLLyt.setBackgroundResource(R.drawable.new_text_field_border);
            }
        });


        iconClearEmailFields.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etEmailAddress.setText("");
                emailLayout.setBackgroundResource(R.drawable.new_text_field_border);
            }
        });

        iconClearNumberFields.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneNumber.setText("");
                mView.findViewById(R.id.userNameSeparatorView)
                        .setBackgroundColor(getResources().getColor(R.color.divider_color));
            }
        });

        // Filter for the full-name field. Any rejection drops the whole inserted chunk, not just
        // the offending character.
        InputFilter nameFieldFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // Character.isUnicodeIdentifierPart also accepts digits, so a digit passes
                    // this test and is handled by the digit check below.
                    if (!Character.isUnicodeIdentifierPart(source.charAt(i))
                            && !(Character.isLetter(source.charAt(i))
                            || Character.isSpace(source.charAt(i)))) {
                        return "";  // Illegal character(s)
                    }
                    // Checks the end of the current field text, not the insertion point. With "Ali
                    // " already typed, another space is refused.
                    if (Character.isSpace(source.charAt(i)) && etFullName.getText().toString().lastIndexOf(" ") != -1 &&
                            etFullName.getText().toString().lastIndexOf(" ") == etFullName.getText().toString().length() - 1) {
                        // Consecutive spaces not allowed
                        return "";  // Illegal character(s)
                    }
                    // A digit clears the whole field as well as dropping the typed input.
                    if (Character.isDigit(source.charAt(i))) {
                        etFullName.setText("");
                        return "";  // Illegal character(s)
                    }
                }
                // Returning null tells the framework to keep the inserted text as it is.
                return null;  // Accept the input as it is
            }
        };
        etFullName.setFilters(new InputFilter[]{nameFieldFilter});

        setFloatingHintEditTextLogin1(etFullName, tvHintFullName, phrases.getPhrase("lblAddressFullName"), phrases.getPhrase("lblAddressFullName"), false);
        etFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The floating hint is shown only while there is text. The clear icon stays hidden
                // in both branches.
                if (charSequence.toString().isEmpty()) {
                    tvHintFullName.setVisibility(View.GONE);
                    iconClearFullNameFields.setVisibility(View.GONE);
                } else {
                    tvHintFullName.setVisibility(View.VISIBLE);
                    iconClearFullNameFields.setVisibility(View.GONE);
                    fullNameLLyt.setBackgroundResource(R.drawable.new_text_field_black);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Splits on whitespace. With no words, or with three or more, any name error is
                // cleared here.
                StringTokenizer strToken = new StringTokenizer(etFullName.getText()
                        .toString());

                if (strToken.countTokens() <= 0 || strToken.countTokens() >= 3) {
                    hideError(TextFieldType.NAME);
                }
                // Valid only above 3 characters with a first and a last part. "Jo Li" has 5
                // characters and splits into "Jo" and "Li", so it is valid. "Ali " has 4, but
                // split drops the trailing empty piece and leaves one part, so it is invalid.
                if (etFullName.getText().toString().length() > 3) {
                    if (checkForFirstnameLastname(etFullName.getText().toString())) {
                        isNameValid = true;
                        hideError(TextFieldType.NAME);
                        ((RelativeLayout) mView.findViewById(R.id.registration_name_layout))
                                .setBackgroundDrawable(getActivity().getResources()
                                        .getDrawable(
                                                R.drawable.lightgrey_square_border));
                    } else {
                        isNameValid = false;
                    }
                } else {
                    isNameValid = false;
                }
            }
        });

        etFullName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The first two focus events are skipped, including the one from
                // etFullName.requestFocus() at the end of onCreateView, so an untouched form shows
                // no name error.
                if (ignoreCountOnStart < 2) {
                    ignoreCountOnStart++;
                    return;
                }
                if (!hasFocus) {
                    iconClearFullNameFields.setVisibility(View.GONE);
                    validateFullName();
                }
            }
        });

        setFloatingHintEditTextLogin1(etPhoneNumber, tvHintNumberText, phrases.getPhrase("lblMobileNumberWithAsterisk"), phrases.getPhrase("lblMobileNumberWithAsterisk"), false);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            // Looked up once when the watcher is created and reused on every edit.
            View userNameSeparatorView = mView.findViewById(R.id.userNameSeparatorView);

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) {
                    tvHintNumberText.setVisibility(View.GONE);
                    iconClearNumberFields.setVisibility(View.GONE);
                    mobileLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                    userNameSeparatorView.setBackgroundColor(getResources().getColor(R.color
                            .divider_color));
                } else {
                    tvHintNumberText.setVisibility(View.VISIBLE);
                    iconClearNumberFields.setVisibility(View.GONE);
                    mobileLLyt.setBackgroundResource(R.drawable.new_text_field_black);
                    userNameSeparatorView.setBackgroundColor(getResources().getColor(R.color
                            .black10));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field clears the mobile error. Otherwise the tick is hidden while
                // the number is not yet known to be valid.
                if (editable.toString().isEmpty()) {
                    hideError(TextFieldType.MOBILE);
                } else if (!isNumberValid) {
                    if (phoneArTickImg != null) {
                        phoneArTickImg.setVisibility(View.GONE);
                    }
                }
                // Fewer than 7 digits is invalid without asking the server. With 7 or more,
                // validatePhonenumber decides and may also send an availability request.
                if (editable.toString().length() < 7) {
                    isNumberValid = false;
                    if (phoneArTickImg != null) {
                        phoneArTickImg.setVisibility(View.GONE);
                    }
                } else {
                    validatePhonenumber();
                }
            }
        });

        etPhoneNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // animateScrollUp only scrolls when the form is near the top, so refocusing
                // further down does not move it.
                if (hasFocus) {
                    animateScrollUp(100);
                }
                if (hasFocus == false) {
                    iconClearNumberFields.setVisibility(View.GONE);
                    // For codes without "971", a length below 7 or above 12 shows the length error
                    // when the field loses focus. Any other case goes to validatePhonenumber,
                    // which also applies the 971 rules.
                    if (!isUAENumberSelected() && (etPhoneNumber.getText().toString().length() < 7 || etPhoneNumber
                            .getText().toString().length() > 12)) {
                        showError(TextFieldType.MOBILE, phrases
                                .getPhrase("invalimobilenumberlength"));

                    } else {
                        validatePhonenumber();
                    }
                } else {
                    if (etPhoneNumber.getText().length() > 0) {
                        iconClearNumberFields.setVisibility(View.GONE);
                    }
                }

                if (etPhoneNumber.getText().length() == 0) {
                    mView.findViewById(R.id.userNameSeparatorView)
                            .setBackgroundColor(getResources().getColor(R.color.divider_color));
                }
            }
        });

        emailLayout = mView.findViewById(R.id.registration_email_layout);
        setFloatingHintEditTextLogin1(etEmailAddress, tvHintEmailText, phrases.getPhrase("lblEmailAddressWithAsterisk"), phrases.getPhrase("lblEmailAddressWithAsterisk"), false);
        etEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().isEmpty()) {
                    tvHintEmailText.setVisibility(View.GONE);
                    iconClearEmailFields.setVisibility(View.GONE);
                } else {
                    tvHintEmailText.setVisibility(View.VISIBLE);
                    iconClearEmailFields.setVisibility(View.GONE);
                    emailLLyt.setBackgroundResource(R.drawable.new_text_field_black);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves a well-formed address sends another availability request,
                // with the address appended to the path as typed. The reply sets isEmailIdUsed and
                // the email error in onAPIResponse.
                if (isEmailValid(etEmailAddress.getText().toString())) {
                    placeRequest("account/validate?email=" + etEmailAddress.getText().toString(),
                            ValidUserNameVO.class, null, false);
                }
            }
        });

        etEmailAddress.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    iconClearEmailFields.setVisibility(View.GONE);
                    // Passing (false, true) goes on to the format and server checks unless the
                    // field is empty.
                    validateEmail(false, true);
                }
            }
        });

        incrtEmailLayout = mView.findViewById(R.id.registration_incrctemail_layout);
        incrtEmailLayout.setVisibility(View.GONE);

        setHint(nationalityEditText, phrases.getPhrase("lblSelectNationality"));
        // The field works as a button: focus is dropped at once and the picker opens. Because
        // focus was cleared, a later tap can focus the field again and reopen the picker.
        nationalityEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nationalityEditText.clearFocus();
                    countryPicker.showDialog(getActivity().getSupportFragmentManager());
                }
            }
        });
        customPickerLLyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPicker.showDialog(getActivity().getSupportFragmentManager());
            }
        });
        selectedCodeText = mView.findViewById(R.id.selectedCodeText);
        selectedFlagImage = mView.findViewById(R.id.selectedFlagImage);

        // If countryList is still empty, the tap only asks for the countries again and shows no
        // dialog. A tap while the dialog is already showing is ignored.
        mView.findViewById(R.id.countrySelector).setOnClickListener(view -> {

            if (countryList == null || countryList.isEmpty()) {
                placeRequest("common/countries", Countries.class, null, false);
                return;
            }

            if (countryPickerDialog != null && countryPickerDialog.isShowing()) return;

            // The callback stores the chosen country, shows its dialling code and flag, clears the
            // mobile error and checks the number against the new code.
            countryPickerDialog = new CountryPickerDialog(getActivity(), countryList, country -> {
                selectedCountry = country;
                selectedCodeText.setText(country.getStdCode());
                selectedFlagImage.setImageResource(CountryUtils.getFlagResId(getActivity(), country.getCountryCode()));
                hideError(TextFieldType.MOBILE);
                validatePhonenumber();
            });

            // selectedCountry is set by the countries reply when an "AE" entry exists, or by an
            // earlier pick in this dialog.
            countryPickerDialog.setSelectedCountry(selectedCountry.getCountryCode());
            countryPickerDialog.show();
        });


        pwdStrengthImage = mView.findViewById(R.id.registration_pwd_strength);
        // A non-null transformation means the text is masked, so a tap shows it in plain text and
        // switches the icon, and the next tap masks it again. The cursor is then put back at the
        // end of the text.
        pwdStrengthImage.setOnClickListener(v -> {
            if (etPassword.getTransformationMethod() != null) {
                pwdStrengthImage.setImageResource(R.drawable.icon_eye_open);
                etPassword.setTransformationMethod(null);
            } else {
                pwdStrengthImage.setImageResource(R.drawable.icon_eye_close);
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            etPassword.setSelection(etPassword.getText().length());
        });

        setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordWithAsterisk"), phrases.getPhrase("lblPasswordWithAsterisk"), false);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit removes the tick that checkForPasswordMatch may have drawn on
                // retypePwd.
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (charSequence.toString().isEmpty()) {
                    tvHintTextPassword.setVisibility(View.GONE);
                } else {
                    tvHintTextPassword.setVisibility(View.VISIBLE);
                    passwordLLyt.setBackgroundResource(R.drawable.new_text_field_black);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Rules: at least 6 characters, no space, and at least one number and one special
                // character, as judged by Util. "abc12!" passes all four. "abc 12!" fails only the
                // space rule and gets a red border.
                String password = editable.toString();
                isContainsMin6Char = password.length() >= 6;
                isContainsSpace = password.contains(" ");
                isContainsNumber = Util.containsNumber(password);
                isContainsSpecialChar = Util.containsSpecialChars(password);
                min6CharImageView.setImageResource(isContainsMin6Char ? R.drawable.tick_green_circle : R.drawable.icon_minus_revamp);
                min6CharTextView.setTextColor(isContainsMin6Char ? getContext().getResources().getColor(R.color.password_green) : getContext().getResources().getColor(R.color.hint_header_color));

                // Below 6 characters the other three rows stay neutral with a minus icon instead
                // of a red cross, and the box uses the plain black border.
                if (password.length() >= 6) {
                    if (isContainsNumber) {
                        containsNumberImageView.setImageResource(R.drawable.tick_green_circle);
                        containsNumberTextView.setTextColor(getContext().getResources().getColor(R.color.password_green));
                    } else {
                        containsNumberImageView.setImageResource(R.drawable.red_cross_circle);
                        containsNumberTextView.setTextColor(getContext().getResources().getColor(R.color.ea_dark_red));
                    }

                    if (isContainsSpecialChar) {
                        specialCharacterImageView.setImageResource(R.drawable.tick_green_circle);
                        specialCharacterTextView.setTextColor(getContext().getResources().getColor(R.color.password_green));
                    } else {
                        specialCharacterImageView.setImageResource(R.drawable.red_cross_circle);
                        specialCharacterTextView.setTextColor(getContext().getResources().getColor(R.color.ea_dark_red));
                    }

                    if (!isContainsSpace) {
                        noSpaceImageView.setImageResource(R.drawable.tick_green_circle);
                        noSpaceTextView.setTextColor(getContext().getResources().getColor(R.color.password_green));
                    } else {
                        noSpaceImageView.setImageResource(R.drawable.red_cross_circle);
                        noSpaceTextView.setTextColor(getContext().getResources().getColor(R.color.ea_dark_red));
                    }
                    if (isContainsSpecialChar && !isContainsSpace && isContainsNumber) {
                        passwordLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                        tvHintTextPassword.setTextColor(getContext().getResources().getColor(R.color.hint_header_color));
                    } else {
                        passwordLLyt.setBackgroundResource(R.drawable.new_text_field_border_red);
                        tvHintTextPassword.setTextColor(getContext().getResources().getColor(R.color.ea_dark_red));
                    }
                } else {
                    containsNumberImageView.setImageResource(R.drawable.icon_minus_revamp);
                    containsNumberTextView.setTextColor(getContext().getResources().getColor(R.color.hint_header_color));

                    specialCharacterImageView.setImageResource(R.drawable.icon_minus_revamp);
                    specialCharacterTextView.setTextColor(getContext().getResources().getColor(R.color.hint_header_color));

                    noSpaceImageView.setImageResource(R.drawable.icon_minus_revamp);
                    noSpaceTextView.setTextColor(getContext().getResources().getColor(R.color.hint_header_color));

                    tvHintTextPassword.setTextColor(getContext().getResources().getColor(R.color.hint_header_color));
                    passwordLLyt.setBackgroundResource(R.drawable.new_text_field_black);
                }

                isPasswordValid = isContainsMin6Char && !isContainsSpace && isContainsNumber && isContainsSpecialChar;

                // The green border replaces whichever border the branches above chose.
                if (isPasswordValid) {
                    hideError(TextFieldType.PASSWORD);
                    passwordLLyt.setBackgroundResource(R.drawable.new_text_field_border_green);
                }
                enableLoginIfNeeded();
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change shows the rules panel; nothing in this listener hides it again.
                passwordValidationLLyt.setVisibility(View.VISIBLE);
                if (hasFocus == false) {
                    if (isPasswordValid) {
                        hideError(TextFieldType.PASSWORD);
                    } else {
                        // An empty password can lose focus without an error.
                        if (etPassword.length() > 0) {
                            showError(TextFieldType.PASSWORD, phrases.getPhrase("lblSetPasswordMsg"));
                        }
                    }
                } else {
                    // Scrolls further than the mobile field's 100 pixels, so the password box and
                    // its rule list come into view.
                    animateScrollUp(400);
                }
            }
        });

        retypePwd = mView.findViewById(R.id.registration_retypepwd_et);
        setHint(retypePwd, phrases.getPhrase("lblretypepassword"));
        retypePwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Uses 8 characters as the threshold for the retype field, while the password
                // rules use 6.
                if (retypePwd.getText().toString().length() < 8) {
                    isPwdLessThanMin = true;
                } else {
                    isPwdLessThanMin = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        retypePwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Entering or leaving the retype field while the password has fewer than 6
                // characters marks the password box red and sets isPwdLessThanMin. Otherwise the
                // box turns grey and the password error is cleared.
                if (etPassword.getText().toString().length() < 6) {
                    ((RelativeLayout) mView
                            .findViewById(R.id.registration_pwd_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.red_square_border));
                    isPwdLessThanMin = true;
                    Util.showKeyboard(getActivity(), retypePwd, false);
                } else {
                    isPwdLessThanMin = false;
                    ((RelativeLayout) mView
                            .findViewById(R.id.registration_pwd_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.lightgrey_square_border));
                    hideError(TextFieldType.PASSWORD);
                }

            }
        });


        joinMailCb = mView.findViewById(R.id.registration_joinmail_cbx);

        TextView joinMailTxt = mView.findViewById(R.id.registration_joinmail_txt);
        joinMailTxt.setText(phrases.getPhrase("lblJoinourmailinglist"));

        tNcCb = mView.findViewById(R.id.registration_termsncond_cbx);
        // tNcCb.isChecked() is one of the button's conditions, so ticking or unticking
        // re-evaluates the button.
        tNcCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                enableLoginIfNeeded();
            }
        });

        termsCondTxt = mView.findViewById(R.id.reg_termsNconditions_tv);
        String terms = phrases.getPhrase("btnTermsandConditions");
        SpannableString ss = new SpannableString(terms);
        UnderlineSpan underline = new UnderlineSpan();
        // Flag 0 is passed, and the underline covers the whole terms label.
        ss.setSpan(underline, 0, ss.length(), 0);
        termsCondTxt.setText(ss);

        registrationBtn = mView.findViewById(R.id.registration_reg_btn);
        registrationBtn.setOnClickListener(this);
        registrationBtn.setText(phrases.getPhrase("lblCreateAcc"));
        registrationBtn.setTypeface(registrationBtn.getTypeface(), Typeface.BOLD);

        resetTxt = mView.findViewById(R.id.registration_reset_tv);
        resetTxt.setOnClickListener(this);
        resetTxt.setText(phrases.getPhrase("btnReset"));

        // Request code 1; a grant is handled in onRequestPermissionsResult.
        Util.checkAndRequestLocationPermission(getActivity(), 1);

        // Phones fetch mobile codes here behind a loading dialog. Tablets do it in setupValues
        // when no adapter is ready yet.
        if (!Util.isTablet(getActivity())) {
            showProgressDialog(phrases.getPhrase("lblLoading"));
            placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);
        }

        // Triggers one of the two focus events that the full-name focus listener skips.
        etFullName.requestFocus();
        sendGAEvent("Registration", "Start");

        // Captcha taps are wired before any captcha arrives; loadCaptcha fills the images later.
        handleCaptchaSelectionListener();

        // Nationality picker; the chosen country arrives in onSelectCountry.
        countryPicker = new CountryPicker.Builder().with(getContext()).listener(this).build();
        countryPicker.setDefaultCountriesList();

        Util.setInterFontMedium(getActivity(), login_details);
        Util.setInterFontMedium(getActivity(), tvOrSignInWith);
        Util.setInterFontNormal(getActivity(), tvUaePassDesc);
        Util.setInterFontMedium(getActivity(), haveAccountTextView);

        Util.setInterFontNormal(getActivity(), tvHintFullName);
        Util.setInterFontNormal(getActivity(), fullNameErrorTextView);
        Util.setInterFontNormal(getActivity(), emailErrorTextView);
        Util.setInterFontNormal(getActivity(), tvHintNumberText);
        Util.setInterFontNormal(getActivity(), tvHintTextPassword);
        Util.setInterFontNormal(getActivity(), min6CharTextView);
        Util.setInterFontNormal(getActivity(), specialCharacterTextView);
        Util.setInterFontNormal(getActivity(), containsNumberTextView);
        Util.setInterFontNormal(getActivity(), noSpaceTextView);
        Util.setInterFontMedium(getActivity(), loginNowTextView);

        return mView;
    }

    /**
     * Highlights the first occurrence of the terms phrase inside the consent message and makes it
     * tappable. If the phrase is not found, the message is shown plain with no link.
     */
    private void changeTermsAndConditionColor() {
        TextView tvTermsAndConditions = (TextView) mView.findViewById(R.id.registration_termsncond_txt);
        String fullText = phrases.getPhrase("lblCreateAccountTnCMsg");
        String highlightText = phrases.getPhrase("lblTermsAndConditions");
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf(highlightText);
        if (startIndex >= 0) {
            int endIndex = startIndex + highlightText.length();
            final int highlightColor = Color.parseColor("#1874D1");

            // Exclusive spans do not grow when text is inserted at their edges.
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), RevampTermsAndConditionsActivity.class);
                    intent.putExtra("IS_ABOUTUS", false);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link keeps the highlight colour and drops the underline that
                    // ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                    ds.setColor(highlightColor);
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTermsAndConditions.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The transparent highlight
        // keeps the pressed link from being painted with a selection colour.
        tvTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsAndConditions.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Field groups that showError and hideError style as a unit.
     */
    enum TextFieldType {
        NAME, EMAIL, MOBILE, PASSWORD, NATIONALITY
    }

    /**
     * Turns the hint, border, icon and message of one field group red. NAME reuses its helper text
     * view for the error instead of changing its visibility. Ends with enableLoginIfNeeded,
     * because callers often change a validity flag just before this call.
     */
    private void showError(TextFieldType textFieldType, String errorMessage) {
        switch (textFieldType) {
            case NAME:
                fullNameErrorTextView.setText(errorMessage);
                tvHintFullName.setTextColor(getResources().getColor(R.color.red_color_hint));
                fullNameErrorTextView.setTextColor(Color.parseColor("#e61a05"));
                fullNameLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
                userNameImg.setImageResource(R.drawable.user_red);
                break;
            case EMAIL:
                emailErrorTextView.setText(errorMessage);
                emailErrorTextView.setVisibility(View.VISIBLE);
                tvHintEmailText.setTextColor(getResources().getColor(R.color.red_color_hint));
                emailLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
                emailImageView.setImageResource(R.drawable.email_reg_red);
                break;
            case MOBILE:
                mobileErrorTextView.setText(errorMessage);
                mobileErrorTextView.setVisibility(View.VISIBLE);
                tvHintNumberText.setTextColor(getResources().getColor(R.color.red_color_hint));
                mobileLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
                mView.findViewById(R.id.userNameSeparatorView)
                        .setBackgroundColor(getResources().getColor(R.color.ea_dark_red));
                break;
            case PASSWORD:
                passwordErrorTextView.setVisibility(View.VISIBLE);
                passwordErrorTextView.setText(errorMessage);
                passwordLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
                passwordImageView.setImageResource(R.drawable.pass_lock_red);
                tvHintTextPassword.setTextColor(getResources().getColor(R.color.red_color_hint));
                break;
            case NATIONALITY:
                customPickerLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
                nationalityErrorTextView.setText(errorMessage);
                nationalityErrorTextView.setVisibility(View.VISIBLE);
                break;
        }
        enableLoginIfNeeded();
    }

    /**
     * Scrolls the form up by scrollUp pixels only while it is less than 200 pixels from the top.
     * After a 500 ms delay the animation starts from the position at that moment and lasts 500 ms;
     * at scrollY 50 with scrollUp 100 it animates from 50 to 150.
     */
    private void animateScrollUp(int scrollUp) {
        try {
            if (mainScrollView.getScrollY() < 200) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator scrollAnimation = ValueAnimator.ofInt(mainScrollView.getScrollY(), mainScrollView.getScrollY() + scrollUp);
                        scrollAnimation.setDuration(500L);
                        scrollAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int scrollTo = (int) animation.getAnimatedValue();
                                mainScrollView.scrollTo(0, scrollTo);
                            }
                        });
                        scrollAnimation.start();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the normal look of one field group. NAME puts the helper text back in grey rather
     * than hiding it. Ends with enableLoginIfNeeded.
     */
    private void hideError(TextFieldType textFieldType) {
        switch (textFieldType) {
            case NAME:
                fullNameErrorTextView.setText(phrases.getPhrase("lblFullNameAsPerEID"));
                fullNameErrorTextView.setTextColor(Color.parseColor("#838383"));
                tvHintFullName.setTextColor(getResources().getColor(R.color.hint_header_color));
                fullNameLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                userNameImg.setImageResource(R.drawable.profile_user);
                break;
            case EMAIL:
                emailErrorTextView.setVisibility(View.GONE);
                tvHintEmailText.setTextColor(getResources().getColor(R.color.hint_header_color));
                emailLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                emailImageView.setImageResource(R.drawable.email_reg);
                break;
            case MOBILE:
                mobileErrorTextView.setVisibility(View.GONE);
                mobileLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                tvHintNumberText.setTextColor(getResources().getColor(R.color.hint_header_color));
                mView.findViewById(R.id.userNameSeparatorView)
                        .setBackgroundColor(getResources().getColor(R.color.divider_color));
                break;
            case PASSWORD:
                passwordLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                passwordErrorTextView.setVisibility(View.GONE);
                passwordImageView.setImageResource(R.drawable.pass_lock);
                tvHintTextPassword.setTextColor(getResources().getColor(R.color.hint_header_color));
                break;
            case NATIONALITY:
                customPickerLLyt.setBackgroundResource(R.drawable.new_text_field_border);
                nationalityErrorTextView.setVisibility(View.GONE);
                break;
        }
        enableLoginIfNeeded();
    }

    /**
     * True for any code label that contains "971", such as "+971".
     */
    private boolean isUAENumberSelected() {
        return selectedCodeText.getText().toString().contains("971");
    }

    /**
     * The button is enabled with white text only when name, number, email format, password rules
     * and the terms box all pass; otherwise it is disabled with grey text. The email part checks
     * format only, not isEmailIdUsed.
     */
    private void enableLoginIfNeeded() {

        try {
            boolean isValidData = isNameValid && isNumberValid && isEmailValid(etEmailAddress.getText().toString()) && isPasswordValid && tNcCb.isChecked();
            registrationBtn.setTextColor(Color.parseColor(isValidData ? "#ffffff" : "#B0B0B0"));
            registrationBtn.setEnabled(isValidData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCountryCodeListener() {

        setUsersLocationCountry();
    }

    /**
     * Trims the code label and prefixes "+" when missing, so "971" becomes "+971" and "+44" is
     * unchanged.
     */
    private String getCountryCode() {
        String code = selectedCodeText.getText().toString().trim();
        if (!code.startsWith("+")) {
            code = "+" + code;
        }
        return code;
    }

    /**
     * Selects the countryList entry that matches the device country, or "ae" when the device
     * reports none. The comparison ignores case, so "ae" finds an entry coded "AE". With an empty
     * list or no match nothing changes.
     */
    private void setUsersLocationCountry() {

        String countryCode = Util.getDeviceCountryCode(getContext());

        if (countryCode.length() <= 0) {
            countryCode = "ae";
        }

        if (countryList != null && !countryList.isEmpty()) {
            for (Country country : countryList) {
                if (countryCode.equalsIgnoreCase(country.getCountryCode()) || countryCode.equalsIgnoreCase(country.getCountryCode())) {
                    updateSelectedCountry(country);
                    return;
                }
            }
        }
    }

    private void validateEmail(boolean isNeedToTriggerServerValidation, boolean populateView) {

        if (!isNeedToTriggerServerValidation && !populateView || etEmailAddress.getText().toString().length() <= 0) {
            if (etEmailAddress.getText().toString().length() == 0) {
                showError(TextFieldType.EMAIL, phrases
                        .getPhrase("lblEnterEmailAddrMsg"));

                ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                        .setBackgroundDrawable(getActivity().getResources().getDrawable(
                                R.drawable.red_square_border));
            }
        } else if (isEmailValid(etEmailAddress.getText().toString())) {
            placeRequest("account/validate?email=" + etEmailAddress.getText().toString(),
                    ValidUserNameVO.class, null, false);

            ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.lightgrey_square_border));

        } else {
            showError(TextFieldType.EMAIL, phrases
                    .getPhrase("invalid.email"));

            ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                    .setBackgroundDrawable(getActivity().getResources().getDrawable(
                            R.drawable.red_square_border));
        }

        enableLoginIfNeeded();

    }


    /**
     * MaterialEditText receives its hint through its own setHint.
     */
    private void setHint(EditText editext, String hint) {
        if (editext instanceof MaterialEditText) {
            ((MaterialEditText) editext).setHint(hint);
        } else {
            editext.setHint(hint);
        }
    }

    /**
     * Only the first result is read. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            initInitialDeviceValues();

        }
    }

    /**
     * Whole-string match of one or more spaces or characters in the range A to z; empty text
     * fails.
     */
    public boolean isAlphabet(String text) {
        String pattern = "^[ A-z]+$";
        return Pattern.compile(pattern).matcher(text).matches();
    }

    /**
     * Called when the name field loses focus. A trimmed length of at least 3 plus first-and-last
     * parts makes the name valid. Anything shorter, including empty text, shows the same
     * first-and-last-name message. The watcher instead needs more than 3 untrimmed characters, so
     * "Al B" passes here but not while typing.
     */
    private void validateFullName() {
        if (etFullName.getText().toString().trim().length() >= 3) {
            if (!checkForFirstnameLastname(etFullName.getText().toString())) {
                isNameValid = false;

                showError(TextFieldType.NAME, phrases
                        .getPhrase("lblEnterFirstNLastName"));

                ((RelativeLayout) mView.findViewById(R.id.registration_name_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.red_square_border));
            } else {
                isNameValid = true;
                hideError(TextFieldType.NAME);
                ((RelativeLayout) mView.findViewById(R.id.registration_name_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.lightgrey_square_border));
            }
        } else {
            isNameValid = false;
            if (etFullName.getText().toString().trim().length() == 0) {
                showError(TextFieldType.NAME, phrases
                        .getPhrase("lblEnterFirstNLastName"));
            } else {
                showError(TextFieldType.NAME, phrases
                        .getPhrase("lblEnterFirstNLastName"));
            }

            ((RelativeLayout) mView.findViewById(R.id.registration_name_layout))
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.red_square_border));
        }
        enableLoginIfNeeded();
    }

    /**
     * One or more letters, whitespace characters or apostrophes; empty text fails.
     */
    public boolean isValidWord(String target) {
        return target.matches("[a-zA-Z\\s']+");
    }

    /**
     * Needs a space and at least two pieces after splitting on single spaces, and split drops
     * trailing empty pieces. So " Ali" splits into "" and "Ali" and passes, while "Ali " leaves
     * one piece and fails.
     */
    private boolean checkForFirstnameLastname(String firstname) {
        return firstname.contains(" ") && firstname.split(" ").length > 1;
    }

    /**
     * The * quantifier lets an empty string match.
     */
    private boolean isAlphaNumeric(String s) {
        return s.matches("^[a-zA-Z0-9]*$");
    }

    /**
     * The + quantifier makes an empty string fail.
     */
    private boolean isOnlyNumbers(String s) {
        return s.matches("[0-9]+");
    }

    /**
     * Matching texts set isRetypePwdMatching, grey both boxes, clear the errors and draw a tick at
     * the end of the field: on the right for language 0, on the left otherwise. A mismatch puts an
     * error on retypePwd and removes the tick.
     */
    private void checkForPasswordMatch() {
        if (etPassword.getText().toString().equals(retypePwd
                .getText().toString())) {
            ((RelativeLayout) mView
                    .findViewById(R.id.registration_retypepwd_layout))
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.lightgrey_square_border));

            isRetypePwdMatching = true;

            ((RelativeLayout) mView
                    .findViewById(R.id.registration_pwd_layout))
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.lightgrey_square_border));
            retypePwd.setError(null);
            hideError(TextFieldType.PASSWORD);
            if (Consts.CURRENTLANGUAGE == 0) {
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.tick_green, 0);
            } else {
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.tick_green, 0, 0, 0);
            }
        } else {
            retypePwd.setError(phrases
                    .getPhrase("lblPwdRetypePwdDoesnotMatch"));
            isRetypePwdMatching = false;
            retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }

    }

    @Override
    public void onSelectCountry(CountryNode country) {
        // Only stores the node; the nationality text and the button state are not touched here.
        nationalityCountryNode = country;
    }

    /**
     * Shows the country name in the nationality field and re-evaluates the button.
     */
    private void updateSelectedCountry(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
        nationalityEditText.setText(selectedCountry.getName());
        enableLoginIfNeeded();
    }

    // Decrypts the captcha hash text and returns its MD5, or "" on failure
    private String getRegistrationHash(String hashText) {

        String hash = "";
        try {
            hash = Util.md5(CryptoHelper.decrypt(hashText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Builds the POST body from the form and sends it to account/register; the reply arrives in
     * onAPIResponse. The optional TRACKING_URI argument goes into the separate params map as
     * "referrer", not into the body.
     */
    public void placeRegisterRequest()
    {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> postParams = new HashMap<>();
        if (getArguments() != null && getArguments().containsKey("TRACKING_URI")) {
            params.put("referrer", getArguments().getString("TRACKING_URI"));
        }
        String fullName = "";
        try {
            // Reads the text as platform-default bytes and decodes them as UTF-8. On
            // UnsupportedEncodingException the raw text is used.
            fullName = new String(etFullName.getText().toString().getBytes(), "UTF-8");
            Log.d("fullNameUTF = ", fullName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            fullName = etFullName.getText().toString();
        }
        postParams.put("name", fullName);

        String code = "";

        // selectedCountryCode wins when it is non-empty; otherwise the code label is used. Only a
        // value that contains "+" is sent, so "+971" is posted as is and a label without "+" is
        // posted as an empty code.
        if(selectedCountryCode == null || selectedCountryCode.isEmpty()) {
            if(selectedCodeText != null && selectedCodeText.getText() != null) {
                code = selectedCodeText.getText().toString();
            }
        } else {
            code = selectedCountryCode;
        }

        if(code.contains("+")) {
            postParams.put("code", code);
        } else {
            postParams.put("code", "");
        }

        // For 971 codes a leading zero is removed, so "0501234567" is posted as "501234567".
        postParams.put("mobile", getValidNumberExcludingZero());
        postParams.put("email", etEmailAddress.getText().toString());
        postParams.put("password", etPassword.getText().toString());
        postParams.put("lang", Consts.CURRENTLANGUAGE == 0 ? "en" : "ar");
        postParams.put("maillist", joinMailCb.isChecked() ? "1" : "0");
        if (selectedCountry != null) {
            postParams.put("countryCodeName", selectedCountry.getCountryCode());
        }
        // Captcha fields are added only after a captcha reply has been stored. hashText is
        // whatever getRegistrationHash returns.
        if(captchaResponse != null) {
            postParams.put("hashText", "" + getRegistrationHash(captchaResponse.getHashText()));
            postParams.put("captchaId", "" + captchaResponse.getId());
        }
        placeRequest("account/register", RegistrationVO.class, postParams, params,true);
    }

    public void sendRegisterRequestIfRequird() {

    }

    /**
     * Remembers whether the no-internet banner was visible, so a later validateFields sends the
     * server checks again. It then hides the banner and submits straight away.
     */
    public void onRegister() {
        if(noInternetLayout.getVisibility() == View.VISIBLE) {
            toValidateOnServerPostConnectionTrue = true;
        }
        noInternetLayout.setVisibility(View.GONE);
        placeRegisterRequest();
    }

    @Override
    public void onClick(View v) {
        try {
            // Starts MainActivity with UAE_PASS_REQUEST_TYPE 2 for a result, in a guarded block so
            // a failed launch is only logged.
            if (v.getId() == R.id.signinUAEPass) {
                try {
                    Intent launchMain = new Intent(getActivity(), MainActivity.class);
                    launchMain.putExtra("UAE_PASS_REQUEST_TYPE", 2);
                    launchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(launchMain,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (v.getId() == R.id.registration_reg_btn) {
                onRegister();
            } else if (v.getId() == R.id.registration_reset_tv) {
                // Reset clears every field and the mail-list box and leaves the terms box checked.
                etFullName.setText("");
                etPhoneNumber.setText("");
                etEmailAddress.setText("");
                etPassword.setText("");
                retypePwd.setText("");
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
                joinMailCb.setChecked(false);
                tNcCb.setChecked(true);
                isRetypePwdMatching = false;
                if (phoneArTickImg != null) {
                    phoneArTickImg.setVisibility(View.GONE);
                }
                emailLayout.setBackgroundResource(R.drawable.lightgrey_square_border);
                try {
                    // getPosition needs an exact item match; the loop then prefers the first item
                    // that contains userCurrentCountry, so "+971" finds "+971,<name>".
                    spinnerPostion = adapter.getPosition(userCurrentCountry);
                } catch (Exception e) {
                    e.printStackTrace();
                    spinnerPostion = 0;
                }
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).toString().contains(userCurrentCountry)) {
                        spinnerPostion = i;
                        break;
                    }
                }
                areaCodeSpinner.setSelection(spinnerPostion);
                ((RelativeLayout) mView.findViewById(R.id.registration_phone_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.lightgrey_square_border));
                ((RelativeLayout) mView.findViewById(R.id.registration_name_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.lightgrey_square_border));
                ((RelativeLayout) mView.findViewById(R.id.registration_username_layout))
                        .setBackgroundDrawable(
                                getActivity().getResources().getDrawable(
                                        R.drawable.lightgrey_square_border));
                hideError(TextFieldType.NAME);
                hideError(TextFieldType.MOBILE);
                hideError(TextFieldType.EMAIL);
                retypePwd.setError(null);
                hideError(TextFieldType.PASSWORD);
                // Marks the form as reset, so setupValues and the mobile-codes reply no longer
                // refill edit data.
                isReseted = true;
            } else if (v.getId() == R.id.reg_termsNconditions_tv) {
                Intent intent = new Intent(getActivity(),
                        TermsAndConditionsActivity.class);
                intent.putExtra("IS_ABOUTUS", false);
                startActivity(intent);
            } else if (v.getId() == R.id.nointernet_layout) {
                // Tapping the no-internet banner does nothing
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

    private boolean isReseted;
    /**
     * Makes the edit prefill in setupValues run at most once across resumes.
     */
    private boolean isEditDataFilled;

    /**
     * Runs the local name, phone and email checks and sets isRequestForRegistration. After a
     * reconnection it first sends the server checks, which show their own progress dialog. A
     * dialog is dismissed at the end in both branches.
     */
    private void validateFields() {
        isEmailIdUsed = true;
        if (toValidateOnServerPostConnectionTrue) {
            validateFieldsOnServer();
        } else {
            showProgressDialog("");
        }
        validateFullName();
        validatePhonenumber();
        validateEmail(false, true);
        isRequestForRegistration = true;
        dismissProgressDialog();
    }

    /**
     * Returns the isEmailValid result for the field and marks emailLayout red when it fails. The
     * field's left padding is read first and applied again afterwards.
     */
    public boolean Is_Valid_Email(EditText edt) {
        int pL = edt.getPaddingLeft();
        boolean isValid = false;
        String ret = edt.getText().toString();
        if (ret == null) {
            emailLayout.setBackgroundResource(R.drawable.red_erroredittxt_border);
        } else if (!isEmailValid(edt.getText().toString())) {
            emailLayout.setBackgroundResource(R.drawable.red_erroredittxt_border);
            int EditLength = edt.getText().toString().length();
        } else {
            isValid = true;
        }
        edt.setPadding(pL, edt.getPaddingTop(),
                edt.getPaddingRight(), edt.getPaddingBottom());
        return isValid;
    }

    /**
     * Patterns.EMAIL_ADDRESS must match the whole text, so an empty string fails.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Fills the five slots in list order. Entries past the fifth are ignored, and a shorter list
     * leaves the later slots unchanged. The prompt is looked up as a phrase key from the reply,
     * and the shimmer then stops.
     */
    private void loadCaptcha(CaptchaResponse captchaResponse) {
        int index = 0;
        for (Captcha captcha : captchaResponse.getCaptchaList()) {
            if (index == 0) {
                loadImage(firstCaptchaImageView, captcha.getIconUrl());
            } else if (index == 1) {
                loadImage(secondCaptchaImageView, captcha.getIconUrl());
            } else if (index == 2) {
                loadImage(thirdCaptchaImageView, captcha.getIconUrl());
            } else if (index == 3) {
                loadImage(fourthCaptchaImageView, captcha.getIconUrl());
            } else if (index == 4) {
                loadImage(fifthCaptchaImageView, captcha.getIconUrl());
            }
            index++;
        }
        captchaName.setText(PhrasesManager.getInstance().getPhrase(captchaResponse.getPhraseKey()));
        if (parentShimmerLayout != null) {
            parentShimmerLayout.stopShimmerAnimation();
        }
    }

    /**
     * Glide loads each URL into its slot, tied to the fragment's context.
     */
    private void loadImage(ImageView captchaImageView, String url) {
        Glide
                .with(getContext())
                .load(url)
                .into(captchaImageView);
    }

    /**
     * Sorts replies by tag. A captcha reply skips the base handler; every other reply goes through
     * super first. Any reply hides the no-internet banner.
     */
    @Override
    public void onAPIResponse(Object response, String tag) {

        if (!tag.equalsIgnoreCase("accounts/GetCaptcha")) {
            super.onAPIResponse(response, tag);
        }
        noInternetLayout.setVisibility(View.GONE);

        // The stored reply supplies hashText and captchaId in placeRegisterRequest.
        if (tag.equalsIgnoreCase("accounts/GetCaptcha")) {
            captchaResponse = (CaptchaResponse) response;
            loadCaptcha(captchaResponse);
            return;
        } else if (tag.equalsIgnoreCase("account/register")) {
            dismissProgressDialog();
            RegistrationVO regVo = (RegistrationVO) response;
            // Success needs a non-empty token and a non-null activation value; anything else goes
            // to the failure branch.
            if (regVo.getAuthToken() != null
                    && regVo.getAuthToken().length() > 0 && regVo.getActivated() != null) {

                // When activation may be skipped, a local account is built from form values, zero
                // counts and the profile code. It is stored in UserProfileManager, in the session
                // fields and as Gson JSON.
                if (regVo.isAllowSkipActivation()) {

                    UserAccountVO currentUser = new UserAccountVO();
                    currentUser.setActivated(regVo.getActivated());
                    currentUser.setAuthToken(regVo.getAuthToken());
                    currentUser.setCheckoutCount(0);
                    currentUser.setDepositLimit(new ArrayList<>());
                    currentUser.setMobile(etPhoneNumber.getText().toString());
                    currentUser.setMyBidsCount(0);
                    currentUser.setWatchingCount(0);
                    Profile profile = new Profile();
                    profile.setEmail(etEmailAddress.getText().toString());
                    profile.setMobile(etPhoneNumber.getText().toString());
                    profile.setCode(regVo.getProfile().getCode());
                    profile.setName(etFullName.getText().toString());
                    currentUser.setProfile(profile);
                    UserProfileManager.getInstance().init(currentUser);

                    SessionManager.initiateSession(this.mView.getContext());
                    SessionManager.saveUserSession(this.mView.getContext(), regVo.getProfile().getName(), "",
                            null, "", 0, 0,
                            regVo.getProfile().getCode(), regVo.getProfile().getNationality(), regVo.getProfile().getAddress(),
                            regVo.getProfile().getCity(), regVo.getProfile().getCountry(), regVo.getProfile().getPobox(),
                            true, regVo.getProfile().getEmail(), regVo.getProfile().getMobile(), "0", "0", "0", "0",
                            "0", "0");

                    SessionManager.setActivated(this.mView.getContext(), regVo.getActivated());
                    Gson gson = new Gson();
                    String userProfileJson = gson.toJson(currentUser);
                    SessionManager.setUserProfileJson(getActivity(), userProfileJson);
                }
                // OTPActivity opens in both success cases. It receives the OTP id, the code joined
                // to the mobile number, the skip flag and the token, and returns under
                // OTP_REQUEST.
                Intent intent = new Intent(getActivity(),
                        OTPActivity.class);
                intent.putExtra("OTPId", regVo
                        .getProfile().getOTPId());
                intent.putExtra("mobile", regVo
                        .getProfile().getCode() + regVo
                        .getProfile().getMobile());
                intent.putExtra("ALLOW_SKIP_ACTIVATION", regVo.isAllowSkipActivation());
                intent.putExtra("IS_FROM_SIGNUP", true);
                intent.putExtra("authtoken", regVo.getAuthToken());
                startActivityForResult(intent, BaseSlidingACBActivity.OTP_REQUEST);
                sendGAEvent("Registration", "Complete");
                // Cleared so the next onResume loads a fresh captcha.
                autoFetchCaptchaFirstTime = false;
                AnalyticsHandler.sendSignUpSuccessEvent(getActivity(), etEmailAddress.getText().toString());
            } else {
                AnalyticsHandler.sendSignUpFailedEvent(getActivity(), regVo.getError().getErrorMessage(), etEmailAddress.getText().toString());
                // A failed registration always requests a new captcha. An email-in-use code opens
                // a dialog with this fragment as its listener; any other error shows a toast in
                // the current language.
                fetchCaptcha();
                if (regVo.getError().getCode()
                        .equals(Consts.ERR_EMAIL_ALREADYINUSE)) {
                    IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                    iqTextMessageDialog.init(
                            phrases.getPhrase("lblForgotyourusernamepassword"), true);
                    iqTextMessageDialog.setiQDialogListener(this);
                    iqTextMessageDialog.show(getFragmentManager(), "");
                } else {
                    showToast(Consts.CURRENTLANGUAGE == 0 ? regVo.getError()
                            .getEn() : regVo.getError().getAr());
                }
            }
            return;
        } else if (tag.equals("common/countries")) {

            // Keeps only the entries Util.filterValidCountries accepts. The first entry coded "AE"
            // becomes selectedCountry with its code and flag shown; with none, the earlier
            // selection stays.
            countryList = Util.filterValidCountries(((Countries) response).getCountries());

            for (Country country : countryList) {
                if ("AE".equalsIgnoreCase(country.getCountryCode())) {
                    selectedCountry = country;
                    selectedCodeText.setText(selectedCountry.getStdCode());
                    selectedFlagImage.setImageResource(CountryUtils.getFlagResId(getActivity(), selectedCountry.getCountryCode()));
                    break;
                }
            }
            return;

        } else if (tag.contains("?code") && tag.contains("mobile=")) {
            ValidUserNameVO userNameVO = (ValidUserNameVO) (response);
            // Available means valid 1 with no error code. The tick is shown only when
            // CURRENTLANGUAGE is not 0.
            if (userNameVO.getValid() != null
                    && userNameVO.getValid() == 1
                    && userNameVO.getError().getCode() == null) {
                hideError(TextFieldType.MOBILE);
                ((RelativeLayout) mView
                        .findViewById(R.id.registration_phone_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.lightgrey_square_border));

                isNumberValid = true;

                if (Consts.CURRENTLANGUAGE != 0) {
                    if (phoneArTickImg != null) {
                        phoneArTickImg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ((RelativeLayout) mView
                        .findViewById(R.id.registration_phone_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.red_square_border));
                // The already-exists message and its analytics event appear only for valid 0. Any
                // other failure only turns the box red and clears isNumberValid.
                if (userNameVO.getValid() != null && userNameVO.getValid() == 0) {
                    showError(TextFieldType.MOBILE, phrases
                            .getPhrase("msgMobileAlreadyExists"));
                    AnalyticsHandler.sendSignUpFailedEvent(getActivity(), phrases
                            .getPhrase("msgMobileAlreadyExists", 0), etEmailAddress.getText().toString());
                }

                isNumberValid = false;
                if (phoneArTickImg != null) {
                    phoneArTickImg.setVisibility(View.GONE);
                }
            }
        } else if (tag.contains("email")) {
            // Any remaining tag that contains "email" is treated as an email availability reply.
            ValidUserNameVO userNameVO = (ValidUserNameVO) response;
            if (userNameVO.getValid() != null
                    && userNameVO.getValid() == 1
                    && userNameVO.getError().getCode() == null) {
                hideError(TextFieldType.EMAIL);

                ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                        .setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));

                isEmailIdUsed = false;
            } else {
                ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                        .setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                // The already-exists error needs a null or 0 valid together with a non-null error;
                // the box turns red and isEmailIdUsed stays true either way.
                if ((userNameVO.getValid() == null || userNameVO.getValid() == 0)
                        && userNameVO.getError() != null) {
                    showError(TextFieldType.EMAIL, phrases.getPhrase("msgEmailAlreadyExists"));
                    AnalyticsHandler.sendSignUpFailedEvent(getActivity(), phrases
                            .getPhrase("msgEmailAlreadyExists", 0), etEmailAddress.getText().toString());
                }
                isEmailIdUsed = true;
            }

        } else if (tag.contains("common/mobilecodes")) {
            // Builds the spinner items from the reply and attaches a new adapter, then picks the
            // starting code.
            dismissProgressDialog();
            MobileCodesVO mobileCodesVO = (MobileCodesVO) response;
            ArrayList<String> mCodes = new ArrayList<>();
            for (int i = 0; i < mobileCodesVO.getMobileCodes().size(); i++) {
                try {
                    // When isHuaweiStore() is true, the three codes listed here are left out of
                    // the spinner.
                    if(EAStoreType.isHuaweiStore()) {
                        if(mobileCodesVO.getMobileCodes().get(i).getCode().equals("+852") ||
                                mobileCodesVO.getMobileCodes().get(i).getCode().equals("+853")) {
                            continue;
                        } else if(mobileCodesVO.getMobileCodes().get(i).getCode().equals("+886")) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Item formats are "code,country" for language 0, "code,countryAr" on other phones
                // and "countryAr,code" on other tablets. The selection listener relies on this to
                // read index 1 on those tablets.
                if (Consts.CURRENTLANGUAGE == 0) {
                    mCodes.add(mobileCodesVO.getMobileCodes().get(i)
                            .getCode()
                            + ","
                            + mobileCodesVO.getMobileCodes().get(i).getCountry());
                } else {
                    if(Util.isTablet(getActivity())) {
                        mCodes.add(mobileCodesVO.getMobileCodes().get(i)
                                .getCountryAr()
                                + ","
                                + mobileCodesVO.getMobileCodes().get(i).getCode());
                    } else {
                        mCodes.add(mobileCodesVO.getMobileCodes().get(i)
                                .getCode()
                                + ","
                                + mobileCodesVO.getMobileCodes().get(i).getCountryAr());
                    }

                }
            }

            adapter = new CountryCodeAdapter(getActivity(),
                    android.R.id.text1, mCodes, phrases.getPhrase("lblAreaCode"));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set before setAdapter, so the automatic selection that follows is treated as the
            // first one.
            spinnerFirstTime = true;
            areaCodeSpinner.setAdapter(adapter);

            // In edit mode, before a reset, the saved code is restored. When the saved country
            // name differs from the device country, the current code label is used instead.
            if (regData != null && regData.getBoolean("IS_REGISTRATION_EDIT") && !isReseted) {
                try {
                    userCurrentCountry = regData.getString("code");
                    String countryCodeName = regData.getString("countryCodeName");
                    if (countryCodeName != null && countryCodeName.length() > 0 &&
                            !countryCodeName.equalsIgnoreCase(Util.getDeviceCountryCode(getContext()))) {
                        userCurrentCountry = getCountryCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }

            // getPosition returns -1 without an exact match. The loop then looks for the first
            // item that contains the code, for example "+971" inside "+971,<name>".
            spinnerPostion = adapter.getPosition(userCurrentCountry);
            if (userCurrentCountry != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).toString().contains(userCurrentCountry)) {
                        spinnerPostion = i;
                        break;
                    }
                }
            }
            areaCodeSpinner.setSelection(spinnerPostion);
        }
        // sendRegisterRequestIfRequird runs after any reply that reaches this point once
        // validateFields has set the flag.
        if (isRequestForRegistration) {
            sendRegisterRequestIfRequird();
        }

        // The first reply that reaches this point, such as validation or mobile codes, starts the
        // captcha fetch if onResume has not already done so.
        if (!autoFetchCaptchaFirstTime) {
            autoFetchCaptchaFirstTime = true;
            fetchCaptcha();
        }
    }

    /**
     * Checks the number for the selected code, updates isNumberValid and, when it passes locally,
     * asks the server whether the number is free. Focus changes which errors appear: without
     * "971", the length error shows only while focused; with "971", the missing-number error shows
     * only when not focused.
     */
    private void validatePhonenumber() {

        boolean fromFocus = etPhoneNumber.hasFocus();
        userCurrentCountry = getCountryCode();

        // Non-971 codes: while focused, a length outside 7 to 12 shows an error and returns.
        // Otherwise 7 or more digits count as valid and send
        // "account/validate?code=...&mobile=..." with the first space-separated part of the label.
        if (!selectedCodeText.getText().toString().contains("971")) {
            if (fromFocus && (etPhoneNumber.getText().toString().length() < 7 || etPhoneNumber
                    .getText().toString().length() > 12)) {
                showError(TextFieldType.MOBILE, phrases
                        .getPhrase("invalimobilenumberlength"));

                return;

            } else {
                if (etPhoneNumber.getText().toString().length() >= 7) {
                    ((RelativeLayout) mView
                            .findViewById(R.id.registration_phone_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.lightgrey_square_border));

                    hideError(TextFieldType.MOBILE);
                    isNumberValid = true;
                } else {
                    isNumberValid = false;
                }
                if (etPhoneNumber.getText().toString().length() >= 7) {
                    placeRequest("account/validate?code=" + selectedCodeText.getText().toString().split(" ")[0]
                            + "&mobile=" + etPhoneNumber.getText().toString(),
                            ValidUserNameVO.class, null, false);
                }
            }

        } else {
            // 971 codes need 9 digits, or 10 with a leading zero. The number without that zero
            // must then pass Util.isValidUAENumber before the server check, which sends the same
            // stripped number.
            if (isValidUAENumberLengthIncludingZero()) {
                if (!Util.isValidUAENumber(getValidNumberExcludingZero())) {
                    isNumberValid = false;
                    showError(TextFieldType.MOBILE, phrases
                            .getPhrase("errorUAENumberStartValidation"));
                    if (phoneArTickImg != null) {
                        phoneArTickImg.setVisibility(View.GONE);
                    }
                    ((RelativeLayout) mView
                            .findViewById(R.id.registration_phone_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.red_square_border));

                } else if (selectedCodeText.getText().toString().contains("971")) {

                    ((RelativeLayout) mView
                            .findViewById(R.id.registration_phone_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.lightgrey_square_border));
                    hideError(TextFieldType.MOBILE);
                    isNumberValid = true;
                    placeRequest("account/validate?code=" + selectedCodeText.getText().toString()
                                    .split(" ")[0] + "&mobile="
                                    + getValidNumberExcludingZero(),
                            ValidUserNameVO.class, null, false);
                }
            } else {
                isNumberValid = false;
                if (!fromFocus) {
                    showError(TextFieldType.MOBILE, phrases
                            .getPhrase("lblEmptyMobileNumberMsg"));
                }
                if (phoneArTickImg != null) {
                    phoneArTickImg.setVisibility(View.GONE);
                }
                ((RelativeLayout) mView
                        .findViewById(R.id.registration_phone_layout))
                        .setBackgroundDrawable(getActivity().getResources()
                                .getDrawable(
                                        R.drawable.red_square_border));

            }
        }

        enableLoginIfNeeded();
    }

    /**
     * A NoConnectionError shows the no-internet banner; tapping it does nothing, and onRegister
     * hides it again. The captcha shimmer stops on any error, so it does not run forever after a
     * failed captcha request.
     */
    @Override
    public void onErrorResponse(VolleyError error, String methodType) {
        super.onErrorResponse(error, methodType);
        if (error instanceof NoConnectionError) {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        if (parentShimmerLayout != null) {
            parentShimmerLayout.stopShimmerAnimation();
        }
    }

    /**
     * Starts the one-time captcha fetch, then refreshes titles and any edit prefill in
     * setupValues.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!autoFetchCaptchaFirstTime) {
            autoFetchCaptchaFirstTime = true;
            fetchCaptcha();
        }
        setupValues();
    }

    /**
     * Phones set the activity title, screen analytics and side menu, and prefill edit data.
     * Tablets set the dialog title and restore or request mobile codes. Both start server checks
     * for a typed number. A second block then prefills edit data if it has not happened yet. The
     * activity casts fail outside the expected activity types, and the outer catch swallows that.
     */
    private void setupValues() {
        try {
            if (!Util.isTablet(getActivity())) {
                ((RegistrationActivity) getActivity())
                        .setActionBarTitle(phrases.getPhrase("lblRegister"));
                sendGAViewScreen(phrases.getPhrase("lblRegister", 0));
                ((BaseSlidingACBActivity) getActivity()).removeAllSelectedItemsInSideMenu();

                regData = getArguments();
                // Phone prefill runs only for edit data that is not a fresh registration, before
                // any reset and at most once.
                if (regData != null && !regData.getBoolean("IS_REGISTRATION")
                        && regData.getBoolean("IS_REGISTRATION_EDIT") && !isReseted && !isEditDataFilled) {
                    isEditDataFilled = true;
                    etFullName.setText(regData.getString("name"));
                    etPhoneNumber.setText(regData.getString("mobile"));
                    etEmailAddress.setText(regData.getString("email"));
                    // isNumberValid stays false until a server reply confirms the prefilled
                    // number.
                    isNumberValid = false;
                    isPwdLessThanMin = true;
                    if (isEmailValid(etEmailAddress.getText().toString())) {
                        placeRequest("account/validate?email=" + etEmailAddress.getText().toString(),
                                ValidUserNameVO.class, null, false);

                        hideError(TextFieldType.EMAIL);
                        ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                                .setBackgroundDrawable(getActivity().getResources()
                                        .getDrawable(R.drawable.lightgrey_square_border));

                    } else {
                        showError(TextFieldType.EMAIL, phrases
                                .getPhrase("invalid.email"));

                        ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                                .setBackgroundDrawable(getActivity().getResources().getDrawable(
                                        R.drawable.red_square_border));
                    }
                    // Also sends a plain account/validate request with an empty parameter map.
                    placeRequest("account/validate", ValidUserNameVO.class, new HashMap<String, String>(), false);
                    if (etPhoneNumber.getText().toString().length() > 0) {
                        isNumberValid = false;
                        validateFieldsOnServer();
                    }
                    // Any value other than "0" ticks the mailing-list box.
                    if (regData.getString("maillist").equals("0")) {
                        joinMailCb.setChecked(false);
                    } else {
                        joinMailCb.setChecked(true);
                    }
                    tNcCb.setChecked(regData
                            .getBoolean("TERMS_CONDITIONS"));
                }
            } else {
                BaseTabletDialogActivity mActivity = (BaseTabletDialogActivity) getActivity();
                ((TabletLoginRegisterActivity) mActivity)
                        .setTitleText(phrases.getPhrase("lblNewUserRegistration"));
                mActivity.showBackButton(false);

                // Reuses the existing adapter and selects the first item that contains
                // selectedStr. Without one, mobile codes are requested and the reply sets up the
                // spinner.
                if (adapter != null &&
                        selectedStr.length() > 0 &&
                        areaCodeSpinner != null) {

                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).toString().contains(selectedStr)) {
                            spinnerPostion = i;
                            break;
                        }
                    }
                    areaCodeSpinner.setAdapter(adapter);
                    areaCodeSpinner.setSelection(spinnerPostion);
                } else {
                    showProgressDialog(phrases.getPhrase("lblLoading"));
                    placeRequest("common/mobilecodes", MobileCodesVO.class, null, false);
                }

                if (etPhoneNumber.getText().toString().length() > 0) {
                    isNumberValid = false;
                    validateFieldsOnServer();
                }
            }
            try {
                // Second prefill path, used when the phone branch did not fill the form, for
                // example when IS_REGISTRATION is true or on tablets. isEditDataFilled stops it
                // from running twice.
                regData = getArguments();
                if (regData == null || regData == null || !regData.getBoolean("IS_REGISTRATION_EDIT") || isReseted || isEditDataFilled)
                    return;
                isEditDataFilled = true;
                etFullName.setText(regData.getString("name"));
                etPhoneNumber.setText(regData.getString("mobile"));
                etEmailAddress.setText(regData.getString("email"));
                isNumberValid = false;
                isPwdLessThanMin = true;
                if (isEmailValid(etEmailAddress.getText().toString())) {
                    placeRequest("account/validate?email=" + etEmailAddress.getText().toString(),
                            ValidUserNameVO.class, null, false);

                    hideError(TextFieldType.EMAIL);
                    ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(
                                            R.drawable.lightgrey_square_border));
                } else {
                    showError(TextFieldType.EMAIL, phrases
                            .getPhrase("invalid.email"));

                    ((RelativeLayout) mView.findViewById(R.id.registration_email_layout))
                            .setBackgroundDrawable(getActivity().getResources()
                                    .getDrawable(R.drawable.red_square_border));
                }
                placeRequest("account/validate", ValidUserNameVO.class, new HashMap<String, String>(), false);
                // The saved code replaces userCurrentCountry unless the saved country name differs
                // from the device country, in which case the current code label is used.
                userCurrentCountry = regData.getString("code");

                String countryCodeName = regData.getString("countryCodeName");
                if (countryCodeName != null && countryCodeName.length() > 0 &&
                        !countryCodeName.equalsIgnoreCase(Util.getDeviceCountryCode(getContext()))) {
                    userCurrentCountry = getCountryCode();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Each constant holds a strength drawable id. calculateStrength returns drawable ids directly
     * instead of constants.
     */
    public static enum PasswordStrength {
        WEAK(R.drawable.pwd_strength_weak), MEDIUM(R.drawable.pwd_strength_belowmedium), STRONG(R.drawable.pwd_strength_medium), VERY_STRONG(R.drawable.pwd_strength_belowstrong), CRAZY_STRONG(R.drawable.pwd_strength_strong);

        int resId;

        PasswordStrength(int resId) {
            this.resId = resId;
        }

        CharSequence getText(Context ctx) {
            return ctx.getText(resId);
        }

        /**
         * Scores a password from 0 to 5 and maps the score to a strength drawable. More than 7
         * characters starts at 2, and the first symbol, the first digit and the first time both
         * cases have appeared add 1 each. Example: "Abcdefg1!" has 9 characters, so it starts at
         * 2; "A" then "b" gives both cases (3), "1" gives 4 and "!" gives 5, which returns
         * pwd_strength_strong.
         */
        public static int calculateStrength(String password) {
            int currentScore = 0;
            boolean sawUpper = false;
            boolean sawLower = false;
            boolean sawDigit = false;
            boolean sawSpecial = false;

            if (password.length() > 7 && password.length() >= 1) {
                currentScore = 2;
            }

            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                if (!sawSpecial && !Character.isLetterOrDigit(c)) {
                    currentScore++;
                    sawSpecial = true;
                } else if (!sawDigit && Character.isDigit(c)) {
                    currentScore++;
                    sawDigit = true;
                } else if (!sawUpper || !sawLower) {
                    if (Character.isUpperCase(c))
                        sawUpper = true;
                    else
                        sawLower = true;
                    if (sawUpper && sawLower)
                        currentScore++;
                }
            }

            switch (currentScore) {
                case 0:
                    return R.drawable.pwd_strength_icon;

                case 1:
                    return R.drawable.pwd_strength_weak;

                case 2:
                    return R.drawable.pwd_strength_belowmedium;

                case 3:
                    return R.drawable.pwd_strength_medium;

                case 4:
                    return R.drawable.pwd_strength_belowstrong;

                case 5:
                    return R.drawable.pwd_strength_strong;

                default:
                    return 0;
            }
        }
    }

    private void initInitialDeviceValues() {
    }

    private void resetCaptcha() {
    }

    /**
     * Each of the five base views gets a tap handler. A tap gives its slot the grey oval, records
     * its index 0 to 4 and re-evaluates the button.
     */
    public void handleCaptchaSelectionListener() {

        firstBaseView.setOnClickListener(view -> {
            resetCaptcha();
            firstBaseView.setBackgroundResource(R.drawable.ovalgreybg);
            userSelectionCaptchaIndex = 0;
            clickEventCaptcha();
        });
        secondBaseView.setOnClickListener(view -> {
            resetCaptcha();
            secondBaseView.setBackgroundResource(R.drawable.ovalgreybg);
            userSelectionCaptchaIndex = 1;
            clickEventCaptcha();
        });
        thirdBaseView.setOnClickListener(view -> {
            resetCaptcha();
            thirdBaseView.setBackgroundResource(R.drawable.ovalgreybg);
            userSelectionCaptchaIndex = 2;
            clickEventCaptcha();
        });
        fourthBaseView.setOnClickListener(view -> {
            resetCaptcha();
            fourthBaseView.setBackgroundResource(R.drawable.ovalgreybg);
            userSelectionCaptchaIndex = 3;
            clickEventCaptcha();
        });
        fifthBaseView.setOnClickListener(view -> {
            resetCaptcha();
            fifthBaseView.setBackgroundResource(R.drawable.ovalgreybg);
            userSelectionCaptchaIndex = 4;
            clickEventCaptcha();
        });
    }

    private void clickEventCaptcha() {
        enableLoginIfNeeded();
    }

    private void fetchCaptcha() {
        // The reply comes back with tag "accounts/GetCaptcha"; onAPIResponse stores it and fills
        // the images without calling the base handler.
        placeRequest("accounts/GetCaptcha", CaptchaResponse.class, null, false);
    }

    /**
     * Shows a progress dialog and re-sends the email check when the format is valid, and the
     * mobile check when there are at least 7 digits. If the label still shows the "Area" prompt,
     * selectedStr from the spinner is used as the code. Finally the reconnection flag is cleared.
     */
    private void validateFieldsOnServer() {
        showProgressDialog("");
        if (isEmailValid(etEmailAddress.getText().toString())) {
            placeRequest("account/validate?email=" + etEmailAddress.getText().toString(),
                    ValidUserNameVO.class, null, false);
        }
        if (etPhoneNumber.getText().toString().length() >= 7) {
            if (selectedCodeText.getText().toString().split(" ")[0].contains("Area")) {
                placeRequest("account/validate?code=" + selectedStr + "&mobile=" +
                                getValidNumberExcludingZero(),
                        ValidUserNameVO.class, null, false);
            } else {

                placeRequest("account/validate?code=" + selectedCodeText.getText().toString()
                                .split(" ")[0] + "&mobile="
                                + getValidNumberExcludingZero(),
                        ValidUserNameVO.class, null, false);
            }
        }
        toValidateOnServerPostConnectionTrue = false;
    }

    /**
     * True for 9 digits not starting with 0, or 10 digits starting with 0. "501234567" and
     * "0501234567" pass; "50123456" and "5012345678" fail.
     */
    private boolean isValidUAENumberLengthIncludingZero() {
        return (etPhoneNumber.getText().toString().length() == 9
                && etPhoneNumber.getText().toString().charAt(0) != '0') || (etPhoneNumber.getText().toString().length() == 10
                && etPhoneNumber.getText().toString().charAt(0) == '0');
    }

    /**
     * Removes the leading zero only for 971 codes, so "0501234567" becomes "501234567". Other
     * codes keep the text unchanged, including a leading zero.
     */
    private String getValidNumberExcludingZero() {
        if (selectedCodeText.getText().toString().contains("971") && etPhoneNumber.getText().toString().charAt(0) == '0') {
            return etPhoneNumber.getText().toString().substring(1);
        }
        return etPhoneNumber.getText().toString();
    }
}
