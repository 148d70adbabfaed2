/*
 * Stores a named set of filter selections with its auction type, phrase key and a date string;
 * being Serializable, it can travel as an intent extra. The ID comes from the clock at
 * construction and is the key used when a filter is renamed or deleted.
 */
package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedFilter implements Serializable {
    private final String savedFilterName;
    private final String savedFilterDate;
    private final int auctionTypeFilter;
    private final String auctionTitlePhraseKey;
    /**
     * The only mutable field; setSelectedFilters swaps the list without changing the ID.
     */
    private ArrayList<FilterItemSearch> selectedFilters;
    private final int filterID;

    public SavedFilter(String savedFilterName, int auctionTypeFilter, String auctionTitlePhraseKey, String savedFilterDate, ArrayList<FilterItemSearch> selectedFilters) {
        this.auctionTypeFilter = auctionTypeFilter;
        this.auctionTitlePhraseKey = auctionTitlePhraseKey;
        this.filterID = generateUniqueID();
        this.savedFilterName = savedFilterName;
        this.savedFilterDate = savedFilterDate;
        this.selectedFilters = selectedFilters;
    }

    /**
     * Keeps the low 28 bits of the millisecond clock, so the ID is never negative and repeats
     * about every 74.5 hours. For example, a clock reading of 0x10000005 gives 5, and two filters
     * created in the same millisecond get the same ID.
     */
    private int generateUniqueID() {
        // Derive the ID from the current timestamp
        long timestamp = System.currentTimeMillis();
        return (int) (timestamp & 0xFFFFFFF); // Truncate to fit within an int
    }

    public int getFilterID() {
        return this.filterID;
    }

    public String getSavedFilterName() {
        return savedFilterName;
    }

    public String getSavedFilterDate() {
        return savedFilterDate;
    }

    public ArrayList<FilterItemSearch> getSelectedFilters() {
        return selectedFilters;
    }

    public void setSelectedFilters(ArrayList<FilterItemSearch> filters) {
        selectedFilters = filters;
    }

    public int getAuctionTypeFilter() {
        return auctionTypeFilter;
    }

    public String getAuctionTitlePhraseKey() {
        return auctionTitlePhraseKey;
    }
}
