/*
 * Shows the full terms-and-conditions layout with a back icon that closes the hosting activity;
 * localization, data updates and system back handling are left empty.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.ImageView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsTermsAndConditions extends BaseFragment implements View.OnClickListener{

    public static final String TAG = DetailsTermsAndConditions.class.getSimpleName();

    private ImageView backImageView;

    public static DetailsTermsAndConditions newInstance() {
        return new DetailsTermsAndConditions();
    }

    @Override
    public int getLayout() {
        return R.layout.detail_full_termsconditions;
    }

    @Override
    public void init(View rootView) {
        backImageView = rootView.findViewById(R.id.backImageView);
        // The fragment is its own click listener, and onClick acts only on this view's id.
        backImageView.setOnClickListener(this);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImageView) {
            // Finishes the whole activity rather than popping the fragment, so closing the terms
            // also leaves the screen that hosts them.
            getActivity().finish();
        }
    }
}
