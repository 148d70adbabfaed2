/*
 * Turns a cart model's plate and mobile-number items into list rows, each with an image, a
 * formatted price and a delete control. setMyCartListing flattens seven model lists into one items
 * list and sets each item's auction type, and getView reads that list by position. getCount sums
 * the sizes of the same seven lists, so it matches items as long as they are unchanged since the
 * last setMyCartListing. Rows are recycled through a ViewHolder kept as the view's tag, so each
 * bind sets bike icon, guideline and visibility again. Delete taps go to the fragment passed in
 * with the model.
 */
package com.ea.emiratesauction.cart;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MyCartListingModel;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MyCartListingAdapter extends BaseAdapter {
    private Context context;
    private MyCartListingModel myCartListingModel;
    private MyCartListingFragment cartListingFragment;
    private boolean manuallyNotifyDataSetChanged = false;
    /**
     * Flattened rows in display order, rebuilt by each setMyCartListing call.
     */
    ArrayList<AuctionBaseVO> items = new ArrayList<>();

    public MyCartListingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Order is Shj, Rak, Fuj, Uq, Ajm and AD plates, then Etisalat mobiles; with two Shj plates
     * and one Etisalat item, positions 0 and 1 are plates and 2 is the mobile.
     */
    public void setMyCartListing(MyCartListingModel model, MyCartListingFragment cartListingFragment) {
        this.myCartListingModel = model;
        this.cartListingFragment = cartListingFragment;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        items.clear();
        manuallyNotifyDataSetChanged = false;
        addPlateList(model.getShjPlates());
        addPlateList(model.getRakPlates());
        addPlateList(model.getFujPlates());
        addPlateList(model.getUqPlates());
        addPlateList(model.getAjmPlates());
        addPlateList(model.getADPlates());
        // Each Etisalat item gets the fixed auction type 11, whereas plates copy theirs from their
        // auction info.
        addMobileList(model.getEtisalat(), 11);
    }

    private void addPlateList(ArrayList<Plate> models){
        for (Plate vo : models) {
            // Needs a non-null auction info on every plate, or the rebuild stops with an exception
            // partway through.
            vo.setAuctionType(vo.getAuctionInfo().getItemAuctionType());
            items.add(vo);
        }
    }

    private void addMobileList(ArrayList<Mobile> models, int categoryId) {
        for (Mobile vo : models) {
            vo.setAuctionType(categoryId);// auction type is taken from the given category id
            items.add(vo);
        }
    }

    @Override
    public int getCount() {
        // With no model set the count is 0, so the list stays empty until setMyCartListing is
        // called.
        return myCartListingModel == null ? 0 : myCartListingModel.getShjPlates().size() + myCartListingModel.getRakPlates().size() + myCartListingModel.getAjmPlates().size() + myCartListingModel.getADPlates().size() + myCartListingModel.getFujPlates().size() + myCartListingModel.getUqPlates().size() + myCartListingModel.getEtisalat().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the cart item; the item itself is only in items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Normally unreachable, because getCount is 0 while the model is null.
        if (myCartListingModel == null) return convertView;

        final AuctionBaseVO model = items.get(position);
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.mycartplate_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.priceTextView = (TextView) rowView.findViewById(R.id.priceTextView);
            viewHolder.plateImageView = (ImageView) rowView.findViewById(R.id.plateImageView);
            viewHolder.deleteImageView = (ImageView) rowView.findViewById(R.id.deleteImageView);
            viewHolder.deleteCartLLyt = (LinearLayout) rowView.findViewById(R.id.deleteCartLLyt);
            viewHolder.progressImg = (ImageView) rowView.findViewById(R.id.progresslayout_frames);
            viewHolder.plateView = rowView.findViewById(R.id.plateView);
            viewHolder.mobileView = rowView.findViewById(R.id.mobileView);
            viewHolder.iconBikeView = rowView.findViewById(R.id.iconBikeView);
            viewHolder.guidelineForBike = (Guideline) rowView.findViewById(R.id.guideline_1);
            // Defaults for a new row; the plate and mobile branches below set these again for each
            // item.
            viewHolder.guidelineForBike.setGuidelinePercent(1.0f);
            viewHolder.iconBikeView.setVisibility(View.GONE);

            viewHolder.imgStar = (ImageView) rowView.findViewById(R.id.imgStar);
            viewHolder.txtStdNumber = (TextView) rowView.findViewById(R.id.txtStdNumber);
            viewHolder.txtNumber = (TextView) rowView.findViewById(R.id.txtNumber);

            viewHolder.deleteCartLLyt.setVisibility(View.VISIBLE);
            rowView.setTag(viewHolder);
            // Language 1 makes the row right-to-left, aligns the image to the end and shrinks the
            // price text to 12dip; this runs only on inflation, so a recycled row keeps the layout
            // it was created with.
            if (Consts.CURRENTLANGUAGE == 1) {
                View plateCartItem = rowView.findViewById(R.id.itemPlateCartItem);
                plateCartItem.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                viewHolder.plateImageView.setScaleType(ImageView.ScaleType.FIT_END);
                viewHolder.priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An item that is neither Plate nor Mobile keeps these, so in English its price reads " 0"
        // with an empty currency.
        String currency = "";
        long currentPrice = 0;
        if (model instanceof Plate) {
            currentPrice = ((Plate) model).getAuctionInfo().getCurrentPrice();
            // Language 0 uses the English currency text; every other language uses the Arabic one.
            currency = Consts.CURRENTLANGUAGE == 0 ? ((Plate) model).getAuctionInfo().getCurrencyEn() : ((Plate) model).getAuctionInfo().getCurrencyAr();
            // The progress image's drawable must be an AnimationDrawable, or the cast throws.
            final AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.progressImg.getDrawable();
            viewHolder.iconBikeView.setVisibility(((Plate) model).isBike() ? View.VISIBLE : View.GONE);
            // Bike plates show the icon and move the guideline to 60%; the 100% reset matters for
            // recycled rows that last showed a bike.
            viewHolder.guidelineForBike.setGuidelinePercent(((Plate) model).isBike() ? 0.6f : 1.0f);
            // The callback lets frame changes redraw the image view, and setVisible with restart
            // true rewinds to the first frame.
            frameAnimation.setCallback(viewHolder.progressImg);
            frameAnimation.setVisible(true, true);
            viewHolder.progressImg.setVisibility(View.VISIBLE);
            viewHolder.plateView.setVisibility(View.VISIBLE);
            viewHolder.mobileView.setVisibility(View.GONE);
            // Starting is posted to the view's queue, so it runs after getView returns rather than
            // during it.
            viewHolder.progressImg.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });

            final Plate plate = (Plate) model;
            String plateDetails = Util.getPlateCdnSuffix(plate, false);
            // The spinner view is handed to the loader together with the target image view.
            Util.loadPlateImageForBuyNow(context, plateDetails, plate.getPlateCode(), plate.getPlateNumber() + "", viewHolder.plateImageView, viewHolder.progressImg);

        } else if (model instanceof Mobile) {
            viewHolder.iconBikeView.setVisibility(View.GONE);
            viewHolder.guidelineForBike.setGuidelinePercent(1.0f);
            // Any exception here is only printed, leaving the price and currency at whatever was
            // set before the throw, for example 0 and "" if the auction info lookup fails.
            try {
                currentPrice = ((Mobile) model).getAuctionInfo().getCurrentPrice();
                currency = Consts.CURRENTLANGUAGE == 0 ? ((Mobile) model).getAuctionInfo().getCurrencyEn() : ((Mobile) model).getAuctionInfo().getCurrencyAr();
                final AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.progressImg.getDrawable();
                frameAnimation.setCallback(viewHolder.progressImg);
                frameAnimation.setVisible(true, true);
                viewHolder.progressImg.setVisibility(View.VISIBLE);
                // Mobiles are drawn into the same plateImageView, so the plate container is shown
                // and the mobile container hidden here as well.
                viewHolder.plateView.setVisibility(View.VISIBLE);
                viewHolder.mobileView.setVisibility(View.GONE);

                viewHolder.progressImg.post(new Runnable() {
                    @Override
                    public void run() {
                        frameAnimation.start();
                    }
                });
                // The number is split after its third character, so "ABCDEFG" passes "ABC" and
                // "DEFG"; numbers of three characters or fewer request no image.
                if (((Mobile) model).getMobileNumber().length() > 3) {
                    Util.loadMobileImage(context, ((Mobile) model).getMobileNumber().substring(0, 3),
                            ((Mobile) model).getMobileNumber().substring(3, ((Mobile) model).getMobileNumber().length()),
                            ((Mobile) model).getCategoryId(), viewHolder.plateImageView, viewHolder.progressImg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.printStackTrace();
            }
        }

        // currency goes before the price in English and after it otherwise
        if (Consts.CURRENTLANGUAGE == 0) {
            // Locale.US grouping is used in both languages, so 1250000 shows as "1,250,000".
            viewHolder.priceTextView.setText(currency + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPrice));
        } else {
            viewHolder.priceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPrice) + " " + currency);
        }
        // The listener is set on every bind so it captures this position's item rather than the
        // one the recycled row showed before.
        viewHolder.deleteCartLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartListingFragment.deleteCartItem(model);
            }
        });
        return rowView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder {
        public TextView priceTextView;
        public ImageView plateImageView;
        public ImageView deleteImageView;
        public ImageView progressImg;
        public View plateView;
        public View mobileView;
        public ImageView imgStar;
        public TextView txtStdNumber;
        public TextView txtNumber;
        public ImageView iconBikeView;
        public Guideline guidelineForBike;
        public LinearLayout deleteCartLLyt;
    }
}
