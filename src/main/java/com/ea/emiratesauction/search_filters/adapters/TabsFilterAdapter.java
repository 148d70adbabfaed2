/*
 * Shows filter options as tiles whose icon, translated label and colours follow each option's own
 * selected flag, so any number of options can be selected at once. A tap flips that option's flag
 * in the shared list and rebinds the tile. It then hands the whole list to the listener, which
 * sees every option's state after each tap.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.interfaces.OnOptionSelectedListener;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

public class TabsFilterAdapter extends RecyclerView.Adapter<TabsFilterAdapter.ViewHolder> {

    /**
     * Supplied by the caller and changed in place by taps, since the selected flags live on the
     * Option objects themselves.
     */
    private final ArrayList<Option> mainArrayList;
    private final Activity activity;
    private final OnOptionSelectedListener listener;

    public TabsFilterAdapter(Activity activity, ArrayList<Option> mainArrayList, OnOptionSelectedListener listener) {
        this.activity = activity;
        this.mainArrayList = mainArrayList;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabsFilterAdapter.ViewHolder holder, int position) {

        Option option = mainArrayList.get(holder.getAbsoluteAdapterPosition());

        // The icon URL takes priority, and the resource id is used only when the URL is null.
        if (option.getIconUrl() != null) {
            Glide.with(holder.itemView.getContext()).load(option.getIconUrl()).into(holder.imageCategoryFilter);
        } else {
            Glide.with(holder.itemView.getContext()).load(option.getIconResId()).into(holder.imageCategoryFilter);
        }

        holder.tvTitle.setText(PhrasesManager.getInstance().getPhrase(option.getLabel()));

        // Both branches set the text colour, icon tint and background, so a tile rebound after a
        // toggle drops its previous look.
        if (option.isSelected()) {
            holder.tvTitle.setTextColor(Color.WHITE);
            holder.imageCategoryFilter.setColorFilter(Color.WHITE);
            holder.mainLayout.setBackgroundResource(R.drawable.bg_search_filter_selected);
        } else {
            holder.tvTitle.setTextColor(Color.BLACK);
            holder.imageCategoryFilter.setColorFilter(Color.BLACK);
            holder.mainLayout.setBackgroundResource(R.drawable.bg_search_filter);
        }

        // Both position and option are captured at bind time. notifyItemChanged rebinds this tile
        // with the flipped colours, and then the listener receives the full list, not just the
        // tapped option.
        holder.itemView.setOnClickListener(v -> {
            option.setSelected(!option.isSelected());
            notifyItemChanged(position);
            listener.onOptionsUpdated(mainArrayList);
        });

    }

    /**
     * Returning the position gives each item its own view type, so a holder is only reused for the
     * same position and never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mainArrayList != null ? mainArrayList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageCategoryFilter;
        private final TextView tvTitle;
        private final ConstraintLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageCategoryFilter = itemView.findViewById(R.id.imageCategoryFilter);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

}
