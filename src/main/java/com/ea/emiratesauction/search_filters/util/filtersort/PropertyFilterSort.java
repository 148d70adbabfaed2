/*
 * Builds and applies the search filters and sort orders for a list of auctioned properties.
 * loadFilterAllCategories walks the items once. It collects counted options for property type,
 * ownership and emirate, a list of prices, and counted end-date texts, and stores them in the
 * public fields. The getter methods then wrap those same lists in FilterItemSearch objects, and
 * getMainFilterList puts them together. getFilteredProperties reads the user's selections back out
 * of such filter items and keeps only the properties that pass every active category, while
 * sortProperties and the sortBy overrides return reordered copies. The getters show data only
 * after loadFilterAllCategories has run.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.SpecificationsModel;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The option lists are state shared between the loading pass and the filter getters. Each list is
 * cleared rather than replaced on reload, so a FilterItemSearch built earlier still points at the
 * refilled list.
 */
public class PropertyFilterSort extends BaseFilterSort<Property> {

    /**
     * One option per distinct lowercased property-type token. The count is the number of tokens
     * seen across all items, so one item listing the same type twice counts twice.
     */
    public ArrayList<Option> propertyType = new ArrayList<>();
    public ArrayList<Option> propertyOwnerShip = new ArrayList<>();
    public ArrayList<Option> propertyEmirates = new ArrayList<>();
    public ArrayList<Option> endDateOptions = new ArrayList<>();
    /**
     * Positive current prices in item order, duplicates kept. getPricesList derives its slider
     * bounds from this list and getMainFilterList uses it to decide whether the price filter
     * appears.
     */
    public ArrayList<Long> prices = new ArrayList<>();

    @Override
    public void loadFilterAllCategories(ArrayList<Property> items) {
        // Tracking sets to avoid duplicates
        HashSet<String> propertyTypeNames = new HashSet<>();
        HashSet<String> ownershipNames = new HashSet<>();
        HashSet<String> emirateNames = new HashSet<>();

        // Maps to track options and their counts
        HashMap<String, Option> propertyTypeMap = new HashMap<>();
        HashMap<String, Option> ownershipMap = new HashMap<>();
        HashMap<String, Option> emirateMap = new HashMap<>();

        // Clearing in place keeps the list objects that earlier FilterItemSearch results
        // reference. Without it, a second load would append to the old options.
        propertyType.clear();
        propertyOwnerShip.clear();
        propertyEmirates.clear();
        prices.clear();

        // Date tracking
        HashMap<String, Integer> endDateCounts = new HashMap<>();
        endDateOptions.clear();

        int len = items.size();

        for (int i = 0; i < len; i++) {
            Property item = items.get(i);

            // 1) Property Type - handle comma-separated values in both languages pairwise
            final SpecificationsModel type = item != null ? item.getPropertyType() : null;
            // The English and Arabic value lists are split separately and paired by position. For
            // example, "Villa, Flat" with "فيلا، شقة" gives the options Villa/فيلا and Flat/شقة.
            if (type != null && !type.getKeyEn().trim().isEmpty()) {
                String enCommaSeparated = type.getValueEn();
                String arCommaSeparated = type.getValueAr();

                String[] enParts = splitByCommaOrArabicComma(enCommaSeparated);
                String[] arParts = splitByCommaOrArabicComma(arCommaSeparated);

                // Using the longer length keeps extra tokens on either side. With two English
                // parts and one Arabic part, p=1 has ar null, so the Arabic label falls back to
                // the English text.
                int pairs = Math.max(enParts.length, arParts.length);
                for (int p = 0; p < pairs; p++) {
                    String en = (p < enParts.length) ? enParts[p].trim() : null;
                    String ar = (p < arParts.length) ? arParts[p].trim() : null;

                    // Use English as the mapping key, fallback to Arabic if English unavailable
                    String keySource = (en != null) ? en : ar;
                    if (keySource != null && !keySource.trim().isEmpty()) {
                        // Lowercasing the key merges "Villa" and "VILLA" into one option. The
                        // option keeps the spelling seen first, and later matches only raise its
                        // count.
                        String key = keySource.toLowerCase();
                        Option existing = propertyTypeMap.get(key);
                        if (existing == null) {
                            // Create option with pairwise ar/en but key from English
                            String labelEn = (en != null) ? en : keySource;
                            String labelAr = (ar != null) ? ar : ((en != null) ? en : keySource);
                            Option option = new Option(keySource, labelEn, labelAr, false);
                            option.setCount(1);
                            propertyType.add(option);
                            propertyTypeMap.put(key, option);
                            propertyTypeNames.add(key);
                        } else {
                            existing.increaseCount();
                        }
                    }
                }
            }

            // 2) Ownership
            final SpecificationsModel ownershipItem = (item != null) ? item.getOwnership() : null;
            if (ownershipItem != null && !ownershipItem.getKeyEn().trim().isEmpty()) {
                // Ownership options are keyed by the trimmed getValue text. The option itself is
                // built from the first item's keyEn, valueEn and valueAr, and later items with the
                // same value only increment that first option's count.
                String value = ownershipItem.getValue() != null ? ownershipItem.getValue().trim() : "";
                if (!value.isEmpty()) {
                    if (ownershipNames.add(value)) {
                        Option option = new Option(
                                ownershipItem.getKeyEn(),
                                ownershipItem.getValueEn(),
                                ownershipItem.getValueAr(),
                                false);
                        option.setCount(1);
                        propertyOwnerShip.add(option);
                        ownershipMap.put(value, option);
                    } else {
                        Option existing = ownershipMap.get(value);
                        if (existing != null) {
                            existing.increaseCount();
                        }
                    }
                }
            }

            // 3) Emirates
            final int emirateId = (item != null) ? item.getInfo().getEmirateID() : 0;
            final String emirateNameEn = (item != null) ? item.getInfo().getPropertyLocation() : null;

            if (emirateNameEn != null && !emirateNameEn.trim().isEmpty()) {
                // Create a unique key based on emirate ID
                String emirateKey = String.valueOf(emirateId).trim();

                if (emirateNames.add(emirateKey)) {
                    // First time seeing this emirate
                    Option option = new Option(
                            String.valueOf(emirateId),
                            item.getInfo().getLocationTypeEn(),
                            item.getInfo().getLocationTypeAr(),
                            false);
                    option.setCount(1);
                    propertyEmirates.add(option);
                    emirateMap.put(emirateKey, option);
                } else {
                    // Seen before - increment count
                    Option existing = emirateMap.get(emirateKey);
                    if (existing != null) {
                        existing.increaseCount();
                    }
                }
            }

            // 4) Collect price from auction info
            if (item != null && item.getAuctionInfo() != null) {
                Long price = item.getAuctionInfo().getCurrentPrice();
                // Null, zero and negative prices are left out, so they never widen the slider
                // range.
                if (price != null && price > 0) {
                    prices.add(price);
                }
            }

            // 5) Extract date from EndDateReadable for each item
            if (item != null && item.getAuctionInfo() != null) {
                String endDateReadable = item.getAuctionInfo().getEndDateReadable();
                if (endDateReadable != null && !endDateReadable.trim().isEmpty()) {
                    // Each end date is reduced to a day-and-month text (or the today/tomorrow
                    // text), so every auction ending on the same day falls into one bucket. Texts
                    // the helper rejects are not counted.
                    String dateText = extractDayMonthFromReadableDate(endDateReadable);
                    if (dateText != null && !dateText.trim().isEmpty()) {
                        int currentCount = endDateCounts.getOrDefault(dateText, 0);
                        endDateCounts.put(dateText, currentCount + 1);
                    }
                }
            }
        }

        // After processing all items, create Option objects for dates
        buildMonthMappingFromData(endDateCounts.keySet());
        // HashMap iteration order is unspecified, which is why the options are sorted right after
        // this loop.
        for (String dateText : endDateCounts.keySet()) {
            int count = endDateCounts.get(dateText);
            Option option = new Option(
                    dateText, // key
                    dateText, // valueEn
                    dateText, // valueAr
                    false);
            option.setCount(count);
            endDateOptions.add(option);
        }

        // Sort the date options
        sortEndDateOptions(endDateOptions);

        // Sort options alphabetically
        propertyType
                .sort((a, b) -> (a != null && a.getLabel() != null ? a.getLabel() : "")
                        .compareToIgnoreCase(b != null && b.getLabel() != null ? b.getLabel() : ""));
        // Null options or null labels compare as an empty string, so they sort first. The
        // comparison ignores case.
        propertyOwnerShip
                .sort((a, b) -> (a != null && a.getLabel() != null ? a.getLabel() : "")
                        .compareToIgnoreCase(b != null && b.getLabel() != null ? b.getLabel() : ""));
        propertyEmirates
                .sort((a, b) -> (a != null && a.getLabel() != null ? a.getLabel() : "")
                        .compareToIgnoreCase(b != null && b.getLabel() != null ? b.getLabel() : ""));
    }

    /**
     * Returns an empty array for null or blank input. Otherwise it removes the right-to-left and
     * left-to-right marks, the zero-width non-joiner and the byte-order mark before splitting.
     */
    private String[] splitByCommaOrArabicComma(String text) {
        if (text == null) return new String[0];
        String cleaned = text
                .replace("\u200F", "")
                .replace("\u200E", "")
                .replace("\u200C", "")
                .replace("\uFEFF", "")
                .trim();
        if (cleaned.isEmpty()) return new String[0];
        // Splits on an ASCII comma or the Arabic comma (U+060C) and absorbs the whitespace around
        // it. For example, "Villa ، Flat" gives ["Villa", "Flat"]. String.split drops trailing
        // empty tokens but keeps inner ones.
        return cleaned.split("\\s*[,\u060C]\\s*");
    }

    /**
     * The returned item's options are the live propertyType list, not a copy, so selections made
     * on it change the field's Option objects.
     */
    public FilterItemSearch getPropertyTypeList() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.PROPERTY_TYPE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterPropertyTypeTitle";
        filterItem.options = propertyType;
        return filterItem;
    }

    public FilterItemSearch getOwnerShipTypeList() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.OWNERSHIP_TYPE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterOwnershipTypeTitle";
        filterItem.options = propertyOwnerShip;
        return filterItem;
    }

    public FilterItemSearch getPropertyEmirateList() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.EMIRATE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterPropertyEmirateTitle";
        filterItem.options = propertyEmirates;
        return filterItem;
    }

    /**
     * Used only by getMainFilterList. Its options are the live endDateOptions list.
     */
    private FilterItemSearch getEndDates() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItem.filterCategoryType = FilterCategoryType.END_DATE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterEndDateTitle";
        filterItem.options = endDateOptions;

        return filterItem;
    }

    public FilterItemSearch getPricesList() {
        FilterItemSearch filterItem = new FilterItemSearch();
        filterItem.filterViewType = FilterViewType.RANGE_SLIDER;
        filterItem.filterCategoryType = FilterCategoryType.PRICE;
        filterItem.hasSelectedItems = false;
        filterItem.title = "lblFilterPriceTitle";
        // Set range if available
        Range range = new Range();
        // The range shares the prices list itself. A later load clears and refills it under this
        // Range.
        range.arr = prices;
        if (!prices.isEmpty()) {
            // Min and max start at the opposite extremes so the first price sets both. For prices
            // [500, 120, 900], min ends at 120 and max at 900. With no prices, min and max keep
            // whatever the Range constructor gives them.
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (Long price : prices) {
                if (price < min)
                    min = price;
                if (price > max)
                    max = price;
            }
            range.min = min;
            range.max = max;
        }
        filterItem.range = range;
        return filterItem;
    }

    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        // The order is fixed: type, ownership, emirate, end date, then price. Price is added only
        // when hasMoreThanTenBars accepts the collected prices.
        ArrayList<FilterItemSearch> mainFilterList = new ArrayList<>();
        mainFilterList.add(getPropertyTypeList());
        mainFilterList.add(getOwnerShipTypeList());
        mainFilterList.add(getPropertyEmirateList());
        mainFilterList.add(getEndDates());
        if (hasMoreThanTenBars(prices))
            mainFilterList.add(getPricesList());
        return mainFilterList;
    }

    /**
     * Categories combine with AND, and the values inside one category combine with OR. A category
     * with no selected options puts no limit on the result.
     */
    public ArrayList<Property> getFilteredProperties(ArrayList<Property> items, ArrayList<FilterItemSearch> filterList) {
        if (items == null || items.isEmpty())
            return new ArrayList<>();

        ArrayList<Property> filteredList = new ArrayList<>();

        // Gather selected values per category
        HashSet<String> typeNames = null;
        HashSet<String> ownershipNames = null;
        HashSet<String> emirateNames = null;
        Range priceRange = null;
        HashSet<String> endDateValues = null; // collect selected end-date strings

        // A null filterList gives zero factors, so every non-null item is copied into the result.
        int filterLen = (filterList != null) ? filterList.size() : 0;
        for (int i = 0; i < filterLen; i++) {
            FilterItemSearch factor = filterList.get(i);
            // A later factor of the same category builds a new set and replaces the earlier one. A
            // factor with null options leaves any earlier set in place.
            if (factor.filterCategoryType == null)
                continue;

            switch (factor.filterCategoryType) {
                case PROPERTY_TYPE:
                    if (factor.options != null) {
                        typeNames = new HashSet<>();
                        int optionsLen = factor.options.size();
                        for (int j = 0; j < optionsLen; j++) {
                            Option o = factor.options.get(j);
                            // Only property-type labels are lowercased, to match the lowercased
                            // tokens compared below. Ownership, emirate and end-date labels are
                            // only trimmed and must match exactly, case included.
                            if (o.isSelected() && o.getLabel() != null)
                                typeNames.add(o.getLabel().trim().toLowerCase());
                        }
                        // Resetting an empty set to null is what turns "nothing selected" into "no
                        // constraint" in the item loop.
                        if (typeNames.isEmpty())
                            typeNames = null;
                    }
                    break;
                case OWNERSHIP_TYPE:
                    if (factor.options != null) {
                        ownershipNames = new HashSet<>();
                        int optionsLen = factor.options.size();
                        for (int j = 0; j < optionsLen; j++) {
                            Option o = factor.options.get(j);
                            if (o.isSelected() && o.getLabel() != null)
                                ownershipNames.add(o.getLabel().trim());
                        }
                        if (ownershipNames.isEmpty())
                            ownershipNames = null;
                    }
                    break;
                case EMIRATE:
                    if (factor.options != null) {
                        emirateNames = new HashSet<>();
                        int optionsLen = factor.options.size();
                        for (int j = 0; j < optionsLen; j++) {
                            Option o = factor.options.get(j);
                            if (o.isSelected() && o.getLabel() != null)
                                emirateNames.add(o.getLabel().trim());
                        }
                        if (emirateNames.isEmpty())
                            emirateNames = null;
                    }
                    break;
                case PRICE:
                    // The range is taken whole. Its min and max are read later as inclusive
                    // bounds.
                    if (factor.range != null)
                        priceRange = factor.range;
                    break;
                case END_DATE:
                    if (factor.options != null) {
                        endDateValues = new HashSet<>();
                        int optionsLen = factor.options.size();
                        for (int j = 0; j < optionsLen; j++) {
                            Option o = factor.options.get(j);
                            if (o.isSelected() && o.getLabel() != null)
                                endDateValues.add(o.getLabel().trim());
                        }
                        if (endDateValues.isEmpty())
                            endDateValues = null;
                    }
                    break;
                default:
                    break;
            }
        }

        int itemsLen = items.size();
        for (int i = 0; i < itemsLen; i++) {
            Property item = items.get(i);
            // Null items are dropped even when no filter is active.
            if (item == null)
                continue;

            // Property Type (supports comma-separated values in both languages and matches on ANY)
            if (typeNames != null) {
                // Check English (CSV) first
                final String typeEn = (item.getPropertyType() != null) ? item.getPropertyType().getValueEn() : null;
                final String typeAr = (item.getPropertyType() != null) ? item.getPropertyType().getValueAr() : null;

                boolean typeMatch = false;
                String[] enTokens = splitByCommaOrArabicComma(typeEn);
                int enLen = enTokens.length;
                for (int j = 0; j < enLen; j++) {
                    String token = enTokens[j];
                    // A token matches on a case-insensitive equality with a selected label.
                    // English tokens are tried first, then Arabic.
                    if (token != null && typeNames.contains(token.trim().toLowerCase())) {
                        typeMatch = true;
                        break;
                    }
                }
                if (!typeMatch) {
                    String[] arTokens = splitByCommaOrArabicComma(typeAr);
                    for (String token : arTokens) {
                        if (token != null && typeNames.contains(token.trim().toLowerCase())) {
                            typeMatch = true;
                            break;
                        }
                    }
                }
                if (!typeMatch)
                    continue;
            }

            // Ownership
            if (ownershipNames != null) {
                // While an ownership filter is active, an item without ownership data or without a
                // value is excluded.
                if (item.getOwnership() == null)
                    continue;
                final String ownershipValue = item.getOwnership().getValue();
                if (ownershipValue == null || !ownershipNames.contains(ownershipValue.trim()))
                    continue;
            }

            // Emirate
            if (emirateNames != null) {
                // Selected emirate labels are compared with the item's location text, not with its
                // emirate ID.
                final String emirateNameEn = item.getInfo().getPropertyLocation();
                if (emirateNameEn == null || !emirateNames.contains(emirateNameEn.trim()))
                    continue;
            }

            // End Date filter
            if (endDateValues != null) {
                String endDateReadable = (item.getAuctionInfo() != null) ? item.getAuctionInfo().getEndDateReadable()
                        : null;
                if (endDateReadable == null)
                    continue;
                // The end date goes through the same helper that produced the date option texts,
                // so a selection matches items in the same day bucket.
                String normalized = extractDayMonthFromReadableDate(endDateReadable);
                if (normalized == null || !endDateValues.contains(normalized))
                    continue;
            }

            // Price
            if (priceRange != null) {
                final Long current = (item.getAuctionInfo() != null) ? item.getAuctionInfo().getCurrentPrice() : null;
                // Bounds are inclusive. With min 100 and max 500, a price of 500 passes, while 0,
                // a null price or a missing auction info excludes the item.
                if (current == null || current <= 0)
                    continue;
                long min = priceRange.min;
                long max = priceRange.max;
                if (!(current >= min && current <= max))
                    continue;
            }

            filteredList.add(item);
        }

        return filteredList;
    }

    /**
     * Returns a sorted copy. The input list's order is not changed, and a null or empty input
     * gives a new empty list.
     */
    public ArrayList<Property> sortProperties(
            ArrayList<Property> items, SortType sortType, boolean ascending) {
        if (items == null || items.isEmpty())
            return new ArrayList<>();

        // Create a copy of the list to avoid modifying the original
        ArrayList<Property> sortedProperties = new ArrayList<>(items);

        try {
            // A missing item, missing auction info or null field yields a null value. The compared
            // values come from the chosen auction-info getter.
            Collections.sort(sortedProperties, (a, b) -> {
                Comparable valueA = null;
                Comparable valueB = null;

                switch (sortType) {
                    case PRICE:
                        valueA = (a != null && a.getAuctionInfo() != null) ? a.getAuctionInfo().getCurrentPrice()
                                : null;
                        valueB = (b != null && b.getAuctionInfo() != null) ? b.getAuctionInfo().getCurrentPrice()
                                : null;
                        break;
                    case ENDING_TIME:
                        valueA = (a != null && a.getAuctionInfo() != null) ? a.getAuctionInfo().getEndTime() : null;
                        valueB = (b != null && b.getAuctionInfo() != null) ? b.getAuctionInfo().getEndTime() : null;
                        break;
                    case BIDS:
                        valueA = (a != null && a.getAuctionInfo() != null) ? a.getAuctionInfo().getBids() : null;
                        valueB = (b != null && b.getAuctionInfo() != null) ? b.getAuctionInfo().getBids() : null;
                        break;
                    case PRIORITY:
                        valueA = (a != null && a.getAuctionInfo() != null) ? a.getAuctionInfo().getPriority() : null;
                        valueB = (b != null && b.getAuctionInfo() != null) ? b.getAuctionInfo().getPriority() : null;
                        break;
                    // Any other sort type leaves both values null, so every pair compares equal
                    // and the stable sort keeps the input order.
                    default:
                        break;
                }

                // Handle null values
                if (valueA == null && valueB == null)
                    return 0;
                if (valueA == null)
                    return 1; // null is greater, so it goes to the end
                if (valueB == null)
                    return -1; // null is greater, so it goes to the end

                // The raw Comparable call relies on both values being of the same type, as each
                // case reads the same getter for a and b.
                int comparison = valueA.compareTo(valueB);

                // Return based on ascending/descending order
                return ascending ? comparison : -comparison;
            });
        } catch (Exception e) {
            // If sorting fails, keep the order reached so far
        }

        return sortedProperties;
    }

    @Override
    public ArrayList<Property> sortByPriority(ArrayList<Property> items) {
        // Priority always sorts ascending, with missing priorities last.
        return sortProperties(items, SortType.PRIORITY, true);
    }

    @Override
    public ArrayList<Property> sortByPrice(ArrayList<Property> items, boolean ascending) {
        return sortProperties(items, SortType.PRICE, ascending);
    }

    @Override
    public ArrayList<Property> sortByEndingTime(ArrayList<Property> items, boolean ascending) {
        return sortProperties(items, SortType.ENDING_TIME, ascending);
    }

    @Override
    public ArrayList<Property> sortByModelYear(ArrayList<Property> items, boolean ascending) {
        // Properties don't have model year, return empty list
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Property> sortByBids(ArrayList<Property> items, boolean ascending) {
        return sortProperties(items, SortType.BIDS, ascending);
    }

    @Override
    public ArrayList<Property> sortByMileage(ArrayList<Property> items, boolean ascending) {
        // Properties don't have mileage, return empty list
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType type) {
        // Returns a new empty list for every category type.
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Property> getFilteredItems(ArrayList<Property> items, ArrayList<FilterItemSearch> filterList) {
        return getFilteredProperties(items, filterList);
    }

    @Override
    public ArrayList<Property> sortByNumber(ArrayList<Property> items, boolean ascending) {

        return null;
    }

    /**
     * Helper method to extract Day + Month from EndDateReadable field
     */
    private String extractDayMonthFromReadableDate(String endDateReadable) {
        // Null or blank input yields null, and such dates are never counted or matched.
        if (endDateReadable == null || endDateReadable.trim().isEmpty()) {
            return null;
        }

        String dateStr = endDateReadable.trim();

        try {
            // Extract day and month by splitting on whitespace
            String[] parts = dateStr.split("\\s+"); // Split by any whitespace
            // Input with fewer than two tokens falls through to the final null.
            if (parts.length >= 2) {
                String dayPart = parts[0];
                String monthPart = parts[1];

                // Check for special cases first - compare with current date
                if (isToday(dayPart, monthPart)) {
                    return getTodayText();
                }

                // A day token that is not an integer, such as in "Ends soon", makes parseInt throw
                // below. The catch then turns that into a null result.
                if (isTomorrow(dayPart, monthPart)) {
                    return getTomorrowText();
                }

                // For regular dates, validate that the day is numeric
                Integer.parseInt(dayPart);

                // Use the raw day and month parts as they are
                return dayPart + " " + monthPart;
            }
        } catch (Exception e) {
            // Return null for invalid dates
        }

        return null;
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> options) {
        return null;
    }
}
