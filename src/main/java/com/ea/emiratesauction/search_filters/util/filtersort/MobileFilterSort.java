/*
 * Turns a list of mobile-number auction listings into filter choices, then filters and sorts
 * listings against those choices. loadFilterAllCategories walks the listings once. It builds
 * counted Option entries for distinct package names, filter codes and end-date day-month keys, and
 * collects raw positive prices. Every later call reads these public lists as shared state.
 * getMainFilterList and getSelectedItems therefore only see data after a load, and
 * getFilteredMobiles takes the panels back with user selections to keep listings that match every
 * active category. The hasSkyWard flag, fixed at construction, switches the icon source and drops
 * the mobile-code data and panel.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.type.EAMobileNumberCategory;
import com.ea.emiratesauction.revamp.type.SkywardsCategory;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MobileFilterSort extends BaseFilterSort<Mobile> {
    /**
     * Set once in the constructor and read on every load and panel build: when true, package icons
     * come from the category-id lookup and no mobile codes are collected or offered.
     */
    private boolean hasSkyWard;

    /**
     * Rebuilt on each load; it always starts with the "All" entry, and the panel getter hands out
     * this same list, so selection flags set on its Option objects are what getSelectedItems reads
     * later.
     */
    public ArrayList<Option> packageTypes = new ArrayList<>();
    /**
     * Stays empty when hasSkyWard is true, because the collecting loop skips codes in that mode.
     */
    public ArrayList<Option> mobileCodes = new ArrayList<>();
    /**
     * One entry per listing with a positive current price, duplicates kept, so its size is the
     * number of priced listings rather than the number of distinct prices.
     */
    public ArrayList<Long> prices = new ArrayList<>();
    /**
     * Each entry's id, label and count come from one day-month key built by
     * extractDayMonthFromReadableDate, and each count is the number of listings sharing that key.
     */
    public ArrayList<Option> endDateOptions = new ArrayList<>();

    /**
     * Only the flag is set here; the lists are filled on the first loadFilterAllCategories call.
     */
    public MobileFilterSort(boolean hasSkyward) {
        this.hasSkyWard = hasSkyward;
    }

    @Override
    public void loadFilterAllCategories(ArrayList<Mobile> mobiles) {
        // Collect data using HashMap for performance and duplication prevention
        HashMap<String, Option> packageTypesMap = new HashMap<>();
        // Both maps are keyed by the trimmed text and point at the same Option objects placed in
        // the public lists, so a repeat listing bumps the existing count instead of adding an
        // entry.
        HashMap<String, Option> mobileCodesMap = new HashMap<>();

        // Clear existing data for fresh loading
        packageTypes.clear();
        // Clearing matters because the lists are fields reused across loads; without it a second
        // load would append duplicates and stale counts.
        mobileCodes.clear();
        prices.clear();
        endDateOptions.clear();

        // Temporary map for collecting end date freqencies
        HashMap<String, Integer> endDateFreqenceMap = new HashMap<>();

        // Pre-add "All" option
        Option allPackageOption = new Option("all",
                PhrasesManager.getInstance().getPhrase("btnAll"),
                PhrasesManager.getInstance().getPhrase("btnAll"),
                false);
        // The "All" entry is added before the loop and is never counted, so its count stays
        // whatever the Option constructor sets.
        packageTypes.add(allPackageOption);

        for (int i = 0; i < mobiles.size(); i++) {
            Mobile mobile = mobiles.get(i);

            // Collect Package Types from nameEn
            String packageTypeName = mobile.getNameEn();
            // The id is taken from the first listing seen with a given name; later listings with
            // the same trimmed name but another category id are folded into that first option.
            String packageTypeId = String.valueOf(mobile.getCategoryId());
            if (packageTypeName != null && !packageTypeName.trim().isEmpty() && !packageTypeId.isEmpty()) {
                packageTypeName = packageTypeName.trim();
                // Deduplication is on the trimmed English name, so " Gold" and "Gold" become one
                // option, while the option itself keeps the untrimmed name passed to its
                // constructor.
                Option packageOption = packageTypesMap.get(packageTypeName);
                if (packageOption == null) {
                    int drawable;
                    // The icon is chosen only when an option is first created, so it reflects the
                    // first listing of that package name.
                    if (hasSkyWard) {
                        drawable = SkywardsCategory.Companion.getSkywardCategoryDrawable(mobile.getCategoryId().intValue());
                    } else {
                        drawable = EAMobileNumberCategory.getDrawableId(mobile.getMobileNumberCategory());
                    }

                    Option newPackageOption = new Option(packageTypeId, mobile.getNameEn(), mobile.getNameAr(), drawable, false);
                    newPackageOption.setCount(1);
                    packageTypes.add(newPackageOption);
                    packageTypesMap.put(packageTypeName, newPackageOption);
                } else {
                    // A repeat name only raises the count; for example three listings named the
                    // same give one option with count 3.
                    packageOption.increaseCount();
                }
            }

            if (!hasSkyWard) {
                // Collect Mobile Codes from codeForFilter
                String mobileCode = mobile.getCodeForFilter();
                // Blank or whitespace-only codes are skipped, so such listings add no mobile-code
                // option and can't be picked out by the code filter.
                if (mobileCode != null && !mobileCode.trim().isEmpty()) {
                    mobileCode = mobileCode.trim();
                    Option codeOption = mobileCodesMap.get(mobileCode);
                    if (codeOption == null) {
                        Option newCodeOption = new Option(mobileCode, mobileCode, mobileCode, false);
                        newCodeOption.setCount(1);
                        mobileCodes.add(newCodeOption);
                        mobileCodesMap.put(mobileCode, newCodeOption);
                    } else {
                        codeOption.increaseCount();
                    }
                }
            }

            // Collect Prices
            if (mobile.getAuctionInfo() != null) {
                Long price = mobile.getAuctionInfo().getCurrentPrice();
                // Zero, negative or missing prices are left out, which keeps the slider's minimum
                // above zero.
                if (price != null && price > 0) {
                    prices.add(price);
                }

                // Collect End Date (from endDateReadable field - single value only)
                String endDateReadable = mobile.getAuctionInfo().getEndDateReadable();
                if (endDateReadable != null && !endDateReadable.trim().isEmpty()) {
                    // Listings whose end-date text can't be reduced to a key (null from the
                    // helper) add nothing to the end-date counts.
                    String dayMonthOption = extractDayMonthFromReadableDate(endDateReadable);
                    if (dayMonthOption != null && !dayMonthOption.trim().isEmpty()) {
                        // getOrDefault starts a new key at 0, so the first listing on a day
                        // records 1 and the second raises it to 2.
                        int previousFreqence = endDateFreqenceMap.getOrDefault(dayMonthOption, 0);
                        endDateFreqenceMap.put(dayMonthOption, previousFreqence + 1);
                    }
                }
            }
        }

        // Build month mapping from collected data before using it
        buildMonthMappingFromData(endDateFreqenceMap.keySet());

        // Convert collected end dates to Option objects
        for (String dayMonth : endDateFreqenceMap.keySet()) {
            // The helper that builds the month mapping has already been given these same distinct
            // keys, and sortEndDateOptions then reorders the list built here.
            int freqence = endDateFreqenceMap.get(dayMonth);
            Option dateOption = new Option(dayMonth, dayMonth, dayMonth, false);
            dateOption.setCount(freqence);
            endDateOptions.add(dateOption);
        }

        // Sort end date options
        sortEndDateOptions(endDateOptions);

        // Sort package types alphabetically
        packageTypes.sort((o1, o2) -> {
            // Null options or labels compare as empty text and so sort first; the "All" entry is
            // sorted with the rest, so its place depends on its label text.
            String name1 = o1 != null && o1.getLabel() != null ? o1.getLabel() : "";
            String name2 = o2 != null && o2.getLabel() != null ? o2.getLabel() : "";
            return name1.compareToIgnoreCase(name2);
        });

        // Sort mobile codes numerically (convert to numbers for proper sorting)
        mobileCodes.sort((o1, o2) -> {
            // Codes are compared by the number before the first space: "9" sorts before "10",
            // whereas plain text order would put "10" first.
            String code1 = o1 != null && o1.getLabel() != null ? o1.getLabel() : "";
            String code2 = o2 != null && o2.getLabel() != null ? o2.getLabel() : "";
            // If either code in a pair doesn't start with an integer, that pair falls back to
            // case-insensitive text order, so mixed lists interleave by whichever rule each pair
            // reaches.
            try {
                // Compare the leading number of each code
                int num1 = Integer.parseInt(code1.split(" ")[0]);
                int num2 = Integer.parseInt(code2.split(" ")[0]);
                return Integer.compare(num1, num2);
            } catch (Exception e) {
                // Fallback to string comparison if number parsing fails
                return code1.compareToIgnoreCase(code2);
            }
        });
    }

    /**
     * Returns a fresh panel each call that points at the live packageTypes list rather than a
     * copy, with no selection marked.
     */
    public FilterItemSearch getPackageTypeList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.PACKAGE_TYPE;
        item.hasSelectedItems = false;
        item.title = "lblFilterByPackageType";
        item.options = packageTypes;
        return item;
    }

    public FilterItemSearch getMobileCodeList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.MOBILE_CODE;
        item.hasSelectedItems = false;
        item.title = "lblFilterByMobileCode";
        item.options = mobileCodes;
        return item;
    }

    /**
     * Builds a range-slider panel whose raw values are the collected prices and whose bounds are
     * their smallest and largest values.
     */
    public FilterItemSearch getPricesList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.RANGE_SLIDER;
        item.filterCategoryType = FilterCategoryType.PRICE;
        item.hasSelectedItems = false;
        item.title = "lblFilterPriceTitle";
        Range priceRange = new Range();
        // This is a reference to the field list, so a later load changes the values this Range
        // holds.
        priceRange.arr = prices; // Store raw numeric prices directly

        // Calculate min and max for the range slider
        if (!prices.isEmpty()) {
            // Starting from the extreme long values means the first price replaces both bounds;
            // for prices 300, 50 and 1200 the scan ends with min 50 and max 1200.
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (Long price : prices) {
                if (price < min) min = price;
                if (price > max) max = price;
            }
            // When no prices were collected, min and max are not set here and keep whatever Range
            // starts with.
            priceRange.min = min;
            priceRange.max = max;
        }
        item.range = priceRange;
        return item;
    }

    /**
     * Always null here, so callers of this override get no model panel for mobiles.
     */
    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> models) {
        // Not applicable for mobiles
        return null;
    }

    /**
     * Private because only getMainFilterList builds this panel; it exposes the live endDateOptions
     * list.
     */
    private FilterItemSearch getEndDates() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.END_DATE;
        item.hasSelectedItems = false;
        item.title = "lblFilterEndDateTitle";
        item.options = endDateOptions;
        return item;
    }

    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        // Panel order is fixed: package type first, then mobile code when present, then end date,
        // then price when the bar check passes.
        ArrayList<FilterItemSearch> list = new ArrayList<>();
        list.add(getPackageTypeList());

        // Add Mobile Code filter when not SkyWard
        if (!hasSkyWard) {
            list.add(getMobileCodeList());
        }

        // Add End Date filter
        list.add(getEndDates());

        // Only add price filter if there are more than 10 bars
        if (hasMoreThanTenBars(prices)) {
            // The check is run on the raw price list, so a load with few priced listings produces
            // no price panel and getFilteredMobiles then receives no PRICE item.
            list.add(getPricesList());
        }
        return list;
    }

    /**
     * Keeps a listing only if it passes every category that has a selection; within one category
     * any selected value is enough, so selections are OR within a panel and AND across panels.
     */
    public ArrayList<Mobile> getFilteredMobiles(ArrayList<Mobile> mobiles, ArrayList<FilterItemSearch> filterItems) {
        // Early null/empty check
        if (mobiles == null || mobiles.isEmpty()) {
            return new ArrayList<>();
        }

        // Build filter state from filterItems using Sets for fast lookup
        HashSet<String> selectedPackageTypes = null;
        HashSet<String> selectedMobileCodes = null;
        HashSet<String> selectedEndDates = null;
        Range priceRange = null;

        // A null filter list leaves every selection null, so every non-null listing passes and the
        // result is a new list holding the same objects.
        if (filterItems != null) {
            // Extract filters with null checks for nested objects
            int filterItemsSize = filterItems.size();
            for (int i = 0; i < filterItemsSize; i++) {
                FilterItemSearch filterItem = filterItems.get(i);
                // Items without a category are skipped rather than failing the whole filter.
                if (filterItem.filterCategoryType == null) continue;

                // If the same category appears twice, the later item replaces the earlier one's
                // selection.
                switch (filterItem.filterCategoryType) {
                    case PACKAGE_TYPE:
                        if (filterItem.options != null) {
                            // Matching is by trimmed option label, not by id, so labels must match
                            // the listing values they were built from.
                            selectedPackageTypes = new HashSet<>();
                            int optionsSize = filterItem.options.size();
                            for (int j = 0; j < optionsSize; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedPackageTypes.add(option.getLabel().trim());
                                }
                            }
                            // An empty selection becomes null, meaning "no filter", so a panel
                            // with nothing ticked keeps every listing instead of none.
                            if (selectedPackageTypes.isEmpty()) {
                                selectedPackageTypes = null;
                            }
                        }
                        break;
                    case MOBILE_CODE:
                        if (filterItem.options != null) {
                            selectedMobileCodes = new HashSet<>();
                            int optionsSize = filterItem.options.size();
                            for (int j = 0; j < optionsSize; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedMobileCodes.add(option.getLabel().trim());
                                }
                            }
                            if (selectedMobileCodes.isEmpty()) {
                                selectedMobileCodes = null;
                            }
                        }
                        break;
                    case END_DATE:
                        if (filterItem.options != null) {
                            selectedEndDates = new HashSet<>();
                            int optionsSize = filterItem.options.size();
                            for (int j = 0; j < optionsSize; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedEndDates.add(option.getLabel().trim());
                                }
                            }
                            if (selectedEndDates.isEmpty()) {
                                selectedEndDates = null;
                            }
                        }
                        break;
                    case PRICE:
                        if (filterItem.range != null) {
                            // The range is used as given, with no check that it holds any selected
                            // state, so any PRICE item with a range narrows the result.
                            priceRange = filterItem.range;
                        }
                        break;
                }
            }
        }

        // Filter mobiles - extract filters once instead of re-computing
        ArrayList<Mobile> filteredMobiles = new ArrayList<>();
        int mobilesSize = mobiles.size();
        for (int i = 0; i < mobilesSize; i++) {
            Mobile mobile = mobiles.get(i);
            // Null entries are dropped from the result.
            if (mobile == null) continue;

            boolean matchesFilter = true;

            // Check package type filter
            if (selectedPackageTypes != null && !selectedPackageTypes.contains(PhrasesManager.getInstance().getPhrase("btnAll"))) {
                // When the "All" entry's text is among the selected labels, the package check is
                // skipped entirely, so ticking "All" alongside others still keeps every package
                // type.
                String packageType = mobile.getNameEn();
                if (packageType == null || !selectedPackageTypes.contains(packageType.trim())) {
                    matchesFilter = false;
                }
            }

            // Check mobile code filter
            if (matchesFilter && selectedMobileCodes != null) {
                // Listings without a code fail any active code filter.
                String mobileCode = mobile.getCodeForFilter();
                if (mobileCode == null || !selectedMobileCodes.contains(mobileCode.trim())) {
                    matchesFilter = false;
                }
            }

            // Check end date filter
            if (matchesFilter && selectedEndDates != null) {
                String mobileEndDateReadable = mobile.getAuctionInfo() != null ?
                        mobile.getAuctionInfo().getEndDateReadable() : null;

                // A listing with no auction info or no end-date text fails an active end-date
                // filter.
                if (mobileEndDateReadable == null) {
                    matchesFilter = false;
                } else {
                    // The key is rebuilt with the same helper used during loading, so a listing
                    // matches when its text reduces to the selected option's label.
                    String dayMonthOption = extractDayMonthFromReadableDate(mobileEndDateReadable);
                    if (dayMonthOption == null || !selectedEndDates.contains(dayMonthOption)) {
                        matchesFilter = false;
                    }
                }
            }

            // Check price range (cache nested object access)
            if (matchesFilter && priceRange != null) {
                Long price = mobile.getAuctionInfo() != null ? mobile.getAuctionInfo().getCurrentPrice() : null;
                // Listings without a positive price are excluded once a price range is active,
                // mirroring how the loader ignored them.
                if (price == null || price <= 0) {
                    matchesFilter = false;
                } else {
                    long min = priceRange.min;
                    long max = priceRange.max;
                    // Both bounds are inclusive: with a range of 100 to 500, a price of 500 is
                    // kept and 501 is dropped.
                    if (price < min || price > max) {
                        matchesFilter = false;
                    }
                }
            }

            // The flag short-circuits later checks, so a listing that fails one category skips the
            // rest.
            if (matchesFilter) {
                filteredMobiles.add(mobile);
            }
        }

        return filteredMobiles;
    }

    /**
     * Sorts a shallow copy so the caller's list order is untouched; a null or empty input yields a
     * new empty list.
     */
    public ArrayList<Mobile> sortMobiles(ArrayList<Mobile> mobiles, SortType sortType, boolean ascending) {
        // Early null/empty check
        if (mobiles == null || mobiles.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<Mobile> sortedMobiles = new ArrayList<>(mobiles);

        // Any exception thrown from a comparator is swallowed and the copy is returned in whatever
        // order the sort left it.
        try {
            switch (sortType) {
                case PRICE:
                    sortedMobiles.sort((o1, o2) -> {
                        // Missing auction info or price sorts as price 0.
                        Long price1 = o1.getAuctionInfo() != null && o1.getAuctionInfo().getCurrentPrice() != null ? o1.getAuctionInfo().getCurrentPrice() : 0;
                        Long price2 = o2.getAuctionInfo() != null && o2.getAuctionInfo().getCurrentPrice() != null ? o2.getAuctionInfo().getCurrentPrice() : 0;
                        return ascending ? price1.compareTo(price2) : price2.compareTo(price1);
                    });
                    break;

                case ENDING_TIME:
                    sortedMobiles.sort((o1, o2) -> {
                        // The end time is narrowed with intValue before widening back to long, and
                        // a missing value counts as 0.
                        Long time1 = o1.getAuctionInfo() != null && o1.getAuctionInfo().getEndTime() != null ? (long) o1.getAuctionInfo().getEndTime().intValue() : 0;
                        Long time2 = o2.getAuctionInfo() != null && o2.getAuctionInfo().getEndTime() != null ? (long) o2.getAuctionInfo().getEndTime().intValue() : 0;
                        return ascending ? time1.compareTo(time2) : time2.compareTo(time1);
                    });
                    break;

                case BIDS:
                    sortedMobiles.sort((o1, o2) -> {
                        // Missing bid counts compare as 0.
                        Integer bids1 = o1.getAuctionInfo() != null && o1.getAuctionInfo().getBids() != null ? o1.getAuctionInfo().getBids() : 0;
                        Integer bids2 = o2.getAuctionInfo() != null && o2.getAuctionInfo().getBids() != null ? o2.getAuctionInfo().getBids() : 0;
                        return ascending ? bids1.compareTo(bids2) : bids2.compareTo(bids1);
                    });
                    break;

                case PRIORITY:
                    sortedMobiles.sort((o1, o2) -> {
                        // Missing priorities compare as 0, so they come last in the descending
                        // order sortByPriority asks for.
                        Integer priority1 = o1.getAuctionInfo() != null && o1.getAuctionInfo().getPriority() != null ? o1.getAuctionInfo().getPriority() : 0;
                        Integer priority2 = o2.getAuctionInfo() != null && o2.getAuctionInfo().getPriority() != null ? o2.getAuctionInfo().getPriority() : 0;
                        return ascending ? priority1.compareTo(priority2) : priority2.compareTo(priority1);
                    });
                    break;

                // A null number is treated as "0"; any number text that parseInt can't read
                // throws, which the surrounding catch absorbs.
                case NUMBER:
                    sortedMobiles.sort((o1, o2) -> {
                        // Parsing happens inside the comparator, so each number is parsed again on
                        // every comparison it takes part in.
                        Integer number1 = Integer.parseInt(o1.getMobileNumber() != null ? o1.getMobileNumber() : "0");
                        Integer number2 = Integer.parseInt(o2.getMobileNumber() != null ? o2.getMobileNumber() : "0");
                        return ascending ? number1.compareTo(number2) : number2.compareTo(number1);
                    });
                    break;
            }
        } catch (Exception e) {
            // Ignore comparison failures and return the copy
        }

        return sortedMobiles;
    }

    // BaseFilterSort overrides
    @Override
    public ArrayList<Mobile> sortByPrice(ArrayList<Mobile> items, boolean isAscending) {
        return sortMobiles(items, SortType.PRICE, isAscending);
    }

    @Override
    public ArrayList<Mobile> sortByEndingTime(ArrayList<Mobile> items, boolean isAscending) {
        return sortMobiles(items, SortType.ENDING_TIME, isAscending);
    }

    @Override
    public ArrayList<Mobile> sortByModelYear(ArrayList<Mobile> items, boolean isAscending) {
        // Model year has no meaning for these listings, so this sort reuses the priority order.
        return sortMobiles(items, SortType.PRIORITY, isAscending); // Use priority instead of year
    }

    @Override
    public ArrayList<Mobile> sortByBids(ArrayList<Mobile> items, boolean isAscending) {
        return sortMobiles(items, SortType.BIDS, isAscending);
    }

    @Override
    public ArrayList<Mobile> sortByMileage(ArrayList<Mobile> items, boolean isAscending) {
        // Mileage sorting likewise reuses the priority order.
        return sortMobiles(items, SortType.PRIORITY, isAscending); // Use priority instead of mileage
    }

    @Override
    public ArrayList<Mobile> sortByPriority(ArrayList<Mobile> items) {
        // Always descending, so the highest priority comes first.
        return sortMobiles(items, SortType.PRIORITY, false);
    }

    @Override
    public ArrayList<Mobile> sortByNumber(ArrayList<Mobile> items, boolean isAscending) {
        return sortMobiles(items, SortType.NUMBER, isAscending);
    }

    /**
     * Reads the selection flags on the shared option lists, so it reflects only the options the UI
     * marked on the lists this object handed out.
     */
    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType categoryType) {
        ArrayList<Option> selectedOptions = new ArrayList<>();

        // Only package types and mobile codes are tracked; end date and price fall to the default
        // and give an empty list.
        switch (categoryType) {
            case PACKAGE_TYPE:
                for (Option option : packageTypes) {
                    if (option.isSelected()) {
                        selectedOptions.add(option);
                    }
                }
                break;
            case MOBILE_CODE:
                for (Option option : mobileCodes) {
                    if (option.isSelected()) {
                        selectedOptions.add(option);
                    }
                }
                break;
            default:
                // For other category types, return empty list
                break;
        }

        return selectedOptions;
    }

    @Override
    public ArrayList<Mobile> getFilteredItems(ArrayList<Mobile> items, ArrayList<FilterItemSearch> filters) {
        // Delegates directly, so the base-class entry point and getFilteredMobiles behave
        // identically.
        return getFilteredMobiles(items, filters);
    }

    /**
     * Helper method to extract day and month from readable date
     */
    private String extractDayMonthFromReadableDate(String endDateReadable) {
        // Reduces an end-date text to a grouping key: the localized today or tomorrow text, or the
        // first two whitespace-separated tokens joined by one space.
        try {
            if (endDateReadable == null || endDateReadable.trim().isEmpty()) {
                return null;
            }

            // Trimming first keeps leading spaces from producing an empty first token after the
            // split.
            String cleanedDate = endDateReadable.trim();

            // Split by whitespace to get day and month parts
            String[] parts = cleanedDate.split("\\s+");

            // Text with fewer than two tokens yields null, so such a listing is neither counted
            // nor matched by the end-date filter.
            if (parts.length >= 2) {
                // Only the first two tokens are kept, so any time of day or year after them
                // doesn't split the grouping.
                String day = parts[0];    // First part is day number
                String month = parts[1];  // Second part is month name

                // Check if it's "Today" or "Tomorrow"
                if (isToday(day, month)) {
                    // The today and tomorrow checks run before the number check, so these keys are
                    // returned even when the first token isn't numeric.
                    return getTodayText();
                }

                if (isTomorrow(day, month)) {
                    return getTomorrowText();
                }

                // Validate day is a number
                Integer.parseInt(day);

                // Return formatted day and month
                return day + " " + month;
            }
            // Reached only when there are fewer than two tokens; the integer check above throws
            // into the catch instead when the day isn't a number.
            return null;
        } catch (Exception e) {
            // Any parsing or lookup failure is turned into null, which callers treat as "no
            // end-date key".
            return null;
        }
    }
}
