/*
 * Lists one lot's delivery price breakdown rows in a RecyclerView, showing each charge title with
 * either its amount and the currency phrase or an add-address prompt. The list, the lot number and
 * the dialog's listener are fixed at construction. Binding reads each PriceBreakDown by position,
 * and tapping the prompt hands the lot number back through the listener.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.PriceBreakDown;
import com.ea.emiratesauction.checkoutphasetwo.dialog.SummaryDeliveryDialog;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DeliveryChargesAdapter extends RecyclerView.Adapter<DeliveryChargesAdapter.ViewHolder> {
    /**
     * Stored as passed in; getItemCount and onBindViewHolder read it directly, so its size and
     * order define the rows.
     */
    private final ArrayList<PriceBreakDown> priceBreakDownArrayList;
    private final SummaryDeliveryDialog.OnItemClickListener onItemClickListener;
    /**
     * One lot number for the whole list, so every row's add-address tap reports this same value.
     */
    private final int lotNumber;

    public DeliveryChargesAdapter(ArrayList<PriceBreakDown> priceBreakDownArrayList, int lotNumber, SummaryDeliveryDialog.OnItemClickListener onItemClickListener) {
        this.priceBreakDownArrayList = priceBreakDownArrayList;
        this.lotNumber = lotNumber;
        this.onItemClickListener = onItemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charges, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PriceBreakDown priceBreakDown = priceBreakDownArrayList.get(position);
        holder.tvDeliveryFees.setText(priceBreakDown.getChargesTitle());
        // Both delivery ID 0 and total 0 mean no address yet, so the amount is swapped for the
        // add-address prompt; either value non-zero shows the amount instead.
        if(priceBreakDown.getDeliveryID() == 0 && priceBreakDown.getTotal() == 0){
            holder.tvAmountDeliveryFees.setVisibility(View.GONE);
            holder.layoutAddAddress.setVisibility(View.VISIBLE);
        } else {
            holder.tvAmountDeliveryFees.setVisibility(View.VISIBLE);
            holder.layoutAddAddress.setVisibility(View.GONE);

            // The total is turned into a String before MessageFormat, so it is inserted as-is and
            // not locale-formatted. For a total of 1500, the flag on with CURRENTLANGUAGE 0 gives
            // the symbol phrase then 1500; every other case gives 1500 then the phrase.
            if (PhrasesManager.getInstance().enable("isShowAEDSymbol")){
                if (Consts.CURRENTLANGUAGE == 0) {
                    holder.tvAmountDeliveryFees.setText(MessageFormat.format("{0} {1}", PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"), String.valueOf(priceBreakDown.getTotal())));
                } else {
                    holder.tvAmountDeliveryFees.setText(MessageFormat.format("{0} {1}", String.valueOf(priceBreakDown.getTotal()), PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol")));
                }
            } else {
                holder.tvAmountDeliveryFees.setText(MessageFormat.format("{0} {1}", String.valueOf(priceBreakDown.getTotal()), PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol")));
            }
        }

        // Set on every bind, whichever branch ran. A null listener makes the tap do nothing.
        holder.layoutAddAddress.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onAddressSelect(lotNumber);
            }
        });
    }

    @Override
    public int getItemCount() {
        return priceBreakDownArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDeliveryFees;
        private final TextView tvAmountDeliveryFees;
        private final ConstraintLayout layoutAddAddress;

        /**
         * Looks up views once per holder and sets the bold styling and the fixed add-address label
         * here, since they are the same for every row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeliveryFees = itemView.findViewById(R.id.tvDeliveryFees);
            tvAmountDeliveryFees = itemView.findViewById(R.id.tvAmountDeliveryFees);
            layoutAddAddress = itemView.findViewById(R.id.layoutAddAddress);
            TextView tvAddAddress = itemView.findViewById(R.id.tvAddAddress);
            Util.setBold(tvAddAddress);
            Util.setBold(tvAmountDeliveryFees);

            tvAddAddress.setText(PhrasesManager.getInstance().getPhrase("lblAddAddress"));
        }
    }
}
