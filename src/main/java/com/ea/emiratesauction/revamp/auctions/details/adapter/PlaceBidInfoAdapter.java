/*
 * Fills rows of how-to-bid steps from an array given at construction; each row's number comes from
 * its position, not from the step data.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

/**
 * The numbered steps of the how-to-bid sheet: each row shows its step number, title and text.
 */
public class PlaceBidInfoAdapter extends RecyclerView.Adapter<PlaceBidInfoAdapter.ViewHolder> {

    /**
     * One step: a title and the text under it.
     */
    public static class PlaceBidItem {
        /**
         * Read directly by onBindViewHolder, which as the enclosing class may reach these private
         * fields; there are no getters.
         */
        private final String title;
        private final String subTitle;

        public PlaceBidItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    private final PlaceBidItem[] items;

    /**
     * The array must not be null, since getItemCount reads its length without a check; its order
     * is the order of the steps.
     */
    public PlaceBidInfoAdapter(PlaceBidItem[] items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_how_to_place_bid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions start at 0 and steps at 1: the third row, position 2, shows "3".
        holder.tvNumber.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(items[position].title);
        holder.tvSubTitle.setText(items[position].subTitle);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvNumber;
        final TextView tvTitle;
        final TextView tvSubTitle;

        /**
         * Each text view is found once when the holder is built and reused across binds.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }
}
