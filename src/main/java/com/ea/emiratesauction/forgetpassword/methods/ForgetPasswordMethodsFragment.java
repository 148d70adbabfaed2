/*
 * Shows the reset methods offered to the user (mobile and email) and sends the chosen one to the
 * server. The options arrive as a ForgetPasswordSearchBy under the "methods" argument; their
 * display values fill the row texts, and their reset-link flags are kept per method. Tapping a row
 * checks its radio button, enables Next, and records the method id and that method's flag. Next
 * posts the token and method type. A successful response shows a code-sent dialog for reset-link
 * methods, or opens the verification screen for a result. A RESULT_OK from that screen finishes
 * the host activity.
 */
package com.ea.emiratesauction.forgetpassword.methods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.forgetpassword.verification.ForgetPasswordCodeSentDialog;
import com.ea.emiratesauction.forgetpassword.verification.ForgetPasswordVerificationActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.ForgetPasswordMethods;
import com.ea.emiratesauction.modal.ForgetPasswordSearchBy;
import com.ea.emiratesauction.modal.ForgetPasswordSearchByMethod;

import java.util.HashMap;

public class ForgetPasswordMethodsFragment extends BaseFragment {

    /**
     * Sent to the server as the decimal string of methodType and matched against each listed
     * method's type.
     */
    public static final int METHOD_EMAIL = 1;
    public static final int METHOD_MOBILE = 2;

    RadioButton mobileRadioButton;
    RadioButton emailRadioButton;
    TextView mobileTextView;
    TextView mobileExampleTextView;
    TextView emailTextView;
    TextView emailExampleTextView;

    LinearLayout mobileLLyt;
    LinearLayout emailLLyt;
    TextView titleTextView;

    Button nextButton;

    ForgetPasswordSearchBy forgetPasswordSearchBy;
    /**
     * Stays 0 until a row is tapped. The row listeners set it together with the reset-link flag
     * below.
     */
    int selectedMethodId;
    /**
     * Copied from the per-method flag when a row is tapped, and later picks which branch
     * onAPIResponse takes.
     */
    boolean isSelectedMethodHasResetLink;
    boolean isResetLinkForEmail;
    boolean isResetLinkForMobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_forgetpassword_methods, null);

        if(getArguments() != null && getArguments().containsKey("methods")) {
            forgetPasswordSearchBy = (ForgetPasswordSearchBy)getArguments().getSerializable("methods");
        }

        mobileRadioButton = (RadioButton)mView.findViewById(R.id.mobileRadioButton);
        emailRadioButton = (RadioButton)mView.findViewById(R.id.emailRadioButton);
        mobileLLyt = (LinearLayout)mView.findViewById(R.id.mobileLLyt);
        emailLLyt = (LinearLayout)mView.findViewById(R.id.emailLLyt);
        titleTextView = (TextView)mView.findViewById(R.id.titleTextView);

        titleTextView.setText(phrases.getPhrase("msgChooseResetMethods"));

        mobileTextView = (TextView)mView.findViewById(R.id.mobileTextView);
        mobileTextView.setText(phrases.getPhrase("lblResetPasswordMobileNumber"));
        mobileTextView.setTypeface(mobileTextView.getTypeface(), Typeface.BOLD);

        emailTextView = (TextView)mView.findViewById(R.id.emailTextView);
        emailTextView.setText(phrases.getPhrase("lblResetPasswordEmailAddress"));
        emailTextView.setTypeface(emailTextView.getTypeface(), Typeface.BOLD);

        mobileExampleTextView = (TextView)mView.findViewById(R.id.mobileExampleTextView);
        mobileExampleTextView.setText(phrases.getPhrase("msgSendSmsToMobileNumber"));

        emailExampleTextView = (TextView)mView.findViewById(R.id.emailExampleTextView);
        emailExampleTextView.setText(phrases.getPhrase("msgEmailToAddress"));

        loadMethodName();

        mobileLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileRadioButton.setChecked(true);
                emailRadioButton.setChecked(false);

                // nextButton is assigned only further down, but this listener runs on a tap after
                // onCreateView has returned, so the field is set by then.
                nextButton.setEnabled(true);

                selectedMethodId = METHOD_MOBILE;
                isSelectedMethodHasResetLink = isResetLinkForMobile;
            }
        });

        emailLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailRadioButton.setChecked(true);
                mobileRadioButton.setChecked(false);

                nextButton.setEnabled(true);

                selectedMethodId = METHOD_EMAIL;
                isSelectedMethodHasResetLink = isResetLinkForEmail;
            }
        });

        nextButton = (Button)mView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeForgetPasswordRequest();
            }
        });

        return mView;
    }

    // Fills the "(*)" placeholder with each method's display value and records its reset-link flag.
    private void loadMethodName() {
        // Without the argument, both example texts keep their unfilled phrases and both reset-link
        // flags stay false. If the list repeats a type, the later entry overwrites the text and
        // flag of the earlier one.
        if(forgetPasswordSearchBy != null && forgetPasswordSearchBy.getList() != null) {
            for(ForgetPasswordSearchByMethod method : forgetPasswordSearchBy.getList()) {
                if(method.getMethodType().equals(METHOD_MOBILE)) {
                    String message = phrases.getPhrase("msgSendSmsToMobileNumber");
                    // String.replace swaps every "(*)" in the phrase, not just the first.
                    message = message.replace("(*)", method.getDisplayValue());
                    mobileExampleTextView.setText(message);
                    isResetLinkForMobile = method.isResetLink();
                } else if(method.getMethodType().equals(METHOD_EMAIL)) {
                    String message = phrases.getPhrase("msgEmailToAddress");
                    message = message.replace("(*)", method.getDisplayValue());
                    emailExampleTextView.setText(message);
                    isResetLinkForEmail = method.isResetLink();
                }
            }
        }
    }

    /**
     * forgetPasswordSearchBy must be non-null here, since its token is read directly. The method
     * id goes as text, so METHOD_MOBILE is sent as "2".
     */
    private void placeForgetPasswordRequest() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", forgetPasswordSearchBy.getToken());
        params.put("methodType", "" + selectedMethodId);

        placeRequest("account/selectforgotpasswordmethod", ForgetPasswordMethods.class,
                params, true);
    }

    @Override
    public void onAPIResponse(Object response, String message) {
        super.onAPIResponse(response, message);
        // The dialog is dismissed before the error check, so it closes whether or not the request
        // failed.
        dismissProgressDialog();

        ForgetPasswordMethods forgetPasswordMethods = (ForgetPasswordMethods)response;

        // On an error response nothing more happens here; the user can tap Next again.
        if (!forgetPasswordMethods.isError()) {
            if (isSelectedMethodHasResetLink) {
                ForgetPasswordCodeSentDialog codeSentDialog =
                        new ForgetPasswordCodeSentDialog(getActivity(),
                                selectedMethodId == METHOD_EMAIL ? true  : false);
                // This fragment gets the dialog's choice through onIQDialogSelection.
                codeSentDialog.setOnIQListener(this);
                codeSentDialog.show(getFragmentManager(), "");
            } else {
                Intent intent = new Intent(getContext(), ForgetPasswordVerificationActivity.class);
                intent.putExtra("methodType", "" + selectedMethodId);
                // The token passed on is the one from this response, not the one sent in the
                // request.
                intent.putExtra("TOKEN", "" + forgetPasswordMethods.getToken());
                // Always false on this branch, because the true case took the dialog path above.
                intent.putExtra("RESET_LINK", isSelectedMethodHasResetLink);
                // The request code is never checked when the result comes back; only the result
                // code matters.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the host activity, passing the result on, only when verification succeeded.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onIQDialogSelection(int selectedItem, Object dataContext) {
        // Choice 1 sends the same request again, with the same token and selected method.
        if(selectedItem == 1) {
            placeForgetPasswordRequest();
        }
    }
}
