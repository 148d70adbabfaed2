/*
 * Lists the fee lines of a purchase. Each row shows a formatted amount, the currency label, the
 * fee title, and a title colour taken from a phrase. Each holder stores the label's original text
 * colours when it is created. When a fee's colour cannot be parsed, the label falls back to those
 * colours, so a recycled row does not keep the previous fee's tint.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.model.SOPFee;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SOPDetailsFeesAdapter extends RecyclerView.Adapter<SOPDetailsFeesAdapter.ViewHolder> {

    Context context;

    ArrayList<SOPFee> sopFeeArrayList;

    /**
     * The list is not copied, and getItemCount calls size on it, so a non-null list is expected
     * here or through the setter.
     */
    public SOPDetailsFeesAdapter(Context context, ArrayList<SOPFee> sopFeeArrayList) {
        this.context = context;
        this.sopFeeArrayList = sopFeeArrayList;
    }

    /**
     * Replaces the reference without notifying; the caller must trigger a refresh for the new fees
     * to appear.
     */
    public void setSopFeeArrayList(ArrayList<SOPFee> sopFeeArrayList) {
        this.sopFeeArrayList = sopFeeArrayList;
    }

    @Override
    public SOPDetailsFeesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                               final int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fee_view, parent, false);
        return new SOPDetailsFeesAdapter.ViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(final SOPDetailsFeesAdapter.ViewHolder holder, int position) {

        SOPFee item = sopFeeArrayList.get(position);

        holder.feeTextView.setText(Util.getReadablePriceWithoutCurrency(item.getAmount()));
        holder.aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        holder.feeLabelTextView.setText(item.getTitle());

        try {

            // titleColor is a phrase key whose value must parse with Color.parseColor, such as
            // "#FF0000". A bad value throws, is caught, and restores the label's layout colour.
            holder.feeLabelTextView.setTextColor(Color.parseColor(PhrasesManager.getInstance().getPhrase(item.getTitleColor())));
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the full colour list captured when the holder was created, which also restores
            // any state colours the layout defined.
            holder.feeLabelTextView.setTextColor(holder.defaultLabelColors);
        }
    }

    @Override
    public int getItemCount() {
        return sopFeeArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView feeLabelTextView, aedTextView, feeTextView;

        ColorStateList defaultLabelColors;

        public ViewHolder(View root) {
            super(root);
            feeLabelTextView = root.findViewById(R.id.feeLabelTextView);
            // Read right after lookup, before any bind has changed the colour, so this is the
            // colour defined in the layout.
            defaultLabelColors = feeLabelTextView.getTextColors();
            aedTextView = root.findViewById(R.id.aedTextView);
            feeTextView = root.findViewById(R.id.feeTextView);
        }
    }
}
