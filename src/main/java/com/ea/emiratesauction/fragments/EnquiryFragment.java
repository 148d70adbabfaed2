/*
 * Runs one enquiry form (name, phone, email, message) for three cases: a general contact-us
 * message, an enquiry about a lot, or an export enquiry about an invoice. Four validity flags are
 * shared by the focus listeners, the text watchers and Send. Each field is checked when the next
 * field gains focus, and Send checks them all again before combining the flags. A valid form is
 * posted as a string map to one of two endpoints, and the response callbacks close the progress
 * dialog and either show the error or finish the activity. onResume must run before Send, because
 * it fills lotNo, which picks the endpoint.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

/**
 * Arguments read from the fragment's Bundle: "AUCTION_NODE", "LOT_NUMBER", and for the export case
 * "invoiceId", "Country" and "lotsString".
 */
public class EnquiryFragment extends BaseFragment {
	Button sendBtn, cancelBtn;
	EditText nameEt, msgEt, phoneNumber,emailAdr;
	/**
	 * Used only to build the lot-enquiry URL when Send is pressed.
	 */
	private AuctionNode auctionNode;
	private int lotNo;
	/**
	 * Each flag is true when its field last passed a check; Send posts only when all four are
	 * true.
	 */
	protected boolean isEmailValid;
	protected boolean isNumberValid;
	protected boolean isNameValid;
	protected boolean isMsgEntered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in mView, and every listener below looks up its error views
		// through it.
		mView = inflater.inflate(R.layout.inquiry_layout, null);
		// A logged-in user gets name, phone and email filled from the session by
		// setDataOnLoggedin, so those flags start true. Otherwise they stay false until a focus
		// check or Send's check passes.
		if(SessionManager.isUserSessionValid(getActivity())){
			isEmailValid = true;
			isNameValid = true;
			isNumberValid = true;
		}
		sendBtn = (Button) mView.findViewById(R.id.inquiry_send_btn);
		cancelBtn = (Button) mView.findViewById(R.id.inquiry_cancel_btn);
		sendBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// Nothing here handles a missing argument; this can be null, which matters only when Send
		// builds a lot-enquiry request.
		auctionNode = (AuctionNode) getArguments().getSerializable(
				"AUCTION_NODE");

		nameEt = (EditText) mView.findViewById(R.id.inquiry_name_et);
		phoneNumber = (EditText) mView.findViewById(R.id.inquiry_phone_et);
		// The phone field's focus listener checks the name, so the name is validated when the user
		// moves into the phone field. Example: "Ali B" trims to 5 characters, which is more than
		// 4, so it goes on to isValidWord; "Ali" gets the minimum-length message; all spaces trims
		// to 0 and gets the only-space message.
		phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(nameEt.getText().toString().trim().length() > 4){
						if(isValidWord(nameEt.getText().toString())){
							isNameValid = true;
							((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.GONE);
							nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
						}else{
							isNameValid = false;
							((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.VISIBLE);
							((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("msgFullNameValidation"));
							nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						}
					}else{
						isNameValid = false;
						((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.VISIBLE);
						if(nameEt.getText().toString().trim().length() == 0){
							((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("errOnlySpaceNotAllowed"));
							nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						}else{
							((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("msgFullNameMinumum"));
							nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						}
					}
				}
			}
		});
		emailAdr = (EditText) mView.findViewById(R.id.inquiry_email_et);
		// The email field's focus listener checks the phone number by length only, without
		// trimming and without looking at which characters were typed. Example: "1234567" (7
		// characters) shows lblMobileInfo, while any 8 characters pass.
		emailAdr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(phoneNumber.getText().toString().length() == 0){
						isNumberValid = false;
						((RelativeLayout)mView.findViewById(R.id.incrctphone_layout)).setVisibility(View.VISIBLE);
						phoneNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						((TextView)mView.findViewById(R.id.incrctphone_msg)).setText(phrases.getPhrase("lblEnterYourMobileNumber"));
					}else if(phoneNumber.getText().toString().length() < 8){
						isNumberValid = false;
						((RelativeLayout)mView.findViewById(R.id.incrctphone_layout)).setVisibility(View.VISIBLE);
						phoneNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
						((TextView)mView.findViewById(R.id.incrctphone_msg)).setText(phrases.getPhrase("lblMobileInfo"));
					}else{
						isNumberValid = true;
						((RelativeLayout)mView.findViewById(R.id.incrctphone_layout)).setVisibility(View.GONE);
						phoneNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
					}
				}
			}
		});
		// This only repaints the email border while typing. isEmailValid changes in the message
		// field's focus listener and on Send.
		emailAdr.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Is_Valid_Email(emailAdr);
			}
		});
		msgEt = (EditText) mView.findViewById(R.id.inquiry_msg_et);
		
		// Export enquiry: the message is prefilled from a phrase template whose COUNTRY# and
		// INVOICE# markers are replaced, followed by the invoice's lot list.
		if (getArguments().containsKey("invoiceId")) {
			String country = getArguments().getString("Country");
			String invoiceId = getArguments().getString("invoiceId");
			String msg = phrases.getPhrase("lblExportInquiryMsg");
			msg = msg.replace("COUNTRY#", "" + country);
			msg = msg.replace("INVOICE#", phrases.getPhrase("lblInvoiceNumberTitle") + " : " + invoiceId);
			String lots = getArguments().getString("lotsString");
			msg = msg + "\n\n" + phrases.getPhrase("lblInvoiceLots") + ": "+ lots;
			// This setText runs before the message watcher is added at 165, so the watcher does
			// not fire and the flag has to be set by hand on the next line.
			msgEt.setText("\n" + msg);
			isMsgEntered = true;
		}
		
		// The message field's focus listener checks the email. An empty email is skipped here and
		// keeps its earlier flag, which is false for a guest and true for a logged-in user.
		msgEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(emailAdr.getText().toString().length() > 0){
						if(isEmailValid(emailAdr.getText().toString())) {
							((RelativeLayout)mView.findViewById(R.id.incrctemail_layout)).setVisibility(View.GONE);
							emailAdr.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
							isEmailValid = true;
						}else{
							((RelativeLayout)mView.findViewById(R.id.incrctemail_layout)).setVisibility(View.VISIBLE);
							((TextView)mView.findViewById(R.id.incrctemail_msg)).setText(phrases.getPhrase("invalid.email"));
							emailAdr.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
							isEmailValid = false;
						}
					}
				}
			}
		});
		msgEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A message of only whitespace counts as not entered. Example: "   " trims to
				// length 0, so the error shows and isMsgEntered becomes false.
				if(s.toString().trim().length() == 0){
					((TextView)mView.findViewById(R.id.incrctmsg_msg)).setText(phrases.getPhrase("errOnlySpaceNotAllowed"));
					msgEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
					((RelativeLayout)mView.findViewById(R.id.incrctmsg_layout)).setVisibility(View.VISIBLE);
					isMsgEntered = false;
				}else{
					((RelativeLayout)mView.findViewById(R.id.incrctmsg_layout)).setVisibility(View.GONE);
					isMsgEntered = true;
				}
			}
		});
		((TextView) mView.findViewById(R.id.inquiry_name_txt))
				.setText(phrases.getPhrase("lblName_caps"));

		((TextView) mView.findViewById(R.id.inquiry_email_txt))
				.setText(phrases.getPhrase("lblEmailAddress_caps"));

		((TextView) mView.findViewById(R.id.inquiry_phone_txt))
				.setText(phrases.getPhrase("lblPhoneNumber_caps"));

		((TextView) mView.findViewById(R.id.inquiry_msg_txt))
				.setText(phrases.getPhrase("lblMessage_caps"));

		sendBtn.setText(phrases.getPhrase("btnSend_caps"));
		cancelBtn.setText(phrases.getPhrase("btnCancel_caps"));
		// Runs after the email watcher is attached, so the session email put in by setText
		// repaints the email border at once.
		setDataOnLoggedin();
		// When the language setting is 1, text in all four inputs is aligned to the right.
		if(Consts.CURRENTLANGUAGE == 1){
			nameEt.setGravity(Gravity.RIGHT);
			phoneNumber.setGravity(Gravity.RIGHT);
			emailAdr.setGravity(Gravity.RIGHT);
			msgEt.setGravity(Gravity.RIGHT);
		}
		return mView;
	}

	/**
	 * Fills only the field text. The matching flags were already set in onCreateView, because
	 * setText does not touch them.
	 */
	private void setDataOnLoggedin() {
		if(SessionManager.isUserSessionValid(getActivity())){
			nameEt.setText(SessionManager.getSessionUserName(getActivity()));
			phoneNumber.setText(SessionManager.getPhone(getActivity()));
			emailAdr.setText(SessionManager.getEmail(getActivity()));
		}
		
	}

	/**
	 * Repaints emailAdr's border by whether the text fully matches the email pattern; empty text
	 * does not match, so it turns red. The flag is never changed here.
	 */
	public void Is_Valid_Email(EditText edt) {

	    if (edt.getText().toString() == null) {
	    	emailAdr.setBackgroundResource(R.drawable.red_square_border);
	    } else if(!isEmailValid(edt.getText().toString())) {
	    	emailAdr.setBackgroundResource(R.drawable.red_square_border);
	    }else{
	    	emailAdr.setBackgroundResource(R.drawable.lightgrey_square_border);
	    }
	}
	/**
	 * Uses Android's built-in email pattern and requires the whole text to match, not just part of
	 * it.
	 */
	boolean isEmailValid(CharSequence email) {
	    return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	@Override
	public void onResume() {
		super.onResume();
		// lotNo is read here and used by onClick. -1, also when LOT_NUMBER is missing (the export
		// enquiry), selects the contact-us title and endpoint.
		lotNo = getArguments().getInt("LOT_NUMBER", -1);
		if (lotNo == -1) {
			((EnquiryActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("lblContactus"));
			sendGAViewScreen(phrases.getPhrase("lblContactus",
					0));
		} else {
			((EnquiryActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("btnSendEnquiry"));
			sendGAViewScreen(phrases.getPhrase("btnSendEnquiry",
					0));
		}
	}
	/**
	 * Only ASCII letters, whitespace and apostrophes match, and the whole string must match.
	 * Example: "O'Neil Smith" passes, while "Jean-Luc" and any name with a digit or a non-Latin
	 * letter fail.
	 */
	public boolean isValidWord(String name){
	    return name.matches("[a-zA-Z\\s']+");
	}
	@Override
	public void onPause() {
		super.onPause();
		Util.showKeyboard(getActivity(), msgEt, false);
	}

	/**
	 * Send validates and posts; Cancel finishes the activity without posting.
	 */
	@Override
	public void onClick(View v) {
		Log.i("onClick", "");
		switch (v.getId()) {
		case R.id.inquiry_send_btn:
			nameEt.getPaddingLeft();
			// These checks repaint borders and messages and refresh the name, phone and email
			// flags that isGood reads below. The message flag comes from its watcher.
			if(nameEt.getText().toString().length() == 0){
				isNameValid = false;
				nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.VISIBLE);
				((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("errorRequired"));
			}else if(nameEt.getText().toString().trim().length() <= 4){
				isNameValid = false;
				nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.VISIBLE);
				((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("msgFullNameMinumum"));
			}else if(isValidWord(nameEt.getText().toString())){
				isNameValid = true;
				nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.GONE);
			}else{
				nameEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctname_layout)).setVisibility(View.VISIBLE);
				((TextView)mView.findViewById(R.id.incrctname_msg)).setText(phrases.getPhrase("invalid.name"));
				isNameValid = false;
			}
			// Length 0 is also below 8, so both cases land here; the inner if only decides which
			// message to show.
			if(phoneNumber.getText().toString().length() == 0 || phoneNumber.getText().toString().length() < 8){
				isNumberValid = false;
				if(!isNumberValid)
				((RelativeLayout)mView.findViewById(R.id.incrctphone_layout)).setVisibility(View.VISIBLE);
				phoneNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				if(phoneNumber.getText().toString().length() == 0)
					((TextView)mView.findViewById(R.id.incrctphone_msg)).setText(phrases.getPhrase("errorRequired"));
				else if(phoneNumber.getText().toString().length() < 8)
					((TextView)mView.findViewById(R.id.incrctphone_msg)).setText(phrases.getPhrase("lblMobileInfo"));
			}else{
				isNumberValid = true;
				phoneNumber.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctphone_layout)).setVisibility(View.GONE);
			}
			// Same outcome as the message focus check, except that an empty email is now marked
			// invalid with errorRequired instead of being skipped.
			if (emailAdr.getText().toString().length() == 0) {
				isEmailValid = false;
				
				emailAdr.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((TextView)mView.findViewById(R.id.incrctemail_msg)).setText(phrases.getPhrase("errorRequired"));
				((RelativeLayout)mView.findViewById(R.id.incrctemail_layout)).setVisibility(View.VISIBLE);
			} else if(isEmailValid(emailAdr.getText().toString())) {
				isEmailValid = true;
				emailAdr.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctemail_layout)).setVisibility(View.GONE);
			}else{
				emailAdr.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((TextView)mView.findViewById(R.id.incrctemail_msg)).setText(phrases.getPhrase("invalid.email"));
				isEmailValid = false;
				((RelativeLayout)mView.findViewById(R.id.incrctemail_layout)).setVisibility(View.VISIBLE);
			}
			// Only the message's border and error text are refreshed here; its flag is the one
			// kept by the watcher.
			if(msgEt.getText().toString().trim().length() == 0){
				msgEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
				((TextView)mView.findViewById(R.id.incrctmsg_msg)).setText(phrases.getPhrase("errorRequired"));
				((RelativeLayout)mView.findViewById(R.id.incrctmsg_layout)).setVisibility(View.VISIBLE);
			}else{
				msgEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
				((RelativeLayout)mView.findViewById(R.id.incrctmsg_layout)).setVisibility(View.GONE);
			}
			// Example: a logged-in user who types only a message has three flags still true from
			// onCreateView, and the rechecks above confirm them, so isGood is true once the
			// watcher has set isMsgEntered.
			boolean isGood = isEmailValid && isNameValid && isMsgEntered && isNumberValid;
			if (isGood) {
				
				// This dialog is closed in onAPIResponse or onErrorResponse.
				showProgressDialog(phrases.getPhrase("lblLoading"));
				HashMap<String, String> postBody = new HashMap<String, String>();
				postBody.put("name", nameEt.getText().toString());
				postBody.put("mobile", phoneNumber.getText().toString());
				postBody.put("email", emailAdr.getText().toString());
				postBody.put("message", msgEt.getText().toString());
				// Export requests add a subject built from its own phrase template, where the
				// invoice marker becomes "SOP ID: " plus the id, and they also send the raw
				// country and invoice id.
				if (getArguments().containsKey("invoiceId")) {
					String country = getArguments().getString("Country");
					String invoiceId = getArguments().getString("invoiceId");
					String lbl = phrases.getPhrase("lblDeliveryExportInquirySubject");								
					lbl = lbl.replace("COUNTRY#", "" + country);
					lbl = lbl.replace("INVOICE#", "SOP ID: " + invoiceId);

					postBody.put("subject", lbl);
					postBody.put("Country", country);
					postBody.put("invoiceId", invoiceId);
				}

				// lotNo is -1 for contact-us and for the export enquiry (no LOT_NUMBER argument),
				// so both post to the common endpoint.
				if (lotNo == -1) {
					placeRequest("common/inquiry", BaseVO.class,
							postBody, true);
				} else {
					if (auctionNode != null) {
						// The lot number is sent as a decimal string under "itemid".
						postBody.put("itemid", "" + lotNo);
						// The replace turns a doubled slash into one. Example: an endpoint
						// "auction/cars/" gives "auction/cars//inquiry", which becomes
						// "auction/cars/inquiry".
						placeRequest(
								(auctionNode.getEndPointUrl() + "/inquiry")
										.replace("//inquiry", "/inquiry"),
								BaseVO.class, postBody, true);
					}
				}
			}else{
				// This toast is the same for every failed field; the messages next to each field
				// were already shown above.
				showToast(phrases.getPhrase("errorRequired"));
			}
			break;
		case R.id.inquiry_cancel_btn:
			getActivity().finish();
			break;
		default:
			break;
		}

	}

	/**
	 * The response is cast to BaseVO. An error with English text is shown and the form stays open
	 * so the user can try again; otherwise a confirmation toast is shown and the activity
	 * finishes.
	 */
	@Override
	public void onAPIResponse(Object response, String requestType) {
		super.onAPIResponse(response, requestType);
		dismissProgressDialog();
		BaseVO baseVO = (BaseVO) response;
		if (baseVO.getError() != null && baseVO.getError().getEn() != null) {
			showToast(baseVO.getError().getEn());
		} else {
			showToast(phrases.getPhrase("msgRequestReceive"));
			getActivity().finish();
		}
	}

	/**
	 * A network or server failure shows a generic toast and leaves the form filled in, so Send can
	 * be pressed again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String requestType) {
		super.onErrorResponse(error, requestType);
		dismissProgressDialog();
		showToast(phrases.getPhrase("errServerError"));
	}
}
