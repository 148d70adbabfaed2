/*
 * Shows a dialog that asks for a plate or mobile number and adds it to the user's wishlist on the
 * server. The plateType given to the constructor (1, 7 or 11) picks which input layout is shown
 * and which EditText is read. The header, hint and button labels are set in onResume. The "data"
 * argument holds the number of requests left, which is shown in a label. The request button sends
 * the session token, plateType and the entered number to account/wishlist/add with this dialog as
 * callback. On a response the dialog shows the server's error in the current language, or closes
 * and shows a success phrase. plateType is stored in the saved state so it survives recreation.
 */
package com.ea.emiratesauction.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class RequestPlateDialog extends IQBaseDialog implements View.OnClickListener, ServerCallback {

	private ImageView closeImg;
	private String reqLeft;
	private Button reqBtn;
	private EditText txtPlateNumber;
	private String plateNumber;
	private FrameLayout adplateLayout;
	private FrameLayout uaqplateLayout;
	private FrameLayout mobileLayout;
	private View mView;
	/**
	 * Selects the layout, the labels, the auctiontype request parameter and the success phrase. It
	 * must be 1, 7 or 11 for txtPlateNumber to be assigned.
	 */
	private int plateType;
	
	/**
	 * The framework uses this constructor when it recreates the fragment. plateType is then 0
	 * until onCreate restores it from the saved state.
	 */
	public RequestPlateDialog() {
		
	}
	
	/**
	 * Used for a new dialog; the value is then written to the saved state in onSaveInstanceState.
	 */
	public RequestPlateDialog(int plateType) {
		this.plateType = plateType;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Falls back to the current field value when the key is missing.
			plateType = savedInstanceState.getInt("plateType", plateType);
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("plateType", plateType);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Resizes the dialog window when the soft keyboard opens, so the input and button stay on
		// screen.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_requestplate_dialog, container);
		adplateLayout = (FrameLayout) mView.findViewById(R.id.adplates_layout);
		uaqplateLayout = (FrameLayout) mView.findViewById(R.id.uaqplate_layout);
		mobileLayout = (FrameLayout) mView.findViewById(R.id.mobile_layout);
		// The arguments must be set and hold a String under "data". The cast fails on any other
		// type.
		reqLeft = (String) getArguments().get("data");
		// 1: AD plate, 7: UAQ plate, 11: mobile number
		if(plateType == 1) {
			uaqplateLayout.setVisibility(View.GONE);
			adplateLayout.setVisibility(View.VISIBLE);
			mobileLayout.setVisibility(View.GONE);
			txtPlateNumber = (EditText) mView.findViewById(R.id.txtAdPlateNumber);
		}
		else if(plateType == 7) {
			adplateLayout.setVisibility(View.GONE);
			uaqplateLayout.setVisibility(View.VISIBLE);
			mobileLayout.setVisibility(View.GONE);
			txtPlateNumber = (EditText) mView.findViewById(R.id.txtPlateNumber);
		}
		else if(plateType == 11) {
			adplateLayout.setVisibility(View.GONE);
			uaqplateLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.VISIBLE);
			txtPlateNumber = (EditText) mView.findViewById(R.id.txtNumber);
		}
		// Produces text such as "3 " followed by the lblRequestsLeft phrase. The value is taken as
		// the argument string unchanged.
		TextView reqNumberTxt = (TextView) mView.findViewById(R.id.requestplate_reqnum_info);
		reqNumberTxt.setText(reqLeft + " " + PhrasesManager.getInstance().getPhrase("lblRequestsLeft"));
		TextView youmaxReqTxt = (TextView) mView.findViewById(R.id.requestplate_maxreq_info);
		youmaxReqTxt.setText("(" + PhrasesManager.getInstance().getPhrase("lblYouCanRequestMaxPlates") + ")");
		reqBtn = (Button) mView.findViewById(R.id.wishlist_dialogrequest_btn);
		reqBtn.setOnClickListener(this);
		closeImg = (ImageView) mView.findViewById(R.id.requestdialog_close_img);
		closeImg.setOnClickListener(this);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every type other than 1 or 7 gets the mobile-number wording. The texts are reset on each
		// resume, so they follow the phrases loaded at that time.
		if (plateType == 1 || 7 == plateType ) {
			TextView reqPlateLbl = (TextView) mView.findViewById(R.id.requestplate_header);
			reqPlateLbl.setText(PhrasesManager.getInstance().getPhrase("lblRequestPlate"));
			TextView youmaxReqTxt = (TextView) mView.findViewById(R.id.requestplate_amt_info);
			youmaxReqTxt.setText(PhrasesManager.getInstance().getPhrase("lblRequestAnotherPlate"));
			TextView youmaxAmtTxt = (TextView) mView.findViewById(R.id.requestplate_amtmax_info);
			youmaxAmtTxt.setText("(" + PhrasesManager.getInstance().getPhrase("lblEnterANumberBetween") + ")");
			reqBtn.setText(PhrasesManager.getInstance().getPhrase("lblRequestPlate").toUpperCase());
		}
		else {
			TextView reqPlateLbl = (TextView) mView.findViewById(R.id.requestplate_header);
			reqPlateLbl.setText(PhrasesManager.getInstance().getPhrase("btnRequestNumber"));
			TextView youmaxReqTxt = (TextView) mView.findViewById(R.id.requestplate_amt_info);
			youmaxReqTxt.setText(PhrasesManager.getInstance().getPhrase("lblRequestanotherMobile"));
			TextView youmaxAmtTxt = (TextView) mView.findViewById(R.id.requestplate_amtmax_info);
			youmaxAmtTxt.setText("(" + PhrasesManager.getInstance().getPhrase("lblEnter7digitno") + ")");
			reqBtn.setText(PhrasesManager.getInstance().getPhrase("btnRequestNumber").toUpperCase());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.requestdialog_close_img:
			dismiss();
			Util.showKeyboard(getActivity(), txtPlateNumber, false);
			break;
		case R.id.wishlist_dialogrequest_btn:
			// An empty field shows a toast and sends nothing. Any text of length one or more,
			// including spaces, is sent.
			if(txtPlateNumber.getText().toString().length() > 0) {
				HashMap<String, String> dataParams = new HashMap<String, String>();
				String sessionToken = SessionManager.getSessionToken(getActivity());
				dataParams.put("authtoken", sessionToken);
				// Sends the type as decimal text, for example 7 becomes "7".
				dataParams.put("auctiontype", plateType+"");
				dataParams.put("number", txtPlateNumber.getText().toString());
				EARequestManager requestManager = EARequestManager.getInstance(mView.getContext());
				// A success reply arrives in onAPIResponse as a BaseVO. Failures reach
				// onErrorResponse, which does nothing, so the dialog stays open.
				requestManager.placeRequest("account/wishlist/add", BaseVO.class, this, dataParams, false);
			}
			else {
				Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase("msgEnterPlateNumber"), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void complete(int taskId) {
	}

	@Override
	public void onErrorResponse(VolleyError error, String serviceName) {
	}

	@Override
	public void onAPIResponse(Object object, String serviceName) {
		BaseVO baseVO = (BaseVO) object;
		// A non-null error code marks the request as rejected. Language 0 shows the English
		// message and any other value shows the Arabic one.
		if(baseVO.getError().getCode() != null) {
			Toast.makeText(getActivity(), Consts.CURRENTLANGUAGE == 0 ? baseVO.getError().getEn() : baseVO.getError().getAr(), Toast.LENGTH_SHORT).show();
		}
		else {
			dismiss();
			// Type 11 uses the mobile success phrase and all other types use the plate phrase.
			Toast.makeText(getActivity(), PhrasesManager.getInstance().getPhrase(plateType == 11 ? "lblWishlistMobileRequestSuccess" : "lblWishlistPlateRequestSuccess"), Toast.LENGTH_LONG).show();
			Util.showKeyboard(getActivity(), txtPlateNumber, false);
		}
	}
}
