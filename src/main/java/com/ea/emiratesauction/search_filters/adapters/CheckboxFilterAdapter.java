/*
 * Shows a checkbox filter list that can be narrowed by text, keeping selection on the Option
 * objects themselves. mainArrayList is the full list and filteredOptions the displayed one, and
 * both hold the same Option objects, so a choice made in a narrowed view survives when the filter
 * is cleared. getFilter rebuilds filteredOptions in place. Each row click changes selection
 * through handleAllOptionSelection and then hands the displayed list to the listener. An "all" row
 * at the top selects or clears the others only for PACKAGE_TYPE or a null category.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.interfaces.OnOptionSelectedListener;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

public class CheckboxFilterAdapter extends RecyclerView.Adapter<CheckboxFilterAdapter.ViewHolder> implements Filterable {

    /**
     * Holds the caller's list itself; the constructor copies only the list, not its Option
     * objects, into filteredOptions.
     */
    private final ArrayList<Option> mainArrayList;
    private final ArrayList<Option> filteredOptions;
    private final OnOptionSelectedListener listener;
    private final FilterCategoryType filterCategoryType;

    public CheckboxFilterAdapter(ArrayList<Option> options, FilterCategoryType filterCategoryType, OnOptionSelectedListener listener) {
        this.mainArrayList = options;
        this.filterCategoryType = filterCategoryType;
        this.filteredOptions = new ArrayList<>(options);
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Option> filteredList = new ArrayList<>();

                // A null or empty constraint restores every option in the original order.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(mainArrayList);
                } else {
                    // A case-insensitive substring match on the translated text the row
                    // displays. After trimming, a constraint of only spaces matches every option.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (Option option : mainArrayList) {
                        if (PhrasesManager.getInstance().getPhrase(option.getLabel()).toLowerCase().contains(filterPattern)) {
                            filteredList.add(option);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, and the list is cleared and refilled in
                // place because the field is final and rows bind from it.
                filteredOptions.clear();
                if (results != null && results.values != null) {
                    filteredOptions.addAll((ArrayList<Option>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checkbox_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Option option = filteredOptions.get(holder.getAbsoluteAdapterPosition());
        // Set Icon
        if (option.getIconResId() != null) {
            // A resource id takes precedence over an icon URL; with neither, the icon view is
            // hidden.
            holder.imageCategoryFilter.setImageResource(option.getIconResId());
            holder.imageCategoryFilter.setVisibility(View.VISIBLE);
        } else if (option.getIconUrl() != null) {
            Glide.with(holder.imageCategoryFilter.getContext()).load(option.getIconUrl()).into(holder.imageCategoryFilter);
            holder.imageCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            holder.imageCategoryFilter.setVisibility(View.GONE);
        }

        if (option.isSelected()) {
            holder.iconSelector.setImageResource(R.drawable.filter_selected);
        } else {
            holder.iconSelector.setImageResource(R.drawable.filter_unselected);
        }

        // Set Text
        holder.tvTitle.setText(PhrasesManager.getInstance().getPhrase(option.getLabel()));

        // Set Count
        if (option.getCount() > 0) {
            // Only a count above zero is shown; zero or less hides the count view.
            holder.tvCount.setText(String.valueOf(option.getCount()));
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        // Toggle selection on click
        holder.itemView.setOnClickListener(v -> {
            // The position is read again at click time, and the listener gets the displayed list,
            // not the full one: after filtering down to two rows, it receives only those two.
            handleAllOptionSelection(holder.getAbsoluteAdapterPosition(), option);
            listener.onOptionsUpdated(filteredOptions);
        });
    }

    private void handleAllOptionSelection(int position, Option option) {
        // Every category except PACKAGE_TYPE is a plain toggle of the clicked row; a null category
        // falls through to the "all" handling below.
        if (filterCategoryType != null && !filterCategoryType.equals(FilterCategoryType.PACKAGE_TYPE)) {
            if (option != null) {
                option.toggleSelection();
                notifyItemChanged(position);
            }
            return;
        }

        if (filteredOptions.isEmpty() || option == null) return;

        // Case 1: Clicked on "ALL" option in position 0
        if (position == 0 && "all".equals(option.getOptionId())) {
            // Reached only when the "all" option is the first displayed row, so a filter that
            // hides it turns every click into a plain toggle. Selecting or clearing it sets only
            // the displayed options, itself included.
            boolean newState = !option.isSelected();

            if (newState) { // Selecting ALL
                for (Option opt : filteredOptions) {
                    opt.setSelected(true);
                }
            } else { // Deselecting ALL
                for (Option opt : filteredOptions) {
                    opt.setSelected(false);
                }
            }

            notifyDataSetChanged(); // Refresh the entire list
            return;
        }

        // Case 2: Clicked on any non-"ALL" option
        option.toggleSelection();

        if (!filteredOptions.isEmpty()) {
            Option allOption = filteredOptions.get(0);

            // Only handle ALL automation if it's the "ALL" option at position 0
            if ("all".equals(allOption.getOptionId())) {
                // Example: with rows all, A, B and A already selected, clicking B selects it, the
                // loop finds A and B selected, and all becomes selected. Clicking A next clears A
                // and so clears all too.
                boolean allOptionsSelected = true;

                // Check if all other options are selected (skip first "ALL" option)
                for (int i = 1; i < filteredOptions.size(); i++) {
                    if (!filteredOptions.get(i).isSelected()) {
                        allOptionsSelected = false;
                        break;
                    }
                }

                // Keep the ALL option in sync with the other options
                allOption.setSelected(allOptionsSelected);
                notifyItemChanged(0);
            }
        }

        // Redraws the clicked row; row 0 was already redrawn above when it holds the "all" option.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return filteredOptions.size();
    }

    /**
     * Returning the position as the view type gives every position its own type, so a holder is
     * never reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageCategoryFilter;
        private final ImageView iconSelector;
        private final TextView tvTitle;
        private final TextView tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCategoryFilter = itemView.findViewById(R.id.imageCategoryFilter);
            iconSelector = itemView.findViewById(R.id.iconSelector);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }
}
