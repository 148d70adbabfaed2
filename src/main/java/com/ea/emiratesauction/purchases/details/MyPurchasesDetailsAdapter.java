/*
 * Binds purchase-detail records to list rows, one row per entry in the purchase list, each showing
 * a price and either a plate image or a mobile-number image. setMyOrderSummaryListing must be
 * called before rows can show, since getCount reports zero until a details object is set. getView
 * inflates or recycles a row, caches its child views in a ViewHolder, formats the amount, then
 * picks the plate or mobile branch and hands image loading to Util together with the row's spinner
 * view.
 */
package com.ea.emiratesauction.purchases.details;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.Locale;

public class MyPurchasesDetailsAdapter extends BaseAdapter {

    private Context context;
    private boolean manuallyNotifyDataSetChanged = false;
    private PurchasesDetailsV0 purchasesDetails;
    private MyPurchasesDetailsFragment myPurchasesDetailsFragment;

    public MyPurchasesDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in a new data set and the fragment that owns it; the adapter does not notify observers
     * itself, so the caller must do that for the list to redraw.
     */
    public void setMyOrderSummaryListing(PurchasesDetailsV0 purchasesDetails, MyPurchasesDetailsFragment myPurchasesDetailsFragment) {
        this.purchasesDetails = purchasesDetails;
        this.myPurchasesDetailsFragment = myPurchasesDetailsFragment;
        this.manuallyNotifyDataSetChanged = false;
    }

    @Override
    public int getCount() {
        // With no details set yet, the list shows zero rows instead of reading the list.
        if (this.purchasesDetails == null) return 0;
        return this.purchasesDetails.getPurchasesDetails().size();
    }

    /**
     * Returns the position itself, not the purchase record; callers must look the record up by
     * index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        PurchasesDetails orderSummaryItem = this.purchasesDetails.getPurchasesDetails().get(position);
        if (this.purchasesDetails == null) {
            return convertView;
        }

        // Setup in this block runs only when a row is first inflated, so recycled rows keep
        // whatever the bind code below last set on them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myorderplate_item, parent, false);
            holder = new ViewHolder();

            holder.priceTextView = convertView.findViewById(R.id.priceTextView);
            holder.plateImageView = convertView.findViewById(R.id.plateImageView);
            holder.progressImg = convertView.findViewById(R.id.progresslayout_frames);

            holder.plateView = convertView.findViewById(R.id.plateView);
            holder.mobileView = convertView.findViewById(R.id.mobileView);
            holder.imgStar = convertView.findViewById(R.id.imgStar);
            holder.txtStdNumber = convertView.findViewById(R.id.txtStdNumber);
            holder.txtNumber = convertView.findViewById(R.id.txtNumber);
            holder.iconBikeView = convertView.findViewById(R.id.iconBikeView);
            holder.guidelineForBike = convertView.findViewById(R.id.guideline_1);
            holder.rightArrowImageView = convertView.findViewById(R.id.rightArrowImageView);
            holder.rightArrowImageView.setVisibility(View.INVISIBLE);

            // A guideline at 1.0 gives the plate the full row width; the bike branch later narrows
            // it.
            holder.guidelineForBike.setGuidelinePercent(1.0f);
            holder.iconBikeView.setVisibility(View.GONE);

            holder.priceTextView.setTypeface(holder.priceTextView.getTypeface(), Typeface.BOLD);
            convertView.setTag(holder);

            // A language value of 1 mirrors the row to right-to-left and aligns the image to the
            // end side.
            if (Consts.CURRENTLANGUAGE == 1) {
                convertView.findViewById(R.id.itemPlateCartItem).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                holder.plateImageView.setScaleType(ImageView.ScaleType.FIT_END);

            }
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Float priceFilled = orderSummaryItem.getAmount();
        // Language 0 puts the currency phrase before the amount, any other value puts it after;
        // digits always use US grouping, so 1234.5 shows as "1,234.5".
        if (Consts.CURRENTLANGUAGE == 0) {
            holder.priceTextView.setText(PhrasesManager.getInstance().
                    getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(priceFilled));
        } else {
            holder.priceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(priceFilled) + " " +
                    PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        }
        try {
            if (orderSummaryItem.isPlateType()) {
                holder.rightArrowImageView.setVisibility(View.GONE);
                // Bike and guideline are set on every bind because a recycled row may still carry
                // the previous row's bike layout; a bike plate gets a guideline at 40/100 = 0.4 of
                // the width.
                holder.iconBikeView.setVisibility(orderSummaryItem.isBike() ? View.VISIBLE : View.GONE);

                holder.guidelineForBike.setGuidelinePercent(orderSummaryItem.isBike() ? 40f / 100f : 1.0f);
                holder.plateView.setVisibility(View.VISIBLE);
                holder.mobileView.setVisibility(View.GONE);
                holder.progressImg.setVisibility(View.VISIBLE);

                // The spinner's drawable is cast to an AnimationDrawable, so the progress image in
                // the layout must use a frame animation.
                final AnimationDrawable frameAnimation = (AnimationDrawable) holder.progressImg.getDrawable();
                frameAnimation.setCallback(holder.progressImg);
                frameAnimation.setVisible(true, true);

                // Starting is posted to the view's message queue so it runs after the current pass
                // instead of inside getView.
                holder.progressImg.post(new Runnable() {
                    public void run() {
                        frameAnimation.start();
                    }
                });


                String plateImageUrl = orderSummaryItem.getCdnSuffixLongPlate();
                Util.loadPlateImageForBuyNow(this.context, plateImageUrl,
                        orderSummaryItem.getPlateCode(), orderSummaryItem.getPlateNumber() + "",
                        holder.plateImageView,
                        holder.progressImg);

            } else {
                // Non-plate rows reset the bike icon and guideline explicitly, since a recycled
                // plate row may have changed them.
                holder.iconBikeView.setVisibility(View.GONE);
                holder.guidelineForBike.setGuidelinePercent(1.0f);
                holder.plateView.setVisibility(View.VISIBLE);
                holder.mobileView.setVisibility(View.GONE);
                holder.progressImg.setVisibility(View.VISIBLE);

                final AnimationDrawable frameAnimation = (AnimationDrawable) holder.progressImg.getDrawable();
                frameAnimation.setCallback(holder.progressImg);
                frameAnimation.setVisible(true, true);

                holder.progressImg.post(new Runnable() {
                    public void run() {
                        frameAnimation.start();
                    }
                });
                // Numbers of three characters or fewer load no image, leaving the spinner visible;
                // for "1234567" the prefix is "123" and the rest is "4567".
                if (orderSummaryItem.getMobileNumber().length() > 3) {

                    // first three digits are the prefix, the rest is the number
                    String mobileNumberStarter = orderSummaryItem.getMobileNumber().substring(0, 3);

                    String mobileNumber = orderSummaryItem.getMobileNumber().substring(3, orderSummaryItem.getMobileNumber().length());
                    Util.loadMobileImage(this.context,
                            mobileNumberStarter,
                            mobileNumber, orderSummaryItem.getCategoryId(),
                            holder.plateImageView,
                            holder.progressImg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds a row's child views, stored as the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView priceTextView;
        public ImageView plateImageView;
        public ImageView progressImg;
        public View plateView;
        public View mobileView;
        public ImageView imgStar;
        public TextView txtStdNumber;
        public TextView txtNumber;
        public ImageView iconBikeView;
        public Guideline guidelineForBike;
        public ImageView rightArrowImageView;
    }
}
