/*
 * Shows a refund request screen. onCreateView fills each label and button with localized phrases,
 * registers the fragment as click handler for the edit and refund buttons, and opens with the
 * input section visible and the confirmation section hidden. onResume sets the title through the
 * phone or tablet host activity.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.util.Util;

public class ConfirmRequestRefundFragment extends BaseFragment implements
		View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Phones and tablets share this one layout; only the title handling in onResume depends on
		// the device type.
		mView = inflater.inflate(R.layout.fragment_requestrefund, null);

		((TextView) mView.findViewById(R.id.refund_currentsecurity_lbl))
				.setText(phrases.getPhrase("lblCurrentsecuritydeposit"));
		((TextView) mView.findViewById(R.id.refund_currentsecurity_value))
				.setText(phrases.getPhrase("lblAEDNewSymbol"));
		((TextView) mView.findViewById(R.id.refund_available_lbl))
				.setText(phrases.getPhrase("lblAvailablerefund"));
		((TextView) mView.findViewById(R.id.refund_refund_value))
				.setText(phrases.getPhrase("lblAEDNewSymbol"));
		((TextView) mView.findViewById(R.id.refund_minimum_lbl))
				.setText(phrases.getPhrase("lblMinimumsecuritydeposit"));
		((TextView) mView.findViewById(R.id.refund_refund_lbl))
				.setText(phrases.getPhrase("lblRefundAmount"));
		((TextView) mView.findViewById(R.id.refund_aed_lbl))
				.setText(phrases.getPhrase("lblAEDNewSymbol"));

		((TextView) mView.findViewById(R.id.confirm_refund_lbl))
				.setText(phrases.getPhrase("lblRefundAmount"));

		((Button) mView.findViewById(R.id.refund_edit))
				.setText(phrases.getPhrase("btnEdit"));
		// Both this button and refund_btn send their clicks to onClick.
		mView.findViewById(R.id.refund_edit).setOnClickListener(this);

		((TextView) mView.findViewById(R.id.confirm_newdeposit_lbl))
				.setText(phrases.getPhrase("lblNewsecuritydepositamount"));
		((Button) mView.findViewById(R.id.refund_btn)).setText(phrases
				.getPhrase("btnRequestRefund").toUpperCase());
		mView.findViewById(R.id.refund_btn).setOnClickListener(this);
		// The screen opens on its input step, and refund_confirmlayout, the confirmation step,
		// starts hidden.
		mView.findViewById(R.id.refund_inputlayout).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.refund_confirmlayout)
				.setVisibility(View.GONE);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refund_continue:

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host cast depends on device type: BaseSlidingACBActivity on phones and
		// BaseTabletDialogActivity on tablets. The screen-view event uses the same phrase key as
		// the title, read with index 0.
		if (!Util.isTablet(getActivity())) {
			((BaseSlidingACBActivity) getActivity())
					.setActionBarTitle(phrases.getPhrase("lblPaybyCheque"));
			sendGAViewScreen(phrases.getPhrase("lblPaybyCheque", 0));
		} else {
			((BaseTabletDialogActivity) getActivity()).setTitleText(phrases
					.getPhrase("btnDepositRefund"));
			sendGAViewScreen(phrases.getPhrase("btnDepositRefund", 0));
		}

	}
}
