/*
 * Shows one uploaded receipt image at full size. The fragment reads an "image" URL from its
 * arguments and loads it into the touch image view through Util.loadCdnImage, with the progress
 * frame view passed along. On each resume it sets the host's action bar title to the receipt-view
 * phrase. The host must be a BaseSlidingACBActivity, because onResume casts the activity to that
 * type.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

public class FullReceiptFragment extends BaseFragment {

	public static final String TAG = FullReceiptFragment.class.getSimpleName();

	/**
	 * Instantiates a new full receipt fragment.
	 */
	public FullReceiptFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fullreceiptview, container, false);
		Bundle bundle = this.getArguments();
		// Stays null when there are no arguments or no "image" key. In that case no load is
		// started and the inflated view is returned with an empty image.
		String receiptUrl = null;
		if (bundle != null) {
			 receiptUrl = bundle.getString("image");
		}
		ImageView imageView = (ImageView) mView.findViewById(R.id.touchImageView);
		if (receiptUrl != null) {
			Util.loadCdnImage(getActivity(),receiptUrl,imageView,null,(ImageView) mView.findViewById(R.id.progresslayout_frames));
		}
		return mView;
	}

	@Override
	public void onResume() {
		// The title is set on every resume, so it replaces whatever title the host set before the
		// fragment resumed.
		super.onResume();
		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblViewDownloadUploadReceiptTitle"));
	}
}
