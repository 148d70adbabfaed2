/*
 * Binds auction mobile-number items into RecyclerView rows, one row per Mobile, in list, grid,
 * mixed-list or won-list layouts. getLayout picks the row layout from the view type and whether
 * the auction is a Skywards one, and onCreateViewHolder inflates it and wraps it in a
 * ListingAdapterHolder. Each bind first lets the base adapter do its part, then styles the row by
 * number type (premium or hashtag), fills price and timing according to the auction nature, and
 * finally switches between Skywards and regular decoration. Most child views are optional per
 * layout, so binding code checks for null before touching them.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EAMobileNumberCategory;
import com.ea.emiratesauction.revamp.type.SkywardsCategory;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Adapter for Mobile listings; the shared items list, the auction, the view type, the context and
 * the phrase lookup used here are all held by BaseListingAdapter.
 */
public class MobileListingAdapter extends BaseListingAdapter {

    /**
     * Hands all arguments to the base adapter unchanged; the mobiles list becomes the itemsList
     * read by position in onBindViewHolder.
     */
    public MobileListingAdapter(Context context, RecyclerView rvAuctions,
                                Auction auction, ArrayList<Mobile> mobiles,
                                EAItemsViewType listViewType,
                                IListingHandleListener listingHandleListener,
                                OnHandleItemEventListener onHandleItemEventListener) {
        super(context, rvAuctions, auction, mobiles, listViewType,
                listingHandleListener, onHandleItemEventListener);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the base adapter's layoutId without attaching it, because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false);
        // The inflated row is wrapped by getSwipeMenuView before the holder is built, so the
        // holder's itemView is that returned view.
        return new ListingAdapterHolder(getSwipeMenuView(parent, view), listViewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder baseRecyclerViewHolder,
                                 int position) {
        // The base bind runs first, so anything set below overrides what it set on shared views.
        super.onBindViewHolder(baseRecyclerViewHolder, position);
        ListingAdapterHolder listingHolder = (ListingAdapterHolder) baseRecyclerViewHolder;
        // itemsList is expected to hold only Mobile objects here; any other element type fails
        // this cast.
        Mobile mobile = (Mobile) itemsList.get(position);
        EALog.info("MIX-Mobile: " + position + " : " + mobile.getNumber());
        // A number that is neither premium nor hashtag hides all three type containers, leaving
        // only the price and auction parts below.
        listingHolder.mobileNumberLLyt.setVisibility(mobile.isPremiumMobileNumberType() ? View.VISIBLE : View.GONE);
        listingHolder.mobileNumberInfoLLyt.setVisibility(mobile.isPremiumMobileNumberType() ? View.VISIBLE : View.GONE);
        listingHolder.tagNumberLLyt.setVisibility(mobile.isHashMobileNumberType() ? View.VISIBLE : View.GONE);
        AuctionInfo auctionInfo = mobile.getAuctionInfo();
        if (mobile.isPremiumMobileNumberType()) {
            listingHolder.numberTypeTextView.setText(mobile.getName());
            // Premium numbers split into code and number parts only when auction info exists and
            // is not Skywards; a null auction info or a Skywards item falls through to the single
            // full-number form in the else branch.
            if (auctionInfo != null && !auctionInfo.isSkyWards()) {
                if (listingHolder.rlPatternLayout != null) {
                    if (listViewType == EAItemsViewType.GRID_VIEW) {
                        try {
                            ViewGroup.LayoutParams layoutParams = listingHolder.rlPatternLayout.getLayoutParams();
                            // applyDimension multiplies the dp value by the screen density, and
                            // the int cast drops the fraction: at density 2.625, 95 dp gives
                            // 249.375, stored as 249 px.
                            int heightInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95,
                                    context.getResources().getDisplayMetrics());
                            layoutParams.height = heightInPixel;
                            listingHolder.rlPatternLayout.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                        }
                    }

                }

                // rlPatternLayout and itemInfoLLyt are looked up only for grid and normal list
                // holders respectively, so each is null for the other view types and the resize is
                // skipped.
                if (listingHolder.itemInfoLLyt != null) {
                    if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                        try {
                            ViewGroup.LayoutParams layoutParams = listingHolder.itemInfoLLyt.getLayoutParams();
                            // Normal list rows for premium numbers get an 80 dp info block,
                            // against 60 dp for hashtag numbers below.
                            int heightInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                                    context.getResources().getDisplayMetrics());
                            layoutParams.height = heightInPixel;
                            listingHolder.itemInfoLLyt.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                        }
                    }
                }
                listingHolder.numberPartTextView.setText(mobile.getNumber());
                // The star icon is chosen from the number's category; Skywards items replace it
                // later in handleSkyWards.
                listingHolder.starImageView.setImageResource(EAMobileNumberCategory.getDrawableId(mobile.getMobileNumberCategory()));
                listingHolder.codePartTextView.setText(mobile.getCode());
                listingHolder.codePartTextView.setVisibility(View.VISIBLE);
                // CURRENTLANGUAGE 0 selects the Inter semibold font and any other value selects
                // the GE SS medium font.
                Typeface boldCondensed = ResourcesCompat.getFont(context, Consts.CURRENTLANGUAGE == 0 ?
                        R.font.inter_semibold : R.font.gess_medium);
                listingHolder.numberTypeTextView.setTypeface(boldCondensed);
                // The text is measured after the typeface is set, so the gradient width matches
                // the width actually drawn.
                float textWidth = listingHolder.numberTypeTextView.getPaint().measureText(listingHolder.numberTypeTextView.getText().toString());
                // The gradient runs from (textWidth, 0) to (0, textSize), a diagonal from
                // top-right to bottom-left across the label. Null positions spread the category
                // colours evenly, and CLAMP repeats the edge colours past the ends.
                LinearGradient gradient = new LinearGradient(
                        textWidth, 0, 0, listingHolder.numberTypeTextView.getTextSize(),
                        EAMobileNumberCategory.getGradient(mobile.getMobileNumberCategory()), null,
                        Shader.TileMode.CLAMP
                );
                // The shader is set on the TextView's own Paint, so it stays on this view across
                // rebinds until another shader replaces it.
                listingHolder.numberTypeTextView.getPaint().setShader(gradient);
                listingHolder.numberTypeTextView.invalidate();
                // Recycled holders keep old layout params, so this branch sets an 8 dp start
                // margin and the other branch resets it to 0. If the params are not
                // MarginLayoutParams, the cast throws and the margin is left unchanged.
                try {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listingHolder.numberPartTextView.getLayoutParams();
                    p.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            listingHolder.numberPartTextView.getResources().getDisplayMetrics()));
                    listingHolder.numberPartTextView.setLayoutParams(p);
                } catch (Exception e) {
                }

            } else {
                listingHolder.codePartTextView.setVisibility(View.GONE);
                try {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listingHolder.numberPartTextView.getLayoutParams();
                    p.setMarginStart(0);
                    listingHolder.numberPartTextView.setLayoutParams(p);
                } catch (Exception e) {
                }
                // This branch shows the full mobile number instead of the code plus number split.
                listingHolder.numberPartTextView.setText(mobile.getMobileNumber());
            }
        } else if (mobile.isHashMobileNumberType()) {

            try {
                if (listingHolder.amountLLyt != null) {
                    if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                        // Hashtag rows in the normal list get a 12 dp top margin on the amount
                        // block; other view types keep the layout's value.
                        int marginStartDP = 12;
                        int marginStartPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStartDP,
                                context.getResources().getDisplayMetrics()); // margin in pixels
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listingHolder.amountLLyt.getLayoutParams();
                        p.topMargin = marginStartPixel;
                        listingHolder.amountLLyt.setLayoutParams(p);
                    }

                }
            } catch (Exception e) {
            }
            if (listingHolder.rlPatternLayout != null) {
                if (listViewType == EAItemsViewType.GRID_VIEW) {
                    try {
                        ViewGroup.LayoutParams layoutParams = listingHolder.rlPatternLayout.getLayoutParams();
                        // Grid hashtag rows use a 75 dp pattern area, against 95 dp for
                        // non-Skywards premium rows.
                        int heightInDP = 75;
                        int heightInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDP,
                                context.getResources().getDisplayMetrics());
                        layoutParams.height = heightInPixel;
                        listingHolder.rlPatternLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                    }
                }

            }
            if (listingHolder.itemInfoLLyt != null) {
                if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                    try {
                        ViewGroup.LayoutParams layoutParams = listingHolder.itemInfoLLyt.getLayoutParams();
                        int heightInDP = 60;
                        int heightInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDP,
                                context.getResources().getDisplayMetrics());
                        layoutParams.height = heightInPixel;
                        listingHolder.itemInfoLLyt.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                    }
                }
            }

            if (listingHolder.tvTitleNumberHashtag != null) {
                listingHolder.tvTitleNumberHashtag.setVisibility(View.GONE);
                // MessageFormat joins the localised hashtag label and the number as label, a
                // space, "#", then the number; the view is hidden while its text is still kept up
                // to date.
                listingHolder.tvTitleNumberHashtag.setText(MessageFormat.format("{0} #{1}", PhrasesManager.getInstance().
                        getPhrase("lblHashTagRevamp"), mobile.getNumber()));
            }
            listingHolder.hashTextView.setText(mobile.getNumber());
            // The tag words are written whether or not they are shown, so the text is ready if the
            // container is made visible.
            if (mobile.isHashMobileNumberType() && mobile.isContainsTagWords()) {
                listingHolder.hashTagTypeRLyt.setVisibility(View.GONE);
                listingHolder.hashTagTypeTextView.setText(mobile.getMobileTagWords());
            } else {
                listingHolder.hashTagTypeRLyt.setVisibility(View.GONE);
            }
        }
        // Price, timing and Skywards decoration all need auction info, so a Mobile without it
        // keeps only the type-specific styling above.
        if (auctionInfo != null) {
            listingHolder.priceTextView.setText(auctionInfo.getPriceReadable());
            // Only ONLINE and PHYSICAL natures change the row; any other nature leaves time and
            // bids as the base bind left them.
            switch (auction.getAuctionNature()) {
                case ONLINE:
                    handleOnline(listingHolder, mobile);
                    break;
                case PHYSICAL:
                    handlePhysical(listingHolder, mobile);
                    break;
            }

            // The Skywards check runs after the nature handlers, so its gradient and icon replace
            // the ones set for premium numbers earlier in this method.
            if (auctionInfo.isSkyWards()) {
                handleSkyWards(listingHolder, mobile);

                if (listingHolder.imageViewSkywardLogo != null && listingHolder.viewSkyWardLine != null) {
                    listingHolder.imageViewSkywardLogo.setVisibility(View.VISIBLE);
                    listingHolder.viewSkyWardLine.setVisibility(View.VISIBLE);
                }

                if (listingHolder.patternBgImage != null) {
                    // The Skywards pattern is center-cropped to fill the area, while the regular
                    // dot pattern below is fitted inside it.
                    listingHolder.patternBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(R.drawable.img_pattern_skywards).into(listingHolder.patternBgImage);
                }
            } else {

                if (listingHolder.patternBgImage != null) {
                    listingHolder.patternBgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(context).load(R.drawable.img_dot_pattern).into(listingHolder.patternBgImage);
                }

                // Both branches set the logo and line visibility explicitly, because a recycled
                // row may still show the other state.
                if (listingHolder.imageViewSkywardLogo != null && listingHolder.viewSkyWardLine != null) {
                    listingHolder.imageViewSkywardLogo.setVisibility(View.GONE);
                    listingHolder.viewSkyWardLine.setVisibility(View.GONE);
                }


            }

        }

    }

    /**
     * Restyles the number-type label and star icon from the Skywards category id, then shows or
     * hides the duration tag depending on whether a year count is set.
     */
    private void handleSkyWards(ListingAdapterHolder baseRecyclerViewHolder, Mobile mobile) {


        SkywardsCategory.Companion.applySkywardsGradient(
                baseRecyclerViewHolder.numberTypeTextView,
                mobile.getCategoryId());
        baseRecyclerViewHolder.starImageView.setImageResource(SkywardsCategory.Companion.getSkywardCategoryDrawable(mobile.getCategoryId()));
        if (baseRecyclerViewHolder.tvDurationYear != null) {
            // A year count of 0 hides the tag; any other value builds a phrase key from it, so 3
            // years looks up "skywardDuration.3".
            if (mobile.getNoOfYears() != 0) {
                if (baseRecyclerViewHolder.layoutYearTag != null) {
                    baseRecyclerViewHolder.layoutYearTag.setVisibility(View.VISIBLE);

                }

                // Normal list rows show only the duration phrase; other view types prefix the
                // duration label and ": ".
                if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    baseRecyclerViewHolder.tvDurationYear.setText(phrasesManager.getPhrase("skywardDuration." + mobile.getNoOfYears()));
                } else {
                    baseRecyclerViewHolder.tvDurationYear.setText(phrasesManager.getPhrase("lblDurationSkyWardsListing") +  ": " + phrasesManager.getPhrase("skywardDuration." + mobile.getNoOfYears()));
                }

            } else {
                if (baseRecyclerViewHolder.layoutYearTag != null) {
                    baseRecyclerViewHolder.layoutYearTag.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Called only when the Mobile's auction info is non-null, which is why getAuctionInfo() is
     * used here without a check.
     */
    private void handleOnline(ListingAdapterHolder listingHolder, Mobile mobile) {
        if (listingHolder.bidsTextView != null) {
            listingHolder.bidsTextView.setText(mobile.getAuctionInfo()
                    .getBidsWithoutPhrase());
        }
        if (listingHolder.timeRemainingTextView != null) {
            // While isRecyclerViewScrolling() is true, the end time shown is the reading with one
            // second taken off; otherwise the plain readable end time is used.
            String endTime = isRecyclerViewScrolling() ?
                    mobile.getAuctionInfo().getEndTimeReadableWithOneSecondDecrement()
                    :
                    mobile.getAuctionInfo().getEndTimeReadable();
            listingHolder.timeRemainingTextView.setText(endTime);
            // The colour helper receives both the text and the timer icon so they can be tinted
            // together from this item's end time.
            setEndTimeColor(mobile, listingHolder.timeRemainingTextView, listingHolder.timerIconColor);
        }
        if (listingHolder.itemNameTextView != null) {
            if (mobile.getAuctionInfo() != null && mobile.getAuctionInfo().isSkyWards()) {
                listingHolder.itemNameTextView.setText(mobile.getMobileNumber());

            } else {
                listingHolder.itemNameTextView.setText(mobile.getMobileNumber());
            }
        }

        if(listingHolder.tvAuctionEndMyWon != null){
            listingHolder.tvAuctionEndMyWon.setText((mobile.getAuctionInfo().getAuctionEndedDateForMyWon()));
        }

        // The details line is filled only in mixed lists. The checks run in order Skywards, then
        // hashtag, then the premium packages label, so a Skywards hashtag item shows the Skywards
        // label.
        if (listingHolder.itemDetailsTextView != null) {
            // Mixed Items
            // skywards, hashtag, premium mobile number
            if (auction.isMixViewList()) {
                if (mobile.getAuctionInfo() != null && mobile.getAuctionInfo().isSkyWards()) {
                    listingHolder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblEmiratesSkywards"));
                } else if (mobile.isHashMobileNumberType()) {
                    listingHolder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblHashTagRevamp"));
                } else {
                    listingHolder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblEAndPremiumPackages"));
                }
            }
        }
    }

    /**
     * Physical auctions hide the countdown and bid count with INVISIBLE, so they keep their space
     * in the row. Both views must exist in every layout used with physical auctions, since neither
     * is null-checked.
     */
    private void handlePhysical(ListingAdapterHolder baseRecyclerViewHolder, Mobile mobile) {
        baseRecyclerViewHolder.timeRemainingTextView.setVisibility(View.INVISIBLE);
        baseRecyclerViewHolder.bidsTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayout(EAItemsViewType listViewType) {
        // Java matches case labels before falling back to default, so the default branch covers
        // NORMAL_LIST_VIEW and any other type not listed, even though it is written before the
        // last two cases.
        switch (listViewType) {
            case GRID_VIEW:
                // Only grid and default layouts have Skywards variants; mixed and won lists use
                // one layout for every auction.
                if (auction != null && auction.isSkyWard()) {
                    return R.layout.item_list_grid_skywards;
                }
                return R.layout.new_listitem_mobile_gridview;
            default:
                if (auction != null && auction.isSkyWard()) {
                    return R.layout.new_listitem_mobile_normal_skywards;
                }
                return R.layout.new_listitem_mobile_normal;

            case MIX_ITEMS_LIST_VIEW:
                return R.layout.mix_mobile_items_small;

            case MY_WON_LIST_VIEW:
                return R.layout.item_mywon_mobile_list;
        }
    }

    /**
     * Holds the views of one inflated row. Fields whose ids are absent from the chosen layout stay
     * null, and the bind code checks most of them before use.
     */
    private class ListingAdapterHolder extends BaseRecyclerViewHolder {
        ImageView starImageView, watchingImageView, timerIconColor;
        TextView numberPartTextView, codePartTextView, numberTypeTextView, timeRemainingTextView;
        TextView tvTitleNumberHashtag;
        TextView bidsTextView, hashTagTypeTextView;
        RelativeLayout mobileNumberLLyt;
        LinearLayout mobileNumberInfoLLyt, tagNumberLLyt;
        RelativeLayout hashTagTypeRLyt;
        TextView hashTextView, hashTagTextView;
        TextView itemDetailsTextView;
        TextView itemNameTextView;

        //skyward
        ImageView patternBgImage;
        View viewSkyWardLine;

        ImageView imageViewSkywardLogo;
        TextView tvDurationYear;
        LinearLayout layoutYearTag;

        LinearLayout amountLLyt;

        //NEW GRID LAYOUT
        RelativeLayout rlPatternLayout;
        LinearLayout itemInfoLLyt;

        public ListingAdapterHolder(@NonNull View itemView, EAItemsViewType listViewType) {
            // The base holder also receives the view returned by fetchBlinkingView for this row,
            // together with the view type.
            super(itemView, fetchBlinkingView(itemView), listViewType);
            starImageView = itemView.findViewById(R.id.starImageView);
            timerIconColor = itemView.findViewById(R.id.clock_small_grey);
            codePartTextView = itemView.findViewById(R.id.codePartTextView);
            numberPartTextView = itemView.findViewById(R.id.numberPartTextView);
            tvTitleNumberHashtag = itemView.findViewById(R.id.tvTitleNumberHashtag);
            // The title and number views are passed to Util.setBold before the later Typeface.BOLD
            // calls, so both stylings apply.
            Util.setBold(tvTitleNumberHashtag);
            Util.setBold(numberPartTextView);
            numberTypeTextView = itemView.findViewById(R.id.numberTypeTextView);
            timeRemainingTextView = itemView.findViewById(R.id.timeRemainingTextView);
            bidsTextView = itemView.findViewById(R.id.bidsTextView);
            hashTagTypeTextView = itemView.findViewById(R.id.hashTagTypeTextView);
            mobileNumberLLyt = itemView.findViewById(R.id.mobileNumberLLyt);
            mobileNumberInfoLLyt = itemView.findViewById(R.id.mobileNumberInfoLLyt);
            tagNumberLLyt = itemView.findViewById(R.id.tagNumberLLyt);
            hashTagTypeRLyt = itemView.findViewById(R.id.hashTagTypeRLyt);
            hashTextView = itemView.findViewById(R.id.hashTextView);
            hashTagTextView = itemView.findViewById(R.id.hashTagTextView);
            itemDetailsTextView = itemView.findViewById(R.id.itemDetailsTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);

            //skyward
            patternBgImage = itemView.findViewById(R.id.iv_pattern_id);
            viewSkyWardLine = itemView.findViewById(R.id.viewSkyWardLine);

            //skyward logo
            imageViewSkywardLogo = itemView.findViewById(R.id.imageViewSkywardLogo);
            tvDurationYear = itemView.findViewById(R.id.tv_duration_id);
            layoutYearTag = itemView.findViewById(R.id.layoutYearTag);

            amountLLyt = itemView.findViewById(R.id.amountLLyt);

            // NEW GRID LAYOUT
            if (listViewType == EAItemsViewType.GRID_VIEW) {
                try {
                    rlPatternLayout = itemView.findViewById(R.id.rl_pattern_layout_id);
                } catch (Exception e) {
                }
            }
            //NEW NORMAL LIST LAYOUT
            if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                try {
                    itemInfoLLyt = itemView.findViewById(R.id.itemInfoLLyt);
                } catch (Exception e) {
                }
            }
            if (imageViewSkywardLogo != null) {
                // The Skywards logo is chosen once per holder from the current language, with 0
                // meaning the English artwork.
                if (Consts.CURRENTLANGUAGE == 0) {
                    imageViewSkywardLogo.setImageResource(R.drawable.icon_skyward_logo_listing_en);
                } else {
                    imageViewSkywardLogo.setImageResource(R.drawable.icon_skyward_logo_listing_ar);
                }
            }

            if (layoutYearTag != null) {
                // The year tag background is set only when the base reports a physical or Skywards
                // auction. Normal lists get a language-specific shape, and other view types get
                // resource 0, which clears the background.
                if (isPhysicalOrSkyWardsAuction) {
                    if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {

                        if (Consts.CURRENTLANGUAGE == 0) {
                            layoutYearTag.setBackgroundResource(R.drawable.shape_tag_skywards);
                        } else {
                            layoutYearTag.setBackgroundResource(R.drawable.shape_tag_skywards_ar);
                        }

                    } else {
                        layoutYearTag.setBackgroundResource(0);
                    }
                }
            }


            // Passing the current typeface with Typeface.BOLD keeps each view's font family and
            // adds bold. These four views are used without null checks, so every layout inflated
            // for this holder must contain them.
            codePartTextView.setTypeface(codePartTextView.getTypeface(), Typeface.BOLD);
            numberPartTextView.setTypeface(numberPartTextView.getTypeface(), Typeface.BOLD);
            hashTextView.setTypeface(hashTextView.getTypeface(), Typeface.BOLD);
            hashTagTextView.setTypeface(hashTagTextView.getTypeface(), Typeface.BOLD);
        }
    }
}
