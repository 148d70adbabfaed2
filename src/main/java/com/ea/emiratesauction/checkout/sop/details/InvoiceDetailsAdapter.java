/*
 * Binds a list of AuctionBaseSOP items to rows of an AdapterView. Each row shows image, title,
 * lot, price, status and document state, plus an optional three-step shipment bar. getView
 * inflates a row or reuses one, caches its views in a ViewHolder and fills the fixed fields. It
 * then calls setDeliveryTopBar, which chooses the bar's labels and highlighted step from the
 * item's checkout info. Because rows are recycled, the ViewHolder also records each step's
 * original text colours and green-progress visibility, so every bind can reset them first. Row
 * clicks are forwarded to the InvoiceDetailsListener with the bound item.
 */
package com.ea.emiratesauction.checkout.sop.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class InvoiceDetailsAdapter extends BaseAdapter {
    /**
     * Backing list that getCount and getView read directly, so it must not be null when the list
     * asks for rows.
     */
    private ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
    private final Context context;
    /**
     * Receives the item of whichever row is clicked.
     */
    private InvoiceDetailsListener invoiceDetailsListener;
    /**
     * Passed to hasRequestStatus on each bind to decide whether a row shows the shipment bar at
     * all.
     */
    private boolean EnableDeliveryRequest;

    /**
     * Keeps the given list reference as it is, so later changes to that list show up once the
     * adapter is notified.
     */
    public InvoiceDetailsAdapter(final Context context, ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList,
                                 InvoiceDetailsListener carSOPDetailsListener, boolean EnableDeliveryRequest) {
        this.context = context;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        invoiceDetailsListener = carSOPDetailsListener;
        this.EnableDeliveryRequest = EnableDeliveryRequest;
    }

    /**
     * Replaces the backing list without notifying. The caller must call notifyDataSetChanged for
     * the list to redraw with the new count.
     */
    public void setCarSOPArrayList(ArrayList<AuctionBaseSOP> carSOPArrayList) {
        this.auctionBaseSOPArrayList = carSOPArrayList;
    }

    @Override
    public int getCount() {
        return auctionBaseSOPArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final AuctionBaseSOP auctionBaseSOP = auctionBaseSOPArrayList.get(position);

        // The locale is set on every bind: a CURRENTLANGUAGE of 1 selects Arabic, and any other
        // value selects English.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }

        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new one is inflated and its views are
        // looked up once and cached.
        if (view == null) {
            view = layoutInflator.inflate(R.layout.carcheckout_sop_details_item, parent, false);

            if (Consts.CURRENTLANGUAGE == 1) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            viewHolder = new ViewHolder();

            viewHolder.itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
            viewHolder.progresslayout_frames = (ImageView) view.findViewById(R.id.progresslayout_frames);
            viewHolder.arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
            // Language 0 gets the right-pointing arrow; every other language gets the
            // left-pointing one.
            viewHolder.arrowImageView.setImageResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.arrow_right : R.drawable.arrow_left);
            viewHolder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            viewHolder.lotsLabelTextView = (TextView) view.findViewById(R.id.lotsLabelTextView);
            viewHolder.lotsValueTextView = (TextView) view.findViewById(R.id.lotsValueTextView);
            viewHolder.priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            viewHolder.statusLabelTextView = (TextView) view.findViewById(R.id.statusLabelTextView);
            viewHolder.statusValueTextView = (TextView) view.findViewById(R.id.statusValueTextView);
            viewHolder.documentLabelTextView = (TextView) view.findViewById(R.id.documentLabelTextView);
            viewHolder.documentValueTextView = (TextView) view.findViewById(R.id.documentValueTextView);
            viewHolder.itemImageCardView = view.findViewById(R.id.itemImageCardView);

            PhrasesManager phrases = PhrasesManager.getInstance();
            // The lot label is set only at inflation, and recycled rows keep it.
            viewHolder.lotsLabelTextView.setText(phrases.getPhrase("lblLotHash") + " ");

            viewHolder.shipmentTopBarLLyt = (LinearLayout) view.findViewById(R.id.shipmentTopBarLLyt);
            viewHolder.deliveryStatusImageView = (ImageView) view.findViewById(R.id.deliveryStatusImageView);
            viewHolder.delivery1TextView = (TextView) view.findViewById(R.id.delivery1TextView);
            viewHolder.delivery2TextView = (TextView) view.findViewById(R.id.delivery2TextView);
            viewHolder.delivery3TextView = (TextView) view.findViewById(R.id.delivery3TextView);
            viewHolder.deliveryStatus1TextView = (TextView) view.findViewById(R.id.deliveryStatus1TextView);
            viewHolder.deliveryStatus2TextView = (TextView) view.findViewById(R.id.deliveryStatus2TextView);
            viewHolder.deliveryStatus3TextView = (TextView) view.findViewById(R.id.deliveryStatus3TextView);
            viewHolder.shipmentView = view.findViewById(R.id.shipmentView);
            viewHolder.shipmentView.setVisibility(View.VISIBLE);
            viewHolder.greenProgress1LLyt = view.findViewById(R.id.greenProgress1LLyt);
            viewHolder.greenProgress2LLyt = view.findViewById(R.id.greenProgress2LLyt);
            viewHolder.greenProgress3LLyt = view.findViewById(R.id.greenProgress3LLyt);
            // The step text colours and green-progress visibilities are saved as inflated, so
            // setDeliveryTopBar can restore them before each bind. Without this, a recycled row
            // would keep the previous item's highlight.
            viewHolder.status1Colors = viewHolder.deliveryStatus1TextView.getTextColors();
            viewHolder.status2Colors = viewHolder.deliveryStatus2TextView.getTextColors();
            viewHolder.status3Colors = viewHolder.deliveryStatus3TextView.getTextColors();
            viewHolder.green1Visibility = viewHolder.greenProgress1LLyt.getVisibility();
            viewHolder.green2Visibility = viewHolder.greenProgress2LLyt.getVisibility();
            viewHolder.green3Visibility = viewHolder.greenProgress3LLyt.getVisibility();

            // Only the first delivery label is made bold.
            viewHolder.delivery1TextView.setTypeface(viewHolder.delivery1TextView.getTypeface(), Typeface.BOLD);

            view.setTag(viewHolder);
        } else {
            // A recycled row gets its cached holder back from the tag set when it was inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        Util.loadCdnImage(context, auctionBaseSOP.getImage(),
                viewHolder.itemImageView, viewHolder.itemImageCardView, viewHolder.progresslayout_frames);
        viewHolder.titleTextView.setText(auctionBaseSOP.getTitle());
        // Concatenating with an empty string passes the lot as text whatever its type, so setText
        // never reads it as a resource id.
        viewHolder.lotsValueTextView.setText(auctionBaseSOP.getCarSOPAuctionInfo().getLot() + "");
        viewHolder.statusLabelTextView.setText(auctionBaseSOP.getStatusTitle() + " : ");
        viewHolder.documentLabelTextView.setText(auctionBaseSOP.getCheckOutInfo().getDocumentTitle() + " : ");
        viewHolder.priceTextView.setText(auctionBaseSOP.getPrice());
        viewHolder.statusValueTextView.setText(auctionBaseSOP.getStatus());
        viewHolder.documentValueTextView.setText(auctionBaseSOP.getDocumentStatus());
        // The document value is red when isRequiredHyaza is true and black otherwise. Both cases
        // set a colour, so a recycled row never keeps the old one.
        viewHolder.documentValueTextView.setTextColor(context.getResources().getColor(auctionBaseSOP.isRequiredHyaza() ? R.color.ea_red : R.color.black));

        setDeliveryTopBar(viewHolder, auctionBaseSOP);

        // A new listener is set on every bind, so a click always reports the item now shown in the
        // recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceDetailsListener.onClickItem(auctionBaseSOP);
            }
        });
        return view;
    }

    /**
     * Shows or hides the shipment bar. When the bar is shown, it resets the bar and fills its
     * steps from the delivery request status. The current step gets the delivery text, white text,
     * the message_bubble background and its green progress view.
     */
    private void setDeliveryTopBar(ViewHolder viewHolder, AuctionBaseSOP auctionBaseSOP) {

        boolean isLeftToRight;

        // isLeftToRight is true only for language 0. Any other language makes the shipment bar right to
        // left.
        if (Consts.CURRENTLANGUAGE != 0) {
            isLeftToRight = false;
        } else {
            isLeftToRight = true;
        }
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // This status picks the current step in the branches below; the switch handles the values
        // 1 to 4.
        int hasDeliveryStatus = auctionBaseSOP.getCheckOutInfo().getDeliveryRequestStatus();
        Log.i("hasDeliveryStatus", "" + hasDeliveryStatus + " : " + auctionBaseSOP.hasRequestStatus(isEnableDeliveryRequest()));
        // Rows whose item has no request status under the adapter's EnableDeliveryRequest flag
        // hide the bar and skip all step work.
        if (!auctionBaseSOP.hasRequestStatus(isEnableDeliveryRequest())) {
            viewHolder.shipmentView.setVisibility(View.GONE);
        } else {
            viewHolder.shipmentView.setVisibility(View.VISIBLE);
            // Only the right-to-left case sets a direction; for language 0, the bar keeps whatever
            // direction it already had.
            if (!isLeftToRight) {
                viewHolder.shipmentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            String delivery = auctionBaseSOP.getCheckOutInfo().getDelivery();
            // Step backgrounds are cleared to transparent first, so a bubble from a previous item
            // does not stay on a recycled row. Exceptions here are only logged.
            try {
                viewHolder.deliveryStatus1TextView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.deliveryStatus2TextView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.deliveryStatus3TextView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.printStackTrace();
            }
            // Text colours, green progress views and the middle step go back to their inflated state.
            viewHolder.deliveryStatus1TextView.setTextColor(viewHolder.status1Colors);
            viewHolder.deliveryStatus2TextView.setTextColor(viewHolder.status2Colors);
            viewHolder.deliveryStatus3TextView.setTextColor(viewHolder.status3Colors);
            viewHolder.greenProgress1LLyt.setVisibility(viewHolder.green1Visibility);
            viewHolder.greenProgress2LLyt.setVisibility(viewHolder.green2Visibility);
            viewHolder.greenProgress3LLyt.setVisibility(viewHolder.green3Visibility);
            // The middle step is shown again here because the pickup branch below hides it.
            viewHolder.deliveryStatus2TextView.setVisibility(View.VISIBLE);
            // Once the first isAllowDeliveryRequest test passes, the second can only be false. So
            // this branch runs when delivery requests are allowed and the delivery status is null
            // or not 1000. Every other item takes the two-step pickup layout.
            if (auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest() && (!auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest() || (auctionBaseSOP.getDeliveryStatus() == null || auctionBaseSOP.getDeliveryStatus() != 1000))) {
                // Example: status 2 marks step 1 processed in the done colour, puts the delivery
                // text in a white bubble on step 2 and shows its green progress, and leaves step 3
                // as the delivery label. A value outside 1 to 4 matches no case, so only the
                // resets above apply.
                switch (hasDeliveryStatus) {
                    // Step 1 is current: it holds the delivery text, and steps 2 and 3 show the
                    // shipment and delivery labels that come next.
                    case 1:
                        viewHolder.deliveryStatus1TextView.setText(delivery);
                        viewHolder.deliveryStatus2TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestShipment"));
                        viewHolder.deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestDelivery"));

                        viewHolder.deliveryStatus1TextView.setTextColor(0xffffffff);
                        viewHolder.deliveryStatus1TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                        viewHolder.greenProgress1LLyt.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewHolder.deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestProcessed"));
                        viewHolder.deliveryStatus2TextView.setText(delivery);
                        viewHolder.deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestDelivery"));

                        viewHolder.deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                        viewHolder.deliveryStatus2TextView.setTextColor(0xffffffff);
                        viewHolder.deliveryStatus2TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                        viewHolder.greenProgress2LLyt.setVisibility(View.VISIBLE);
                        break;
                    // Steps 1 and 2 show in the done colour, and step 3 carries the delivery text
                    // in the bubble.
                    case 3:
                        viewHolder.deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestProcessed"));
                        viewHolder.deliveryStatus2TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestShipped"));
                        viewHolder.deliveryStatus3TextView.setText(delivery);

                        viewHolder.deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                        viewHolder.deliveryStatus2TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                        viewHolder.deliveryStatus3TextView.setTextColor(0xffffffff);
                        viewHolder.deliveryStatus3TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                        viewHolder.greenProgress3LLyt.setVisibility(View.VISIBLE);
                        break;
                    // Same as case 3, except that step 3 shows the delivered phrase instead of the
                    // delivery text.
                    case 4:
                        viewHolder.deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestProcessed"));
                        viewHolder.deliveryStatus2TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestShipped"));
                        viewHolder.deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblDeliveryRequestDelivered"));

                        viewHolder.deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                        viewHolder.deliveryStatus2TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                        viewHolder.deliveryStatus3TextView.setTextColor(0xffffffff);
                        viewHolder.deliveryStatus3TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                        viewHolder.greenProgress3LLyt.setVisibility(View.VISIBLE);
                }
            } else {
                // Pickup layout using only steps 1 and 3. Status 1 puts the delivery text on step
                // 1. Any other value, for example 3, marks step 1 processed and moves the delivery
                // text to step 3.
                if (hasDeliveryStatus == 1) {
                    viewHolder.deliveryStatus1TextView.setText(delivery);
                    viewHolder.deliveryStatus3TextView.setText(phrasesManager.getPhrase("lblPickupToBeCompleted"));

                    viewHolder.deliveryStatus1TextView.setTextColor(0xffffffff);
                    viewHolder.deliveryStatus1TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                    viewHolder.greenProgress1LLyt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deliveryStatus1TextView.setText(phrasesManager.getPhrase("lblPickupRequestProcessed"));
                    viewHolder.deliveryStatus3TextView.setText(delivery);

                    viewHolder.deliveryStatus1TextView.setTextColor(context.getResources().getColor(R.color.checkout_delivery_status_done));
                    viewHolder.deliveryStatus3TextView.setTextColor(0xffffffff);
                    viewHolder.deliveryStatus3TextView.setBackground(context.getResources().getDrawable(R.drawable.message_bubble));
                    viewHolder.greenProgress3LLyt.setVisibility(View.VISIBLE);
                }
                // Hiding step 2 leaves two steps; the reset above makes it visible again at the
                // next bind.
                viewHolder.deliveryStatus2TextView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Per-row cache stored as the row's tag. It holds the looked-up views plus the initial step
     * colours and visibilities that setDeliveryTopBar restores.
     */
    static class ViewHolder {
        public ImageView itemImageView;
        public ImageView progresslayout_frames;
        public TextView titleTextView;
        public TextView lotsLabelTextView;
        public TextView lotsValueTextView;
        public TextView priceTextView;
        public TextView statusLabelTextView;
        public TextView statusValueTextView;
        public TextView documentLabelTextView;
        public TextView documentValueTextView;
        public ImageView arrowImageView;
        public View itemImageCardView;

        private View shipmentView;
        private View greenProgress1LLyt;
        private View greenProgress2LLyt;
        private View greenProgress3LLyt;
        /**
         * Text colours of the three step labels as they were inflated.
         */
        private ColorStateList status1Colors, status2Colors, status3Colors;
        /**
         * Visibility of the three green progress views as they were inflated.
         */
        private int green1Visibility, green2Visibility, green3Visibility;
        private LinearLayout shipmentTopBarLLyt;
        private ImageView deliveryStatusImageView;
        private TextView delivery1TextView, delivery2TextView, delivery3TextView,
                deliveryStatus1TextView, deliveryStatus2TextView, deliveryStatus3TextView;

    }

    /**
     * Read by setDeliveryTopBar on every bind.
     */
    public boolean isEnableDeliveryRequest() {
        return EnableDeliveryRequest;
    }

    /**
     * A change affects only rows bound afterwards; rows already drawn change once getView runs for
     * them again, for example after notifyDataSetChanged.
     */
    public void setEnableDeliveryRequest(boolean enableDeliveryRequest) {
        EnableDeliveryRequest = enableDeliveryRequest;
    }
}
