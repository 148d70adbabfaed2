/*
 * Shows the request-viewing layout as one section of an auction's details screen. init binds
 * nothing, and the localize and update hooks are empty, so the fragment only inflates its layout
 * and reports false for back handling.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsRequestViewingFragment extends BaseFragment {

    public static final String TAG = DetailsRequestViewingFragment.class.getSimpleName();
    private Auction auction;
    private IRequestNowClickListener iRequestNowClickListener;

    /**
     * Builds the fragment and stores the auction and the request-now callback directly in its
     * fields; nothing is put into an arguments bundle.
     */
    public static DetailsRequestViewingFragment newInstance(Auction auction,
                                                            IRequestNowClickListener iRequestNowClickListener) {
        DetailsRequestViewingFragment detailsRequestViewingFragment = new DetailsRequestViewingFragment();
        detailsRequestViewingFragment.auction = auction;
        detailsRequestViewingFragment.iRequestNowClickListener = iRequestNowClickListener;
        return detailsRequestViewingFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.request_viewing_fragment;
    }

    @Override
    public void init(View rootView) {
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

    /**
     * The host supplies this callback for a request-now action; its single method takes no
     * arguments.
     */
    public interface IRequestNowClickListener {
        void onRequestNowClickListener();
    }
}
