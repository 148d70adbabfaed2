/*
 * Shows the empty state for an auction list, picking the icon, title and description from the
 * mixed item type, with an explore button that just backs out. For lists flagged as my-won or
 * my-bids, it also wires a top banner that points to the opposite list. The host later calls
 * updateTopBannerViewForMyBidsMyWon with counts to show or hide that banner. The auction, type and
 * home-tab flag live only in fields set by newInstance.
 */
package com.ea.emiratesauction.revamp.auctions.listing.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EALocale;

public class NoItemFoundFragment extends BaseFragment {
    /**
     * Supplies the my-won and my-bids flags and the auction type forwarded when the banner is
     * tapped; when null, no banner is wired.
     */
    private Auction auction;
    private int mixItemType;
    private boolean isFromHomeTab;
    /**
     * Set only by initTopBannerViews, so it stays null when the banner conditions fail, and count
     * updates then change nothing.
     */
    private View layoutTopBannerMyWonMyBids;

    public static NoItemFoundFragment newInstance(Auction auction, int mixItemType, boolean fromHomeTab) {
        Bundle args = new Bundle();
        NoItemFoundFragment fragment = new NoItemFoundFragment();
        // Arguments are attached but left empty; all state travels through the fields below.
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.mixItemType = mixItemType;
        fragment.isFromHomeTab = fromHomeTab;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_noitemsfound;
    }

    @Override
    public void init(View mView) {
        TextView tvTitle = mView.findViewById(R.id.tv_empty_watchlist_title);
        TextView tvDesc = mView.findViewById(R.id.tv_empty_watchlist_desc);
        ImageView iconEmptyView = mView.findViewById(R.id.iconEmptyView);
        Button btnExplore = mView.findViewById(R.id.btnExploreAuction);
        btnExplore.setText(phrases.getPhrase("lblExploreAuctions"));
        btnExplore.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        EAAuctionType auctionType = EAAuctionType.getAuctionType(mixItemType);
        // Types outside these four keep the layout's own icon and texts.
        switch (auctionType) {
            case PLACE_HOLDER_WATCHING:
                iconEmptyView.setImageResource(R.drawable.icon_watch_empty);
                tvTitle.setText(phrases.getPhrase("lblNoItemsInWatchlist"));
                tvDesc.setText(phrases.getPhrase("msgNoItemsInWatchlistRevamp"));
                break;
            case PLACE_HOLDER_MY_BIDS:
                iconEmptyView.setImageResource(R.drawable.icon_bid_revamp);
                tvTitle.setText(phrases.getPhrase("lblNoBidsPlacedYet"));
                tvDesc.setText(phrases.getPhrase("msgNoBidPlaced"));
                break;
            case PLACE_HOLDER_RESULTS:
                iconEmptyView.setImageResource(R.drawable.myaccount_won);
                tvTitle.setText(phrases.getPhrase("lblNoBidsWonYet"));
                tvDesc.setText(phrases.getPhrase("lblNoBidsWonYetDesc"));
                break;
            case PLACE_HOLDER_ENDING_TODAY:
                iconEmptyView.setImageResource(R.drawable.myaccount_won);
                tvTitle.setText(phrases.getPhrase("lblNoItemsEndingToday"));
                tvDesc.setText(phrases.getPhrase("lblNoItemsEndingTodayDesc"));
                break;
        }
        // Runs after the empty-state texts are set, and must run before any count update so that
        // the banner view is captured.
        initTopBannerViews(mView);
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return "";
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * Requires a non-null auction marked as a my-won or my-bids list and an attached activity;
     * otherwise the banner is left as the layout has it and its view is never stored.
     */
    public void initTopBannerViews(View mView) {
        //Top card for My Bids or My Wons list
        if (auction != null && auction.isMyWonMyBidsList() && getActivity() != null) {

            TextView tvTitle = mView.findViewById(R.id.tvTitleBanner);
            TextView tvTitleDesc = mView.findViewById(R.id.tvTitleDesc);
            ImageView iconBannerView = mView.findViewById(R.id.iconBannerView);
            layoutTopBannerMyWonMyBids = mView.findViewById(R.id.layoutTopBannerMyWonMyBids);

            boolean isMyWonList = auction.isMyWonList();

            // The banner advertises the other list: on the won list it shows the my-bids icon and
            // texts, and on the bids list it shows the won ones.
            if (isMyWonList) {
                iconBannerView.setImageResource(R.drawable.icon_mybid_revamp);
                tvTitle.setText(phrases.getPhrase("lblMyBidsBannerTitle"));
                tvTitleDesc.setText(phrases.getPhrase("lblMyBidsBannerDesc"));
            } else {
                iconBannerView.setImageResource(R.drawable.icon_mywon_revamp);
                tvTitle.setText(phrases.getPhrase("lblMyWonBannerTitle"));
                tvTitleDesc.setText(phrases.getPhrase("lblMyWonBannerDesc"));
            }

            Intent bannerClickIntent = new Intent(mContext, AuctionListActivity.class);
            // Example: on the won list the intent carries the my-bids placeholder type as
            // KEY_TYPE; on the bids list it carries the results type.
            if (isMyWonList) {
                bannerClickIntent.putExtra("KEY_TYPE", EAAuctionType.PLACE_HOLDER_MY_BIDS.value());
            } else {
                bannerClickIntent.putExtra("KEY_TYPE", EAAuctionType.PLACE_HOLDER_RESULTS.value());
            }

            layoutTopBannerMyWonMyBids.setOnClickListener(v -> {
                if (auction != null) {
                    // The auction type is added at tap time to the same intent, so each tap
                    // overwrites this key rather than building a new intent.
                    bannerClickIntent.putExtra("KEY_AUCTION_TYPE", auction.getAuctionType());
                }

                // Branch order matters. Menu navigation is checked first: it starts the other list
                // and finishes this screen. From the home tab it only stacks the new screen.
                // Otherwise, on the won list it finishes this screen without starting the intent,
                // and any remaining case starts the new screen. Each path applies the fade
                // animation.
                if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isFromMenuNavigation", false)) {
                    bannerClickIntent.putExtra("isFromMenuNavigation", true);
                    startActivity(bannerClickIntent);
                    getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    getActivity().finish();
                } else if (isFromHomeTab) {
                    startActivity(bannerClickIntent);
                    getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                } else if (isMyWonList) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                } else {
                    startActivity(bannerClickIntent);
                    getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                }

            });
        }
    }

    /**
     * Shows the banner only when the count for the current list is positive: myWonCount for the
     * won list, otherwise myBidsCount; the other count is ignored. Example: on the won list,
     * myWonCount 2 shows it and 0 sets it to GONE. Any exception is swallowed, so a failed update
     * leaves the banner as it was.
     */
    public void updateTopBannerViewForMyBidsMyWon(int myWonCount, int myBidsCount) {
        try {
            if (auction != null && auction.isMyWonMyBidsList() && getActivity() != null) {
                boolean isMyWon = auction.isMyWonList();
                boolean topBannerVisibility = false;
                if (isMyWon) {
                    if (myWonCount > 0) {
                        topBannerVisibility = true;
                    }
                } else {
                    if (myBidsCount > 0) {
                        topBannerVisibility = true;
                    }
                }
                // Null when initTopBannerViews skipped capturing the view; visibility is then left
                // untouched.
                if (layoutTopBannerMyWonMyBids != null) {
                    if (topBannerVisibility) {
                        layoutTopBannerMyWonMyBids.setVisibility(View.VISIBLE);
                    } else {
                        layoutTopBannerMyWonMyBids.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignore) {

        }
    }
}
