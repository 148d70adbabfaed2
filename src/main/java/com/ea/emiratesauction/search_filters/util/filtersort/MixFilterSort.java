/*
 * Builds filters for a mixed list of auction items of several kinds, then filters and sorts that
 * list. loadFilterAllCategories splits the input into one bucket per kind, loads each non-empty
 * bucket into its own per-kind sorter, and rebuilds combinedFilterList: an auction-type tab filter
 * plus either a won-status filter or an end-date filter. getFilteredItems matches items against
 * the option ids of that list, so ids made while building filters must equal the strings
 * getItemAuctionType and getItemStatus return. The isMyWon flag, fixed at construction, picks
 * status over end date and changes how ending-time sorting works.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MixFilterSort extends BaseFilterSort<BaseAuctionItem> {

    /**
     * Fixed per instance; it picks the status filter over the end-date filter, turns off date
     * matching and turns on status matching when filtering, and changes both the key and the
     * direction of ending-time sorting.
     */
    private final boolean isMyWon;

    /**
     * One bucket per item kind, filled by loadFilterAllCategories and reused across calls; every
     * filter builder below reads these buckets, not the caller's list.
     */
    private final ArrayList<Car> cars = new ArrayList<>();
    private final ArrayList<Mobile> mobiles = new ArrayList<>();
    private final ArrayList<Plate> plates = new ArrayList<>();
    private final ArrayList<Property> properties = new ArrayList<>();
    private final ArrayList<Surplus> surplus = new ArrayList<>();

    /**
     * Per-kind sorters; each is loaded with its own bucket, and only when that bucket is
     * non-empty.
     */
    private final CarsFilterSort carsFilterSort;
    private final MobileFilterSort mobileFilterSort;
    private final PlateFilterSort plateFilterSort;
    private final PropertyFilterSort propertyFilterSort;
    private final SurplusFilterSort surplusFilterSort;

    /**
     * The filter groups shown to the user: the auction-type group first, then one status or
     * end-date group.
     */
    private final ArrayList<FilterItemSearch> combinedFilterList = new ArrayList<>();

    public MixFilterSort(boolean isMyWon) {
        this.isMyWon = isMyWon;

        this.carsFilterSort = new CarsFilterSort();
        this.mobileFilterSort = new MobileFilterSort(false);
        this.plateFilterSort = new PlateFilterSort(false);
        this.propertyFilterSort = new PropertyFilterSort();
        this.surplusFilterSort = new SurplusFilterSort();
    }

    /**
     * A null or empty list returns at once without clearing, so the buckets and filters from the
     * last load stay as they were.
     */
    @Override
    public void loadFilterAllCategories(ArrayList<BaseAuctionItem> listItems) {
        if(listItems == null || listItems.isEmpty()) return;

        // Buckets are emptied before refilling, so calling this again replaces the earlier load
        // instead of adding to it.
        clearAllLists();

        for (BaseAuctionItem auctionItem : listItems) {
            EAAuctionType auctionType = EAAuctionType.getAuctionType(auctionItem.getAuctionTemplate());
            // Items go into a bucket only when their template's type and their Java class agree;
            // items of any other type, or whose class does not match, are dropped from filters and
            // from the status and date counts.
            switch (auctionType) {
                case CARS:
                    if (auctionItem instanceof Car) {
                        cars.add((Car) auctionItem);
                    }
                    break;
                case MOBILE:
                    if (auctionItem instanceof Mobile) {
                        mobiles.add((Mobile) auctionItem);
                    }
                    break;
                case PLATES:
                    if (auctionItem instanceof Plate) {
                        plates.add((Plate) auctionItem);
                    }
                    break;
                case PROPERTY:
                    if (auctionItem instanceof Property) {
                        properties.add((Property) auctionItem);
                    }
                    break;
                case SURPLUS:
                    if (auctionItem instanceof Surplus) {
                        surplus.add((Surplus) auctionItem);
                    }
                    break;
            }
        }

        // Loading happens after the whole list is split, so each sorter sees its full bucket in a
        // single call.
        if (!cars.isEmpty()) {
            carsFilterSort.loadFilterAllCategories(cars);
        }
        if (!mobiles.isEmpty()) {
            mobileFilterSort.loadFilterAllCategories(mobiles);
        }
        if (!plates.isEmpty()) {
            plateFilterSort.loadFilterAllCategories(plates);
        }
        if (!properties.isEmpty()) {
            propertyFilterSort.loadFilterAllCategories(properties);
        }
        if (!surplus.isEmpty()) {
            surplusFilterSort.loadFilterAllCategories(surplus);
        }

        // Runs last, because the filter builders read the filled buckets.
        buildCombinedFilterList();
    }

    private void clearAllLists() {
        cars.clear();
        mobiles.clear();
        plates.clear();
        properties.clear();
        surplus.clear();
        combinedFilterList.clear();
    }

    private void buildCombinedFilterList() {
        // Cleared again so this method can be called on its own without piling up duplicate
        // groups.
        combinedFilterList.clear();

        addAuctionTypeFilter();

        if (isMyWon) {
            addStatusFilter();
        } else {
            addEndDateFilter();
        }
    }

    /**
     * Options are added in bucket order: cars, properties, plates, mobiles, then surplus.
     * Non-mobile options use the item's title phrase key as id, label and text, so those ids are
     * what getItemAuctionType must return for matching to work.
     */
    private void addAuctionTypeFilter() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CATEGORY_TABS;
        filterItem.filterCategoryType = FilterCategoryType.CATEGORY;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterAuctionTypeTitle";

        ArrayList<Option> allCategoryOptions = new ArrayList<>();

        if (!cars.isEmpty()) {
            // Each distinct title key becomes one option; its icon phrase key is "icon.filter."
            // plus the item's auction type, and the icon is null when that type is null.
            LinkedHashMap<String, Integer> carPhrasesWithType = extractTitlePhrasesWithType(cars);
            for (String titleKey : carPhrasesWithType.keySet()) {
                Integer auctionType = carPhrasesWithType.get(titleKey);
                allCategoryOptions.add(new Option(titleKey, titleKey, titleKey,
                        auctionType != null ? getAuctionItemUrl("icon.filter." + auctionType) : null, false));
            }
        }

        if (!properties.isEmpty()) {
            LinkedHashMap<String, Integer> propertyPhrasesWithType = extractTitlePhrasesWithType(properties);
            for (String titleKey : propertyPhrasesWithType.keySet()) {
                Integer auctionType = propertyPhrasesWithType.get(titleKey);
                allCategoryOptions.add(new Option(titleKey, titleKey, titleKey,
                        auctionType != null ? getAuctionItemUrl("icon.filter." + auctionType) : null, false));
            }
        }

        if (!plates.isEmpty()) {
            LinkedHashMap<String, Integer> platePhrasesWithType = extractTitlePhrasesWithType(plates);
            for (String titleKey : platePhrasesWithType.keySet()) {
                Integer auctionType = platePhrasesWithType.get(titleKey);
                allCategoryOptions.add(new Option(titleKey, titleKey, titleKey,
                        auctionType != null ? getAuctionItemUrl("icon.filter." + auctionType) : null, false));
            }
        }

        // Mobiles have no per-item title options; instead each mobile is sorted into one of three
        // fixed groups, and each group that has at least one member adds one option.
        if (!mobiles.isEmpty()) {
            boolean hasPremiumMobileNumbers = false;
            boolean hasHashTag = false;
            boolean hasSkywards = false;

            for (Mobile mobile : mobiles) {
                if (mobile == null) continue;

                // Skyward is checked first, so a mobile that is both skyward and premium counts
                // only as skyward; getItemAuctionType uses the same order so ids line up.
                if (mobile.isSkyward()) {
                    hasSkywards = true;
                } else if (mobile.isPremiumMobileNumberType()) {
                    hasPremiumMobileNumbers = true;
                } else {
                    hasHashTag = true;
                }

                // Stops scanning once all three groups have been seen, since more items cannot add
                // options.
                if (hasPremiumMobileNumbers && hasHashTag && hasSkywards) {
                    break;
                }
            }

            if (hasPremiumMobileNumbers) {
                // The ids "premiumPackages", "hashtags" and "skywards" must stay equal to the
                // strings getItemAuctionType returns for mobiles.
                allCategoryOptions.add(new Option("premiumPackages", "lblFilterMobileNumbersAuctionType",
                        "lblFilterMobileNumbersAuctionType", getAuctionItemUrl("icon.filter.11.1"), false));
            }
            if (hasHashTag) {
                allCategoryOptions.add(new Option("hashtags", "lblFilterHashTagsAuctionType",
                        "lblFilterHashTagsAuctionType", getAuctionItemUrl("icon.filter.11.2"), false));
            }
            if (hasSkywards) {
                allCategoryOptions.add(new Option("skywards", "lblEmiratesSkywards",
                        "lblEmiratesSkywards", getAuctionItemUrl("icon.filter.63"), false));
            }
        }

        if (!surplus.isEmpty()) {
            LinkedHashMap<String, Integer> surplusPhrasesWithType = extractTitlePhrasesWithType(surplus);
            for (String titleKey : surplusPhrasesWithType.keySet()) {
                Integer auctionType = surplusPhrasesWithType.get(titleKey);
                allCategoryOptions.add(new Option(titleKey, titleKey, titleKey,
                        auctionType != null ? getAuctionItemUrl("icon.filter." + auctionType) : null, false));
            }
        }
        filterItem.options = allCategoryOptions;
        combinedFilterList.add(filterItem);
    }

    /**
     * Keeps first-seen order through LinkedHashMap; a repeated title key stays in its first slot,
     * but its value is replaced by the last item's auction type. Null items and null or empty keys
     * are skipped, so an empty map means no options for that bucket.
     */
    private <T extends BaseAuctionItem> LinkedHashMap<String, Integer> extractTitlePhrasesWithType(ArrayList<T> items) {
        LinkedHashMap<String, Integer> titlePhrasesWithType = new LinkedHashMap<>();
        for (T item : items) {
            if (item == null) continue;
            String titleKey = item.getTitlephraseKey();
            Integer auctionType = item.getItemAuctionType();
            if (titleKey != null && !titleKey.isEmpty()) {
                titlePhrasesWithType.put(titleKey, auctionType);
            }
        }
        return titlePhrasesWithType;
    }

    /**
     * Icon addresses come from the phrase store under the given key, not from the item itself.
     */
    private String getAuctionItemUrl(String key) {
        return PhrasesManager.getInstance().getPhrase(key);
    }

    /**
     * Counts items per day-month label. For example, three items whose readable end dates start
     * with day 5 and month M, plus one item ending today, give the options "5 M" with count 3 and
     * today's label with count 1.
     */
    private void addEndDateFilter() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.END_DATE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterEndDateTitle";

        ArrayList<Option> endDateOptions = new ArrayList<>();
        Map<String, Integer> endDateFrequency = new HashMap<>();

        ArrayList<BaseAuctionItem> allItems = getAllItems();
        for (BaseAuctionItem item : allItems) {

            // Items with no auction info, a blank end date or an unparseable one are left out of
            // the counts and so never get an option.
            if (item == null || item.getAuctionInfo() == null) continue;

            String endDateReadable = item.getAuctionInfo().getEndDateReadable();
            if (endDateReadable == null || endDateReadable.trim().isEmpty()) continue;

            String dayMonth = extractDayMonthFromReadableDate(endDateReadable);
            if (dayMonth == null || dayMonth.trim().isEmpty()) continue;

            endDateFrequency.put(dayMonth, endDateFrequency.getOrDefault(dayMonth, 0) + 1);
        }
        // The distinct labels are handed to buildMonthMappingFromData before the options are built
        // and ordered by sortEndDateOptions; HashMap iteration order is arbitrary, so the final
        // order comes only from that sort.
        buildMonthMappingFromData(endDateFrequency.keySet());
        for (String dayMonth : endDateFrequency.keySet()) {
            int count = endDateFrequency.get(dayMonth);

            Option option = new Option(dayMonth, dayMonth, dayMonth, false);
            option.setCount(count);
            endDateOptions.add(option);
        }

        sortEndDateOptions(endDateOptions);
        filterItem.options = endDateOptions;
        combinedFilterList.add(filterItem);
    }

    /**
     * Counts won items by status id; the ids used here must match the ones getItemStatus returns,
     * since filtering compares against them.
     */
    private void addStatusFilter() {
        int winnersCount = 0;
        int pendingCount = 0;
        int waitingSignatureCount = 0;

        ArrayList<BaseAuctionItem> allItems = getAllItems();

        for (BaseAuctionItem item : allItems) {
            if (item == null || item.getAuctionInfo() == null) continue;
            // Errors reading one item's status skip that item rather than stopping the count.
            try {
                int winstatusId = item.getAuctionInfo().getWinstatusId();
                // Negative ids count toward no status, so those items get no option and never
                // match a selected status.
                if(winstatusId < 0) continue;
                // 1 = winner, 3 = waiting for signature, anything else is pending approval
                if(winstatusId == 1) {
                    winnersCount++;
                } else if (winstatusId == 3){
                    waitingSignatureCount++;
                } else {
                    pendingCount++;
                }
            } catch (Exception ignored) {
            }
        }

        // When nothing was counted, no status group is added at all, leaving only the auction-type
        // group in the list.
        if(winnersCount == 0 && pendingCount == 0 && waitingSignatureCount == 0) {
            return;
        }

        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.STATUS;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterWonStatusTitle";

        ArrayList<Option> statusOptions = new ArrayList<>();

        // Options appear in the order winner, pending approval, waiting for signature, and only
        // for statuses with at least one item.
        if(winnersCount > 0) {
            Option winnerOption = new Option("winner", "lblFilterWinnerStatus",
                    "lblFilterWinnerStatus", false);
            winnerOption.setCount(winnersCount);
            statusOptions.add(winnerOption);
        }

        if(pendingCount > 0) {
            Option pendingOption = new Option("pendingApproval", "lblFilterPendingApprovalStatus",
                    "lblFilterPendingApprovalStatus", false);
            pendingOption.setCount(pendingCount);
            statusOptions.add(pendingOption);
        }

        if(waitingSignatureCount > 0) {
            Option waitingSignatureOption = new Option("waitingSignatureApproval", "lblWaitingSignatureStatus",
                    "lblWaitingSignatureStatus", false);
            waitingSignatureOption.setCount(waitingSignatureCount);
            statusOptions.add(waitingSignatureOption);
        }

        filterItem.options = statusOptions;
        combinedFilterList.add(filterItem);
    }

    /**
     * Gathers buckets in a fixed order: cars, mobiles, plates, properties, surplus; items dropped
     * while bucketing are not included.
     */
    private ArrayList<BaseAuctionItem> getAllItems() {
        ArrayList<BaseAuctionItem> allItems = new ArrayList<>();
        allItems.addAll(cars);
        allItems.addAll(mobiles);
        allItems.addAll(plates);
        allItems.addAll(properties);
        allItems.addAll(surplus);
        return allItems;
    }

    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        // A new list holding the same FilterItemSearch objects, so callers can reorder or resize
        // it without touching combinedFilterList but do share the groups themselves.
        return new ArrayList<>(combinedFilterList);
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> filterFirstParentListFinal) {
        return new FilterItemSearch();
    }

    @Override
    public ArrayList<BaseAuctionItem> getFilteredItems(ArrayList<BaseAuctionItem> originList, ArrayList<FilterItemSearch> filteredList) {
        if(originList == null || originList.isEmpty()) return new ArrayList<>();

        ArrayList<BaseAuctionItem> filteredItems = new ArrayList<>();

        Set<String> selectedCategories = new HashSet<>();
        HashSet<String> selectedEndDates = new HashSet<>();
        Set<String> selectedStatuses = new HashSet<>();

        // Selected option ids are gathered per group by category type; groups of any other type
        // are ignored.
        if (filteredList != null) {
            for (FilterItemSearch filter : filteredList) {
                if (filter.filterCategoryType == FilterCategoryType.CATEGORY && filter.options != null) {
                    for (Option option : filter.options) {
                        if (option.isSelected()) {
                            selectedCategories.add(option.getOptionId());
                        }
                    }
                } else if (filter.filterCategoryType == FilterCategoryType.END_DATE && filter.options != null) {
                    for (Option option : filter.options) {
                        if (option.isSelected()) {
                            selectedEndDates.add(option.getOptionId());
                        }
                    }
                } else if (filter.filterCategoryType == FilterCategoryType.STATUS && filter.options != null) {
                    for (Option option : filter.options) {
                        if (option.isSelected()) {
                            selectedStatuses.add(option.getOptionId());
                        }
                    }
                }
            }
        }

        for (BaseAuctionItem item : originList) {
            if (item == null) continue;

            // For example, with only "hashtags" selected, a mobile that is neither skyward nor
            // premium maps to "hashtags" and passes, while a car fails.
            boolean matchesCategory = selectedCategories.isEmpty() ||
                    selectedCategories.contains(getItemAuctionType(item));

            // Date selections are ignored when isMyWon is set, matching the fact that no end-date
            // group is built then.
            boolean matchesDate = isMyWon || selectedEndDates.isEmpty() ||
                    matchesEndDateFilter(item, selectedEndDates);

            boolean matchesStatus = true;
            if (isMyWon && !selectedStatuses.isEmpty()) {
                String itemStatus = getItemStatus(item);
                // An item whose status cannot be read maps to an empty string and is excluded
                // whenever any status is selected.
                matchesStatus = !itemStatus.isEmpty() && selectedStatuses.contains(itemStatus);
            }

            if (matchesCategory && matchesDate && matchesStatus) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    /**
     * Returns the same id that addAuctionTypeFilter gave the item's option: a mobile group name
     * for mobiles, otherwise the title phrase key. A null type, or a mobile-type item that is not
     * a Mobile, gives an empty string.
     */
    private String getItemAuctionType(BaseAuctionItem item) {
        EAAuctionType auctionType = EAAuctionType.getAuctionType(item.getAuctionTemplate());
        if (auctionType == null) return "";

        if (auctionType.equals(EAAuctionType.MOBILE)) {
            if (item instanceof Mobile) {
                Mobile mobile = (Mobile) item;
                if (mobile.isSkyward()) {
                    return "skywards";
                } else if (mobile.isPremiumMobileNumberType()) {
                    return "premiumPackages";
                } else {
                    return "hashtags";
                }
            }
            return "";
        } else {
            String titlePhraseKey = getTitlePhraseKeySafely(item);
            // When the title key is null or empty a fixed fallback name per type is returned;
            // addAuctionTypeFilter makes no option for empty keys.
            return titlePhraseKey != null && !titlePhraseKey.isEmpty() ?
                    titlePhraseKey : getDefaultAuctionTypeValue(auctionType);
        }
    }

    /**
     * Any exception thrown while reading the key is turned into null, which sends the caller to
     * the fallback name.
     */
    private String getTitlePhraseKeySafely(BaseAuctionItem item) {
        if (item == null) return null;

        try {
            return item.getTitlephraseKey();
        } catch (Exception e) {
            return null;
        }
    }

    private String getDefaultAuctionTypeValue(EAAuctionType auctionType) {
        switch (auctionType) {
            case CARS:
                return "vehicles";
            case MOBILE:
                return "premiumPackages";
            case PLATES:
                return "plates";
            case PROPERTY:
                return "properties";
            case SURPLUS:
                return "generalItems";
            default:
                return "";
        }
    }

    /**
     * Uses the same day-month extraction as addEndDateFilter, so an item matches only when its
     * label equals one of the selected option ids.
     */
    private boolean matchesEndDateFilter(BaseAuctionItem item, HashSet<String> selectedDates) {

        if (item.getAuctionInfo() == null) return false;

        String endDateReadable = item.getAuctionInfo().getEndDateReadable();
        if (endDateReadable == null) return false;

        String itemDayMonth = extractDayMonthFromReadableDate(endDateReadable);
        return itemDayMonth != null && selectedDates.contains(itemDayMonth);
    }

    /**
     * Status names must match the option ids built in addStatusFilter; an empty string means no
     * status and is never counted or matched.
     */
    private String getItemStatus(BaseAuctionItem item) {
        if (item == null || item.getAuctionInfo() == null) return "";
        try {
            int winstatusId = item.getAuctionInfo().getWinstatusId();
            // Negative ids give no status, as in addStatusFilter.
            if(winstatusId < 0) return "";

            if(winstatusId == 1)
                return "winner";
            if(winstatusId == 3)
                return "waitingSignatureApproval";
            return "pendingApproval";
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType filterCategoryType) {
        return new ArrayList<>();
    }

    /**
     * Price, ending time and bids go through sortItems; the other sort methods below return an
     * unsorted copy of the list.
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByPrice(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        return sortItems(items, SortType.PRICE, isAscending);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByEndingTime(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        return sortItems(items, SortType.ENDING_TIME, isAscending);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByModelYear(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        // Not applicable for mix - return as is
        return new ArrayList<>(items);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByBids(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        return sortItems(items, SortType.BIDS, isAscending);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByMileage(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        // Not applicable for mix - return as is
        return new ArrayList<>(items);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByPriority(ArrayList<BaseAuctionItem> items) {
        // Not applicable for mix - return as is
        return new ArrayList<>(items);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByNumber(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        // Not applicable for mix - return as is
        return new ArrayList<>(items);
    }

    /**
     * Sorts a copy, so the caller's list is never reordered; null or empty input gives a new empty
     * list.
     */
    private ArrayList<BaseAuctionItem> sortItems(ArrayList<BaseAuctionItem> items, SortType type, boolean isAscending) {
        if(items == null || items.isEmpty()) return new ArrayList<>();

        ArrayList<BaseAuctionItem> sorted = new ArrayList<>(items);
        try {
            sorted.sort((i1, i2) -> {
                // Null items go last when ascending and first when descending.
                if (i1 == null && i2 == null) return 0;
                if (i1 == null) return isAscending ? 1 : -1;
                if (i2 == null) return isAscending ? -1 : 1;

                Comparable c1;
                Comparable c2;

                // For won items sorted by ending time the two values are swapped, which reverses
                // the order: ascending then puts the larger end-time value first. The swap also
                // means an item with a null value goes first when ascending, unlike a null item.
                if (isMyWon && type.equals(SortType.ENDING_TIME)) {
                    c1 = getComparableValue(i2, type);
                    c2 = getComparableValue(i1, type);
                } else {
                    c1 = getComparableValue(i1, type);
                    c2 = getComparableValue(i2, type);
                }

                // Items whose sort value is null are placed as for null items above, before the
                // direction is applied.
                if (c1 == null && c2 == null) return 0;
                if (c1 == null) return isAscending ? 1 : -1;
                if (c2 == null) return isAscending ? -1 : 1;

                int result = c1.compareTo(c2);
                // Descending is done by negating the natural comparison of the two values.
                return isAscending ? result : -result;
            });
        } catch (Exception ignored) {
        }
        return sorted;
    }

    /**
     * Picks the field to compare for each sort type; items with no auction info, and any other
     * sort type, give null so the comparator handles them as null values.
     */
    private Comparable getComparableValue(BaseAuctionItem item, SortType type) {
        if (item == null || item.getAuctionInfo() == null) return null;

        switch (type) {
            case PRICE:
                return item.getAuctionInfo().getCurrentPrice();
            case ENDING_TIME:
                // Won items compare on getEndTimeValue, all others on getEndTime.
                if (isMyWon) {
                    return item.getAuctionInfo().getEndTimeValue();
                }
                return item.getAuctionInfo().getEndTime();
            case BIDS:
                return item.getAuctionInfo().getBids();
            default:
                return null;
        }
    }

    /**
     * Turns a readable end date into the label used for end-date options and matching. The first
     * two whitespace-separated tokens are read as day and month; today and tomorrow get their own
     * labels, and otherwise a string starting with day 5 and month M gives "5 M".
     */
    private String extractDayMonthFromReadableDate(String readableDate) {
        if (readableDate == null || readableDate.trim().isEmpty()) {
            return null;
        }

        try {
            String[] parts = readableDate.trim().split("\\s+");

            if (parts.length >= 2) {
                String dayPart = parts[0];
                String monthPart = parts[1];

                // Today and tomorrow are checked before the day is validated as a number.
                if (isToday(dayPart, monthPart)) {
                    return getTodayText();
                } else if (isTomorrow(dayPart, monthPart)) {
                    return getTomorrowText();
                } else {
                    // The parse result is unused; it only checks the day token, and a non-numeric
                    // day throws and yields null so the item gets no label.
                    Integer.parseInt(dayPart);
                    return dayPart + " " + monthPart;
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when the date has fewer than two tokens.
        return null;
    }

}
