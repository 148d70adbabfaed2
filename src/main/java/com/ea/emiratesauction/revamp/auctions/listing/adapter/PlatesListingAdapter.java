/*
 * Binds auction plate items to RecyclerView rows and tunes each row's sizes, labels and badges to
 * the plate being shown. getLayout picks a row layout resource from the auction nature and the
 * list view type. onBindViewHolder first sets the parts shared by all natures, then hands off to
 * handleOnline, handlePhysical or handleDirect according to the auction's nature.
 * ListingAdapterHolder looks up every view any of these layouts might hold, so views missing from
 * the chosen layout stay null and most uses are guarded. Because holders are recycled, most
 * branches that change padding, margins, heights or visibility have a matching branch that resets
 * them.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Also registered as a View.OnClickListener; its onClick resolves the clicked row from the clicked
 * view's grandparent.
 */
public class PlatesListingAdapter extends BaseListingAdapter implements View.OnClickListener {
    /**
     * Cached plate image height in pixels for the dynamic two-column sizing; stays -1 until a bind
     * runs while the RecyclerView has a positive width.
     */
    private int calculatedPlateHeight = -1;
    /**
     * Set once the height above has been computed. Nothing in this class clears it, so the first
     * measured width decides the height for every later bind.
     */
    private boolean dimensionsCalculated = false;

    /**
     * All state is passed straight to BaseListingAdapter; this subclass adds only the two cached
     * sizing fields.
     */
    public PlatesListingAdapter(Context context, RecyclerView recyclerView, Auction auction, ArrayList<Plate> itemsList,
                                EAItemsViewType listViewType, IListingHandleListener iListingHandleListener , OnHandleItemEventListener onHandleItemEventListener) {
        super(context, recyclerView, auction, itemsList, listViewType, iListingHandleListener,onHandleItemEventListener);
    }

    /**
     * The viewType argument is ignored. Every row is inflated from the adapter-wide layoutId, so
     * all rows of one adapter share a single layout.
     */
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup itemsViewHolder, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself; the
        // inflated view is then wrapped by getSwipeMenuView, and the holder is built on that
        // wrapper.
        View itemsViewLayout = LayoutInflater.from(itemsViewHolder.getContext())
                .inflate(layoutId, itemsViewHolder, false);
        return new ListingAdapterHolder(getSwipeMenuView(itemsViewHolder,itemsViewLayout), listViewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseViewHolder, int position) {
        // The base bind runs first, so everything below may override what it set on the shared
        // holder.
        super.onBindViewHolder(baseViewHolder, position);
        ListingAdapterHolder plateHolder = (ListingAdapterHolder) baseViewHolder;
        // The cast requires itemsList to hold only Plate objects at every position.
        Plate plate = (Plate) itemsList.get(position);
        EALog.info("MIX-PLATE: " + position + " : " + plate.getPlateNumber());

        if (plateHolder.priceTextView != null)
            plateHolder.priceTextView.setText(plate.getAuctionInfo().getPriceReadable());

        // The flag is true when the scroll state equals SCROLL_STATE_IDLE, and it is passed as the
        // last argument of loadPlateImage.
        boolean isRecyclerViewScrolling = (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) ? true : false;
        // The CDN suffix depends on the list view type (short or long plate image), and the code
        // and number are passed so the loader can show the plate.
        EAHelper.loadPlateImage(context, getPlateCDNSuffix(plate), plate.getPlateCode(), "" + plate.getPlateNumber(),
                plateHolder.plateCdnImageView, plateHolder.plateProgressImageView, isRecyclerViewScrolling);

        // Top padding is applied only to grid and mix rows of non-physical, non-skywards auctions.
        // A plate with a bid gets 13dp on top while its other paddings are kept; otherwise all
        // four sides are reset to 0.
        if (!isPhysicalOrSkyWardsAuction && plateHolder.layoutPlate != null && (listViewType.equals(EAItemsViewType.GRID_VIEW) || listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW))) {
            if (plate.getAuctionInfo() != null && plate.getAuctionInfo().hasBid()) {
                int paddingTopDp = 13, paddingTopPixel;
                // applyDimension turns dp into pixels for the current density; for example 13dp at
                // density 3.0 gives 39px after the cast truncates.
                paddingTopPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTopDp, context.getResources().getDisplayMetrics());
                int paddingLeft = plateHolder.layoutPlate.getPaddingLeft();
                int paddingRight = plateHolder.layoutPlate.getPaddingRight();
                int paddingBottom = plateHolder.layoutPlate.getPaddingBottom();
                plateHolder.layoutPlate.setPadding(paddingLeft, paddingTopPixel, paddingRight, paddingBottom);
            } else {
                // Resetting all four sides to zero matters because a recycled holder may still
                // carry the 13dp top padding from a plate that had a bid.
                int allPaddingDp = 0;
                allPaddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, allPaddingDp, context.getResources().getDisplayMetrics());
                plateHolder.layoutPlate.setPadding(allPaddingDp, allPaddingDp, allPaddingDp, allPaddingDp);
            }
        }

        // In the normal list, rows with a bid get a top margin: 8dp for bike or classic plates,
        // 2dp for other plates. All other normal-list rows are reset to 0. Grid and mix rows are
        // left untouched.
        if (!isPhysicalOrSkyWardsAuction && plateHolder.layoutPlate != null) {
            if (plate.getAuctionInfo() != null && plate.getAuctionInfo().hasBid() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                int marginTop;
                if (plate.isBike() || plate.isClassic()) {
                    marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                } else {
                    marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
                }
                // The cast assumes layoutPlate sits in a parent whose layout params support
                // margins; other parent types would throw ClassCastException.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) plateHolder.layoutPlate.getLayoutParams();
                params.topMargin = marginTop;
                plateHolder.layoutPlate.setLayoutParams(params);
            } else {
                if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) plateHolder.layoutPlate.getLayoutParams();
                    params.topMargin = 0;
                    plateHolder.layoutPlate.setLayoutParams(params);
                }
            }
        }

        // In the normal list the row height is 60dp only for a plain plate with no listing title
        // and no bid. Bike plates, classic plates, titled plates and plates with a bid all get
        // 70dp, which leaves room for the extra line.
        if (!isPhysicalOrSkyWardsAuction && plateHolder.itemParentLyt != null) {
            ViewGroup.LayoutParams linearParams = plateHolder.itemParentLyt.getLayoutParams();
            if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                String plateTitleForListing = plate.getPlateTitleForListing();
                if (!plate.isBike() && !plate.isClassic() && (plateTitleForListing == null || plateTitleForListing.isEmpty()) && (plate.getAuctionInfo() == null || !plate.getAuctionInfo().hasBid())) {
                    linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                } else {
                    linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
                }
                plateHolder.itemParentLyt.setLayoutParams(linearParams);
            }

        }

        // Image sizing is skipped for physical or skywards auctions; handlePhysical may resize the
        // width instead. The bike and classic branch below uses the same condition as the badge
        // block further down.
        if (!isPhysicalOrSkyWardsAuction) {
            ViewGroup.LayoutParams layoutParams = plateHolder.plateCdnImageView.getLayoutParams();
            if (plate.isBike() || (plate.isClassic() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW))) {
                // CENTER_INSIDE keeps the bike or classic image at its natural size or smaller, at
                // 54dp high in the normal list and 56dp in other lists.
                plateHolder.plateCdnImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW))
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, context.getResources().getDisplayMetrics());
                else
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
                plateHolder.plateCdnImageView.setLayoutParams(layoutParams);
            } else {
                // Regular plates fill the width and scale to fit. The height comes from the
                // dynamic calculation when the "allowDynamicGridSizeCalculation" phrase flag
                // exists and is enabled and the inherited folded flag is set; every other path
                // uses 81dp.
                plateHolder.plateCdnImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                try {
                    if (phrasesManager.contains("allowDynamicGridSizeCalculation") && phrasesManager.enable("allowDynamicGridSizeCalculation")) {
                        if (folded) {
                            if (!dimensionsCalculated) {
                                // A width of 0 means the list is not laid out yet. The calculation
                                // is then skipped, this bind uses the 81dp fallback, and a later
                                // bind tries again.
                                int recyclerViewWidth = mRecyclerView.getWidth();
                                if (recyclerViewWidth > 0) {
                                    int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                                    int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                                    int itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                                    // Example at density 3.0 with a 1080px list: margins are 48px
                                    // each, so availableWidth = 1080 - 96 = 984; itemWidth = 984 /
                                    // 2 - 36 = 456; calculatedPlateHeight = 456 / 2 = 228px.
                                    int availableWidth = recyclerViewWidth - leftMargin - rightMargin;
                                    int itemWidth = (availableWidth / 2) - itemGap;
                                    // plate height is half of a two-column grid item's width
                                    calculatedPlateHeight = itemWidth / 2;
                                    dimensionsCalculated = true;
                                }

                            }
                            if (dimensionsCalculated) {
                                layoutParams.height = calculatedPlateHeight;
                            } else {
                                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, context.getResources().getDisplayMetrics());
                            }
                        } else {
                            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, context.getResources().getDisplayMetrics());
                        }
                    } else {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, context.getResources().getDisplayMetrics());
                    }
                } catch (Exception e) {
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, context.getResources().getDisplayMetrics());
                }
                plateHolder.plateCdnImageView.setLayoutParams(layoutParams);
            }
        }




        // This button is hidden on every bind, even though a click listener is still attached to
        // it further down.
        if (plateHolder.tvViewOnCar != null)
            plateHolder.tvViewOnCar.setVisibility(View.GONE);

        // The bike or classic badge shows for a bike plate in any list, or for a classic plate
        // only in the normal list. Its icon and label come from the plate's type. Other rows hide
        // the badge so a recycled row does not keep it.
        if (plate.isBike() || (plate.isClassic() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW))) {
            if (plateHolder.rlForBike != null) {
                plateHolder.rlForBike.setVisibility(View.VISIBLE);
            }

            if (plateHolder.iconBike != null && plateHolder.tvForBike != null) {
                if (plate.isBike()) {
                    // The bike icon is decoded fresh on each call and mirrored when
                    // CURRENTLANGUAGE is 1 (see getBikeIcon).
                    plateHolder.iconBike.setImageBitmap(getBikeIcon());
                    plateHolder.tvForBike.setText(phrasesManager.getPhrase("lblForMotorBike"));
                } else {
                    plateHolder.iconBike.setImageResource(R.drawable.icon_classic_car);
                    plateHolder.tvForBike.setText(phrasesManager.getPhrase("lblClassicCar"));
                }
            }

        } else {
            if (plateHolder.rlForBike != null)
                plateHolder.rlForBike.setVisibility(View.GONE);
        }

        // The title depends on the view type. The normal list shows the listing title, unless the
        // plate is a bike or classic plate or has no title. Mix and my-won lists always show code
        // and number from getPlateNumberDetails. Grid and card lists hide it.
        if (plateHolder.itemNameTextView != null) {
            if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                if (plate.isBike() || plate.isClassic()) {
                    plateHolder.itemNameTextView.setVisibility(View.GONE);
                } else {
                    String plateTitleForListing = plate.getPlateTitleForListing();
                    if (plateTitleForListing != null && !plateTitleForListing.isEmpty()) {
                        plateHolder.itemNameTextView.setText(plateTitleForListing);
                        plateHolder.itemNameTextView.setVisibility(View.VISIBLE);
                    } else {
                        plateHolder.itemNameTextView.setVisibility(View.GONE);
                    }
                }
            } else if (listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {
                plateHolder.itemNameTextView.setVisibility(View.VISIBLE);
                plateHolder.itemNameTextView.setText(getPlateNumberDetails(plate));
            } else if (listViewType.equals(EAItemsViewType.MY_WON_LIST_VIEW)) {
                plateHolder.itemNameTextView.setVisibility(View.VISIBLE);
                plateHolder.itemNameTextView.setText(getPlateNumberDetails(plate));
            } else {
                plateHolder.itemNameTextView.setVisibility(View.GONE);
            }
        }

        if (plateHolder.tvViewOnCar != null) {
            // A new listener is set on each bind, so it replaces the one from the row's earlier
            // plate and captures the current plate. It sends the plate code as "data" and the
            // whole plate, serialized with Gson, as "objectdata".
            plateHolder.tvViewOnCar.setOnClickListener(view -> {
                Intent intent = new Intent(context, ViewOnCarActivity.class);
                intent.putExtra("data", plate.getPlateCode());
                intent.putExtra("objectdata", new Gson().toJson(plate));
                context.startActivity(intent);
            });
        }
        // The nature-specific handlers read auction info without checking it, so they are called
        // only when it exists. A nature with no case below leaves the row as set above.
        if (plate.getAuctionInfo() != null) {
            switch (auction.getAuctionNature()) {
                case ONLINE:
                    handleOnline(plateHolder, plate);
                    break;
                case PHYSICAL:
                    handlePhysical(plateHolder, plate);
                    break;
                case DIRECT:
                    handleDirect(plateHolder, plate);
                    break;
            }

        }


    }

    /**
     * Builds "code - number". Example: code "A" and number 123 give "A - 123". An empty or "0"
     * code is replaced by the classic-car or motorbike phrase first. A plate that is neither keeps
     * the raw code, so "0" gives "0 - 123".
     */
    private String getPlateNumberDetails(Plate plate) {
        String plateNumber = plate.getPlateCode();
        if (plateNumber.isEmpty() || "0".equalsIgnoreCase(plateNumber)) {
            if (plate.isClassic()) {
                plateNumber = PhrasesManager.getInstance().getPhrase("lblClassicCar");
            } else if (plate.isBike()) {
                plateNumber = PhrasesManager.getInstance().getPhrase("lblForMotorBike");
            }
        }
        plateNumber = plateNumber + " - " + plate.getPlateNumber();
        return plateNumber;

    }


    /**
     * Decodes the motorbike drawable on every call. When CURRENTLANGUAGE equals 1 it returns a
     * horizontally mirrored copy from Util.mirrorBitmapHorizontal instead.
     */
    private Bitmap getBikeIcon() {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.motorbike);
        image = Consts.CURRENTLANGUAGE == 1 ? Util.mirrorBitmapHorizontal(image) : image;
        return image;
    }

    /**
     * Grid, mix and my-won rows load the short plate image; the normal and card lists and any
     * other type load the long one.
     */
    private String getPlateCDNSuffix(Plate plate) {
        switch (listViewType) {
            case GRID_VIEW:
            case MIX_ITEMS_LIST_VIEW:
            case MY_WON_LIST_VIEW:
                return plate.getCdnSuffixShortPlate();
            default:
                return plate.getCdnSuffixLongPlate();
        }
    }


    /**
     * The outer switch selects by auction nature, the inner one by view type. A view type with no
     * inner case falls through to that nature's normal-list layout. For example, a
     * MIX_ITEMS_LIST_VIEW adapter for a physical auction gets plate_physical_normal_list_item. A
     * nature with no case gets the mix small layout.
     */
    @Override
    protected int getLayout(EAItemsViewType listViewType) {
        switch (auction.getAuctionNature()) {
            case ONLINE:
                switch (listViewType) {
                    case GRID_VIEW:
                        return R.layout.plate_grid_list_item;
                    case CARD_LIST_VIEW:
                        return R.layout.plate_large_list_item;
                    case MIX_ITEMS_LIST_VIEW:
                        return R.layout.mix_plate_items_small;
                    case MY_WON_LIST_VIEW:
                        return R.layout.item_mywon_plates_list;
                }
                return R.layout.plate_normal_list_item;
            case PHYSICAL:
                switch (listViewType) {
                    case GRID_VIEW:
                        return R.layout.plate_physical_grid_list_item;
                    case CARD_LIST_VIEW:
                        return R.layout.plate_phy_large_list_item;
                }
                return R.layout.plate_physical_normal_list_item;
            case DIRECT:
                switch (listViewType) {
                    case GRID_VIEW:
                        return R.layout.plate_direct_grid_list_item;
                    case CARD_LIST_VIEW:
                        return R.layout.plate_direct_large_list_item;
                }
                return R.layout.plate_direct_normal_list_item;
        }
        return R.layout.mix_plate_items_small;
    }

    @Override
    public void onClick(View view) {
        // Assumes the clicked view sits exactly two levels below the row's root view. Otherwise
        // getChildAdapterPosition gets a view that is not a direct child of the list.
        int position = mRecyclerView.getChildAdapterPosition((View) view.getParent().getParent());
        Toast.makeText(context, "Clicked item at position " + position, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills bid count, remaining time, my-won end date and the mix-list detail line. Each is
     * written only when the row's layout contains that view.
     */
    private void handleOnline(ListingAdapterHolder plateHolder, Plate plate) {
        if (plateHolder.bidsTextView != null)
            plateHolder.bidsTextView.setText(plate.getAuctionInfo().getBidsWithoutPhrase());

        if (plateHolder.timeRemainingTextView != null) {
            String auctionEndTime = "";
            // While isRecyclerViewScrolling() returns true, the text comes from the
            // one-second-decrement variant of the end time instead of the plain readable end time.
            // setEndTimeColor then colors both the text and the clock icon for this plate.
            boolean isRecyclerViewScrolling = isRecyclerViewScrolling();
            if (isRecyclerViewScrolling)
                auctionEndTime = plate.getAuctionInfo().getEndTimeReadableWithOneSecondDecrement();
            else
                auctionEndTime = plate.getAuctionInfo().getEndTimeReadable();
            plateHolder.timeRemainingTextView.setText(auctionEndTime);
            setEndTimeColor(plate, plateHolder.timeRemainingTextView, plateHolder.timerIconColor);
        }

        if (plateHolder.tvAuctionEndMyWon != null) {
            plateHolder.tvAuctionEndMyWon.setText(plate.getAuctionInfo().getAuctionEndedDateForMyWon());
        }

        // The detail line is written only for mix-view auctions. The phrase key comes from the
        // auction's watch-list title for the plate's item auction type.
        if (plateHolder.itemDetailsTextView != null && auction.isMixViewList()) {
            plateHolder.itemDetailsTextView.setText(PhrasesManager.getInstance().getPhrase(auction.getWatchListItemTitle(plate.getAuctionInfo().getItemAuctionType())));
        }
    }

    /**
     * Physical rows have two states, depending on whether the auction info allows showing the
     * price.
     */
    private void handlePhysical(ListingAdapterHolder plateHolder, Plate plate) {
        String plateTitleForListing = plate.getPlateTitleForListing();
        // With the price shown, a normal-list row grows to 80dp and shows the title only in the
        // normal list. Without it, the row is 60dp and shows the title in any list when one
        // exists.
        if (plate.getAuctionInfo().showPhysicalAuctionPrice()) {
            if (plateHolder.rlPriceLayoutPhysical != null) {
                plateHolder.rlPriceLayoutPhysical.setVisibility(View.VISIBLE);
            }
            if (plateHolder.itemParentLytPhysical != null && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                ViewGroup.LayoutParams linearParams = plateHolder.itemParentLytPhysical.getLayoutParams();
                linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
                plateHolder.itemParentLytPhysical.setLayoutParams(linearParams);
            }
            if (plateHolder.itemNameTextView != null) {
                if (plateTitleForListing != null && !plateTitleForListing.isEmpty() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    plateHolder.itemNameTextView.setText(plateTitleForListing);
                    plateHolder.itemNameTextView.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.itemNameTextView.setVisibility(View.GONE);
                }
            }

        } else {
            if (plateHolder.rlPriceLayoutPhysical != null) {
                plateHolder.rlPriceLayoutPhysical.setVisibility(View.GONE);
            }
            if (plateHolder.itemParentLytPhysical != null && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                ViewGroup.LayoutParams linearParams = plateHolder.itemParentLytPhysical.getLayoutParams();
                linearParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                plateHolder.itemParentLytPhysical.setLayoutParams(linearParams);
            }
            if (plateHolder.itemNameTextView != null) {
                if (plateTitleForListing != null && !plateTitleForListing.isEmpty()) {
                    plateHolder.itemNameTextView.setText(plateTitleForListing);
                    plateHolder.itemNameTextView.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.itemNameTextView.setVisibility(View.GONE);
                }
            }
        }

        // Both optional sections are hidden first so a recycled row never shows both. Exactly one
        // of them is then shown, based on isShowOnPlateOption.
        if (plateHolder.layoutViewOn != null) {
            plateHolder.layoutViewOn.setVisibility(View.GONE);
        }

        if (plateHolder.layoutCategoryType != null) {
            plateHolder.layoutCategoryType.setVisibility(View.GONE);
        }


        // The view-on section and the category section pick their icon and label in the same
        // order: bike first, then classic, then regular car. So a plate flagged as both bike and
        // classic is shown as a bike.
        if (plate.isShowOnPlateOption()) {
            if (plateHolder.layoutViewOn != null) {
                plateHolder.layoutViewOn.setVisibility(View.VISIBLE);
            }
            if (plate.isBike()) {
                plateHolder.iconViewOn.setImageBitmap(getBikeIcon());
                plateHolder.tvViewOn.setText(phrasesManager.getPhrase("btnViewonBike"));
            } else if (plate.isClassic()) {
                plateHolder.iconViewOn.setImageResource(R.drawable.icon_classic_car_new);
                plateHolder.tvViewOn.setText(phrasesManager.getPhrase("btnViewOnClassicCar"));
            } else {
                plateHolder.iconViewOn.setImageResource(R.drawable.icon_car_revamp);
                plateHolder.tvViewOn.setText(phrasesManager.getPhrase("btnViewonCar"));
            }
        } else {
            if (plateHolder.layoutCategoryType != null) {
                plateHolder.layoutCategoryType.setVisibility(View.VISIBLE);
            }
            if (plate.isBike()) {
                plateHolder.categoryIcon.setImageBitmap(getBikeIcon());
                plateHolder.tvCategoryName.setText(phrasesManager.getPhrase("lblForMotorBike"));
            } else if (plate.isClassic()) {
                plateHolder.categoryIcon.setImageResource(R.drawable.icon_classic_car_new);
                plateHolder.tvCategoryName.setText(phrasesManager.getPhrase("lblClassicCar"));
            } else {
                plateHolder.categoryIcon.setImageResource(R.drawable.icon_car_revamp);
                plateHolder.tvCategoryName.setText(phrasesManager.getPhrase("lblCarRevamp"));
            }
        }

        if(plateHolder.layoutViewOn != null){
            // Same launch as the view-on-car button in onBindViewHolder: plate code as "data" and
            // the Gson-serialized plate as "objectdata".
            plateHolder.layoutViewOn.setOnClickListener(view -> {
                Intent intent = new Intent(context, ViewOnCarActivity.class);
                intent.putExtra("data", plate.getPlateCode());
                intent.putExtra("objectdata", new Gson().toJson(plate));
                context.startActivity(intent);
            });
        }

        // Behind this phrase flag, grid rows narrow bike plate images to 110dp and give all other
        // plates full width. The width is set in both cases so a recycled row does not keep the
        // 110dp.
        if (PhrasesManager.getInstance().enable("isAllowSmallerBikePlateInPhysical")) {
            ViewGroup.LayoutParams layoutParams = plateHolder.plateCdnImageView.getLayoutParams();
            if (listViewType.equals(EAItemsViewType.GRID_VIEW)) {
                if (plate.isBike()) {
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
                } else {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

    /**
     * Three cart states decide the row. Reserved by another bidder: add-to-cart is shown but
     * disabled, with a disabled background, icon and grey text, and the reserved label is visible.
     * In this user's cart: only remove-from-cart is shown. Otherwise: only add-to-cart is shown.
     */
    private void handleDirect(ListingAdapterHolder plateHolder, Plate plate) {
        boolean isInCartOtherBidder = plate.isInCartOtherBidder();
        boolean isInCart = plate.isInCart();
        if (plateHolder.layoutAddToCart != null && plateHolder.layoutRemoveFromCart != null) {
            if (isInCartOtherBidder) {
                plateHolder.itemView.setClickable(true);
                plateHolder.layoutAddToCart.setClickable(false);
                plateHolder.layoutReserved.setVisibility(View.VISIBLE);
                plateHolder.layoutAddToCart.setVisibility(View.VISIBLE);
                plateHolder.layoutRemoveFromCart.setVisibility(View.GONE);
                plateHolder.layoutAddToCart.setBackgroundResource(R.drawable.bg_add_to_cart_disable);
                plateHolder.imageCartStatus.setImageResource(R.drawable.remove_cart_disable);
                plateHolder.tvCartStatus.setTextColor(Color.parseColor("#B0B0B0"));
            } else {
                // The enabled branch sets back the clickability, background, icon and white text,
                // so a recycled row that last showed a reserved plate does not stay disabled.
                plateHolder.layoutAddToCart.setClickable(true);
                plateHolder.itemView.setClickable(true);
                plateHolder.layoutReserved.setVisibility(View.GONE);
                plateHolder.layoutAddToCart.setBackgroundResource(R.drawable.shape_bg_add_to_cart);
                plateHolder.imageCartStatus.setImageResource(R.drawable.icon_add_cart_revamp);
                plateHolder.tvCartStatus.setTextColor(Color.WHITE);
                if (isInCart) {
                    plateHolder.layoutAddToCart.setVisibility(View.GONE);
                    plateHolder.layoutRemoveFromCart.setVisibility(View.VISIBLE);
                } else {
                    plateHolder.layoutAddToCart.setVisibility(View.VISIBLE);
                    plateHolder.layoutRemoveFromCart.setVisibility(View.GONE);
                }
            }
        }

        // The info view is always hidden. The description view shows only while another bidder
        // holds the plate in their cart, and the reserved texts are refreshed from phrases on
        // every bind.
        plateHolder.reservedInfoView.setVisibility(View.GONE);
        if (plateHolder.reservedDescriptionView != null)
            plateHolder.reservedDescriptionView.setVisibility(isInCartOtherBidder ? View.VISIBLE : View.GONE);
        if (plateHolder.reservedTextView != null)
            plateHolder.reservedTextView.setText(PhrasesManager.getInstance().getPhrase("lblCurrentlyReserved"));
        if (plateHolder.reservedDescriptionTextView != null)
            plateHolder.reservedDescriptionTextView.setText(PhrasesManager.getInstance().getPhrase("lblReservedDescription"));
    }

    /**
     * Holds every view any plate layout may contain. findViewById returns null for ids missing
     * from the inflated layout, which is why the binding code checks most fields before use.
     * Fields such as layoutReserved and layoutAddToCart are assigned here but declared by the base
     * holder.
     */
    private class ListingAdapterHolder extends BaseRecyclerViewHolder {

        ImageView plateCdnImageView, plateProgressImageView,timerIconColor;
        TextView itemNameTextView, timeRemainingTextView, bidsTextView;
        View rlForBike;
        TextView tvViewOnCar, viewOnCarText;
        TextView tvForBike,itemDetailsTextView,tvReserved;
        ImageView iconBike;
        TextView itemStartingPrice;
        View reservedInfoView,reservedDescriptionView;
        TextView reservedTextView,reservedDescriptionTextView;
        TextView tvCartStatus;
        View itemParentLyt, layoutPlate, layoutViewOnCar;
        View rlPriceLayoutPhysical, itemParentLytPhysical;
        TextView tvCategoryName;
        ImageView categoryIcon;
        ImageView iconViewOn;
        View layoutCategoryType;
        View layoutViewOn;
        TextView tvViewOn;


        /**
         * fetchBlinkingView picks the view the base holder treats as its blinking view. The static
         * labels at the end are set once per holder, because they do not depend on the bound plate
         * and survive recycling.
         */
        public ListingAdapterHolder(View itemView, EAItemsViewType listViewType) {
            super(itemView,fetchBlinkingView(itemView), listViewType);
            plateCdnImageView = (ImageView) itemView.findViewById(R.id.plateCdnImageView);
            plateProgressImageView = (ImageView) itemView.findViewById(R.id.itemLoadingImageView);
            timerIconColor = itemView.findViewById(R.id.clock_small_grey);
            itemNameTextView = (TextView) itemView.findViewById(R.id.itemNameTextView);
            timeRemainingTextView = (TextView) itemView.findViewById(R.id.timeRemainingTextView);
            bidsTextView = (TextView) itemView.findViewById(R.id.bidsTextView);
            rlForBike = itemView.findViewById(R.id.rlForBike);
            layoutReserved = itemView.findViewById(R.id.layoutReserved);
            tvViewOnCar =  itemView.findViewById(R.id.tvViewOnCar);
            viewOnCarText =  itemView.findViewById(R.id.viewOnCarText);
            tvForBike =  itemView.findViewById(R.id.tvForBike);
            itemDetailsTextView = itemView.findViewById(R.id.itemDetailsTextView);
            tvReserved =  itemView.findViewById(R.id.tvReserved);
            iconBike =  itemView.findViewById(R.id.iconBike);
            itemStartingPrice = itemView.findViewById(R.id.itemStartingPrice);
            reservedInfoView = itemView.findViewById(R.id.reservedInfoView);
            reservedDescriptionView = itemView.findViewById(R.id.reservedDescriptionView);
            reservedTextView = itemView.findViewById(R.id.reservedTextView);
            reservedDescriptionTextView = itemView.findViewById(R.id.reservedDescriptionTextView);
            layoutAddToCart = itemView.findViewById(R.id.layoutAddToCart);
            layoutRemoveFromCart = itemView.findViewById(R.id.layoutRemoveFromCart);
            imageCartStatus = itemView.findViewById(R.id.imageCartStatus);
            imageCartStatusRemoveFromCart = itemView.findViewById(R.id.imageCartStatusRemoveFromCart);
            tvCartStatus = itemView.findViewById(R.id.tvCartStatus);
            tvCheckoutOption = itemView.findViewById(R.id.tvCheckoutOption);
            itemParentLyt = itemView.findViewById(R.id.itemParentLyt);
            layoutPlate = itemView.findViewById(R.id.layoutPlate);
            layoutViewOnCar = itemView.findViewById(R.id.layoutViewOnCar);
            rlPriceLayoutPhysical = itemView.findViewById(R.id.rlPriceLayoutPhysical);
            itemParentLytPhysical = itemView.findViewById(R.id.itemParentLytPhysical);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            categoryIcon = itemView.findViewById(R.id.categoryIcon);
            iconViewOn = itemView.findViewById(R.id.iconViewOn);
            layoutCategoryType = itemView.findViewById(R.id.layoutCategoryType);
            layoutViewOn = itemView.findViewById(R.id.layoutViewOn);
            tvViewOn = itemView.findViewById(R.id.tvViewOn);
            if (tvViewOnCar != null) tvViewOnCar.setText(phrasesManager.getPhrase("btnViewonCar"));
           if (viewOnCarText != null) viewOnCarText.setText(phrasesManager.getPhrase("btnViewonCar"));
            if (tvReserved != null) tvReserved.setText(phrasesManager.getPhrase("lblReserved"));
            if(tvCartStatus != null) tvCartStatus.setText(phrasesManager.getPhrase("lblAddToCart"));
            if(itemStartingPrice!=null)itemStartingPrice.setText( phrasesManager.getPhrase("lblStartPrice"));
            if(tvCheckoutOption != null) tvCheckoutOption.setText(phrasesManager.getPhrase("lblCheckout"));
        }
    }
}
