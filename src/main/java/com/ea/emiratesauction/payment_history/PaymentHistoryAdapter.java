/*
 * Binds uploaded receipts to rows of the payment history list. The owning fragment hands in the
 * list with setList and calls notifyDataSetChanged. getView then builds each row from one
 * UploadedReceiptModel, reusing recycled views through the ViewHolder tag. A tap on a row with an
 * image link opens that receipt in ImageViewerActivity, and the labels, status text and status
 * color all come from PhrasesManager keys stored on the model.
 */
package com.ea.emiratesauction.payment_history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.UploadedReceiptModel;
import com.ea.emiratesauction.document.mydocuments.ImageViewerActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MyDocument;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before any data arrives; setList stores the caller's list
     * itself rather than a copy of it.
     */
    private ArrayList<UploadedReceiptModel> list = new ArrayList<>();
    private Context context;

    public PaymentHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final UploadedReceiptModel model = list.get(position);
        ViewHolder viewHolder;

        // Inflation and view lookups happen only for new rows; recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.payment_history_item, parent, false);
            // Language 0 is laid out left to right and any other value right to left.
            convertView.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR
                    : View.LAYOUT_DIRECTION_RTL);

            viewHolder = new ViewHolder();

            viewHolder.paymentNameTextView = ((TextView) convertView.findViewById(R.id.paymentNameTextView));
            viewHolder.dateTextView = ((TextView) convertView.findViewById(R.id.dateTextView));
            viewHolder.pendingStatusTextView = ((TextView) convertView.findViewById(R.id.pendingStatusTextView));
            viewHolder.amountTextView = ((TextView) convertView.findViewById(R.id.amountTextView));
            viewHolder.currencyTextView = ((TextView) convertView.findViewById(R.id.currencyTextView));
            viewHolder.amountLLyt = ((LinearLayout) convertView.findViewById(R.id.amountLLyt));
            // The amount block stays left to right even in right-to-left rows, so the number and
            // the currency symbol keep their order.
            viewHolder.amountLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            viewHolder.paymentNameTextView.setTypeface(viewHolder.paymentNameTextView.getTypeface(), Typeface.BOLD);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String paymentName = PhrasesManager.getInstance().getPhrase(model.getPaymentTypePhrase());

        // The invoice number is appended only when present and non-empty; for example a payment
        // phrase P with invoice 77 shows as "P - 77".
        if (model.getInvoiceNumber() != null && model.getInvoiceNumber().length() > 0) {
            paymentName = paymentName + " - " + model.getInvoiceNumber();
        }

        viewHolder.paymentNameTextView.setText(paymentName);
        // intValue drops any fraction before formatting, so an amount of 1500.75 is formatted from
        // 1500.
        viewHolder.amountTextView.setText(Util.getReadablePriceWithoutCurrency(model.getAmount().intValue()));

        viewHolder.currencyTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));

        // The status color is itself a phrase, looked up by the model's color key and parsed by
        // Color.parseColor, which throws on a malformed value; the exception is printed and the
        // row is still returned. Text turns white on dark backgrounds and black on light ones.
        try {

            viewHolder.pendingStatusTextView.setText(PhrasesManager.getInstance().getPhrase(model.getLinkedStatus()));
            int backgroundColor = Color.parseColor(PhrasesManager.getInstance().getPhrase(model.getLinkedStatusColor()));
            viewHolder.pendingStatusTextView.setBackgroundColor(backgroundColor);
            viewHolder.pendingStatusTextView.setTextColor(Util.isDark(backgroundColor) ? Color.WHITE : Color.BLACK);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model.getUploadDateTime().length() > 0) {
            viewHolder.dateTextView.setText(model.getUploadDateTime());
        } else {
            viewHolder.dateTextView.setText("");
        }

        // The listener is replaced on every bind so a recycled view opens the receipt of the model
        // it now shows; rows without an image link ignore taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (model.getImageLink() != null) {
                    showReceipt(model.getImageLink());
                }

            }
        });

        return convertView;
    }

    private String getDocumentName(MyDocument document) {

        if (document.getDocumentName() != null && document.getDocumentName().length() > 0) {
            return document.getDocumentName();
        }

        return PhrasesManager.getInstance().getPhrase(document.getDocumentTypePhraseKey());

    }

    /**
     * Caches a row's views in its tag so scrolling does not repeat findViewById.
     */
    public static class ViewHolder {
        public TextView paymentNameTextView;
        public TextView dateTextView;
        public TextView pendingStatusTextView;
        public TextView amountTextView;
        public TextView currencyTextView;
        LinearLayout amountLLyt;

    }

    public ArrayList<UploadedReceiptModel> getList() {
        return list;
    }

    public void setList(ArrayList<UploadedReceiptModel> list) {
        this.list = list;
    }

    /**
     * Opens the full-screen viewer for a receipt image, passing the path with IS_FROM_CDN set to
     * true.
     */
    private void showReceipt(String filePath) {

        Intent imageScaleIntent = new Intent(context, ImageViewerActivity.class);
        imageScaleIntent.putExtra("IMAGE_PATH", filePath);
        imageScaleIntent.putExtra("IS_FROM_CDN", true);
        context.startActivity(imageScaleIntent);
    }

}
