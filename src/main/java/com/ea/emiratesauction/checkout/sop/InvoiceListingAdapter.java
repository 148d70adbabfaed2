/*
 * Binds AssetCheckOut entries to invoice rows showing a number, date, lot count, total amount and
 * balance, with one icon chosen by the auction type fixed at construction. Labels, right-to-left
 * direction and Arabic top margins are applied once, when a row is inflated, because they do not
 * depend on the item. Per-item values are rebound on every getView call through a ViewHolder
 * stored as the row tag. A tap on a row hands its AssetCheckOut to the InvoiceItemListener. After
 * setCarCheckOutArrayList the caller must call notifyDataSetChanged, as InvoiceListingFragment
 * does when a response arrives.
 */
package com.ea.emiratesauction.checkout.sop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class InvoiceListingAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<AssetCheckOut> assetCheckOutArrayList;
    private InvoiceItemListener invoiceItemListener;
    /**
     * Shared by every row; getView passes it to Util.getDrawable, so all rows show the same icon
     * whatever their item.
     */
    private int auctionType;

    public InvoiceListingAdapter(Context context, ArrayList<AssetCheckOut> assetCheckOutArrayList, InvoiceItemListener invoiceItemListener, int auctionType) {

        this.context = context;
        this.assetCheckOutArrayList = assetCheckOutArrayList;
        this.invoiceItemListener = invoiceItemListener;
        this.auctionType = auctionType;
    }

    public void setCarCheckOutArrayList(ArrayList<AssetCheckOut> assetCheckOutArrayList)
    {
        this.assetCheckOutArrayList = assetCheckOutArrayList;
    }

    @Override
    public int getCount() {
        // Throws if the list is null; InvoiceListingFragment starts the adapter with an empty
        // list, so no rows appear until data arrives.
        return assetCheckOutArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position instead of the AssetCheckOut; getView reads the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public TextView SOPNumberLabelTextView;
        public TextView SOPNumberValueTextView;

        public TextView lotsLabelTextView;
        public TextView lotsValueTextView;
        public TextView dateLabelTextView;
        public TextView dateValueTextView;
        public TextView totalAmountLabelTextView;
        public TextView totalAmountValueTextView;
        public TextView balanceLabelTextView;
        public TextView balanceValueTextView;

        public TextView countTextView;
        public ImageView itemImageView;
        public ImageView progresslayout_frames;
        private View itemImageCardView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Applied on every call, before inflation; CURRENTLANGUAGE 1 means "ar", any other value
        // means "en".
        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(context, "ar");
        else
            Util.setLocale(context, "en");

        if(rowView == null){
            rowView = inflater.inflate(R.layout.carcheckout_item, parent, false);


            final ViewHolder holder = new ViewHolder();

            PhrasesManager phrases;
            phrases = PhrasesManager.getInstance();

            holder.itemImageView = (ImageView) rowView.findViewById(R.id.itemImageView);
            holder.progresslayout_frames = (ImageView) rowView.findViewById(R.id.progresslayout_frames);
            holder.SOPNumberLabelTextView = (TextView) rowView.findViewById(R.id.SOPNumberLabelTextView);
            holder.SOPNumberValueTextView = (TextView) rowView.findViewById(R.id.SOPNumberValueTextView);
            holder.dateLabelTextView = (TextView) rowView.findViewById(R.id.dateLabelTextView);
            holder.dateValueTextView = (TextView) rowView.findViewById(R.id.dateValueTextView);
            holder.lotsLabelTextView = (TextView) rowView.findViewById(R.id.lotsLabelTextView);
            holder.lotsValueTextView = (TextView) rowView.findViewById(R.id.lotsValueTextView);
            holder.totalAmountLabelTextView = (TextView) rowView.findViewById(R.id.totalAmountLabelTextView);
            holder.totalAmountValueTextView = (TextView) rowView.findViewById(R.id.totalAmountValueTextView);
            holder.balanceLabelTextView = (TextView) rowView.findViewById(R.id.balanceLabelTextView);
            holder.balanceValueTextView = (TextView) rowView.findViewById(R.id.balanceValueTextView);
            holder.countTextView = (TextView) rowView.findViewById(R.id.countTextView);

            holder.itemImageCardView = rowView.findViewById(R.id.itemImageCardView);

            // Each label is the localized phrase followed by " : ", set only at inflation, so a
            // recycled row keeps the label text it was created with.
            holder.SOPNumberLabelTextView.setText(phrases.getPhrase("lblInvoiceNumberTitle")+ " : ");
            holder.dateLabelTextView.setText(phrases.getPhrase("lblInvoiceDate") + " : ");
            holder.lotsLabelTextView.setText(phrases.getPhrase("lblInvoiceLots") + " : ");
            holder.totalAmountLabelTextView.setText(phrases.getPhrase("lblInvoiceTotalAmount") + " : ");
            holder.balanceLabelTextView.setText(phrases.getPhrase("lblInvoiceBalance")+ " : ");

            // In Arabic mode the row is mirrored right-to-left, and four value views get
            // Util.setArabicTopMargin with 3; the invoice number value is left unadjusted.
            if(Consts.CURRENTLANGUAGE == 1) {
                rowView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                Util.setArabicTopMargin(context, holder.dateValueTextView, 3);
                Util.setArabicTopMargin(context, holder.lotsValueTextView,3);
                Util.setArabicTopMargin(context, holder.totalAmountValueTextView,3);
                Util.setArabicTopMargin(context, holder.balanceValueTextView,3);
            }
            rowView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) rowView.getTag();
        final AssetCheckOut assetCheckOut = assetCheckOutArrayList.get(position);

        // Depends only on auctionType and not on the entry, so the image is the same for every
        // position.
        holder.itemImageView.setImageResource(Util.getDrawable(auctionType));
        // The lot count fills both countTextView and lotsValueTextView; appending "" makes it text
        // rather than a string resource id.
        holder.countTextView.setText(assetCheckOut.getLots() + "");
        holder.SOPNumberValueTextView.setText(assetCheckOut.getSOPNumber());
        holder.dateValueTextView.setText(assetCheckOut.getDate());
        holder.lotsValueTextView.setText(assetCheckOut.getLots() + "");
        // Both amounts go through Util.getReadablePrice, matching how the fragment formats its
        // totals.
        holder.totalAmountValueTextView.setText(Util.getReadablePrice(assetCheckOut.getTotalAmount()));
        holder.balanceValueTextView.setText(Util.getReadablePrice(assetCheckOut.getBalance()));

        // Recreated on each bind so the captured entry matches the row's current position after
        // recycling.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invoiceItemListener.onClickItem(assetCheckOut);

            }
        });

        return rowView;
    }

}
