/*
 * Shows the auction's highlights list under a localized title, for gallery-based auctions only.
 * The adapter is built once in init from getHighlights, and onUpdateData does nothing, so later
 * changes to the details do not reach the list. needToShow decides visibility from the same
 * lookup.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.adapter.DetailsHighlightsAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.Highlights;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.util.ArrayList;

public class DetailsHighlightsFragment extends BaseFragment {

    public static final String TAG = DetailsHighlightsFragment.class.getSimpleName();

    private Auction auction;

    private IRecentItemInfo recentItemInfo;

    public static DetailsHighlightsFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsHighlightsFragment fragment = new DetailsHighlightsFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_highlights_fragment;
    }

    @Override
    public void init(View v) {

        RecyclerView rvDetailsHighlights = v.findViewById(R.id.rvDetailsHighlights);
        DetailsHighlightsAdapter detailsHighlightsAdapter = new DetailsHighlightsAdapter(getHighlights());
        rvDetailsHighlights.setAdapter(detailsHighlightsAdapter);

        TextView tvHighlights = v.findViewById(R.id.tvHighlights);
        // The title comes from the phrases lookup with the key lblHighlights, not from a string
        // resource.
        tvHighlights.setText(phrases.getPhrase("lblHighlights"));
    }

    @Override
    public void localizeWidgets(EALocale locale) {
    }

    @Override
    public boolean needToShow() {
        // An empty but non-null list still counts as showable; only missing details or a missing
        // list hide the fragment.
        return recentItemInfo.getBaseAuctionDetails() != null && getHighlights() != null;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    private ArrayList<Highlights> getHighlights() {
        // This check also guards against a null recentItemInfo. A null result means the details
        // are not loaded yet or the auction is not gallery-based.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getHighlights();
        }
        return null;
    }

}
