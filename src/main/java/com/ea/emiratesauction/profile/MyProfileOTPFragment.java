/*
 * Runs the screen where the user enters a one-time code sent to the contact passed in the
 * arguments, and offers to resend the code by SMS, WhatsApp or email. Arguments supply the OTP id,
 * contact text, request type and two flags, and phrases supply all labels. A countdown keeps the
 * resend buttons disabled until it runs out. A completed entry in the OtpView sends the code for
 * validation. `onAPIResponse` handles the replies to both validation and resend. `resendTime` and
 * `timer` are shared by the background TimerTask, the UI thread, `onPause` and `onResume`. A back
 * press opens a cancel confirmation sheet instead of leaving the screen.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.ExistingUserUAEPassLinkingActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.Util;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyProfileOTPFragment extends BaseFragment implements OnOtpCompletionListener{

    TextView otpText,codeSentTextView,timerTextView,smsEmailTextView,
            whatsappTextView,limitExceededTextView,invalidOtpTextView;

    TextView contactDetailsTextView,changeContactInfoTextView,contactUsInfo;
    OtpView otpView;
    Button contactUsButton;
    LinearLayout smsEmailLLyt,whatsappLLyt,limitExceededLLyt;
    ImageView smsEmailImageView,whatsappImageView;
    Timer timer;
    TimerTask timerTask;
    /**
     * resendTime is the number of seconds left and counts down on the UI thread; otpTimerSec is
     * the full length of the countdown, stays 0 if the timer phrase is missing, and is copied into
     * resendTime on every restart.
     */
    int resendTime,otpTimerSec;
    /**
     * Sent with both validate and resend requests; a successful resend replaces it with the id
     * from the response, so later validations use the newest code.
     */
    String otpId;
    String contactDetails;
    TextView resendTextView,notGetOtpTextView;
    MyProfileActivity.ContactType contactType = MyProfileActivity.ContactType.MOBILE;
    /**
     * Only the value 111 changes behaviour: a successful validation then finishes the host
     * activity with RESULT_OK.
     */
    int requestType;
    View transparentViewLLyt,profileBottomCancelLLyt;
    /**
     * isEmailEntered hides the change-contact link; isLinkProfileToUAEPass opens the UAE Pass
     * linking screen after a successful validation.
     */
    boolean isEmailEntered,isLinkProfileToUAEPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // On tablets the locale is set before inflating, so the layout resources load in the
        // current language; a CURRENTLANGUAGE of 1 selects Arabic.
        if (Util.isTablet(getActivity())){
            if (Consts.CURRENTLANGUAGE == 1) {
                Util.setLocale(getActivity(), "ar");
            } else {
                Util.setLocale(getActivity(), "en");
            }
        }
        mView = inflater.inflate(R.layout.profile_otp, null);

        if (getArguments() != null) {
            contactType = (MyProfileActivity.ContactType) getArguments().getSerializable("CONTACT_TYPE");
        }

        // Cancel confirmation sheet with its dimming overlay; onBackPressed shows it, and its two
        // buttons either exit or hide it again.
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        profileBottomCancelLLyt = mView.findViewById(R.id.profileBottomCancelLLyt);
        TextView positiveTextView = (TextView) profileBottomCancelLLyt.findViewById(R.id.positiveTextView);
        TextView negativeTextView = (TextView) profileBottomCancelLLyt.findViewById(R.id.negativeTextView);

        TextView titleTextView = (TextView) profileBottomCancelLLyt.findViewById(R.id.titleTextView);
        TextView descriptionTextView = (TextView) profileBottomCancelLLyt.findViewById(R.id.descriptionTextView);

        setBold(positiveTextView);
        setBold(negativeTextView);
        setBold(titleTextView);

        titleTextView.setText(getPhrase("lblAreYouSureCancelRequest"));
        descriptionTextView.setText(getPhrase("lbldiscardanyChangesMsg"));
        positiveTextView.setText(getPhrase("btnYesExit"));
        negativeTextView.setText(getPhrase("btnNoStay"));


        // getArguments() is called again here without a null check, so this fragment must be
        // created with arguments.
        otpId = getArguments().getString("OTPId");
        contactDetails = getArguments().getString("CONTACT_INFO");
        requestType = getArguments().getInt("requestType");
        isEmailEntered = getArguments().getBoolean("IS_EMAIL_ENTERED");
        isLinkProfileToUAEPass = getArguments().getBoolean("IS_LINK_PROFILE_TO_UAE_PASS",false);

        otpText = (TextView) mView.findViewById(R.id.otpText);
        codeSentTextView = (TextView)mView.findViewById(R.id.codeSentTextView);
        timerTextView = (TextView) mView.findViewById(R.id.timerTextView);
        whatsappTextView = (TextView)mView.findViewById(R.id.whatsappTextView);
        smsEmailTextView = (TextView)mView.findViewById(R.id.smsEmailTextView);
        setBold(whatsappTextView);
        setBold(smsEmailTextView);
        whatsappImageView = (ImageView)mView.findViewById(R.id.whatsappImageView);
        smsEmailImageView = (ImageView)mView.findViewById(R.id.smsEmailImageView);
        limitExceededTextView = (TextView)mView.findViewById(R.id.limitExceededTextView);
        contactUsInfo = (TextView)mView.findViewById(R.id.contactUsInfo);
        contactDetailsTextView = (TextView)mView.findViewById(R.id.contactDetailsTextView);
        changeContactInfoTextView = (TextView) mView.findViewById(R.id.changeContactInfoTextView);
        notGetOtpTextView = (TextView) mView.findViewById(R.id.notGetOtpTextView);
        resendTextView = (TextView)mView.findViewById(R.id.resendTextView);
        otpView = (OtpView)mView.findViewById(R.id.otp_view);
        invalidOtpTextView  = (TextView)mView.findViewById(R.id.invalidOtpTextView);
        whatsappLLyt = (LinearLayout) mView.findViewById(R.id.whatsappLLyt);
        smsEmailLLyt = (LinearLayout)mView.findViewById(R.id.smsEmailLLyt);
        limitExceededLLyt = (LinearLayout)mView.findViewById(R.id.limitExceededLLyt);
        contactUsButton = (Button) mView.findViewById(R.id.contactUsButton) ;

        otpText.setTypeface(otpText.getTypeface(), Typeface.BOLD);
        setBold(limitExceededTextView);
        contactDetailsTextView.setTypeface(contactDetailsTextView.getTypeface(), Typeface.BOLD);
        setBold(changeContactInfoTextView);
        changeContactInfoTextView.setVisibility(isEmailEntered ? View.GONE : View.VISIBLE);
        otpText.setText(PhrasesManager.getInstance().getPhrase("lblOtpVerification"));
        codeSentTextView.setText(PhrasesManager.getInstance().getPhrase("lblOtpSendDesc"));
        notGetOtpTextView.setText(PhrasesManager.getInstance().getPhrase("lblDidnotGetOtp"));
        whatsappTextView.setText(PhrasesManager.getInstance().getPhrase("lblWhatsApp"));
        resendTextView.setText(PhrasesManager.getInstance().getPhrase("lblResendVia"));
        invalidOtpTextView.setText(phrases.getPhrase("lblInvalidCode"));
        limitExceededTextView.setText(getPhrase("lblResentCodeExceedMsg"));
        contactUsButton.setText(getPhrase("btnContactus"));
        contactUsInfo.setText(getPhrase("lblContactUsMsg"));
        setBold(notGetOtpTextView);

        // The underlined link reads "change number" or "change email" depending on the contact
        // type, and clicking it opens the cancel sheet.
        SpannableString nicActiveString = new SpannableString(PhrasesManager.getInstance().getPhrase(
                contactType == MyProfileActivity.ContactType.MOBILE ?
                "lblChangeNumber" : "lblChangeEmail"));
        nicActiveString.setSpan(new UnderlineSpan(), 0, nicActiveString.length(), 0);
        changeContactInfoTextView.setText(nicActiveString);
        SpannableString veryifyString = new SpannableString(phrases.getPhrase("lblVerifyYourAccount"));
        veryifyString.setSpan(new UnderlineSpan(), 0, veryifyString.length(), 0);
        // Mobile shows the SMS label; email switches the button to email and hides the spacer that
        // sits next to the WhatsApp button, which is hidden for email.
        if (contactType == MyProfileActivity.ContactType.MOBILE) {
            codeSentTextView.setText(phrases.getPhrase("lbOTPSentSMSMsg"));
            smsEmailTextView.setText(getPhrase("btnSMS"));
        } else {
            codeSentTextView.setText(phrases.getPhrase("lbOTPSentEmailMsg"));
            mView.findViewById(R.id.buttonSpacerView).setVisibility(View.GONE);
            smsEmailTextView.setText(getPhrase("lblEmail"));
            smsEmailImageView.setImageResource(R.drawable.email_grey);
        }

        // In Arabic the resend row and the change-number row are laid out right to left.
        if (Consts.CURRENTLANGUAGE==1) {
            mView.findViewById(R.id.resendOTPTextLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mView.findViewById(R.id.changeNumberLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The phrase holds whole minutes, so "2" gives 120 seconds. A value that does not parse
        // falls back to 60 seconds, and a null phrase leaves the field at 0.
        String timer = PhrasesManager.getInstance().getPhrase("otpTimerMinute");
        if (timer != null){
            try {
                otpTimerSec = 60 * Integer.parseInt(timer);
            }catch (Exception e){
                e.printStackTrace();
                otpTimerSec = 60;
            }
        }

        if (contactDetails != null && contactDetails.length() > 0){
            contactDetailsTextView.setText(contactDetails);
        }

        boolean isMobile = contactType == MyProfileActivity.ContactType.MOBILE;

        whatsappLLyt.setVisibility(isMobile ? View.VISIBLE : View.GONE);

        whatsappLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP("whatsapp");
            }
        });

        // The same button resends by SMS for mobile contacts and by email for email contacts.
        smsEmailLLyt.setOnClickListener(v -> {
            if (contactType == MyProfileActivity.ContactType.MOBILE) {
                resendOTP("sms");
            } else if (contactType == MyProfileActivity.ContactType.EMAIL) {
                resendOTP("email");
            }
        });

        // Changing the contact goes through the cancel sheet, so the user confirms before leaving
        // this screen.
        changeContactInfoTextView.setOnClickListener(v -> onBackPressed());

        // The Contact Us button opens the contact screen and finishes the host activity with
        // RESULT_OK, not RESULT_CANCELED.
        contactUsButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ContactUsActivity.class));
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        });

        // initialize resend code timer
        startResendTimer();

        //validate otp entered by user using this
        otpView.setOtpCompletionListener(this);
        // A red cursor means toggleOTPField(true) put the field in its error state. When the user
        // focuses the field again with four characters still in it, the field is reset to black,
        // cleared and given the keyboard so the code can be typed again.
        otpView.setOnFocusChangeListener((v,hasFocus) -> {
            if(hasFocus && otpView.getCursorColor() == getResources().getColor(R.color.ea_dark_red) && otpView.getText().length() == 4) {
                    toggleOTPField(false);
                    Util.showKeyboard(getActivity(), otpView, true);
                }
        });

        // Confirming the cancel finishes the host activity with RESULT_CANCELED.
        positiveTextView.setOnClickListener(v -> {
            Util.hideKeyboard(getActivity());
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
        });

        negativeTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileBottomCancelLLyt.setVisibility(View.GONE);
        });

        return mView;
    }

    /**
     * true turns the cursor, lines and text red and shows the invalid-code label while keeping the
     * entered digits. false turns them black, hides the label and clears the input.
     */
    private void toggleOTPField(boolean showError){
        int color = getResources().getColor(showError? R.color.ea_dark_red : R.color.black);
        otpView.setCursorColor(color);
        otpView.setLineColor(color);
        otpView.setTextColor(color);
        otpView.setItemBackgroundColor(getResources().getColor(R.color.white));
        invalidOtpTextView.setVisibility(showError ? View.VISIBLE : View.GONE);
        if (!showError)
            otpView.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        otpView.requestFocus();
        // onPause cancels the countdown, so it continues from the remaining time here.
        if (timer != null) {
            // startResendTimer resets resendTime to the full length, so the saved value is written
            // back afterwards. For example, a pause with 37 seconds left resumes at 37.
            int remaining = resendTime;
            startResendTimer();
            resendTime = remaining;
        }
    }

    /**
     * Enables or disables both resend buttons together and switches their backgrounds, text
     * colours and icons. The WhatsApp icon is changed only for mobile contacts, because that
     * button is hidden for email.
     */
    private void enableOTPButtonIfNeeded(boolean enable){
        smsEmailLLyt.setBackgroundResource(enable ? R.drawable.black_button_more_rounded_corner : R.drawable.black_disable_button_rounded_corner);
        whatsappLLyt.setBackgroundResource(enable ? R.drawable.green_button_rounded_corner : R.drawable.black_disable_button_rounded_corner);
        whatsappLLyt.setEnabled(enable);
        smsEmailLLyt.setEnabled(enable);
        smsEmailTextView.setTextColor(enable ? Color.WHITE : Color.parseColor("#838383"));
        whatsappTextView.setTextColor(enable ? Color.WHITE : Color.parseColor("#838383"));
        if (contactType == MyProfileActivity.ContactType.MOBILE) {
            smsEmailImageView.setImageResource(enable ? R.drawable.sms_white : R.drawable.sms_grey);
            whatsappImageView.setImageResource(enable ? R.drawable.whatsappwhite : R.drawable.whatsapp_grey);
        } else {
            smsEmailImageView.setImageResource(enable ? R.drawable.email_white : R.drawable.email_grey);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancelResendTimer also hides the countdown and disables the resend buttons until
        // onResume restarts them.
        cancelResendTimer();
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        // Closes the progress dialog that validateOTP or resendOTP opened, whichever request this
        // reply belongs to.
        dismissProgressDialog();
        if(url.equals("account/validatemyotp")) {
            UserAccountVO accountVO = (UserAccountVO) response;
            // Validation counts as successful only when the reply has a non-empty auth token, a
            // profile and a last-login value; anything else shows the red error state.
            if (accountVO.getAuthToken() != null && accountVO.getAuthToken().length() > 0 && accountVO.getProfile() != null && accountVO.getLastLogin() != null) {

                if(requestType == 111) {

                    if (accountVO.getAuthToken() != null) {
                        requireActivity().setResult(Activity.RESULT_OK);
                        requireActivity().finish();
                    }
                }

                // This is checked separately from the 111 case, so both can run for one reply.
                if(isLinkProfileToUAEPass){
                    startActivity(new Intent(getActivity(), ExistingUserUAEPassLinkingActivity.class));
                    getActivity().finish();
                }
            } else {
                toggleOTPField(true);
            }
        } else if (url.equals("account/resendotp")) {
            UserAccountVO accountVO = (UserAccountVO) response;
            // Error code "1479" hides all three resend sections and shows the limit-exceeded panel
            // with the Contact Us button.
            if (accountVO.getError() != null && accountVO.getError().getCode() != null
                    && accountVO.getError().getCode().equalsIgnoreCase("1479")) {
                mView.findViewById(R.id.resendOTPTextLLyt).setVisibility(View.GONE);
                mView.findViewById(R.id.resendLLyt).setVisibility(View.GONE);
                mView.findViewById(R.id.resendButtonLLyt).setVisibility(View.GONE);
                limitExceededLLyt.setVisibility(View.VISIBLE);
            } else if (accountVO.getError() == null) {
                otpId  = accountVO.getOTPId();
                startResendTimer();
                Toast.makeText(getActivity(),phrases.getPhrase("msgOtpResendSuccess"), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void validateOTP(){
        // Clearing focus lets a later tap on the field gain focus again, which fires the focus
        // listener that resets the error state.
        otpView.clearFocus();
        String url = "account/validatemyotp";
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        // Location values are added only when LocationServiceHandler reports a valid fix;
        // otherwise the request carries only the OTP id and code.
        if(LocationServiceHandler.isValidLocation()) {
            params.put("gx", ""+LocationServiceHandler.getGx());
            params.put("gy", ""+LocationServiceHandler.getGy());
            params.put("accuracy", ""+LocationServiceHandler.getAccuracy());
        }
        params.put("otpId", otpId);
        params.put("otpCode", otpView.getText().toString());
        placeRequest(url, UserAccountVO.class, params, false);
    }
    /**
     * mode is "sms", "email" or "whatsapp", as sent by the click handlers in onCreateView.
     */
    private void resendOTP(String mode){
        String url = "account/resendotp";
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        if(LocationServiceHandler.isValidLocation()) {
            params.put("gx", ""+LocationServiceHandler.getGx());
            params.put("gy", ""+LocationServiceHandler.getGy());
            params.put("accuracy", ""+LocationServiceHandler.getAccuracy());
        }
        params.put("otpId",otpId);
        params.put("mediaType",mode);
        placeRequest(url, UserAccountVO.class, params, false);
    }

    @Override
    public void onOtpCompleted(String otp) {
        Util.hideKeyboard(getActivity());
        validateOTP();
    }

    private void startResendTimer(){
        // The resend buttons are disabled before the old timer is cancelled. cancelResendTimer
        // disables them too, so they stay disabled until the new countdown ends.
        resendTime = otpTimerSec;
        enableOTPButtonIfNeeded(false);
        cancelResendTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try{
                    // The text is built on the timer thread from the value before the UI-thread
                    // decrement. For example, 125 gives " 02:05".
                    int sec = resendTime%60;
                    int min=resendTime/60;
                    final String timerStr = String.format(Locale.ENGLISH, " %02d:%02d", min, sec);
                    // requireActivity throws once the fragment is detached; the catch below
                    // swallows it for that tick.
                    requireActivity().runOnUiThread(() -> {
                        resendTime--;
                        timerTextView.setText(timerStr);
                        timerTextView.setVisibility(View.VISIBLE);
                        // The countdown shows " 00:00", then resendTime drops to -1 and the timer
                        // ends, so a full run shows otpTimerSec + 1 values.
                        if(resendTime < 0){
                            timerTextView.setText("");
                            timerTextView.setVisibility(View.GONE);
                            cancelResendTimer();
                            // Must come after cancelResendTimer, which disables the buttons; in
                            // the reverse order they would stay disabled.
                            enableOTPButtonIfNeeded(true);
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(timerTask, 1000,1000);
    }


    /**
     * The timer field is not set to null, so onResume still sees it after a cancel and restarts
     * the countdown.
     */
    private void cancelResendTimer(){
        if(timer!=null) {
            try {
                timer.cancel();
                timerTask.cancel();
                timer.purge();
                timerTextView.setText("");
                timerTextView.setVisibility(View.GONE);
                enableOTPButtonIfNeeded(false);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        Util.hideKeyboard(getActivity());
        transparentViewLLyt.setVisibility(View.VISIBLE);
        profileBottomCancelLLyt.setVisibility(View.VISIBLE);
        return true;
    }
}
