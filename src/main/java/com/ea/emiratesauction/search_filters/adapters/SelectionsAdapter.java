/*
 * Shows one selectable tab per distinct auction type found in a list of saved filters. When there
 * are two or more types, a leading "All" tab is added. The constructor builds the tab list once.
 * Binding styles the tab at selectedPosition as selected and all other tabs as unselected. A tap,
 * or a call to setSelectedAuctionType, moves selectedPosition and rebinds only the old and new
 * tabs. Taps also report the tab's auction type and translated title to the listener, which may be
 * null.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.model.SavedFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionsAdapter extends RecyclerView.Adapter<SelectionsAdapter.ViewHolder> {

    /**
     * Built once in the constructor and not changed afterwards, so tab positions stay stable for
     * selectedPosition.
     */
    private final List<SelectionItemFilters> selectionItems;
    private final OnSelectionClickListener onSelectionClickListener;
    /**
     * Index into selectionItems of the highlighted tab. Starting at 0 means the "All" tab when it
     * exists, otherwise the first auction type.
     */
    private int selectedPosition = 0;

    public SelectionsAdapter(
            ArrayList<SavedFilter> selectionItems,
            PhrasesManager phrasesManager,
            OnSelectionClickListener onSelectionClickListener
    ) {
        this.onSelectionClickListener = onSelectionClickListener;
        this.selectionItems = createSelectionItems(selectionItems, phrasesManager);
    }

    /**
     * Keeps the first saved filter for each auction type and skips later ones, so tab order
     * follows first appearance. For example, types 3, 5, 3 give tabs 3 and 5, and then the "All"
     * tab is put in front, giving All, 3, 5. A single type gets no "All" tab, and an empty input
     * yields an empty list.
     */
    private List<SelectionItemFilters> createSelectionItems(
            ArrayList<SavedFilter> selectionItems,
            PhrasesManager phrasesManager
    ) {

        List<SelectionItemFilters> selections = new ArrayList<>();
        Map<Integer, String> selectionItemMap = new HashMap<>();

        for (SavedFilter selectionItem : selectionItems) {

            Integer key = selectionItem.getAuctionTypeFilter();
            String value = selectionItem.getAuctionTitlePhraseKey();
            if (selectionItemMap.containsKey(key)) {
                continue;
            }
            selectionItemMap.put(key, value);
            // The tab title is the phrase looked up by the filter's phrase key, not the key
            // itself.
            String title = phrasesManager.getPhrase(value);
            selections.add(new SelectionItemFilters(key, title));
        }

        // An "All" tab comes first when more than one auction type is present
        if (selectionItemMap.size() > 1) {
            selections.add(0, new SelectionItemFilters(-1, phrasesManager.getPhrase("lblAll")));
        }

        return selections;
    }

    @NonNull
    @Override
    public SelectionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_tabs_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionsAdapter.ViewHolder holder, int position) {
        final SelectionItemFilters sectionItem = selectionItems.get(position);

        holder.tvSelectionTitle.setText(sectionItem.getDisplayTitle());

        // Both branches set the selected flags and text colour, because a recycled holder keeps
        // whatever state its previous tab left.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
            holder.tvSelectionTitle.setSelected(true);
            holder.tvSelectionTitle.setTextColor(Color.WHITE);
        } else {
            holder.itemView.setSelected(false);
            holder.tvSelectionTitle.setTextColor(Color.BLACK);
            holder.tvSelectionTitle.setSelected(false);
        }

        // The new position is read from the holder at tap time, while sectionItem is the item
        // captured at bind time. Only the old and new tabs are notified, so no other tab is
        // rebound.
        holder.itemView.setOnClickListener(view -> {
            final int previousPosition = selectedPosition;
            selectedPosition = holder.getAdapterPosition();

            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);

            if (onSelectionClickListener != null) {
                onSelectionClickListener.onSelectionClick(sectionItem.getAuctionTypeFilter(), sectionItem.getDisplayTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectionItems != null && !selectionItems.isEmpty() ? selectionItems.size() : 0;
    }

    /**
     * Moves the highlight to the first tab whose auction type matches, without calling the
     * listener. A type with no tab falls back to index 0, and -1 picks the "All" tab when it is
     * present. If the index is unchanged, nothing is notified.
     */
    public void setSelectedAuctionType(int auctionType) {

        final int oldSelectedAuctionIndex = selectedPosition;
        int selectedAuctionIndex = 0;

        for (int i = 0; i < selectionItems.size(); i++) {
            if (selectionItems.get(i).getAuctionTypeFilter() == auctionType) {
                selectedAuctionIndex = i;
                break;
            }
        }

        if (oldSelectedAuctionIndex != selectedAuctionIndex) {
            selectedPosition = selectedAuctionIndex;
            notifyItemChanged(oldSelectedAuctionIndex);
            notifyItemChanged(selectedPosition);
        }
    }


    public interface OnSelectionClickListener {
        void onSelectionClick(int auctionType, String selectedTitle);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelectionTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSelectionTitle = itemView.findViewById(R.id.tvSelectionTitle);
        }
    }

    /**
     * Pairs an auction type with its display title. The value -1 marks the "All" tab.
     */
    public static class SelectionItemFilters {
        private final int auctionTypeFilter;
        private final String displayTitle;

        public SelectionItemFilters(int auctionTypeFilter, String displayTitle) {
            this.auctionTypeFilter = auctionTypeFilter;
            this.displayTitle = displayTitle;
        }

        public int getAuctionTypeFilter() {
            return auctionTypeFilter;
        }

        public String getDisplayTitle() {
            return displayTitle;
        }

    }

}
