/*
 * Drives the last reset step through two calls placed with placeRequest, verifyresetpasswordtoken
 * and then setnewpassword, both answered in onAPIResponse by tag. For a typed code, submit checks
 * the passwords and verifies the token together with the code. A good answer swaps in the returned
 * token and goes straight on to setting the password. For a link, verification starts on open
 * without a code, and once isTokenVerified is set a later submit goes directly to setnewpassword.
 * Either ending opens the status screen.
 */
package com.ea.emiratesauction.forgetpassword.verification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.forgetpassword.result.PasswordChangeStatusActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.ForgetPasswordMethods;

import java.util.HashMap;

/**
 * Checks the reset token (with the code sent by SMS, unless the user came through the e-mailed
 * link) and sets the new password, then shows the result in PasswordChangeStatusActivity.
 */
public class ForgetPasswordVerificationFragment extends BaseFragment {

    private String token;
    private boolean isFromLink;
    private boolean isTokenVerified;
    private EditText codeEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_forgetpassword_verification, null);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        token = args.getString("TOKEN");
        // Either deep-link flag turns on link mode, which hides the code field and leaves the code
        // out of the request.
        isFromLink = args.getBoolean("IS_FROM_DEEPLINKING") || args.getBoolean("RESET_LINK");

        ((TextView) mView.findViewById(R.id.titleTextView)).setText(phrases.getPhrase("lblSetPasswordMsg"));
        codeEditText = mView.findViewById(R.id.codeEditText);
        codeEditText.setHint(phrases.getPhrase("lblEnterCode"));
        codeEditText.setVisibility(isFromLink ? View.GONE : View.VISIBLE);
        passwordEditText = mView.findViewById(R.id.passwordEditText);
        passwordEditText.setHint(phrases.getPhrase("lblPasswordWithAsterisk"));
        confirmPasswordEditText = mView.findViewById(R.id.confirmPasswordEditText);
        confirmPasswordEditText.setHint(phrases.getPhrase("lblConfirmPasswordWithAsterisk"));
        Button submitButton = mView.findViewById(R.id.submitButton);
        submitButton.setText(phrases.getPhrase("lblUpdatePassword"));
        submitButton.setOnClickListener(v -> submit());

        // A link carries no code: its token is checked as soon as the screen opens.
        if (isFromLink) {
            placeVerifyRequest();
        }
        return mView;
    }

    private void submit() {
        String password = passwordEditText.getText().toString();
        // Only a password that is blank after trimming is rejected; the password itself is sent
        // untrimmed, and the confirmation must match it exactly, spaces included.
        if (password.trim().isEmpty()) {
            showToast(phrases.getPhrase("lblEnterPassword"));
        } else if (!password.equals(confirmPasswordEditText.getText().toString())) {
            showToast(phrases.getPhrase("lblPwdRetypePwdDoesnotMatch"));
        } else if (isTokenVerified) {
            placeNewPasswordRequest();
        } else {
            placeVerifyRequest();
        }
    }

    private void placeVerifyRequest() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        if (!isFromLink) {
            // The typed code is sent trimmed; the token is the one from the arguments.
            params.put("code", codeEditText.getText().toString().trim());
        }
        placeRequest("account/verifyresetpasswordtoken", ForgetPasswordMethods.class, params, true);
    }

    private void placeNewPasswordRequest() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The password as typed, the same string that submit checked.
        params.put("password", passwordEditText.getText().toString());
        placeRequest("account/setnewpassword", BaseVO.class, params, true);
    }

    @Override
    public void onAPIResponse(Object response, String apiTag) {
        super.onAPIResponse(response, apiTag);
        dismissProgressDialog();
        // Both tags are cast to BaseVO; the verify answer is further cast to ForgetPasswordMethods
        // to read its token.
        BaseVO vo = (BaseVO) response;
        if (apiTag.equals("account/verifyresetpasswordtoken")) {
            if (vo.isError()) {
                // An expired link cannot be corrected on this screen.
                if (isFromLink) showStatus(false);
                return;
            }
            isTokenVerified = true;
            // The verify answer's token replaces the one from the arguments and is the one
            // setnewpassword sends.
            token = ((ForgetPasswordMethods) vo).getToken();
            // Without a link the password was already typed with the code.
            if (!isFromLink) placeNewPasswordRequest();
        } else if (apiTag.equals("account/setnewpassword")) {
            // Whether setting the password succeeded decides which status is shown.
            showStatus(!vo.isError());
        }
    }

    private void showStatus(boolean success) {
        Intent intent = new Intent(getActivity(), PasswordChangeStatusActivity.class);
        intent.putExtra("Success", success);
        // Request code 0; the hosting activity finishes with RESULT_OK when the status screen
        // returns that result.
        startActivityForResult(intent, 0);
    }
}
