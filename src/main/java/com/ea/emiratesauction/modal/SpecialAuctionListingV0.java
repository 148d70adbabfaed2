/*
 * Holds special auctions read by Gson from the "Surplus" JSON key and builds the list a screen
 * shows, using the filter, sort and search state inherited from ListingDataVO. getSpecialAuction
 * is the entry point. It picks a branch from the three flags, works on a clone or a filtered copy
 * of the stored list, then sorts by a localized sort option, drops items whose lot does not start
 * with the search query, and may order by priority. It stores the result size in count. Filtering
 * reads filtersSelection, which getFilterOptionsMain creates, so that map must exist before
 * filtering is enabled. updateSpecialAuction merges later updates into the stored list by item ID.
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

public class SpecialAuctionListingV0 extends ListingDataVO {

    /**
     * Master list of items; getSpecialAuction reorders and trims only copies of it, while
     * updateSpecialAuction edits it in place.
     */
    @Expose
    @SerializedName("Surplus")
    private ArrayList<SpecialAuction> specialAuctions = new ArrayList<>();
    private ArrayList<Surplus> surplus = new ArrayList<>();
    /**
     * Result of the two unfiltered branches of getSpecialAuction, kept between calls; the filtered
     * branch returns its own list and leaves this untouched.
     */
    private ArrayList<SpecialAuction> sortedData = new ArrayList<>();

    @Override
    public void parseItemsFromFirebase(Object dataObject, long ticks) {

    }

    @Override
    public void parseAuctionDataFromFirebase(Object object) {

    }

    public ArrayList<SpecialAuction> getSpecialAuction() {
        // Three branches: with no flag set the result is a clone, optionally in priority order;
        // any enabled filter goes through getFilterData; otherwise sort and search alone run on a
        // clone.
        if (!isFilterEnabled && !(isSortEnabled) && !(isSearchEnabled)) {
            try {
                // ArrayList.clone is shallow, so sorting and removing here leave specialAuctions
                // in its order while the item objects stay shared.
                sortedData = (ArrayList<SpecialAuction>) specialAuctions.clone();

                if (isAllowPriorityView()) {
                    applyPriorityData(sortedData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        } else if (isFilterEnabled) {
            ArrayList<SpecialAuction> filteredData = new ArrayList<>();
            if (isFilterEnabled) {
                // On the filtered path the steps run filter, then sort, then search, and priority
                // ordering is not applied.
                filteredData = getFilterData();
            }
            if (isSortEnabled) {
                getSortedData(filteredData);
            }
            if (isSearchEnabled) {
                filterBySearchQuery(filteredData);
            }
            // Returns early, so sortedData still holds whatever an earlier call left there.
            count = filteredData.size();
            return filteredData;
        } else {
            sortedData = (ArrayList<SpecialAuction>) specialAuctions.clone();

            if (isSortEnabled) {
                getSortedData(sortedData);
            }
            if (isSearchEnabled) {
                filterBySearchQuery(sortedData);
            }
            // Priority ordering runs last and Collections.sort is stable, so items with equal
            // priority keep the order the chosen sort option gave them.
            if (isAllowPriorityView()) {
                applyPriorityData(sortedData);
            }
        }
        // count is written on both exits, so it matches the size of the list just returned.
        count = sortedData.size();
        return sortedData;
    }

    // sorts the list by auction priority
    public void applyPriorityData(List<SpecialAuction> surplus) {
        // Sorts in place by ascending priority value via compareTo; because the sort is stable,
        // ties keep their incoming order.
        Collections.sort(surplus, new Comparator<SpecialAuction>() {
            @Override
            public int compare(SpecialAuction f1, SpecialAuction f2) {
                return f1.getAuctionInfo().getPriority().compareTo(f2.getAuctionInfo().getPriority());
            }
        });
    }

    /**
     * Keeps only items whose lot, as text, starts with searchQuery; query "12" keeps lots 12 and
     * 125 and drops 312. A removal shifts later items left, so i is stepped back to re-check the
     * item that moved into slot i.
     */
    private void filterBySearchQuery(List<SpecialAuction> surplusData) {
        for (int i = 0; i < surplusData.size(); i++) {
            if (!surplusData.get(i).getAuctionInfo().getLot().toString().startsWith(searchQuery)) {
                surplusData.remove(i);
                i--;
            }
        }
    }

    /**
     * Sorts the given list in place by the option whose phrase equals selectedSortOption, ignoring
     * case; a null or unmatched option leaves the order unchanged. Each comparator re-reads
     * getSelectedSortDirection: "desc" swaps the operands, and any other value sorts ascending.
     */
    public void getSortedData(List<SpecialAuction> sortedData) {
        if (!isFilterEnabled && sortedData.size() == 0) {
            sortedData = (List<SpecialAuction>) specialAuctions.clone();
        }
        // Options are matched against phrase text from PhrasesManager, not against the phrase
        // keys.
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        if (selectedSortOption != null) {
            if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblLotSort"))) {
                Collections.sort(sortedData, new Comparator<SpecialAuction>() {
                    @Override
                    public int compare(SpecialAuction f1, SpecialAuction f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getLot().compareTo(f1.getAuctionInfo().getLot());
                        } else {
                            return f1.getAuctionInfo().getLot().compareTo(f2.getAuctionInfo().getLot());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblPriceSort"))) {
                Collections.sort(sortedData, new Comparator<SpecialAuction>() {
                    @Override
                    public int compare(SpecialAuction f1, SpecialAuction f2) {
                        // Each item is compared by its current price, or by its start price when it
                        // has no current price. For example, if A has no current price and starts at
                        // 400 and B has 500, A comes first in ascending order.
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(f1.getAuctionInfo().getPriceEitherCurrentOrStart());
                        } else {
                            return f1.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(f2.getAuctionInfo().getPriceEitherCurrentOrStart());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblEndTimeSort"))) {
                Collections.sort(sortedData, new Comparator<SpecialAuction>() {
                    @Override
                    public int compare(SpecialAuction f1, SpecialAuction f2) {
                        if (getSelectedSortDirection().equals("desc")) {
                            return f2.getAuctionInfo().getEndDate().compareTo(f1.getAuctionInfo().getEndDate());
                        } else {
                            return f1.getAuctionInfo().getEndDate().compareTo(f2.getAuctionInfo().getEndDate());
                        }
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblBidsSort"))) {
                Collections.sort(sortedData, new Comparator<SpecialAuction>() {
                    @Override
                    public int compare(SpecialAuction f1, SpecialAuction f2) {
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
     * filtersSelection must hold an entry under the types phrase, because the Integer is unboxed
     * to int. Position 0, the "All" entry, returns a clone of every item; for other positions the
     * loop copies each stored item into a new list.
     */
    private ArrayList<SpecialAuction> getFilterData() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        ArrayList<SpecialAuction> filterData = new ArrayList<>();
        int filerSelectedPosition = filtersSelection.get(phrasesManager.getPhrase("lblTypes"));
        if (filerSelectedPosition == 0) {
            return (ArrayList<SpecialAuction>) specialAuctions.clone();
        }
        String selectedTypeFilter = filters.get(phrasesManager.getPhrase("lblTypes")).get(filerSelectedPosition);

        for (SpecialAuction surplusItem : specialAuctions) {
            filterData.add(surplusItem);


        }
        return filterData;
    }

    /**
     * Stores the caller's list by reference, so later merges by updateSpecialAuction also change
     * that list.
     */
    public void setSpecialAuction(ArrayList<SpecialAuction> specialAuctions) {
        this.specialAuctions = specialAuctions;
    }

    public SpecialAuctionListingV0 withSpecialAuction(ArrayList<SpecialAuction> specialAuctions) {
        this.specialAuctions = specialAuctions;
        return this;
    }


    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Rebuilds filters on every call, with a single types entry holding only the "All" phrase
        // at position 0.
        filters = new LinkedHashMap<>();

        //type filer
        ArrayList<String> types = new ArrayList<>();
        types.add(phrasesManager.getPhrase("btnAll"));

        ArrayList<String> typesEn = new ArrayList<>();
        typesEn.add(phrasesManager.getPhrase("btnAll"));

        filters.put(phrasesManager.getPhrase("lblTypes"), types);


        // Created only when absent, so a selection made earlier survives a rebuild; both the types
        // and location entries start at 0.
        if (filtersSelection == null) {
            filtersSelection = new LinkedHashMap<>();
            filtersSelection.put(phrasesManager.getPhrase("lblTypes"), 0);
            filtersSelection.put(phrasesManager.getPhrase("lblLocation"), 0);
        }


        // Maps the types phrase to the prompt phrase shown as that filter's header.
        filterHeaderArr = new LinkedHashMap<>();
        filterHeaderArr.put(phrasesManager.getPhrase("lblTypes"), phrasesManager.getPhrase("btnSelectthetype"));
        return filters;
    }


    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        // Builds the map on first use if getFilterOptionsMain has not run yet.
        if (filters == null) {
            getFilterOptionsMain();
        }

        ArrayList<String> types = filters.get(phrasesManager.getPhrase("lblTypes"));

        for (SpecialAuction surplus : specialAuctions) {
        }

        return filters;
    }

    @Override
    public ArrayList<String> getDetailsOptions(boolean isExternalOnlyAuction) {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Rebuilt on every call: it holds the details phrase first, and the showroom location
        // phrase only for external-only auctions.
        detailsOptions = new ArrayList<>();
        detailsOptions.add(phrasesManager.getPhrase("btnDetails"));
        if (isExternalOnlyAuction)
            detailsOptions.add(phrasesManager.getPhrase("lblShowroomLocation"));

        return detailsOptions;
    }

    @Override
    public ArrayList<String> getDocumentsList() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Replaces the shared detailsOptions field with an empty list, discarding what
        // getDetailsOptions stored there.
        detailsOptions = new ArrayList<>();


        return detailsOptions;
    }


    public ArrayList<SpecialAuction> getSortedData() {
        return sortedData;
    }

    public void setSortedData(ArrayList<SpecialAuction> delivery) {
        this.sortedData = delivery;
    }


    /**
     * Merges updates by integer item ID. A match replaces the stored item at the same index,
     * keeping its position, and an unmatched item is appended. Stored IDs [5, 8] with updates [8',
     * 9] give [5, 8', 9]. Setting i2 to the size ends the inner scan after the first match. When
     * the update list repeats an ID, each copy replaces the same slot in turn, so the last one
     * wins.
     */
    public void updateSpecialAuction(ArrayList<SpecialAuction> arrayList) {
        for (int j = 0; j < arrayList.size(); j++) {
            SpecialAuction vehicle = arrayList.get(j);
            boolean isAvailable = false;
            for (int i2 = 0; i2 < specialAuctions.size(); i2++) {
                SpecialAuction storedVehicle = specialAuctions.get(i2);
                if (vehicle.getItemID().intValue() == (storedVehicle.getItemID().intValue())) {
                    specialAuctions.remove(i2);
                    specialAuctions.add(i2, vehicle);
                    isAvailable = true;
                    i2 = specialAuctions.size();
                }
            }
            if (!isAvailable) {
                specialAuctions.add(vehicle);
            }
        }
    }
}
