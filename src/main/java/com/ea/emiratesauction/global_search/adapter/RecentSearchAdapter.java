/*
 * Shows recent search strings as bold text rows and hands the tapped string to an OnClickListener.
 * updateItems replaces the rows in place inside the list given to the constructor, so the caller's
 * list changes too.
 */
package com.ea.emiratesauction.global_search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.ViewHolder> {

    private final OnClickListener onItemClickListener;
    private final ArrayList<String> recentSearchItemsList;

    public void updateItems(ArrayList<String> newItems) {
        // Copying first keeps the data when newItems is the adapter's own list, which clear would
        // otherwise empty before addAll reads it.
        ArrayList<String> items = new ArrayList<>(newItems);
        recentSearchItemsList.clear();
        recentSearchItemsList.addAll(items);
        notifyDataSetChanged();
    }

    public RecentSearchAdapter(ArrayList<String> recentSearchItemsList, @NonNull OnClickListener onItemClickListener) {
        this.recentSearchItemsList = recentSearchItemsList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecentSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View items = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search, parent, false);
        return new RecentSearchAdapter.ViewHolder(items);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row's listener captures its own string, so a tap reports the text shown at bind
        // time.
        String item = recentSearchItemsList.get(position);
        holder.tvRecentSearch.setText(item);
        // Attach the click listener to the item view
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (recentSearchItemsList == null || recentSearchItemsList.isEmpty()) {
            return 0;
        } else {
            return recentSearchItemsList.size();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvRecentSearch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRecentSearch = itemView.findViewById(R.id.tvRecentSearch);
            // Bold styling is applied once, when the holder is created, because holders are reused
            // across rows.
            Util.setBold(tvRecentSearch);
        }

    }

    public interface OnClickListener {
        /**
         * Receives the tapped recent search text.
         */
        void onItemClick(String search);
    }
}
