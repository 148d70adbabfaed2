/*
 * Lists the rows of a purchase price breakdown: title, price, optional VAT and total, all shown
 * without currency. Rows are read directly from the PurchaseBreakdownVO given to the constructor,
 * and both the count and every bind call getPurchaseBreakdown on it. The last row is styled as the
 * summary: no separator, a larger title, and bold-colored price and VAT. Other rows are reset to
 * the normal color and sizes, so reused holders lose any summary styling.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.PurchaseBreakdown;
import com.ea.emiratesauction.modal.PurchaseBreakdownVO;
import com.ea.emiratesauction.util.Util;

public class SOPItemPriceAdapter extends RecyclerView.Adapter<SOPItemPriceAdapter.ViewHolder> {
    Context context;
    PurchaseBreakdownVO purchaseBreakdownVO;

    public SOPItemPriceAdapter(Context context, PurchaseBreakdownVO purchaseBreakdownVO) {
        this.context = context;
        this.purchaseBreakdownVO = purchaseBreakdownVO;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_details_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A separator is shown under every row except the last. With 3 rows, positions 0 and 1
        // show it and position 2 hides it.
        holder.seperatorView.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.GONE);
        PurchaseBreakdown data = purchaseBreakdownVO.getPurchaseBreakdown().get(position);
        holder.auctionPriceLblTextView.setText(data.getTitle());
        holder.priceTextView.setText(Util.getReadablePriceWithoutCurrency(data.getPrice()));
        // Only a null VAT hides the VAT block, so a VAT of zero is still shown as 0.
        if (data.getVat() != null) {
            holder.aedVatLLyt.setVisibility(View.VISIBLE);
            holder.vatAmountTextView.setText(Util.getReadablePriceWithoutCurrency(data.getVat().doubleValue()));
        } else {
            holder.aedVatLLyt.setVisibility(View.GONE);
        }
        holder.totalAmountTextView.setText(Util.getReadablePriceWithoutCurrency(data.getTotal()));
        // The default title color is used when getTitleColor is empty. Otherwise that value is a
        // phrase key, and its phrase text is passed to Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        String titleColor = "#0b0b0b";
        if (!data.getTitleColor().isEmpty()) {
            titleColor = PhrasesManager.getInstance().getPhrase(data.getTitleColor());
        }
        holder.priceLblTextView.setText(PhrasesManager.getInstance().getPhrase("lblPrice"));
        holder.vatTextView.setText(PhrasesManager.getInstance().getPhrase("lblVAT"));
        holder.totalLblTextView.setText(PhrasesManager.getInstance().getPhrase("lblTotal"));
        holder.auctionPriceLblTextView.setTextColor(Color.parseColor(titleColor));

        // In the last row, price and VAT get the bold color at 12sp, the total only changes size
        // to 14sp, and the title becomes 16sp. Other rows reset all three amounts to 12sp in the
        // normal color and the title to 14sp.
        if (position == purchaseBreakdownVO.getPurchaseBreakdown().size() - 1) {
            setNormalTextBold(holder.priceTextView);
            setNormalTextBold(holder.vatAmountTextView);
            holder.totalAmountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            holder.auctionPriceLblTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            setNormalText(holder.priceTextView);
            setNormalText(holder.vatAmountTextView);
            setNormalText(holder.totalAmountTextView);
            holder.auctionPriceLblTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
    }

    /**
     * Both helpers use 12sp and differ only in the color resource they apply.
     */
    private void setNormalText(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTextColor(context.getResources().getColor(R.color.item_price_details_color));
    }

    private void setNormalTextBold(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTextColor(context.getResources().getColor(R.color.item_price_details_color_bold));

    }

    @Override
    public int getItemCount() {
        return purchaseBreakdownVO.getPurchaseBreakdown().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView auctionPriceLblTextView, priceLblTextView, priceTextView, vatTextView, vatAmountTextView, totalLblTextView, totalAmountTextView;
        View seperatorView, aedVatLLyt;

        public ViewHolder(View itemView) {
            super(itemView);

            auctionPriceLblTextView = itemView.findViewById(R.id.auctionPriceLblTextView);
            priceLblTextView = itemView.findViewById(R.id.priceLblTextView);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            vatTextView = itemView.findViewById(R.id.vatTextView);
            vatAmountTextView = itemView.findViewById(R.id.vatAmountTextView);
            totalLblTextView = itemView.findViewById(R.id.totalLblTextView);
            totalAmountTextView = itemView.findViewById(R.id.totalAmountTextView);
            seperatorView = itemView.findViewById(R.id.seperatorView);
            aedVatLLyt = itemView.findViewById(R.id.aedVatLLyt);
        }
    }

}
