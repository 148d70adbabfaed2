/*
 * Shows the details entered on the registration form for review, then either submits them or
 * returns to editing. The arguments bundle is the only source of the values: onCreateView copies
 * them into labels, and the confirm path reads them back from those labels or the bundle to build
 * the account/register request. The server reply arrives in onAPIResponse, which on success stores
 * the new account in UserProfileManager and SessionManager and moves to activation, and on failure
 * shows a dialog or a toast. The edit path builds a bundle with the same keys and swaps in a
 * RegistrationFragment, keeping its reference so permission results can be forwarded to it.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ActivationActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.TabletLoginRegisterActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Profile;
import com.ea.emiratesauction.modal.RegistrationVO;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class RegistrationConfirmFragment extends BaseFragment implements View.OnClickListener,IQDialogListener {

    private TextView pwd;
    private TextView emailId;
    private TextView userName;
    private TextView phoneNumber;
    private TextView fullnameuser;
    /**
     * Arguments from the registration form. The keys read are name, email, code, mobile, username,
     * password, lang, maillist, countryCodeName and TERMS_CONDITIONS, and the confirm and response
     * paths read this field again after onCreateView.
     */
    private Bundle data;
    private RelativeLayout editBtn;
    private Button confirmBtn;
    private TextView regConfirmTxt;
    private TextView reg_pwd;
    private TextView reg_emailid;



    /**
     * Set only when the edit button is pressed and null until then, so onRequestPermissionsResult
     * forwards nothing before that.
     */
    RegistrationFragment regFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView comes from BaseFragment and later supplies the context in onAPIResponse, so it
        // must be set here before any request can return.
        mView = inflater.inflate(R.layout.layout_registration_confirm, null);

         // Every later getString on data assumes this is non-null, so the fragment has to be
         // created with arguments.
         data = getArguments();
        confirmBtn = (Button) mView.findViewById(R.id.red_confirm_btn);
        confirmBtn.setOnClickListener(this);
        editBtn = (RelativeLayout) mView.findViewById(R.id.red_edit_btn);
        editBtn.setOnClickListener(this);

        // Every caption comes from the phrases lookup rather than layout strings, so the screen
        // follows the current app language.
        confirmBtn.setText(phrases.getPhrase("btnConfirm"));
        ((TextView) mView.findViewById(R.id.red_edit_txt)).setText(phrases.getPhrase("btnEdit"));
        ((TextView) mView.findViewById(R.id.reg_confirm_txt)).setText(phrases.getPhrase("lblPleaseconfirmyourpersonaldetails"));
        ((TextView) mView.findViewById(R.id.reg_fullname_txt)).setText(phrases.getPhrase("lblFullname"));
        ((TextView) mView.findViewById(R.id.reg_email_txt)).setText(phrases.getPhrase("lblEmail"));
        ((TextView) mView.findViewById(R.id.reg_mobile_txt)).setText(phrases.getPhrase("lblMobile"));
        ((TextView) mView.findViewById(R.id.reg_usrname_txt)).setText(phrases.getPhrase("lblUsername"));
        ((TextView) mView.findViewById(R.id.reg_pwd_txt)).setText(phrases.getPhrase("lblPassword"));
        ((TextView) mView.findViewById(R.id.reg_smsinfo_txt)).setText(phrases.getPhrase("lblYouwillreceiveavalidationSMSonthisnumber"));
        pwd = (TextView) mView.findViewById(R.id.reg_pwd);
        pwd.setText(data.getString("password"));
        userName = (TextView) mView.findViewById(R.id.reg_usrname);
        userName.setText(data.getString("username"));
        phoneNumber = (TextView) mView.findViewById(R.id.reg_phonenum_txt);
        // Code and number are joined with one space, e.g. code "971" and mobile "501234567" show
        // as "971 501234567". This combined text is also what the activation screen receives as
        // its mobile extra.
        phoneNumber.setText(data.getString("code")+" "+data.getString("mobile"));
        emailId = (TextView) mView.findViewById(R.id.reg_emailid);
        emailId.setText(data.getString("email"));
        fullnameuser = (TextView) mView.findViewById(R.id.reg_fullnameuser_txt);
        fullnameuser.setText(data.getString("name"));

        return mView;
    }

    public void onResume() {
        super.onResume();
        // The host activity is cast by device type: RegistrationActivity on phones and
        // TabletLoginRegisterActivity on tablets. Any other host throws ClassCastException.
        if (!Util.isTablet(getActivity()))
            ((RegistrationActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblRegister"));
        else ((TabletLoginRegisterActivity) getActivity()).setTitleText(phrases.getPhrase("lblNewUserRegistration"));
        sendGAViewScreen(phrases.getPhrase("lblRegister", 0));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.red_confirm_btn:
                // The referrer is sent only when the fragment was started with a TRACKING_URI
                // argument; otherwise an empty map goes with the request.
                HashMap<String,String> trackingDetails_v = new HashMap<>();
                if (getArguments() != null && getArguments().containsKey("TRACKING_URI")) {
                    trackingDetails_v.put("referrer", getArguments().getString("TRACKING_URI"));
                }
                HashMap<String, String> params = new HashMap<>();
                String fullNameUTF = "";
                try {
                    // Encodes the name with the platform default charset and decodes it as UTF-8.
                    // If UTF-8 is rejected, the plain label text is sent instead.
                    fullNameUTF = new String (((fullnameuser.getText().toString()).getBytes()), "UTF-8");
                    Log.d("fullNameUTF = ", fullNameUTF);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    fullNameUTF = fullnameuser.getText().toString();
                }
                params.put("name", fullNameUTF);
                // Code and mobile go as separate fields taken from the bundle, not from the
                // combined display label.
                params.put("code", data.getString("code"));
                params.put("mobile", data.getString("mobile"));
                params.put("email", emailId.getText().toString());
                params.put("username", userName.getText().toString());
                params.put("password", pwd.getText().toString());
                params.put("lang", data.getString("lang"));
                params.put("maillist", data.getString("maillist"));
                params.put("countryCodeName",data.getString("countryCodeName"));

                // The progress dialog stays up until onAPIResponse or onErrorResponse dismisses
                // it.
                showProgressDialog(phrases.getPhrase("lblLoading"));
                // The reply is parsed as RegistrationVO and delivered to onAPIResponse below.
                placeRequest("account/register", RegistrationVO.class, params,trackingDetails_v, true);
                break;

            case R.id.red_edit_btn:
                Bundle editArgs = new Bundle();
                // The flag plus the current values let the registration form reopen prefilled.
                editArgs.putBoolean("IS_REGISTRATION_EDIT", true);
                editArgs.putString("name", fullnameuser.getText().toString());
                editArgs.putString("mobile", data.getString("mobile"));
                editArgs.putString("email", emailId.getText().toString());
                editArgs.putString("username", userName.getText().toString());
                editArgs.putString("password", pwd.getText().toString());
                editArgs.putString("maillist", data.getString("maillist"));

                editArgs.putBoolean("TERMS_CONDITIONS", data.getBoolean("TERMS_CONDITIONS"));
                // The language is recomputed from the current setting instead of copied from data:
                // 0 gives "en", and any other value gives "ar".
                editArgs.putString("lang", (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar"));
                editArgs.putString("code", data.getString("code"));
                editArgs.putString("countryCodeName",data.getString("countryCodeName"));
                // Both branches replace fragment_content with the new form and keep it in
                // regFragment.
                if (Util.isTablet(getActivity())) {
                    regFragment = new RegistrationFragment();
                    regFragment.setArguments(editArgs);
                    getFragmentManager().beginTransaction().replace(R.id.fragment_content, regFragment).commit();
                } else {
                    regFragment = new RegistrationFragment();
                    regFragment.setArguments(editArgs);
                    getFragmentManager().beginTransaction().replace(R.id.fragment_content, regFragment).commit();
                }
                break;


        }

    }

    @Override
    public void onAPIResponse(Object response, String extra) {
        super.onAPIResponse(response, extra);
        // Dismissed first, so neither the success navigation nor an error message leaves the
        // spinner showing.
        dismissProgressDialog();
        RegistrationVO registrationVO = new RegistrationVO();
        registrationVO = (RegistrationVO) response;

        // Success needs a non-empty auth token and a non-null activation flag. Anything else,
        // including an empty token string, falls to the error branch.
        if (registrationVO.getAuthToken() != null && registrationVO.getAuthToken().length() > 0 && registrationVO.getActivated() != null) {
            //user registration success
            UserAccountVO userAccountVO = new UserAccountVO();
            userAccountVO.setActivated(registrationVO.getActivated());
            userAccountVO.setAuthToken(registrationVO.getAuthToken());
            // A fresh account starts with zero checkout, bid and watching counts and an empty
            // deposit limit list.
            userAccountVO.setCheckoutCount(0);
            userAccountVO.setDepositLimit(new ArrayList<>());
            // This stores the mobile from the arguments, without the code. The session below stores
            // the server profile's mobile instead.
            userAccountVO.setMobile(data.getString("mobile"));
            userAccountVO.setMyBidsCount(0);
            userAccountVO.setWatchingCount(0);
            Profile profile = new Profile();
            profile.setEmail(emailId.getText().toString());
            profile.setMobile(data.getString("mobile"));
            // The local profile mixes the email, mobile and name entered here with the customer
            // code the server assigned.
            profile.setCode(registrationVO.getProfile().getCode());
            profile.setName(fullnameuser.getText().toString());
            userAccountVO.setProfile(profile);
            UserProfileManager.getInstance().init(userAccountVO);

            // The session is initiated before it is written, and it is filled from the fields of
            // the profile the server returned, not the local profile built above.
            SessionManager.initiateSession(mView.getContext());
            SessionManager.saveUserSession(mView.getContext(), registrationVO.getProfile().getName(), "", registrationVO.getAuthToken(), "", 0, 0, registrationVO.getProfile().getCode(), registrationVO.getProfile().getNationality(), registrationVO.getProfile().getAddress(), registrationVO.getProfile().getCity(), registrationVO.getProfile().getCountry(), registrationVO.getProfile().getPobox(), true, registrationVO.getProfile().getEmail(), registrationVO.getProfile().getMobile(), "0", "0", "0", "0","0","0");
            SessionManager.setActivated(mView.getContext(), registrationVO.getActivated());

            Gson gson = new Gson();
            String str_user_profile = gson.toJson(userAccountVO);
            // The same account object is also stored as JSON through SessionManager.
            SessionManager.setUserProfileJson(getActivity(), str_user_profile);
            if (!Util.isTablet(getActivity())) {
                // Phones go to a separate activation activity and flag that they came from this
                // screen. Tablets reopen TabletLoginRegisterActivity with VIEW_OPTION set to
                // ACTIVATION_VIEW. Both paths finish the current activity, so back does not return
                // to the submitted form.
                Intent i = new Intent(getActivity(), ActivationActivity.class);
                i.putExtra("mobile",phoneNumber.getText().toString());
                i.putExtra("email",emailId.getText().toString());
                i.putExtra("FROM_CONFIRMATION_SCREEN",true);
                startActivity(i);
                getActivity().finish();
            } else {
                Intent i = new Intent(getActivity(), TabletLoginRegisterActivity.class);
                i.putExtra("VIEW_OPTION", "ACTIVATION_VIEW");
                i.putExtra("mobile",phoneNumber.getText().toString());
                i.putExtra("email",emailId.getText().toString());
                startActivity(i);
                getActivity().finish();
            }
            // Track the completed sign-up.
            sendGAEvent("Registration","Complete");
        } else {
            // An email that is already in use gets a dialog offering account recovery, and its OK
            // button is handled in onIQDialogOk. Every other error code shows the server's message
            // as a toast.
            if (registrationVO.getError().getCode().equals(Consts.ERR_EMAIL_ALREADYINUSE)) {
                IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                iqTextMessageDialog.init(phrases.getPhrase("lblForgotyourusernamepassword"), true);
                iqTextMessageDialog.setiQDialogListener(this);
                iqTextMessageDialog.show(getFragmentManager(),"");
            }  else {
                com.ea.emiratesauction.modal.Error err=registrationVO.getError();
                // Language 0 picks the English text; any other value picks the Arabic.
                showToast(Consts.CURRENTLANGUAGE==0?err.getEn():err.getAr());
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, String extra) {
        super.onErrorResponse(error, extra);
        dismissProgressDialog();
        // Only a lost connection gets a message here; other Volley errors just close the progress
        // dialog after the base handling.
        if (error instanceof NoConnectionError) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        }
    }


    @Override
    public void onIQDialogOk(int requestCode, Object data) {
        super.onIQDialogOk(requestCode, data);
        // Tablets open recovery through showNextScreen, while phones replace the content container
        // directly.
        RecoverPasswordFragment recover = new RecoverPasswordFragment();
        if (Util.isTablet(getActivity())) {
            showNextScreen(recover);
        } else {
            getFragmentManager().beginTransaction().replace(R.id.fragment_content, recover).commit();
        }
    }

    @Override
    public void onIQDialogCancel(int requestCode, boolean fromUser) {
        super.onIQDialogCancel(requestCode, fromUser);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Forwards permission results to the edit form this fragment opened, if one exists.
        if(regFragment!= null){
            regFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
