/*
 * Shows one pill per filter category in an ending-today filter bar, with a click listener that
 * reports the tapped category and its position. The first pill, and any category with selections,
 * is drawn highlighted: black background, white text and icon, and a dot. Others are drawn plain
 * white with black text. The label is a price range for a price category with selections, the
 * first selected option's label for an auction-type category that has one, and the category title
 * in every other case.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.util.FilterDisplayUtil;
import com.ea.emiratesauction.util.TypefaceManager;

import java.util.ArrayList;

public class SelectedFiltersEndingTodayAdapter extends RecyclerView.Adapter<SelectedFiltersEndingTodayAdapter.ViewHolder> {

    private final ArrayList<FilterItemSearch> filterItems;
    /**
     * Optional and set after construction; when it is null, taps are ignored.
     */
    private OnFilterItemClickListener onFilterItemClickListener;
    private final PhrasesManager phrasesManager;

    public SelectedFiltersEndingTodayAdapter(ArrayList<FilterItemSearch> filterItems) {
        this.filterItems = filterItems;
        this.phrasesManager = PhrasesManager.getInstance();
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_auction_type_sub_cat_end_today, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        FilterItemSearch item = filterItems.get(position);


        // Both styles are applied in full on every bind, because holders are recycled and would
        // otherwise keep the previous item's colours.
        if (position != 0 && !item.hasSelectedItems) {
            holder.imageDots.setVisibility(View.INVISIBLE);
            holder.tv_all_auctions_id.setTextColor(Color.BLACK);
            holder.layoutMain.setBackgroundResource(R.drawable.bg_white_ending_today);
            holder.imageDropDown.setColorFilter(Color.BLACK);
        } else {

            holder.imageDots.setVisibility(View.VISIBLE);
            holder.tv_all_auctions_id.setTextColor(Color.WHITE);
            holder.layoutMain.setBackgroundResource(R.drawable.bg_black);
            holder.imageDropDown.setColorFilter(Color.WHITE);
        }

        // Reset to the original typeface first, so only a price pill with selections keeps the
        // price font.
        holder.tv_all_auctions_id.setTypeface(holder.defaultTypeface);
        if (item.filterCategoryType == FilterCategoryType.PRICE && item.hasSelectedItems) {
            holder.tv_all_auctions_id.setTypeface(TypefaceManager.getInstance(holder.itemView.getContext(), false).getTypeface());
            holder.tv_all_auctions_id.setText(FilterDisplayUtil.generateRangeDisplayText(item));
        } else if (item.filterCategoryType == FilterCategoryType.AUCTION_TYPE) {
            holder.tv_all_auctions_id.setText(phrasesManager.getPhrase(item.title));

            Option selectedAuction = null;
            for (Option option : item.options) {
                if (option.isSelected()) {
                    selectedAuction = option;
                    break;
                }
            }

            if (selectedAuction != null) {
                holder.tv_all_auctions_id.setText(phrasesManager.getPhrase(selectedAuction.getLabel()));
            }

        } else {
            holder.tv_all_auctions_id.setText(phrasesManager.getPhrase(item.title));
        }

        holder.layoutMain.setOnClickListener(v -> {

            if (onFilterItemClickListener != null) {
                // The position is the one captured at bind time.
                onFilterItemClickListener.onFilterItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return (filterItems != null && !filterItems.isEmpty()) ? filterItems.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_all_auctions_id;
        ImageView imageDropDown;
        ImageView imageDots;
        LinearLayout layoutMain;
        Typeface defaultTypeface;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_all_auctions_id = itemView.findViewById(R.id.tv_all_auctions_id);
            // The typeface is captured once from the inflated layout so every bind can restore it.
            defaultTypeface = tv_all_auctions_id.getTypeface();
            layoutMain = itemView.findViewById(R.id.layoutMain);
            imageDropDown = itemView.findViewById(R.id.imageDropDown);
            imageDots = itemView.findViewById(R.id.iv_dot_id);
        }
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick(FilterItemSearch filterItemSearch, int position);
    }
}
