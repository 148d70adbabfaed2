/*
 * Shows a list of plate purchase items in a RecyclerView. Each row has the plate image, the
 * current price as a plain number, and owner-assignment controls. A caller sets the list and a
 * SOPItemClickListener together through setSOPArrayList, which redraws every row. onBindViewHolder
 * reads each PlateSOPItem and its CheckOutInfo to choose which owner controls to show, and
 * forwards taps on them to the listener with a flag that tells assign from edit. The view holder
 * finds its views once, sets fixed label phrases, and works out both plate widths up front, so
 * binding only picks one.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SOPDetailsPlateAdapter extends RecyclerView.Adapter<SOPDetailsPlateAdapter.ItemViewHolder> {

    Context context;
    /**
     * Starts empty so getItemCount returns 0 before setSOPArrayList is called; that method then
     * stores the caller's list reference as passed.
     */
    ArrayList<PlateSOPItem> sopPlateArrayList = new ArrayList<>();
    SOPItemClickListener sopItemClickListener;

    public SOPDetailsPlateAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Redraws every row through notifyDataSetChanged, since no per-item change is computed. A null
     * list is accepted, because getItemCount then reports 0.
     */
    public void setSOPArrayList(ArrayList<PlateSOPItem> sopArrayList, SOPItemClickListener sopItemClickListener) {
        this.sopPlateArrayList = sopArrayList;
        this.sopItemClickListener = sopItemClickListener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sop_details_plate_item, parent, false);
        // Passes the adapter's context so the holder can convert its fixed dip widths to pixels.
        return new ItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PlateSOPItem plateSOPItem = sopPlateArrayList.get(position);
        // intValue drops any fraction before formatting, so a current price of 1500.75 is shown as
        // 1500.
        holder.amountTextView.setText(Util.getReadablePriceWithoutCurrency(plateSOPItem.getSOPAuctionInfo().getCurrentPrice().intValue()));
        loadPlateImage(holder.plateImageView, holder.progressImageView, plateSOPItem);
        holder.classicBikeImageView.setVisibility(plateSOPItem.isBike() ? View.VISIBLE : View.GONE);

        // Width is set on every bind because a holder can be reused for a bike row after a
        // non-bike row or the other way round. Bike rows get the 70dp width and all others get
        // 95dp.
        if (plateSOPItem.isBike()) {
            holder.plateLLyt.getLayoutParams().width = holder.bikePlateWidth;
        } else {
            holder.plateLLyt.getLayoutParams().width = holder.normalPlateWidth;
        }

        // Without checkout info, every owner view is hidden and both click listeners are cleared,
        // so a reused row does not keep the name or handlers of an earlier item.
        if (plateSOPItem.getCheckOutInfo() != null) {
            CheckOutInfo checkOutInfo = plateSOPItem.getCheckOutInfo();

            // Once ownership is printed, neither the assign button nor the edit icon is shown.
            // Otherwise exactly one is visible: assign when no owner is set, and edit when one is.
            // The owner name block depends only on hasOwnerSet.
            if (plateSOPItem.isPlateOwnerShipPrinted()) {
                holder.ownerButtonLLyt.setVisibility(View.GONE);
                holder.editPlateImage.setVisibility(View.GONE);
            } else {
                holder.ownerButtonLLyt.setVisibility(checkOutInfo.hasOwnerSet() ? View.GONE : View.VISIBLE);
                holder.editPlateImage.setVisibility(checkOutInfo.hasOwnerSet() ? View.VISIBLE : View.GONE);
            }
            holder.userDetailsLLyt.setVisibility(checkOutInfo.hasOwnerSet() ? View.VISIBLE : View.GONE);
            holder.userNameTextView.setText(checkOutInfo.getOwner());

            // The second argument is false for the assign button and true for the edit icon. Both
            // taps send the same item to the listener.
            holder.ownerButtonLLyt.setOnClickListener(v -> sopItemClickListener.onClickAssignPlateOwner(plateSOPItem, false));
            holder.editPlateImage.setOnClickListener(v -> sopItemClickListener.onClickAssignPlateOwner(plateSOPItem, true));
        } else {
            holder.ownerButtonLLyt.setVisibility(View.GONE);
            holder.editPlateImage.setVisibility(View.GONE);
            holder.userDetailsLLyt.setVisibility(View.GONE);
            holder.userNameTextView.setText(null);
            holder.ownerButtonLLyt.setOnClickListener(null);
            holder.editPlateImage.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return sopPlateArrayList != null ? sopPlateArrayList.size() : 0;
    }

    /**
     * Passes the plate's CDN suffix, code and number as text to Util.loadPlateImage, together with
     * the progress view shown beside the plate.
     */
    private void loadPlateImage(ImageView plateImageView, ImageView progressImage, PlateSOPItem sopItem) {
        plateImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Util.loadPlateImage(context, sopItem.getCdnSuffixShortPlate(), sopItem.getPlateCode(), sopItem.getPlateNumber().toString(), plateImageView, progressImage);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout plateLLyt;
        ImageView plateImageView;
        ImageView progressImageView;
        ImageView classicBikeImageView;
        TextView amountTextView;
        TextView aedTextView;
        LinearLayout userDetailsLLyt;
        TextView userNameTextView;
        ImageView editPlateImage;
        LinearLayout ownerButtonLLyt;
        TextView ownerTextView;

        /**
         * Pixel values of 70dp and 95dp, computed once per holder so that onBindViewHolder only
         * assigns one of them.
         */
        int bikePlateWidth, normalPlateWidth;

        public ItemViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            plateLLyt = itemView.findViewById(R.id.plateLLyt);
            plateImageView = itemView.findViewById(R.id.plateImageView);
            progressImageView = itemView.findViewById(R.id.progressImageView);
            classicBikeImageView = itemView.findViewById(R.id.classicBikeImageView);
            amountTextView = itemView.findViewById(R.id.amountTextView);
            aedTextView = itemView.findViewById(R.id.aedTextView);
            userDetailsLLyt = itemView.findViewById(R.id.userDetailsLLyt);
            userNameTextView = itemView.findViewById(R.id.userNameTextView);
            editPlateImage = itemView.findViewById(R.id.editPlateImage);
            ownerButtonLLyt = itemView.findViewById(R.id.ownerButtonLLyt);
            ownerTextView = itemView.findViewById(R.id.ownerTextView);

            // Both labels come from PhrasesManager once per holder, so they are the same for every
            // row.
            aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
            ownerTextView.setText(PhrasesManager.getInstance().getPhrase("lblOwner"));

            normalPlateWidth = (int) Util.convertDipToPixel(context, 95);
            bikePlateWidth = (int) Util.convertDipToPixel(context, 70);
        }
    }

}
