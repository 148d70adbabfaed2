/*
 * Shows localized refund information and a continue button. The button opens RequestRefundFragment
 * with this fragment's own arguments, through whichever host activity is in use on tablet or
 * phone. On resume it sets the title on that host.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.TabletRefundProcessView;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class RefundInfoFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_refundinfo, null);
		((TextView) mView.findViewById(R.id.refund_info)).setText(phrases.getPhrase("lblRefundInfo"));
		
		int currentLanguage = Consts.CURRENTLANGUAGE;
		((TextView) mView.findViewById(R.id.refund_depositrefund)).setText(Html.fromHtml(phrases.getPhrase("lblrefundrequestprocessed")));
		// The thank-you text is set only when the inflated layout contains that view.
		if(mView.findViewById(R.id.refund_thankyouinfo) != null)
		((TextView) mView.findViewById(R.id.refund_thankyouinfo)).setText(phrases.getPhrase("lblThankyouforChoosingEmiratesAuction"));
		((Button) mView.findViewById(R.id.refund_continue)).setText(phrases.getPhrase("lblContinue").toUpperCase());
		mView.findViewById(R.id.refund_continue).setOnClickListener(this);
		return mView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.refund_continue) {
			RequestRefundFragment f = new RequestRefundFragment();
			// Passes the incoming arguments on unchanged, so the refund details given to this
			// screen reach the request screen.
			f.setArguments(getArguments());
			if (Util.isTablet(getActivity())) {
				((BaseActivity)getActivity()).showNextScreen(f);
			} else {
				((BaseSlidingACBActivity)getActivity()).showNextScreen(f);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A phone host gets an action bar title. A tablet host gets its own title text and has its
		// back button hidden.
		if (!Util.isTablet(getActivity())) {
			((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblRequestarefund"));
		} else {
			((TabletRefundProcessView) getActivity()).setTitleText(phrases.getPhrase("btnDepositRefund"));
			((TabletRefundProcessView) getActivity()).showBackButton(false);
		}
		
		sendGAViewScreen(phrases.getPhrase("lblRequestarefund", 0));
	}
}
