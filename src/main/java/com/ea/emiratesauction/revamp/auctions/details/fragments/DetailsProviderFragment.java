/*
 * Shows the provider's logo under a "provided by" label. getProviderDetails returns the provider
 * image from the gallery details, or "" when the details are missing or not a gallery auction.
 * needToShow hides the fragment when that value is null or empty, and init loads it into the image
 * view with Glide. onUpdateData is empty, so the logo set in init is never refreshed.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsProviderFragment extends BaseFragment {

    public static final String TAG = DetailsProviderFragment.class.getSimpleName();

    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    public static DetailsProviderFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsProviderFragment fragment = new DetailsProviderFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    /**
     * In the gallery case the provider details object is dereferenced without a null check.
     */
    private String getProviderDetails(){
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)
        ) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getProviderDetails().getProviderImage();
        }
        return "";
    }

    @Override
    public int getLayout() {
        return R.layout.details_provider_fragment;
    }

    @Override
    public void init(View view) {
        ImageView ivProvider = view.findViewById(R.id.ivProvider);
        Glide.with(requireActivity()).load(getProviderDetails()).into(ivProvider);

        TextView tvProvidedBy = view.findViewById(R.id.tvProvidedBy);
        tvProvidedBy.setText(phrases.getPhrase("lblProvidedBy"));
    }

    @Override
    public boolean needToShow() {
        // recentItemInfo must be non-null here; getProviderDetails runs twice, once for the null
        // check and once for the empty check.
        return recentItemInfo.getBaseAuctionDetails() != null && getProviderDetails() != null && !getProviderDetails().isEmpty();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {

    }
}
