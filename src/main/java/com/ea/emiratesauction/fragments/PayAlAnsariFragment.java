/*
 * Runs a deposit screen for paying through an exchange. It sets localized text that differs
 * between phone and tablet layouts and handles four click targets. The branches button opens a
 * phrase-supplied URL in the in-app web view or an external browser. The SMS and email rows call
 * "account/sendbankdetails". The mode field carries the chosen channel from the click to
 * onAPIResponse, which sets that channel's sent-once flag so later taps only show a toast. Upload
 * opens the receipt screen as an activity on phones or as a fragment on tablets. onResume sets the
 * title through the activity type for the device.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.UploadReceiptActivity;
import com.ea.emiratesauction.activity.WebViewActivity;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;

public class PayAlAnsariFragment extends BaseFragment implements View.OnClickListener {

	private ContactUsVO contactsVo;
	private String mode;
	private boolean isEmailSentOnce;
	private boolean isSMSSentOnce;

	private GoogleMap mMap;
	/**
	 * Holds the most recently created upload fragment, replaced on each tablet upload tap.
	 */
	private UploadReceiptFragment frag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_depositpayalansari, null);

		View smsView = mView.findViewById(R.id.paybank_sms_layout);
		View emailView = mView.findViewById(R.id.paybank_email_layout);
		// On phones the "Send through" labels are set and the IBAN text is right-aligned for
		// Arabic. Tablets only get the deposit text and branch button settings.
		if (!Util.isTablet(mView.getContext())) {

			((TextView) mView.findViewById(R.id.paybank_deposit)).setText(phrases.getPhrase("lblDepositViaAlAnsariExchangeInfo"));

			// set deposit delclaration to right side in case of arabic
			if (Consts.CURRENTLANGUAGE == 1) {
				((TextView) mView.findViewById(R.id.paybank_iban_txt))
						.setGravity(Gravity.RIGHT);
			}

			((Button) mView.findViewById(R.id.paybank_branchatm)).setText(phrases.getPhrase("btnExchangeBranchesLocations"));
			((Button) mView.findViewById(R.id.paybank_branchatm))
					.setVisibility(phrases.contains("btnExchangeBranchesLocations") ?
							View.VISIBLE : View.GONE);

			((TextView) smsView.findViewById(R.id.paybank_lbl1))
					.setText(phrases.getPhrase("lblSendthrough"));
			((TextView) emailView.findViewById(R.id.paybank_lbl1))
					.setText(phrases.getPhrase("lblSendthrough"));

		} else {
			((TextView) mView.findViewById(R.id.paybank_deposit)).setText(phrases.getPhrase("lblDepositViaAlAnsariExchangeInfo"));

			((Button) mView.findViewById(R.id.paybank_branchatm)).setText(phrases.getPhrase("btnExchangeBranchesLocations"));
			((Button) mView.findViewById(R.id.paybank_branchatm))
					.setVisibility(phrases.contains("btnExchangeBranchesLocations") ?
							View.VISIBLE : View.GONE);

		}


		((TextView) smsView.findViewById(R.id.paybank_lbl2)).setText(phrases.getPhrase("btnSMS"));
		((TextView) emailView.findViewById(R.id.paybank_lbl2)).setText(phrases.getPhrase("btnEmail"));
		((Button) mView.findViewById(R.id.paybank_upload)).setText(phrases.getPhrase("btnUploadreceipt"));


		emailView.setOnClickListener(this);
		smsView.setOnClickListener(this);
		mView.findViewById(R.id.paybank_branchatm).setOnClickListener(this);
		mView.findViewById(R.id.paybank_upload).setOnClickListener(this);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		// The user data is built for every click, but only the SMS and email cases send it.
		HashMap<String, String> params = new HashMap<String, String>();
		setUserData(params);

		switch (v.getId()) {
			case R.id.paybank_branchatm:
				String bankURL = phrases.getPhrase("urlAlAnsariExhangeBranchesLocations");
				String isOpenOutsb =
						phrases.getPhrase("isAlAnsariBranchesLocationsOpenOutside");
				// Only the phrase "0" (compared ignoring case) opens the URL inside the app. A
				// missing, empty or other value sends it to an external browser through
				// ACTION_VIEW.
				if (isOpenOutsb != null && isOpenOutsb.length() > 0
						&& isOpenOutsb.equalsIgnoreCase(0 + ""))// 0 means inside
				{
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("data", bankURL);
					startActivity(intent);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(bankURL));
					startActivity(browserIntent);
				}


				break;
			case R.id.paybank_sms_layout:
				// The flag is set only when the response arrives, in onAPIResponse, and it lasts
				// as long as this fragment instance.
				if (!isSMSSentOnce) {
					mode = "sms";
					showProgressDialog("");
					// The chosen channel goes both into the request and into the mode field, which
					// onAPIResponse reads to decide which flag and toast apply.
					params.put("mode", mode);
					placeRequest("account/sendbankdetails", BaseVO.class, params,
							false);
				} else
					showToast(phrases.getPhrase("msgSMSAlreadySent"));

				break;
			case R.id.paybank_email_layout:
				if (!isEmailSentOnce) {
					mode = "email";
					showProgressDialog("");
					params.put("mode", mode);
					placeRequest("account/sendbankdetails", BaseVO.class, params,
							false);
				} else
					showToast(phrases.getPhrase("msgEmailAlreadySent"));

				break;
			case R.id.paybank_upload:
				if (!Util.isTablet(getActivity())) {
					Intent uploadIntent = new Intent(getActivity(), UploadReceiptActivity.class);
					// Both the phone and tablet paths forward this fragment's arguments and add
					// DEPOSIT_TYPE 5 and tag "AL_ANSARI". Only the tablet path checks the
					// arguments for null.
					uploadIntent.putExtras(getArguments());
					uploadIntent.putExtra("DEPOSIT_TYPE", 5);
					uploadIntent.putExtra("tag", "AL_ANSARI");
					startActivity(uploadIntent);

				} else {

					frag = new UploadReceiptFragment();
					Bundle uploadArgs = new Bundle();
					if (getArguments() != null)
						uploadArgs.putAll(getArguments());
					uploadArgs.putInt("DEPOSIT_TYPE", 5);
					uploadArgs.putString("tag", "AL_ANSARI");
					frag.setArguments(uploadArgs);
					showNextScreen(frag);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onAPIResponse(Object resultObj, String url) {
		super.onAPIResponse(resultObj, url);
		dismissProgressDialog();
		if (url.equals("account/sendbankdetails")) {
			// Any mode other than "sms" is treated as email, so mode must have been set by the
			// click that started this request.
			if (mode.equals("sms")) {
				isSMSSentOnce = true;
				// Phones host this screen in a BaseSlidingACBActivity and tablets in a
				// BaseActivity, so the toast goes through the matching cast.
				if (!Util.isTablet(getActivity())) {

					((BaseSlidingACBActivity) getActivity())
							.showToast(phrases.getPhrase("lblBankSMSSuccess"));

				} else {
					((BaseActivity) getActivity())
							.showToast(phrases.getPhrase("lblBankSMSSuccess"));
				}
			} else {
				isEmailSentOnce = true;

				if (!Util.isTablet(getActivity())) {
					((BaseSlidingACBActivity) getActivity())
							.showToast(phrases.getPhrase("lblBankEmailSuccess"));
				} else {
					((BaseActivity) getActivity())
							.showToast(phrases.getPhrase("lblBankEmailSuccess"));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The phone and tablet titles use different phrase keys.
		if (!Util.isTablet(getActivity())) {
			((BaseSlidingACBActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("lblAlAnsariExchangeDeposit"));
		} else {
			((BaseTabletDialogActivity) getActivity())
					.setTitleText(phrases.getPhrase("lblAlAnsariExchangePropertyDeposit"));
		}
		// The analytics screen name comes from the lblBankDeposit phrase.
		sendGAViewScreen(this.phrases.getPhrase("lblBankDeposit", 0));

	}

	
}
