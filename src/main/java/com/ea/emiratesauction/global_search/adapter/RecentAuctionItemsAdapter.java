/*
 * Shows auction categories as rows with an icon, a translated title, a count and a shared
 * description label, and reports taps to an OnItemClickListener. Text comes from the
 * PhrasesManager singleton. Images go through Util's loading helpers together with each row's
 * progress view. The list is held by reference and is not modified in this class.
 */
package com.ea.emiratesauction.global_search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

/**
 * Purpose : This class handles recent auction Items Adapter
 */
public class RecentAuctionItemsAdapter extends RecyclerView.Adapter<RecentAuctionItemsAdapter.ViewHolder> {

    private final ArrayList<Auction> mainAuctionList;
    private final OnItemClickListener onItemClickListener;

    public RecentAuctionItemsAdapter(ArrayList<Auction> mainAuctionList, @NonNull OnItemClickListener onItemClickListener) {
        this.mainAuctionList = mainAuctionList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_auction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Auction auction = mainAuctionList.get(position);
        // Icon source in order: a phrase named search_icon_ plus the auction type, then the
        // auction's own icon URL when not empty, then a bundled drawable picked by type.
        String iconKey = "search_icon_" + auction.getType();
        if (PhrasesManager.getInstance().contains(iconKey)) {
            Util.loadCdnImageNew(holder.itemView.getContext(), PhrasesManager.getInstance().getPhrase(iconKey), holder.itemImage, null,holder.progresslayout_frames);
        } else
        {
            if(auction.getImageForIcon().isEmpty()) {
                int auctionIcon = Util.getDrawableNew(auction.getType());
                Util.loadCdnImageWithResource(holder.itemView.getContext(), auctionIcon, holder.itemImage, null,holder.progresslayout_frames,-1,false);

            } else {
                Util.loadCdnImageNew(holder.itemView.getContext(),auction.getImageForIcon(),holder.itemImage,null,holder.progresslayout_frames);
            }
        }
        // The title is a phrase key resolved through PhrasesManager, not display text.
        holder.tvAuctionTitle.setText(PhrasesManager.getInstance().getPhrase(auction.getTitlephraseKey()));
        // String.valueOf is needed because setText with an int would treat the number as a
        // resource id.
        holder.tvNumbers.setText(String.valueOf(auction.getCount()));

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onAuctionItemClickListener(auction);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows rather than an exception.
        if (mainAuctionList == null || mainAuctionList.isEmpty()) {
            return 0;
        } else {
            return mainAuctionList.size();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvAuctionTitle, tvNumbers;
        private final ImageView itemImage, progresslayout_frames;

        /**
         * Runs once per created holder, so the fixed description label and bold styling are
         * applied here rather than on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Find the views in the list item layout
            itemImage = itemView.findViewById(R.id.itemImage);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);
            tvAuctionTitle = itemView.findViewById(R.id.tvAuctionTitle);
            tvNumbers = itemView.findViewById(R.id.tvNumbers);
            TextView tvAuctionDesc = itemView.findViewById(R.id.tvAuctionDesc);

            // Set description label
            tvAuctionDesc.setText(PhrasesManager.getInstance().getPhrase("lblAuctionGlobalSearch"));
            Util.setBold(tvAuctionTitle);
            Util.setBold(tvNumbers);
        }
    }

    /**
     * Receives the Auction of the tapped row.
     */
    public interface OnItemClickListener {
        void onAuctionItemClickListener(Auction auction);
    }
}
