/*
 * Binds auction surplus items into RecyclerView rows, using one inflated layout per list that
 * depends on the view type and on whether the items carry plates. onBindViewHolder first lets the
 * base class bind, then takes one of two routes. Plate rows go to SurplusPlateHandler and, for
 * physical or SkyWards auctions, to handlePhysical. Other rows show the lot text, title and price,
 * plus either an image slider or a single image. layoutId must be refreshed through getLayout
 * whenever the item list changes, because onCreateViewHolder inflates it for every row.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.ImageSlider;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads shared state from BaseListingAdapter, such as context, auction, itemsList, listViewType,
 * layoutId, phrasesManager and isPhysicalOrSkyWardsAuction, and overrides layout choice and row
 * binding for Surplus items.
 */
public class SurplusListingAdapter extends BaseListingAdapter {

    /**
     * Stays null until the constructor body runs after super, so every use checks for null first.
     */
    private SurplusPlateHandler plateHandler;

    /**
     * Computed once in the constructor. It is true only for physical or SkyWards auctions whose
     * phrase set contains the charityPlateBgImage key.
     */
    private boolean isBGPlateForPhysicalAuctionComing = false;
    /**
     * Holds the background URL only when the flag above is true. Otherwise it stays empty and is
     * never loaded.
     */
    private String bgImageUrlForSurplus = "";

    public SurplusListingAdapter(Context context, RecyclerView recyclerView, Auction auction, ArrayList<Surplus> itemsList,
            EAItemsViewType listViewType, IListingHandleListener iListingHandleListener,
            OnHandleItemEventListener onHandleItemEventListener) {
        super(context, recyclerView, auction, itemsList, listViewType, iListingHandleListener, onHandleItemEventListener);
        plateHandler = new SurplusPlateHandler(context, auction, listViewType, recyclerView);
        // Both conditions must hold. A physical auction without the phrase falls back to the local
        // rounded drawable in onBindViewHolder.
        isBGPlateForPhysicalAuctionComing = isPhysicalOrSkyWardsAuction && phrasesManager.contains("charityPlateBgImage");
        if (isBGPlateForPhysicalAuctionComing)
            bgImageUrlForSurplus = phrasesManager.getPhrase("charityPlateBgImage");
    }

    @Override
    public void setItemsList(ArrayList<?> itemsList) {
        super.setItemsList(itemsList);
        // The layout depends on whether the new list contains plates, so it is recomputed after
        // the base class stores the list. A list that switches between plates and no plates then
        // inflates the matching layout.
        layoutId = getLayout(listViewType);
    }

    @Override
    public void setListViewType(EAItemsViewType listViewType) {
        super.setListViewType(listViewType);
        // Keeps the plate handler's view type in step with the adapter, so its plate layouts and
        // bindings follow grid and list switches.
        if (plateHandler != null)
            plateHandler.updateListViewType(listViewType);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored. Every row inflates the single layoutId chosen by getLayout, so all
        // rows in one list share a layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ListingAdapterHolder(view, listViewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) {
        // Base binding runs first. Everything below may override the visibility and text it set.
        super.onBindViewHolder(baseRecyclerViewHolder, position);
        ListingAdapterHolder holder = (ListingAdapterHolder) baseRecyclerViewHolder;
        final Surplus surplus = (Surplus) itemsList.get(position);
        EALog.info("MIX-SURPLUS: " + position + " : " + surplus.getAuctionInfo().getLot());
        // Only ONLINE auctions get bids, end-date and countdown text. Other natures skip this
        // step.
        switch (auction.getAuctionNature()) {
            case ONLINE:
                handleOnline(holder, surplus);
                break;
        }
        //Hide physical-auction views
        if (holder.layoutViewOn != null)
            holder.layoutViewOn.setVisibility(View.GONE);
        if (holder.layoutCategoryType != null)
            holder.layoutCategoryType.setVisibility(View.GONE);
        if (holder.layoutViewOnMobile != null)
            holder.layoutViewOnMobile.setVisibility(View.GONE);

        // Plate rows are handled fully inside this block and return early. The code after it runs
        // only for items without a plate.
        if (surplus.getPlate() != null && plateHandler != null) {
            // For physical auctions the plate container replaces the image container. The physical
            // price layout is hidden here, and handlePhysical may show it again.
            if (isPhysicalOrSkyWardsAuction) {
                if (holder.layoutPhysicalAuctionImageView != null)
                    holder.layoutPhysicalAuctionImageView.setVisibility(View.GONE);
                if (holder.layoutPhysicalAuctionPlateView != null)
                    holder.layoutPhysicalAuctionPlateView.setVisibility(View.VISIBLE);
                if(holder.rlPriceLayoutPhysical != null) holder.rlPriceLayoutPhysical.setVisibility(View.GONE);
            }
            if (holder.layoutPlate != null)
                holder.layoutPlate.setVisibility(View.VISIBLE);
            if (holder.imageSlider != null)
                holder.imageSlider.setVisibility(View.GONE);
            if (holder.itemPicImageView != null)
                holder.itemPicImageView.setVisibility(View.GONE);
            if (holder.priceTextView != null)
                holder.priceTextView.setText(surplus.getAuctionInfo().getPriceReadable());
            if (holder.itemNameTextView != null) {
                holder.itemNameTextView.setText(surplus.getTitle());
                Util.setLinSpaceOnNextLineCharacter(holder.itemNameTextView, surplus.getTitle());
            }
            if (holder.itemDetailsTextView != null) {
                // Physical rows show "Lot #<lot>", for example "Lot #42". Other rows show a phrase
                // chosen by the item's auction type.
                if (isPhysicalOrSkyWardsAuction) {
                    holder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblLot") + " #" + surplus.getAuctionInfo().getLot());
                } else {
                    updateUIForPlates(holder, surplus);
                }
            }
            // handlePhysical runs after the plate handler, so its choices for name and
            // price-layout visibility are the final ones on physical rows.
            plateHandler.handlePlateBinding(holder, surplus, isPhysicalOrSkyWardsAuction);
            if (isPhysicalOrSkyWardsAuction)
                handlePhysical(holder, surplus);

            // Both branches set an image, so a recycled row never keeps a background from an
            // earlier item.
            if (holder.imageBGSurplusPhysical != null) {
                if (isBGPlateForPhysicalAuctionComing) {
                    Glide.with(context).load(bgImageUrlForSurplus).into(holder.imageBGSurplusPhysical);
                } else {
                    holder.imageBGSurplusPhysical.setImageResource(R.drawable.bg_rounded_corners_2);
                }
            }
            return;
        }

        if (isPhysicalOrSkyWardsAuction) {
            // The view-on-mobile button appears only when the item allows it. It was hidden above,
            // so recycled rows start hidden.
            if (surplus.showViewOnMobile() && holder.layoutViewOnMobile != null) {
                holder.layoutViewOnMobile.setVisibility(View.VISIBLE);
                holder.layoutViewOnMobile.setOnClickListener(view -> {
                    if (iListingHandleListener != null)
                        iListingHandleListener.onViewOnMobileClick(surplus);
                });
            }
            if (holder.layoutPhysicalAuctionImageView != null)
                holder.layoutPhysicalAuctionImageView.setVisibility(View.VISIBLE);
            if (holder.layoutPhysicalAuctionPlateView != null)
                holder.layoutPhysicalAuctionPlateView.setVisibility(View.GONE);
            if(holder.rlPriceLayoutPhysical != null)
                holder.rlPriceLayoutPhysical.setVisibility(View.GONE);

            if (holder.itemDetailsTextView != null) {
                holder.itemDetailsTextView.setVisibility(View.VISIBLE);
            }

        }
        // Non-plate rows always hide the plate container, which may still be visible on a recycled
        // view.
        if (holder.layoutPlate != null)
            holder.layoutPlate.setVisibility(View.GONE);
        if (holder.itemDetailsTextView != null) {
            // NORMAL_LIST_VIEW allows two lines of lot text. Every other view type allows one.
            if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                holder.itemDetailsTextView.setMaxLines(2);
            } else {
                holder.itemDetailsTextView.setMaxLines(1);
            }
            holder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblLot") + " #" + surplus.getAuctionInfo().getLot());
        }
        // Precondition: every non-plate layout includes the name and price views, because they are
        // used here without null checks.
        holder.itemNameTextView.setVisibility(View.VISIBLE);
        holder.itemNameTextView.setText(surplus.getTitle());
        Util.setLinSpaceOnNextLineCharacter(holder.itemNameTextView, surplus.getTitle());
        holder.priceTextView.setText(surplus.getAuctionInfo().getPriceReadable());

        try {
            // Item types 2 and 3 get the title passed through Util.fixMixedDirection. If that
            // throws, the plain title set above stays in place.
            if (surplus.getItemType() != null && (surplus.getItemType() == 2 || surplus.getItemType() == 3)) {
                holder.itemNameTextView.setText(Util.fixMixedDirection(surplus.getTitle()));
                Util.setLinSpaceOnNextLineCharacter(holder.itemNameTextView, surplus.getTitle());
            }
        } catch (Exception e) {
        }

        // The loading indicator is shown first. It is hidden in the no-image branch below or
        // handed to the image loaders.
        holder.itemLoadingAnimationImageView.setVisibility(View.VISIBLE);
        if (holder.imageSlider != null) {
            // The current page is read before the slider is refilled, so the row can return to the
            // same slide afterwards.
            final int currentViewPagerIndex = holder.imageSlider.getCurrentItem();
            // The slider is used only when there is more than one image and the list is not
            // SIMILAR_ITEMS. For example, three images in a grid use the slider, while three
            // images in similar items fall through to the single-image path.
            if ((surplus.getImages() != null) && (!surplus.getImages().isEmpty())
                    && (surplus.getImages().size() > 1) && (!listViewType.equals(EAItemsViewType.SIMILAR_ITEMS))) {
                holder.itemPicImageView.setVisibility(View.GONE);
                holder.imageSlider.setVisibility(View.VISIBLE);
                // Deferred until after layout. Slides are built only once the slider has a nonzero
                // height.
                holder.imageSlider.post(() -> {
                    if (holder.imageSlider.getHeight() > 0) {
                        ArrayList<SlideModel> imageList = new ArrayList<>();// Create image list
                        for (int i = 0; i < surplus.getImages().size(); i++) {
                            // Each URL is adapted to the current listViewType by
                            // EAHelper.prepareImageUrl before it becomes a center-cropped slide.
                            imageList.add(new SlideModel(EAHelper.prepareImageUrl(surplus.getImages().get(i), listViewType), ScaleTypes.CENTER_CROP));
                        }
                        holder.imageSlider.setImageList(imageList, ScaleTypes.CENTER_CROP, holder.itemLoadingAnimationImageView,
                                () -> {
                                    // Tapping any slide sends this surplus to the item-click
                                    // listener.
                                    onHandleItemEventListener.handleItemClickEvent(surplus);
                                });
                        holder.imageSlider.setCurrentItem(currentViewPagerIndex);
                    }

                });
            } else {
                // The single image comes from getImage(), not from the images list. It is shown
                // only when that value is non-null and non-empty.
                if ((surplus.getImage() != null && !surplus.getImage().isEmpty())) {
                    holder.itemPicImageView.setBackgroundResource(R.drawable.bg_rounded_corners_1);
                    holder.itemPicImageView.setVisibility(View.VISIBLE);
                    // Surplus-plate auction types fit the whole image inside the view instead of
                    // using the layout's scale type.
                    if (Util.isThisSurplusPlatesAuctionType(auction.getActualType()))
                        holder.itemPicImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.imageSlider.setVisibility(View.GONE);
                    EAHelper.loadImageWithoutAnim(context, surplus.getImage(), holder.itemPicImageView,
                            holder.itemLoadingAnimationImageView, listViewType);
                } else {
                    // When there is no image at all, the slider, the image and the loading
                    // indicator are all hidden so the row shows text only.
                    holder.itemPicImageView.setVisibility(View.GONE);
                    holder.imageSlider.setVisibility(View.GONE);
                    holder.itemLoadingAnimationImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up a phrase key from the auction using the item's auction type and shows that phrase.
     * Any exception during the lookup, such as a missing type, leaves the details text empty.
     */
    public void updateUIForPlates(ListingAdapterHolder holder, Surplus myWon) {
        if (holder.itemDetailsTextView != null) {
            try {
                holder.itemDetailsTextView.setText(PhrasesManager.getInstance().getPhrase(auction.getWatchListItemTitle(myWon.getAuctionInfo().getItemAuctionType().intValue())));
            } catch (Exception ex) {
                holder.itemDetailsTextView.setText("");
            }
        }
    }

    /**
     * Fills only the online-specific views that exist in the inflated layout, namely bid count,
     * won end date and countdown.
     */
    private void handleOnline(ListingAdapterHolder holder, Surplus surplus) {
        if (holder.bidsTextView != null)
            holder.bidsTextView.setText(surplus.getAuctionInfo().getBidsWithoutPhrase());
        if (holder.tvAuctionEndMyWon != null) {
            holder.tvAuctionEndMyWon.setText(surplus.getAuctionInfo().getAuctionEndedDateForMyWon());
        }
        if (holder.timeRemainingTextView != null) {
            // While the list is scrolling, the one-second-decrement variant of the end time is
            // shown. Otherwise the plain readable end time is shown.
            String timeRemaining = isRecyclerViewScrolling() ? surplus.getAuctionInfo().getEndTimeReadableWithOneSecondDecrement() : surplus.getAuctionInfo().getEndTimeReadable();
            holder.timeRemainingTextView.setText(timeRemaining);
            // Colours the countdown text and timer icon according to this item's end time.
            setEndTimeColor(surplus, holder.timeRemainingTextView, holder.timerIconColor);
        }
    }

    /**
     * Precondition: surplus.getPlate() is non-null. It is only called from the plate branch of
     * onBindViewHolder.
     */
    private void handlePhysical(ListingAdapterHolder holder, Surplus surplus) {
        Plate plate = surplus.getPlate();
        String plateTitle = plate.getPlateTitleForListing();
        // When the physical price is shown, the plate title appears only in NORMAL_LIST_VIEW. For
        // example, a grid row with a price hides the name. Without a price, the title appears in
        // any view type whenever it is non-empty.
        if (surplus.getAuctionInfo().showPhysicalAuctionPrice()) {
            if(holder.rlPriceLayoutPhysical!=null)
                holder.rlPriceLayoutPhysical.setVisibility(View.VISIBLE);
            if(holder.itemNameTextView!= null){
                if (plateTitle != null && !plateTitle.isEmpty() && listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    holder.itemNameTextView.setText(plateTitle);
                    holder.itemNameTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemNameTextView.setVisibility(View.GONE);
                }
            }

        } else {
            if(holder.rlPriceLayoutPhysical!=null){
                holder.rlPriceLayoutPhysical.setVisibility(View.GONE);
            }
            if(holder.itemNameTextView!=null){
                if (plateTitle != null && !plateTitle.isEmpty()) {
                    holder.itemNameTextView.setText(plateTitle);
                    holder.itemNameTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.itemNameTextView.setVisibility(View.GONE);
                }
            }
        }
        // Both areas are reset first, so that exactly one of them is made visible below.
        if (holder.layoutViewOn != null)
            holder.layoutViewOn.setVisibility(View.GONE);
        if (holder.layoutCategoryType != null)
            holder.layoutCategoryType.setVisibility(View.GONE);
        // Plates that offer the on-vehicle preview get the view-on button. Other plates get a
        // category label. Bike is checked before classic, so a plate flagged as both shows the
        // bike icon and text.
        if (plate.isShowOnPlateOption()) {
            if (holder.layoutViewOn != null)
                holder.layoutViewOn.setVisibility(View.VISIBLE);
            if (plate.isBike()) {
                holder.iconViewOn.setImageBitmap(getBikeIcon());
                holder.tvViewOn.setText(phrasesManager.getPhrase("btnViewonBike"));
            } else if (plate.isClassic()) {
                holder.iconViewOn.setImageResource(R.drawable.icon_classic_car_new);
                holder.tvViewOn.setText(phrasesManager.getPhrase("btnViewOnClassicCar"));
            } else {
                holder.iconViewOn.setImageResource(R.drawable.icon_car_revamp);
                holder.tvViewOn.setText(phrasesManager.getPhrase("btnViewonCar"));
            }
        } else {
            if (holder.layoutCategoryType != null)
                holder.layoutCategoryType.setVisibility(View.VISIBLE);
            if (plate.isBike()) {
                holder.categoryIcon.setImageBitmap(getBikeIcon());
                holder.tvCategoryName.setText(phrasesManager.getPhrase("lblForMotorBike"));
            } else if (plate.isClassic()) {
                holder.categoryIcon.setImageResource(R.drawable.icon_classic_car_new);
                holder.tvCategoryName.setText(phrasesManager.getPhrase("lblClassicCar"));
            } else {
                holder.categoryIcon.setImageResource(R.drawable.icon_car_revamp);
                holder.tvCategoryName.setText(phrasesManager.getPhrase("lblCarRevamp"));
            }
        }
        // The click handler is attached whenever the view exists, even while hidden. It passes the
        // plate code and the plate serialised as JSON with Gson to ViewOnCarActivity.
        if (holder.layoutViewOn != null) {
            holder.layoutViewOn.setOnClickListener(view -> {
                Intent viewOnCarIntent = new Intent(context, ViewOnCarActivity.class);
                viewOnCarIntent.putExtra("data", plate.getPlateCode());
                viewOnCarIntent.putExtra("objectdata", new Gson().toJson(plate));
                context.startActivity(viewOnCarIntent);
            });
        }

        // Behind a phrase flag, and only in grid view, bike plates get a fixed width and other
        // plates fill the parent. The layout params object is changed in place.
        if (PhrasesManager.getInstance().enable("isAllowSmallerBikePlateInPhysical")) {
            ViewGroup.LayoutParams params = holder.plateCdnImageView.getLayoutParams();
            if (listViewType.equals(EAItemsViewType.GRID_VIEW)) {
                if (plate.isBike()) {
                    // Width dynamically calculated in PX from DP
                    int widthInDP = 110;
                    // Converts dp to pixels using the screen density. For example, 110 dp at
                    // density 3.0 gives 330 px.
                    int widthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDP, context.getResources().getDisplayMetrics());
                    params.width = widthInPx;
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                return;
            }
        }
    }

    /**
     * If any loaded item has a plate, the plate handler picks the layout. Otherwise the view type
     * decides. NORMAL_LIST_VIEW and any unlisted type fall back to item_normal_surplus_list.
     */
    @Override
    protected int getLayout(EAItemsViewType viewType) {
        if (plateHandler != null && SurplusPlateHandler.hasPlatesInData(itemsList, isPhysicalOrSkyWardsAuction))

            return plateHandler.getPlateSpecificLayout(viewType);
        switch (viewType) {
            case SIMILAR_ITEMS:
                return R.layout.item_similar_surplus;
            case GRID_VIEW:
                return R.layout.listitem_imageview_short;
            case MY_WON_LIST_VIEW:
                return R.layout.item_mywon_car_list;
            case MIX_ITEMS_LIST_VIEW:
                return R.layout.mix_surplus_items_small;
        }
        return R.layout.item_normal_surplus_list;
    }

    /**
     * Decodes the motorbike drawable on every call. The bitmap is mirrored horizontally when
     * Consts.CURRENTLANGUAGE equals 1.
     */
    private Bitmap getBikeIcon() {
        final Bitmap plateTypeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.motorbike);

        return Consts.CURRENTLANGUAGE == 1 ? Util.mirrorBitmapHorizontal(plateTypeIcon) : plateTypeIcon;
    }

    /**
     * Caches view lookups for one row. Any id missing from the inflated layout leaves its field
     * null, which is why binding checks most fields before use.
     */
    public class ListingAdapterHolder extends BaseRecyclerViewHolder {
        ImageView watchingImageView;
        ImageSlider imageSlider;
        ImageView itemLoadingAnimationImageView;
        ImageView timerIconColor;
        TextView itemNameTextView;
        TextView itemDetailsTextView;
        View itemParentLyt;
        public View layoutPhysicalAuctionPlateView;
        public View layoutPhysicalAuctionImageView;
        public View rlPriceLayoutPhysical;
        TextView timeRemainingTextView;
        TextView bidsTextView;
        LinearLayout layoutInfoArea;
        ImageView itemPicImageView;
        public ImageView plateCdnImageView;
        public ImageView plateProgressImageView;
        public ImageView iconBike;
        public TextView tvForBike;
        public View rlForBike;
        public View layoutPlate;
        public TextView tvViewOnCar;
        public ImageView imageBGSurplusPhysical;
        public View layoutViewOnMobile;
        public ImageView iconViewOnMobile;
        public TextView tvViewOnMobile;

        public View itemParentLytPhysical;
        public View layoutViewOn;
        public ImageView iconViewOn;
        public TextView tvViewOn;
        public View layoutCategoryType;
        public ImageView categoryIcon;
        public TextView tvCategoryName;


        public ListingAdapterHolder(View itemView, EAItemsViewType listViewType) {
            super(itemView, fetchBlinkingView(itemView), listViewType);
            imageSlider = itemView.findViewById(R.id.imageSlider);
            itemLoadingAnimationImageView = itemView.findViewById(R.id.itemLoadingImageView);
            timerIconColor = itemView.findViewById(R.id.clock_small_grey);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemDetailsTextView = itemView.findViewById(R.id.itemDetailsTextView);
            itemParentLyt = itemView.findViewById(R.id.itemParentLyt);
            layoutPhysicalAuctionPlateView = itemView.findViewById(R.id.layoutPhysicalAuctionPlateView);
            layoutPhysicalAuctionImageView = itemView.findViewById(R.id.layoutPhysicalAuctionImageView);
            rlPriceLayoutPhysical = itemView.findViewById(R.id.rlPriceLayoutPhysical);
            timeRemainingTextView = itemView.findViewById(R.id.timeRemainingTextView);
            bidsTextView = itemView.findViewById(R.id.bidsTextView);
            layoutInfoArea = itemView.findViewById(R.id.layoutInfoArea);

            itemPicImageView = itemView.findViewById(R.id.itemPicImageView);
            plateCdnImageView = itemView.findViewById(R.id.plateCdnImageView);

            // Uses the same id as itemLoadingAnimationImageView, so both fields point to the same
            // view.
            plateProgressImageView = itemView.findViewById(R.id.itemLoadingImageView);
            iconBike = itemView.findViewById(R.id.iconBike);
            tvForBike = itemView.findViewById(R.id.tvForBike);
            rlForBike = itemView.findViewById(R.id.rlForBike);
            layoutPlate = itemView.findViewById(R.id.layoutPlate);
            tvViewOnCar = itemView.findViewById(R.id.tvViewOnCar);
            imageBGSurplusPhysical = itemView.findViewById(R.id.imageBGSurplusPhysical);
            layoutViewOnMobile = itemView.findViewById(R.id.layoutViewOnMobile);
            iconViewOnMobile = itemView.findViewById(R.id.iconViewOnMobile);
            tvViewOnMobile = itemView.findViewById(R.id.tvViewOnMobile);

            // Both branches hide the info area, so it is hidden for every view type.
            if (layoutInfoArea != null) {
                if (listViewType == EAItemsViewType.GRID_VIEW) {
                    layoutInfoArea.setVisibility(View.GONE);
                } else {
                    layoutInfoArea.setVisibility(View.GONE);
                }
            }

            if (tvViewOnCar != null) tvViewOnCar.setText(phrasesManager.getPhrase("btnViewonCar"));
            if (tvViewOnMobile != null) tvViewOnMobile.setText(phrasesManager.getPhrase("lblViewOnMobile"));

            // These views are looked up only for physical or SkyWards auctions. In other auctions
            // they stay null, and the null checks in binding skip them.
            if (isPhysicalOrSkyWardsAuction) {
                itemParentLytPhysical = itemView.findViewById(R.id.itemParentLytPhysical);
                layoutViewOn = itemView.findViewById(R.id.layoutViewOn);
                iconViewOn = itemView.findViewById(R.id.iconViewOn);
                tvViewOn = itemView.findViewById(R.id.tvViewOn);
                layoutCategoryType = itemView.findViewById(R.id.layoutCategoryType);
                categoryIcon = itemView.findViewById(R.id.categoryIcon);
                tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            }
        }

    }

}
