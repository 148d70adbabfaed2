/*
 * Binds a list of AssetCheckOut records to carcheckout_item rows, one row per list entry, and
 * reuses rows through a ViewHolder kept in each row's tag. Fixed labels, layout direction and
 * Arabic margins are set only when a row is first inflated. The image, values and click listener
 * are rebound every time a row is shown, so a recycled row always reflects its current position. A
 * tap passes that row's record to the InvoiceItemListener given to the constructor, which decides
 * what happens next.
 */
package com.ea.emiratesauction.checkout.sop.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.InvoiceItemListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class DownloadSOPAdapter extends BaseAdapter {

    private final Context context;

    private InvoiceItemListener invoiceItemListener;

    private ArrayList<AssetCheckOut> assetCheckOutArrayList;

    public DownloadSOPAdapter(Context context, ArrayList<AssetCheckOut> assetCheckOutArrayList, InvoiceItemListener invoiceItemListener) {
        super();
        this.context = context;
        this.assetCheckOutArrayList = assetCheckOutArrayList;
        this.invoiceItemListener = invoiceItemListener;
    }

    @Override
    public int getCount() {
        // The list must be non-null when the adapter is handed to a ListView, because the row
        // count is read straight from it.
        return assetCheckOutArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the record, so a caller wanting the
        // AssetCheckOut has to index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On every bind, Util.setLocale is called before any inflation: with "ar" when
        // CURRENTLANGUAGE is 1, otherwise with "en".
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        }else
            Util.setLocale(context, "en");

        View rowView = convertView;

        ViewHolder viewHolder;


        // A null convertView means the ListView has no row to recycle, so a new one is inflated
        // and its child views are looked up once.
        if (rowView == null) {

            rowView = inflater.inflate(
                    R.layout.carcheckout_item,
                    parent, false);

            viewHolder = new ViewHolder();

            viewHolder.itemImageView = (ImageView) rowView
                    .findViewById(R.id.itemImageView);

            viewHolder.progresslayout_frames = (ImageView) rowView
                    .findViewById(R.id.progresslayout_frames);

            viewHolder.SOPNumberLabelTextView = (TextView) rowView
                    .findViewById(R.id.SOPNumberLabelTextView);

            viewHolder.SOPNumberValueTextView = (TextView) rowView
                    .findViewById(R.id.SOPNumberValueTextView);

            viewHolder.dateLabelTextView = (TextView) rowView
                    .findViewById(R.id.dateLabelTextView);

            viewHolder.dateValueTextView = (TextView) rowView
                    .findViewById(R.id.dateValueTextView);

            viewHolder.lotsLabelTextView = (TextView) rowView
                    .findViewById(R.id.lotsLabelTextView);

            viewHolder.lotsValueTextView = (TextView) rowView
                    .findViewById(R.id.lotsValueTextView);

            viewHolder.totalAmountLabelTextView = (TextView) rowView
                    .findViewById(R.id.totalAmountLabelTextView);

            viewHolder.totalAmountValueTextView = (TextView) rowView
                    .findViewById(R.id.totalAmountValueTextView);

            viewHolder.balanceLabelTextView = (TextView) rowView
                    .findViewById(R.id.balanceLabelTextView);

            viewHolder.balanceValueTextView = (TextView) rowView
                    .findViewById(R.id.balanceValueTextView);

            viewHolder.itemImageCardView = rowView
                    .findViewById(R.id.itemImageCardView);

            // The labels do not depend on position, so they are filled only here; recycled rows
            // keep the text set when they were created.
            PhrasesManager phrasesManager = PhrasesManager.getInstance();
            viewHolder.SOPNumberLabelTextView.setText(phrasesManager.getPhrase("lblInvoiceNumberTitle") + " : ");
            viewHolder.dateLabelTextView.setText(phrasesManager.getPhrase("lblInvoiceDate")+ " : ");
            viewHolder.lotsLabelTextView.setText(phrasesManager.getPhrase("lblInvoiceLots")+ " : ");
            viewHolder.totalAmountLabelTextView.setText(phrasesManager.getPhrase("lblInvoiceTotalAmount")+ " : ");
            viewHolder.balanceLabelTextView.setText(phrasesManager.getPhrase("lblInvoiceBalance")+ " : ");

            // Right-to-left direction and the top-margin adjustment with value 3 are applied only
            // at inflation, and only when CURRENTLANGUAGE is 1.
            if (Consts.CURRENTLANGUAGE == 1) {
                rowView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                Util.setArabicTopMargin(context,viewHolder.dateValueTextView,3);
                Util.setArabicTopMargin(context,viewHolder.lotsValueTextView,3);
                Util.setArabicTopMargin(context,viewHolder.totalAmountValueTextView,3);
                Util.setArabicTopMargin(context,viewHolder.balanceValueTextView,3);
            }

            // Storing the holder in the tag lets the else branch recover every child view without
            // repeating findViewById.
            rowView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) rowView.getTag();
        }

        // The position indexes the list directly, so it must lie between 0 and size minus 1, which
        // getCount guarantees for ListView calls.
        final AssetCheckOut assetCheckOut = assetCheckOutArrayList.get(position);
        Util.loadCdnImage(context,assetCheckOut.getMainImage(),viewHolder.itemImageView,viewHolder.itemImageCardView,viewHolder.progresslayout_frames);

        viewHolder.SOPNumberValueTextView.setText(assetCheckOut.getSOPNumber());
        viewHolder.dateValueTextView.setText(assetCheckOut.getDate());
        // Appending "" turns the lots value into text; if an int were passed bare,
        // TextView.setText would read it as a string resource id.
        viewHolder.lotsValueTextView.setText(assetCheckOut.getLots()+"");
        viewHolder.totalAmountValueTextView.setText(Util.getReadablePrice(assetCheckOut.getTotalAmount()));
        viewHolder.balanceValueTextView.setText(Util.getReadablePrice(assetCheckOut.getBalance()));

        // A new listener is set on each bind and captures this position's record, so a recycled
        // row never reports the record it showed earlier.
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                invoiceItemListener.onClickItem(assetCheckOut);
            }
        });

        return rowView;
    }

    /**
     * Caches the row's child views; fields are public so getView can fill them directly.
     */
    static class ViewHolder {
        public ImageView itemImageView;
        public ImageView progresslayout_frames;
        public TextView SOPNumberLabelTextView;
        public TextView SOPNumberValueTextView;
        public TextView dateLabelTextView;
        public TextView dateValueTextView;
        public TextView lotsLabelTextView;
        public TextView lotsValueTextView;
        public TextView totalAmountLabelTextView;
        public TextView totalAmountValueTextView;
        public TextView balanceLabelTextView;
        public TextView balanceValueTextView;
        public View itemImageCardView;
    }
}
