/*
 * Shows refundable deposits as rows with type, date, reference number, amount and a refund button,
 * plus one hidden trailing row. Each button's tag carries its row position. The adapter is itself
 * the click listener and forwards that position to a RefundAdapterListener registered through
 * setAdapterListener; with no listener, clicks do nothing. updateData swaps the backing list
 * without refreshing, so the caller must notify afterwards. The locale is set once, at
 * construction, from Consts.CURRENTLANGUAGE.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RefundDetail;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RefundListAdapter extends BaseAdapter implements OnClickListener {

    private final Context context;
    private List<RefundDetail> itemsArrayList = null;
    private boolean isGrid = false;
    private boolean isOnline = false;
    private boolean isUQPlates = false;
    /**
     * Receives the position of the row whose button was tapped; null until setAdapterListener is
     * called.
     */
    private RefundAdapterListener listener;
    private long total, limit;
    private LayoutInflater inflater;

    public RefundListAdapter(Context context, List<RefundDetail> itemsArray, long total, long limit) {
        this.context = context;
        this.itemsArrayList = itemsArray;
        this.total = total;
        this.limit = limit;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Consts.CURRENTLANGUAGE == 1) {

            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }
    }

    /**
     * With 3 deposits this returns 4, and position 3 takes the else branch in getView, which hides
     * its layout.
     */
    @Override
    public int getCount() {
        // one extra trailing row, rendered hidden
        return itemsArrayList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updateData(List<RefundDetail> itemsArray) {
        // Replaces only the list reference; call notifyDataSetChanged so the count and rows
        // reflect the new list.
        this.itemsArrayList = itemsArray;
    }

    static class ViewHolder {
        public TextView refundTypeTxt;
        public TextView dateTxt;
        public TextView priceTxt;
        public Button processBtn;
        public TextView numberTxt;
        public View rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhrasesManager phrasesManage = PhrasesManager.getInstance();
        // This is the value returned, either a fresh inflation or the recycled view, so both
        // branches must assign it.
        View rowView = null;

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.layout_refunditem, parent, false);
            holder.rowLayout = rowView.findViewById(R.id.refund_rowlayout);
            holder.refundTypeTxt = (TextView) rowView.findViewById(R.id.refund_type);
            holder.dateTxt = (TextView) rowView.findViewById(R.id.refund_date);
            holder.processBtn = (Button) rowView.findViewById(R.id.refund_processbtn);
            holder.priceTxt = (TextView) rowView.findViewById(R.id.refund_price);
            holder.numberTxt = (TextView) rowView.findViewById(R.id.refund_number);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Positions at or past the list size are the extra trailing row; its layout is hidden but
        // it still occupies a list slot.
        if (position < itemsArrayList.size()) {
            String numberTxt = "";


            final RefundDetail refundDetail = itemsArrayList.get(position);

            // Made visible again because a recycled view may previously have been the hidden
            // trailing row.
            holder.rowLayout.setVisibility(View.VISIBLE);

            String dateTxt = phrasesManage.getPhrase("lblDate") + " : " + refundDetail.getDateIn();
            // Deposit type picks the label and reference line: 2 is a cheque with its cheque
            // number, 3 is online with no number, and 4 (cash/bank transfer) and 10 (special
            // deposit) use the receipt number. Other types set no type label and leave the number
            // line empty.
            switch (refundDetail.getDepositType()) {
                case 2:
                    holder.refundTypeTxt.setText(phrasesManage.getPhrase("lblCheque"));
                    numberTxt = phrasesManage.getPhrase("lblCheque") + " : " + refundDetail.getChequeNumber();
                    break;
                case 3:
                    holder.refundTypeTxt.setText(phrasesManage.getPhrase("lblOnline"));
                    break;
                case 4:
                    holder.refundTypeTxt.setText(phrasesManage.getPhrase("lblCashBankTransfer"));
                    numberTxt = phrasesManage.getPhrase("lblBankDeposit") + " : " + refundDetail.getReceiptNumber();
                    break;
                case 10:
                    holder.refundTypeTxt.setText(phrasesManage.getPhrase("lblSpecialDeposit"));
                    numberTxt = phrasesManage.getPhrase("lblSpecialDeposit") + " : " + refundDetail.getReceiptNumber();
                    break;
            }
            holder.dateTxt.setText(dateTxt);
            holder.numberTxt.setText(numberTxt);

            // The amount uses US grouping in both languages, so 12500 becomes 12,500; language 0
            // puts the currency phrase before it and other languages after it.
            if (Consts.CURRENTLANGUAGE == 0)
                holder.priceTxt.setText(phrasesManage.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(refundDetail.getAmount()));
            else
                holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(refundDetail.getAmount()) + " " + phrasesManage.getPhrase("lblAEDNewSymbol"));

            // Only status 0 can be requested: the button is enabled and reads btnRefund on tablets
            // or btnRequestRefund on phones. Any other status disables it and shows lblProcessing.
            holder.processBtn.setEnabled(refundDetail.getRefundStatus() == 0);
            holder.processBtn.setText(phrasesManage.getPhrase(refundDetail.getRefundStatus() == 0? Util.isTablet(context) ? "btnRefund":"btnRequestRefund" : "lblProcessing"));
            // onClick reads this tag, so it must be reset on every bind or a recycled button would
            // report its old row.
            holder.processBtn.setTag(position);
            holder.processBtn.setOnClickListener(this);
            // Special deposits (type 10) never show the button.
            holder.processBtn.setVisibility(refundDetail.getDepositType() == 10 ? View.GONE : View.VISIBLE);
        } else {
            holder.rowLayout.setVisibility(View.GONE);
        }

        return rowView;
    }

    public void setAdapterListener(RefundAdapterListener lIstener) {
        this.listener = lIstener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Casts the tag back to the position stored in getView.
            listener.onProcessBtnClicked((Integer) view.getTag());
        }
    }

    public interface RefundAdapterListener {
        void onProcessBtnClicked(int pos);
    }
}
