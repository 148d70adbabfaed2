/*
 * Shows the card payment failure screen: it inflates the layout, turns it right-to-left when the
 * language setting is 1, and shows the status and cancel texts in bold. Cancel finishes the host
 * activity without setting a result, so the activity returns whatever result was set before, or
 * RESULT_CANCELED by default.
 */
package com.ea.emiratesauction.cardpayments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;

public class PaymentFailedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_payment_failed, null);
        // Only language value 1 mirrors the layout; every other value keeps the layout's own
        // direction.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvFailed = view.findViewById(R.id.tvFailedStatus);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);

        setBold(tvFailed);
        setBold(tvCancel);

        // Ends the whole payment activity, not just this fragment.
        tvCancel.setOnClickListener(v ->{
            requireActivity().finish();
        });

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
