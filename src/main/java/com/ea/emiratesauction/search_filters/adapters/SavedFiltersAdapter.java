/*
 * Shows saved filters as cards in a RecyclerView, each with its name, a saved-on date and a nested
 * row of chips for its selected filters. Taps and long presses on a card or on any of its chips go
 * to the OnSavedFilterClick callback. The list passed in is the visible list, and it is edited in
 * place, while a copy taken at construction is the full set that filtering reads from.
 * filterByAuctionType and filterByQuery each store their own criterion and then rebuild the
 * visible list from that copy using both criteria.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedFiltersDialog;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.util.FilterDisplayUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class SavedFiltersAdapter extends RecyclerView.Adapter<SavedFiltersAdapter.ViewHolder> {

    /**
     * The caller's list instance, cleared and refilled on every filter change, so the caller sees
     * the same contents the adapter shows.
     */
    private final List<SavedFilter> savedFilters;
    /**
     * A snapshot of the saved filters at construction time; filtering always starts from it, so
     * items removed by one filter come back when the filter is relaxed.
     */
    private final List<SavedFilter> allSavedFilters;
    private final SavedFiltersDialog.OnSavedFilterClick onSavedFilterClick;
    private boolean isFromSavedFilter = false;
    private final PhrasesManager phrasesManager;
    /**
     * -1 means no auction type restriction.
     */
    private int currentAuctionTypeFilter = -1;
    private String currentQuery = "";

    public SavedFiltersAdapter(List<SavedFilter> savedFilters, boolean isFromSavedFilter ,SavedFiltersDialog.OnSavedFilterClick onSavedFilterClick) {
        this.savedFilters = savedFilters;
        this.allSavedFilters = new ArrayList<>(savedFilters);
        this.onSavedFilterClick = onSavedFilterClick;
        this.isFromSavedFilter = isFromSavedFilter;
        phrasesManager = PhrasesManager.getInstance();
    }




    @NonNull
    @Override
    public SavedFiltersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_filter, parent, false);
        return new SavedFiltersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedFiltersAdapter.ViewHolder holder, int position) {
        SavedFilter savedFilter = savedFilters.get(position);
        holder.tvSavedFilterName.setText(savedFilter.getSavedFilterName());
        // The localized phrase holds a "~" placeholder that is replaced by the saved date string.
        holder.tvSavedFilterDate.setText(phrasesManager.getPhrase("lblSavedOn").replace("~", savedFilter.getSavedFilterDate()));

        // A new chip adapter is built on every bind, so recycled holders never show the chips of
        // the card they held before.
        SelectedFiltersAdapter adapter = getSelectedFiltersAdapter(savedFilter, holder);
        holder.rvSavedFilter.setAdapter(adapter);

        // Long press is only wired in saved-filter mode; in the other mode only a plain tap is
        // reported.
        if (isFromSavedFilter) {

            holder.itemView.setOnLongClickListener(v -> {
                if (onSavedFilterClick != null) {
                    onSavedFilterClick.onSavedFilterLongClick(savedFilter, holder.itemView);
                }
                return true; // consume the event
            });
            holder.itemView.setOnClickListener(v -> {
                if (onSavedFilterClick != null) {
                    onSavedFilterClick.onSavedFilterClick(savedFilter, holder.itemView);
                }
            });
        }else {
            holder.itemView.setOnClickListener(v -> {
                if (onSavedFilterClick != null) {
                    onSavedFilterClick.onSavedFilterClick(savedFilter,holder.itemView
                    );
                }
            });
        }

    }

    @NonNull
    private SelectedFiltersAdapter getSelectedFiltersAdapter(SavedFilter savedFilter, SavedFiltersAdapter.ViewHolder holder) {
        // The chip adapter runs in saved-filter mode with the property styling off. A chip tap is
        // reported as a tap on the whole card and a chip long press as a long press on the card,
        // so the chips do not swallow the card's gestures.
        ArrayList<SelectedFiltersAdapter.FilterDisplayItem> displayItems = FilterDisplayUtil.createFilterDisplayItems(savedFilter.getSelectedFilters());
        @NonNull SelectedFiltersAdapter adapter = new SelectedFiltersAdapter(displayItems,
                true,false, new SelectedFiltersAdapter.OnFilterItemRemovedListener() {
            @Override
            public void onFilterItemRemoved(Option option, FilterItemSearch parentFilter, int position) {
                if (onSavedFilterClick != null) {
                    onSavedFilterClick.onSavedFilterClick(savedFilter, holder.itemView);
                }
            }

            @Override
            public void onLongClickListener() {
                if (onSavedFilterClick != null) {
                    onSavedFilterClick.onSavedFilterLongClick(savedFilter, holder.itemView);
                }
            }
        });
        return adapter;
    }

    @Override
    public int getItemCount() {
        return savedFilters.size();
    }

    public void filterByAuctionType(int auctionTypeId) {
        currentAuctionTypeFilter = auctionTypeId;
        updateFilteredList();
    }

    public void filterByQuery(String query) {
        // Null becomes an empty query and whitespace at either end is trimmed, so " " clears the
        // query filter.
        currentQuery = (query == null) ? "" : query.trim();
        updateFilteredList();
    }

    /**
     * Keeps every saved filter that passes both criteria, in the snapshot's order. The query match
     * is a case-insensitive substring test: "car" keeps "My Cars". A saved filter with a null name
     * passes only when the query is empty.
     */
    private void updateFilteredList() {
        savedFilters.clear();
        String q = currentQuery.toLowerCase();
        for (SavedFilter sf : allSavedFilters) {
            boolean matchesAuctionType = (currentAuctionTypeFilter == -1) ||
                    (sf.getAuctionTypeFilter() == currentAuctionTypeFilter);

            boolean matchesQuery = q.isEmpty() ||
                    (sf.getSavedFilterName() != null &&
                            sf.getSavedFilterName().toLowerCase().contains(q));

            if (matchesAuctionType && matchesQuery) {
                savedFilters.add(sf);
            }
        }

        // With both criteria off, the visible list is reset to the whole snapshot.
        if (currentAuctionTypeFilter == -1 && q.isEmpty()) {
            savedFilters.clear();
            savedFilters.addAll(allSavedFilters);
        }

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSavedFilterName, tvSavedFilterDate;
        RecyclerView rvSavedFilter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tvSavedFilterName = itemView.findViewById(R.id.tvSavedFilterName);
            this.tvSavedFilterDate = itemView.findViewById(R.id.tvSavedFilterDate);
            this.rvSavedFilter = itemView.findViewById(R.id.rvSavedFilter);

            // The chips are laid out in a row starting from the start edge.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rvSavedFilter.setLayoutManager(layoutManager);
        }
    }
}
