package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

/**
 * Common interface for filter and sort implementations
 */
public interface FilterSortInterface<T> {
    
    /**
     * Gets the main filter list for this context
     */
    ArrayList<FilterItemSearch> getMainFilterList();
    
    /**
     * Gets the selected items for a specific filter category
     */
    ArrayList<Option> getSelectedItems(FilterCategoryType type);
    
    /**
     * Loads filter data for all categories
     */
    void loadFilterAllCategories(ArrayList<T> allItems);
    
    /**
     * Gets the model filter list based on selected makes
     */
    FilterItemSearch getModelFilterList(ArrayList<Option> selectedItems);
    
    /**
     * Gets filtered items based on applied filters
     */
    ArrayList<T> getFilteredItems(ArrayList<T> items, ArrayList<FilterItemSearch> filtersList);
    
    /**
     * Sort methods
     */
    ArrayList<T> sortByPrice(ArrayList<T> items, boolean highPriceFirst);
    /**
     * Each sort takes the list to order and one flag that picks the direction, named for that
     * sort's key.
     */
    ArrayList<T> sortByNumber(ArrayList<T> items, boolean oddFirst);
    ArrayList<T> sortByBids(ArrayList<T> items, boolean highNumberFirst);
    ArrayList<T> sortByModelYear(ArrayList<T> items, boolean newestFirst);
    ArrayList<T> sortByMileage(ArrayList<T> items, boolean newestFirst);
    ArrayList<T> sortByEndingTime(ArrayList<T> items, boolean soonestFirst);
    /**
     * Takes no direction flag, so each implementation applies a single fixed priority order.
     */
    ArrayList<T> sortByPriority(ArrayList<T> items);
}
