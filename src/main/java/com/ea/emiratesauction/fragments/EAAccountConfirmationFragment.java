/*
 * Builds an account-linking confirmation screen from a bidder profile and a bidder count passed in
 * the fragment arguments, then sends the user to one of two activities. onCreateView reads
 * "PROFILE_DATA" and "BIDERS_COUNT", fills every label from phrases, and when the count is above
 * one switches to merge wording and hides the second choice. The yes button opens LoginActivity
 * with request type 4, and the other button opens MainActivity with request type 3. Both pass the
 * profile along, clear the task top and finish the hosting activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.modal.BidderProfile;
import com.ea.emiratesauction.util.Util;

public class EAAccountConfirmationFragment extends BaseFragment implements View.OnClickListener{
    TextView userNameTextView, existingAccountTextView, msgLinkingScreenYesDesc, msgLinkingScreenYesDescHint, msgLinkingScreenNoDesc ;
    Button yesButton;
    TextView loginWithUAEPassTV;
    BidderProfile bidderProfile;
    int biddersCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_account_verification, null);
        // Fragment arguments must have been set, because both keys are read without a null check;
        // a missing count reads as 0 from the Bundle and gives the single-account wording.
        bidderProfile = (BidderProfile) getArguments().getSerializable("PROFILE_DATA");
        biddersCount = getArguments().getInt("BIDERS_COUNT");
        userNameTextView = (TextView) mView.findViewById(R.id.userNameTextView);
        existingAccountTextView = (TextView) mView.findViewById(R.id.existingAccountTextView);
        msgLinkingScreenYesDesc = (TextView) mView.findViewById(R.id.msgLinkingScreenYesDesc);
        msgLinkingScreenYesDescHint = (TextView) mView.findViewById(R.id.msgLinkingScreenYesDescHint);
        msgLinkingScreenNoDesc = (TextView) mView.findViewById(R.id.msgLinkingScreenNoDesc);

        yesButton = (Button) mView.findViewById(R.id.yesButton);
        loginWithUAEPassTV = (TextView) mView.findViewById(R.id.loginWithUAEPassTV);

        //On tablets the content takes half of the screen width
        try{
            View parentView = mView.findViewById(R.id.parentView);
            if(Util.isTablet(getActivity())){
                parentView.getLayoutParams().width = Util.getScreenWidthInPixels(getActivity())/2;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        userNameTextView.setText(phrases.getPhrase("lblHi") + " " + bidderProfile.getName() + "!");
        // A count of 2 or more shows lblAccountFound, while 0 or 1 shows msgExistingAccount; the
        // same test picks the yes button text below.
        existingAccountTextView.setText(biddersCount > 1 ? phrases.getPhrase("lblAccountFound"): phrases.getPhrase("msgExistingAccount"));

        msgLinkingScreenYesDesc.setText(phrases.getPhrase("msgLinkingScreenYesDesc"));
        msgLinkingScreenYesDescHint.setText(phrases.getPhrase("msgLinkingScreenYesDescHint"));
        msgLinkingScreenNoDesc.setText(phrases.getPhrase("msgLinkingScreenNoDesc"));

        yesButton.setText(biddersCount > 1 ? phrases.getPhrase("btnMergeAccounts") : phrases.getPhrase("btnYesIHave"));
        loginWithUAEPassTV.setText(phrases.getPhrase("btnNoIdont"));

        // With several bidder accounts only the merge path is offered, since the signinUAEPass
        // choice is removed from the layout.
        if(biddersCount > 1){
            View signInButton = mView.findViewById(R.id.signinUAEPass);
            signInButton.setVisibility(View.GONE);
        }

        userNameTextView.setTypeface(userNameTextView.getTypeface(), Typeface.BOLD);
        msgLinkingScreenYesDescHint.setTypeface(msgLinkingScreenYesDescHint.getTypeface(), Typeface.ITALIC);
        // This is the same view as yesButton, looked up again by id.
        Button button = (Button)mView.findViewById(R.id.yesButton);
        button.setTypeface(button.getTypeface(), Typeface.BOLD);

        // Request type 4 with the profile goes to LoginActivity; the flags start it in a new task
        // and clear activities above it, and finishing this activity keeps Back from returning to
        // the confirmation.
        button.setOnClickListener(view -> {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("PROFILE_DATA", bidderProfile);
            loginIntent.putExtra("UAE_PASS_REQUEST_TYPE", 4);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            getActivity().finish();
        });

        View LoginUAEPassButton = mView.findViewById(R.id.signinUAEPass);
        // Request type 3 sends the profile to MainActivity instead, with the same flags and
        // finish.
        LoginUAEPassButton.setOnClickListener(view -> {
            Intent loginIntent = new Intent(getActivity(), MainActivity.class);
            loginIntent.putExtra("PROFILE_DATA", bidderProfile);
            loginIntent.putExtra("UAE_PASS_REQUEST_TYPE", 3);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            getActivity().finish();
        });

        return mView;
    }
}
