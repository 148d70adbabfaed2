/*
 * Lists sort options for a bottom-sheet dialog, highlighting the current sort with a direction
 * label and an arrow. The selected item is matched to a row by sort type, and each bind copies its
 * ascending flag onto the matching row's item. Tapping a row makes it the selected item and either
 * keeps or flips its direction, depending on its changedCall flag. It then passes the item to the
 * dialog's listener and rebinds every row. Direction labels come from phrase keys chosen by sort
 * type and, for ending time, by isMyWonListing.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SortFilterDialog;
import com.ea.emiratesauction.search_filters.model.SortFilterItem;

import java.util.ArrayList;

public class SortFilterAdapter extends RecyclerView.Adapter<SortFilterAdapter.ViewHolder> {

    private final ArrayList<SortFilterItem> sortFilterItems;
    /**
     * The current sort, replaced on each tap. It may be null, in which case no row is highlighted
     * and every arrow uses the descending icon.
     */
    private SortFilterItem selectedSortFilterItem;
    private final SortFilterDialog.OnItemClickListener onItemClickListener;
    private final PhrasesManager phrasesManager;
    private final Typeface selectedFont;
    private final Typeface unSelectedFont;
    private boolean isMyWonListing;

    public SortFilterAdapter(Context context, boolean isMyWonListing, ArrayList<SortFilterItem> sortFilterItems, SortFilterItem selectedSortFilterItem, SortFilterDialog.OnItemClickListener onItemClickListener) {
        this.sortFilterItems = sortFilterItems;
        this.selectedSortFilterItem = selectedSortFilterItem;
        this.onItemClickListener = onItemClickListener;
        this.isMyWonListing=isMyWonListing;

        // Fonts are resolved once here. When Consts.CURRENTLANGUAGE is 0 the inter faces are used;
        // otherwise the gess faces are used.
        selectedFont = ResourcesCompat.getFont(context,
                Consts.CURRENTLANGUAGE == 0 ? R.font.inter_bold : R.font.gess_bold);

        unSelectedFont = ResourcesCompat.getFont(context,
                Consts.CURRENTLANGUAGE == 0 ? R.font.inter_regular : R.font.gess_roboto);

        phrasesManager = PhrasesManager.getInstance();
    }

    @NonNull
    @Override
    public SortFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_filter_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortFilterAdapter.ViewHolder holder, int position) {
        SortFilterItem sortFilterItem = sortFilterItems.get(position);

        holder.tvSortFilterTitle.setText(phrasesManager.getPhrase(sortFilterItem.getTitle()));
        holder.iconFilterSort.setImageResource(sortFilterItem.getSortFilterIcon());
        // Sets the label from the row's own direction. For the selected row, it is replaced below
        // with the selected item's direction.
        holder.tvFilterOrder.setText(getAscendingOrDescending(sortFilterItem.getSortFilterType(), sortFilterItem.isAscending()));

        // Rows match the selection by sort type rather than by identity, so a selected item built
        // elsewhere still highlights the row of the same type.
        if (selectedSortFilterItem != null && selectedSortFilterItem.getSortFilterType().equals(sortFilterItem.getSortFilterType())) {

            holder.imageSortOrder.setVisibility(View.VISIBLE);
            holder.tvFilterOrder.setVisibility(View.VISIBLE);

            holder.tvFilterOrder.setText(getAscendingOrDescending(sortFilterItem.getSortFilterType(), selectedSortFilterItem.isAscending()));
            // Copying the direction and setting changedCall means the next tap on this row flips
            // the direction instead of only selecting the row.
            sortFilterItem.setAssending(selectedSortFilterItem.isAscending());
            holder.tvSortFilterTitle.setTypeface(selectedFont);

            sortFilterItem.setChangedCall(true);
        } else {
            // Unselected rows hide the arrow and label but keep changedCall. A row once bound as
            // selected therefore also flips its direction on its next tap.
            holder.imageSortOrder.setVisibility(View.GONE);
            holder.tvFilterOrder.setVisibility(View.GONE);
            holder.tvSortFilterTitle.setTypeface(unSelectedFont);
        }

        // The arrow icon is set on every row from the selected item's direction, but it is visible
        // only on the selected row.
        if (selectedSortFilterItem != null && selectedSortFilterItem.isAscending()) {
            holder.imageSortOrder.setImageResource(R.drawable.icon_ascending_order);
        } else {
            holder.imageSortOrder.setImageResource(R.drawable.icon_sort_descending);
        }

        // A row tapped without changedCall keeps its current direction and is only marked; a
        // marked row flips direction. For example, an unmarked ascending row becomes the selection
        // still ascending, and tapping it again makes it descending. Without a listener, a tap
        // does nothing.
        holder.layoutSortBy.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (sortFilterItem.isChangedCall()) {
                    sortFilterItem.setAssending(!sortFilterItem.isAscending());
                } else {
                    sortFilterItem.setChangedCall(true);
                }
                selectedSortFilterItem = sortFilterItem;
                onItemClickListener.onItemClick(sortFilterItem);
                // Rebinds every row so the old selection loses its highlight and the new one shows
                // its label and arrow.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Ending time uses the "ended" wording for won listings and the "ending" wording otherwise.
     * The five listed numeric types share one pair of phrases, and any other sort type gets an
     * empty string.
     */
    private String getAscendingOrDescending(SortType sortType, boolean isAscending) {

        switch (sortType) {

            case ENDING_TIME:
                if(isMyWonListing){
                    return (isAscending) ? phrasesManager.getPhrase("lblSortEndedLowToHigh") : phrasesManager.getPhrase("lblSortEndedHighToLow");
                }else{
                    return (isAscending) ? phrasesManager.getPhrase("lblSortEndingLowToHigh") : phrasesManager.getPhrase("lblSortEndingHighToLow");
                }

            case PRICE:
            case BIDS:
            case NUMBER:
            case MILEAGE:
            case MODEL_YEAR:
                return (isAscending) ? phrasesManager.getPhrase("lblSortLowToHigh") : phrasesManager.getPhrase("lblSortHighToLow");
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return sortFilterItems != null && !sortFilterItems.isEmpty() ? sortFilterItems.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvSortFilterTitle;
        private final ConstraintLayout layoutSortBy;
        private final ImageView imageSortOrder;
        private final TextView tvFilterOrder;
        private final ImageView iconFilterSort;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSortFilterTitle = itemView.findViewById(R.id.tvSortFilterTitle);
            layoutSortBy = itemView.findViewById(R.id.layoutSortBy);
            imageSortOrder = itemView.findViewById(R.id.imageSortOrder);
            tvFilterOrder = itemView.findViewById(R.id.tvFilterOrder);
            iconFilterSort = itemView.findViewById(R.id.iconFilterSort);

            // This bold style is overwritten on every bind by the selected or unselected font.
            tvSortFilterTitle.setTypeface(tvSortFilterTitle.getTypeface(), Typeface.BOLD);
        }
    }

}
