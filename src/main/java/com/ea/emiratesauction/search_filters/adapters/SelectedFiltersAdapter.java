/*
 * Shows filter chips built from FilterDisplayItem values, each holding its option, its parent
 * filter and a phrase key for its text. In saved-filter mode a chip has no remove button and
 * forwards taps and long presses to the listener. In applied-filter mode a chip's remove button
 * reports the removal to the listener and then removes the chip from the adapter's own list. That
 * list is the instance passed to the constructor, so every removal and every updateFilterItems
 * call edits the caller's list as well.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.util.TypefaceManager;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SelectedFiltersAdapter extends RecyclerView.Adapter<SelectedFiltersAdapter.ViewHolder> {

    private final ArrayList<FilterDisplayItem> filterItems;
    private final OnFilterItemRemovedListener onFilterItemRemovedListener;
    /**
     * Picks the light text and icon colour instead of black in applied-filter mode.
     */
    private boolean isFilterForProperty;

    /**
     * Selects both the layout that gets inflated and the click behaviour; it is fixed for the
     * adapter's lifetime, so every holder matches it.
     */
    private boolean isFromSavedFilter = false;

    public SelectedFiltersAdapter(ArrayList<FilterDisplayItem> filterItems, boolean isFromSavedFilter, boolean isFilterForProperty, OnFilterItemRemovedListener onFilterItemRemovedListener) {
        this.filterItems = filterItems;
        this.isFromSavedFilter = isFromSavedFilter;
        this.isFilterForProperty = isFilterForProperty;
        this.onFilterItemRemovedListener = onFilterItemRemovedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (isFromSavedFilter) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_applied_filter, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterDisplayItem item = filterItems.get(position);

        // Price chips use the TypefaceManager typeface; other chips get back the typeface captured
        // when the holder was created, so a recycled holder does not keep the price font.
        if (item.parentFilter.filterCategoryType.equals(FilterCategoryType.PRICE)) {
            holder.textView.setTypeface(TypefaceManager.getInstance(holder.itemView.getContext(), false).getTypeface());
        } else {
            holder.textView.setTypeface(holder.defaultTypeface);
        }

        // The display text is treated as a phrase key and translated before it is shown.
        holder.textView.setText(PhrasesManager.getInstance().getPhrase(item.getDisplayText()));

        if (isFromSavedFilter) {
            // The saved-filter layout may have no remove icon, so it is null-checked here; the
            // applied-filter branch uses it without a check.
            if (holder.removeButton != null) {
                holder.removeButton.setVisibility(View.GONE);
            }
            holder.itemView.setOnLongClickListener(v -> {
                if (onFilterItemRemovedListener != null) {
                    onFilterItemRemovedListener.onLongClickListener();
                }
                return true; // consume the event
            });

            holder.itemView.setOnClickListener(v -> {
                if (onFilterItemRemovedListener != null) {
                    // In saved mode a tap removes nothing; the listener is called with 0 as the
                    // int argument.
                    onFilterItemRemovedListener.onFilterItemRemoved(item.getOption(), item.getParentFilter(), 0);
                }
            });

        } else {

           if(isFilterForProperty){
               holder.textView.setTextColor(Color.parseColor("#F5F5F5"));
               holder.removeButton.setColorFilter(Color.parseColor("#F5F5F5"));
           }else{
               holder.textView.setTextColor(Color.BLACK);
               holder.removeButton.setColorFilter(Color.BLACK);
           }
            Util.setBold(holder.textView);

            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(v -> {

                if (onFilterItemRemovedListener != null) {
                    int rvSize = 0;
                    try {
                        // The int passed on is the number of chips left after this removal. With 3
                        // chips shown, the listener receives 2.
                        rvSize = filterItems.size() - 1;
                    } catch (Exception ignored) {}

                    onFilterItemRemovedListener.onFilterItemRemoved(item.getOption(), item.getParentFilter(), rvSize);
                }



                // The position is read at click time, because earlier removals shift the chips
                // after them; a chip already detached reports NO_POSITION and is not removed.
                int currentPosition = holder.getAbsoluteAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    filterItems.remove(currentPosition);
                    notifyItemRemoved(currentPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (filterItems != null && !filterItems.isEmpty()) ? filterItems.size() : 0;
    }

    /**
     * Replaces the contents of the same list instance and then redraws every row.
     */
    public void updateFilterItems(ArrayList<FilterDisplayItem> newItems) {
        filterItems.clear();
        filterItems.addAll(newItems);
        notifyDataSetChanged();
    }

    public static class FilterDisplayItem {
        private final Option option;
        private final FilterItemSearch parentFilter;
        private final String displayText;

        public FilterDisplayItem(Option option, FilterItemSearch parentFilter, String displayText) {
            this.option = option;
            this.parentFilter = parentFilter;
            this.displayText = displayText;
        }

        public Option getOption() {
            return option;
        }

        public FilterItemSearch getParentFilter() {
            return parentFilter;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView removeButton;
        private final Typeface defaultTypeface;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            defaultTypeface = textView.getTypeface();
            removeButton = itemView.findViewById(R.id.imgRemove);
        }
    }

    /**
     * Used by both modes. The int argument is 0 for saved-mode taps and the remaining chip count
     * for applied-mode removals.
     */
    public interface OnFilterItemRemovedListener {
        void onFilterItemRemoved(Option selectedItem, FilterItemSearch filterItemSearch, int text_view);
        void onLongClickListener();
    }
}
