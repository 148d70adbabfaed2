/*
 * Fills list rows with each AuctionBaseSOP's image, title, lot number, price, status and document
 * status. The list is handed in through setCarSOPArrayList; while it is null the adapter reports
 * zero rows. The two display flags are read when a row view is first inflated. Each inflated row's
 * child views are cached in a ViewHolder stored as the view's tag, and recycled rows reuse that
 * cache.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class DeliverySummaryListingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stays null until setCarSOPArrayList is called, and getCount reports 0 in that case.
     */
    private ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
    /**
     * Both flags are read only when getView inflates a new row, not when it rebinds a recycled
     * one.
     */
    private boolean showArrow = false;
    private boolean showBottomSpacer = false;

    public DeliverySummaryListingAdapter(Context context) {

        this.context = context;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list appear the next time
     * the list view asks for rows.
     */
    public void setCarSOPArrayList(ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList) {

        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
    }

    @Override
    public int getCount() {
        if (auctionBaseSOPArrayList != null) {
            return auctionBaseSOPArrayList.size();
        }
        return 0;
    }

    /**
     * Returns the position itself rather than the AuctionBaseSOP, so callers that need the item
     * must index the list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sets the context's locale through Util.setLocale on every row bind: Arabic when
        // CURRENTLANGUAGE is 1, English for any other value.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }

        AuctionBaseSOP sop = auctionBaseSOPArrayList.get(position);
        DeliverySummaryListingAdapter.ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its child lookups are cached
        // in a ViewHolder set as the tag, which the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.carcheckout_sop_details_item, parent, false);

            holder = new DeliverySummaryListingAdapter.ViewHolder();

            holder.itemImageView = (ImageView) convertView.findViewById(R.id.itemImageView);
            holder.progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
            holder.arrowImageView = (ImageView) convertView.findViewById(R.id.arrowImageView);
            // The arrow points right for CURRENTLANGUAGE 0 and left for any other value.
            holder.arrowImageView.setImageResource((Consts.CURRENTLANGUAGE == 0 ? R.drawable.arrow_right : R.drawable.arrow_left));
            holder.arrowImageView.setVisibility(isShowArrow() ? View.VISIBLE : View.GONE);

            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.lotsLabelTextView = (TextView) convertView.findViewById(R.id.lotsLabelTextView);
            holder.lotsValueTextView = (TextView) convertView.findViewById(R.id.lotsValueTextView);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.statusLabelTextView = (TextView) convertView.findViewById(R.id.statusLabelTextView);
            holder.statusValueTextView = (TextView) convertView.findViewById(R.id.statusValueTextView);
            holder.documentLabelTextView = (TextView) convertView.findViewById(R.id.documentLabelTextView);
            holder.documentValueTextView = (TextView) convertView.findViewById(R.id.documentValueTextView);

            holder.cellSpacerView = convertView.findViewById(R.id.cellSpacerView);
            // The spacer is only ever made visible here; when the flag is false, the layout's own
            // visibility for it is left in place.
            if (isShowBottomSpacer()) {
                holder.cellSpacerView.setVisibility(View.VISIBLE);
            }
            holder.itemImageCardView = convertView.findViewById(R.id.itemImageCardView);
            // These two labels are filled once per inflated row, from the phrase table and from
            // the SOP at this position.
            holder.lotsLabelTextView.setText(PhrasesManager.getInstance().getPhrase("lblLotHash") + " ");
            holder.documentLabelTextView.setText(sop.getCheckOutInfo().getDocumentTitle() + " : ");

            convertView.setTag(holder);
        } else {
            holder = (DeliverySummaryListingAdapter.ViewHolder) convertView.getTag();
        }


        // Everything below runs for new and recycled rows alike and rebinds the row to this
        // position's SOP, starting with the image, its card container and the progress frame view.
        Util.loadCdnImage(context, sop.getImage(), holder.itemImageView, holder.itemImageCardView, holder.progresslayout_frames);

        holder.titleTextView.setText(sop.getTitle());
        holder.lotsValueTextView.setText(sop.getCarSOPAuctionInfo().getLot() + "");
        holder.priceTextView.setText(sop.getPrice());
        holder.statusValueTextView.setText(sop.getStatus());
        holder.statusLabelTextView.setText(sop.getStatusTitle() + " : ");
        holder.documentValueTextView.setText(sop.getDocumentStatus());
        // The document status is drawn in ea_red when isRequiredHyaza() is true and in black
        // otherwise.
        holder.documentValueTextView.setTextColor(context.getResources().getColor(sop.isRequiredHyaza() ? R.color.ea_red : R.color.black));

        return convertView;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShowBottomSpacer() {
        return showBottomSpacer;
    }

    public void setShowBottomSpacer(boolean showBottomSpacer) {
        this.showBottomSpacer = showBottomSpacer;
    }

    /**
     * Per-row cache of the views looked up at inflation, stored as the row's tag.
     */
    static class ViewHolder {
        public ImageView itemImageView;
        public ImageView arrowImageView;
        public TextView titleTextView;
        public TextView lotsLabelTextView;
        public TextView lotsValueTextView;
        public TextView priceTextView;
        public TextView statusLabelTextView;
        public TextView statusValueTextView;
        public TextView documentLabelTextView;
        public TextView documentValueTextView;
        public View cellSpacerView;
        public View itemImageCardView;
        public ImageView progresslayout_frames;
    }
}
