/*
 * A details-page section that shows a delivery-charges title and description. Its button opens the
 * charges link in the document viewer. Every field it reads comes from the gallery auction info's
 * delivery-charges object. `needToShow` checks that this object exists, and `onUpdateData` and the
 * click handler dereference the same chain without null checks.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsDeliveryChargesFragment extends BaseFragment {

    public static final String TAG = "DetailsDeliveryChargesFragment";
    /**
     * Values
     */
    private Auction auction;
    private IRecentItemInfo recentItemInfo;
    /**
     * Bound in `init` and filled in `onUpdateData`. The two methods must run in that order, or
     * `onUpdateData` writes to null views.
     */
    TextView deliveryChargesTitleTextView,deliveryChargesTextTextView;
    Button deliveryChargesButtonView;

    public static DetailsDeliveryChargesFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsDeliveryChargesFragment fragmentSpecs = new DetailsDeliveryChargesFragment();
        fragmentSpecs.auction = auction;
        fragmentSpecs.recentItemInfo = recentItemInfo;
        return fragmentSpecs;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_delivery_charges;
    }

    @Override
    public void init(View rootView) {
        deliveryChargesTitleTextView = rootView.findViewById(R.id.deliveryChargesTitleTextView);
        deliveryChargesTextTextView= rootView.findViewById(R.id.deliveryChargesTextTextView);
        deliveryChargesButtonView= rootView.findViewById(R.id.deliveryChargesButtonView);

        // The chain is re-read on each click rather than cached, so the viewer receives the
        // current title as its "tag" and the current link as its "data". The lot number comes from
        // the auction info, and `IS_DOCS_LIST` is false to open a single document.
        deliveryChargesButtonView.setOnClickListener(v->{
            Integer lot = recentItemInfo.getBaseAuctionDetails().getAuctionInfo().getLot();
            Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
            intent.putExtra("LOT_NUMBER", lot);
            intent.putExtra("IS_DOCS_LIST", false);
            intent.putExtra("tag", recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getDeliveryCharges().getTitle());
            intent.putExtra("data", recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getDeliveryCharges().getLink());
            startActivity(intent);
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {
        deliveryChargesTitleTextView.setText(recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getDeliveryCharges().getTitle());
        deliveryChargesTextTextView.setText(recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getDeliveryCharges().getDesc());
    }

    /**
     * True only for a gallery-based auction whose info carries a delivery-charges object. A null
     * details object returns false before anything else is dereferenced.
     */
    @Override
    public boolean needToShow() {
        return recentItemInfo.getBaseAuctionDetails() != null &&
                recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction) &&
                recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo().getDeliveryCharges() != null;
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
