/*
 * Shows a screen inviting an existing user to link a UAE Pass account, with localized labels and a
 * layout mirrored for Arabic. The sign-in button starts MainActivity with UAE Pass request type 6.
 * The underlined skip link sends the user to the home screen through the hosting activity and
 * closes it. An auth token is read from the arguments when one is passed.
 */
package com.ea.emiratesauction.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class ExistingUserUAEPassLinkingFragment extends BaseFragment  implements View.OnClickListener{

    TextView descriptionTextView;
    TextView uaePassEnTextView;
    TextView uaePassArTextView;
    TextView skipNowTextView;
    String authToken;
    private View signinUAEPass;
    TextView loginWithUAEPassTV;



    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The locale is only forced on tablets. On phones the current locale is kept.
        if (Util.isTablet(getActivity())) {
            if (Consts.CURRENTLANGUAGE == 1) {
                Util.setLocale(getActivity(), "ar");
            } else {
                Util.setLocale(getActivity(), "en");
            }
        }
        mView = inflater.inflate(R.layout.layout_existing_user_uaepas_linking,null);

        View parentView = mView.findViewById(R.id.parentView);

        // Language 1 mirrors the whole screen right-to-left.
        if (Consts.CURRENTLANGUAGE==1){
            parentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if(getArguments()!=null && getArguments().containsKey("authtoken")){
            authToken = getArguments().getString("authtoken");
        }

        uaePassEnTextView = (TextView)mView.findViewById(R.id.uaePassEnTextView);
        uaePassArTextView = (TextView)mView.findViewById(R.id.uaePassArTextView);
        // Both language versions of the UAE Pass label are shown together, fetched by explicit
        // language index 0 and 1 whatever the current language is.
        uaePassEnTextView.setText(phrases.getPhrase("lblUAEPass", 0));
        uaePassArTextView.setText(phrases.getPhrase("lblUAEPass", 1));
        descriptionTextView = (TextView)mView.findViewById(R.id.descriptionTextView);
        // Html.fromHtml renders any markup in the description phrase instead of showing it as raw
        // text.
        descriptionTextView.setText(Html.fromHtml(phrases.getPhrase("lblUAEPassDescription")));

        loginWithUAEPassTV = (TextView)mView.findViewById(R.id.loginWithUAEPassTV);
        loginWithUAEPassTV.setText(phrases.getPhrase("lblUaePassSignIn"));
        // The sign-in label is 18dp in English and 16dp in any other language.
        loginWithUAEPassTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Consts.CURRENTLANGUAGE==0?18:16);
        signinUAEPass = mView.findViewById(R.id.signinUAEPass);
        signinUAEPass.setOnClickListener(this);

        skipNowTextView = (TextView)mView.findViewById(R.id.skipNowTextView);
        SpannableString mString = new SpannableString(phrases.getPhrase("lblSkipNow"));
        // The underline span covers the full length of the phrase.
        mString.setSpan(new UnderlineSpan(), 0, mString.length(), 0);

        skipNowTextView.setText(mString);
        skipNowTextView.setTypeface(skipNowTextView.getTypeface(), Typeface.BOLD);
        // Skipping casts the host to BaseSlidingACBActivity, so this fragment must be hosted by
        // one. Otherwise the cast throws.
        skipNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseSlidingACBActivity)requireActivity()).openHome();
                requireActivity().finish();
            }
        });

        if (Consts.CURRENTLANGUAGE==1){
            signinUAEPass.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        return mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signinUAEPass:
            // MainActivity is sent request type 6 under UAE_PASS_REQUEST_TYPE. The flags start it
            // in a new task and clear any activities above an existing instance.
            try {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("UAE_PASS_REQUEST_TYPE",6);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent,0);
                // The host's result is set to OK as soon as the launch is issued, before anything
                // comes back from MainActivity.
                getActivity().setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
