/*
 * Lets the user pick which purchased lots to include in a delivery request from a RecyclerView of
 * AuctionBaseSOP items. Selection lives on the items themselves through isSelected and
 * setSelected. selectedCount tracks how many are picked and is passed to the listener after each
 * toggle. Rows that are not allowed a delivery request, or that carry a blocking delivery status,
 * get an overlay and ignore taps. The caller reads the result with getSelectedLotNumbers or
 * getSelectedLotNumbersListNew and can reset it with clearAll.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SelectDeliveryItemsAdapter extends RecyclerView.Adapter<SelectDeliveryItemsAdapter.ViewHolder> {
    private final ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
    /**
     * Starts from the caller's value and changes only through taps and clearAll. It is never
     * recounted from the items' flags, so the starting value must match how many items arrive
     * already selected.
     */
    private int selectedCount;
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    public SelectDeliveryItemsAdapter(Context context, int selectedCount, ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.selectedCount = selectedCount;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Resets the count and every item's flag, then rebinds all rows so their icons show
     * unselected; the listener is not called here.
     */
    public void clearAll() {
        this.selectedCount = 0;
        for (AuctionBaseSOP auctionBaseSOP : auctionBaseSOPArrayList) {
            if (auctionBaseSOP.isSelected()) {
                auctionBaseSOP.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the selected items themselves in list order, or an empty list when nothing is
     * selected.
     */
    public ArrayList<AuctionBaseSOP> getSelectedLotNumbersListNew() {
        ArrayList<AuctionBaseSOP> list = new ArrayList<>();
        for (AuctionBaseSOP auctionBaseSOP : auctionBaseSOPArrayList) {
            if (auctionBaseSOP.isSelected()) {
                list.add(auctionBaseSOP);
            }
        }
        return list;
    }

    /**
     * Same filter, but yields each selected lot number as a String; for example, selected lots 12
     * and 40 give "12" and "40" in list order.
     */
    public ArrayList<String> getSelectedLotNumbers() {
        ArrayList<String> list = new ArrayList<>();
        for (AuctionBaseSOP auctionBaseSOP : auctionBaseSOPArrayList) {
            if (auctionBaseSOP.isSelected()) {
                list.add(String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()));
            }
        }
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AuctionBaseSOP auctionBaseSOP = auctionBaseSOPArrayList.get(position);
        loadCarImage(holder.itemImageView, holder.progressImageView, auctionBaseSOP.getImage());

        Util.setBold(holder.lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"), String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()), "", 0xFF434343);
        holder.itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());
        // The icon is read from the item's own flag on each bind, so a rebind after a toggle shows
        // the new state.
        holder.icon_selection.setImageResource(auctionBaseSOP.isSelected() ? R.drawable.icon_selected : R.drawable.icon_unselected);

        // The not-eligible banner is shown when delivery requests are not allowed, and status 1000
        // hides it again even then.
        if(!auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest()) {
            holder.notEligibleLLyt.setVisibility(View.VISIBLE);
        }
        if (auctionBaseSOP.getDeliveryStatus() == 1000){
            holder.notEligibleLLyt.setVisibility(View.GONE);
        }
        // Only status 1 hides the already-delivered banner; every other status shows it.
        if (auctionBaseSOP.getDeliveryStatus() == 1){
            holder.layoutAlreadyDeliver.setVisibility(View.GONE);
        } else {
            holder.layoutAlreadyDeliver.setVisibility(View.VISIBLE);
        }

        // The overlay follows the two banners and appears when either one is visible.
        if (holder.notEligibleLLyt.getVisibility() == View.VISIBLE || holder.layoutAlreadyDeliver.getVisibility() == View.VISIBLE){
            holder.viewDisableLayout.setVisibility(View.VISIBLE);
        } else {
            holder.viewDisableLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // Taps toggle only when requests are allowed and the status is neither 1000 nor 2. For
            // example, status 2 shows the delivered banner and ignores taps, while status 1000
            // hides the not-eligible banner but still ignores taps.
            if(auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest() && auctionBaseSOP.getDeliveryStatus() != 1000 && auctionBaseSOP.getDeliveryStatus() != 2) {
                if (position != RecyclerView.NO_POSITION) {
                    if(auctionBaseSOP.isSelected()){
                        auctionBaseSOP.setSelected(false);
                        selectedCount--;
                    } else {
                        auctionBaseSOP.setSelected(true);
                        selectedCount++;
                    }

                    // Rebinds just this row so its selection icon updates, then reports the new
                    // count.
                    notifyItemChanged(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeliveryItemClick(selectedCount);
                    }
                }
            }
        });
    }

    private void loadCarImage(ImageView imageView, ImageView progressImageView, String imageUrl) {
        Util.loadCdnImage(context, imageUrl, imageView, null, progressImageView);
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    /**
     * Each position is its own view type, so a holder is only ever rebound to the row it was
     * created for, and visibility left by an earlier bind belongs to that same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onDeliveryItemClick(int count);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView lotNumberTextView, itemNameTextView, vehicleNotEligibleText,vehicleAlreadyDeliverText;
        ImageView itemImageView, progressImageView, icon_selection;
        LinearLayout notEligibleLLyt,layoutAlreadyDeliver;
        View viewDisableLayout;

        /**
         * Finds the views and sets the fixed bold styling and both banner messages once per
         * holder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lotNumberTextView = itemView.findViewById(R.id.lotNumberTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressImageView = itemView.findViewById(R.id.progressImage);
            icon_selection = itemView.findViewById(R.id.icon_selection);
            notEligibleLLyt = itemView.findViewById(R.id.notEligibleLLyt);
            viewDisableLayout = itemView.findViewById(R.id.viewDisableLayout);
            vehicleNotEligibleText = itemView.findViewById(R.id.vehicleNotEligibleText);
            vehicleAlreadyDeliverText = itemView.findViewById(R.id.vehicleAlreadyDeliverText);
            layoutAlreadyDeliver = itemView.findViewById(R.id.layoutAlreadyDeliver);
            itemNameTextView.setTypeface(itemNameTextView.getTypeface(), Typeface.BOLD);
            vehicleNotEligibleText.setTypeface(vehicleNotEligibleText.getTypeface(), Typeface.BOLD);

            vehicleAlreadyDeliverText.setText(PhrasesManager.getInstance().getPhrase("msgDeliveryRequestSuccessfull"));
            vehicleNotEligibleText.setText(PhrasesManager.getInstance().getPhrase("msgNotEligibleDelivery"));
        }
    }
}
