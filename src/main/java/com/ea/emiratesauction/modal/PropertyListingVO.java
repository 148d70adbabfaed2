/*
 * Holds a listing's properties and builds the list the user sees. getProperties picks a path from
 * the inherited filter, sort and search switches and works on a copy or a filtered list, so
 * properties keeps its received order. The filter options are built from the property types
 * present in the list. Sorting picks its key by matching the localized phrase labels.
 * updateProperties merges incoming data by lot number, and every getProperties call refreshes
 * count and sortedData.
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

public class PropertyListingVO extends ListingDataVO {

    @Expose
    @SerializedName("Properties")
    private ArrayList<Property> properties = new ArrayList<>();
    /**
     * Result of the non-filter paths of getProperties, rebuilt as a new clone on each call so
     * sorting never reorders properties.
     */
    private ArrayList<Property> sortedData = new ArrayList<>();

    /**
     * One-shot flag set by setShowPreviousPropertyAuction and cleared by getProperties once a
     * search has run.
     */
    private boolean showPreviousProperty;

    /**
     * Has three paths. With filtering on, the filtered list is sorted and then searched. With only
     * sort or search on, a clone is used. With none on, it is a plain clone. Priority order is
     * applied only in the last two paths, and each path sets count to the size it returns.
     */
    public ArrayList<Property> getProperties() {

        if (isFilterEnabled || isSortEnabled || isSearchEnabled) {
            if (isFilterEnabled) {
                ArrayList<Property> _tempProperties = new ArrayList<>();

                if (isFilterEnabled)
                    _tempProperties = getFilterData();

                if (isSortEnabled)
                    getSortedData(_tempProperties);

                if (isSearchEnabled) {
                    filterBySearchQuery(_tempProperties);
                    // When a search runs and the flag is set, the first result is appended again
                    // at the end, so [A, B] becomes [A, B, A]. The flag is then reset, so this
                    // happens once.
                    if (showPreviousProperty && _tempProperties.size() > 0) {
                        _tempProperties.add(_tempProperties.size(), _tempProperties.get(0));
                        showPreviousProperty = false;
                    }
                }

                count = _tempProperties.size();
                return _tempProperties;

            }

            // This is a shallow clone: the list order is independent of properties, but the
            // Property objects are shared.
            sortedData = (ArrayList<Property>) properties.clone();

            if (isSortEnabled)
                getSortedData(sortedData);
            if (isSearchEnabled){
                filterBySearchQuery(sortedData);
                // In this path the flag is only cleared and nothing is appended.
                if (showPreviousProperty ) {
                    showPreviousProperty = false;
                }
            }

            // Collections.sort is stable, so properties with equal priority keep the order that
            // the chosen sort gave them.
            if (isAllowPriorityView())
                applyPriorityData(sortedData);

            count = sortedData.size();
            return sortedData;

        }

        // An exception from cloning or priority sorting is printed, and sortedData is still
        // returned with count set from it.
        try {
            sortedData = (ArrayList<Property>) properties.clone();


            if (isAllowPriorityView())
                applyPriorityData(sortedData);

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        count = sortedData.size();
        return sortedData;
    }

    /**
     * Sorts ascending by AuctionInfo priority; a null priority throws from compareTo.
     */
    public void applyPriorityData(List<Property> _templist) {
        Collections.sort(_templist, new Comparator<Property>() {
            @Override
            public int compare(final Property o1, final Property o2) {
                return (o1.getAuctionInfo().getPriority().compareTo(o2.getAuctionInfo().getPriority()));
            }
        });

    }

    /**
     * Removes, in place, each property whose id does not start with the query and whose titles do
     * not contain it. An empty English title is replaced by the Arabic one, and the reverse. lt
     * steps back after a removal so the element shifted into that slot is not skipped. An
     * exception, such as a null query or missing Info, is printed and that property is kept.
     */
    private void filterBySearchQuery(List<Property> _tempProperties) {

        for (int lt = 0; lt < _tempProperties.size(); lt++) {
            try {
                Property property = _tempProperties.get(lt);
                String value = searchQuery.toLowerCase();
                String titleEn = property.getTitleEn();
                if (titleEn == null || titleEn.length() == 0) {
                    titleEn = property.getTitleAr();
                }
                String titleAr = property.getTitleAr();
                if (titleAr == null || titleAr.length() == 0) {
                    titleAr = property.getTitleEn();
                }
                // The id test is a case-sensitive prefix test on the raw query, and the title test
                // is a lowercase substring test. A query of "12" keeps id 1234 and the title
                // "Villa 12".
                if (!(_tempProperties.get(lt).getInfo().getPropertyId().toString().startsWith(searchQuery))) {
                    if (!(titleEn.toLowerCase().contains(value)
                            || titleAr.toLowerCase().contains(value))) {
                        _tempProperties.remove(lt);
                        --lt;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sorts the given list in place using the option whose localized phrase matches
     * selectedSortOption, ignoring case. A direction of "desc" reverses the comparison, and any
     * other direction sorts ascending. An unmatched option or a null option leaves the order
     * unchanged.
     */
    public void getSortedData(List<Property> _tempProperties) {

        if (isFilterEnabled || _tempProperties.size() != 0) {
        } else
            _tempProperties = (ArrayList<Property>) properties.clone();


        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        if (selectedSortOption != null) {

            if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblAreaSort"))) {

                Collections.sort(_tempProperties, new Comparator<Property>() {
                    public int compare(final Property object1, final Property object2) {

                        // An exception here is printed and the pair is treated as equal, so one
                        // bad item does not abort the whole sort.
                        try {

                            if (getSelectedSortDirection().equals("desc")) {
                                Double.valueOf(object2.getArea() - object1.getArea());
                                return Double.compare(object2.getArea(), object1.getArea());

                            } else {
                                return Double.compare(object1.getArea(), object2.getArea());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });

            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblLotSort"))) {
                Collections.sort(_tempProperties, new Comparator<Property>() {
                    @Override
                    public int compare(final Property object1, final Property object2) {
                        // Lots, prices, end dates and bids are compared with compareTo, so a null
                        // value on either side throws NullPointerException and the sort stops.
                        if (getSelectedSortDirection().equals("desc"))
                            return object2.getAuctionInfo().getLot().compareTo(object1.getAuctionInfo().getLot());
                        else
                            return object1.getAuctionInfo().getLot().compareTo(object2.getAuctionInfo().getLot());
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblPriceSort"))) {
                Collections.sort(_tempProperties, new Comparator<Property>() {
                    public int compare(final Property object1, final Property object2) {
                        // Each item is compared by its current price, or by its start price when it
                        // has no current price.
                        if (getSelectedSortDirection().equals("desc"))
                            return object2.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(object1.getAuctionInfo().getPriceEitherCurrentOrStart());
                        else
                            return object1.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(object2.getAuctionInfo().getPriceEitherCurrentOrStart());
                    }

                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblEndTimeSort"))) {
                Collections.sort(_tempProperties, new Comparator<Property>() {
                    public int compare(final Property object1, final Property object2) {
                        if (getSelectedSortDirection().equals("desc"))
                            return object2.getAuctionInfo().getEndDate().compareTo(object1.getAuctionInfo().getEndDate());
                        else
                            return object1.getAuctionInfo().getEndDate().compareTo(object2.getAuctionInfo().getEndDate());
                    }

                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblBidsSort"))) {
                Collections.sort(_tempProperties, new Comparator<Property>() {
                    public int compare(final Property object1, final Property object2) {
                        if (getSelectedSortDirection().equals("desc"))
                            return object2.getAuctionInfo().getBids().compareTo(object1.getAuctionInfo().getBids());
                        else
                            return object1.getAuctionInfo().getBids().compareTo(object2.getAuctionInfo().getBids());
                    }
                });
            }

        }
    }

    /**
     * Reads the selected Types index from filtersSelection. Index 0 is the "All" entry placed
     * first by getFilterOptionsMain, and it returns a clone of every property. Otherwise only
     * properties whose type name equals the selected option are kept, so with options [All, Villa,
     * Land] the index 2 keeps only "Land". A failed lookup, such as a missing key, is printed and
     * leaves the index at 0.
     */
    private ArrayList<Property> getFilterData() {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        ArrayList<Property> filterdData = new ArrayList<>();

        int propTypeSelectionIdx = 0;

        try {
            if (filtersSelection != null)
                propTypeSelectionIdx = filtersSelection.get(phrasesManager.getPhrase("lblTypes"));


        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        if (propTypeSelectionIdx == 0)
            return (ArrayList<Property>) properties.clone();


        // A nonzero index needs filters built by getFilterOptionsMain or getFilterOptionsData, or
        // this lookup throws.
        String propTypeSelection = filters.get(phrasesManager.getPhrase("lblTypes")).get(propTypeSelectionIdx);


        for (Property property : properties) {

            // Language 0 compares English type names and any other language compares Arabic names,
            // matching how getFilterOptionsData filled the options.
            if (Consts.CURRENTLANGUAGE == 0) {
                if (propTypeSelectionIdx > 0 && !propTypeSelection.equals(property.getInfo().getPropertyTypeEn()))
                    continue;
            } else {
                if (propTypeSelectionIdx > 0 && !propTypeSelection.equals(property.getInfo().getPropertyTypeAr()))
                    continue;
            }

            filterdData.add(property);
        }

        return filterdData;
    }

    /**
     * Replaces the list; sortedData and count change only on the next getProperties call.
     */
    public void setProperties(ArrayList<Property> properties) {
        this.properties = properties;
    }

    public PropertyListingVO withProperties(ArrayList<Property> properties) {
        this.properties = properties;
        return this;
    }


    //************************** Set up filter options ******************************************************************************************/

    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {

        // Rebuilds filters with one Types group that holds only "All", dropping types added
        // earlier until getFilterOptionsData runs again. The selections are created only when none
        // exist, with Types and Location both at index 0, so a user's choice survives rebuilds.
        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        filters = new LinkedHashMap<>();

        ArrayList<String> propertyTypeOptions = new ArrayList<>();
        propertyTypeOptions.add(phrasesManager.getPhrase("btnAll"));
        ArrayList<String> locOptions = new ArrayList<>();
        locOptions.add(phrasesManager.getPhrase("btnAll"));
        filters.put(phrasesManager.getPhrase("lblTypes"), propertyTypeOptions);

        if (filtersSelection == null) {
            filtersSelection = new LinkedHashMap<>();
            filtersSelection.put(phrasesManager.getPhrase("lblTypes"), 0);
            filtersSelection.put(phrasesManager.getPhrase("lblLocation"), 0);
        }

        // Maps the Types group to the prompt shown as its header.
        filterHeaderArr = new LinkedHashMap<>();
        filterHeaderArr.put(phrasesManager.getPhrase("lblTypes"), phrasesManager.getPhrase("btnSelectthetype"));

        return filters;
    }

    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        // Builds the base groups first when none exist, so the Types list below is available.
        if (filters == null) {
            getFilterOptionsMain();
        }
        ArrayList<String> propertyTypeOptions = filters.get(phrasesManager.getPhrase("lblTypes"));

        // Appends each distinct type name in the current language after "All", in order of first
        // appearance, so types Villa, Land, Villa give [All, Villa, Land]. The contains check
        // stops repeated calls from adding duplicates.
        for (Property property : properties) {

            if (Consts.CURRENTLANGUAGE == 0) {
                if (propertyTypeOptions != null && !propertyTypeOptions.contains(property.getInfo().getPropertyTypeEn()))
                    propertyTypeOptions.add(property.getInfo().getPropertyTypeEn());

                continue;
            }

            if (propertyTypeOptions != null && !propertyTypeOptions.contains(property.getInfo().getPropertyTypeAr()))
                propertyTypeOptions.add(property.getInfo().getPropertyTypeAr());
        }

        return filters;
    }

    @Override
    public ArrayList<String> getDetailsOptions(boolean isPropertyVisible) {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        // The same two entries are returned whatever the argument. The list is stored in the
        // shared detailsOptions field, which getDocumentsList also replaces.
        detailsOptions = new ArrayList<>();
        detailsOptions.add(phrasesManager.getPhrase("btnDetails"));
        detailsOptions.add(phrasesManager.getPhrase("lblPropertyMap"));


        return detailsOptions;
    }

    @Override
    public ArrayList<String> getDocumentsList() {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        // Replaces detailsOptions, overwriting whatever getDetailsOptions stored there.
        detailsOptions = new ArrayList<>();

        detailsOptions.add(phrasesManager.getPhrase("lblFloorPlan"));

        return detailsOptions;
    }

    public ArrayList<Property> getSortedData() {
        return sortedData;
    }

    public void setSortedData(ArrayList<Property> sortedData) {
        this.sortedData = sortedData;
    }

    /**
     * Merges by lot number. A new property replaces the existing one with the same lot at the same
     * position; otherwise it is appended. Setting jndex to the size ends the inner loop after the
     * first match. Existing lots [3, 5] merged with new lots [5, 7] give [3, new 5, 7]. A null lot
     * throws on intValue.
     */
    public void updateProperties(ArrayList<Property> _newList) {

        for (int index = 0; index < _newList.size(); index++) {
            boolean itemFound = false;
            Property newPropery = _newList.get(index);

            for (int jndex = 0; jndex < properties.size(); jndex++) {
                Property origionalData = properties.get(jndex);
                if (newPropery.getAuctionInfo().getLot().intValue() == origionalData.getAuctionInfo().getLot().intValue()) {
                    properties.remove(jndex);
                    properties.add(jndex, newPropery);
                    jndex = properties.size();
                    itemFound = true;

                }
            }

            if (!itemFound)
                properties.add(newPropery);

        }

    }

    /**
     * Both map hooks have empty bodies here, so property listings take no updates through them.
     */
    @Override
    public void parseAuctionDataFromFirebase(Object dataMap) {

    }

    @Override
    public void parseItemsFromFirebase(Object dataMap, long ticks) {
    }

    /**
     * Sets the one-shot flag that makes the next search in the filter path of getProperties append
     * the first result again.
     */
    public void setShowPreviousPropertyAuction(boolean showPreviousProperty) {
        this.showPreviousProperty = showPreviousProperty;
    }

}
