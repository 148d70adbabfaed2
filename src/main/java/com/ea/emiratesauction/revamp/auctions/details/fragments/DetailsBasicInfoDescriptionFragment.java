/*
 * Shows the auction item's description as a list of points in a RecyclerView fed by
 * GeneralPointAdapter. needToShow lets the host decide whether to include this section. It uses
 * plate description details for physical auctions with plate details, and gallery description
 * details for gallery-based auctions. getDescriptionDetails picks the same two sources, but it
 * chooses only by the type of the details object.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.PlateDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.GeneralPointAdapter;

import java.util.ArrayList;

public class DetailsBasicInfoDescriptionFragment extends BaseFragment {

    public static final String TAG = "DetailsBasicInfoDescriptionFragment";
    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    public static DetailsBasicInfoDescriptionFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        Bundle args = new Bundle();
        DetailsBasicInfoDescriptionFragment fragment = new DetailsBasicInfoDescriptionFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_basic_info;
    }

    @Override
    public void init(View view) {
        TextView title = view.findViewById(R.id.basicInfoTitleTextView);
        RecyclerView descriptionRecyclerView = view.findViewById(R.id.rvbasicInfoTextTextView);
        title.setText(phrases.getPhrase("btnDescription"));

        // Without recentItemInfo no adapter is set, and the list stays empty.
        if (recentItemInfo != null) {
            GeneralPointAdapter adapter = new GeneralPointAdapter(getDescriptionDetails(), true);
            if (descriptionRecyclerView != null) {
                descriptionRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Returns null when there is no item info or details. Plate details give their own description
     * list, and any other details type reads it from its gallery details.
     */
    private ArrayList<String> getDescriptionDetails() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails instanceof PlateDetails) {
                return ((PlateDetails) baseAuctionDetails).getDescriptionDetails().getDescription();
            } else {
                return baseAuctionDetails.getBaseGalleryAuctionDetails().getDescriptionDetails().getDescription();
            }
        } else return null;
    }

    /**
     * Returns the source's "description contains" flag. For example, a physical auction with
     * PlateDetails uses the plate flag, and a gallery-based auction uses the gallery flag. Any
     * other combination, or a missing auction or details, gives false.
     */
    @Override
    public boolean needToShow() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && auction != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null && auction.isPhysical() && baseAuctionDetails instanceof PlateDetails) {
                return ((PlateDetails) baseAuctionDetails).getDescriptionDetails().isDescriptionContains();
            } else if (baseAuctionDetails != null && baseAuctionDetails.isGalleryBaseAuction(auction)) {
                return baseAuctionDetails.getBaseGalleryAuctionDetails().getDescriptionDetails().isDescriptionContains();
            }
        }
        return false;
    }

    /**
     * The title text is only set in init, and locale changes are passed on to onUpdateData.
     */
    @Override
    public void localizeWidgets(EALocale locale) {
        onUpdateData();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
