/*
 * Lists explanation points as plain text rows, one row per string in the given list, with no taps
 * handled.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import java.util.ArrayList;

/**
 * The points that explain how a reopened property auction works, one row each.
 */
public class ReopenPropertyAuctionInfoAdapter extends RecyclerView.Adapter<ReopenPropertyAuctionInfoAdapter.ViewHolder> {

    private final ArrayList<String> points;

    /**
     * The list may be null, which getItemCount counts as zero rows, so onBindViewHolder never
     * reads it then.
     */
    public ReopenPropertyAuctionInfoAdapter(ArrayList<String> points) {
        this.points = points;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_information_reopen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows only its point text; there is no numbering or title.
        holder.tvSubTitle.setText(points.get(position));
    }

    @Override
    public int getItemCount() {
        return points == null ? 0 : points.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSubTitle;

        /**
         * tvSubTitle is found once per holder and reused when the row is recycled.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }
}
