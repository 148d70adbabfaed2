/*
 * Shows the outcome of a password reset. A "Success" boolean argument, false when absent, picks
 * the image, headline and description phrases. The support call and email labels are shown in both
 * cases. The OK button opens the login view on success, then finishes the host activity with
 * RESULT_OK whatever the outcome.
 */
package com.ea.emiratesauction.forgetpassword.result;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.util.Util;

public class PasswordChangeStatusFragment extends BaseFragment {

    private ImageView statusImageView;
    private TextView statusTextView;
    private TextView statusDescription;
    private Button continueButton;
    private TextView callTitleTextView;
    private TextView phoneTextView;
    private TextView emailTitleTextView;
    private TextView emailTextView;

    private boolean isSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_forgetpassword_status, null);

        // With no arguments or no key, isSuccess stays false and the failure screen is shown.
        if(getArguments() != null && getArguments().containsKey("Success")) {
            isSuccess = getArguments().getBoolean("Success");
        }


        statusImageView = (ImageView) mView.findViewById(R.id.statusImageView);
        statusTextView = (TextView) mView.findViewById(R.id.statusTextView);
        statusDescription = (TextView) mView.findViewById(R.id.statusDescription);
        continueButton = (Button) mView.findViewById(R.id.continueButton);
        continueButton.setText(phrases.getPhrase("btnOk"));

        callTitleTextView = (TextView)mView.findViewById(R.id.callTitleTextView);
        phoneTextView = (TextView)mView.findViewById(R.id.phoneTextView);
        emailTitleTextView = (TextView)mView.findViewById(R.id.emailTitleTextView);
        emailTextView = (TextView)mView.findViewById(R.id.emailTextView);

        callTitleTextView.setText(phrases.getPhrase("lblCall"));
        phoneTextView.setText(phrases.getPhrase("lblLocalUAENumber"));
        emailTitleTextView.setText(phrases.getPhrase("lblEmail"));
        emailTextView.setText(phrases.getPhrase("lblsupportemail"));

        statusImageView.setImageDrawable(mView.getResources().getDrawable(
                isSuccess ? R.drawable.payment_success : R.drawable.payment_failure));

        statusTextView.setText(phrases.getPhrase(
                isSuccess ? "lblPasswordChangeSuccess" : "lblPasswordChangeUnsuccessful"));

        statusDescription.setText(phrases.getPhrase(isSuccess ?
                "msgPasswordChangeSuccess" : "msgRetryPasswordReset"));

        statusTextView.setTypeface(statusTextView.getTypeface(), Typeface.BOLD);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isSuccess) {
                    // The cast expects the host to be a BaseSlidingACBActivity. Any exception
                    // here, a failed cast included, is only printed, so the finish below still
                    // runs.
                    try {
                        ((BaseSlidingACBActivity) getActivity()).showLogin("LOGIN_VIEW",
                                Util.getTrackingUri("ForgetPassword",
                                        "", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // RESULT_OK is set for both success and failure, so the result code alone does not
                // tell the two apart.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        return mView;
    }
}
