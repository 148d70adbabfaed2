/*
 * A form for changing the account email, with three labelled fields and send and cancel buttons,
 * all texts taken from phrases. Send checks that the fields are filled and match, then posts
 * "account/changeemail" with the session token, the new email and the old email. The reply arrives
 * in onAPIResponse, which shows the server's error in the current language, or a success message
 * and clears the fields. Cancel finishes the host activity, and onResume sets the action bar title
 * and logs the screen view.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;

public class ChangeEmailFragment extends BaseFragment {

	private TextView currEmail;
	private EditText currEmailEdit;
	private TextView newEmail;
	private EditText newEmailEdit;
	private TextView confirmEmail;
	private EditText confirmEmailEdit;
	private Button cancelBtn;
	private Button sendBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_updateemailaddress, null);

		currEmail = (TextView) mView.findViewById(R.id.updateemail_curremail_txt);
		currEmail.setText(phrases.getPhrase("lblCurrentemail"));

		currEmailEdit = (EditText) mView
				.findViewById(R.id.updateemail_curremail_et);

		newEmail = (TextView) mView.findViewById(R.id.updateemail_newemail_txt);
		newEmail.setText(phrases.getPhrase("lblnewemail"));

		newEmailEdit = (EditText) mView
				.findViewById(R.id.updateemail_newemail_et);

		confirmEmail = (TextView) mView
				.findViewById(R.id.updateemail_confirmemail_txt);
		confirmEmail.setText(phrases.getPhrase("lblConfirmEmail"));

		confirmEmailEdit = (EditText) mView
				.findViewById(R.id.updateemail_confirmemail_et);

		cancelBtn = (Button) mView.findViewById(R.id.updateemail_cancel_btn);

		sendBtn = (Button) mView.findViewById(R.id.updateemail_send_btn);
		sendBtn.setText(phrases.getPhrase("btnUpdate").toUpperCase());
		// The fragment itself handles both buttons, told apart by view id in onClick.
		sendBtn.setOnClickListener(this);

		cancelBtn.setText(phrases.getPhrase("btnCancel_caps"));
		cancelBtn.setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateemail_send_btn:

			// Only emptiness is checked, so " " passes and the email format is not checked.
			if (currEmailEdit.getText().toString().length() > 0
					&& newEmailEdit.getText().toString().length() > 0
					&& confirmEmailEdit.getText().toString().length() > 0) {

				if (!newEmailEdit.getText().toString()
						.equals(confirmEmailEdit.getText().toString())) {
					showToast(phrases.getPhrase("lblNewEmailConfEmailDontMatch"));
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("authtoken",
							SessionManager.getSessionToken(getActivity()));
					params.put("email", newEmailEdit.getText().toString());
					params.put("oldemail", currEmailEdit.getText().toString());
					// The reply is parsed as BaseVO and then delivered to onAPIResponse.
					placeRequest("account/changeemail", BaseVO.class, params, false);
				}

			} else {

				showToast(phrases.getPhrase("lblPleasefillallthefields"));
			}

			break;

		case R.id.updateemail_cancel_btn:

			getActivity().finish();
			break;
		}
	}

	@Override
	public void onAPIResponse(Object response, String uniqueId) {
		super.onAPIResponse(response, uniqueId);
		// The progress dialog is also dismissed in onErrorResponse, so it closes on every outcome.
		dismissProgressDialog();

		BaseVO baseVo = (BaseVO) response;
		com.ea.emiratesauction.modal.Error error = baseVo.getError();

		// A non-null code means failure; getEn is shown when CURRENTLANGUAGE is 0, otherwise
		// getAr.
		if (error.getCode() != null) {
			if (Consts.CURRENTLANGUAGE == 0) {
				showToast(error.getEn());
			} else {
				showToast(error.getAr());
			}

		} else {
			showToast(phrases.getPhrase("lblEmailChangedsuccessfully"));
			// Clearing the fields makes a second tap fail the empty check instead of resending.
			currEmailEdit.setText("");
			newEmailEdit.setText("");
			confirmEmailEdit.setText("");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, String uniqueId) {
		super.onErrorResponse(error, uniqueId);
		dismissProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseSlidingACBActivity) getActivity())
				.setActionBarTitle(phrases.getPhrase("lblUpdateemailAddress"));
		// The screen name comes from the two-argument getPhrase with 0, unlike the title above.
		sendGAViewScreen(phrases.getPhrase("lblUpdateemailAddress", 0));
	}
}
