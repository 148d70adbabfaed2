/*
 * Runs a four-digit one-time-code screen. It reads launch arguments and picks the delivery channel
 * (email, "whatsapp" or "sms") from which layout sections are visible. It sends fetch-code,
 * resend, edit-number, country-list and validate requests through placeRequest, and each reply
 * comes back by its request path to onAPIResponse. The OTP id held in otpId ties these together:
 * it comes from the arguments or the fetch-code reply, is replaced by resend and edit-number
 * replies, and is sent with every resend and validation. A java.util.Timer counts down the resend
 * lock once a second and stores its start time in SharedPreferences, so onPause can stop it and
 * onResume can pick it up again.
 */
package com.ea.emiratesauction.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.ExistingUserUAEPassLinkingActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.ResetPasswordActivity;
import com.ea.emiratesauction.dialogs.CountryPickerDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.GetMyOTP;
import com.ea.emiratesauction.modal.RegistrationVO;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.CountryUtils;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.internal.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OTPFragment extends BaseFragment {

    /**
     * Base unit in seconds. setupOtpTimer multiplies it by the numeric otpTimerMinute phrase, and
     * it is also the fallback when that phrase does not parse.
     */
    private static final int DEFAULT_OTP_TIMER_SEC = 30;
    /**
     * Heading size in sp, applied only when Consts.CURRENTLANGUAGE is 1, the same value that maps
     * to the "ar" locale in onCreateView.
     */
    private static final int ARABIC_HEADING_TEXT_SIZE = 24;
    private static final String FONT_HELVETICA = "fonts/helveticaneue_condensedbold.otf";
    /**
     * Used both to ask the package manager for a launch intent and to build the store links used
     * when that intent is missing.
     */
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private static final String GMAIL_PACKAGE = "com.google.android.gm";
    /**
     * Explicit component for the open-email action. If it is not installed, startActivity throws
     * ActivityNotFoundException and the handler falls back to the web store page.
     */
    private static final String GMAIL_ACTIVITY = "com.google.android.gm.ConversationListActivityGmail";
    private static final String PLAY_STORE_WHATSAPP_URL = "https://play.google.com/store/apps/details?id=" + WHATSAPP_PACKAGE;
    private static final String PLAY_STORE_GMAIL_URL = "https://play.google.com/store/apps/details?id=" + GMAIL_PACKAGE;
    /**
     * Set from IS_RESET_PASSWORD. It makes the change-number link close the screen instead of
     * opening the edit sheet, and it sends a successful validation to ResetPasswordActivity.
     */
    boolean isResetPassword;
    /**
     * When true, applySignUpMode forces the SMS layout and requests an SMS code at start-up.
     */
    boolean isFromSignUp;
    /**
     * Current countdown task. cancelResendTimer stops it and each startResendTimer call replaces
     * it.
     */
    private TimerTask timerTask;
    /**
     * Value of the authtoken argument, sent with edit-number requests.
     */
    String authToken;
    /**
     * Id of the pending code. It is sent with every resend and validation and replaced by fetch,
     * resend and edit-number replies.
     */
    String otpId;
    /**
     * Holds the same argument value as authToken. The skip action stores it as the session token.
     */
    String loginRegisterAuthToken;
    String mobile;
    ImageView backArrowImageView;
    TextView openEmailText;
    TextView skipNowTextView;
    /**
     * True when no OTPId argument arrived. In that case the input area stays hidden until the
     * fetch-code reply supplies an id.
     */
    boolean needToCallOTPAPI = false;
    View transparentViewLLyt;
    View editNumberView;
    TextView notGetOtpTextView;
    LinearLayout whatsappLLyt;
    private LinearLayout containerLLyt;
    private CountryPickerDialog countryPickerDialog;
    private Country selectedCountry;
    private String selectedCountryCode;
    TextView resendTextView;
    TextView selectedCodeText;
    ImageView selectedFlagImage;
    View otpMainRLyt;
    TextView invalidOtpTv;
    /**
     * Length of the resend lock in seconds. setupOtpTimer sets it before the first countdown
     * starts.
     */
    int otpTimerSec;
    EditText editPhoneNumber;
    Button saveBtn;
    TextView editNumberText;
    LinearLayout emailLLyt;
    boolean isEmailEntered;
    TextView headingText;
    TextView codeSentTextView;
    TextView timerTextView;
    TextView changeNumberTextView;
    TextView phoneNumberTextView;
    LinearLayout resendLLyt;
    ImageView smsEmailImageView;
    TextView smsEmailTextView;
    TextView subHeadingTextView;
    boolean isLinkProfileToUAEPass;
    boolean allowSkipActivation;
    private String mediaType;
    TextView smsTextView;
    ImageView smsWhatsAppImageView;
    TextView smsWhatsAppTextView;
    ImageView whatsAppImageView;
    TextView whatsappTextView;
    private Timer timer;
    /**
     * Wall-clock millis at which the current lock began. The timer task reads it on each tick to
     * work out the seconds remaining.
     */
    private long resendStartTime;
    /**
     * Preferences file and key that keep resendStartTime across pause and resume. The key is
     * removed once a countdown reaches zero.
     */
    private final String PREF_NAME = "otp_prefs";
    private final String PREF_RESEND_START_TIME = "resend_start_time";
    LinearLayout smsWhatsAppLLyt;
    LinearLayout smsLLyt;
    String bidderId;
    /**
     * The four single-digit fields in on-screen order. Focus moves in setupOtpInputs rely on this
     * order through index plus or minus one.
     */
    private EditText[] otpInputs;
    boolean isWhatsAppVisible = false;
    /**
     * Asks the server to send the code for otpId again over the given channel. The reply arrives
     * in onAPIResponse under the account/resendotp tag, where it either restarts the lock or shows
     * the too-many-attempts panel.
     */
    private void resendOTP(String sendOver) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        // Coordinates and accuracy are added only when LocationServiceHandler reports a valid
        // location; otherwise the request goes without them.
        if (LocationServiceHandler.isValidLocation()) {
            params.put("gx", LocationServiceHandler.getGx() + "");
            params.put("gy", LocationServiceHandler.getGy() + "");
            params.put("accuracy", LocationServiceHandler.getAccuracy() + "");
        }
        params.put("otpId", otpId);
        params.put("mediaType", sendOver);
        placeRequest("account/resendotp", UserAccountVO.class, params, false);
    }

    /**
     * Submits a new mobile number and dial code for the account behind authToken, along with the
     * current channel. The accounts/editbiddercontact reply carries the new OTP id.
     */
    private void editNumber(String mobileNumber, String code, String sendOver) {
        showProgressDialog("");

        HashMap<String, String> params = new HashMap<String, String>();
        if (LocationServiceHandler.isValidLocation()) {
            params.put("gx", LocationServiceHandler.getGx() + "");
            params.put("gy", LocationServiceHandler.getGy() + "");
            params.put("accuracy", LocationServiceHandler.getAccuracy() + "");
        }
        params.put("code", code);
        params.put("mediaType", sendOver);
        params.put("mobile", mobileNumber);
        params.put("authtoken", authToken);
        placeRequest("accounts/editbiddercontact", RegistrationVO.class, params, false);
    }


    /**
     * Setup order matters here. Arguments must be read before the input area's visibility is
     * chosen. handleEmailMode must run before setupMediaSection and setupClickListeners, because
     * both decide by reading emailLLyt visibility. otpTimerSec must be set before startResendTimer
     * counts down.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On tablets the locale is reset from Consts.CURRENTLANGUAGE: 1 maps to "ar" and any other
        // value to "en".
        if (Util.isTablet(getActivity())) {
            Util.setLocale(getActivity(), Consts.CURRENTLANGUAGE == 1 ? "ar" : "en");
        }
        mView = inflater.inflate(R.layout.activity_otp, null);
        initViews();
        applyFonts();
        applyLanguageSettings();
        retrieveArguments();
        // Without an OTP id there is nothing to enter yet, so the input area stays hidden until
        // the account/getmyotp reply shows it.
        otpMainRLyt.setVisibility(TextUtils.isEmpty(otpId) ? View.GONE : View.VISIBLE);
        needToCallOTPAPI = TextUtils.isEmpty(otpId);
        if (allowSkipActivation) {
            setupSkipNow();
        }
        // Back just finishes the host activity without setting a result, unlike the skip action.
        backArrowImageView.setOnClickListener(v -> getActivity().finish());

        setupTextsAndStyles();
        setupOtpTimer();
        setupPhoneNumber();
        handleEmailMode();
        checkWhatsappVisibility();
        setupMediaSection();
        setupClickListeners();

        // Each new screen starts a fresh lock from now and overwrites any stored start time.
        // onResume reads this stored value back right after.
        startResendTimer();

        setupOtpInputs();

        // Runs after setupMediaSection, so in sign-up mode its SMS layout and titles win over the
        // ones chosen there.
        applySignUpMode();

         // Requested last, so every view the reply touches is already bound.
         if(needToCallOTPAPI)
            placeGetOTPRequest();
        return mView;
    }

    private void initViews() {
        headingText = mView.findViewById(R.id.headingText);
        codeSentTextView = mView.findViewById(R.id.codeSentTextView);
        timerTextView = mView.findViewById(R.id.timerTextView);
        containerLLyt=mView.findViewById(R.id.containerLLyt);
        phoneNumberTextView = mView.findViewById(R.id.phoneNumberTextView);
        changeNumberTextView = mView.findViewById(R.id.changeNumberTextView);
        notGetOtpTextView = mView.findViewById(R.id.notGetOtpTextView);
        whatsappTextView = mView.findViewById(R.id.whatsappTextView);
        resendTextView = mView.findViewById(R.id.resendTextView);
        backArrowImageView = mView.findViewById(R.id.backArrowImageView);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        editNumberView=mView.findViewById(R.id.editNumberView);
        smsWhatsAppLLyt=mView.findViewById(R.id.smsWhatsAppLLyt);
        whatsAppImageView = mView.findViewById(R.id.whatsAppImageView);
        resendLLyt = mView.findViewById(R.id.resendLLyt);
        smsEmailTextView = mView.findViewById(R.id.smsEmailTextView);
        smsEmailImageView = mView.findViewById(R.id.smsEmailImageView);
        subHeadingTextView = mView.findViewById(R.id.subHeadingTextView);
        smsWhatsAppImageView = mView.findViewById(R.id.smsWhatsAppImageView);
        smsWhatsAppTextView = mView.findViewById(R.id.smsWhatsAppTextView);
        emailLLyt = mView.findViewById(R.id.emailLLyt);
        openEmailText = mView.findViewById(R.id.openEmailText);
        invalidOtpTv = mView.findViewById(R.id.invalidOtpTv);
        whatsappLLyt = mView.findViewById(R.id.whatsappLLyt);
        smsLLyt = mView.findViewById(R.id.smsLLyt);
        skipNowTextView = mView.findViewById(R.id.skipNowTextView);
        otpMainRLyt = mView.findViewById(R.id.otpMainRLyt);

        // The order here defines focus movement. Typing advances to the next index, and deleting
        // in an empty field steps back to the previous one.
        otpInputs = new EditText[]{
                mView.findViewById(R.id.otp1), mView.findViewById(R.id.otp2),
                mView.findViewById(R.id.otp3), mView.findViewById(R.id.otp4)
        };

    }

    private void applyFonts() {
        Util.setInterFontNormal(getActivity(), subHeadingTextView);
        Util.setInterFontMedium(getActivity(), changeNumberTextView);
        Util.setInterFontMedium(getActivity(), whatsappTextView);
        Util.setInterFontMedium(getActivity(), notGetOtpTextView);
        Util.setInterFontMedium(getActivity(), resendTextView);
        Util.setInterFontMedium(getActivity(), smsEmailTextView);
        Util.setInterFontMedium(getActivity(), phoneNumberTextView);
        Util.setInterFontMedium(getActivity(), timerTextView);
        Util.setInterFontMedium(getActivity(), skipNowTextView);
        Util.setInterFontMedium(getActivity(), smsWhatsAppTextView);
    }

    /**
     * Mirrors the root layout for language 1. The phone number and the WhatsApp icon are forced
     * back to left-to-right so digits read in order.
     */
    private void applyLanguageSettings() {
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            phoneNumberTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            whatsAppImageView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            smsLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mView.findViewById(R.id.resendOTPTextLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mView.findViewById(R.id.changeNumberLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            headingText.setTextSize(ARABIC_HEADING_TEXT_SIZE);
        }
    }

    private void retrieveArguments() {
        if (getArguments() != null) {
            // authtoken is read into two fields: the edit-number request uses authToken and the
            // skip action stores loginRegisterAuthToken.
            otpId = getArguments().getString("OTPId");
            bidderId = getArguments().getString("bidder_id");
            mobile = getArguments().getString("mobile");
            authToken = getArguments().getString("authtoken");
            loginRegisterAuthToken=getArguments().getString("authtoken");
            // Missing boolean keys read as false, so an empty bundle gives the plain SMS/WhatsApp
            // flow with no skip, linking or reset.
            isEmailEntered = getArguments().getBoolean("IS_EMAIL_ENTERED");
            isLinkProfileToUAEPass = getArguments().getBoolean("IS_LINK_PROFILE_TO_UAE_PASS",false);
            allowSkipActivation = getArguments().getBoolean("ALLOW_SKIP_ACTIVATION",false);
            isResetPassword = getArguments().getBoolean("IS_RESET_PASSWORD",false);
            isFromSignUp = getArguments().getBoolean("IS_FROM_SIGNUP",false);
        }
    }

    /**
     * Example: an otpTimerMinute phrase of "2" gives 30 × 2 = 60 seconds. A non-numeric phrase
     * makes parseInt throw and leaves the 30-second default.
     */
    private void setupOtpTimer() {
        String otpTimerStr = PhrasesManager.getInstance().getPhrase("otpTimerMinute");
        try {
            otpTimerSec = DEFAULT_OTP_TIMER_SEC * Integer.parseInt(otpTimerStr);
        } catch (Exception e) {
            e.printStackTrace();
            otpTimerSec = DEFAULT_OTP_TIMER_SEC;
        }
    }

    private void setupPhoneNumber() {
        if (!TextUtils.isEmpty(mobile)) {
            // Formatted with formatMobileWithMinSpaces here; the getmyotp reply uses
            // formatMobileNumber instead.
            phoneNumberTextView.setText(Util.formatMobileWithMinSpaces(mobile));
        }
    }

    private void handleEmailMode() {
        if (isEmailEntered) {
            changeToResetPasswordMode();
        }
    }

    private void checkWhatsappVisibility() {
        // The flag changes only when the phrase exists. Its value must equal "1", ignoring case,
        // to turn it on.
        if (phrases.contains("otpShowWhatsapp")) {
            isWhatsAppVisible = "1".equalsIgnoreCase(phrases.getPhrase("otpShowWhatsapp"));
        }
    }

    /**
     * Picks the channel from whichever section is visible, checking email first. When neither
     * email nor WhatsApp is visible, the "sms" channel is chosen and a code is sent at once. The
     * mediaType set here is what the edit-number sheet later submits.
     */
    private void setupMediaSection() {
        if (emailLLyt.getVisibility() == View.VISIBLE) {
            headingText.setText(phrases.getPhrase("lblCheckEmailAddressOTPTitle"));
            subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToEmail"));
            mediaType = "email";
        } else if (whatsappLLyt.getVisibility() == View.VISIBLE) {
            headingText.setText(phrases.getPhrase("lblCheckWhatAppOTPTitle"));
            subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToWhatsapp"));
            changeNumberTextView.setText(phrases.getPhrase("lblEditNumber"));
            whatsappTextView.setText(phrases.getPhrase("lblOpenWhatsApp"));
            smsEmailTextView.setText(phrases.getPhrase("lblSendBySms"));
            mediaType = "whatsapp";
        } else {
            mediaType = "sms";
            resendOTP(mediaType);

        }
    }

    private void setupTextsAndStyles() {
        notGetOtpTextView.setText(phrases.getPhrase("lblDidntReceiveCode"));
        openEmailText.setText(phrases.getPhrase("lblOpenEmail"));
    }

    /**
     * Skipping stores the passed login token as the session, if there is one, and returns
     * RESULT_OK with an empty intent, so the caller treats the screen as completed.
     */
    private void setupSkipNow() {
        skipNowTextView.setText(phrases.getPhrase("lblOtpSkipNow"));
        skipNowTextView.setVisibility(View.VISIBLE);

        skipNowTextView.setOnClickListener(view -> {
            if (loginRegisterAuthToken != null) {
                SessionManager.saveAuthToken(getActivity(), loginRegisterAuthToken);
            }

            // Set result OK with empty intent
            getActivity().setResult(Activity.RESULT_OK, new Intent());

            // Finish activity
            getActivity().finish();
        });
    }

    /**
     * In sign-up mode only the send-via-WhatsApp switch stays visible, the titles become the SMS
     * ones, and an SMS code is requested.
     */
    private void applySignUpMode(){
        if(isFromSignUp){
            smsLLyt.setVisibility(View.GONE);
            smsWhatsAppLLyt.setVisibility(View.VISIBLE);
            whatsappLLyt.setVisibility(View.GONE);
            headingText.setText(phrases.getPhrase("lblCheckSMSOTPTitle"));
            subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToSMS"));
            smsWhatsAppTextView.setText(phrases.getPhrase("lblSendViaWhatsApp"));
            resendOTP("sms");
        }
    }

    /**
     * Wires the channel buttons. Resend restarts the lock and repeats the send over the channel on
     * screen. The two switch buttons toggle between the SMS and WhatsApp layouts and send over the
     * new channel. The WhatsApp row only opens the app.
     */
    private void setupClickListeners() {
        // The channel is read at click time from visibility: email first, then WhatsApp, then SMS.
        resendLLyt.setOnClickListener(view -> {
            startResendTimer();
            if (emailLLyt.getVisibility() == View.VISIBLE) {
                resendOTP("email");
            } else if (whatsappLLyt.getVisibility() == View.VISIBLE) {
                resendOTP("whatsapp");
            } else {
                resendOTP("sms");
            }
        });

        whatsappLLyt.setOnClickListener(view -> {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(WHATSAPP_PACKAGE);
            try {
                startActivity(intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WHATSAPP_PACKAGE)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_WHATSAPP_URL)));
            }
        });

        // Switching to WhatsApp restarts the lock before sending, which keeps the resend controls
        // disabled until the new countdown ends.
        smsWhatsAppLLyt.setOnClickListener(view -> {
            startResendTimer();
            whatsappLLyt.setVisibility(View.VISIBLE);
            smsLLyt.setVisibility(View.VISIBLE);
            smsWhatsAppLLyt.setVisibility(View.GONE);
            headingText.setText(phrases.getPhrase("lblCheckWhatAppOTPTitle"));
            subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToWhatsapp"));
            whatsappTextView.setText(phrases.getPhrase("lblOpenWhatsApp"));
            smsEmailTextView.setText(phrases.getPhrase("lblSendBySms"));
            resendOTP("whatsapp");
        });
        // Switches back to SMS: hides the WhatsApp rows, shows the send-via-WhatsApp option again
        // and requests an SMS code.
        smsLLyt.setOnClickListener(view -> {
            smsLLyt.setVisibility(View.GONE);
            smsWhatsAppLLyt.setVisibility(View.VISIBLE);
            whatsappLLyt.setVisibility(View.GONE);
            headingText.setText(phrases.getPhrase("lblCheckSMSOTPTitle"));
            subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToSMS"));
            smsWhatsAppTextView.setText(phrases.getPhrase("lblSendViaWhatsApp"));
            resendOTP("sms");
        });


        // This branch is chosen once, at setup. In email mode the change link just closes the
        // screen. Otherwise it opens the edit sheet, unless the flow is password reset.
        if (emailLLyt.getVisibility() == View.VISIBLE) {
            openEmailText.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName(GMAIL_PACKAGE, GMAIL_ACTIVITY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_GMAIL_URL)));
                }
            });

            changeNumberTextView.setOnClickListener(view -> getActivity().finish());
        } else {
            changeNumberTextView.setOnClickListener(view -> {
                    if(!isResetPassword) {
                        showEditNumberBottomSheet();
                    }else{
                        requireActivity().finish();
                    }
                }
            );
        }
    }


    /**
     * Starts or resumes the resend lock from startTime. The start time is stored first, the resend
     * controls are disabled, and any earlier timer is cancelled so only one task ticks. The task
     * runs at once and then every second on a background thread. It computes remaining =
     * otpTimerSec minus whole seconds since the start and posts view updates to the UI thread.
     */
    private void startResendTimer(long startTime) {
        resendStartTime = startTime;

        // Persist the resend time
        SharedPreferences prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(PREF_RESEND_START_TIME, resendStartTime).apply();

        enableResendButton(false);
        // Cancelling before creating a new Timer stops a second countdown from running alongside
        // the first when resend is tapped again.
        cancelResendTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: with otpTimerSec 30 and 12.7 s elapsed, integer division gives 12, so
                // remainingSec is 18.
                long elapsed = (System.currentTimeMillis() - resendStartTime) / 1000;
                int remainingSec = otpTimerSec - (int) elapsed;

                // Ticks that arrive after the fragment is detached do nothing, since
                // requireActivity would throw there.
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                requireActivity().runOnUiThread(() -> {
                    // A positive remainder updates the countdown text. Otherwise the task cancels
                    // itself, re-enables resend and removes the stored start time so onResume will
                    // not resume a finished lock.
                    if (remainingSec > 0) {
                        // At 60 seconds or more the remainder is shown as minutes and zero-padded
                        // seconds, so 75 becomes "1:15". Below 60 it is a plain number, so 18
                        // stays "18".
                        String waitText = remainingSec >= 60
                                ? phrases.getPhrase("lblWait") + " " + String.format(Locale.ENGLISH, "%d:%02d", remainingSec / 60, remainingSec % 60) + " " + phrases.getPhrase("lblSeconds")
                                : phrases.getPhrase("lblWait") + " " + remainingSec + " " + phrases.getPhrase("lblSeconds");
                        timerTextView.setText(waitText);
                        timerTextView.setVisibility(View.VISIBLE);
                    } else {
                        // Timer finished
                        cancelResendTimer();
                        timerTextView.setText("");
                        timerTextView.setVisibility(View.GONE);
                        enableResendButton(true);

                        // Clear stored time
                        prefs.edit().remove(PREF_RESEND_START_TIME).apply();
                    }
                });
            }
        };

        // Zero delay draws the first countdown value immediately rather than one second later.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Starts a fresh lock measured from the current moment.
     */
    private void startResendTimer() {
        startResendTimer(System.currentTimeMillis());
    }


    /**
     * Stops the timer and its task and clears both references. Both are null-checked, so calling
     * this with nothing running has no effect.
     */
    private void cancelResendTimer(){
        if (timer != null) {
            timer.cancel();
            // purge removes cancelled tasks from the timer's queue.
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Restores the lock when the fragment returns. Example: with otpTimerSec 30, a lock resumed 25
     * s after it started gives 25 < 30, so the timer restarts from the stored start and shows 5
     * seconds. At 30 s or more, or with nothing stored, resend is enabled at once.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Retrieve the saved resend start time
        SharedPreferences prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        resendStartTime = prefs.getLong(PREF_RESEND_START_TIME, 0);

        long currentTime = System.currentTimeMillis();
        // When nothing is stored this value is measured from zero and means nothing, which is why
        // the condition below also tests resendStartTime against 0.
        long elapsedSec = (currentTime - resendStartTime) / 1000;

        if (resendStartTime != 0 && elapsedSec < otpTimerSec) {
            // Resume timer
            startResendTimer(resendStartTime);
        } else {
            // Enable resend button
            enableResendButton(true);
            timerTextView.setText("");
            timerTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Stops ticking while the screen is hidden. The stored start time is kept so onResume can
     * continue the same countdown.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelResendTimer();
    }

    /**
     * Builds a new edit-number bottom sheet on each open and binds its views into this fragment's
     * fields. onAPIResponse and enableLoginButtonIfNeeded update the sheet through those fields.
     * Each sheet view is null-checked before it is used.
     */
    private void showEditNumberBottomSheet() {
        Context context = getContext();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_number, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialog);
        dialog.setContentView(dialogView);

        // Set soft input mode to adjust the layout when the keyboard appears
        if (dialog.getWindow() != null) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editPhoneNumber = dialogView.findViewById(R.id.editPhoneNumber);
        editNumberText = dialogView.findViewById(R.id.editNumberText);
        saveBtn = dialogView.findViewById(R.id.saveBtn);
        selectedCodeText = dialogView.findViewById(R.id.selectedCodeText);
        selectedFlagImage = dialogView.findViewById(R.id.selectedFlagImage);
        TextView tvHintText = dialogView.findViewById(R.id.tvHintText);
        TextView tvSubtitle = dialogView.findViewById(R.id.tv_subtitle);
        View iconClearFields = dialogView.findViewById(R.id.iconClearFields);
        View countrySelector=dialogView.findViewById(R.id.countrySelector);
        
        if (editNumberText != null) {
            editNumberText.setText(phrases.getPhrase("lblEditNumber"));
            saveBtn.setText(phrases.getPhrase("btnConfirm"));
            tvSubtitle.setText(phrases.getPhrase("lblEnterMobileNumberMsg"));
            setFloatingHintEditTextLogin1(editPhoneNumber,tvHintText,phrases.getPhrase("lblMobileNumberWithAsterisk"),phrases.getPhrase("lblMobileNumberWithAsterisk"),false);
            // Apply custom font to the text view
            if (Consts.CURRENTLANGUAGE == 0) {
                EAUtil.applyCustomFontToTextView(getActivity(), editNumberText);
                editNumberText.setTypeface(editNumberText.getTypeface(), Typeface.BOLD);
            }
        }
        // Tapping the country selector only fetches the country list. The picker opens when the
        // common/countries reply reaches onAPIResponse.
        if(countrySelector!=null){
           countrySelector.setOnClickListener(v -> {
               placeRequest("common/countries", Countries.class, null, false);
           });
            editPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (iconClearFields != null && editPhoneNumber != null) {
            iconClearFields.setOnClickListener(v -> editPhoneNumber.setText(""));
        }

        if (editPhoneNumber != null) {
            // Input is capped at 13 characters. The confirm button separately needs at least 8, as
            // checked in enableLoginButtonIfNeeded.
            editPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            editPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The floating hint and the clear icon show only while the field has text.
                    if (tvHintText != null)
                        tvHintText.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);

                    if (iconClearFields != null)
                        iconClearFields.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-checks whether confirm may be enabled after every edit.
                    enableLoginButtonIfNeeded();
                    if (tvHintText != null) {
                        setFloatingHintEditTextLogin1(editPhoneNumber, tvHintText, phrases.getPhrase("lblMobileNumberWithAsterisk"), phrases.getPhrase("lblMobileNumberWithAsterisk"), false);
                    }
                }
            });
        }

        if (saveBtn != null) {
            saveBtn.setOnClickListener(v -> {
                // The country code falls back to "+971" only when the code view is missing.
                // Otherwise whatever that view shows is sent, including a code chosen in the
                // picker. mediaType goes along so the new code uses the same channel.
                String mobile = editPhoneNumber != null ? editPhoneNumber.getText().toString() : "";
                String countryCode = selectedCodeText != null ? selectedCodeText.getText().toString() : "+971";
                editNumber(mobile,countryCode,mediaType);
                // The sheet closes at once. Success or failure is reported later through the
                // editbiddercontact reply.
                dialog.dismiss(); // Use the dismiss method of the dialog instance
            });
        }

        dialog.show();
    }


    /**
     * Switches the screen to email delivery. Only the email section is visible, the titles become
     * the email ones, and the change link reads as edit email. Because setupMediaSection and
     * setupClickListeners read emailLLyt visibility, running this first makes both treat the
     * screen as email mode.
     */
    private void changeToResetPasswordMode() {
        smsLLyt.setVisibility(View.GONE);
        smsWhatsAppLLyt.setVisibility(View.GONE);
        whatsappLLyt.setVisibility(View.GONE);
        emailLLyt.setVisibility(View.VISIBLE);
        headingText.setText(phrases.getPhrase("lblCheckEmailAddressOTPTitle"));
        subHeadingTextView.setText(phrases.getPhrase("lblEnterCodeSentToEmail"));
        changeNumberTextView.setText(phrases.getPhrase("lblEditEmail"));
        // For language 1 the link text is forced left-to-right and set to 14 sp.
        if (Consts.CURRENTLANGUAGE == 1) {
            changeNumberTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            changeNumberTextView.setTextSize(14);
        }

    }
    /**
     * Single dispatcher for every request this fragment places, branching on the request path
     * passed as tag. The base handler sees every reply except resend and validate, which are
     * handled entirely here. The progress dialog is dismissed before any branch runs.
     */
    @Override
    public void onAPIResponse(Object object, String tag) {
        if (!tag.equals("account/resendotp") && !tag.equals("account/validatemyotp")) {
            super.onAPIResponse(object, tag);
        }
        dismissProgressDialog();

        // Fills in the OTP id, the mobile number and the linking flag, then reveals the input area
        // that onCreateView kept hidden.
        if (tag.equals("account/getmyotp")) {
            GetMyOTP result = (GetMyOTP) object;
            otpId = result.getOtpId();
            mobile = result.getMobile();
            isLinkProfileToUAEPass=result.isUAEPassLinkingRequired();
            if (mobile != null && mobile.length() > 0) {
                phoneNumberTextView.setText(Util.formatMobileNumber(mobile));
            }
            otpMainRLyt.setVisibility(View.VISIBLE);
        }
        if (tag.equals("account/validatemyotp")) {

            UserAccountVO result = (UserAccountVO) object;
            // Success needs a non-empty auth token plus a profile and a last-login value. Anything
            // else counts as a rejected code.
            if (result.getAuthToken() != null && result.getAuthToken().length() > 0 && result.getProfile() != null && result.getLastLogin() != null) {
                AnalyticsHandler.sendActivationSuccessEvent(getActivity());
                updatePasswordBackground(false);
                invalidOtpTv.setVisibility(View.INVISIBLE);
                // Linking is checked before password reset. Each of those branches finishes the
                // activity and returns, so only the plain case reaches the final
                // setLoginDetailsOnSuccess call.
                if (isLinkProfileToUAEPass) {
                    setLoginDetailsOnSuccess(object, result, false, true);
                    Intent startAuctionIntent = new Intent(getActivity(), ExistingUserUAEPassLinkingActivity.class);
                    startActivity(startAuctionIntent);
                    getActivity().finish();
                    return;
                }
                if(isResetPassword){
                    // The reset screen gets the new auth token and OTP id from this reply, plus
                    // the mobile number and bidder id carried over from this screen.
                    Intent startAuctionIntent = new Intent(getActivity(), ResetPasswordActivity.class);
                    startAuctionIntent.putExtra("IS_RESET_PASSWORD",isResetPassword);
                    startAuctionIntent.putExtra("authtoken",result.getAuthToken());
                    startAuctionIntent.putExtra("mobile", mobile);
                    startAuctionIntent.putExtra("OTPId",result.getOTPId());
                    startAuctionIntent.putExtra("bidder_id",bidderId);
                    startActivity(startAuctionIntent);
                    getActivity().finish();
                    return;
                }
                setLoginDetailsOnSuccess(object, result, true, true);
            } else {
                // A rejected code shows the server's message and turns all four fields red. The
                // next focus on any field clears them through the focus listener in
                // setupOtpInputs.
                AnalyticsHandler.sendActivationFailedEvent(getActivity());
                invalidOtpTv.setVisibility(View.VISIBLE);
                invalidOtpTv.setText(result.getMessage().toString());
                updatePasswordBackground(true);
            }

        }
        if (tag.equals("account/resendotp")) {
            UserAccountVO result = (UserAccountVO)object;
            // Error code "1479" replaces the whole form with the too-many-attempts panel, whose
            // buttons lead home, back, or to the contact screen. Any other code goes on to the
            // normal resend handling below.
            if(result.getError().getCode().equals("1479")){
                containerLLyt.setVisibility(View.GONE);
                // The panel's views are looked up and wired only here, when that error arrives.
                LinearLayout tooManyAttemptLLyt=mView.findViewById(R.id.tooManyAttemptLLyt);
                tooManyAttemptLLyt.setVisibility(View.VISIBLE);
                ImageView backAttemptsImageView=mView.findViewById(R.id.backAttemptsImageView);
                TextView tooManyAttemptText=mView.findViewById(R.id.tooManyAttemptText);
                TextView tooManyAttemptDescription=mView.findViewById(R.id.tooManyAttemptDescription);
                TextView haveQuestionText=mView.findViewById(R.id.haveQuestionText);
                TextView contactUsText=mView.findViewById(R.id.contactUsText);
                TextView homeTextView=mView.findViewById(R.id.homeTextView);
                TextView haveQuestion=mView.findViewById(R.id.haveQuestionText);
                tooManyAttemptText.setText(phrases.getPhrase("lblTooManyAttemptsOTP"));
                tooManyAttemptDescription.setText(phrases.getPhrase("lblManyOTPReqMsg"));
                if (Consts.CURRENTLANGUAGE == 0) {
                    EAUtil.applyCustomFontToTextView(getActivity(), tooManyAttemptText);
                    Util.setInterFontMedium(getActivity(),tooManyAttemptDescription);
                }
                setBold(tooManyAttemptText);
                haveQuestionText.setText(phrases.getPhrase("lblContactUsHelpMsg"));
                contactUsText.setText(phrases.getPhrase("lblContactus"));
                homeTextView.setText(phrases.getPhrase("lblHomePage"));
                haveQuestion.setText(phrases.getPhrase("lblHaveQuestionsOTP"));

                homeTextView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("LAUNCH_AUCITON", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    requireActivity().finish();
                });

                backAttemptsImageView.setOnClickListener(v -> {
                    requireActivity().finish();
                });

                contactUsText.setOnClickListener(v -> {
                    Intent startAuctionIntent = new Intent(getActivity(), ContactUsActivity.class);
                    startActivity(startAuctionIntent);
                });
            }else{
                // When the reply says no verification is needed, the login completes straight
                // away. Otherwise the new OTP id replaces the old one, the lock restarts, and a
                // confirmation toast is shown.
                if(!result.isVerificationRequired()){
                    setLoginDetailsOnSuccess(object, result, true, true);
                }else{
                    otpId = result.getOTPId();
                    startResendTimer();
                    Toast.makeText(getActivity(), phrases.getPhrase("msgOtpResendSuccess"), Toast.LENGTH_LONG).show();
                }
            }
        }

         // The reply first preselects the "AE" entry in the sheet's code and flag views. It then
         // opens the picker unless one is already showing, so repeated taps do not stack dialogs.
         // Choosing a country writes its dial code into selectedCodeText, which the confirm button
         // later sends.
         if (tag.equals("common/countries")){
            // Only entries that pass Util.filterValidCountries reach the picker.
            List<Country> list=Util.filterValidCountries(((Countries)object).getCountries());
            for (Country c : list) {
                if ("AE".equalsIgnoreCase(c.getCountryCode())) {
                    selectedCountry = c;

                    selectedCodeText.setText(c.getStdCode());
                    selectedFlagImage.setImageResource(CountryUtils.getFlagResId(getActivity(), c.getCountryCode()));
                    break;
                }
            }
            if (countryPickerDialog != null && countryPickerDialog.isShowing()) {
                return;
            }
            countryPickerDialog = new CountryPickerDialog(getActivity(), list, country -> {
                selectedCountry = country;
                selectedCountryCode = country.getStdCode();
                selectedCodeText.setText(country.getStdCode());
                selectedFlagImage.setImageResource(
                        CountryUtils.getFlagResId(getActivity(), country.getCountryCode())
                );
            });
            countryPickerDialog.show();
         }

        if (tag.equals("accounts/editbiddercontact")) {
            dismissProgressDialog();
            RegistrationVO result = (RegistrationVO) object;
            // Success needs a non-empty auth token and an activation value. On success the new OTP
            // id is taken from the profile, the lock restarts, the digit fields are cleared, and
            // the number display becomes the code followed by the mobile.
            if (result.getAuthToken() != null && result.getAuthToken().length() > 0 && result.getActivated() != null) {
                otpId = result.getProfile().getOTPId();
                startResendTimer();
                clearOtpFields();
                phoneNumberTextView.setText(result.getProfile().getCode().toString() + result.getProfile().getMobile().toString());
            } else {
                // The error text is the Arabic field when language is 1 and the English field
                // otherwise.
                if (Consts.CURRENTLANGUAGE == 1) {
                    showErrorMessage(((BaseVO) object).getError().getAr());
                } else {
                    showErrorMessage(((BaseVO) object).getError().getEn());
                }

            }
        }
    }

    /**
     * Network failures only close the progress dialog. No message is shown and the screen is left
     * as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        dismissProgressDialog();

    }
    /**
     * Adds three listeners to each digit field. A text watcher moves focus forward and submits
     * once the last field is filled. A focus listener wipes a rejected code. A key listener
     * handles delete. Example: typing 1, 2, 3, 4 moves focus from field 0 to field 3 and then
     * submits "1234".
     */
    private void setupOtpInputs(){


        for (int i = 0; i < otpInputs.length; i++) {
            // Effectively final copy of the loop index, which the anonymous watcher and the
            // lambdas need in order to use it.
            final int index = i;

            otpInputs[i].addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        otpInputs[index].setBackgroundResource(R.drawable.otp_item_default);

                        if (index < otpInputs.length - 1) {
                            otpInputs[index + 1].requestFocus();
                        }else{
                            // Submission starts only from the last field, and only when every
                            // field holds a character.
                            if (areAllFieldsFilled()) {
                                Util.hideKeyboard(getActivity());
                                validateOTP();
                            }
                        }
                    }else if (s.length() == 0) {
                        // This background is replaced right away when the delete handler or
                        // clearOtpFields sets otp_item_empty after calling setText("").
                        otpInputs[index].setBackgroundResource(R.drawable.otp_item_filled);
                    }
                }

            });

            otpInputs[i].setOnFocusChangeListener((v, hasFocus) -> {
                // Only after a rejected code does focusing a field clear all four and reset their
                // style for a new attempt.
                if (hasFocus &&  invalidOtpTv.getVisibility() == View.VISIBLE) {
                    clearOtpFields();
                    invalidOtpTv.setVisibility(View.INVISIBLE);
                    updatePasswordBackground(false);
                }
            });

            otpInputs[i].setOnKeyListener((v, keyCode, event) -> {
                // Delete on a filled field clears it. On an empty field it clears the previous
                // field and moves focus back. Returning true consumes the key so the default
                // deletion does not also run.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!otpInputs[index].getText().toString().isEmpty()) {
                        otpInputs[index].setText("");
                        otpInputs[index].setBackgroundResource(R.drawable.otp_item_empty);
                        otpInputs[index].setTextColor(Color.WHITE);
                    } else if (index > 0) {
                        otpInputs[index - 1].setText("");
                        otpInputs[index - 1].requestFocus();
                        otpInputs[index - 1].setBackgroundResource(R.drawable.otp_item_empty);
                        otpInputs[index - 1].setTextColor(Color.WHITE);
                    }
                    invalidOtpTv.setVisibility(View.INVISIBLE);
                    return true;
                }
                return false;
            });
        }
    }
    /**
     * True only when every field has non-blank text after trimming.
     */
    private boolean areAllFieldsFilled(){
        for (EditText otpInput : otpInputs) {
            if (otpInput.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties all fields, resets their look, and puts the cursor and keyboard on the first one.
     * The cursor is hidden on the others, so only field 0 shows it.
     */
    private void clearOtpFields(){

        for (int i = 0; i < otpInputs.length; i++) {
            otpInputs[i].setText("");
            otpInputs[i].setBackgroundResource(R.drawable.otp_item_empty);
            otpInputs[i].setTextColor(Color.WHITE);
            otpInputs[i].setCursorVisible(false);
        }
        otpInputs[0].requestFocus();
        otpInputs[0].setCursorVisible(true);
        ViewUtils.requestFocusAndShowKeyboard((otpInputs[0]));
    }

    /**
     * Colours all four fields red with black text for a rejected code, or restores the empty style
     * with white text. It finds the fields by the same ids that initViews used for otpInputs.
     */
    private void updatePasswordBackground(boolean isInvalid) {
        int backgroundRes = isInvalid ? R.drawable.new_textfield_border_red : R.drawable.otp_item_empty;
        int textColor = isInvalid ? Color.BLACK : Color.WHITE;

        EditText otp1 = mView.findViewById(R.id.otp1);
        EditText otp2 = mView.findViewById(R.id.otp2);
        EditText otp3 = mView.findViewById(R.id.otp3);
        EditText otp4 = mView.findViewById(R.id.otp4);

        otp1.setBackgroundResource(backgroundRes);
        otp2.setBackgroundResource(backgroundRes);
        otp3.setBackgroundResource(backgroundRes);
        otp4.setBackgroundResource(backgroundRes);

        otp1.setTextColor(textColor);
        otp2.setTextColor(textColor);
        otp3.setTextColor(textColor);
        otp4.setTextColor(textColor);
    }

    /**
     * Joins the four trimmed digits in field order and sends them with otpId. The
     * account/validatemyotp reply decides the outcome in onAPIResponse.
     */
    private void validateOTP() {
        showProgressDialog("");
        StringBuilder otpCode = new StringBuilder();
        for (EditText otpInput : otpInputs) {
            String digit = otpInput.getText().toString().trim();
            otpCode.append(digit);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (LocationServiceHandler.isValidLocation()) {
            params.put("gx", LocationServiceHandler.getGx() + "");
            params.put("gy", LocationServiceHandler.getGy() + "");
            params.put("accuracy", LocationServiceHandler.getAccuracy() + "");
        }
        params.put("otpId", otpId);
        params.put("otpCode", otpCode.toString());
        placeRequest("account/validatemyotp", UserAccountVO.class, params, false);
    }
    /**
     * Switches the resend, SMS and send-via-WhatsApp controls between the enabled and greyed
     * styles and sets their enabled state together. The open-WhatsApp row and the open-email link
     * are not touched.
     */
    private void enableResendButton(boolean isEnable) {
        resendTextView.setTextColor(isEnable? getResources().getColor(R.color.black): getResources().getColor(R.color.disable_otp_color));
        resendTextView.setText(phrases.getPhrase("lblResendCode"));
        smsEmailTextView.setTextColor(isEnable? getResources().getColor(R.color.black): getResources().getColor(R.color.disable_otp_color));
        smsEmailImageView.setImageResource(isEnable ? R.drawable.black_sms_icon : R.drawable.sms_icon_new);
        smsLLyt.setBackgroundResource(isEnable ? R.drawable.bg_rounded_stroke_sms : R.drawable.new_resend_sms_background);
        resendTextView.setBackgroundResource(isEnable ? R.drawable.bg_rounded_stroke_sms : R.drawable.new_resend_sms_background);
        resendTextView.setEnabled(isEnable);
        resendLLyt.setEnabled(isEnable);
        smsWhatsAppLLyt.setEnabled(isEnable);
        smsLLyt.setEnabled(isEnable);

        smsWhatsAppLLyt.setBackgroundResource(isEnable ? R.drawable.bg_rounded_stroke_whatsapp : R.drawable.new_resend_sms_background);
        smsWhatsAppImageView.setImageResource(isEnable?R.drawable.whatsapp_icon_new: R.drawable.whatsapp_disable_icon);
        smsWhatsAppTextView.setTextColor(isEnable? getResources().getColor(R.color.whatsAppColor): getResources().getColor(R.color.disable_otp_color));

    }

    /**
     * Fetches a code when none was passed in. It sends the fixed otpType "1" plus any valid
     * location, and the reply is handled under account/getmyotp.
     */
    private void placeGetOTPRequest() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        if (LocationServiceHandler.isValidLocation()) {
            params.put("gx", LocationServiceHandler.getGx() + "");
            params.put("gy", LocationServiceHandler.getGy() + "");
            params.put("accuracy", LocationServiceHandler.getAccuracy() + "");
        }
        params.put("otpType", "1");
        placeRequest("account/getmyotp", GetMyOTP.class, params, false);
    }


    /**
     * Enables confirm once the trimmed number has at least 8 characters. "1234567" (7) keeps it
     * grey and "12345678" (8) enables it; the 13-character filter sets the upper limit.
     */
    private void enableLoginButtonIfNeeded() {
        if (editPhoneNumber != null && saveBtn != null) {
            boolean enable = editPhoneNumber.getText().toString().trim().length() >= 8;
            saveBtn.setEnabled(enable);
            saveBtn.setTextColor(enable ? Color.WHITE : Color.GRAY);
        }
    }
}
