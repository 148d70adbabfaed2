/*
 * Shows a horizontal strip of items similar to the current auction and opens the details of
 * whichever one is tapped. newInstance stores the auction and the recent-item source, and init
 * builds the adapter from the auction and picks a title. The similar items come from the gallery
 * details that recentItemInfo exposes; getSimilarItems reads them for both needToShow and
 * onUpdateData. A tap on an item replaces the current screen with a new details screen, while most
 * other adapter events are only logged.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.BaseListingAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IBidNowClickListener;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EASerialUtils;

import java.util.ArrayList;

public class DetailsSimilarItemsFragment extends BaseFragment implements IListingHandleListener, OnHandleItemEventListener {

    public static final String TAG = DetailsSimilarItemsFragment.class.getSimpleName();
    private Auction auction;
    private BaseListingAdapter baseListingAdapter;
    private IRecentItemInfo recentItemInfo;
    private IBidNowClickListener iBidNowClickListener;


    public static DetailsSimilarItemsFragment newInstance(Auction auction,
                                                          IRecentItemInfo recentItemInfo,
                                                          IBidNowClickListener iBidNowClickListener) {
        DetailsSimilarItemsFragment detailsImagesFragment = new DetailsSimilarItemsFragment();
        detailsImagesFragment.auction = auction;
        detailsImagesFragment.recentItemInfo = recentItemInfo;
        detailsImagesFragment.iBidNowClickListener = iBidNowClickListener;
        return detailsImagesFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_similar_items;
    }

    @Override
    public void init(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rvSimilarItems);
        // Without an auction no adapter is created, so baseListingAdapter stays null and later
        // onUpdateData calls do nothing.
        if (auction == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is passed in twice, once for each listener interface it implements, so
        // adapter events come back to the overrides in this class.
        baseListingAdapter = BaseListingAdapter.getSimilarItemsAdapter(getActivity(), auction,
                recyclerView, this, this);
        recyclerView.setAdapter(baseListingAdapter);

        TextView textView = rootView.findViewById(R.id.tv_title_similar_items);
        // The title depends on the auction category, checked in order: property first, then cars,
        // otherwise the generic similar-items phrase. A property auction never reaches the cars
        // check.
        if (auction.isProperty()) {
            textView.setText(phrases.getPhrase("lblSimilarProperties"));
        } else if (auction.isCars()) {
            textView.setText(phrases.getPhrase("lblOtherSimilarCars"));
        } else {
            textView.setText(phrases.getPhrase("lblSimilarItems"));
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean needToShow() {
        // The section is shown only when recent details exist and getSimilarItems yields a
        // non-empty list, which in turn needs a gallery-based auction.
        return recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails() != null &&
                getSimilarItems() != null &&
                !getSimilarItems().isEmpty();
    }

    /**
     * Returns the gallery details' similar items, or null when there is no recent info, no
     * details, or the details are not gallery-based for this auction; callers must handle null.
     */
    private ArrayList<?> getSimilarItems() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getSimilarItems();
        }
        return null;
    }

    @Override
    public void onUpdateData() {
        ArrayList<?> similarItems = getSimilarItems();
        // A null or empty result leaves the adapter's current list in place instead of clearing
        // it. The adapter is also skipped if init returned early.
        if (similarItems != null && !similarItems.isEmpty()) {
            if (baseListingAdapter != null) {
                baseListingAdapter.setItemsList(similarItems);
                baseListingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void localizeWidgets(EALocale locale) {
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void handleFooterClickEvent(Auction auction) {
        Log.d("CleckEvebtEhceck", "handleFooterClickEvent");
    }

    @Override
    public void onUpdateHeaderCount(View view) {
        Log.d("CleckEvebtEhceck", "onUpdateHeaderCount");
    }

    @Override
    public void handleItemClickEvent(BaseAuctionItem item) {
        // Tapping an item always opens it with the bid-now bottom view.
        showDetailsView(item, ItemDetailsActivity.EABottomViewType.BID_NOW);
    }

    private void showDetailsView(BaseAuctionItem item, ItemDetailsActivity.EABottomViewType type) {
        // The mix-view adjustments below are made on the result of EASerialUtils.cloneObject
        // rather than on the held auction field, and that result is cast back to Auction.
        Auction auction = (Auction) EASerialUtils.cloneObject(this.auction);
        // For a mixed-type auction, the clone is switched to the bid view, marked online, and has
        // its auction types reset from the tapped item before being passed on.
        if (auction.isMixView()) {
            auction.setType(auction.getType());
            auction.setBidsView(true);
            auction.setOnline(auction.getOnline());
            auction.resetAuctionsTypes(item);
            auction.setIsOnline(true);
            auction.setAuctionTemplate(auction.getAuctionTemplate());
        }
        Intent intent = new Intent(getContext(), ItemDetailsActivity.class);
        // These are the keys under which the auction, the tapped item and the bottom-view type are
        // passed to ItemDetailsActivity.
        intent.putExtra("KEY_AUCTION", auction);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", item);
        intent.putExtra("KEY_BOTTOM_VIEW", type);
        startActivity(intent);
        requireActivity().overridePendingTransition(
                R.anim.anim_fade_in, R.anim.anim_fade_out);
        // The current activity is finished after launching, so the new details screen replaces it
        // instead of stacking on top. The fade pair is applied before finishing.
        requireActivity().finish();
    }

    @Override
    public void shareAuctionItem(BaseAuctionItem item) {
        Log.d("CleckEvebtEhceck", "shareAuctionItem");
    }

    @Override
    public void handleBookItem(BaseAuctionItem item, boolean addToCart, Plate plate) {
        Log.d("CleckEvebtEhceck", "handleBookItem");
    }

    @Override
    public void toggleWatch(int pos, BaseAuctionItem item, boolean isWatching) {
        Log.d("CleckEvebtEhceck", "toggleWatch");
    }

    @Override
    public void bidOnAuctionItem(BaseAuctionItem item) {
        Log.d("CleckEvebtEhceck", "bidOnAuctionItem");
    }

    @Override
    public void handleItemClickCrossEvent(BaseAuctionItem item) {
        Log.d("CleckEvebtEhceck", "handleItemClickCrossEvent");
    }

    @Override
    public void handleItemClickViewOnCarEvent(BaseAuctionItem item) {
        Log.d("CleckEvebtEhceck", "handleItemClickViewOnCarEvent");
    }

    @Override
    public void onViewOnMobileClick(Surplus surplus) {
    }

    @Override
    public void handlePreviousResultsClickEvent() {
        Log.d("CleckEvebtEhceck", "handlePreviousResultsClickEvent");

    }

    @Override
    public void handlePlaceBid(BaseAuctionItem auctionItem) {
        Log.d("CleckEvebtEhceck", "handlePlaceBid");
    }

    @Override
    public void handleDocSignature(String lotNumber) {

    }

    @Override
    public void handleReservedPlate(Plate currentPlate) {

    }

    @Override
    public boolean isReadyForNotifyDataSetChanged() {
        return false;
    }
}
