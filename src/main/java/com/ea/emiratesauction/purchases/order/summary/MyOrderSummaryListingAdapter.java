/*
 * Flattens the order summary model's six plate lists and one mobile list into a single ordered
 * list of auction items. Each item is bound to a recycled row showing an image and price, plus a
 * forward arrow for mobiles. setMyOrderSummaryListing must run before the list is drawn, because
 * it fills items, which getView reads by position. getCount sums the same model lists, so the two
 * stay in step while those lists are unchanged after the call. Row taps go to the
 * OnOrderSummaryItemClick handler given with the model, split by item kind.
 */
package com.ea.emiratesauction.purchases.order.summary;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.OnOrderSummaryItemClick;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MyOrderSummaryListingModel;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MyOrderSummaryListingAdapter extends BaseAdapter {

    OnOrderSummaryItemClick onOrderSummaryItemClick;
    /**
     * Set by addMobileList; plate rows read it to decide whether their hidden arrow still takes up
     * space.
     */
    boolean hasMobileItems = false;
    private Context context;
    private MyOrderSummaryListingModel myOrderSummaryListingModel;
    private MyOrderSummaryListingFragment orderSummaryListingFragment;

    ArrayList<AuctionBaseVO> items = new ArrayList<>();

    public MyOrderSummaryListingAdapter(Context context) {
        this.context = context;
    }
    private boolean manuallyNotifyDataSetChanged = false;

    /**
     * Rebuilds items from scratch with plates in the fixed order Shj, Rak, Fuj, Uq, Ajm, AD, then
     * the mobiles. This method does not call notifyDataSetChanged, so the caller must.
     */
    public void setMyOrderSummaryListing(final MyOrderSummaryListingModel myOrderSummaryListingModel,
                                         MyOrderSummaryListingFragment orderFragment,
                                         OnOrderSummaryItemClick onOrderSummaryItemClick) {
        this.myOrderSummaryListingModel = myOrderSummaryListingModel;
        this.orderSummaryListingFragment = orderFragment;
        this.onOrderSummaryItemClick = onOrderSummaryItemClick;

        items.clear();
        manuallyNotifyDataSetChanged = false;
        addPlateList(myOrderSummaryListingModel.getShjPlates());
        addPlateList(myOrderSummaryListingModel.getRakPlates());
        addPlateList(myOrderSummaryListingModel.getFujPlates());
        addPlateList(myOrderSummaryListingModel.getUqPlates());
        addPlateList(myOrderSummaryListingModel.getAjmPlates());
        addPlateList(myOrderSummaryListingModel.getADPlates());

        addMobileList(myOrderSummaryListingModel.getEtisalat(), 11);

    }

    private  void addPlateList(ArrayList<Plate> plates) {
        for (Plate plate: plates) {
            // Each plate takes its auction type from its own auction info, so the type is held on
            // the item itself.
            plate.setAuctionType(plate.getAuctionInfo().getItemAuctionType());

            items.add(plate);
        }
    }

    /**
     * Every mobile receives the auction type passed by the caller, 11 at the one call here, rather
     * than one read from its own data.
     */
    private void addMobileList(ArrayList<Mobile> mobiles, int auctionType) {
        for (Mobile mobile: mobiles) {
            mobile.setAuctionType(auctionType);
            items.add(mobile);
        }

        // Reflects only the latest call. With one call per listing, it is true exactly when at
        // least one mobile was added.
        hasMobileItems = mobiles != null && mobiles.size() > 0;
    }

    public ArrayList<AuctionBaseVO> getItems () {
        return items;
    }

    /**
     * Sums the seven model lists, which matches the size of items built from those same lists. It
     * returns 0 before any model is set.
     */
    @Override
    public int getCount() {

        if(myOrderSummaryListingModel==null){
            return 0;
        }

        return myOrderSummaryListingModel.getShjPlates().size() + myOrderSummaryListingModel.getRakPlates().size()
                + myOrderSummaryListingModel.getFujPlates().size() + myOrderSummaryListingModel.getUqPlates().size()
                + myOrderSummaryListingModel.getADPlates().size() + myOrderSummaryListingModel.getAjmPlates().size()
                + myOrderSummaryListingModel.getEtisalat().size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (myOrderSummaryListingModel == null) {
            return view;
        }

        final AuctionBaseVO auctionBaseVO = items.get(position);

        long price = 0;
        String currency = "";

        // A new row is inflated and its views are cached in a ViewHolder on the tag. A recycled
        // row reuses that holder, so every setting below that varies by item must be applied again
        // on each bind.
        if (view == null) {
            view = inflater.inflate(R.layout.myorderplate_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            viewHolder.plateImageView = (ImageView) view.findViewById(R.id.plateImageView);
            viewHolder.progressImg = (ImageView) view.findViewById(R.id.progresslayout_frames);
            viewHolder.plateView = view.findViewById(R.id.plateView);
            viewHolder.mobileView = view.findViewById(R.id.mobileView);
            viewHolder.imgStar = (ImageView) view.findViewById(R.id.imgStar);
            viewHolder.txtStdNumber = (TextView) view.findViewById(R.id.txtStdNumber);
            viewHolder.txtNumber = (TextView) view.findViewById(R.id.txtNumber);
            viewHolder.rightArrowImageView = (ImageView) view.findViewById(R.id.rightArrowImageView);
            // Language 1 uses the left-pointing arrow and right-to-left layout. These are fixed
            // only when the row is created, so recycled rows keep whatever they were given then.
            if (Consts.CURRENTLANGUAGE == 1) {
                viewHolder.rightArrowImageView.setImageResource(R.drawable.arrow_left_small);
            }

            viewHolder.iconBikeView = (ImageView) view.findViewById(R.id.iconBikeView);
            viewHolder.guidelineForBike = (Guideline) view.findViewById(R.id.guideline_1);
            viewHolder.guidelineForBike.setGuidelinePercent((float) 1.0);
            viewHolder.iconBikeView.setVisibility(View.GONE);

            view.setTag(viewHolder);

            if (Consts.CURRENTLANGUAGE == 1) {
                view.findViewById(R.id.itemPlateCartItem).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                viewHolder.plateImageView.setScaleType(ImageView.ScaleType.FIT_END);
            }
        }
        else {

            viewHolder = (ViewHolder) view.getTag();
        }


        if (auctionBaseVO instanceof Plate) {

            Plate plate = (Plate) auctionBaseVO;
            price = plate.getAuctionInfo().getCurrentPrice();
            currency = (Consts.CURRENTLANGUAGE == 0)
                    ? plate.getAuctionInfo().getCurrencyEn()
                    : plate.getAuctionInfo().getCurrencyAr();

            viewHolder.iconBikeView.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);
            // Bike plates narrow the image area to 35% of the width to make room for the bike
            // icon. Other plates use the full width, which also undoes a previous bike setting on
            // a recycled row.
            viewHolder.guidelineForBike.setGuidelinePercent(plate.isBike() ? (float) 0.35 : (float) 1.0);

            viewHolder.progressImg.setVisibility(View.VISIBLE);
            viewHolder.plateView.setVisibility(View.VISIBLE);
            viewHolder.mobileView.setVisibility(View.GONE);

            // The frame animation is started in a posted runnable, so it begins after the current
            // layout pass. The same progress view is then handed to the image loader along with
            // the plate image view.
            final AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.progressImg.getDrawable();
            frameAnimation.setCallback(viewHolder.progressImg);
            frameAnimation.setVisible(true, true);
            viewHolder.progressImg.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });

            String cdn_suffix_url_long_plate = plate.getCdnSuffixLongPlate();

            Util.loadPlateImageForBuyNow(context,cdn_suffix_url_long_plate,plate.getPlateCode(),plate.getPlateNumber()+"",viewHolder.plateImageView,viewHolder.progressImg);

            // Plate rows hide the arrow. INVISIBLE keeps its space when the list also holds
            // mobiles, so plate rows line up with mobile rows that show it. GONE frees the space
            // when there are no mobiles.
            viewHolder.rightArrowImageView.setVisibility(hasMobileItems ? View.INVISIBLE : View.GONE);
        }
        else if (auctionBaseVO instanceof Mobile) {
            //Mobile
            Mobile mobile = (Mobile) auctionBaseVO;
            price = mobile.getAuctionInfo().getCurrentPrice();
            currency = (Consts.CURRENTLANGUAGE == 0)
                    ? mobile.getAuctionInfo().getCurrencyEn()
                    : mobile.getAuctionInfo().getCurrencyAr();

            viewHolder.iconBikeView.setVisibility(View.GONE);
            viewHolder.guidelineForBike.setGuidelinePercent((float) 1.0);

            viewHolder.progressImg.setVisibility(View.VISIBLE);
            viewHolder.plateView.setVisibility(View.VISIBLE);
            viewHolder.mobileView.setVisibility(View.GONE);

            final AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.progressImg.getDrawable();
            frameAnimation.setCallback(viewHolder.progressImg);
            frameAnimation.setVisible(true, true);
            viewHolder.progressImg.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });

            // The number is split after its third character, so "0501234567" gives "050" and
            // "1234567". Numbers of three characters or fewer load no image.
            if (mobile.getMobileNumber().length() > 3) {

                Util.loadMobileImage(context,mobile.getMobileNumber().substring(0,3),mobile.getMobileNumber().substring(3,mobile.getMobileNumber().length()),mobile.getCategoryId(),viewHolder.plateImageView,viewHolder.progressImg);
            }
            viewHolder.rightArrowImageView.setVisibility(View.VISIBLE);
        }

        // Prices use US digit grouping in both languages, so 1250000 becomes "1,250,000". Language
        // 0 puts the currency before the number; any other language puts it after.
        if (Consts.CURRENTLANGUAGE == 0) {
            viewHolder.priceTextView.setText(currency + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
        }
        else {
            viewHolder.priceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(price) + " " + currency);
        }

        // A new listener is set on each bind so a recycled row reports its current item. A tap
        // does nothing while no click handler has been given.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onOrderSummaryItemClick != null) {

                    if (auctionBaseVO instanceof Mobile) {

                        Mobile mobile = (Mobile) auctionBaseVO;
                        onOrderSummaryItemClick.onClickMobileItemOrderSummary(mobile);
                    }
                    else {
                        if (auctionBaseVO instanceof Plate) {

                            Plate plate = (Plate) auctionBaseVO;
                            onOrderSummaryItemClick.onClickPlateItemOrderSummary(plate);
                        }
                    }
                }
            }
        });


        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder{
        public TextView priceTextView;
        public ImageView plateImageView, iconBikeView, rightArrowImageView, imgStar;
        public Guideline guidelineForBike;
        public View plateView, mobileView;
        public TextView txtStdNumber, txtNumber;
        public ImageView progressImg;
    }


}
