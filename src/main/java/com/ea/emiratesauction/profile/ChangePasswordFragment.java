/*
 * Lets a signed-in user change their password. onCreateView inflates and localizes the form, then
 * attaches two text watchers that re-check the new password against four rules (at least 6
 * characters, no space, a digit, a special character) and against the confirmation field,
 * repainting ticks, text colours, field borders and the confirm button on each edit. Both watchers
 * share the boolean flag fields, so the confirmation watcher reuses the rule results from the
 * new-password watcher's last run. Confirm posts the old and new passwords via placeRequest, and
 * on a successful reply onAPIResponse clears the session and counters and relaunches MainActivity,
 * signing the user out.
 */
package com.ea.emiratesauction.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Objects;

public class ChangePasswordFragment extends BaseFragment {

    Button confirmButton;
    TextView changepwd_currpwd_txt;
    TextView newPasswordTextView;
    TextView passwordContainsTextView;
    TextView min6CharTextView;
    TextView noSpaceTextView;
    TextView containsNumberTextView;
    TextView specialCharacterTextView;
    TextView passwordMatchesTextView;

    ImageView min6CharImageView;
    ImageView noSpaceImageView;
    ImageView containsNumberImageView;
    ImageView specialCharacterImageView;
    ImageView passwordMatchesImageView;

    MaterialEditText currentPasswordEditText;
    MaterialEditText newPasswordEditText;
    MaterialEditText newConfirmPasswordEditText;


    View newPasswordLLyt;
    ImageView newPasswordImageView;
    View newConfirmPasswordLLyt;
    ImageView newConfirmPasswordImageView;

    /**
     * Rule flags, written only by the new-password watcher and read by both; they start false, so
     * until the new password is edited the confirmation watcher always computes isPasswordValid as
     * false.
     */
    boolean isContainsMin6Char, isContainsSpace, isContainsNumber, isContainsSpecialChar;
    /**
     * isPasswordMatches is rewritten by both watchers; whichever field changed last decides its
     * value.
     */
    boolean isPasswordValid, isPasswordMatches;
    private ImageView currentPasswordVisibleImageView, newPasswordVisibleImageView, newConfirmPasswordVisibleImageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied against a container.
        mView = inflater.inflate(R.layout.layout_changepassword_new, null);
        // Language code 1 flips the whole form to right-to-left; the same check below also
        // right-aligns the three input fields.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        currentPasswordEditText = mView.findViewById(R.id.currentPasswordEditText);
        newPasswordEditText = mView.findViewById(R.id.newPasswordEditText);
        newConfirmPasswordEditText = mView.findViewById(R.id.newConfirmPasswordEditText);
        changepwd_currpwd_txt = mView.findViewById(R.id.changepwd_currpwd_txt);
        newPasswordTextView = mView.findViewById(R.id.newPasswordTextView);
        newPasswordLLyt = mView.findViewById(R.id.newPasswordLLyt);
        newPasswordImageView = mView.findViewById(R.id.newPasswordImageView);
        newConfirmPasswordLLyt = mView.findViewById(R.id.newConfirmPasswordLLyt);
        newConfirmPasswordImageView = mView.findViewById(R.id.newConfirmPasswordImageView);
        passwordContainsTextView = mView.findViewById(R.id.passwordContainsTextView);
        min6CharTextView =  mView.findViewById(R.id.min6CharTextView);
        noSpaceTextView =  mView.findViewById(R.id.noSpaceTextView);
        containsNumberTextView =  mView.findViewById(R.id.containsNumberTextView);
        specialCharacterTextView =  mView.findViewById(R.id.specialCharacterTextView);
        passwordMatchesTextView =  mView.findViewById(R.id.passwordMatchesTextView);

        min6CharImageView = mView.findViewById(R.id.min6CharImageView);
        noSpaceImageView = mView.findViewById(R.id.noSpaceImageView);
        containsNumberImageView = mView.findViewById(R.id.containsNumberImageView);
        specialCharacterImageView = mView.findViewById(R.id.specialCharacterImageView);
        passwordMatchesImageView = mView.findViewById(R.id.passwordMatchesImageView);

        confirmButton = mView.findViewById(R.id.confirmButton);
        setBold(confirmButton);
        // The click sends the request straight away with no re-check of the rules, so
        // confirmButtonEnable disabling the button is what blocks a password that breaks them.
        confirmButton.setOnClickListener(v -> sendChangePasswordRequest());

        currentPasswordVisibleImageView = mView.findViewById(R.id.currentPasswordVisibleImageView);
        newPasswordVisibleImageView = mView.findViewById(R.id.newPasswordVisibleImageView);
        newConfirmPasswordVisibleImageView = mView.findViewById(R.id.newConfirmPasswordVisibleImageView);

        setBold(passwordContainsTextView);

        setHintEditText(currentPasswordEditText, getPhrase("txtCurrentPasswordPlaceHolder"));
        setHintEditText(newPasswordEditText, getPhrase("txtNewPasswordPlaceHolder"));
        setHintEditText(newConfirmPasswordEditText, getPhrase("lblConfirmnewpassword"));

        passwordContainsTextView.setText(phrases.getPhrase("lblPasswordMustContain"));
        min6CharTextView.setText(phrases.getPhrase("lblMin6Char"));
        noSpaceTextView.setText(phrases.getPhrase("lblNoSpace"));
        containsNumberTextView.setText(phrases.getPhrase("lblAtleastOneNumber"));
        specialCharacterTextView.setText(phrases.getPhrase("lblSpecialCharacter"));
        passwordMatchesTextView.setText(getPhrase("lblMatchedPasswordMsg"));

        confirmButton.setText(getPhrase("btnPassword"));

        changepwd_currpwd_txt.setText(getPhrase("lblCurrentpassword"));
        newPasswordTextView.setText(getPhrase("lblChangePassword"));

        if (Consts.CURRENTLANGUAGE == 1) {
            currentPasswordEditText.setGravity(Gravity.RIGHT);
            newPasswordEditText.setGravity(Gravity.RIGHT);
            newConfirmPasswordEditText.setGravity(Gravity.RIGHT);
        }

        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every rule is re-evaluated from the full text on each edit rather than from the
                // changed range, so pasting, deleting or replacing text all end in the same state.
                String newPassword = s.toString();
                // Counts characters, not code points: "abc12!" has length 6 and passes, "abc1!"
                // has length 5 and fails.
                isContainsMin6Char = newPassword.length() >= 6;
                min6CharImageView.setImageResource(isContainsMin6Char ? R.drawable.tick_green_circle : R.drawable.closecircle);
                min6CharTextView.setTextColor(Color.parseColor(isContainsMin6Char ? "#0b0b0b" : "#e61a05"));

                // Only the plain space character is tested; other whitespace such as a tab does
                // not set this flag.
                isContainsSpace = newPassword.contains(" ");
                noSpaceImageView.setImageResource(isContainsSpace ? R.drawable.closecircle : R.drawable.tick_green_circle);
                noSpaceTextView.setTextColor(Color.parseColor(isContainsSpace ? "#e61a05" : "#0b0b0b"));

                isContainsNumber = Util.containsNumber(newPassword);
                containsNumberImageView.setImageResource(isContainsNumber ? R.drawable.tick_green_circle : R.drawable.closecircle);
                containsNumberTextView.setTextColor(Color.parseColor(isContainsNumber ? "#0b0b0b" : "#e61a05"));

                isContainsSpecialChar = Util.containsSpecialChars(newPassword);
                specialCharacterImageView.setImageResource(isContainsSpecialChar ? R.drawable.tick_green_circle : R.drawable.closecircle);
                specialCharacterTextView.setTextColor(Color.parseColor(isContainsSpecialChar ? "#0b0b0b" : "#e61a05"));

                // The length check keeps two empty fields from counting as a match; requireNonNull
                // throws if the confirmation field has no Editable.
                isPasswordMatches = newPassword.length() > 0 && newPassword.contentEquals(Objects.requireNonNull(newConfirmPasswordEditText.getText()).toString());
                passwordMatchesImageView.setImageResource(isPasswordMatches ? R.drawable.tick_green_circle : R.drawable.closecircle);
                passwordMatchesTextView.setTextColor(Color.parseColor(isPasswordMatches ? "#0b0b0b" : "#e61a05"));

                // The four rules without the match; this drives the new-password border, while the
                // button needs the match as well. Example: "abc12!" with an empty confirmation
                // passes the rules (normal border) but leaves the button disabled because
                // isPasswordMatches is false.
                boolean isPasswordRulesMatching = isContainsMin6Char && !isContainsSpace && isContainsNumber && isContainsSpecialChar;
                isPasswordValid = isPasswordRulesMatching && isPasswordMatches;
                confirmButtonEnable(isPasswordValid);

                newPasswordLLyt.setBackgroundResource(isPasswordRulesMatching ? R.drawable.new_text_field_border : R.drawable.new_textfield_border_red);
                newPasswordImageView.setImageResource(isPasswordRulesMatching ? R.drawable.pass_lock : R.drawable.pass_lock_red);
                // The confirmation border is repainted here only once something has been typed
                // there, so an untouched confirmation field is not shown in red while the new
                // password is still being entered.
                if (newConfirmPasswordEditText.length() > 0) {
                    newConfirmPasswordLLyt.setBackgroundResource(isPasswordMatches ? R.drawable.new_text_field_border : R.drawable.new_textfield_border_red);
                    newConfirmPasswordImageView.setImageResource(isPasswordMatches ? R.drawable.pass_lock : R.drawable.pass_lock_red);
                }
            }
        });

        newConfirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Only the match is recomputed here; the rule flags keep the values from the
                // new-password watcher. With both fields empty this comparison is true, yet
                // isPasswordValid stays false because isContainsMin6Char is false for an empty
                // password.
                isPasswordMatches = Objects.requireNonNull(newPasswordEditText.getText()).toString().contentEquals(Objects.requireNonNull(newConfirmPasswordEditText.getText()).toString());
                passwordMatchesImageView.setImageResource(isPasswordMatches ? R.drawable.tick_green_circle : R.drawable.closecircle);
                passwordMatchesTextView.setTextColor(Color.parseColor(isPasswordMatches ? "#0b0b0b" : "#e61a05"));
                isPasswordValid = isContainsMin6Char && !isContainsSpace && isContainsNumber && isContainsSpecialChar && isPasswordMatches;
                confirmButtonEnable(isPasswordValid);
                // Unlike the new-password watcher, this repaints the confirmation border on every
                // edit, including when the field has just been cleared.
                newConfirmPasswordLLyt.setBackgroundResource(isPasswordMatches ? R.drawable.new_text_field_border : R.drawable.new_textfield_border_red);
                newConfirmPasswordImageView.setImageResource(isPasswordMatches ? R.drawable.pass_lock : R.drawable.pass_lock_red);
            }
        });

        setPasswordVisibleView(currentPasswordVisibleImageView, currentPasswordEditText);
        setPasswordVisibleView(newPasswordVisibleImageView, newPasswordEditText);
        setPasswordVisibleView(newConfirmPasswordVisibleImageView, newConfirmPasswordEditText);
        return mView;
    }

    /**
     * The progress dialog is shown before the request and dismissed in onAPIResponse; setUserData
     * fills the map first, then the current and new passwords are added under the keys oldpassword
     * and password.
     */
    private void sendChangePasswordRequest() {
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> paramsMap = new HashMap<>();
        setUserData(paramsMap);

        paramsMap.put("oldpassword", Objects.requireNonNull(currentPasswordEditText.getText()).toString());
        paramsMap.put("password", Objects.requireNonNull(newPasswordEditText.getText()).toString());

        placeRequest("account/changepassword", BaseVO.class, paramsMap, false);
    }

    @Override
    public void onAPIResponse(final Object response, final String command) {
        super.onAPIResponse(response, command);
        dismissProgressDialog();
        BaseVO respVO = (BaseVO) response;
        if (!respVO.getError().hasError()) {
            //LOGOUT
            SessionManager.clearUserSession(requireActivity());
            SessionManager.setWatchCount(requireActivity(), 0);
            SessionManager.setBidsCount(requireActivity(), 0);
            SessionManager.setWonCount(requireActivity(), 0);

            Intent intent = new Intent(requireActivity(), MainActivity.class);
            intent.putExtra("LAUNCH_AUCITON", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The extra marks the relaunch as following a password change, for MainActivity to
            // read.
            intent.putExtra("PASSWORD_RESET_EVENT", true);
            startActivity(intent);
            // Finishing the host activity keeps the back button from returning to this form.
            requireActivity().finish();
        }
    }

    /**
     * Keeps the text colour and the enabled state in step: white when enabled, grey when disabled.
     */
    private void confirmButtonEnable (final boolean isEnable) {
        confirmButton.setTextColor(Color.parseColor(isEnable ? "#FFFFFF" : "#838383"));
        confirmButton.setEnabled(isEnable);
    }

    /**
     * A non-null transformation means the text is masked, so clearing it reveals the password and
     * shows the open eye; otherwise a new PasswordTransformationMethod masks it again and shows
     * the slashed eye.
     */
    private void setPasswordVisibleView (final ImageView passwordVisibleImageView, final MaterialEditText passwordEditText) {
        passwordVisibleImageView.setOnClickListener(view -> {
            if (passwordEditText.getTransformationMethod() != null) {
                passwordVisibleImageView.setImageResource(R.drawable.visible_eye);
                passwordEditText.setTransformationMethod(null);
            } else {
                passwordVisibleImageView.setImageResource(R.drawable.eye_slash);
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            }
            // Changing the transformation method resets the cursor, so it is put back at the end
            // of the text to let typing continue after the last character.
            passwordEditText.setSelection(passwordEditText.getText().length());
        });
    }
}
