/*
 * Shows auction types as a single-choice list, and selectedOptionId is its only selection state.
 * Each bind compares a row's option id with that id to pick the selected or unselected background
 * and dot. A row click stores that row's id, rebinds every row and reports the id to the listener,
 * while setSelectedOptionId changes the choice from outside without calling the listener.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

public class AuctionTypeSelectionAdapter extends RecyclerView.Adapter<AuctionTypeSelectionAdapter.ViewHolder> {
    private final ArrayList<Option> options;

    /**
     * A null id highlights no row, since equals(null) is false for every option id.
     */
    private String selectedOptionId;  // Tracks selected option ID
    private final OnOptionSelectedListener listener;
    private final PhrasesManager phrasesManager;

    public AuctionTypeSelectionAdapter(ArrayList<Option> options, PhrasesManager phrasesManager, String selectedOptionId, OnOptionSelectedListener listener) {
        this.options = options;
        this.phrasesManager = phrasesManager;
        this.selectedOptionId = selectedOptionId;
        this.listener = listener;
    }

    /**
     * Rebinds all rows because the position of the previously selected row is not tracked.
     */
    public void setSelectedOptionId(String selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_auction_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Option option = options.get(position);
        // A null entry returns before any view in the holder is touched.
        if (option == null) return;

        // A non-empty icon URL wins over a resource id, and a resource id of zero counts as
        // absent.
        if (option.getIconUrl() != null && !option.getIconUrl().isEmpty()) {
            Glide.with(holder.itemView.getContext()).load(option.getIconUrl()).into(holder.ivIcon);
        } else if (option.getIconResId() != null && option.getIconResId() != 0) {
            Glide.with(holder.itemView.getContext()).load(option.getIconResId()).into(holder.ivIcon);
        }

        // The option label is a phrase key, translated here for display.
        holder.tvTitle.setText(phrasesManager.getPhrase(option.getLabel()));

        // Set selected background and radio button state
        if (option.getOptionId().equals(selectedOptionId)) {
            holder.itemView.setBackgroundResource(R.drawable.bg_selected_item);
            holder.radioButton.setImageResource(R.drawable.icon_selected_dot);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_un_selected_item);
            holder.radioButton.setImageResource(R.drawable.icon_unselected_dot);
        }

        // The row whose id is "all" always hides its icon, even if one was loaded above.
        if (option.getOptionId().equals("all")) {
            holder.ivIcon.setVisibility(View.GONE);
        } else {
            holder.ivIcon.setVisibility(View.VISIBLE);
        }

        // Clicking the already selected row keeps it selected and still calls the listener with
        // the same id, so a click can never clear the choice.
        holder.itemView.setOnClickListener(v -> {
            selectedOptionId = option.getOptionId();
            notifyDataSetChanged(); // Refresh UI
            if (listener != null) listener.onOptionSelected(selectedOptionId);
        });
    }

    @Override
    public int getItemCount() {
        // A null options list shows zero rows.
        return options != null ? options.size() : 0;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String optionId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon, radioButton;
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.imageAuction);
            tvTitle = itemView.findViewById(R.id.itemTitle);
            radioButton = itemView.findViewById(R.id.imageSelected);

        }
    }
}
