/*
 * Lists items for picking a hayaza per item. Each row shows the item's CDN image, its lot number,
 * its title in the current language, and either the chosen hayaza title or a prompt phrase. A tap
 * on a row's select area passes that row's item to the OnItemClickListener, so the caller picks
 * the value, updates the item and rebinds. isAllHaveHayazaSelected then tells the caller whether
 * every item in the shared list has a bidder hyaza origin.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SelectHayazaItemAdapter extends RecyclerView.Adapter<SelectHayazaItemAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
    private final OnItemClickListener onItemClickListener;

    /**
     * Returns false at the first item whose bidder hyaza origin is null or empty, and true
     * otherwise, so an empty list yields true. Every item is checked, whatever its
     * getRequireSelectHyaza value.
     */
    public boolean isAllHaveHayazaSelected() {
        for (AuctionBaseSOP auctionBaseSOP : auctionBaseSOPArrayList) {
            if (auctionBaseSOP.getBidderHyazaOrigin() == null || auctionBaseSOP.getBidderHyazaOrigin().isEmpty()) return false;
        }
        return true;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the caller
     * notifies the adapter.
     */
    public SelectHayazaItemAdapter(Context context, ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // to inflate the layout for each item of recycler view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_select_hyaza, parent, false);

        return new ViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuctionBaseSOP auctionBaseSOP = auctionBaseSOPArrayList.get(position);
        loadCarImage(holder.itemImageView, holder.progressImageView, auctionBaseSOP.getImage());
        // The lot line joins the lblLotHash phrase and the item's lot number through Util.setBold,
        // with a fixed text colour.
        Util.setBold(holder.lotNumberTextView, PhrasesManager.getInstance().getPhrase("lblLotHash"), String.valueOf(auctionBaseSOP.getCarSOPAuctionInfo().getLot()), "", 0xff434343);
        holder.itemNameTextView.setText(Consts.isEnglish() ? auctionBaseSOP.getTitleEn() : auctionBaseSOP.getTitleAr());

        // The chosen title shows only when the item's require flag equals 1 and its origin is
        // non-empty. Every other case, including a flag of 0, falls back to the lblChooseEmirate
        // prompt, so a recycled row never keeps an old title.
        if (auctionBaseSOP.getRequireSelectHyaza() == 1 && auctionBaseSOP.getBidderHyazaOrigin() != null && !auctionBaseSOP.getBidderHyazaOrigin().isEmpty()) {
            holder.tv_StateName.setText(auctionBaseSOP.getBidderHayazaDetails().getHayazaTitle());
        } else holder.tv_StateName.setText(PhrasesManager.getInstance().getPhrase("lblChooseEmirate"));

        // The listener is set again on every bind, so a recycled holder reports the item now at
        // its position and not the one it showed before.
        holder.viewSelectEmirate.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(auctionBaseSOP);
        });


    }

    /*  This method is to load car image from the CDN */
    private void loadCarImage(ImageView carImageView, ImageView progressImageView, String imageUrl) {
        Util.loadCdnImage(context, imageUrl, carImageView, null, progressImageView);
    }

    @Override
    public int getItemCount() {
        return auctionBaseSOPArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameTextView, lotNumberTextView, tv_StateName;
        ImageView itemImageView, progressImageView;
        View seperatorView;
        ConstraintLayout viewSelectEmirate;

        /**
         * Views are looked up once per holder. The name and selection text are made bold here, so
         * each bind only has to change text and image.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lotNumberTextView = itemView.findViewById(R.id.lotNumberTextView);
            itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
            itemImageView = itemView.findViewById(R.id.itemImageView);
            progressImageView = itemView.findViewById(R.id.progressImage);
            tv_StateName = itemView.findViewById(R.id.tv_StateName);
            viewSelectEmirate = itemView.findViewById(R.id.viewSelectEmirate);

            itemNameTextView.setTypeface(itemNameTextView.getTypeface(), Typeface.BOLD);
            tv_StateName.setTypeface(tv_StateName.getTypeface(), Typeface.BOLD);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AuctionBaseSOP auctionBaseSOP);
    }
}
