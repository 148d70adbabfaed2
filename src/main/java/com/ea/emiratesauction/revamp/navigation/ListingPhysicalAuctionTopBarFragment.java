/*
 * Fragment that draws the top bar of an auction listing: a header image, a title with an item
 * count, a share icon and a list/grid toggle. newInstance stores the auction, a fallback title and
 * a listener in fields, and init later binds the views and picks the header image and icon
 * visibility from phrase lookups. The host then calls updateAuctionCount to rebuild the title
 * through getMixAuctionTitleLabel, and changeViewTypeIconListGrid to swap the toggle icon; both
 * rely on init having run. Toggle clicks go to the listener and back clicks go to the activity.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.extensions.HelpersKt;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IListingViewTypeListener;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;

public class ListingPhysicalAuctionTopBarFragment extends BaseFragment
        implements View.OnClickListener {

    public static final String TAG = "ListingPhysicalAuctionTopBarFragment";
    private ImageView bgHeaderView;
    private String topBarTitle = "";
    private Auction auction;
    private ImageView listGridTypeImgBtn;
    private IListingViewTypeListener iListingViewTypeListener;
    private TextView titleTextView;

    /**
     * The bundle stays empty: the auction, title and listener are set only as fields on the new
     * instance, not as arguments.
     */
    public static ListingPhysicalAuctionTopBarFragment newInstance(Auction auction, String topBarTitle, IListingViewTypeListener iListingViewTypeListener) {
        Bundle args = new Bundle();
        ListingPhysicalAuctionTopBarFragment fragment = new ListingPhysicalAuctionTopBarFragment();
        fragment.setArguments(args);
        fragment.topBarTitle = topBarTitle;
        fragment.auction = auction;
        fragment.iListingViewTypeListener = iListingViewTypeListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.physical_auction_listing_top_navigation_bar_top;
    }

    /**
     * Builds a key such as "headerUrl.3.1" for type 3 and id 1. Any exception, for example when
     * phrases is null, counts as not available.
     */
    private boolean isPhraseAvailable(int auctionType, int id) {
        try {
            String phraseIdentifier = "headerUrl" + "." + auctionType + "." + id;
            return phrases.contains(phraseIdentifier);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Previous-results auctions always show the ended-properties label and ignore count. A literal
     * backslash-n in the phrase becomes a real line break. If the call fails, for example because
     * titleTextView is still null before init, the old title stays.
     */
    public void updateAuctionCount(int count) {
        try {
            String auctionTypeTitle = auction.isPreviousResults() ? phrases.getPhrase("lblEndedProperties") :
                    getMixAuctionTitleLabel(count);
            titleTextView.setText(auctionTypeTitle.replace("\\n", "\n"));
        } catch (Exception ex) {
            //no need to handle
        }
    }

    /**
     * Shop-for-rent auctions return topBarTitle unchanged. Every other branch appends the count in
     * parentheses only when it is positive. For example, a count of 4 gives "<label> (4)", while 0
     * or a negative count gives the label alone. MessageFormat groups large numbers by locale, so
     * 1200 shows as "1,200" in an English locale.
     */
    public String getMixAuctionTitleLabel(int count) {
        try {
            if (auction.isFromShopForRent())
                return topBarTitle;
            else {
                switch (auction.getAuctionType()) {
                    case PLACE_HOLDER_RESULTS:
                        if (count > 0) {
                            return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblWonItems"), count);
                        } else {
                            return PhrasesManager.getInstance().getPhrase("lblWonItems");
                        }
                    case PLACE_HOLDER_MY_BIDS:
                        if (count > 0) {
                            return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("btnMyBids"), count);
                        } else {
                            return PhrasesManager.getInstance().getPhrase("btnMyBids");
                        }
                    case PLACE_HOLDER_WATCHING:
                        if (count > 0) {
                            return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblWatchlist"), count);
                        } else {
                            return PhrasesManager.getInstance().getPhrase("lblWatchlist");
                        }
                    default:
                        // Non-physical auctions of other types use the auction's own title instead
                        // of a phrase.
                        if (auction.isPhysical()) {
                            if (count > 0) {
                                return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblPhysicalAuction"), count);
                            } else {
                                return PhrasesManager.getInstance().getPhrase("lblPhysicalAuction");
                            }
                        } else {
                            if (count > 0) {
                                return MessageFormat.format("{0} ({1})", auction.getTitle(), count);
                            } else {
                                return auction.getTitle();
                            }
                        }
                }
            }
        } catch (Exception e) {

        }
        // Reached only when an exception was swallowed, so the caller gets an empty title.
        return "";
    }

    @Override
    public void init(View view) {
        ImageView backImageView = view.findViewById(R.id.backImageView);
        titleTextView = view.findViewById(R.id.titleTextView);
        TextView itemCountTextView = view.findViewById(R.id.tvItemCount);
        ImageView shareImageView = view.findViewById(R.id.iconShare);
        listGridTypeImgBtn = view.findViewById(R.id.iv_list_grid_id);
        // The toggle is visible only for a physical auction with the enablePhysicalGridView flag
        // on. The null checks short-circuit to GONE.
        listGridTypeImgBtn.setVisibility(auction != null && auction.isPhysical() && phrases != null && phrases.enable("enablePhysicalGridView") ? View.VISIBLE : View.GONE);
        bgHeaderView = view.findViewById(R.id.bgHeaderView);
        //init listeners
        shareImageView.setOnClickListener(v -> {
            // The sharing message uses "~" as its line separator, and each "~" is turned into a
            // newline here.
            Util.showSharingDialog(requireActivity(), phrases.getPhrase("lblShareAppTitle"),
                    phrases.getPhrase("adphysical_list_sharing_msg").replace("~", "\n"));
        });
        // Load the header images
        if (auction != null && isPhraseAvailable(auction.getType(), 1)) {
            Glide.with(this).load(phrases.getPhrase(HelpersKt.getHeaderImgPhraseUrl(auction.getType(), 1)))
                    .into(bgHeaderView);
        } else {
            bgHeaderView.setImageResource(R.drawable.bg_top_physical);
        }
        String shareMessagePhrase = phrases.getPhrase("adphysical_list_sharing_msg");
        // A phrase equal to its own key is treated as missing, the same as null or empty, so the
        // share icon is hidden.
        if (shareMessagePhrase != null && !shareMessagePhrase.isEmpty() && !shareMessagePhrase.equals("adphysical_list_sharing_msg")) {
            shareImageView.setVisibility(View.VISIBLE);
        } else {
            shareImageView.setVisibility(View.GONE);
        }
        if (auction != null) {
            // The first title always uses the physical-auction label and the auction's own count,
            // whatever the auction type. updateAuctionCount may replace it later.
            String title = auction.getCount() > 0 ? MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblPhysicalAuction"),
                    auction.getCount()) : PhrasesManager.getInstance().getPhrase("lblPhysicalAuction");
            titleTextView.setText(title);
            // The count view is hidden, but its text is still filled in.
            itemCountTextView.setVisibility(View.GONE);
            itemCountTextView.setText(auction.getCount() + " " + phrases.getPhrase("lblPlates"));
        }
        listGridTypeImgBtn.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {
        // No need to localize.
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {
        // no data to provide
    }

    /**
     * Must be called after init, since listGridTypeImgBtn is assigned there.
     */
    public void changeViewTypeIconListGrid(int resID) {
        listGridTypeImgBtn.setImageResource(resID);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.backImageView) {
            requireActivity().onBackPressed();
        } else if (viewID == R.id.iv_list_grid_id) {
            // Without a listener the toggle click is ignored.
            if (iListingViewTypeListener != null) {
                iListingViewTypeListener.onListGridItemClick();
            }
        }
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
