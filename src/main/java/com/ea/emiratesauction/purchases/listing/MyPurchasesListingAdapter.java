/*
 * Renders each purchase from a PurchasesV0 response as one list row showing order number, amount
 * paid, payment date, an optional delivery date row and a status whose colour also tints the row
 * border. Up to two purchased items are drawn in fixed image slots, as either plate images or
 * mobile-number images, and any further items are shown as a count. The fragment hands data in
 * through setMyPurchasesListing and then calls notifyDataSetChanged. getView reuses inflated rows
 * through a ViewHolder stored as the view tag, so every per-purchase value must be set on each
 * bind to overwrite what the recycled row last showed.
 */
package com.ea.emiratesauction.purchases.listing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.purchases.details.PurchasesDetails;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyPurchasesListingAdapter extends BaseAdapter {
    private Context context;
    private PhrasesManager phrases;
    private MyPurchasesListingFragment myPurchasesListingFragment;
    private PurchasesV0 purchasesV0;
    /**
     * One-shot flag. The first bind of a row that has items posts one extra notifyDataSetChanged
     * and sets this flag, so later binds don't repeat it. setMyPurchasesListing clears it, so each
     * new data set gets its own extra refresh.
     */
    private  boolean manuallyNotifyDataSetChanged =false;



    public MyPurchasesListingAdapter(Context context) {
        this.context = context;
        phrases = PhrasesManager.getInstance();
    }

    /**
     * Stores the data set and re-arms the one-shot refresh. It does not notify by itself, so the
     * caller must call notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setMyPurchasesListing(MyPurchasesListingFragment myPurchasesListingFragment, PurchasesV0  purchasesV0) {
        this.myPurchasesListingFragment = myPurchasesListingFragment;
        this.purchasesV0 = purchasesV0;
        manuallyNotifyDataSetChanged = false;
    }

    ArrayList<Plate> totalInvoices = new ArrayList<>();

    /**
     * Returns zero until a data set is supplied, so the list never asks getView for a row while
     * purchasesV0 is still null.
     */
    @Override
    public int getCount() {
        if (purchasesV0 != null) {
            return purchasesV0.getPurchases().size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the boxed position, not a Purchase. Callers such as the fragment's click listener
     * look the purchase up in the list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and wires a holder only for new rows. Everything set in this branch (label
        // phrases, bold values, RTL direction, hidden bike icons) stays on the row across
        // recycling, while data-dependent values are set below on every bind.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.mypurchaseslist_item2, parent,
                    false);
            holder = new ViewHolder();
            holder.orderNumberTextView = (TextView) convertView.findViewById(R.id.orderNumberTextView);
            holder.orderNumberValueTextView = (TextView) convertView.findViewById(R.id.orderNumberValueTextView);
            holder.totalAmountPaidTextView = (TextView) convertView.findViewById(R.id.totalAmountPaidTextView);
            holder.totalAmountPaidValueTextView = (TextView) convertView.findViewById(R.id.totalAmountPaidValueTextView);
            holder.orderDateTextView = (TextView) convertView.findViewById(R.id.orderDateTextView);
            holder.orderDateValueTextView = (TextView) convertView.findViewById(R.id.orderDateValueTextView);

            holder.expectedDeliveryDateTextView = (TextView) convertView.findViewById(R.id.expectedDeliveryDateTextView);
            holder.expectedDeliveryDateValueTextView = (TextView) convertView.findViewById(R.id.expectedDeliveryDateValueTextView);
            holder.statusTextView = (TextView) convertView.findViewById(R.id.statusTextView);
            holder.statusValueTextView = (TextView) convertView.findViewById(R.id.statusValueTextView);


            holder.firstPlateViewRLyt = (RelativeLayout) convertView.findViewById(R.id.firstPlateViewRLyt);
            holder.secondPlateViewRLyt = (RelativeLayout) convertView.findViewById(R.id.secondPlateViewRLyt);
            holder.morePlatesLLyt = (LinearLayout)convertView. findViewById(R.id.morePlatesLLyt);

            holder.firstPlateImageView = (ImageView) convertView.findViewById(R.id.firstPlateImageView);
            holder.iconBikeViewFirstImg = (ImageView) convertView.findViewById(R.id.iconBikeViewFirstImg);
            holder.iconBikeViewSecondImg = (ImageView) convertView.findViewById(R.id.iconBikeViewSecondImg);
            holder.firstProgresslayout_frames = (ImageView) convertView.findViewById(R.id.firstProgresslayout_frames);

            holder.secondPlateImageView = (ImageView) convertView.findViewById(R.id.secondPlateImageView);
            holder.secondProgresslayout_frames = (ImageView) convertView.findViewById(R.id.secondProgresslayout_frames);
            holder.stausBorderViewTextView = convertView.findViewById(R.id.stausBorderViewTextView);
            holder.morePlatesTextView = (TextView) convertView.findViewById(R.id.morePlatesTextView);

            holder.firstMobileView = convertView. findViewById(R.id.firstMobileView);
            holder.secondMobileView = convertView.findViewById(R.id.secondMobileView);

            // Both mobile views contain children with the same ids, so each lookup is scoped to
            // its own parent view; a lookup on convertView would return only the first match.
            holder.firstImgStar = (ImageView) holder. firstMobileView.findViewById(R.id.imgStar);
            holder.firstTxtStdNumber = (TextView)holder. firstMobileView. findViewById(R.id.txtStdNumber);
            holder.firstTxtNumber = (TextView) holder.firstMobileView.findViewById(R.id.txtNumber);

            holder.secondImgStar = (ImageView) holder.secondMobileView.findViewById(R.id.imgStar);
            holder.secondTxtStdNumber = (TextView) holder.secondMobileView.findViewById(R.id.txtStdNumber);
            holder.secondTxtNumber = (TextView) holder.secondMobileView.findViewById(R.id.txtNumber);

            holder.deliverySeperatorView = convertView.findViewById(R.id.deliverySeperatorView);
            holder.deliveryLLyt = convertView.findViewById(R.id.deliveryLLyt);
            holder.statusSeperatorView = convertView.findViewById(R.id.statusSeperatorView);
            holder.statusLLyt = convertView.findViewById(R.id.statusLLyt);

            holder.orderDateTextView.setText(phrases.getPhrase("lblOrderDate"));
            holder.statusTextView.setText(phrases.getPhrase("lblDeliveryStatus"));
            holder.orderNumberTextView.setText(phrases.getPhrase("lblOrderNumber"));
            holder.totalAmountPaidTextView.setText(phrases.getPhrase("lblTotalPaid"));



            holder.iconBikeViewSecondImg.setVisibility(View.GONE);
            holder.iconBikeViewFirstImg.setVisibility(View.GONE);

            try {
                // Applying BOLD on top of the current typeface keeps the layout's font family
                // while forcing bold weight. This runs once per inflated row.
                holder.orderNumberValueTextView.setTypeface(holder.orderNumberValueTextView.getTypeface(), Typeface.BOLD);
                holder.totalAmountPaidValueTextView.setTypeface(holder.totalAmountPaidValueTextView.getTypeface(), Typeface.BOLD);
                holder.orderDateValueTextView.setTypeface(holder.orderDateValueTextView.getTypeface(), Typeface.BOLD);
                holder.expectedDeliveryDateValueTextView.setTypeface(holder.expectedDeliveryDateValueTextView.getTypeface(), Typeface.BOLD);
                holder.statusValueTextView.setTypeface(holder.statusValueTextView.getTypeface(), Typeface.BOLD);
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }



            // For language 1 the whole row is mirrored right-to-left, and both plate images switch
            // to FIT_START scaling.
            if (Consts.CURRENTLANGUAGE == 1) {
                convertView.findViewById(R.id.itemPurchasesListItem).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                holder.firstPlateImageView.setScaleType(ImageView.ScaleType.FIT_START);
                holder.secondPlateImageView.setScaleType(ImageView.ScaleType.FIT_START);

            }

            // Storing the holder as the tag lets the else branch recover the child views without
            // another findViewById pass.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // position is always below getCount, so it indexes the list directly, and purchasesV0 is
        // non-null whenever rows exist.
        Purchase purchase = purchasesV0.getPurchases().get(position);

       List<PurchasesDetails> purchasesDetailsList =   purchase.getPurchasesDetails();
        if (purchasesDetailsList != null) {
            try {
                // Item slots are filled only when the purchase has at least one item. Slot one
                // takes item 0 and slot two takes item 1; items beyond those are counted further
                // down.
                if (purchasesDetailsList.size() > 0) {

                    PurchasesDetails purchasesDetails = purchasesDetailsList.get(0);

                    // A plate item loads its plate image into slot one and shows the bike badge
                    // only when the item is a bike.
                    if (purchasesDetails.isPlateType()) {
                        holder.firstPlateViewRLyt.setVisibility(View.VISIBLE);
                        holder.firstMobileView.setVisibility(View.GONE);
                         holder.iconBikeViewFirstImg.setVisibility(purchasesDetails.isBike() ? View.VISIBLE : View.GONE);
                        loadPlateImage(purchasesDetails, holder.firstPlateImageView,holder.firstProgresslayout_frames);
                    } else {

                        // Mobile numbers are rendered as an image in the plate slot
                        holder.firstPlateViewRLyt.setVisibility(View.VISIBLE);
                        holder.firstMobileView.setVisibility(View.GONE);

                        // The mobile number is split after its third character: for 0501234567 the
                        // prefix is 050 and the remainder is 1234567. The length must exceed 3 so
                        // the remainder is non-empty; for shorter or null numbers nothing is
                        // loaded into the slot.
                        if (purchasesDetails.getMobileNumber() != null && purchasesDetails.getMobileNumber().length() >3) {
                            Util.loadMobileImage(context, purchasesDetails.getMobileNumber().substring(0, 3), purchasesDetails.getMobileNumber().substring(3, purchasesDetails.getMobileNumber().length()), purchasesDetails.getCategoryId(), holder.firstPlateImageView, holder.firstProgresslayout_frames);
                        }

                    }
                // The second slot is shown only when there are at least two items. Otherwise it is
                // hidden, so a recycled row doesn't keep an earlier purchase's second image.
                if(purchasesDetailsList.size()>1) {

                    holder.secondPlateViewRLyt.setVisibility(View.VISIBLE);
                    purchasesDetails = purchasesDetailsList.get(1);
                    if (purchasesDetails.isPlateType()) {
                        holder.secondPlateViewRLyt.setVisibility(View.VISIBLE);
                        holder.secondMobileView.setVisibility(View.GONE);
                        loadPlateImage(purchasesDetails, holder.secondPlateImageView,holder.secondProgresslayout_frames);
                         holder.iconBikeViewSecondImg.setVisibility(purchasesDetails.isBike() ? View.VISIBLE : View.GONE);
                    } else {
                        holder.secondPlateViewRLyt.setVisibility(View.VISIBLE);
                        holder.secondMobileView.setVisibility(View.GONE);

                        if (purchasesDetails.getMobileNumber() != null && purchasesDetails.getMobileNumber().length() >3) {
                            // Uses the same three-character split as slot one, loaded into the
                            // second image and progress views.
                            Util.loadMobileImage(context, purchasesDetails.getMobileNumber().substring(0, 3), purchasesDetails.getMobileNumber().substring(3, purchasesDetails.getMobileNumber().length()), purchasesDetails.getCategoryId(), holder.secondPlateImageView, holder.secondProgresslayout_frames);
                        }

                    }
                }
                else{
                    holder.secondPlateViewRLyt.setVisibility(View.GONE);
                }
                    // Posting to the view's queue runs notifyDataSetChanged after the current
                    // layout pass instead of from inside getView. The flag limits this to once per
                    // data set, and the posted refresh makes the list bind its visible rows again.
                    if(!manuallyNotifyDataSetChanged){
                        manuallyNotifyDataSetChanged = true;
                        holder.firstMobileView.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("INVALIDATE", "NUMBER");
                                notifyDataSetChanged();
                            }
                        });
                    }

                    // Inside mirrored rows, the number layouts of both mobile views are forced
                    // back to left-to-right so the digits keep their order. If numbersRlyt is not
                    // found, the exception is only logged.
                    if (Consts.CURRENTLANGUAGE == 1) {
                        try {
                            holder.firstMobileView.findViewById(R.id.numbersRlyt).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            holder.secondMobileView.findViewById(R.id.numbersRlyt).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.printStackTrace();
            }
        }

        // Items past the first two are summarised as a count: with 5 items the text is "3 "
        // followed by the lblMoreItems phrase. A null list, or two or fewer items, hides this row.
        if (purchasesDetailsList != null && purchasesDetailsList.size()>2) {
            holder.morePlatesLLyt.setVisibility(View.VISIBLE);
            holder.morePlatesTextView.setText((purchasesDetailsList.size()-2)+" "+ phrases.getPhrase("lblMoreItems"));
        } else {
            holder.morePlatesLLyt.setVisibility(View.GONE);
        }


        // getStatusColor always returns a '#'-prefixed string, defaulting to #000000, which is the
        // form Color.parseColor expects. The same colour tints the status text below.
        holder.stausBorderViewTextView.setBackgroundColor(Color.parseColor(purchase.getStatusColor()));
        holder.orderDateValueTextView.setText(purchase.getPaymentDate());

        // Both views are reset to visible first, because a recycled row may have hidden them for
        // an earlier purchase with no dates. An actual delivery date takes precedence over the
        // expected date, and the label changes to match; with neither date, the row and its
        // separator are hidden.
        holder.deliverySeperatorView.setVisibility( View.VISIBLE);
        holder.deliveryLLyt.setVisibility( View.VISIBLE);
        if(purchase.getDeliveryDate() != null) {
            holder.expectedDeliveryDateValueTextView.setText(purchase.getDeliveryDate());
            holder.expectedDeliveryDateTextView.setText(phrases.getPhrase("lblDeliveredDate"));
        }
        else if(purchase.getExpectedDeliveryDate() != null) {
            holder.expectedDeliveryDateValueTextView.setText(purchase.getExpectedDeliveryDate());
            holder.expectedDeliveryDateTextView.setText(phrases.getPhrase("lblExpectedDate"));
        }
        else{
            holder.deliverySeperatorView.setVisibility( View.GONE);
            holder.deliveryLLyt.setVisibility( View.GONE);
        }


        // getStatus picks StatusEn or StatusAr by CURRENTLANGUAGE. A null result hides the status
        // row and its separator.
        if(purchase.getStatus() != null) {
            holder.statusSeperatorView.setVisibility( View.VISIBLE);
            holder.statusLLyt.setVisibility( View.VISIBLE);
            holder.statusValueTextView.setText(purchase.getStatus());
            holder.statusValueTextView.setTextColor( Color.parseColor(purchase.getStatusColor()));
        }
        else{
            holder.statusSeperatorView.setVisibility( View.GONE);
            holder.statusLLyt.setVisibility( View.GONE);
        }

        // Concatenating with an empty string turns the numeric id and the formatted price into
        // text for setText.
        holder.orderNumberValueTextView.setText(""+purchase.getId());
        holder.totalAmountPaidValueTextView.setText(""+Util.getReadablePrice(purchase.getTotalamount()));

        showDeliveryBar(holder,purchase);
        int statusType = purchase.getStatusType();

        if(statusType == 3){
            convertView.getContext();
        }

        return convertView;

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. The first/second pairs match
     * the two item slots.
     */
    public static class ViewHolder {
        public TextView orderNumberTextView;
        public TextView orderNumberValueTextView;
        public TextView totalAmountPaidTextView;
        public TextView totalAmountPaidValueTextView;
        public TextView orderDateTextView;
        public TextView orderDateValueTextView;
        public TextView expectedDeliveryDateTextView;
        public TextView expectedDeliveryDateValueTextView;
        public TextView statusTextView;
        public TextView statusValueTextView;
        public RelativeLayout firstPlateViewRLyt;
        public RelativeLayout secondPlateViewRLyt;
        public LinearLayout morePlatesLLyt;
        public ImageView firstPlateImageView;
        public ImageView iconBikeViewFirstImg;
        public ImageView iconBikeViewSecondImg;
        public ImageView firstProgresslayout_frames;
        public ImageView secondPlateImageView;
        public ImageView secondProgresslayout_frames;
        public View stausBorderViewTextView;
        public TextView morePlatesTextView;

        public   View firstMobileView;
        public   View  secondMobileView;

        public   ImageView firstImgStar ;
        public   TextView firstTxtStdNumber;
        public   TextView firstTxtNumber;

        public   ImageView secondImgStar ;
        public   TextView secondTxtStdNumber ;
        public   TextView secondTxtNumber ;

        public View deliveryLLyt;
        public View deliverySeperatorView;


        public View statusLLyt;
        public View statusSeperatorView;

    }


    /**
     * Fills the view with a single colour, since both gradient stops are equal, and rounds its
     * corners. Corner radii come as x/y pairs in top-left, top-right, bottom-right, bottom-left
     * order, so the top corners get 1 pixel and the bottom corners 15.
     */
    private void applyRoundedBackgroundColor(View view,int borderColor ){
        GradientDrawable plateNumberMainDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{borderColor, borderColor});
        plateNumberMainDrawable.setCornerRadii(new float[]{1f, 1f, 1, 1f, 15f, 15f, 15f, 15f});
        view.setBackground(plateNumberMainDrawable);
    }

    /**
     * Formats a whole amount with US digit grouping. The lblAEDNewSymbol phrase goes before the
     * number for language 0 and after it otherwise, so 12500 becomes the phrase then "12,500", or
     * "12,500" then the phrase.
     */
    private String getFormattedDate(int price) {
        if (Consts.CURRENTLANGUAGE == 0)
            return phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(price);
        else
            return NumberFormat.getNumberInstance(Locale.US).format(price) + " " + phrases.getPhrase("lblAEDNewSymbol");
    }


    private void showWaitingBar(ViewHolder holder){

    }

    private void showShipmentBar(ViewHolder holder){

    }

    private void showDeliveryBar(ViewHolder holder) {

    }

    private void showDeliveryBar(ViewHolder holder,Purchase purchase) {

    }

    /**
     * Delegates to Util with the item's long-plate CDN suffix, its plate code and its plate number
     * converted to a string. The progress view is passed along with the target image view.
     */
    public void loadPlateImage(PurchasesDetails purchasesDetails, ImageView imageView, ImageView progressView) {

        String cdnSuffixLongPlate =  purchasesDetails.getCdnSuffixLongPlate();
        Util.loadPlateImageForBuyNow(context, cdnSuffixLongPlate, purchasesDetails.getPlateCode(),  purchasesDetails.getPlateNumber()+"",imageView, progressView);
    }

    /**
     * Shows the progress view and runs its frame animation. The view's drawable must be an
     * AnimationDrawable, or the cast throws ClassCastException.
     */
    private void startProgressLoading(ImageView progressView) {
        progressView.setVisibility(View.VISIBLE);
        // Get the frame animation drawable of the ImageView
        AnimationDrawable frameAnimation = (AnimationDrawable) progressView
                .getDrawable();
        // Registering the view as the callback lets each frame invalidate it, and setVisible with
        // restart true rewinds the animation to its first frame.
        frameAnimation.setCallback(progressView);
        frameAnimation.setVisible(true, true);
        // Start the Animation
        progressView.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });
    }
}
