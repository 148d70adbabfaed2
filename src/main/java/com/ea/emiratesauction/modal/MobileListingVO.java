/*
 * Backs the mobile number listing: it keeps the raw items from the Mobiles and EmirateSkywards
 * arrays and derives the list shown to the user from clones of them. getMobiles reads the filter,
 * sort and search flags inherited from ListingDataVO and runs filter, sort, search and priority
 * ordering on the clone in that order, each only where the flags allow. It records the result size
 * in count. Filter choices live in the inherited filters map, keyed by localized PhrasesManager
 * labels: getFilterOptionsMain creates the keys, getFilterOptionsData fills in package names and
 * three-character number prefixes, and getFilterData matches the chosen indexes against those
 * lists. Items come from Gson or from a Firebase snapshot, or are merged in by id.
 */
package com.ea.emiratesauction.modal;

import android.util.Log;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileListingVO extends ListingDataVO {
    /**
     * This map is static, so every instance shares it. It maps a package name, in whichever
     * language was current when the name was added, to the star drawable for its category, and the
     * first entry for a name is kept.
     */
    public static HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    @Expose
    @SerializedName("Mobiles")
    private ArrayList<Mobile> mobiles = new ArrayList<Mobile>();

    @Expose
    @SerializedName("EmirateSkywards")
    private ArrayList<Mobile> emiratesSkywards = new ArrayList<Mobile>();

    /**
     * Working copy returned to the UI. getMobiles and getEmirateSkywards replace it with a shallow
     * clone, so sorting and search removal never reorder or shrink the source lists. Both methods
     * write it, so whichever ran last decides what it holds.
     */
    private ArrayList<Mobile> sortedData = new ArrayList<Mobile>();

    public ArrayList<Mobile> getSortedData() {
        return sortedData;
    }

    /**
     * Returns true as soon as one item is a hash number; an empty or null list gives false. When
     * this is true, getFilterOptionsMain offers no filters.
     */
    public boolean isHashFound() {
        if (mobiles != null && mobiles.size() > 0) {
            for (Mobile m : mobiles) {
                if (m.isHashMobileNumberType())
                    return true;
            }

        }
        return false;
    }

    public void setSortedData(ArrayList<Mobile> sortedData) {
        this.sortedData = sortedData;
    }

    /**
     * The unfiltered path and the sort-or-search-only path both build their result in sortedData.
     * The filter path builds a separate list and leaves sortedData as it was.
     */
    public ArrayList<Mobile> getMobiles() {
        if (isFilterEnabled == false && isSortEnabled == false && isSearchEnabled == false) {
            // If cloning or the priority sort throws, the trace is printed and count is still
            // taken from sortedData, which then holds either the new clone or the previous list.
            try {
                sortedData = (ArrayList<Mobile>) mobiles.clone();
                if (isAllowPriorityView())
                    applyPriorityData(sortedData);

            } catch (Exception e) {
                e.printStackTrace();

            }
            count = sortedData.size();
            return sortedData;
        } else {
            // getFilterData already returns a new list, so sorting and search change that list in
            // place. Priority ordering is not applied on this path.
            if (isFilterEnabled == true) {
                ArrayList<Mobile> resultList = new ArrayList<Mobile>();
                if (isFilterEnabled)
                    resultList = getFilterData();
                if (isSortEnabled == true)
                    getSortedData(resultList);
                if (isSearchEnabled == true)
                    filterBySearchQuery(resultList);
                count = resultList.size();
                return resultList;
            } else {
                sortedData = (ArrayList<Mobile>) mobiles.clone();

                if (isSortEnabled == true)
                    getSortedData(sortedData);
                if (isSearchEnabled == true)
                    filterBySearchQuery(sortedData);
                // The priority sort runs last. Collections.sort is stable, so items with equal
                // priority keep the order the user's sort gave them, while priority decides the
                // overall order.
                if (isAllowPriorityView())
                    applyPriorityData(sortedData);
                count = sortedData.size();
                return sortedData;
            }

        }
    }

    /**
     * Returns a fresh clone of the EmirateSkywards items with no filter, sort or search applied,
     * and overwrites count with its size.
     */
    public ArrayList<Mobile> getEmirateSkywards() {
        sortedData = (ArrayList<Mobile>) emiratesSkywards.clone();
        count = sortedData.size();
        return sortedData;
    }

    /**
     * Sorts in place, in ascending order of the natural ordering of each item's AuctionInfo
     * priority.
     */
    public void applyPriorityData(List<Mobile> list) {
        Collections.sort(list, new Comparator<Mobile>() {
            @Override
            public int compare(Mobile a1, Mobile a2) {
                return a1.getAuctionInfo().getPriority().compareTo(a2.getAuctionInfo().getPriority());
            }
        });
    }

    /**
     * Removes, in place, each item whose number does not contain searchQuery. After a removal, i
     * steps back so the item that shifted into slot i is checked too. Hash numbers are matched on
     * the whole string.
     */
    private void filterBySearchQuery(ArrayList<Mobile> list) {

        for (int i = 0; i < list.size(); i++) {
            Mobile m = list.get(i);
            if (m.isHashMobileNumberType()) {
                if (m.getMobileNumber().contains(searchQuery)) {

                } else {
                    list.remove(i);
                    i--;
                }
            } else {
                // normal numbers are searched without their 3-digit code prefix
                if (m.getMobileNumber().substring(3, list.get(i).getMobileNumber().length()).contains(searchQuery)) {

                } else {
                    // For example, for "0501234567" the searched part is "1234567", so the query
                    // "123" keeps the item and the query "050" removes it here.
                    list.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Sorts the given list in place by the option whose localized label equals selectedSortOption.
     * A null or unmatched option, or an empty list, leaves the list unchanged. The direction
     * "desc" reverses each comparison, and any other value sorts ascending.
     */
    public void getSortedData(List<Mobile> list) {
        if (isFilterEnabled == false && list.size() == 0)
            list = (ArrayList<Mobile>) mobiles.clone();
        PhrasesManager phrases = PhrasesManager.getInstance();
        if (selectedSortOption != null && list.size() > 0) {

            Mobile a = list.get(0);
            if (selectedSortOption.equals(phrases.getPhrase("lblMobileNumberSort"))) {
                Collections.sort(list, new Comparator<Mobile>() {
                    @Override
                    public int compare(Mobile a1, Mobile a2) {
                        // If either item is a hash number, both numbers are parsed whole. A value
                        // that is not a plain integer prints a trace and returns 0, so that pair
                        // counts as equal.
                        if (a1.isHashMobileNumberType() || a2.isHashMobileNumberType()) {
                            try {
                                Integer n1 = Integer.parseInt(a1.getMobileNumber());
                                Integer n2 = Integer.parseInt(a2.getMobileNumber());

                                if (getSelectedSortDirection().equals("desc")) {
                                    return n2.compareTo(n1);
                                } else
                                    return n1.compareTo(n2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Normal numbers compare on the digits after the three-character
                            // prefix. For example, "0501234567" becomes 1234567 and sorts before
                            // "0559000000", which becomes 9000000, in ascending order.
                            Integer n1 = Integer.parseInt(a1.getMobileNumber().substring(3, a1.getMobileNumber().length()));
                            Integer n2 = Integer.parseInt(a2.getMobileNumber().substring(3, a2.getMobileNumber().length()));

                            if (getSelectedSortDirection().equals("desc")) {
                                return n2.compareTo(n1);
                            } else
                                return n1.compareTo(n2);
                        }
                        return 0;
                    }
                });
            } else if (selectedSortOption.equals(phrases.getPhrase("lblPriceSort"))) {
                Collections.sort(list, new Comparator<Mobile>() {
                    @Override
                    public int compare(Mobile a1, Mobile a2) {
                        // Each item is compared by its current price, or by its start price when it
                        // has no current price.
                        if (getSelectedSortDirection().equals("desc")) {
                            return a2.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(a1.getAuctionInfo().getPriceEitherCurrentOrStart());
                        } else
                            return a1.getAuctionInfo().getPriceEitherCurrentOrStart().compareTo(a2.getAuctionInfo().getPriceEitherCurrentOrStart());

                    }
                });
            } else if (selectedSortOption.equals(phrases.getPhrase("lblEndTimeSort"))) {
                Collections.sort(list, new Comparator<Mobile>() {
                    @Override
                    public int compare(Mobile a1, Mobile a2) {

                        if (getSelectedSortDirection().equals("desc")) {
                            return a2.getAuctionInfo().getEndDate().compareTo(a1.getAuctionInfo().getEndDate());
                        } else
                            return a1.getAuctionInfo().getEndDate().compareTo(a2.getAuctionInfo().getEndDate());

                    }
                });
            } else if (selectedSortOption.equals(phrases.getPhrase("lblBidsSort"))) {
                Collections.sort(list, new Comparator<Mobile>() {
                    @Override
                    public int compare(Mobile a1, Mobile a2) {

                        if (getSelectedSortDirection().equals("desc")) {
                            return a2.getAuctionInfo().getBids().compareTo(a1.getAuctionInfo().getBids());
                        } else
                            return a1.getAuctionInfo().getBids().compareTo(a2.getAuctionInfo().getBids());

                    }
                });
            } else if (selectedSortOption.equals(phrases.getPhrase("lblNumberSort"))) {
                // This option orders items by category id, not by the number itself.
                Collections.sort(list, new Comparator<Mobile>() {
                    @Override
                    public int compare(Mobile a1, Mobile a2) {

                        if (getSelectedSortDirection().equals("desc")) {
                            return a2.getCategoryId().compareTo(a1.getCategoryId());
                        } else
                            return a1.getCategoryId().compareTo(a2.getCategoryId());

                    }
                });
            }
        }
    }

    /**
     * Returns a new list of the items that match both selected filters. Each selection is an index
     * stored in filtersSelection under the localized header label; the matching list in filters
     * turns it into option text.
     */
    private ArrayList<Mobile> getFilterData() {
        PhrasesManager phrases = PhrasesManager.getInstance();

        ArrayList<Mobile> resultList = new ArrayList<Mobile>();

        int packageTypeFilterId = 0;
        int mobileCodeTypeFilterId = 0;
        String packageTypeFilter = "";
        String mobileCodeTypeFilter = "";
        // A missing selection or an out-of-range index stops the reads at that point. Values
        // already read are kept, and the rest stay 0 or empty.
        try {
            packageTypeFilterId = filtersSelection.get(phrases.getPhrase("lblPackageType"));
            packageTypeFilter = filters.get(phrases.getPhrase("lblPackageType")).get(packageTypeFilterId);

            mobileCodeTypeFilterId = filtersSelection.get(phrases.getPhrase("lblMobileCodeType"));
            mobileCodeTypeFilter = filters.get(phrases.getPhrase("lblMobileCodeType")).get(mobileCodeTypeFilterId);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }


        // Index 0 is the "All" option in both lists, so when nothing is chosen every item comes
        // back in a clone.
        if (packageTypeFilterId == 0 && mobileCodeTypeFilterId == 0)
            return (ArrayList<Mobile>) mobiles.clone();
        for (Mobile mobile : mobiles) {

            boolean isPackageTypeSelected = true;
            boolean isCodeTypeSelected = true;
            // The item's name in the current language is compared with the chosen option text.
            if (packageTypeFilterId > 0)
                isPackageTypeSelected = (Consts.CURRENTLANGUAGE == 0 && mobile.getNameEn().equals(packageTypeFilter)) || (Consts.CURRENTLANGUAGE != 0 && mobile.getNameAr().equals(packageTypeFilter));

            // Only numbers longer than seven characters have their first three characters compared
            // with the chosen code; shorter numbers pass. For example, with code "055",
            // "0551234567" passes and "0501234567" does not.
            if (mobileCodeTypeFilterId > 0 && mobile.getMobileNumber().length() > 7)
                isCodeTypeSelected = mobileCodeTypeFilter.equals(mobile.getMobileNumber().substring(0, 3));


            // With an empty option text, for example after the reads above stopped early, the
            // filter is not applied and the item stays.
            if (!isPackageTypeSelected && packageTypeFilter.length() != 0)
                continue;

            if (!isCodeTypeSelected && mobileCodeTypeFilter.length() != 0)
                continue;

            resultList.add(mobile);
        }

        return resultList;
    }


    public void setMobiles(ArrayList<Mobile> mobiles) {
        this.mobiles = mobiles;
    }

    public void setEmiratesSkywards(ArrayList<Mobile> mobiles) {
        this.emiratesSkywards = mobiles;
    }

    /**
     * Merges updates by mobileId. A match is replaced at the same index, so list order is kept,
     * and setting j to the size ends the inner loop after the first match. An id that is not found
     * is appended. For example, ids [4, 7] merged with an update for 7 and a new 9 give [4, 7
     * updated, 9].
     */
    public void updateMobileList(ArrayList<Mobile> list) {
        for (int i = 0; i < list.size(); i++) {
            Mobile m = list.get(i);
            boolean isMobileFound = false;
            for (int j = 0; j < mobiles.size(); j++) {
                if (mobiles.get(j).getMobileId().intValue() == m.getMobileId().intValue()) {
                    mobiles.remove(j);
                    mobiles.add(j, m);


                    j = mobiles.size();
                    isMobileFound = true;
                }
            }
            if (isMobileFound == false) {
                mobiles.add(m);
            }
        }
    }

    /**
     * Same as setMobiles, but returns this so calls can be chained.
     */
    public MobileListingVO withMobiles(ArrayList<Mobile> mobiles) {
        this.mobiles = mobiles;
        return this;
    }

    /**
     * Rebuilds filters from scratch on every call, with each option list holding only the "All"
     * entry; getFilterOptionsData adds the real options afterwards.
     */
    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
        PhrasesManager phrases = PhrasesManager.getInstance();
        this.filters = new LinkedHashMap<String, ArrayList<String>>();
        // Filters are offered only on smartphones and only when no hash number is listed.
        // Otherwise an empty map is returned, and this.filters has already been left empty.
        if (!isHashFound() && Consts.IS_SMARTPHONE) {

            ArrayList<String> packageTypeList = new ArrayList<String>();
            ArrayList<String> mobileCodeTypeList = new ArrayList<String>();
            packageTypeList.add(phrases.getPhrase("btnAll"));
            mobileCodeTypeList.add(phrases.getPhrase("btnAll"));
            this.filters.put(phrases.getPhrase("lblPackageType"), packageTypeList);
            this.filters.put(phrases.getPhrase("lblMobileCodeType"), mobileCodeTypeList);

            // Selections are created only once, both at index 0 ("All"), so the stored indexes
            // survive later rebuilds of the option lists.
            if (filtersSelection == null) {
                filtersSelection = new LinkedHashMap<String, Integer>();
                filtersSelection.put(phrases.getPhrase("lblPackageType"), 0);
                filtersSelection.put(phrases.getPhrase("lblMobileCodeType"), 0);
            }

            // The header map uses the same label as both key and display text; LinkedHashMap keeps
            // package type before mobile code.
            this.filterHeaderArr = new LinkedHashMap<String, String>();

            filterHeaderArr.put(phrases.getPhrase("lblPackageType"), phrases.getPhrase("lblPackageType"));
            filterHeaderArr.put(phrases.getPhrase("lblMobileCodeType"), phrases.getPhrase("lblMobileCodeType"));


        } else {

            return new LinkedHashMap<String, ArrayList<String>>();
        }

        return this.filters;
    }

    /**
     * Fills the option lists made by getFilterOptionsMain, creating them first when filters is
     * null. Each name is added only once, so repeated calls add no duplicates. When the package
     * list is absent, as in the hash or non-smartphone case, no names are added.
     */
    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {
        PhrasesManager phrases = PhrasesManager.getInstance();
        if (filters == null)
            getFilterOptionsMain();
        ArrayList<String> packageTypeList = this.filters.get(phrases.getPhrase("lblPackageType"));
        boolean isCategoryFiveExist = false;
        String categoryFiveName = "";
        for (Mobile m : mobiles) {
            // Category 5 items are held back from the loop; if several exist, the name of the last
            // one is used.
            if (m.getCategoryId().intValue() == 5) {
                if (Consts.CURRENTLANGUAGE == 0)
                    categoryFiveName = m.getNameEn();
                else
                    categoryFiveName = m.getNameAr();

                isCategoryFiveExist = true;
                continue;
            }


            if (Consts.CURRENTLANGUAGE == 0) {
                if (packageTypeList != null && !packageTypeList.contains(m.getNameEn())) {
                    packageTypeList.add(m.getNameEn());
                    // Each newly listed name also gets the star icon for its category, unless
                    // iconMap already has that name.
                    if (!iconMap.containsKey(m.getNameEn()))
                        iconMap.put(m.getNameEn(), getPackageTypeResId(m.getCategoryId()));
                }
            } else {
                if (packageTypeList != null && !packageTypeList.contains(m.getNameAr())) {
                    packageTypeList.add(m.getNameAr());
                    if (!iconMap.containsKey(m.getNameAr()))
                        iconMap.put(m.getNameAr(), getPackageTypeResId(m.getCategoryId()));
                }
            }
        }
        // the category 5 package is listed right after "All"
        if (isCategoryFiveExist && categoryFiveName.length() > 0 && packageTypeList != null && !packageTypeList.contains(categoryFiveName)) {
            packageTypeList.add(1, categoryFiveName);
            if (!iconMap.containsKey(categoryFiveName))
                iconMap.put(categoryFiveName, getPackageTypeResId(5));
        }

        putMobileCodes();

        return this.filters;
    }


    /**
     * Maps category ids 1 to 5 to star drawables; any other id gets the same silver star as
     * category 5.
     */
    private int getPackageTypeResId(int categoryId) {
        int resId = R.drawable.star_silver;

        if (categoryId == 1)
            resId = R.drawable.star_yellow_big;
        else if (categoryId == 2)
            resId = R.drawable.star_grey;
        else if (categoryId == 3)
            resId = R.drawable.star_black;
        else if (categoryId == 4)
            resId = R.drawable.star_blue;
        else if (categoryId == 5)
            resId = R.drawable.star_silver;

        return resId;
    }

    /**
     * Returns "All" followed by the distinct three-character prefixes of numbers longer than seven
     * characters, for items in the package at the given index; index 0 takes every item. Prefixes
     * appear in first-seen order. For example, "0501234567" and "0551234567" give [All, 050, 055].
     */
    public ArrayList<String> getMobileCodeBaseOnPackageType(int selectedPackageTypeIndex) {
        PhrasesManager phrases = PhrasesManager.getInstance();
        if (filters == null)
            getFilterOptionsMain();
        String selectedPackageType = filters.get(phrases.getPhrase("lblPackageType")).get(selectedPackageTypeIndex);
        ArrayList<String> mobileCodeList = new ArrayList<String>();
        mobileCodeList.add(phrases.getPhrase("btnAll"));
        for (Mobile m : mobiles) {
            if (m.getMobileNumber().length() > 7 && (selectedPackageTypeIndex == 0 || (Consts.CURRENTLANGUAGE == 0 && m.getNameEn().equals(selectedPackageType)) || (Consts.CURRENTLANGUAGE != 0 && m.getNameAr().equals(selectedPackageType)))) {
                String code = m.getMobileNumber().substring(0, 3);
                if (!mobileCodeList.contains(code)) {
                    mobileCodeList.add(code);
                }
            }
        }
        return mobileCodeList;
    }

    /**
     * Appends prefixes not yet listed to the code option list in filters, after "All"; when that
     * list is null, no filters are offered and nothing is added.
     */
    private void putMobileCodes() {
        PhrasesManager phrases = PhrasesManager.getInstance();
        ArrayList<String> mobileCodeList = filters.get(phrases.getPhrase("lblMobileCodeType"));

        for (Mobile m : mobiles) {
            if (m.getMobileNumber().length() > 7) {
                String code = m.getMobileNumber().substring(0, 3);
                if (mobileCodeList != null && !mobileCodeList.contains(code))
                    mobileCodeList.add(code);
            }
        }

    }

    /**
     * Replaces the whole item list from a Firebase DataSnapshot whose value is a map holding an
     * "Items" map of item maps, and resets each item's isModified flag to 0. Items follow HashMap
     * iteration order, so the snapshot's order is not kept. The auction date, venue and sort
     * fields come from the same top-level map.
     */
    @Override
    public void parseItemsFromFirebase(Object data, long timestamp) {

        DataSnapshot dataSnapshot = (DataSnapshot) data;

        HashMap result = (HashMap) dataSnapshot.getValue();
        HashMap<String, HashMap> list = (HashMap<String, HashMap>) result.get("Items");

        Iterator itemIterator = list.entrySet().iterator();

        mobiles.clear();
        Log.i("PARSING","Start");
        while (itemIterator.hasNext()) {
            Map.Entry e = (Map.Entry)itemIterator.next();
            Mobile mobile = Mobile.parseMobileFromHashMap((HashMap) e.getValue());
            mobile.getAuctionInfo().setIsModified(0);
            mobiles.add(mobile);

        }
        count = mobiles.size();

        auctionDate = AuctionDate.parseAuctionDate((HashMap<String, String>) result.get("AuctionDate"));
        auctionVenue = AuctionVenue.parseAuctionVenue((HashMap<String, String>) result.get("AuctionVenue"));

        sortDirection = (String)result.get("sortDirection");
        sortOption = (String)result.get("sortOption");
        Log.i("PARSING","Ends");
    }

    @Override
    public void parseAuctionDataFromFirebase(Object data) {


    }

    /**
     * Always returns a single option, the localized mobile package header; the isInterestedEnable
     * argument does not change it.
     */
    @Override
    public ArrayList<String> getDetailsOptions(boolean isInterestedEnable) {
        PhrasesManager phrases = PhrasesManager.getInstance();
        detailsOptions = new ArrayList<String>();
        detailsOptions.add(phrases.getPhrase("lblMobilePackgeheader"));
        return detailsOptions;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public ArrayList<String> getDocumentsList() {
        return null;
    }

}
