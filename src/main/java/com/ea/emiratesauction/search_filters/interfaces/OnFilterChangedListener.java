/*
 * Callback for filter changes: one filter picked at a list position, the whole filter list
 * replaced, or one option removed from the filter that owns it.
 */
package com.ea.emiratesauction.search_filters.interfaces;

import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

public interface OnFilterChangedListener {
    void onFilterSelected(FilterItemSearch filterItem, int position);
    void onFilterUpdated(ArrayList<FilterItemSearch> filterItems);
    void onFilterItemRemoved(Option option, FilterItemSearch filterItemSearch);
}
