/*
 * Binds Property items into list rows whose layout depends on the list view type and, for card
 * lists, on whether the auction shows previous results. Each holder in one adapter uses the same
 * inflated layout, but that layout differs by view type, so many views may be absent and are
 * checked for null before use. Binding sets the title, price and suspension overlay, then the
 * fields for the auction's nature, then shows an image slider, a single image or no image. Online
 * auctions also get specs, the property ID, the bid count, the reopen state, a map link and the
 * remaining time.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.GeneralSpecItemsAdapter;
import com.ea.emiratesauction.revamp.util.ImageSlider;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PropertyListingAdapter extends BaseListingAdapter {

    public PropertyListingAdapter(Context context, RecyclerView view, Auction auction, ArrayList<Property> itemsList, EAItemsViewType listViewType, IListingHandleListener iListingHandleListener, OnHandleItemEventListener onHandleItemEventListener) {
        super(context, view, auction, itemsList, listViewType, iListingHandleListener, onHandleItemEventListener);

    }

    @Override
    protected int getLayout(EAItemsViewType listViewType) {
        // The default case covers NORMAL_LIST_VIEW and any other type not listed.
        switch (listViewType) {
            case SIMILAR_ITEMS:
                return R.layout.item_similar_property;
            case CARD_LIST_VIEW:
                // Card lists for previous results get a separate layout from live card lists.
                if (auction.isPreviousResults()) {
                    return R.layout.listitem_property_large_previous;
                } else {
                    return R.layout.listitem_property_large;
                }
            case MIX_ITEMS_LIST_VIEW:
                return R.layout.mix_property_items_small;
            case MY_WON_LIST_VIEW: {
                return R.layout.item_mywon_property_list;
            }
            case GRID_VIEW:
                return R.layout.listitem_property_short;
            case LIST_VIEW_MAP:
                return R.layout.listitem_property_small_map;
            default:
                return R.layout.listitem_property_normal;
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflates the inherited layoutId whatever viewType is passed, so a template number
        // arriving as the view type from a mixed list does not change the layout.
        view = layoutInflater.inflate(layoutId, parent, false);
        return new ListingAdapterHolder(view, listViewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder baseHolder, int position) {
        // Base binding runs first; the cast assumes the holder was created by this adapter.
        super.onBindViewHolder(baseHolder, position);
        ListingAdapterHolder holder = (ListingAdapterHolder) baseHolder;
        int currentListSliderIndex;
        final Property property = (Property) itemsList.get(position);


        holder.itemNameTextView.setText(property.getTitle());

        // A previous-results auction shows the reopen price when one exists, otherwise the normal
        // readable price.
        if (auction.isPreviousResults() && property.getAuctionInfo().getReopenReadablePrice() != null) {
            holder.priceTextView.setText(property.getAuctionInfo().getReopenReadablePrice());
        } else {
            holder.priceTextView.setText(property.getAuctionInfo().getPriceReadable());
        }


        // The metaPort icon exists only in some layouts; when present, its visibility follows
        // isMetaPortExists.
        if (holder.metaPortImageView != null) {
            if (property.isMetaPortExists()) {
                holder.metaPortImageView.setVisibility(View.VISIBLE);
            } else {
                holder.metaPortImageView.setVisibility(View.GONE);
            }
        }

        EALog.info("MIX-PROPERTY: " + position + " : " + property.getAuctionInfo().getLot());

        if (holder.itemSubTitleTextView != null)
            holder.itemSubTitleTextView.setText(property.getItemSubTitle());

        // The overlay appears only for suspended lots; its image loads from the phrase URL and
        // falls back to the bundled court icon if loading fails.
        if (holder.layoutSuspendedView != null && holder.imageSuspended != null) {
            if (property.getAuctionInfo().isSuspended()) {
                Glide.with(context).load(phrasesManager.getPhrase("imgUrlSuspendedByCourt")).error(R.drawable.icon_court_suspended).into(holder.imageSuspended);
                Glide.with(context).load(R.drawable.bg_suspended_view).into(holder.imageBgSuspended);
                holder.layoutSuspendedView.setVisibility(View.VISIBLE);
            } else {
                holder.layoutSuspendedView.setVisibility(View.GONE);
            }

            // Consumes clicks so they don't reach the item underneath
            holder.layoutSuspendedView.setOnClickListener(v -> {
            });
        }

        // Only ONLINE fills further fields; PHYSICAL adds nothing, so those rows keep just what
        // was set above.
        switch (auction.getAuctionNature()) {
            case PHYSICAL:
                handlePhysical(holder, property);
                break;
            case ONLINE:
                handleOnline(holder, property, position);
                break;
        }


        // The loading image is shown first and then passed to the slider or the image loader; it
        // is hidden directly only when there is no image at all.
        holder.itemLoadingImageView.setVisibility(View.VISIBLE);
        // Read before new images replace the old ones so the slider page can be restored
        // afterwards; on a recycled holder this is the page the previous row left.
        currentListSliderIndex = holder.imageSlider.getCurrentItem();
        // The slider is used only outside the ending-today view, when the property has images, and
        // when the list is neither similar items nor map; otherwise a single image is tried.
        if (!auction.isEndingTodayView() && property.getPropertyImages() != null && !property.getPropertyImages().isEmpty() && !listViewType.equals(EAItemsViewType.SIMILAR_ITEMS) && !listViewType.equals(EAItemsViewType.LIST_VIEW_MAP)) {

            holder.itemPicImageView.setVisibility(View.GONE);
            holder.imageSlider.setVisibility(View.VISIBLE);

            // Deferred until after layout so the slider's height is known; if the height is still
            // 0 when this runs, the slider keeps its previous images.
            holder.imageSlider.post(() -> {
                if (holder.imageSlider.getHeight() > 0) {
                    ArrayList<SlideModel> imageList = new ArrayList<>();
                    for (int j = 0; j < property.getPropertyImages().size(); j++) {
                        imageList.add(new SlideModel(EAHelper.prepareImageUrl(property.getPropertyImages().get(j), listViewType), ScaleTypes.CENTER_CROP));
                    }

                    // Tapping a slide reports the property through handleItemClickEvent, the same
                    // path as a row tap.
                    holder.imageSlider.setImageList(imageList, ScaleTypes.CENTER_CROP, holder.itemLoadingImageView,
                            () -> {
                                onHandleItemEventListener.handleItemClickEvent(property);
                            });
                    holder.imageSlider.setCurrentItem(currentListSliderIndex);
                }
            });

        } else if (property.getImage() != null && !property.getImage().isEmpty()) {

            holder.itemPicImageView.setBackgroundResource(R.drawable.bg_rounded_corners_1);
            holder.itemPicImageView.setVisibility(View.VISIBLE);
            holder.imageSlider.setVisibility(View.GONE);

            EAHelper.loadImageWithoutAnim(context, property.getImage(), holder.itemPicImageView, holder.itemLoadingImageView, listViewType);
        } else {
            // Clearing the drawable stops a recycled holder from showing the previous row's
            // picture.
            holder.itemPicImageView.setImageDrawable(null);
            holder.itemPicImageView.setVisibility(View.GONE);
            holder.imageSlider.setVisibility(View.GONE);
            holder.itemLoadingImageView.setVisibility(View.GONE);
        }
    }

    private void handlePhysical(ListingAdapterHolder holder, Property property) {
    }

    private void handleOnline(ListingAdapterHolder holder, Property property, int position) {

        // Any exception ends the remaining online steps and is only printed, so those views keep
        // what an earlier bind set.
        try {

            if (holder.rvPropertySpec != null) {
                // A new spec adapter is built on each bind; tapping a spec reports the property
                // like a row tap.
                holder.rvPropertySpec.setAdapter(new GeneralSpecItemsAdapter(property.getSpecificationsVehicle(), listViewType, true, () -> {
                    onHandleItemEventListener.handleItemClickEvent(property);
                }));
            }

            // The my-won end date is set only where the layout has that view.
            if (holder.tvAuctionEndMyWon != null)
                holder.tvAuctionEndMyWon.setText(property.getAuctionInfo().getAuctionEndedDateForMyWon());

            // NORMAL_LIST_VIEW shows a short ID prefix and silently skips the ID on any failure;
            // other types use the lblPropertyID phrase.
            if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                try {
                    holder.referenceTextView.setText("ID " + property.getInfo().getPropertyId());
                } catch (Exception e) {
                }
            } else {
                // String.valueOf hands the ID to MessageFormat as text, so it is inserted
                // unchanged and gets no number formatting, such as grouping separators, if it is
                // numeric.
                holder.referenceTextView.setText(MessageFormat.format("{0} {1}", PhrasesManager.getInstance().getPhrase("lblPropertyID"), String.valueOf(property.getInfo().getPropertyId())));
            }


            if (holder.bidsTextView != null) {
                holder.bidsTextView.setText(property.getAuctionInfo().getBidsWithoutPhrase());
            }

            // Previous results hide the end time and show the reopen title, the ended layouts and
            // the ended date.
            if (auction.isPreviousResults()) {

                if (holder.tvTitlePriceToReopen != null) {
                    holder.tvTitlePriceToReopen.setText(phrasesManager.getPhrase("lblPriceToReopen"));
                    holder.tvTitlePriceToReopen.setVisibility(View.VISIBLE);
                }

                if (holder.endTimeView != null) {
                    holder.endTimeView.setVisibility(View.GONE);
                }

                if (holder.layoutAuctionEndedReopen != null) {
                    holder.layoutAuctionEndedReopen.setVisibility(View.VISIBLE);
                }

                if (holder.layoutAuctionEndedReopenText != null) {
                    holder.layoutAuctionEndedReopenText.setVisibility(View.VISIBLE);
                }

                if (holder.tvAuctionEndReopen != null) {

                    String readableEndDate = property.getAuctionInfo().getEndDateReadable();
                    String labelAuctionEnded = "";
                    // NORMAL_LIST_VIEW uses the lblEnded label and hides the specs and separator;
                    // other types use lblAuctionEndedRevamp and show them. The text reads
                    // '<label>: <date>'.
                    if (listViewType == EAItemsViewType.NORMAL_LIST_VIEW) {
                        labelAuctionEnded = PhrasesManager.getInstance().getPhrase("lblEnded");
                        holder.rvPropertySpec.setVisibility(View.GONE);
                        if (holder.bidSeparatorView != null)
                            holder.bidSeparatorView.setVisibility(View.GONE);
                    } else {
                        labelAuctionEnded = PhrasesManager.getInstance().getPhrase("lblAuctionEndedRevamp");
                        holder.rvPropertySpec.setVisibility(View.VISIBLE);
                        if (holder.bidSeparatorView != null)
                            holder.bidSeparatorView.setVisibility(View.VISIBLE);
                    }
                    holder.tvAuctionEndReopen.setText(MessageFormat.format("{0}: {1}", labelAuctionEnded, readableEndDate));
                }
            } else {
                // Outside previous results both ended layouts are hidden.
                if (holder.layoutAuctionEndedReopenText != null) {
                    holder.layoutAuctionEndedReopenText.setVisibility(View.GONE);
                }

                if (holder.layoutAuctionEndedReopen != null)
                    holder.layoutAuctionEndedReopen.setVisibility(View.GONE);

            }


            if (holder.industrialZoneLayout != null) {
                holder.industrialZoneLayout.setOnClickListener(v -> {
                    try {
                        // Builds a Google Maps directions URL from the latitude and longitude
                        // strings; Locale.ENGLISH keeps '.' as the decimal point on any device
                        // locale. For example, lat 25.2 and long 55.3 give
                        // daddr=25.200000,55.300000.
                        String format = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(property.getInfo().getLat()), Double.parseDouble(property.getInfo().getLong()));
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(format));
                        // The explicit class targets the Google Maps app; if that app is absent or
                        // a coordinate fails to parse, the exception is swallowed and the tap does
                        // nothing.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        
                    }
                });
            }

            if (holder.timeRemainingTextView != null) {
                // While the list is scrolling, the end time decremented by one second is shown
                // instead of the plain end time.
                String readableTime = isRecyclerViewScrolling() ? property.getAuctionInfo().getEndTimeReadableWithOneSecondDecrement() : property.getAuctionInfo().getEndTimeReadable();
                holder.timeRemainingTextView.setText(readableTime);
                // The text and clock icon are then colored by setEndTimeColor for this property.
                setEndTimeColor(property, holder.timeRemainingTextView, holder.timerIconColor);
            }


        } catch (Exception e) {
            e.printStackTrace();
            
        }
    }


    /**
     * Holds the row's views; any id missing from the inflated layout stays null, which is why
     * binding checks the optional views.
     */
    private class ListingAdapterHolder extends BaseRecyclerViewHolder {

        ImageView watchingImageView;
        ImageSlider imageSlider;
        TextView itemNameTextView;
        TextView itemSubTitleTextView;
        TextView timeRemainingTextView;
        TextView bidsTextView;
        ImageView timerIconColor;
        RelativeLayout layoutSuspendedView;
        TextView referenceTextView;
        RecyclerView rvPropertySpec;
        ImageView itemLoadingImageView;
        ImageView imageSuspended;
        ImageView imageBgSuspended;
        ImageView itemPicImageView;
        LinearLayout priceLLyt;
        ImageView metaPortImageView;
        View bidSeparatorView, priceRLyt;
        LinearLayout industrialZoneLayout;

        public ListingAdapterHolder(@NonNull View itemView, EAItemsViewType listViewType) {
            super(itemView, fetchBlinkingView(itemView), listViewType);
            imageSlider = itemView.findViewById(R.id.imageSlider);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemSubTitleTextView = itemView.findViewById(R.id.itemSubTitleTextView);
            timeRemainingTextView = itemView.findViewById(R.id.timeRemainingTextView);
            bidsTextView = itemView.findViewById(R.id.bidsTextView);
            timerIconColor = itemView.findViewById(R.id.clock_small_grey);
            layoutSuspendedView = itemView.findViewById(R.id.layoutSuspendedView);
            referenceTextView = itemView.findViewById(R.id.referenceTextView);
            rvPropertySpec = itemView.findViewById(R.id.rvPropertySpec);
            itemLoadingImageView = itemView.findViewById(R.id.itemLoadingImageView);
            imageSuspended = itemView.findViewById(R.id.imageSuspended);
            imageBgSuspended = itemView.findViewById(R.id.imageBgSuspended);
            itemPicImageView = itemView.findViewById(R.id.itemPicImageView);
            priceLLyt = itemView.findViewById(R.id.priceLLyt);
            metaPortImageView = itemView.findViewById(R.id.metaPortImageView);
            bidSeparatorView = itemView.findViewById(R.id.bidSeparatorView);
            priceRLyt = itemView.findViewById(R.id.priceRLyt);
            industrialZoneLayout = itemView.findViewById(R.id.ll_industrial_zone_id);


            // Only NORMAL_LIST_VIEW rows outside previous results get an ID background: the plain
            // shape when CURRENTLANGUAGE is 0, the _rtl shape for any other value.
            if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW) && PropertyListingAdapter.this.auction != null && !PropertyListingAdapter.this.auction.isPreviousResults()) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    referenceTextView.setBackground(ContextCompat.getDrawable(PropertyListingAdapter.this.context, R.drawable.shape_property_id_bg));
                } else
                    referenceTextView.setBackground(ContextCompat.getDrawable(PropertyListingAdapter.this.context, R.drawable.shape_property_id_bg_rtl));
            }

            // When CURRENTLANGUAGE is 1, the price block's bottom margin is set to 0; the params
            // are set again so the change takes effect.
            if (priceRLyt != null && Consts.CURRENTLANGUAGE == 1) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) priceRLyt.getLayoutParams();
                marginLayoutParams.bottomMargin = 0;
                priceRLyt.setLayoutParams(marginLayoutParams);
            }

            // Card lists lay out specs in rows that wrap onto new lines, packed toward the start
            // edge.
            if (rvPropertySpec != null && listViewType.equals(EAItemsViewType.CARD_LIST_VIEW)) {
                FlexboxLayoutManager flexboxLayoutManagerMake = new FlexboxLayoutManager(itemView.getContext());
                flexboxLayoutManagerMake.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManagerMake.setJustifyContent(JustifyContent.FLEX_START);
                flexboxLayoutManagerMake.setFlexWrap(FlexWrap.WRAP);
                rvPropertySpec.setLayoutManager(flexboxLayoutManagerMake);
            }

            // Price content aligns to START when CURRENTLANGUAGE is 1 and to END for any other
            // value.
            if (priceLLyt != null)
                priceLLyt.setGravity(Consts.CURRENTLANGUAGE == 1 ? Gravity.START : Gravity.END);

        }
    }


}
