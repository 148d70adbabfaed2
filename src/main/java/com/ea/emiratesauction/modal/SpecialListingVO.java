/*
 * Holds Surplus items read by Gson from the "Special" JSON key and builds the displayed list from
 * the filter, sort and search state inherited from ListingDataVO. getSurplus chooses a branch from
 * the flags and works on a clone or a filtered copy. It then sorts by a localized option, drops
 * items whose lot lacks the search prefix, may apply priority order, and records the size in
 * count. Type filtering compares each item's English or Arabic type, chosen by
 * Consts.CURRENTLANGUAGE, with the selected label. updateSurplus merges later updates by surplus
 * ID.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class SpecialListingVO extends ListingDataVO {

    /**
     * Master list; getSurplus reorders and trims only copies of it, while updateSurplus edits it
     * in place.
     */
    @Expose
    @SerializedName("Special")
    private ArrayList<Surplus> surplus = new ArrayList<>();
    /**
     * Result of the unfiltered branches of getSurplus, kept between calls; the filtered branch
     * returns a separate list.
     */
    private ArrayList<Surplus> sortedData = new ArrayList<>();

    private boolean isSpecialTagAdded = false;


    @Override
    public void parseItemsFromFirebase(Object dataObject, long ticks) {

    }

    @Override
    public void parseAuctionDataFromFirebase(Object object) {

    }

    public ArrayList<Surplus> getSurplus() {
        // With no flag set the result is a shallow clone, optionally in priority order; an enabled
        // filter takes the filtered path; otherwise sort and search run on a clone.
        if (!isFilterEnabled && !(isSortEnabled) && !(isSearchEnabled)) {
            try {
                sortedData = (ArrayList<Surplus>) surplus.clone();

                if (isAllowPriorityView()) {
                    applyPriorityData(sortedData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        } else if (isFilterEnabled) {
            ArrayList<Surplus> filteredData = new ArrayList<>();
            if (isFilterEnabled) {
                // On the filtered path the steps run filter, then sort, then search, and priority
                // ordering is skipped.
                filteredData = getFilterData();
            }
            if (isSortEnabled) {
                getSortedData(filteredData);
            }
            if (isSearchEnabled) {
                filterBySearchQuery(filteredData);
            }
            count = filteredData.size();
            return filteredData;
        } else {
            sortedData = (ArrayList<Surplus>) surplus.clone();

            if (isSortEnabled) {
                getSortedData(sortedData);
            }
            if (isSearchEnabled) {
                filterBySearchQuery(sortedData);
            }
            // Priority runs last on a stable sort, so only items with equal priority keep the
            // order from the chosen sort option.
            if (isAllowPriorityView()) {
                applyPriorityData(sortedData);
            }
        }
        count = sortedData.size();
        return sortedData;
    }

    // sorts the list by auction priority
    public void applyPriorityData(List<Surplus> surplus) {
        // Sorts in place by ascending priority value; ties keep their incoming order.
        Collections.sort(surplus, new Comparator<Surplus>() {
            @Override
            public int compare(Surplus f1, Surplus f2) {
                return f1.getAuctionInfo().getPriority().compareTo(f2.getAuctionInfo().getPriority());
            }
        });
    }

    /**
     * Keeps items whose lot text starts with searchQuery, so "7" keeps lots 7 and 70 and drops 17.
     * Stepping i back after a removal re-checks the item shifted into that slot.
     */
    private void filterBySearchQuery(List<Surplus> surplusData) {
        for (int i = 0; i < surplusData.size(); i++) {
            if (!surplusData.get(i).getAuctionInfo().getLot().toString().startsWith(searchQuery)) {
                surplusData.remove(i);
                i--;
            }
        }
    }

    /**
     * Sorts the given list in place by the option whose phrase matches selectedSortOption,
     * ignoring case; a null or unmatched option changes nothing. "desc" from
     * getSelectedSortDirection swaps the operands, and any other value sorts ascending.
     */
    public void getSortedData(List<Surplus> sortedData) {
        if (!isFilterEnabled && sortedData.size() == 0) {
            sortedData = (List<Surplus>) surplus.clone();
        }
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        if (selectedSortOption != null) {
            if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblLotSort"))) {
                Collections.sort(sortedData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus f1, Surplus f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getLot().compareTo(f1.getAuctionInfo().getLot());
                        } else {
                            return f1.getAuctionInfo().getLot().compareTo(f2.getAuctionInfo().getLot());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblPriceSort"))) {
                Collections.sort(sortedData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus f1, Surplus f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            // Price sorting here compares the current price only.
                            return f2.getAuctionInfo().getCurrentPrice().compareTo(f1.getAuctionInfo().getCurrentPrice());
                        } else {
                            return f1.getAuctionInfo().getCurrentPrice().compareTo(f2.getAuctionInfo().getCurrentPrice());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblEndTimeSort"))) {
                Collections.sort(sortedData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus f1, Surplus f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getEndDate().compareTo(f1.getAuctionInfo().getEndDate());
                        } else {
                            return f1.getAuctionInfo().getEndDate().compareTo(f2.getAuctionInfo().getEndDate());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblBidsSort"))) {
                Collections.sort(sortedData, new Comparator<Surplus>() {
                    @Override
                    public int compare(Surplus f1, Surplus f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getBids().compareTo(f1.getAuctionInfo().getBids());
                        } else {
                            return f1.getAuctionInfo().getBids().compareTo(f2.getAuctionInfo().getBids());
                        }
                    }
                });
            }
        }
    }

    /**
     * Position 0, the "All" entry, returns a clone of every item. Otherwise the label at that
     * position in the types list is read, and each item whose type equals it exactly is copied:
     * the English type when the language is 0, the Arabic type for any other value. Case matters.
     */
    private ArrayList<Surplus> getFilterData() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        ArrayList<Surplus> filterData = new ArrayList<>();
        int filerSelectedPosition = filtersSelection.get(phrasesManager.getPhrase("lblTypes"));
        if (filerSelectedPosition == 0) {
            return (ArrayList<Surplus>) surplus.clone();
        }
        String selectedTypeFilter = filters.get(phrasesManager.getPhrase("lblTypes")).get(filerSelectedPosition);

        for (Surplus surplusItem : surplus) {
            if (Consts.CURRENTLANGUAGE == 0) {
                if (surplusItem.getTypeEn().equals(selectedTypeFilter)) {
                    filterData.add(surplusItem);
                }
            } else {
                if (surplusItem.getTypeAr().equals(selectedTypeFilter)) {
                    filterData.add(surplusItem);
                }
            }
        }
        return filterData;
    }

    /**
     * Stores the caller's list by reference, so updateSurplus later modifies that same list.
     */
    public void setSurplus(ArrayList<Surplus> surplus) {
        this.surplus = surplus;
    }

    public SpecialListingVO withSurplus(ArrayList<Surplus> surplus) {
        this.surplus = surplus;
        return this;
    }


    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {
        PhrasesManager.getInstance();

        // Builds the filters map on first use only.
        if (filters == null) {
            getFilterOptionsMain();
        }

        return filters;
    }

    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Rebuilds filters each call with a single types entry holding the "All" phrase;
        // filtersSelection is created only once, with types at position 0, so an earlier choice
        // survives.
        filters = new LinkedHashMap<>();

        //type filer
        ArrayList<String> types = new ArrayList<>();
        types.add(phrasesManager.getPhrase("btnAll"));

        filters.put(phrasesManager.getPhrase("lblTypes"), types);


        if (filtersSelection == null) {
            filtersSelection = new LinkedHashMap<>();
            filtersSelection.put(phrasesManager.getPhrase("lblTypes"), 0);
        }


        filterHeaderArr = new LinkedHashMap<>();
        filterHeaderArr.put(phrasesManager.getPhrase("lblTypes"), phrasesManager.getPhrase("btnSelectthetype"));
        return filters;
    }

    @Override
    public ArrayList<String> getDetailsOptions(boolean isExternalOnlyAuction) {
        // Stores and returns a fresh empty list, so this listing offers no detail options.
        detailsOptions = new ArrayList<>();

        return detailsOptions;
    }

    @Override
    public ArrayList<String> getDocumentsList() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Reuses the detailsOptions field for a list holding only the manifest phrase, replacing
        // what getDetailsOptions stored there.
        detailsOptions = new ArrayList<>();

        detailsOptions.add(phrasesManager.getPhrase("lblManifest"));

        return detailsOptions;
    }


    /**
     * Merges updates by integer surplus ID. A match replaces the stored item at its index, and an
     * unmatched item is appended. Stored [3, 4] with updates [4', 6] give [3, 4', 6]. Jumping i2
     * to the size stops at the first match, and repeated IDs in the updates leave the last one in
     * place.
     */
    public void updateSurplus(ArrayList<Surplus> newData) {

        for (int j = 0; j < newData.size(); j++) {
            Surplus vehicle = newData.get(j);
            boolean isAvailable = false;
            for (int i2 = 0; i2 < surplus.size(); i2++) {
                Surplus storedVehicle = surplus.get(i2);
                if (vehicle.getSurplusId().intValue() == storedVehicle.getSurplusId().intValue()) {
                    surplus.remove(i2);
                    surplus.add(i2, vehicle);
                    isAvailable = true;
                    i2 = surplus.size();
                }
            }
            if (!isAvailable) {
                surplus.add(vehicle);
            }

        }

    }
}
