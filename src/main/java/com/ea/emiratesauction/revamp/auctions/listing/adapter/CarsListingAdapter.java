/*
 * Binds Car items into rows of an auction listing RecyclerView. It relies on state from
 * BaseListingAdapter: context, layoutId, listViewType, itemsList, auction, phrasesManager and
 * onHandleItemEventListener. onCreateViewHolder inflates the layout into a ListingAdapterHolder.
 * onBindViewHolder runs the base binding first, then fills the title, lot and price, the spec
 * chips, the online auction fields and the image area. Taps on spec chips and on slider images
 * both go to handleItemClickEvent with the bound car.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.GeneralSpecItemsAdapter;
import com.ea.emiratesauction.revamp.util.ImageSlider;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

public class CarsListingAdapter extends BaseListingAdapter {

    public CarsListingAdapter(Context context, RecyclerView rvItemsContainer, Auction auction, ArrayList<Car> carsList, EAItemsViewType viewType, IListingHandleListener iItemListener, OnHandleItemEventListener onHandleItemEventListener) {
        super(context, rvItemsContainer, auction, carsList, viewType, iItemListener, onHandleItemEventListener);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inherited layoutId is inflated regardless of the viewType argument, so all rows of
        // one adapter share one layout.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ListingAdapterHolder(view, listViewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // The base binding runs first. The cast is valid because onCreateViewHolder only ever
        // creates ListingAdapterHolder, and items are Car because the adapter is built from a Car
        // list.
        super.onBindViewHolder(holder, position);
        ListingAdapterHolder listingHolder = (ListingAdapterHolder) holder;
        Car car = (Car) itemsList.get(position);


        listingHolder.itemNameTextView.setText(car.getTitle().trim());
        // With the phrase "Lot" and lot number 123, the text reads "Lot #123".
        listingHolder.itemDetailsTextView.setText(phrasesManager.getPhrase("lblLot") + " #" + car.getAuctionInfo().getLot());
        listingHolder.priceTextView.setText(car.getAuctionInfo().getPriceReadable());

        // The 360 badge exists only in some layouts. Both branches set visibility because holders
        // are recycled between cars.
        if (listingHolder.threeSixtyImageView != null) {
            if (car.isHas360Image()) {
                listingHolder.threeSixtyImageView.setVisibility(View.VISIBLE);
            } else {
                listingHolder.threeSixtyImageView.setVisibility(View.GONE);
            }
        }

        if (listingHolder.rvCarSpec != null) {
            // Spec taps report the car this row was bound to.
            listingHolder.rvCarSpec.setAdapter(new GeneralSpecItemsAdapter(car.getSpecificationsVehicle(), listViewType, false, () ->
                    onHandleItemEventListener.handleItemClickEvent(car)));
            // In grid and mixed lists, an empty spec list keeps its space: the view is invisible
            // at a fixed 22dp, which is 44 px at density 2.0, so cards stay aligned. A non-empty
            // list restores WRAP_CONTENT, which undoes the fixed height left by a recycled holder.
            if (listViewType.equals(EAItemsViewType.GRID_VIEW) || listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {
                if (car.getSpecificationsVehicle().isEmpty()) {
                    listingHolder.rvCarSpec.setVisibility(View.INVISIBLE);
                    int height = 22;
                    listingHolder.rvCarSpec.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
                } else {
                    listingHolder.rvCarSpec.setVisibility(View.VISIBLE);
                    listingHolder.rvCarSpec.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // The layout params are mutated in place, so a new layout pass must be requested
                // for the height change to apply.
                listingHolder.rvCarSpec.requestLayout();
            }

        }

        // Only ONLINE auctions fill bids, the won date and the timer; for other natures, this step
        // is skipped.
        switch(auction.getAuctionNature()){
            case ONLINE:
                handleOnline(listingHolder, car);
                break;

        }

        // The loader is shown before any image work; the slider and the image loader receive it,
        // and the no-image branch hides it directly.
        listingHolder.itemLoadingAnimationImageView.setVisibility(View.VISIBLE);

        // The current page is read before rebinding and restored after setImageList, so the
        // visible slide survives a rebind of the same row.
        int currentItem = listingHolder.imageSlider.getCurrentItem();
        // The slider is used only when the car has a gallery and the list is not the similar-items
        // view; otherwise, the single picture view is used.
        if(car.getCarImages() != null && !car.getCarImages().isEmpty() && !listViewType.equals(EAItemsViewType.SIMILAR_ITEMS)) {
            listingHolder.itemPicImageView.setVisibility(View.GONE);
            listingHolder.imageSlider.setVisibility(View.VISIBLE);
            // The slide list is built after layout, once the slider's height is known. If the
            // height is still 0 at that point, no images are set on it.
            listingHolder.imageSlider.post(()-> {
                if(listingHolder.imageSlider.getHeight() > 0) {
                    ArrayList<SlideModel> slideModels = new ArrayList<>();
                    for (int i = 0; i < car.getCarImages().size(); i++) {
                        // Each image URL is passed through prepareImageUrl with the current view
                        // type before it becomes a center-cropped slide.
                        String urlSafe = EAHelper.prepareImageUrl(car.getCarImages().get(i), listViewType);
                        slideModels.add(new SlideModel(urlSafe, ScaleTypes.CENTER_CROP));
                    }

                    listingHolder.imageSlider.setImageList(slideModels, ScaleTypes.CENTER_CROP, listingHolder.itemLoadingAnimationImageView, () ->  onHandleItemEventListener.handleItemClickEvent(car));
                    listingHolder.imageSlider.setCurrentItem(currentItem);
                }
            });
        }else {
            // With no gallery and no image, the picture view is cleared and the slider hidden.
            if (car.getImage() != null && !car.getImage().isEmpty()) {

                listingHolder.itemPicImageView.setBackgroundResource(R.drawable.bg_rounded_corners_1);

                listingHolder.itemPicImageView.setVisibility(View.VISIBLE);
                listingHolder.imageSlider.setVisibility(View.GONE);
                // The loader view is passed in, so the helper can handle it alongside the picture.
                EAHelper.loadImageWithoutAnim(context, car.getImage(), listingHolder.itemPicImageView, listingHolder.itemLoadingAnimationImageView, listViewType);
            } else {
                // Clearing the drawable stops a recycled holder from showing the previous car's
                // picture; the loader is hidden because nothing will load.
                listingHolder.itemPicImageView.setImageDrawable(null);
                listingHolder.itemPicImageView.setVisibility(View.VISIBLE);
                listingHolder.imageSlider.setVisibility(View.GONE);
                listingHolder.itemLoadingAnimationImageView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Each view is null-checked because only some row layouts contain it.
     */
    private void handleOnline(ListingAdapterHolder holder, Car car) {
        if(holder.bidsTextView != null) holder.bidsTextView.setText(car.getAuctionInfo().getBidsWithoutPhrase());

        if(holder.tvAuctionEndMyWon != null) holder.tvAuctionEndMyWon.setText(car.getAuctionInfo().getAuctionEndedDateForMyWon());

        if(holder.timeRemainingTextView != null) {
            // While isRecyclerViewScrolling() is true, the text uses the one-second-decrement
            // variant; otherwise, it uses the normal end time. setEndTimeColor then colours the
            // text and the clock icon.
            String endTimeReadable = isRecyclerViewScrolling() ? car.getAuctionInfo().getEndTimeReadableWithOneSecondDecrement() : car.getAuctionInfo().getEndTimeReadable();
            holder.timeRemainingTextView.setText(endTimeReadable);
            setEndTimeColor(car, holder.timeRemainingTextView, holder.timerIconColor);
        }
    }

    @Override
    protected int getLayout(EAItemsViewType viewType) {
        // Any view type not listed here falls back to listitem_imageview_normal.
        switch (viewType) {
            case SIMILAR_ITEMS:
                return R.layout.item_similar_cars;
            case GRID_VIEW:
                return R.layout.listitem_imageview_short;
            case MIX_ITEMS_LIST_VIEW:
                return R.layout.mix_car_items_small;
            case MY_WON_LIST_VIEW:
                return R.layout.item_mywon_car_list;
            default:
                return R.layout.listitem_imageview_normal;
        }
    }

    /**
     * A non-static inner holder with widgets specific to car rows; each field is null when the
     * chosen layout lacks its id.
     */
    private class ListingAdapterHolder extends BaseRecyclerViewHolder {
        ImageSlider imageSlider;
        ImageView itemLoadingAnimationImageView,
                threeSixtyImageView,
                itemPicImageView,
                timerIconColor,
                calendarImageView;

        TextView
                itemNameTextView,
                itemDetailsTextView,
                timeRemainingTextView,
                bidsTextView,
                yearTextView;

        RecyclerView rvCarSpec;

        public ListingAdapterHolder(@NonNull View itemView, EAItemsViewType type) {
            // The blink target is resolved statically before super runs, which is the only way a
            // value can be derived from itemView at that point.
            super(itemView, fetchBlinkingView(itemView), type);
            imageSlider = itemView.findViewById(R.id.imageSlider);
            itemLoadingAnimationImageView = itemView.findViewById(R.id.itemLoadingImageView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemDetailsTextView = itemView.findViewById(R.id.itemDetailsTextView);
            timeRemainingTextView = itemView.findViewById(R.id.timeRemainingTextView);
            threeSixtyImageView = itemView.findViewById(R.id.threeSixtyImageView);
            itemPicImageView = itemView.findViewById(R.id.itemPicImageView);
            timerIconColor = itemView.findViewById(R.id.clock_small_grey);
            bidsTextView = itemView.findViewById(R.id.bidsTextView);
            yearTextView = itemView.findViewById(R.id.yearTextView);
            calendarImageView = itemView.findViewById(R.id.calendarImageView);
            rvCarSpec = itemView.findViewById(R.id.rvCarSpec);

            // Spec chips are laid out in flexbox rows starting at the start edge, wrapping as a
            // FlexboxLayoutManager does by default.
            if(rvCarSpec != null) {
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                rvCarSpec.setLayoutManager(layoutManager);
            }

        }
    }
}
