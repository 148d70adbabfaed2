/*
 * Shows a dialog-styled reply form for one message. onCreate sets the locale, inflates the layout,
 * reads the message id from the intent and wires the close and send buttons through
 * initInitialData. Tapping send with non-empty text calls replyMessage, which shows a progress
 * dialog and places an "account/replymessage" request carrying the id and the trimmed text.
 * onAPIResponse or onErrorResponse then dismisses that progress dialog, and a successful reply or
 * a missing connection shows a toast and closes the screen. onIQDialogOk opens the activation
 * screen for dialog request code 102.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity is used to reply the seller from message detail screen.
 */

public class MessageReplyDialog extends BaseACBActivity implements IQDialogListener {

	ImageView closeImg;
	public String auctionAPIMethod;

	Button msgSend;
	EditText msgContent;

	public ArrayList<String> im;
	private PhrasesManager phrases;

	int msgId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Consts.CURRENTLANGUAGE == 0) {
			Util.setLocale(MessageReplyDialog.this, "en");
		} else {
			Util.setLocale(MessageReplyDialog.this, "ar");
		}
		setContentView(R.layout.dialog_message_reply_view);
		phrases = PhrasesManager.getInstance();

		// Queries the input method only to log whether the soft keyboard currently accepts text;
		// the result changes nothing else.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// If keyboard is visible
		if (imm.isAcceptingText()) {
			Log.d("", "Software Keyboard was shown");
		} else {
			Log.d("", "Software Keyboard was not shown");
		}

		// Falls back to -1 when the intent carries no MESSAGE_ID, and replyMessage later sends
		// that value as it is.
		msgId = getIntent().getIntExtra("MESSAGE_ID", -1);
		initInitialData();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up views from
	 * dialog_message_reply_view; the title and send button captions come from PhrasesManager.
	 */
	public void initInitialData() {


		closeImg = (ImageView) findViewById(R.id.imgVClose);
		closeImg.setOnClickListener(this);

		msgSend = (Button) findViewById(R.id.btnSend);
		msgSend.setOnClickListener(this);

		phrases = PhrasesManager.getInstance();
		TextView closeText = (TextView) findViewById(R.id.txtTitle);
		closeText.setText(phrases.getPhrase("btnReply").toUpperCase());
		
		msgSend.setText(phrases.getPhrase("btnSend_caps"));
		msgContent = (EditText) findViewById(R.id.edtMsgContent);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.imgVClose) {
			finish();
		} else if (id == R.id.btnSend) {
			// Only the trimmed message text decides the outcome: an empty or whitespace-only reply
			// shows the errorMessageEmpty toast and sends nothing.
			if (msgSend.getText().toString().trim() != null && !msgContent.getText().toString().trim().equalsIgnoreCase("")) {
				replyMessage(msgId, msgContent.getText().toString().trim());
			} else {
				showToast(phrases.getPhrase("errorMessageEmpty"));
			}
		} else if (id == R.id.bottom_signupbtn) {
			showLogin("SIGNUP_VIEW", Util.getTrackingUri("Message", "", ""));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sizes the window as a dialog on each resume. Height wraps the content, and width is
		// 850dp converted to pixels and rounded to nearest; for example, density 2.0 gives
		// 850*2+0.5 = 1700.5, which the cast turns into 1700 px. The activity behind is dimmed by
		// half.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = (int) (850 * getResources().getDisplayMetrics().density + 0.5f);
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);

	}

	@Override
	public void onAPIResponse(Object result, String requsetUrl) {

		// The progress dialog shown in replyMessage is dismissed first, whichever request
		// answered.
		dismissProgressDialog();

		if (requsetUrl == "account/replymessage") {

			BaseVO response = (BaseVO) result;
			// Success is read as a non-null error object whose inner error is null. Only then does
			// the confirmation toast show and the dialog close; otherwise it stays open with the
			// typed text.
			if (response.getError() != null && response.getError().getError() == null) {
				showToast(phrases.getPhrase("msgMessageSentSuccess"));
				finish();
			}
		}
	}

	private void replyMessage(int msgId, String msgContent) {
		showProgressDialog("");

		HashMap<String, String> map = new HashMap<String, String>();
		// The id is sent as its decimal string, so 42 becomes "42".
		map.put("id", msgId + "");
		map.put("message", msgContent);
		placeRequest("account/replymessage", BaseVO.class, map, true);

	}

	@Override
	public void onErrorResponse(VolleyError error, String errorResponse) {
		dismissProgressDialog();
		// With no connection the toast shows and the dialog closes. Every error, including that
		// one, is still passed on to the base handler.
		if (error instanceof NoConnectionError) {
			showToast(phrases.getPhrase("msgNoInternetConnection"));
			finish();
		}
		super.onErrorResponse(error, errorResponse);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onIQDialogOk(int requestCode, Object object) {
		if (requestCode == 102) {
			Intent intent;
			if (!Util.isTablet(MessageReplyDialog.this)) {
				intent = new Intent(MessageReplyDialog.this, ActivationActivity.class);
			} else {
				intent = new Intent(MessageReplyDialog.this, TabletLoginRegisterActivity.class);
				intent.putExtra("VIEW_OPTION", "ACTIVATION_VIEW");
			}

			// Mobile and email extras are added only when the area code, phone and email in the
			// session are all non-empty; the area code is checked but not passed on.
			if (!SessionManager.getAreaCode(MessageReplyDialog.this).isEmpty() && !SessionManager.getPhone(MessageReplyDialog.this).isEmpty()
					&& !SessionManager.getEmail(MessageReplyDialog.this).isEmpty()) {
				intent.putExtra("mobile", SessionManager.getPhone(MessageReplyDialog.this));
				intent.putExtra("email", SessionManager.getEmail(MessageReplyDialog.this));
			}
			startActivity(intent);
		}

	}

	@Override
	public void onIQDialogCancel(int requestCode, boolean isDialogCancelable) {

	}

	@Override
	public void onIQDialogReset(int requestCode, Object object) {

	}

	@Override
	public void onIQDialogSelection(int requestCode, Object object) {

	}

	@Override
	public void onIQDialogClose(int requestCode, boolean withPositiveButton) {

	}

	public void promptUserActivationDialog() {
	}

}
