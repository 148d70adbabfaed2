/*
 * Builds the purchase rows for a checkout screen from a list of AuctionBaseSOP items. Each row
 * shows an image, a lot number, a title in the current language, and either an outstanding balance
 * or a paid tag. A row click opens the price breakdown when the item allows it. When the checkout
 * type is CARS, the row also shows a delivery eligibility notice, a two-step delivery or pickup
 * status bar and a document status tag. setCarSOPArrayList supplies the list, the checkout type
 * and the click listener together, and every bind reads all three.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SOPDetailsCarAdapter extends RecyclerView.Adapter<SOPDetailsCarAdapter.ItemViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setCarSOPArrayList supplies data.
     */
    ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList = new ArrayList<>();

    Context context;

    /**
     * Receives both the row click, for the price breakdown, and the live tracking click from the
     * delivery bar.
     */
    SOPItemClickListener sopItemClickListener;

    /**
     * Only CheckoutType.CARS enables the delivery and document sections; any other value hides the
     * document row.
     */
    CheckoutType checkoutType;

    public SOPDetailsCarAdapter(Context context) {
        this.context = context;
    }


    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * after the next notify. The type and listener are set before notifyDataSetChanged so that the
     * rebind reads the new values.
     */
    public void setCarSOPArrayList(ArrayList<AuctionBaseSOP> arrayList, CheckoutType checkoutType, SOPItemClickListener sopItemClickListener) {
        auctionBaseSOPArrayList = arrayList;
        this.sopItemClickListener = sopItemClickListener;
        this.checkoutType = checkoutType;
        notifyDataSetChanged();
    }


    @Override
    public SOPDetailsCarAdapter.ItemViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                  final int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_item_view_layout, parent, false);
        return new SOPDetailsCarAdapter.ItemViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(SOPDetailsCarAdapter.ItemViewHolder holder, int position) {
        // The position always lies within the stored list, because getItemCount reports that
        // list's size.
        AuctionBaseSOP item = auctionBaseSOPArrayList.get(position);
        loadCarImage(holder.itemImageView, holder.progressImageView, item.getImage());

        Util.setBold(holder.lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"),
                String.valueOf(item.getCarSOPAuctionInfo().getLot()), "", 0xFF434343);
        holder.itemNameTextView.setText(Consts.isEnglish() ? item.getTitleEn() : item.getTitleAr());

        // Only a strictly positive outstanding amount counts as unpaid; zero or a negative amount
        // takes the paid branch.
        boolean isOutstandingAmount = item.getCarSOPAuctionInfo().getOutstandingAmount() > 0;

        // The separator and balance block show only for an unpaid item, and the status tag shows
        // only for a paid one. For example, an outstanding amount of 1500 shows the balance and
        // hides the status tag.
        holder.separatorView.setVisibility(isOutstandingAmount ? View.VISIBLE : View.GONE);
        holder.balanceLLyt.setVisibility(isOutstandingAmount ? View.VISIBLE : View.GONE);
        holder.statusTextView.setVisibility(isOutstandingAmount ? View.GONE : View.VISIBLE);

        holder.outstandingAmountTextView.setText(PhrasesManager.getInstance().getPhrase("lblOutstandingAmt"));

        if (isOutstandingAmount) {
            holder.amountTextView.setText(Util.getReadablePriceWithoutCurrency(item.getCarSOPAuctionInfo().getOutstandingAmount()));
            holder.statusTextView.setText(PhrasesManager.getInstance().getPhrase("lblNotPaid"));
            // The tag colour comes from a string resource, not a colour resource, and is passed as
            // text to Util.updateStatusTag.
            Util.updateStatusTag(holder.statusTextView, context.getString(R.string.color_unpaid_status));
        } else {
            holder.statusTextView.setText(PhrasesManager.getInstance().getPhrase("lblPaid"));
            Util.updateStatusTag(holder.statusTextView, context.getString(R.string.color_paid_status));
        }

        // findViewById returns null when the inflated layout has no arrow view, and this block is
        // then skipped.
        if (holder.arrowImageView != null) {
            // Language 1 swaps in the mirrored arrow drawable; other languages keep the image from
            // the layout.
            if (Consts.CURRENTLANGUAGE == 1) {
                holder.arrowImageView.setImageResource(R.drawable.black_arrow_ar);
            }
            holder.arrowImageView.setVisibility(item.isPriceBreakDownVisible() ? View.VISIBLE : View.GONE);
        }
        // Clearing the listener when there is no breakdown keeps a recycled holder from keeping a
        // click handler bound for another item.
        if (item.isPriceBreakDownVisible()) {
            holder.sopItemLLyt.setOnClickListener(view -> sopItemClickListener.onSOPItemClickListener(item));
        } else {
            holder.sopItemLLyt.setOnClickListener(null);
        }


        if (checkoutType == CheckoutType.CARS) {

            // The not-eligible notice appears only when checkout info exists and does not allow
            // delivery requests.
            if (item.getCheckOutInfo() != null && !item.getCheckOutInfo().isAllowDeliveryRequest()) {
                holder.notEligibleLLyt.setVisibility(View.VISIBLE);
                holder.vehicleNotEligibleText.setText(PhrasesManager.getInstance().getPhrase("msgNotEligibleDelivery"));
            }
            // A delivery status of 1000 hides the notice even when it was just shown above, so
            // this check must run after the eligibility check.
            if (item.getDeliveryStatus() == 1000) {
                holder.notEligibleLLyt.setVisibility(View.GONE);
            }

            // A deliveryStatus of 1, or no checkout info, hides the whole delivery bar. Any other
            // value shows it and fills its steps.
            if (item.getDeliveryStatus() == 1 || item.getCheckOutInfo() == null) {
                holder.deliveryStatusLLyt.setVisibility(View.GONE);
            } else {
                holder.deliveryStatusLLyt.setVisibility(View.VISIBLE);
                // setDeliveryTopBar reads checkout info without a null check, so it is only
                // reached on this branch, where the info is non-null.
                setDeliveryTopBar(item, holder.dummyDeliveryStatus);
            }

            CheckOutInfo checkOutInfo = item.getCheckOutInfo();
            if (checkOutInfo != null) {
                // The document row needs both a title and a status name. If either is null or
                // empty the row is hidden; otherwise both are shown in bold, and the status is
                // tinted with the colour that the checkout info supplies.
                if (checkOutInfo.getDocumentStatusTitle() == null || checkOutInfo.getDocumentStatusTitle().isEmpty() ||
                        checkOutInfo.getDocumentStatusName() == null || checkOutInfo.getDocumentStatusName().isEmpty()) {
                    holder.documentsLLyt.setVisibility(View.GONE);
                } else {
                    holder.documentNameTextView.setText(checkOutInfo.getDocumentStatusTitle());
                    Util.setBold(holder.documentStatusTextView);
                    Util.setBold(holder.documentNameTextView);
                    holder.documentStatusTextView.setText(checkOutInfo.getDocumentStatusName());
                    Util.updateStatusTag(holder.documentStatusTextView, checkOutInfo.getDocumentStatusColor());
                    holder.documentsLLyt.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside the CARS type only the document row is hidden here; the delivery views are
            // left as the layout or an earlier bind set them.
            holder.documentsLLyt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    /**
     * Returning the position gives every row its own view type. The recycler pool therefore only
     * hands a holder back to the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so that each bind only
     * updates their content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImageView, progressImageView, arrowImageView;
        TextView lotNumberTextView, itemNameTextView, outstandingAmountTextView, aedTextView, amountTextView;
        View separatorView, balanceLLyt, documentsLLyt;
        TextView documentStatusTextView, documentNameTextView, statusTextView;
        LinearLayout deliveryStatusLLyt, notEligibleLLyt;
        TextView vehicleNotEligibleText;
        View dummyDeliveryStatus;
        View sopItemLLyt;


        public ItemViewHolder(View root) {
            super(root);

            // This is the same view as deliveryStatusLLyt. It is kept as a plain View so that
            // setDeliveryTopBar can search inside it for the bar's children.
            dummyDeliveryStatus = root.findViewById(R.id.deliveryStatusLLyt);
            itemImageView = root.findViewById(R.id.itemImageView);
            progressImageView = root.findViewById(R.id.progressImageView);
            arrowImageView = root.findViewById(R.id.arrowImageView);
            lotNumberTextView = root.findViewById(R.id.lotNumberTextView);
            itemNameTextView = root.findViewById(R.id.itemNameTextView);
            outstandingAmountTextView = root.findViewById(R.id.outstandingAmountTextView);
            aedTextView = root.findViewById(R.id.aedTextView);
            amountTextView = root.findViewById(R.id.amountTextView);
            separatorView = root.findViewById(R.id.separatorView);
            balanceLLyt = root.findViewById(R.id.balanceLLyt);
            documentsLLyt = root.findViewById(R.id.documentsLLyt);
            documentStatusTextView = root.findViewById(R.id.documentStatusTextView);
            documentNameTextView = root.findViewById(R.id.documentNameTextView);
            statusTextView = root.findViewById(R.id.statusTextView);
            deliveryStatusLLyt = root.findViewById(R.id.deliveryStatusLLyt);
            vehicleNotEligibleText = root.findViewById(R.id.vehicleNotEligibleText);
            notEligibleLLyt = root.findViewById(R.id.notEligibleLLyt);
            sopItemLLyt = root.findViewById(R.id.sopItemLLyt);

            // The currency label does not depend on the item, so it is set once when the holder is
            // created.
            aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        }
    }

    /**
     * Passes the progress image to Util.loadCdnImage together with the target image, so the loader
     * can show the progress image while the picture loads.
     */
    private void loadCarImage(ImageView imageView, ImageView progressImageView, String url) {
        Util.loadCdnImage(context, url, imageView, null, progressImageView);
    }


    /**
     * Fills the two-step bar inside the given view from the item's checkout info. The first step
     * is the current stage and the second is the target stage, joined by a separator that is green
     * when done and grey when pending. Expects non-null checkout info.
     */
    private void setDeliveryTopBar(AuctionBaseSOP item, View view) {
        CheckOutInfo checkOutInfo = item.getCheckOutInfo();
        TextView deliveryStatus1TextView = view.findViewById(R.id.deliveryStatus1TextView),
                deliveryStatus3TextView = view.findViewById(R.id.deliveryStatus3TextView);
        ImageView statusFromImage = view.findViewById(R.id.statusFromImage),
                statusToImage = view.findViewById(R.id.statusToImage);
        View statusSeparator = view.findViewById(R.id.statusSeparator);
        LinearLayout statusViewLLyt = view.findViewById(R.id.statusViewLLyt);
        LinearLayout liveTrackingLLyt = view.findViewById(R.id.liveTrackingLLyt);
        TextView liveTrackingText = view.findViewById(R.id.liveTrackingText);

        // The click forwards the item itself, so the listener can identify which vehicle to track.
        liveTrackingLLyt.setOnClickListener(view1 -> sopItemClickListener.onClickLiveTracking(item));

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Two separate statuses drive the bar: the request status from checkout info chooses the
        // switch case, and the item's own delivery status chooses between the delivery branch and
        // the pickup branch.
        int deliveryProcessStatus = checkOutInfo.getDeliveryRequestStatus(), deliveryStatus = item.getDeliveryStatus();
        String status3Title = checkOutInfo.getDelivery();

        liveTrackingText.setText(phrasesManager.getPhrase("lblLiveTracking"));
        // Resets the bar to the step view with live tracking hidden; only request status 2 in the
        // delivery branch flips them.
        statusViewLLyt.setVisibility(View.VISIBLE);
        liveTrackingLLyt.setVisibility(View.GONE);

        try {
            deliveryStatus1TextView.setBackgroundColor(Color.TRANSPARENT);
            deliveryStatus3TextView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Because the first operand already requires delivery requests to be allowed, the test
        // amounts to "allowed and delivery status not 1000". Any other combination falls through
        // to the pickup branch.
        if (item.getCheckOutInfo().isAllowDeliveryRequest() && (!item.getCheckOutInfo().isAllowDeliveryRequest()
                || deliveryStatus != 1000)) {


            // Request status 1 means the delivery is in progress, 2 shows live tracking instead of
            // the steps, 3 means the request was processed with the delivery title reached, and 4
            // marks both steps processed and delivered. Any other value leaves the steps as the
            // layout or an earlier bind set them.
            switch (deliveryProcessStatus) {
                case 1: {
                    deliveryStatus1TextView.setText(status3Title);
                    deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestDelivered"));

                    deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.status_green));
                    deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.grey_button_text_color));

                    statusFromImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_process_icon));
                    statusToImage.setImageDrawable(context.getResources().getDrawable(R.drawable.grey_filled_circle_icon));

                    statusSeparator.setBackgroundColor(context.getResources().getColor(R.color.status_grey));

                    deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.grey_button_text_color));
                    // The cast needs the first progress image to sit inside a LinearLayout. A
                    // missing view or a different parent throws, and the exception is caught so
                    // the rest of the bar still shows.
                    try {
                        ImageView firstProgressImageView = view.findViewById(R.id.firstProgressImageView);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) firstProgressImageView.getLayoutParams();
                        // A weight of 1.3 widens the first progress segment relative to its
                        // siblings while the first step is in progress.
                        param.weight = 1.3f;
                        firstProgressImageView.setLayoutParams(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }

                }
                break;
                case 2: {
                    statusViewLLyt.setVisibility(View.GONE);
                    liveTrackingLLyt.setVisibility(View.VISIBLE);

                }
                break;
                case 3: {
                    deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestProcessed"));
                    deliveryStatus3TextView.setText(status3Title);

                    deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.black));
                    deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.status_green));
                    statusFromImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_icon_grey));
                    statusToImage.setImageDrawable(context.getResources().getDrawable(R.drawable.approved_green_icon));
                    statusSeparator.setBackgroundColor(context.getResources().getColor(R.color.status_green));
                }
                break;
                // Case 4 changes only the texts and the separator; the step icons keep whatever
                // the layout or an earlier bind set.
                case 4: {
                    deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestProcessed"));
                    deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestDelivered"));

                    deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.black));
                    deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.status_green));

                    statusSeparator.setBackgroundColor(context.getResources().getColor(R.color.status_green));
                }
            }

        } else {

            // In the pickup flow, any request status other than 1 shows the pickup as processed,
            // with a green separator and the delivery title as the completed second step. Status 1
            // shows the title as the active first step and the pickup as still pending.
            if (deliveryProcessStatus != 1) {
                deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblPickupRequestProcessed"));
                deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.black));
                statusFromImage.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_icon_grey));
                statusToImage.setImageDrawable(context.getResources().getDrawable(R.drawable.approved_green_icon));

                deliveryStatus3TextView.setText(status3Title);
                deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.status_green));
                statusSeparator.setBackgroundColor(context.getResources().getColor(R.color.status_green));
            } else {
                deliveryStatus1TextView.setText(status3Title);
                deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblPickupToBeCompleted"));

                deliveryStatus3TextView.setTextColor(context.getResources().getColor(R.color.grey_button_text_color));
                statusFromImage.setImageDrawable(context.getResources().getDrawable(R.drawable.status_green_process_icon));
                statusToImage.setImageDrawable(context.getResources().getDrawable(R.drawable.grey_filled_circle_icon));

                deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.status_green));
                statusSeparator.setBackgroundColor(context.getResources().getColor(R.color.status_grey));
            }
        }
    }

}
