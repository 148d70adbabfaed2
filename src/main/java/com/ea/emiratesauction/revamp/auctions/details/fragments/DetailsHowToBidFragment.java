/*
 * Shows how-to-bid deposit information for property auctions and fills the deposit text with the
 * auction's readable price from the loaded details. init looks up the views. onUpdateData writes
 * only the deposit text, and localizeWidgets simply runs it again.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsHowToBidFragment extends BaseFragment {

    public static final String TAG = DetailsHowToBidFragment.class.getSimpleName();

    private Auction auction;

    private IRecentItemInfo recentItemInfo;

    private TextView currencyTextView;

    private Button depositButton;

    private TextView howToBidTitleTextView, managerChequeTextTextView, depositTextView, percentagePriceTextTextView, additionalInfoTextTextView;

    public static DetailsHowToBidFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        // An empty Bundle is set as the arguments, while the auction and the info source go
        // straight into fields.
        Bundle bundle = new Bundle();
        DetailsHowToBidFragment fragment = new DetailsHowToBidFragment();
        fragment.setArguments(bundle);
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_how_to_bid;
    }

    @Override
    public void init(View v) {

        howToBidTitleTextView = v.findViewById(R.id.howToBidTitleTextView);
        managerChequeTextTextView = v.findViewById(R.id.managerChequeTextTextView);

        currencyTextView = v.findViewById(R.id.currencyTextView);
        depositTextView = v.findViewById(R.id.depositTextView);
        percentagePriceTextTextView = v.findViewById(R.id.percentagePriceTextTextView);
        additionalInfoTextTextView = v.findViewById(R.id.additionalInfoTextTextView);

        depositButton = v.findViewById(R.id.depositButton);

    }

    @Override
    public void localizeWidgets(EALocale locale) {
        // Re-applies the price text after a locale change by repeating the data update.
        onUpdateData();
    }

    @Override
    public boolean needToShow() {
        // Visibility depends only on the auction being a property; the details need not be loaded
        // yet.
        return auction.isProperty();
    }

    @Override
    public void onUpdateData() {
        BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
        // The update is skipped until base details exist and describe this auction as
        // gallery-based, so any earlier text stays in place.
        if (baseAuctionDetails != null && baseAuctionDetails.isGalleryBaseAuction(auction)) {
            depositTextView.setText(baseAuctionDetails.getAuctionInfo().getPriceReadable());
        }
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
