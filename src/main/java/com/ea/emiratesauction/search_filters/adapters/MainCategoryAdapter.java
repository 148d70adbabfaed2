/*
 * Draws the side list of filter categories, where the chosen category is coloured and underlined
 * and categories without content are greyed out and ignore taps. Selection is kept as the item's
 * untranslated title key, set either by setSelectedCategory or by a tap, and either path redraws
 * every row. The price title gets an "(AED)" suffix in its own font, and a category with selected
 * values gets a small dot after its name. Setting a list may insert a placeholder model category
 * into the caller's own list.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.util.filtersort.CarsFilterSort;
import com.ea.emiratesauction.util.TypefaceManager;

import java.util.ArrayList;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {
    private ArrayList<FilterItemSearch> mainCategoryList ;
    /**
     * Compared with each item's raw title, not the translated text, so callers must pass the title
     * key.
     */
    private String selectedCategory;  // Track the currently selected category
    public void setSelectedCategory(String category) {
        this.selectedCategory = category;
        notifyDataSetChanged();
    }

    private final PhrasesManager phrasesManager;
    private final OnCategoryClickListener onCategoryClickListener;

    /**
     * Adopts the caller's list object, so the placeholder insertion below also changes that list.
     */
    public void updateMainCategoryList(ArrayList<FilterItemSearch> updatedList) {
        this.mainCategoryList = updatedList;
        addEmptyModelIfNeeded();
        notifyDataSetChanged();
    }
    public MainCategoryAdapter(ArrayList<FilterItemSearch> mainCategoryList,
                               PhrasesManager phrasesManager,
                               OnCategoryClickListener onCategoryClickListener) {
        this.mainCategoryList = mainCategoryList;
        // Runs before the other fields are set; it does not use them.
        addEmptyModelIfNeeded();
        this.phrasesManager = phrasesManager;
        this.onCategoryClickListener = onCategoryClickListener;

    }
    /**
     * An empty list is left as it is; a non-empty one is scanned for MODEL and for MAKE or TYPE
     * items.
     */
    public void addEmptyModelIfNeeded(){
                   if(!mainCategoryList.isEmpty()) {


                       // Check if any item in the list is of category MODEL
                       boolean isModelPresent = false;
                       boolean isMakePresent = false;

                       for (FilterItemSearch item : mainCategoryList) {
                           if (item.filterCategoryType == FilterCategoryType.MODEL) {
                               isModelPresent = true;
                               break;
                           }
                       }
                           for (FilterItemSearch item : mainCategoryList) {
                               if (item.filterCategoryType == FilterCategoryType.MAKE || item.filterCategoryType == FilterCategoryType.TYPE) {
                                   isMakePresent = true;
                                   break;
                               }
                           }

                       // Add empty model only if MAKE or TYPE is present, MODEL is absent, and list size > 3
                       if (isMakePresent && !isModelPresent && CarsFilterSort.getEmptyModelFilterItemSearch() != null && mainCategoryList.size() > 3) {
                           mainCategoryList.add(3, CarsFilterSort.getEmptyModelFilterItemSearch());
                       }
                   }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_searchfilter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterItemSearch filterItemSearch = mainCategoryList.get(position);

        String title = phrasesManager.getPhrase(filterItemSearch.title);

        // The title is translated first and only then suffixed, so the suffix does not go through
        // the phrase lookup.
        boolean isPriceCategory = filterItemSearch.filterCategoryType.equals(FilterCategoryType.PRICE);
        if (isPriceCategory) {
            title = title + " (AED)";
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(title);


        if (isPriceCategory) {
            int start = title.lastIndexOf(" (AED)");
            if (start >= 0) {
                Typeface aedTypeface = ResourcesCompat.getFont(holder.itemView.getContext(), R.font.aed_regular);
                if (aedTypeface != null) {
                    // start points at the leading space, so start+1 to start+6 covers "(AED)"; for
                    // "Price (AED)" start is 5 and the span covers indices 6 to 11.
                    spannable.setSpan(
                            new CustomTypefaceSpan("aed", aedTypeface),
                            start + 1, start + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }


        if (filterItemSearch.hasSelectedItems) {
            final int SIZE_DP = 8;
            // 8 dp at a density of 2.75 gives Math.round(22.0) = 22 px for the dot.
            final int sizePx = dpToPx(holder.itemView, SIZE_DP);
            Drawable oval = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_oval);
            if (oval != null) {
                oval.setBounds(0, 0, sizePx, sizePx);

                spannable.append("  ");
                // Two spaces separate the dot from the title, and a third character is appended
                // for the image span to replace; for "Make" the image sits on index 6 of a
                // seven-character string.
                int imgIdx = spannable.length();
                spannable.append(" ");
       
                spannable.setSpan(
                        new ImageSpan(oval, ImageSpan.ALIGN_CENTER),
                        imgIdx, imgIdx + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }


        holder.tvCategoryName.setText(spannable);

        // The selected row always gets the highlight colour and the indicator; other rows hide the
        // indicator and are grey when inactive.
        if (TextUtils.equals(filterItemSearch.title, selectedCategory)) {
            holder.tvCategoryName.setTextColor(Color.parseColor("#CE0E2D"));
            holder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.viewSelected.setVisibility(View.INVISIBLE);
            if (isCategoryActive(filterItemSearch)) {
                holder.tvCategoryName.setTextColor(Color.parseColor("#3D3D3D"));
            } else {
                holder.tvCategoryName.setTextColor(Color.parseColor("#B0B0B0"));
            }
        }

        // Taps on inactive categories are ignored, so these rows can't be selected; an accepted
        // tap stores the title, tells the listener and redraws every row to move the highlight.
        holder.itemView.setOnClickListener(v -> {

                    if (isCategoryActive(filterItemSearch)) {
                        selectedCategory = filterItemSearch.title;
                        if (onCategoryClickListener != null) {
                            onCategoryClickListener.onItemClick(filterItemSearch.title);
                        }
                        notifyDataSetChanged();
                    }
                }


        );
    }

    @Override
    public int getItemCount() {
        return mainCategoryList != null ? mainCategoryList.size() : 0;
    }


    /**
     * Like the main filter adapter's visibility rule, but with no exception for auction-type
     * items, so one with empty options shows as inactive here.
     */
    private boolean isCategoryActive(FilterItemSearch item) {
        // RangeSlider is always active
        if (item.filterViewType == FilterViewType.RANGE_SLIDER) return true;

        // If options exist and is not empty
        if (item.options != null && !item.options.isEmpty()) return true;

        // If modelGroups exist and is not empty
        if (item.modelGroups != null && !item.modelGroups.isEmpty()) return true;


        return false;
    }

    public interface OnCategoryClickListener {
        void onItemClick(String category);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategoryName;

        private final View viewSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            // The app's typeface is applied once per holder in bold, so binding only changes text
            // and colour.
            TypefaceManager typefaceManager = TypefaceManager.getInstance(itemView.getContext(),false);
            Typeface typeface = typefaceManager.getTypeface();
            tvCategoryName.setTypeface(typeface, Typeface.BOLD);
        }
    }
    /**
     * Converts dp to pixels with the display density, rounding to the nearest pixel.
     */
    private static int dpToPx(@NonNull View v, int dp) {
        final float density = v.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
