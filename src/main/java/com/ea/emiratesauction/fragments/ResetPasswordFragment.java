/*
 * Lets a bidder choose a new password. The password box is checked on every edit against four
 * rules: at least six characters, no space, a digit and a special character. The confirm box must
 * match before the update button is enabled. The password watcher recomputes the rule flags and
 * isPasswordValid, and both watchers then call updateResetButtonState, which combines that shared
 * flag with the two fields. A click re-checks match and validity, then resetPassword posts the new
 * password with the bidder id from the arguments. onAPIResponse either restarts at the login
 * screen on success or shows the server's English error.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ResetPWResponse;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class ResetPasswordFragment extends BaseFragment {

    TextView recover_yourusernameemail_txt, headingText;
    private EditText etPassword, retypePwd;
    private TextView tvHintRetypePassword;
    private TextView tvHintTextPassword;
    Button resetBtn;
    LinearLayout passwordLLyt;
    LinearLayout confirmPasswordLLyt;
    /**
     * Filled from the "bidder_id" argument and left null when the fragment was created without
     * arguments; resetPassword sends it as it stands.
     */
    String bidderId;
    ImageView min6CharImageView, noSpaceImageView, containsNumberImageView, specialCharacterImageView, backArrowImageView;
    private ImageView confirmRegistrationStrength;
    View passwordValidationLLyt;
    TextView min6CharTextView, noSpaceTextView, containsNumberTextView, specialCharacterTextView;
    private ImageView pwdStrengthImage;

    /**
     * Written only by the password watcher's afterTextChanged, so they reflect the last password
     * edit. isPasswordValid is also read by the focus listener, the click handler and
     * updateResetButtonState. isContainsSpace is true when a space is present, the reverse sense
     * of the other three flags.
     */
    boolean isContainsMin6Char, isContainsSpace, isContainsNumber, isContainsSpecialChar, isPasswordValid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_reset_password, null);
        if (Util.isTablet(getActivity()) && Consts.CURRENTLANGUAGE == 1) // CURRENTLANGUAGE is
            // 1 for arabic
        {
            Util.setLocale(getActivity(), "en");
        }

        if (Consts.CURRENTLANGUAGE == 1) {
            // Mirrors the whole inflated view for Arabic, whether or not the tablet locale switch
            // above ran.
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        if (getArguments() != null) {
            bidderId = getArguments().getString("bidder_id");
        }

        etPassword = (EditText) mView.findViewById(R.id.etPassword);
        retypePwd = (EditText) mView.findViewById(R.id.retypePwd);
        tvHintTextPassword = (TextView) mView.findViewById(R.id.tvHintTextPassword);
        recover_yourusernameemail_txt = (TextView) mView.findViewById(R.id.recover_yourusernameemail_txt);
        tvHintRetypePassword = (TextView) mView.findViewById(R.id.tvHintRetypePassword);
        confirmPasswordLLyt = (LinearLayout) mView.findViewById(R.id.confirmPasswordLLyt);
        min6CharImageView = (ImageView) mView.findViewById(R.id.min6CharImageView);
        noSpaceImageView = (ImageView) mView.findViewById(R.id.noSpaceImageView);
        containsNumberImageView = (ImageView) mView.findViewById(R.id.containsNumberImageView);
        specialCharacterImageView = (ImageView) mView.findViewById(R.id.specialCharacterImageView);
        backArrowImageView = (ImageView) mView.findViewById(R.id.backArrowImageView);
        min6CharTextView = (TextView) mView.findViewById(R.id.min6CharTextView);
        noSpaceTextView = (TextView) mView.findViewById(R.id.noSpaceTextView);
        containsNumberTextView = (TextView) mView.findViewById(R.id.containsNumberTextView);
        specialCharacterTextView = (TextView) mView.findViewById(R.id.specialCharacterTextView);
        passwordValidationLLyt = mView.findViewById(R.id.passwordValidationLLyt);
        resetBtn = (Button) mView.findViewById(R.id.recover_reset_btn);
        passwordLLyt = (LinearLayout) mView.findViewById(R.id.passwordLLyt);
       headingText = (TextView) mView.findViewById(R.id.headingText);
       recover_yourusernameemail_txt.setText(phrases.getPhrase("lblResetPasswordDesc"));
        min6CharTextView.setText(phrases.getPhrase("lblMinSixCharNote"));
        noSpaceTextView.setText(phrases.getPhrase("lblNoSpace"));
        containsNumberTextView.setText(phrases.getPhrase("lblMinOneNumberNote"));
        specialCharacterTextView.setText(phrases.getPhrase("lblMinOneSymbolNote"));
        etPassword.setHint(phrases.getPhrase("lblPasswordWithAsterisk"));
        retypePwd.setHint(phrases.getPhrase("lblConfirmPasswordWithAsterisk"));

        setFloatingHintEditTextLogin1(etPassword, tvHintTextPassword, phrases.getPhrase("lblPasswordWithAsterisk"),
                phrases.getPhrase("lblPasswordWithAsterisk"), false);

        setFloatingHintEditTextLogin1(retypePwd, tvHintRetypePassword, phrases.getPhrase("lblConfirmPasswordWithAsterisk"),
                phrases.getPhrase("lblConfirmPasswordWithAsterisk"), false);
        headingText.setText(phrases.getPhrase("lblResetYourPassword"));

        Util.setInterFontMedium(getActivity(), recover_yourusernameemail_txt);
        pwdStrengthImage = mView.findViewById(R.id.registration_pwd_strength);
        confirmRegistrationStrength = mView.findViewById(R.id.confirmRegistrationStrength);
        // A non-null transformation means the text is masked, so clearing it reveals the text and
        // shows the open-eye icon; otherwise masking is restored. Changing the transformation can
        // move the cursor, so it is put back at the end of the text.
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

        // Same show/hide toggle for the confirm box, with its own icon and state.
        confirmRegistrationStrength.setOnClickListener(v -> {
            if (retypePwd.getTransformationMethod() != null) {
                confirmRegistrationStrength.setImageResource(R.drawable.icon_eye_open);
                retypePwd.setTransformationMethod(null);
            } else {
                confirmRegistrationStrength.setImageResource(R.drawable.icon_eye_close);
                retypePwd.setTransformationMethod(new PasswordTransformationMethod());
            }
            retypePwd.setSelection(retypePwd.getText().length());
        });

        // The back arrow finishes the host activity rather than just removing this fragment.
        backArrowImageView.setOnClickListener(v -> requireActivity().finish());

        // Starts disabled at half opacity; from here on only updateResetButtonState changes the
        // enabled state, alpha and text colour.
        resetBtn.setEnabled(false);
        resetBtn.setAlpha(0.5f); // 50% transparency
        resetBtn.setText(phrases.getPhrase("lblUpdatePassword"));

        TextWatcher passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any compound drawable on the confirm box is cleared whenever the password text
                // changes.
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // The floating label is visible only while the box has text; typing also switches
                // the box to the black typing border.
                if (s.toString().isEmpty()) {
                    tvHintTextPassword.setVisibility(View.GONE);
                } else {
                    tvHintTextPassword.setVisibility(View.VISIBLE);
                    tvHintTextPassword.setText(phrases.getPhrase("lblPasswordWithAsterisk"));
                    updatePasswordFieldBackground(passwordLLyt, "typing");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box resets every flag and indicator to the neutral minus state, so
                // an empty password is never valid.
                if (s.toString().isEmpty()) {
                    isContainsMin6Char = false;
                    isContainsSpace = false;
                    isContainsNumber = false;
                    isContainsSpecialChar = false;
                    isPasswordValid = false;
                    min6CharImageView.setImageResource(R.drawable.icon_minus_revamp);
                    noSpaceImageView.setImageResource(R.drawable.icon_minus_revamp);
                    containsNumberImageView.setImageResource(R.drawable.icon_minus_revamp);
                    specialCharacterImageView.setImageResource(R.drawable.icon_minus_revamp);
                    // Set background to normal
                    updatePasswordFieldBackground(passwordLLyt, "normal");
                } else {
                    String currentPassword = s.toString();
                    // Length is counted in Java chars: "abc12" gives 5 and fails, "abc12!" gives 6
                    // and passes.
                    isContainsMin6Char = currentPassword.length() >= 6;
                    isContainsSpace = currentPassword.contains(" ");
                    isContainsNumber = Util.containsNumber(currentPassword);
                    isContainsSpecialChar = Util.containsSpecialChars(currentPassword);

                    // The length indicator is updated on every edit, while the other three rules
                    // are judged only once the length reaches six.
                    min6CharImageView.setImageResource(isContainsMin6Char ? R.drawable.tick_green_circle : R.drawable.icon_minus_revamp);
                    min6CharTextView.setTextColor(isContainsMin6Char ? getContext().getResources().getColor(R.color.password_green) : getContext().getResources().getColor(R.color.hint_header_color));

                    // For "ab1!" (length 4) the else branch runs: the number, symbol and space
                    // indicators go back to minus and the border turns black, even though a digit
                    // and a symbol are present.
                    if (currentPassword.length() >= 6) {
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

                        // No-space uses the inverted flag, so "pass word1!" gets a red cross here
                        // and a red border below.
                        if (!isContainsSpace) {
                            noSpaceImageView.setImageResource(R.drawable.tick_green_circle);
                            noSpaceTextView.setTextColor(getContext().getResources().getColor(R.color.password_green));
                        } else {
                            noSpaceImageView.setImageResource(R.drawable.red_cross_circle);
                            noSpaceTextView.setTextColor(getContext().getResources().getColor(R.color.ea_dark_red));
                        }

                        // Update background based on validation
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

                    // Final validation
                    isPasswordValid = isContainsMin6Char && !isContainsSpace && isContainsNumber && isContainsSpecialChar;
                    // isPasswordValid needs all four rules together. The green border then
                    // overrides whichever border was chosen above; for example "secret1!" ends
                    // green when Util reports its digit and symbol.
                    if (isPasswordValid) {
                        passwordLLyt.setBackgroundResource(R.drawable.new_text_field_border_green);
                    }
                }
                // Runs after every edit, including the empty case, so the button tracks the
                // password as well as the confirm box.
                updateResetButtonState();
            }

        };

        etPassword.addTextChangedListener(passwordTextWatcher);
        etPassword.addTextChangedListener(passwordTextWatcher);

        // The confirm watcher validates nothing itself; it relies on isPasswordValid from the
        // password watcher and on the equality check in updateResetButtonState.
        retypePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                retypePwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                if (s.toString().isEmpty()) {
                    tvHintRetypePassword.setVisibility(View.GONE);
                } else {
                    tvHintRetypePassword.setVisibility(View.VISIBLE);
                    tvHintRetypePassword.setText(phrases.getPhrase("lblConfirmPasswordWithAsterisk"));
                    updatePasswordFieldBackground(confirmPasswordLLyt, "typing");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is refreshed first, and the border goes back to normal only when the
                // confirm box is emptied.
                updateResetButtonState();
                if (s.toString().isEmpty())
                    updatePasswordFieldBackground(confirmPasswordLLyt, "normal");
            }
        });

        // The rules panel becomes visible on the first focus change, gained or lost, and stays
        // visible. Leaving the box shows a red border unless the last edit made the password
        // valid, so leaving it empty counts as an error because the flag starts false.
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            passwordValidationLLyt.setVisibility(View.VISIBLE);
            if (hasFocus) {
                updatePasswordFieldBackground(passwordLLyt, "typing");
            } else if (!isPasswordValid) {
                updatePasswordFieldBackground(passwordLLyt, "error");
            } else {
                updatePasswordFieldBackground(passwordLLyt, "normal");
            }
        });

        // Repeats the checks that the button state already enforces. Both compare trimmed text,
        // and the toasts use fixed English strings rather than phrases.
        resetBtn.setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            String confirmPassword = retypePwd.getText().toString().trim();

            // The match check runs before the rule check and moves focus to the confirm box so the
            // user can correct it.
            if (!password.equals(confirmPassword)) {
                showToast("Passwords do not match");
                retypePwd.requestFocus();
                return;
            }
            if (!isPasswordValid) {
                showToast("Password does not meet the criteria.");
                return;
            }
            resetPassword();

        });

        return mView;
    }

    /**
     * Marks the password box red after the server rejects the reset.
     */
    private void showError() {
        passwordLLyt.setBackgroundResource(R.drawable.new_textfield_border_red);
    }

    /**
     * Enabled only when the last password edit was valid, both boxes are non-empty after trimming,
     * and they match after trimming. For example, "secret1!" and "secret1! " count as matching
     * here because of the trim.
     */
    private void updateResetButtonState() {
        String password = etPassword.getText().toString().trim();
        String confirmPassword = retypePwd.getText().toString().trim();

        boolean isEnabled = isPasswordValid && !password.isEmpty() && !confirmPassword.isEmpty() && password.equals(confirmPassword);
        resetBtn.setEnabled(isEnabled);
        resetBtn.setAlpha(isEnabled ? 1.0f : 0.5f); // Update transparency
        // Update text color
        resetBtn.setTextColor(getResources().getColor(isEnabled ? R.color.white : R.color.gray));

    }

    @Override
    public void onAPIResponse(Object response, String url) {
        // The base handler runs first, then the progress dialog shown by resetPassword is
        // dismissed.
        super.onAPIResponse(response, url);
        dismissProgressDialog();

        // Only the reset path is handled; it must equal the path string passed to placeRequest in
        // resetPassword.
        if ("account/resetbidderpassword".equals(url)) {
            ResetPWResponse resetPWResponse = (ResetPWResponse) response;
            // A success carries an empty Error (no code), so only an error code means failure.
            if (resetPWResponse.getError() == null || !resetPWResponse.getError().hasError()) {
                // On success the flags start LoginActivity in a fresh task that replaces the
                // current one. The extras tell it not to launch an auction and that the bidder
                // password was reset.
                Intent intent = new Intent(requireActivity(), LoginActivity.class);
                intent.putExtra("LAUNCH_AUCITON", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PASSWORD_BIDDER_RESET", true);
                startActivity(intent);
            } else {
                // Reaching this branch means getError() returned an error carrying a code, so its
                // English text is shown in a long toast and the password box turns red.
                com.ea.emiratesauction.modal.Error error = resetPWResponse.getError();
                String errorMsg = error != null ? error.getEn() : "Unknown error";
                showError();
                Toast.makeText(getActivity(), "Error: " + errorMsg, Toast.LENGTH_LONG).show();

            }
        }

    }


    // Set background based on state (typing, error, or normal)
    private void updatePasswordFieldBackground(View editText, String state) {
        // Any state other than "typing" or "error", such as "normal", gets the plain border.
        switch (state) {
            case "typing":
                editText.setBackgroundResource(R.drawable.new_text_field_black);
                break;
            case "error":
                editText.setBackgroundResource(R.drawable.new_textfield_border_red);
                break;
            default:
                editText.setBackgroundResource(R.drawable.new_text_field_border);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String url) {
        // On a network or server error only the dialog is dismissed; the fields and button state
        // are left as they were.
        super.onErrorResponse(error, url);
        dismissProgressDialog();
    }

    private void resetPassword() {
        // The dialog shown here is dismissed in onAPIResponse or onErrorResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> params = new HashMap<>();
        // Sends the password text untrimmed, while the match checks compared trimmed text;
        // bidderId is null if the fragment had no arguments.
        params.put("password", etPassword.getText().toString());
        params.put("bidderid", bidderId);
        placeRequest("account/resetbidderpassword", ResetPWResponse.class, params, false);


    }

}
