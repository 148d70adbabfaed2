/*
 * Binds a Surplus item's plate to a listing adapter's view holder, and picks the item layout from
 * the view type and the auction's nature. handlePlateBinding is the entry point. It loads the
 * plate image, and for online auctions it also sets the bike/classic indicator, the title and the
 * view-on-car click. It then hides the regular image views and adjusts padding, margins and
 * heights by list view type and bid state. The listViewType field is shared by the binding code
 * and the private helpers, and updateListViewType changes it between bindings. hasPlatesInData is
 * static and checks a data list for plates without needing an instance.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Handles view binding for Plate content within Surplus items.
 * Centralizes all plate-specific view binding logic.
 */
public class SurplusPlateHandler {

    /**
     * Supplies resources and display metrics for every dp-to-pixel conversion, and starts the
     * view-on-car activity.
     */
    private final Context context;
    private final PhrasesManager phrasesManager;
    private final Auction auction;
    private final RecyclerView recyclerView;
    /**
     * Not final, so updateListViewType can swap it; every binding helper and getPlateCDNSuffix
     * read it, while getPlateSpecificLayout uses its own parameter instead.
     */
    private EAItemsViewType listViewType;

    /**
     * The phrases manager is fetched once from its singleton and reused for all indicator labels.
     */
    public SurplusPlateHandler(Context context, Auction auction, EAItemsViewType listViewType, RecyclerView recyclerView) {
        this.context = context;
        this.auction = auction;
        this.listViewType = listViewType;
        this.recyclerView = recyclerView;
        this.phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Only bindings made after this call see the new type; views already bound keep their old
     * sizes until they are rebound.
     */
    public void updateListViewType(EAItemsViewType newViewType) {
        this.listViewType = newViewType;
    }

    // ================ Plate Detection ================

    /**
     * Checks if the data list contains any plate items
     */
    public static boolean hasPlatesInData(ArrayList<?> dataList, boolean dataIsEmpty) {
        // When the caller says the data is empty, any non-empty list counts as having plates and
        // element types are not checked, so a list holding one non-Surplus object returns true.
        if (dataIsEmpty) {
            return dataList != null && !dataList.isEmpty();
        }

        // A null or empty list returns false before the loop.
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }

        // Stops at the first Surplus whose plate is non-null; elements of other types are skipped.
        for (Object obj : dataList) {
            if (obj instanceof Surplus) {
                Surplus surplus = (Surplus) obj;
                if (surplus.getPlate() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    // ================ Layout Resolution ================

    /**
     * Returns the appropriate layout for plate items based on view type and auction nature
     */
    public int getPlateSpecificLayout(EAItemsViewType viewType) {
        // A null viewType would throw NullPointerException from the enum switch, so callers must
        // pass a value.
        switch (viewType) {
            case GRID_VIEW:
                // A physical auction uses the surplus physical grid layout; a null auction or any
                // other nature falls back to the plate grid layout.
                return (auction != null && auction.getAuctionNature() == AuctionNode.AuctionNature.PHYSICAL)
                        ? R.layout.surplus_physical_grid_list_item
                        : R.layout.plate_grid_list_item;

            case SIMILAR_ITEMS:
                return R.layout.item_similar_plate_dubai;

            case MIX_ITEMS_LIST_VIEW:
                return R.layout.mix_plate_items_small;

            case MY_WON_LIST_VIEW:
                return R.layout.item_mywon_plates_list;

            // Covers NORMAL_LIST_VIEW and every other view type not listed above, with the same
            // physical/plate choice as the grid case.
            default:
                return (auction != null && auction.getAuctionNature() == AuctionNode.AuctionNature.PHYSICAL)
                        ? R.layout.surplus_physical_normal_list_item
                        : R.layout.plate_normal_list_item;
        }
    }

    // ================ Main Binding ================

    /**
     * Handles binding of plate data to the ViewHolder
     */
    public void handlePlateBinding(SurplusListingAdapter.ListingAdapterHolder holder,
                                   Surplus surplus, boolean shouldClearImage) {
        // The surplus and its plate are used without null checks from here on, so only Surplus
        // items whose getPlate is non-null may be passed.
        Plate plate = surplus.getPlate();

        // Load image
        if (holder.plateCdnImageView != null && holder.plateProgressImageView != null) {
            // Tells the loader whether the list is at rest at bind time.
            boolean isScrollIdle = recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            // The CDN suffix depends on the current listViewType, and the plate number is turned
            // into a string by concatenation.
            EAHelper.loadPlateImage(
                    context,
                    getPlateCDNSuffix(plate),
                    plate.getPlateCode(),
                    "" + plate.getPlateNumber(),
                    holder.plateCdnImageView,
                    holder.plateProgressImageView,
                    isScrollIdle
            );
        }

        // Handle text views for online auctions
        if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE) {
            // Runs only for ONLINE auctions; here auction must be non-null, unlike in
            // getPlateSpecificLayout, which checks for null.
            handleBikeClassicIndicators(holder, plate);
            handlePlateTitle(holder, plate);
            handleViewOnCarFunctionality(holder, plate);
        }

        // Hide regular item views
        hideRegularImageViews(holder);

        // Apply padding based on bid status
        if (!shouldClearImage && holder.layoutPlate != null
                && (listViewType.equals(EAItemsViewType.GRID_VIEW) ||
                listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW))) {

            // With a bid, only the top padding becomes 13dp and the other sides keep their values;
            // at density 2.0 that is 26px.
            if (surplus.getAuctionInfo() != null && surplus.getAuctionInfo().hasBid()) {
                int paddingInDp = 13;
                int paddingInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, paddingInDp,
                        context.getResources().getDisplayMetrics());

                int paddingLeft = holder.layoutPlate.getPaddingLeft();
                int paddingRight = holder.layoutPlate.getPaddingRight();
                int paddingBottom = holder.layoutPlate.getPaddingBottom();

                holder.layoutPlate.setPadding(paddingLeft, paddingInPixels, paddingRight, paddingBottom);
            } else {
                // Without a bid, all four sides become zero, which also removes any padding the
                // layout file set.
                int paddingInDp = 0;
                int paddingInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, paddingInDp,
                        context.getResources().getDisplayMetrics());

                holder.layoutPlate.setPadding(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels);
            }
        }

        // Apply top margin for bid status on normal list view
        if (!shouldClearImage && holder.layoutPlate != null) {
            // The top margin is changed only in NORMAL_LIST_VIEW; other view types leave it as it
            // is.
            if (surplus.getAuctionInfo() != null &&
                    surplus.getAuctionInfo().hasBid() &&
                    listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {

                // Bike or classic plates get 8dp, the rest 2dp; at density 1.5 this gives 12px or
                // 3px after the int cast truncates.
                float marginInDp = (plate.isBike() || plate.isClassic()) ? 8 : 2;
                int marginInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, marginInDp,
                        context.getResources().getDisplayMetrics());

                // Assumes layoutPlate sits in a parent whose params are MarginLayoutParams,
                // otherwise the cast throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) holder.layoutPlate.getLayoutParams();
                layoutParams.topMargin = marginInPixels;
                holder.layoutPlate.setLayoutParams(layoutParams);

            } else if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                // Resetting to zero stops a recycled holder from keeping the margin set by an
                // earlier bid item.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) holder.layoutPlate.getLayoutParams();
                layoutParams.topMargin = 0;
                holder.layoutPlate.setLayoutParams(layoutParams);
            }
        }

        // Adjust item height for normal list view
        if (!shouldClearImage && holder.itemParentLyt != null
                && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {

            ViewGroup.LayoutParams layoutParams = holder.itemParentLyt.getLayoutParams();
            // A plate is 70dp tall if it is a bike or classic, has a non-empty listing title, or
            // has a bid; otherwise it is 60dp.
            String plateTitle = plate.getPlateTitleForListing();

            if (plate.isBike() || plate.isClassic() ||
                    (plateTitle != null && !plateTitle.isEmpty()) ||
                    (surplus.getAuctionInfo() != null && surplus.getAuctionInfo().hasBid())) {

                int heightInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 70,
                        context.getResources().getDisplayMetrics());
                layoutParams.height = heightInPixels;
            } else {
                int heightInPixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60,
                        context.getResources().getDisplayMetrics());
                layoutParams.height = heightInPixels;
            }

            holder.itemParentLyt.setLayoutParams(layoutParams);
        }

        // Adjust image size for bike/classic and regular plates
        if (!shouldClearImage) {
            // plateCdnImageView is dereferenced here without the null check used for image loading
            // above.
            ViewGroup.LayoutParams layoutParams = holder.plateCdnImageView.getLayoutParams();

            // Bikes get CENTER_INSIDE in every view type, but classic plates get it only in
            // NORMAL_LIST_VIEW, matching the indicator condition in handleBikeClassicIndicators.
            if (plate.isBike() || (plate.isClassic() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW))) {
                holder.plateCdnImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The image is 54dp tall in the normal list and 56dp in other view types.
                if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    int heightInPixels = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 54,
                            context.getResources().getDisplayMetrics());
                    layoutParams.height = heightInPixels;
                } else {
                    int heightInPixels = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 56,
                            context.getResources().getDisplayMetrics());
                    layoutParams.height = heightInPixels;
                }

                holder.plateCdnImageView.setLayoutParams(layoutParams);
            } else {
                // A regular plate fills the parent width and is 81dp tall; the try and catch
                // branches compute the same height.
                holder.plateCdnImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                try {
                    int defaultHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 81,
                            context.getResources().getDisplayMetrics());
                    layoutParams.height = defaultHeight;
                } catch (Exception e) {
                    int defaultHeight = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 81,
                            context.getResources().getDisplayMetrics());
                    layoutParams.height = defaultHeight;
                }
            }
        }
    }

    // ================ Helper Methods ================

    private void handleBikeClassicIndicators(SurplusListingAdapter.ListingAdapterHolder holder, Plate plate) {
        // Same condition as the image sizing in handlePlateBinding, so the indicator row and the
        // CENTER_INSIDE image go together.
        if (plate.isBike() || (plate.isClassic() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW))) {
            if (holder.rlForBike != null) {
                holder.rlForBike.setVisibility(View.VISIBLE);
            }

            // In the won list, the plate gets 16dp top padding and moves from vertical centre to
            // parent top; a failure while padding is swallowed, but the RelativeLayout cast below
            // is outside the try.
            if (listViewType.equals(EAItemsViewType.MY_WON_LIST_VIEW)) {
                try {
                    float paddingInDp = 16;
                    int paddingInPixels = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, paddingInDp,
                            context.getResources().getDisplayMetrics());

                    int paddingLeft = holder.layoutPlate.getPaddingLeft();
                    int paddingRight = holder.layoutPlate.getPaddingRight();
                    int paddingBottom = holder.layoutPlate.getPaddingBottom();

                    holder.layoutPlate.setPadding(paddingLeft, paddingInPixels, paddingRight, paddingBottom);
                } catch (Exception e) {
                }

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) holder.layoutPlate.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                holder.layoutPlate.setLayoutParams(layoutParams);
            }

            // Both the icon and its label must exist before either is set.
            if (holder.iconBike != null && holder.tvForBike != null) {
                if (plate.isBike()) {
                    // The bike bitmap is decoded again on every bind through getBikeIcon.
                    holder.iconBike.setImageBitmap(getBikeIcon());
                    holder.tvForBike.setText(phrasesManager.getPhrase("lblForMotorBike"));
                } else {
                    // Reaching this branch means the plate is classic in NORMAL_LIST_VIEW.
                    holder.iconBike.setImageResource(R.drawable.icon_classic_car);
                    holder.tvForBike.setText(phrasesManager.getPhrase("lblClassicCar"));
                }
            }
        } else {
            // This undoes the won-list top alignment for recycled holders by restoring
            // CENTER_VERTICAL; any exception here is ignored.
            if (holder.rlForBike != null) {
                holder.rlForBike.setVisibility(View.GONE);
            }

            try {
                if (listViewType.equals(EAItemsViewType.MY_WON_LIST_VIEW)) {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) holder.layoutPlate.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    holder.layoutPlate.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
            }
        }
    }

    private void handlePlateTitle(SurplusListingAdapter.ListingAdapterHolder holder, Plate plate) {
        if (holder.itemNameTextView != null) {
            // In the normal list, bike and classic plates show no title, since their label sits in
            // the indicator row; other plates show the listing title only when it is non-empty.
            if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                String plateNameForListing = plate.getPlateTitleForListing();

                if (plate.isBike() || plate.isClassic()) {
                    holder.itemNameTextView.setVisibility(View.GONE);
                } else if (plateNameForListing != null && !plateNameForListing.isEmpty()) {
                    holder.itemNameTextView.setText(plateNameForListing);
                    holder.itemNameTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemNameTextView.setVisibility(View.GONE);
                }
            } else if (listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {
                holder.itemNameTextView.setVisibility(View.VISIBLE);
                // Shows code and number joined by a dash, for example code "A" and number 123 give
                // "A - 123"; the won list uses the same format.
                holder.itemNameTextView.setText(plate.getPlateCode() + " - " + plate.getPlateNumber());
            } else if (listViewType.equals(EAItemsViewType.MY_WON_LIST_VIEW)) {
                holder.itemNameTextView.setVisibility(View.VISIBLE);
                holder.itemNameTextView.setText(plate.getPlateCode() + " - " + plate.getPlateNumber());
            } else {
                // Grid, similar items and any other view type hide the name view.
                holder.itemNameTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new listener replaces the old one on each bind and captures this plate. The plate code
     * goes in the "data" extra and the plate's Gson JSON in "objectdata".
     */
    private void handleViewOnCarFunctionality(SurplusListingAdapter.ListingAdapterHolder holder, Plate plate) {
        if (holder.tvViewOnCar != null) {
            holder.tvViewOnCar.setOnClickListener(v -> {
                Intent viewOnCarIntent = new Intent(context, ViewOnCarActivity.class);
                viewOnCarIntent.putExtra("data", plate.getPlateCode());
                viewOnCarIntent.putExtra("objectdata", new Gson().toJson(plate));
                context.startActivity(viewOnCarIntent);
            });
        }
    }

    /**
     * The plate image takes the place of the regular item picture and the image slider, so both
     * are hidden when present.
     */
    private void hideRegularImageViews(SurplusListingAdapter.ListingAdapterHolder holder) {
        if (holder.itemPicImageView != null) {
            holder.itemPicImageView.setVisibility(View.GONE);
        }
        if (holder.imageSlider != null) {
            holder.imageSlider.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the motorbike drawable and mirrors it horizontally when Consts.CURRENTLANGUAGE
     * equals 1.
     */
    private Bitmap getBikeIcon() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.motorbike);
        if (Consts.CURRENTLANGUAGE == 1) {
            bitmap = Util.mirrorBitmapHorizontal(bitmap);
        }
        return bitmap;
    }

    /**
     * Similar items, grid, mix and won lists all take the short-plate suffix; the normal list and
     * every other type take the long-plate suffix.
     */
    private String getPlateCDNSuffix(Plate plate) {
        switch (listViewType) {
            case SIMILAR_ITEMS:
                return plate.getCdnSuffixShortPlate();
            case GRID_VIEW:
            case MIX_ITEMS_LIST_VIEW:
            case MY_WON_LIST_VIEW:
                return plate.getCdnSuffixShortPlate();
            default:
                return plate.getCdnSuffixLongPlate();
        }
    }
}
