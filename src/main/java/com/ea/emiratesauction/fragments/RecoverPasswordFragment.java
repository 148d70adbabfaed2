/*
 * Runs a password-recovery screen where the user enters either an email address or a mobile number
 * and asks the server for a reset code. onCreateView binds the views, requests the country list
 * from "common/countries", and then calls updateLoginTypeStatus, which sets the keyboard type,
 * length limit, mediaType and country selector from isNumberInput. Listeners added in initPicker
 * restyle and check the field as the user types or leaves it. onClick validates the input and
 * posts "account/forgotpasswordnew". onAPIResponse then either shows a timed error banner or opens
 * OTPActivity. The current mode lives in isNumberInput, mediaType and the country selector's
 * visibility, and isEmailEntered and isMobileNumberEntered read it back from that visibility.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.dialogs.CountryPickerDialog;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Countries;
import com.ea.emiratesauction.modal.Country;
import com.ea.emiratesauction.modal.ForgotPasswordNew;
import com.ea.emiratesauction.util.CountryUtils;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose fields cache views found once in onCreateView; the fragment itself is the click
 * listener for the reset, support, close and contact views, and onClick dispatches on the view id.
 */
public class RecoverPasswordFragment extends BaseFragment {
	private TextView enterEmaiUsrnTxt;
	private TextView recoverInfo;
	EditText etEmailAddressOrNumber;
	private Button resetBtn;
	private RelativeLayout incorctLayout;
	private Button contactSupportBtn;
	private LinearLayout contactUsLayout;
	private ImageView closeImg;
	private TextView emailContact;
	private TextView phoneContact;
	LinearLayout loginLLyt;
	TextView tvLoginType;
	TextView tvLoginTypeStatus;
	ImageView iconLoginType;
	LinearLayout countrySelector;
	private TextView selectedCodeText;
	private ImageView selectedFlagImage;
	/**
	 * Sent as "mediaType" in the reset request: "email" in email mode and "whatsapp" in number
	 * mode, both set by updateLoginTypeStatus.
	 */
	private String mediaType;
	/**
	 * True while the field takes a mobile number; flipped by the switch row and seeded from the
	 * "forgotPasswordView" argument.
	 */
	boolean isNumberInput = false;
	TextView tvHintText;
	private CountryPickerDialog countryPickerDialog;
	/**
	 * Filled by Util.filterValidCountries from the "common/countries" response; while it is empty,
	 * tapping the selector requests the list again instead of opening the picker.
	 */
	private List<Country> countryList = new ArrayList<>();
	/**
	 * Set to the "AE" entry when the countries arrive, or to the picker's choice;
	 * getCompleteUserName uses an empty code while it is null.
	 */
	private Country selectedCountry;
	View viewPhoneNumber;
	LinearLayout layoutSwitchLoginType;
	TextView mobileError;
	ImageView backArrowImageView;
	private View infoAlertBottomViewForgoPW;
	/**
	 * Mirrors the field's focus so that clearing the text picks the "typing" style while focused
	 * and "normal" otherwise.
	 */
	boolean isUserFocused = false;
	ImageView iconClearFields;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is kept so later methods such as updateUserNameBackground can look views up again.
		mView = inflater.inflate(R.layout.layout_recover_revamp, null);
		// Language 1 flips the layout to right-to-left; elsewhere language 0 selects the English
		// error text and any other value the Arabic text.
		if (Consts.CURRENTLANGUAGE == 1) {
			mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}

		enterEmaiUsrnTxt = (TextView) mView
				.findViewById(R.id.recover_yourusernameemail_txt);
		etEmailAddressOrNumber = (EditText) mView
				.findViewById(R.id.etEmailAddressOrNumber);
		resetBtn = (Button) mView.findViewById(R.id.recover_reset_btn);
		loginLLyt = (LinearLayout) mView.findViewById(R.id.loginLLyt);
		resetBtn.setOnClickListener(this);
		resetBtn.setText(phrases.getPhrase("btnConfirm"));

		recoverInfo = (TextView) mView.findViewById(R.id.recover_info_txt);
		recoverInfo.setText(phrases.getPhrase("lblPasswordRecoverInfo"));
		TextView headerText = (TextView) mView.findViewById(R.id.headingText);
		headerText.setText(phrases.getPhrase("lblForgotPassword"));
		enterEmaiUsrnTxt.setText(phrases.getPhrase("lblForgotPasswDescEmail"));

		tvLoginType = (TextView) mView.findViewById(R.id.tvLoginType);
		tvLoginTypeStatus = (TextView) mView
				.findViewById(R.id.tvLoginTypeStatus);
		iconLoginType = (ImageView) mView.findViewById(R.id.iconLoginType);
		countrySelector = (LinearLayout) mView
				.findViewById(R.id.countrySelector);
		viewPhoneNumber = mView.findViewById(R.id.viewPhoneNumber);
		tvHintText = (TextView) mView.findViewById(R.id.tvHintText);

		layoutSwitchLoginType = (LinearLayout) mView
				.findViewById(R.id.layoutSwitchLoginType);
		mobileError = (TextView) mView.findViewById(R.id.mobileError);
		backArrowImageView = mView.findViewById(R.id.backArrowImageView);
		infoAlertBottomViewForgoPW = mView.findViewById(R.id.infoAlertBottomViewForgoPW);
		iconClearFields = (ImageView)mView.findViewById(R.id.iconClearFields);

		incorctLayout = (RelativeLayout) mView
				.findViewById(R.id.recover_incrct_layout);
		selectedCodeText = mView.findViewById(R.id.selectedCodeText);
		selectedFlagImage = mView.findViewById(R.id.selectedFlagImage);

		contactSupportBtn = (Button) mView
				.findViewById(R.id.recover_contactsupport_btn);
		Button button = (Button) mView
				.findViewById(R.id.recover_contactsupport_btn);
		button.setOnClickListener(this);
		contactSupportBtn.setText(phrases.getPhrase("btnContactSupport"));

		contactUsLayout = (LinearLayout) mView
				.findViewById(R.id.recover_contactus_layout);
		closeImg = (ImageView) mView.findViewById(R.id.recover_close_img);
		closeImg.setOnClickListener(this);

		// Email defaults; updateLoginTypeStatus at the end of onCreateView sets the final mode and
		// overwrites these.
		mediaType = "email";
		tvLoginType.setText(phrases.getPhrase("lblEmail"));
		tvLoginTypeStatus
				.setText(phrases.getPhrase("lblUseMobileNumber"));

		emailContact = (TextView) mView.findViewById(R.id.contact_email);
		emailContact.setText(phrases.getPhrase("lblsupportemail"));
		emailContact.setOnClickListener(this);
		phoneContact = (TextView) mView.findViewById(R.id.contact_phone);
		phoneContact.setText(phrases.getPhrase("lblIntlNumber", 0));
		phoneContact.setOnClickListener(this);

		setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
				phrases.getPhrase("lblEmailAddressWithAsterisk"), phrases.getPhrase("lblEmailAddressWithAsterisk"), false);

		// updateLoginTypeStatus runs before the text is cleared, so the TextWatcher fired by
		// setText("") already sees the new mode and applies the matching length filter and hint.
		layoutSwitchLoginType.setOnClickListener(v -> {
			isNumberInput = !isNumberInput;
			mobileError.setVisibility(View.GONE);
			iconClearFields.setVisibility(View.GONE);
			updateLoginTypeStatus();
			etEmailAddressOrNumber.setText("");
			updateUserNameBackground("typing");
		});

		// Clear icon empties the field and drops any error, returning the border to its resting
		// style.
		iconClearFields.setOnClickListener(v -> {
			etEmailAddressOrNumber.setText("");
			mobileError.setVisibility(View.GONE);
			updateUserNameBackground("normal");
		});

		backArrowImageView.setOnClickListener(v -> getActivity().finish());

		// Requested up front so the UAE default code and flag are in place before the picker is
		// first opened.
		placeRequest("common/countries", Countries.class, null, false);

		// The picker callback stores the country and updates the code and flag; in number mode it
		// revalidates the current digits, because the 971 code has stricter rules.
		mView.findViewById(R.id.countrySelector).setOnClickListener(v -> {
			if (countryList == null || countryList.isEmpty()) {
				placeRequest("common/countries", Countries.class, null, false);
				return;
			}

			// Repeated taps do not stack a second dialog.
			if (countryPickerDialog != null && countryPickerDialog.isShowing()) return;

			countryPickerDialog = new CountryPickerDialog(getActivity(), countryList, country -> {
				selectedCountry = country;
				selectedCodeText.setText(country.getStdCode());
				selectedFlagImage.setImageResource(
						CountryUtils.getFlagResId(getActivity(), country.getCountryCode()));
				mobileError.setVisibility(View.GONE);
				if (isNumberInput) {
					validatePhoneNumberAndShowError(etEmailAddressOrNumber.getText().toString());
				}
			});
			countryPickerDialog.setSelectedCountry(selectedCountry.getCountryCode());
			countryPickerDialog.show();
		});

		// Attaches the focus and text listeners once every view they touch has been bound.
		initPicker();

		// A "forgotPasswordView" argument of true opens in number mode, and an absent argument
		// opens in email mode; both branches call updateLoginTypeStatus so the views match the
		// mode.
		if (getArguments() != null && getArguments().containsKey("forgotPasswordView")) {
			isNumberInput = getArguments().getBoolean("forgotPasswordView");
			updateLoginTypeStatus();
		} else {
			isNumberInput = false;
			updateLoginTypeStatus();
		}
		return mView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recover_reset_btn:

			// Removes all whitespace, e.g. "50 123 4567" becomes "501234567".
			String input = etEmailAddressOrNumber.getText().toString().trim().replaceAll("\\s+", "");

			// The check follows the characters typed: only digits means phone rules, and anything
			// else, including an empty string, means the email rules.
			boolean isNumeric = input.matches("^[0-9]+$");
			boolean isValid = true;

			if (isNumeric) {
				// Phone number validation
				isValid = validatePhoneNumberAndShowError(input);
			} else {
				// Email validation
				isValid = validateEmailAndShowError(input);
			}

			// If validation fails, stop further execution
			if (!isValid) {
				return;
			}

			if (etEmailAddressOrNumber.getText().toString().length() > 0) {
				showProgressDialog(phrases.getPhrase("lblLoading"));
				HashMap<String, String> requestMap = new HashMap<String, String>();
				// "code" is always the displayed dialling code, even in email mode; only one of
				// "mobile" or "email" is added.
				requestMap.put("mediaType", mediaType);
				requestMap.put("code", selectedCodeText.getText().toString());
				// The mobile/email toggle picks the key, so "mobile" or "email" always agrees
				// with "mediaType".
				if (isNumberInput) {
					// Sends the number with its dialling code, built by getCompleteUserName.
					requestMap.put("mobile", getCompleteUserName());
				} else {
					requestMap.put("email", etEmailAddressOrNumber.getText().toString());
				}
				placeRequest("account/forgotpasswordnew",
						ForgotPasswordNew.class, requestMap, false);
				ViewGroup incrctLayout = mView
						.findViewById(R.id.recover_incrct_layout);
				incrctLayout.setVisibility(View.GONE);

			} else {
				ViewGroup incrctLayout = mView
						.findViewById(R.id.recover_incrct_layout);
				incrctLayout.setVisibility(View.GONE);
				TextView usrnmt = (TextView) mView
						.findViewById(R.id.recover_incrct_msg);
				usrnmt.setText(phrases.getPhrase("msgPleaseEnterUsernameOrEmail"));
			}
			break;
		// Toggles the contact panel, swapping the support button for the close icon and back.
		case R.id.recover_contactsupport_btn:
			if (contactUsLayout.getVisibility() == View.VISIBLE) {
				contactUsLayout.setVisibility(View.GONE);
				closeImg.setVisibility(View.GONE);
				contactSupportBtn.setVisibility(View.VISIBLE);
			} else {
				contactUsLayout.setVisibility(View.VISIBLE);
				closeImg.setVisibility(View.VISIBLE);
				contactSupportBtn.setVisibility(View.GONE);
			}

			break;
		// Close icon hides the panel and brings the support button back.
		case R.id.recover_close_img:
			contactUsLayout.setVisibility(View.GONE);
			closeImg.setVisibility(View.GONE);
			contactSupportBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.contact_email:
			// The "message/rfc822" type limits the chooser to mail apps; the recipient is the same
			// phrase shown in emailContact.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setData(Uri.parse("mailto:"));
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { phrases.getPhrase("lblsupportemail") });
			startActivity(Intent.createChooser(i, "Send Email"));

			break;
		case R.id.contact_phone:
			// startActivity throws when no app can dial; the catch turns that into a toast instead
			// of a crash.
			try {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phrases.getPhrase("lblIntlNumber", 0)));
				startActivity(callIntent);

			} catch (Exception e) {
				e.printStackTrace();
				showToast(phrases.getPhrase("lblDeviceDoesntSupportThisFeature"));
			}
			break;
		default:
			break;
		}
	}

	private void initPicker() {
		// On losing focus, the leading zero is trimmed first, then the email is checked; an empty
		// field then overrides any message with "errorRequired" and the error style.
		etEmailAddressOrNumber.setOnFocusChangeListener((v, hasFocus) -> {
			isUserFocused = hasFocus;
			if (hasFocus) {
				mobileError.setVisibility(View.GONE);
				updateUserNameBackground("typing");
			} else {
				iconClearFields.setVisibility(View.GONE);

				updatePhoneNumberIfNeeded();
				setUserNameValidity();

				if(etEmailAddressOrNumber.getText().toString().trim().isEmpty()){
					mobileError.setText(phrases.getPhrase("errorRequired"));
					mobileError.setVisibility(View.VISIBLE);
					updateUserNameBackground("error");
				}else{
					updateUserNameBackground("normal");
				}
			}
		});

		etEmailAddressOrNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The floating hint and clear icon show only while there is text.
				if (s.toString().isEmpty()) {
					tvHintText.setVisibility(View.GONE);
					iconClearFields.setVisibility(View.GONE);
					if (isUserFocused) {
						updateUserNameBackground("typing");
					} else {
						updateUserNameBackground("normal");
					}

				} else {
					tvHintText.setVisibility(View.VISIBLE);
					iconClearFields.setVisibility(View.VISIBLE);
					updateUserNameBackground("typing");
					viewPhoneNumber.setBackgroundColor(Color.BLACK);
				}

			}

			// Runs after every edit: it hides the incorrect-input layout, refreshes the button
			// state and reapplies the mode's visibility, length limit (13 for numbers, 50 for
			// email) and hint.
			@Override
			public void afterTextChanged(Editable s) {
				if (incorctLayout.getVisibility() == View.VISIBLE) {
					incorctLayout.setVisibility(View.GONE);
				}
				enableLoginButtonIfNeeded();

				String username = etEmailAddressOrNumber.getText().toString();

				if (isNumberInput) {
					countrySelector.setVisibility(View.VISIBLE);
					viewPhoneNumber.setVisibility(View.VISIBLE);
					etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
					setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
							phrases.getPhrase("lblMobileNumberWithAsterisk"), phrases.getPhrase("lblMobileNumberWithAsterisk"), false);

				} else {
					countrySelector.setVisibility(View.GONE);
					viewPhoneNumber.setVisibility(View.GONE);
					etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
					setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
							phrases.getPhrase("lblEmailAddressWithAsterisk"), phrases.getPhrase("lblEmailAddressWithAsterisk"), false);
				}
			}
		});
	}

	/**
	 * Maps a state to the field's border drawable and the underline colour; any state other than
	 * "typing" or "error", such as "normal", takes the default pair.
	 */
	private void updateUserNameBackground(String state) {
		int background;
		int color;

		switch (state) {
			case "typing":
				background = R.drawable.new_text_field_black;
				color = Color.BLACK;
				break;
			case "error":
				background = R.drawable.new_textfield_border_red;
				color = ContextCompat.getColor(getContext(), R.color.red_color_hint);
				break;
			default:
				background = R.drawable.new_text_field_border;
				color = ContextCompat.getColor(getContext(), R.color.divider_color);
				break;
		}

		mView.findViewById(R.id.loginLLyt).setBackgroundResource(background);
		viewPhoneNumber.setBackgroundColor(color);
	}

	/**
	 * Uses the platform Patterns email matcher, while the validation paths call Util.isValidEmail.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void enableLoginButtonIfNeeded() {
		String inputTextEmail = etEmailAddressOrNumber.getText().toString().trim().replaceAll("\\s+", "");
		boolean isEnabled = inputTextEmail.length() >= 7;
		resetBtn.setEnabled(isEnabled);
		resetBtn.setTextColor(Color.parseColor(isEnabled ? "#ffffffff" : "#B0B0B0"));
	}

	/**
	 * Checks only while the country selector is gone (email mode); otherwise it returns true
	 * without checking.
	 */
	private boolean validateEmailAndShowError(String input) {
		if (isEmailEntered()) {
			if (!Util.isValidEmail(input)) {
				mobileError.setText(phrases.getPhrase("lblInvalidemail"));
				mobileError.setVisibility(View.VISIBLE);
				updateUserNameBackground("error");
				return false; // Validation failed
			} else {
				mobileError.setVisibility(View.GONE);
				updateUserNameBackground("normal");
			}
		}
		return true; // Validation passed
	}
	/**
	 * Resets the error state first, so a passing call leaves the field in the normal style. An
	 * empty number always fails but shows a message only under a 971 code. "971501234567" becomes
	 * "501234567": nine digits starting with 5 pass under 971, while "401234567" fails the start
	 * rule. Any other code needs at least 7 digits.
	 */
	private boolean validatePhoneNumberAndShowError(String phoneNumber) {
		String selectedCode = selectedCodeText.getText().toString();

		mobileError.setVisibility(View.GONE);
		mobileError.setText(null);
		tvHintText.setTextColor(getResources().getColor(R.color.hint_header_color));
		updateUserNameBackground("normal");

		if (phoneNumber.isEmpty()) {
			if (selectedCode.contains("971")) {
				showPhoneError("errorUAENumberValidation");
			}
			return false;
		}

		// Remove '971' prefix if present
		if (phoneNumber.startsWith("971")) {
			phoneNumber = phoneNumber.substring(3);
		}

		if (selectedCode.contains("971")) {
			if (phoneNumber.length() != 9) {
				showPhoneError("errorUAENumberValidation");
				return false;
			}
			if (!phoneNumber.matches("^5[0-9]{8}$")) {
				showPhoneError("errorUAENumberStartValidation");
				return false;
			}
		} else {
			if (phoneNumber.length() < 7) {
				showPhoneError("invalimobilenumberlength");
				return false;
			}
		}

		return true; // Everything is valid
	}

	/**
	 * Run on blur; it only raises the invalid-email error and never clears it.
	 */
	public void setUserNameValidity() {
		final String inputCellNumOrEmail = etEmailAddressOrNumber.getText().toString();
		if (isEmailEntered() && !Util.isValidEmail(inputCellNumOrEmail)) {
			mobileError.setText(phrases.getPhrase("lblInvalidemail"));
			mobileError.setVisibility(View.VISIBLE);
			updateUserNameBackground("error");
		}
	}

	/**
	 * Shared by the phone checks to show a phrase by key in the error style.
	 */
	private void showPhoneError(String key) {
		mobileError.setVisibility(View.VISIBLE);
		mobileError.setText(phrases.getPhrase(key));
		updateUserNameBackground("error");
	}

	/**
	 * In number mode, removes one leading zero when the field loses focus, e.g. "0501234567"
	 * becomes "501234567"; a lone "0" is kept.
	 */
	private void updatePhoneNumberIfNeeded() {
		if (etEmailAddressOrNumber.length() > 0 && isNumberInput) {
			String phoneNumber = etEmailAddressOrNumber.getText().toString();
			if (phoneNumber.startsWith("0") && phoneNumber.length() > 1) {
				etEmailAddressOrNumber.setText(phoneNumber.substring(1));
			}
		}
	}

	/**
	 * Mode is read from the selector's visibility, which updateLoginTypeStatus and
	 * afterTextChanged keep in step with isNumberInput.
	 */
	private boolean isMobileNumberEntered() {
		return countrySelector.getVisibility() == View.VISIBLE;
	}
	private boolean isEmailEntered() {
		return countrySelector.getVisibility() == View.GONE;
	}


	@Override
	public void onAPIResponse(Object response, String apiName) {
		// Reset responses skip the base handler, while other APIs reach it first; the progress
		// dialog is dismissed for every response.
		if (!apiName.equals("account/forgotpasswordnew"))
			super.onAPIResponse(response, apiName);
		dismissProgressDialog();

		if (apiName.equals("account/forgotpasswordnew")) {

			ForgotPasswordNew view = (ForgotPasswordNew) response;

			// A non-null error code means the server refused the request; its message, chosen by
			// language, is shown in the bottom banner.
			if(view.getError().getCode() != null){

				int currentLang = Consts.CURRENTLANGUAGE;
				com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();

				String errorMessage = currentLang == 0 ? error.getEn() : error.getAr();

				// Pass the error message to show
				showPasswordError(phrases.getPhrase("lblError"), errorMessage);

			}else {

				// On success, the ids are passed as strings, and "mobile" carries
				// getCompleteUserName, which is the email in email mode. The reset extras are
				// added only when the fragment was given "IS_RESET_PASSWORD".
				String otpId = String.valueOf(view.getOtpId());
				String bidder_id = String.valueOf(view.getBidderId());
				Intent intent = new Intent(getActivity(), OTPActivity.class);
				intent.putExtra("OTPId", otpId);
				intent.putExtra("mobile", getCompleteUserName());
				intent.putExtra("ALLOW_SKIP_ACTIVATION", "");
				if(getArguments() != null && getArguments().containsKey("IS_RESET_PASSWORD")){
					intent.putExtra("IS_RESET_PASSWORD", true);
					intent.putExtra("IS_EMAIL_ENTERED",isEmailEntered());
					intent.putExtra("bidder_id",bidder_id);
				}
				intent.putExtra("authtoken", "");
				startActivityForResult(intent, BaseSlidingACBActivity.OTP_REQUEST);

			}

		} else if (apiName.equals("common/countries")) {
			List<Country> allCountries = ((Countries) response).getCountries();

			// After filtering, the first "AE" entry becomes the default; if none is found, the
			// selection and label stay as they were.
			countryList= Util.filterValidCountries(allCountries);

			// Find UAE from countryList
			for (Country country : countryList) {
				if ("AE".equalsIgnoreCase(country.getCountryCode())) {
					selectedCountry = country;
					selectedCodeText.setText(country.getStdCode());
					selectedFlagImage.setImageResource(
							CountryUtils.getFlagResId(getActivity(), country.getCountryCode())
					);
					break;
				}
			}

		} else {
			// Any other API reply is shown as a localized toast.
			int currentLang = Consts.CURRENTLANGUAGE;
			com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();

			String errorMessage = currentLang == 0 ? error.getEn() : error.getAr();

			// Pass the error message to show
			showToast(errorMessage);
		}

	}

	/**
	 * Fills the banner's title and description and wires its close icon; the banner hides itself
	 * 3000 ms after being shown, whether or not it was closed first.
	 */
	public void showPasswordError(String heading, String description) {
		TextView bidderSuccessTitle = this.infoAlertBottomViewForgoPW.findViewById(R.id.loginFailedText);
		TextView bidderSuccessDescription = this.infoAlertBottomViewForgoPW.findViewById(R.id.descriptionTextView);
		ImageView infoCloseIcon = this.infoAlertBottomViewForgoPW.findViewById(R.id.closeAlert);

		if (Consts.CURRENTLANGUAGE==0){

			setBold(bidderSuccessTitle);
		}
		infoCloseIcon.setOnClickListener((View view) -> {
			infoAlertBottomViewForgoPW.setVisibility(View.GONE);
		});

		setBold(bidderSuccessTitle);

		if (Consts.CURRENTLANGUAGE == 1) {
			infoAlertBottomViewForgoPW.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}

		bidderSuccessTitle.setText(heading);
		bidderSuccessDescription.setText(description);

		infoAlertBottomViewForgoPW.setVisibility(View.VISIBLE);

		new Handler().postDelayed(() -> {
			infoAlertBottomViewForgoPW.setVisibility(View.GONE);
		}, 3000);
	}



	/**
	 * In number mode, joins the code and the digits, dropping a repeated 971, spaces and hyphens.
	 * For example, code "971" and "971501234567" give "971501234567", which becomes
	 * "+971501234567". Results that already start with "+" or "00" are left unprefixed. In email
	 * mode, returns the raw text.
	 */
	private String getCompleteUserName() {
		if (isMobileNumberEntered()) {
			String selectedCode = selectedCountry != null ? selectedCountry.getStdCode() : "";
			String number = etEmailAddressOrNumber.getText().toString();
			// A UAE number typed with its "971" prefix is sent with the code only once.
			if (selectedCode.contains("971") && number.startsWith("971")) {
				number = number.substring(3);
			}
			String usernameOrEmail = selectedCode + number;
			usernameOrEmail = usernameOrEmail.replaceAll(" ", "").replaceAll("-", "");
			// Prefix "+" unless the number already starts with "+" or "00"
			if (!usernameOrEmail.startsWith("+") && !usernameOrEmail.startsWith("00")) {
				usernameOrEmail = "+" + usernameOrEmail;
			}
			return usernameOrEmail;
		} else {
			return etEmailAddressOrNumber.getText().toString();
		}
	}

	/**
	 * For dialog 103, a tablet goes back; otherwise the login view is opened and this activity
	 * finishes.
	 */
	@Override
	public void onIQDialogOk(int dialogId, Object data) {
		super.onIQDialogOk(dialogId, data);
		if (dialogId == 103) {
			if (Util.isTablet(getActivity())) {
				getActivity().onBackPressed();
			} else {
				((BaseSlidingACBActivity) getActivity())
						.showLogin("LOGIN_VIEW", Util.getTrackingUri(
								"Home", "", ""));
				getActivity().finish();
			}
		}
	}

	/**
	 * A network failure gets the base handling, closes the progress dialog and shows a generic
	 * server-error toast.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String apiName) {
		super.onErrorResponse(error, apiName);
		dismissProgressDialog();
		showToast(phrases.getPhrase("errServerError"));
	}

	/**
	 * The single place that switches modes: label, mediaType, description, an icon for the other
	 * mode, selector and underline visibility, keyboard type, length limit and hint.
	 * isEmailEntered depends on the selector visibility set here.
	 */
	private void updateLoginTypeStatus() {
		if (isNumberInput) {
			tvLoginType.setText(phrases.getPhrase("lblMobile"));
			mediaType="whatsapp";
			enterEmaiUsrnTxt.setText(phrases.getPhrase("lblForgotPasswordDesc"));
			tvLoginTypeStatus.setText(
					phrases.getPhrase("lblUseEmailAddress"));
			iconLoginType.setImageResource(R.drawable.envelope_simple_icon);
			countrySelector.setVisibility(View.VISIBLE);
			viewPhoneNumber.setVisibility(View.VISIBLE);
			etEmailAddressOrNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
			setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
					phrases.getPhrase("lblMobileNumberWithAsterisk"), phrases.getPhrase("lblMobileNumberWithAsterisk"), false);
		} else {
			tvLoginType.setText(phrases.getPhrase("lblEmail"));
			tvLoginTypeStatus
					.setText(phrases.getPhrase("lblUseMobileNumber"));
			enterEmaiUsrnTxt.setText(phrases.getPhrase("lblForgotPasswDescEmail"));
			iconLoginType.setImageResource(R.drawable.device_mobile_icon);
			mediaType="email";
			etEmailAddressOrNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			countrySelector.setVisibility(View.GONE);
			viewPhoneNumber.setVisibility(View.GONE);
			etEmailAddressOrNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			setFloatingHintEditTextLogin1(etEmailAddressOrNumber, tvHintText,
					phrases.getPhrase("lblEmailAddressWithAsterisk"), phrases.getPhrase("lblEmailAddressWithAsterisk"), false);
		}
	}

	/**
	 * Sets the title on either kind of host activity and sends the screen view using the phrase's
	 * variant 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof LoginActivity) {
			((LoginActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("lblRecoverUsernamePassword"));
		} else if (getActivity() instanceof BaseSlidingACBActivity) {
			((BaseSlidingACBActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("lblRecoverUsernamePassword"));
		}
		sendGAViewScreen(phrases.getPhrase("lblRecoverUsernamePassword", 0));
	}
}
