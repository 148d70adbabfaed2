/*
 * Shows a list of checkout invoices as a RecyclerView with one count header at position 0,
 * followed by one card per AssetCheckOut. getItemCount and getItemViewType add the header slot,
 * and onBindViewHolder shifts each position back by one to read the list. Each card picks a
 * CheckoutType from the auction template and fills its preview slots. Vehicles use lot images,
 * plates use plate renders, and mobile numbers use number rows. The balance then decides between
 * the outstanding-payment view and the paid view. Tapping a card's image area opens SOPActivity
 * with that invoice's identifiers and its CheckoutType.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.model.BaseSOP;
import com.ea.emiratesauction.checkoutnew.model.MobileSOP;
import com.ea.emiratesauction.checkoutnew.model.MobileSOPItem;
import com.ea.emiratesauction.checkoutnew.model.PlateSOP;
import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.CheckOutOnline;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.SkywardsCategory;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class InvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of invoices. onBindViewHolder casts every element to AssetCheckOut, so only that
     * type may be stored here.
     */
    ArrayList sopArrayList = new ArrayList<AssetCheckOut>();
    /**
     * Context given to the constructor. It is used to start SOPActivity and to load images and
     * drawables, not the parent view's context.
     */
    Context context;

    public InvoiceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying the adapter, so the caller must trigger a refresh
     * afterwards. A null list is allowed, because getItemCount then reports zero rows.
     */
    public void setSopArrayList(ArrayList sopArrayList) {
        this.sopArrayList = sopArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so only position 0 gets the count_view header
        // layout and every other position gets an invoice card.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == SOPType.HEADER_VIEW.type) {
            View view = inflater.inflate(R.layout.count_view, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.checkout_new_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof HeaderViewHolder)) {
            // Position 0 is the header, so the invoice for adapter position n sits at list index n
            // - 1.
            AssetCheckOut sop = (AssetCheckOut) sopArrayList.get(position - 1);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // 11 = mobile_items
            itemHolder.sopHaveImagesItemView.setVisibility(View.GONE);//hide images of car,number plate
            itemHolder.sopMobileItemView.setVisibility(View.GONE);//hide mobile items view of hashtag,premium and skyward mobile items

            // Determine the SOP type based on AuctionTemplate
            CheckoutType checkoutType = CheckoutType.CARS;  // default to image-based SOP type
            // Any exception while filling the item views is ignored. The penalty, status, amounts
            // and click listener below are still set.
            try {

                // Handle mobile SOP
                if (sop.getAuctionTemplate() == 11) {
                    // Template 11 selects the mobile-number layout. Plate and asset templates use
                    // the image-slot layout instead. Both containers were hidden just above, so a
                    // recycled holder only shows the one chosen here.
                    checkoutType = CheckoutType.MOBILE;
                    itemHolder.sopMobileItemView.setVisibility(View.VISIBLE);
                    handleMobileSOP(itemHolder, sop);
                }

                // Handle plate SOP (auction template: 1)
                else if (sop.getAuctionTemplate() == 1) {
                    // Template 1 selects plates, which reuse the same three image slots as
                    // vehicles but render plate images into them.
                    checkoutType = CheckoutType.PLATE;
                    itemHolder.sopHaveImagesItemView.setVisibility(View.VISIBLE);
                    handlePlateSOP(itemHolder, sop);

                }
                else{
                    // Any other template is drawn from lot images. The CheckoutType is still
                    // refined: 9 gives PROPERTIES, 5 gives SURPLUS, and anything else gives CARS.
                    itemHolder.sopHaveImagesItemView.setVisibility(View.VISIBLE);
                    handleAssetSOP(itemHolder, sop); // Handle assets (image-based SOPs)
                    //auction template 9 = Property
                    if(sop.getAuctionTemplate() == 9){
                        checkoutType = CheckoutType.PROPERTIES;
                    }
                    else if(sop.getAuctionTemplate() == 5){
                        checkoutType = CheckoutType.SURPLUS;
                    }else{
                        checkoutType = CheckoutType.CARS;
                    }
                }

            }catch (Exception e ){
            }
            // Picks the phrase key for the payment note. The bold part is looked up under the same
            // key plus "Bold". For example, a plate invoice uses msgPenaltyPlatesCheckout and
            // msgPenaltyPlatesCheckoutBold, while properties, surplus and cars all share
            // msgPaymentNote.
            String headerStr = "";
            switch (checkoutType) {
                case PLATE:
                    headerStr = "msgPenaltyPlatesCheckout";
                    break;
                case MOBILE:
                    headerStr = "msgPenaltyMobileCheckout";
                    break;
                default:
                    headerStr = "msgPaymentNote";
                    break;
            }
            itemHolder.penaltyText.setText(Util.getSpannableString(PhrasesManager.getInstance().getPhrase(headerStr), PhrasesManager.getInstance().getPhrase(headerStr + "Bold"), Util.SpannableType.BOLD));

            // Set SOP Number
            itemHolder.SOPNumberTextView.setText(String.format("#%s", sop.getSOPNumber()));
            // When Consts.CURRENTLANGUAGE is 1, the card uses the _ar arrow drawable. No else
            // branch restores the default arrow.
            if(Consts.CURRENTLANGUAGE==1){
                itemHolder.arrowImageView.setImageResource(R.drawable.black_arrow_ar);
            }
            // Only a strictly positive balance counts as outstanding. A balance of zero or less is
            // treated as paid.
            boolean isOutstanding = sop.getBalance() > 0;

            if(isOutstanding){
                // The pay-info and due-date rows appear only for an outstanding invoice whose note
                // phrase is non-empty. This keeps an empty note from leaving a blank block.
                if (PhrasesManager.getInstance().getPhrase(headerStr).isEmpty()){
                  itemHolder.payInfoLLyt.setVisibility(View.GONE);
                  itemHolder.dueDateLLyt.setVisibility(View.GONE);
                }else {
                    itemHolder.payInfoLLyt.setVisibility(View.VISIBLE);
                    itemHolder.dueDateLLyt.setVisibility(View.VISIBLE);
                }
            }else {
                itemHolder.payInfoLLyt.setVisibility(View.GONE);
                itemHolder.dueDateLLyt.setVisibility(View.GONE);
            }
            // Update payment info
            itemHolder.balanceLLyt.setVisibility(isOutstanding ? View.VISIBLE : View.GONE);

            // Outstanding and paid views are mutually exclusive. The outstanding-payment block
            // shows exactly when the request-delivery block is hidden.
            itemHolder.outstandingPaymentLLyt.setVisibility(isOutstanding ? View.VISIBLE : View.GONE);

            itemHolder.requestDeliveryLLyt.setVisibility(isOutstanding ? View.GONE : View.VISIBLE);

            // Set the info icon based on the outstanding payment state
            itemHolder.infoImageView.setImageResource(isOutstanding ? R.drawable.info_circle : R.drawable.info_circle_fill);

            if(isOutstanding){
                 // An outstanding card shows the remaining balance, the due date and a red "not
                 // paid" tag. The paid branch shows the paid amount with a green tag instead.
                 itemHolder.outStandingAmountTextView.setText(Util.getReadablePriceWithoutCurrency(sop.getBalance()));
                itemHolder.dueDateTextView.setText(sop.getDueDate());
                itemHolder.statusTextView.setText(PhrasesManager.getInstance().getPhrase("lblNotPaid"));
                Util.updateStatusTag(itemHolder.statusTextView,"#c80d0d");
            }else{
                itemHolder.paidAmountTextView.setText(Util.getReadablePriceWithoutCurrency(sop.getPaid()));
                itemHolder.statusTextView.setText(PhrasesManager.getInstance().getPhrase("lblPaid"));
                Util.updateStatusTag(itemHolder.statusTextView,"#3b7e3e");
            }

            // checkoutType is reassigned above, so it cannot be captured by the lambda. This
            // effectively-final copy carries the same value into the click listener.
            CheckoutType selectedType = checkoutType;
            itemHolder.itemImageCardView.setOnClickListener(view -> {
                // Wraps the invoice's API tag in a CheckOutOnline inside a CheckOut, because
                // SOPActivity receives it as the "CHECKOUT" extra.
                CheckOut checkOut = new CheckOut();
                CheckOutOnline checkOutOnline = new CheckOutOnline();
                checkOutOnline.setApiTag(sop.getAPITag());
                checkOut.setCheckOutOnline(checkOutOnline);
                Intent intent = new Intent(context, SOPActivity.class);
                intent.putExtra("auctionid", sop.getAuctionNo());
                intent.putExtra("INVOICE_ID", sop.getSOPNumber());
                intent.putExtra("IS_SKYWARD", sop.isSkyWard());
                intent.putExtra("type", selectedType);
                intent.putExtra("CHECKOUT", checkOut);
                // The SOP id is sent as a String, while the SOP number is sent twice, under both
                // "INVOICE_ID" and "SOP_NUMBER".
                intent.putExtra("SOPId", String.valueOf(sop.getSOPId()));
                intent.putExtra("SOP_NUMBER", sop.getSOPNumber());
                context.startActivity(intent);
            });

        } else {
            ((HeaderViewHolder) holder).totalSizeText.setText(MessageFormat.format("{0} {1}", sopArrayList.size(),
                    PhrasesManager.getInstance().getPhrase("lblSOP")));
        }
    }

    /**
     * Fills up to three slots from the lot image list. Unused slots are INVISIBLE, so they keep
     * their space and the card width stays fixed. For example, 5 images fill all three slots and
     * show "+2" with the lblVehicle label. 2 images fill slots one and two and hide the counter.
     */
    private void handleAssetSOP(ItemViewHolder holder, BaseSOP sop) {
        // The cast requires the caller to pass an AssetCheckOut. onBindViewHolder always does
        // this.
        AssetCheckOut assetSOP = (AssetCheckOut) sop;
        int imageCount = assetSOP.getLotImages().size();

        View invoiceItem1 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem1);
        View invoiceItem2 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem2);
        View invoiceItem3 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem3);
        View totalCountLLyt = holder.sopHaveImagesItemView.findViewById(R.id.totalCountLLyt);

        // Show or hide based on imageCount
        invoiceItem1.setVisibility(imageCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        invoiceItem2.setVisibility(imageCount >= 2 ? View.VISIBLE : View.INVISIBLE);
        invoiceItem3.setVisibility(imageCount >= 3 ? View.VISIBLE : View.INVISIBLE);

        // Load images for each item if available
        if (imageCount >= 1) loadCarImage(invoiceItem1, assetSOP.getLotImage(0));
        if (imageCount >= 2) loadCarImage(invoiceItem2, assetSOP.getLotImage(1));
        if (imageCount >= 3) loadCarImage(invoiceItem3, assetSOP.getLotImage(2));


        totalCountLLyt.setVisibility(imageCount > 3 ? View.VISIBLE : View.INVISIBLE);
        if (imageCount > 3) {
            holder.moreCountText.setText(String.format("+%d", imageCount - 3));
            holder.itemTypeTextView.setText(PhrasesManager.getInstance().getPhrase("lblVehicle"));
        }
    }

    /**
     * Copies the plate items into a PlateSOP, then fills up to three slots the same way as vehicle
     * images. For example, 4 plates show three plate renders plus "+1" with the singular lblNumber
     * label, while 6 plates show "+3" with lblNumbers.
     */
    private void handlePlateSOP(ItemViewHolder holder, AssetCheckOut assetSOP) {
        PlateSOP plateSOP = new PlateSOP();
        plateSOP.setPlatesItems(assetSOP.getPlatesItems());
        int itemCount = plateSOP.getPlatesItems().size();

        View invoiceItem1 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem1);
        View invoiceItem2 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem2);
        View invoiceItem3 = holder.sopHaveImagesItemView.findViewById(R.id.invoiceItem3);
        View totalCountLLyt = holder.sopHaveImagesItemView.findViewById(R.id.totalCountLLyt);

        // Set item visibility
        invoiceItem1.setVisibility(itemCount >= 1 ? View.VISIBLE : View.INVISIBLE);
        invoiceItem2.setVisibility(itemCount >= 2 ? View.VISIBLE : View.INVISIBLE);
        invoiceItem3.setVisibility(itemCount >= 3 ? View.VISIBLE : View.INVISIBLE);

        // Load plates into respective views
        if (itemCount >= 1) loadPlateImage(invoiceItem1, plateSOP.getPlatesItems().get(0));
        if (itemCount >= 2) loadPlateImage(invoiceItem2, plateSOP.getPlatesItems().get(1));
        if (itemCount >= 3) loadPlateImage(invoiceItem3, plateSOP.getPlatesItems().get(2));

        // Handle the total count display
        totalCountLLyt.setVisibility(itemCount > 3 ? View.VISIBLE : View.INVISIBLE);
        if (itemCount > 3) {
            int remainingItems = itemCount - 3;
            holder.moreCountText.setText(String.format("+%d", remainingItems));
            holder.itemTypeTextView.setText(PhrasesManager.getInstance().getPhrase((remainingItems)==1?"lblNumber":"lblNumbers"));
        }
    }



    /**
     * Fills the mobile-number rows. If the item list is empty, nothing in the mobile view is
     * changed. Unused rows are GONE rather than INVISIBLE, so they take no space.
     */
    public void handleMobileSOP(ItemViewHolder holder, AssetCheckOut assetSOP) {
        MobileSOP mobileSOP = new MobileSOP();
        mobileSOP.setMobileItems(assetSOP.getMobileItems());
        int itemCount = mobileSOP.getMobileItems().size();

        View invoiceItem1 = holder.sopMobileItemView.findViewById(R.id.invoiceItem1);
        View invoiceItem2 = holder.sopMobileItemView.findViewById(R.id.invoiceItem2);
        View invoiceItem3 = holder.sopMobileItemView.findViewById(R.id.invoiceItem3);
        View totalCountLLyt = holder.sopMobileItemView.findViewById(R.id.totalCountLLyt);

        if (!mobileSOP.getMobileItems().isEmpty()) {
            // The first item decides the layout. A third row is used only when that item is a
            // hashtag and there are at least three items. Otherwise at most two rows are shown and
            // the overflow counter starts after the second item.
            MobileSOPItem mobileItem = mobileSOP.getMobileItems().get(0);
            invoiceItem1.setVisibility(itemCount >= 1 ? View.VISIBLE : View.GONE);
            invoiceItem2.setVisibility(itemCount >= 2 ? View.VISIBLE : View.GONE);
            if (itemCount >= 1) setMobileItem(invoiceItem1, mobileSOP.getMobileItems().get(0));
            if (itemCount >= 2) setMobileItem(invoiceItem2, mobileSOP.getMobileItems().get(1));

            if (itemCount >= 3 && mobileItem.isHashTag()) {
                invoiceItem3.setVisibility(View.VISIBLE);
                setMobileItem(invoiceItem3, mobileSOP.getMobileItems().get(2));
                totalCountLLyt.setVisibility(itemCount > 3 ? View.VISIBLE : View.GONE);
                if (itemCount > 3) {
                    int remainingItems = itemCount - 3;
                    // MessageFormat formats the number with locale grouping, so a remainder of
                    // 1000 shows as "+1,000".
                    holder.moreCountText.setText(MessageFormat.format("+{0}", remainingItems));
                    holder.itemTypeTextView.setText(PhrasesManager.getInstance().getPhrase((remainingItems)==1?"lblNumber":"lblNumbers"));
                }
            } else {
                invoiceItem3.setVisibility(View.GONE);
                totalCountLLyt.setVisibility(itemCount > 2 ? View.VISIBLE : View.GONE);
                if (itemCount > 2) {
                    // This is the two-row case. For example, 4 items whose first is not a hashtag
                    // show two rows and "+2" with lblNumbers. The same 4 items with a hashtag
                    // first would show three rows and "+1".
                    int remainingItems = itemCount - 2;
                    holder.moreCountText.setText(MessageFormat.format("+{0}", remainingItems));
                    holder.itemTypeTextView.setText(PhrasesManager.getInstance().getPhrase((remainingItems)==1?"lblNumber":"lblNumbers"));
                }
            }

        }
    }

    /**
     * Returns the list size plus one for the header. A null or empty list gives zero rows, so no
     * header is shown either.
     */
    @Override
    public int getItemCount() {
        if (sopArrayList == null || sopArrayList.isEmpty()) {
            return 0;
        } else {
            return sopArrayList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header. Every later position maps to an invoice card.
        if (position == 0) {
            return SOPType.HEADER_VIEW.type;
        } else {
            return SOPType.SOP_VIEW.type;
        }
    }

    /**
     * View-type codes passed between getItemViewType and onCreateViewHolder.
     */
    enum SOPType {
        HEADER_VIEW(1), SOP_VIEW(2);
        int type;

        SOPType(int type) {
            this.type = type;
        }

        /**
         * Maps 1 to HEADER_VIEW and every other code, including unknown ones, to SOP_VIEW.
         */
        public static SOPType getType(int type) {
            switch (type) {
                case 1:
                    return HEADER_VIEW;
                default:
                    return SOP_VIEW;
            }
        }
    }

    /**
     * Caches every sub-view of an invoice card. It also sets the labels that never change per
     * invoice, so binding only updates per-invoice values.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View sopHaveImagesItemView, sopMobileItemView, itemImageCardView, balanceLLyt, dueDateLLyt, requestButtonLLyt;
        public View paymentButtonLLyt, outstandingPaymentLLyt, requestDeliveryLLyt, payInfoLLyt;
        TextView moreCountText;
        public TextView SOPNumberTextView, onlineAuctionText,statusTextView,itemTypeTextView,
                paidAmountLbl, aedTextView, paidAmountTextView, requestDeliveryTextView, outStandingAmountLbl,penaltyText,
                outStandingAmountTextView, dueWithinLbl, dueDateTextView, makePaymentTextView;
        public ImageView imageView, infoImageView,arrowImageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            sopHaveImagesItemView = itemView.findViewById(R.id.sopHaveImagesItemView);
            sopMobileItemView = itemView.findViewById(R.id.sopMobileItemView);
            itemImageCardView = itemView.findViewById(R.id.itemImageCardView);
            infoImageView = (ImageView) itemView.findViewById(R.id.infoImageView);
            balanceLLyt = itemView.findViewById(R.id.balanceLLyt);
            dueDateLLyt = itemView.findViewById(R.id.dueDateLLyt);
            requestButtonLLyt = itemView.findViewById(R.id.requestButtonLLyt);
            moreCountText = (TextView) itemView.findViewById(R.id.moreCountText);
            outstandingPaymentLLyt = itemView.findViewById(R.id.outstandingPaymentLLyt);
            requestDeliveryLLyt = itemView.findViewById(R.id.requestDeliveryLLyt);
            // These lookups search inside outstandingPaymentLLyt or requestDeliveryLLyt, so those
            // parent containers must be assigned first. In the same way, penaltyText is found
            // inside payInfoLLyt.
            paymentButtonLLyt = outstandingPaymentLLyt.findViewById(R.id.paymentButtonLLyt);
            payInfoLLyt = outstandingPaymentLLyt.findViewById(R.id.payInfoLLyt);
            SOPNumberTextView = (TextView) itemView.findViewById(R.id.SOPNumberTextView);
            onlineAuctionText = (TextView) itemView.findViewById(R.id.onlineAuctionText);
            itemTypeTextView = (TextView) itemView.findViewById(R.id.itemTypeTextView);
            statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
            paidAmountLbl = (TextView) requestDeliveryLLyt.findViewById(R.id.paidAmountLbl);
            aedTextView = (TextView) requestDeliveryLLyt.findViewById(R.id.aedTextView);
            paidAmountTextView = (TextView) requestDeliveryLLyt.findViewById(R.id.paidAmountTextView);
            requestDeliveryTextView = (TextView) requestDeliveryLLyt.findViewById(R.id.requestDeliveryTextView);
            outStandingAmountLbl = (TextView) outstandingPaymentLLyt.findViewById(R.id.outStandingAmountLbl);
            outStandingAmountTextView = (TextView) outstandingPaymentLLyt.findViewById(R.id.outStandingAmountTextView);
            dueWithinLbl = (TextView) outstandingPaymentLLyt.findViewById(R.id.dueWithinLbl);
            dueDateTextView = (TextView) outstandingPaymentLLyt.findViewById(R.id.dueDateTextView);
            makePaymentTextView = (TextView) outstandingPaymentLLyt.findViewById(R.id.makePaymentTextView);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            penaltyText = payInfoLLyt.findViewById(R.id.penaltyText);
            onlineAuctionText.setText(PhrasesManager.getInstance().getPhrase("lblOnlineAuction"));
            outStandingAmountLbl.setText(PhrasesManager.getInstance().getPhrase("lblOutstandingAED"));
            dueWithinLbl.setText(PhrasesManager.getInstance().getPhrase("lblDueWithin"));
            paidAmountLbl.setText(PhrasesManager.getInstance().getPhrase("lblPaidAmount"));
            // When Consts.CURRENTLANGUAGE is 1, the amount and due labels are aligned to the end
            // and forced left-to-right. The outstanding label is forced only while the
            // isShowAEDSymbol flag is off.
            if(Consts.CURRENTLANGUAGE==1){
                outStandingAmountLbl.setGravity(Gravity.END);
                //AED Symbol issue
                if(!PhrasesManager.getInstance().enable("isShowAEDSymbol"))
                    outStandingAmountLbl.setTextDirection(View.TEXT_DIRECTION_LTR);

                dueWithinLbl.setGravity(Gravity.END);
                dueWithinLbl.setTextDirection(View.TEXT_DIRECTION_LTR);

                paidAmountLbl.setGravity(Gravity.END);
                paidAmountLbl.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
            aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
            makePaymentTextView.setText(PhrasesManager.getInstance().getPhrase("lblAMakePayment"));
            requestDeliveryTextView.setText(PhrasesManager.getInstance().getPhrase("lblRequestDelivery"));
            // Default item-type label. handleAssetSOP, handlePlateSOP and handleMobileSOP
            // overwrite it only when there are overflow items.
            itemTypeTextView.setText(PhrasesManager.getInstance().getPhrase("lblVehicle"));
        }
    }

    /**
     * Resets a slot to plain image styling by hiding the bike icon, clearing the background and
     * zeroing the image margins. The slot may have been styled for a bike plate when the holder
     * was last bound.
     */
    private void loadCarImage(View inflateView, String lotImage) {
        ImageView imageView = (ImageView) inflateView.findViewById(R.id.imageView);
        ImageView iv_bike_icon_id = (ImageView) inflateView.findViewById(R.id.iv_bike_icon_id);
        ConstraintLayout cl_item_layout_id = (ConstraintLayout) inflateView.findViewById(R.id.cl_item_layout_id);

        iv_bike_icon_id.setVisibility(View.GONE);
        // If the layout params are not MarginLayoutParams, the exception is ignored and the image
        // still loads below.
        try {
            cl_item_layout_id.setBackground(null);
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } catch (Exception e) {

        }

        Util.loadCdnImage(context, lotImage, imageView, null, inflateView.findViewById(R.id.progressImageView));
    }

    /**
     * Draws one plate into a slot. Bike plates get a framed, shorter box with a bike icon, and
     * other plates get the plain background and no icon.
     */
    private void loadPlateImage(View inflateView, PlateSOPItem plateSOPItem) {
        ImageView imageView = (ImageView) inflateView.findViewById(R.id.imageView);
        ImageView iv_bike_icon_id = (ImageView) inflateView.findViewById(R.id.iv_bike_icon_id);
        ConstraintLayout cl_item_layout_id = (ConstraintLayout) inflateView.findViewById(R.id.cl_item_layout_id);

        if (plateSOPItem.isBike()) {
            try {
                // SET MARGIN
                ((ViewGroup.MarginLayoutParams) cl_item_layout_id.getLayoutParams()).setMargins(0, 35, 0, 0);

                // SET HEIGHT
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, inflateView.getResources().getDisplayMetrics());
                // The height is 45 dp converted to pixels, so on a screen with density 2.0 it
                // becomes 90 px. The 35 top margin and the 10 side margins are passed straight to
                // setMargins, so they are raw pixels.
                ViewGroup.LayoutParams params = cl_item_layout_id.getLayoutParams();
                params.height = height;
                cl_item_layout_id.setLayoutParams(params);
//              Set Background to LL
                cl_item_layout_id.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_white_greyborder_rounded_6dp));
//             Show Bike Icon
                iv_bike_icon_id.setVisibility(View.VISIBLE);
              // image margin left and right
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(10,0, 10, 0);
            } catch (Exception e) {
            }
        } else {
            cl_item_layout_id.setBackground(null);
            iv_bike_icon_id.setVisibility(View.GONE);

        }

        // FIT_CENTER keeps the whole plate render visible inside the slot without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Util.loadPlateImage(context, plateSOPItem.getCdnSuffixShortPlate(), plateSOPItem.getPlateCode(), plateSOPItem.getPlateNumber().toString(), imageView, inflateView.findViewById(R.id.progressImageView));
    }


    /**
     * Fills one number row by checking skywards, then premium, then hashtag, and the first match
     * wins. An item matching none of these leaves the row's icon and text unchanged.
     */
    private void setMobileItem(View mobileItemView, MobileSOPItem item) {
        TextView hashMobileNoText = mobileItemView.findViewById(R.id.hashMobileNoText);
        if (item.isSkywards()) {
            ImageView skywardView = mobileItemView.findViewById(R.id.itemIconView);
            // Skywards items take their icon from the category id and show the number in bold with
            // no code part.
            skywardView.setImageResource(SkywardsCategory.Companion.getSkywardCategoryDrawable(item.getMobileCategoryId()));
            hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            Util.appendBoldText(hashMobileNoText, null, item.getNumber());
        } else if (item.isPremiumNumber()) {
            ImageView itemIconView = mobileItemView.findViewById(R.id.itemIconView);
            // Premium numbers pass the category id for the icon and show the code together with
            // the number in bold. Hashtag items pass category 0 and show "#" before the number at
            // a slightly larger 16 dp size.
            Util.setEtisalatIcon(context, itemIconView, item.getMobileCategoryId());
            hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            Util.appendBoldText(hashMobileNoText, item.getCode(), item.getMobileNumber());
        } else if (item.isHashTag()) {
            ImageView itemIconView = mobileItemView.findViewById(R.id.itemIconView);
            Util.setEtisalatIcon(context, itemIconView,0);
            hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            hashMobileNoText.setText(String.format("#%s", item.getMobileNumber()));
        }
    }


    /**
     * Holds the single header row, which shows the invoice count followed by the lblSOP phrase.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView totalSizeText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            totalSizeText = (TextView) itemView.findViewById(R.id.totalSizeText);
        }
    }



}
