/*
 * Builds the plate filter options (plate type, plate code, digit count, end date and price) from a
 * list of plates, filters plates by the options a user selected, and sorts plates by one auction
 * or plate field. loadFilterAllCategories must run first, because it fills the shared public lists
 * that getMainFilterList, the option getters and getPricesList read. Filtering recomputes each
 * plate's type key, digit key and date label with the same rules used when the options were built,
 * so selected option labels can be matched by plain string equality. Sorting works on a copy and
 * keeps plates with missing values at the end.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds the option lists of the last load as state, so one instance describes one loaded plate
 * list at a time.
 */
public class PlateFilterSort extends BaseFilterSort<Plate> {

    /**
     * Filled by loadFilterAllCategories and cleared at the start of each call. getPlateTypeList
     * hands out this same list instance, so a later load changes options a caller is already
     * holding.
     */
    public ArrayList<Option> plateTypes = new ArrayList<>();
    /**
     * Holds one option per distinct trimmed plate code, with the number of plates that share it.
     */
    public ArrayList<Option> plateCodes = new ArrayList<>();
    /**
     * Holds one option per digit-count key, whose label comes from mapDigitCountKey.
     */
    public ArrayList<Option> numberOfDigits = new ArrayList<>();
    /**
     * Holds one entry per plate with a positive current price, duplicates included, so its size is
     * the number of priced plates and not the number of distinct prices.
     */
    public ArrayList<Long> prices = new ArrayList<>();
    /**
     * Holds one option per distinct end-date label from extractDayMonthFromReadableDate, with its
     * plate count.
     */
    public ArrayList<Option> endDateOptions = new ArrayList<>();
    /**
     * When true, getMainFilterList leaves out the end-date filter.
     */
    private boolean hasDirectSale;

    public PlateFilterSort(boolean hasDirectSale) {
        this.hasDirectSale = hasDirectSale;
    }

    /**
     * Map digit count to language key
     */
    private String mapDigitCountKey(int digitCount) {
        // Counts 1 to 5 get language keys, and any other count gets a literal label, for example 6
        // becomes "6 Digits". Loading and filtering both call this, so a plate always maps to the
        // same label in both places.
        switch (digitCount) {
            case 1:
                return "lblFilterOptionOneNumberDigitTypeTitle";
            case 2:
                return "lblFilterOptionTwoNumberDigitTypeTitle";
            case 3:
                return "lblFilterOptionThreeNumberDigitTypeTitle";
            case 4:
                return "lblFilterOptionFourNumberDigitTypeTitle";
            case 5:
                return "lblFilterOptionFiveNumberDigitTypeTitle";
            default:
                return digitCount + " Digits";
        }
    }

    /**
     * Map language-key based digit filter back to numeric digit count.
     * Examples: lblFilterOptionOneNumberDigitTypeTitle -> 1
     *           lblFilterOptionTwoNumberDigitTypeTitle -> 2
     * Also supports generic labels like "6 Digits".
     */
    private int extractDigitCountFromKey(String keyOrLabel) {
        // Integer.MAX_VALUE serves as the "unknown" result, and the digit comparator checks for it
        // to decide when to fall back to text ordering.
        if (keyOrLabel == null) {
            return Integer.MAX_VALUE;
        }

        switch (keyOrLabel) {
            case "lblFilterOptionOneNumberDigitTypeTitle":
                return 1;
            case "lblFilterOptionTwoNumberDigitTypeTitle":
                return 2;
            case "lblFilterOptionThreeNumberDigitTypeTitle":
                return 3;
            case "lblFilterOptionFourNumberDigitTypeTitle":
                return 4;
            case "lblFilterOptionFiveNumberDigitTypeTitle":
                return 5;
            default:
                // Parse generic labels like "6 Digits"
                try {
                    // For "6 Digits" the first word "6" parses to 6. A first word that is not a
                    // number throws NumberFormatException, which the catch swallows, so the method
                    // returns MAX_VALUE.
                    String[] parts = keyOrLabel.split(" ");
                    if (parts.length > 0) {
                        return Integer.parseInt(parts[0]);
                    }
                } catch (Exception e) {
                    // Ignore and fallback below
                }
                return Integer.MAX_VALUE;
        }
    }

    @Override
    public void loadFilterAllCategories(ArrayList<Plate> listToFilter) {
        // Each map is keyed by option label and points to the option already added to its list, so
        // a repeated key increments that option's count instead of adding a duplicate.
        HashMap<String, Option> typesMap = new HashMap<>();
        HashMap<String, Option> codesMap = new HashMap<>();
        HashMap<String, Option> digitsMap = new HashMap<>();
        // Clearing first keeps a second load from adding to the results of the previous one.
        plateTypes.clear();
        plateCodes.clear();
        numberOfDigits.clear();
        endDateOptions.clear();
        prices.clear();
        
        // Counts plates per end-date label. Options are created only after the loop, because
        // HashMap gives no ordering, and sortEndDateOptions orders them afterwards.
        HashMap<String, Integer> dateGroupsMap = new HashMap<>();

        for (int i = 0; i < listToFilter.size(); i++) {
            Plate plate = listToFilter.get(i);
            
            // Map plate type: Classic/Motorbike -> dedicated labels, all others -> Vehicle
            String plateTypeTitle;
            // Classic is tested before bike, so a plate flagged as both is counted as Classic. Any
            // plate that is neither falls into Vehicle, which means every plate lands in exactly
            // one type.
            if (plate.isClassic()) {
                plateTypeTitle = "lblFilterOptionClassicPlateTypeTitle";
            } else if (plate.isBike()) {
                plateTypeTitle = "lblFilterOptionMotorBikePlateTypeTitle";
            } else {
                plateTypeTitle = "lblFilterOptionVehiclePlateTypeTitle";
            }

            Option existingType = typesMap.get(plateTypeTitle);
            if (existingType == null) {
                Option option = new Option(plateTypeTitle, plateTypeTitle, plateTypeTitle, false);
                option.setCount(1);
                plateTypes.add(option);
                typesMap.put(plateTypeTitle, option);
            } else {
                existingType.increaseCount();
            }

            String plateCodeStr = plate.getPlateCode();
            // Null, blank and "0" codes add no option. The code is trimmed before lookup, so " 5"
            // and "5" share one option.
            if (plateCodeStr != null && !plateCodeStr.trim().isEmpty() && !plateCodeStr.equals("0")) {
                String trimmedCode = plateCodeStr.trim();
                Option existingCode = codesMap.get(trimmedCode);
                if (existingCode == null) {
                    Option opt = new Option(trimmedCode, trimmedCode, trimmedCode, false);
                    opt.setCount(1);
                    plateCodes.add(opt);
                    codesMap.put(trimmedCode, opt);
                } else {
                    existingCode.increaseCount();
                }
            }

            Integer plateNumber = plate.getPlateNumber();
            if (plateNumber != null) {
                // The digit count is the length of the number's decimal string. For example, 1234
                // gives 4, which maps to the Four key, and a null number adds no digit option.
                String digitCountStr = String.valueOf(plateNumber);
                int digitCount = digitCountStr.length();
                String digitCountTitle = mapDigitCountKey(digitCount);
                Option existingDigit = digitsMap.get(digitCountTitle);
                if (existingDigit == null) {
                    Option option = new Option(digitCountTitle, digitCountTitle, digitCountTitle, false);
                    option.setCount(1);
                    numberOfDigits.add(option);
                    digitsMap.put(digitCountTitle, option);
                } else {
                    existingDigit.increaseCount();
                }
            }

            if (plate.getAuctionInfo() != null) {
                Long price = plate.getAuctionInfo().getCurrentPrice();
                // Null, zero and negative prices are left out, which keeps them out of the
                // slider's minimum and maximum.
                if (price != null && price > 0) {
                    prices.add(price);
                }
                
                if (plate.getAuctionInfo().getEndDateReadable() != null) {
                    String endDateReadable = plate.getAuctionInfo().getEndDateReadable().trim();
                    if (!endDateReadable.isEmpty()) {
                        // A null or blank label means the readable date could not be parsed, and
                        // such plates are left out of the end-date counts.
                        String dateKey = extractDayMonthFromReadableDate(endDateReadable);
                        if (dateKey != null && !dateKey.trim().isEmpty()) {
                            dateGroupsMap.put(dateKey, dateGroupsMap.getOrDefault(dateKey, 0) + 1);
                        }
                    }
                }
            }
        }

        // Build month mapping from data and create end date options
        buildMonthMappingFromData(dateGroupsMap.keySet());
        // Creates one option per distinct date label. For example, three plates whose labels are
        // equal give one option with count 3.
        for (String dateLabel : dateGroupsMap.keySet()) {
            int count = dateGroupsMap.get(dateLabel);
            Option option = new Option(dateLabel, dateLabel, dateLabel, false);
            option.setCount(count);
            endDateOptions.add(option);
        }
        
        // Sort date options by date
        sortEndDateOptions(endDateOptions);

        // Plate types are ordered case-insensitively by label. A null option or label is compared
        // as an empty string, so it sorts first.
        plateTypes.sort((o1, o2) -> {
            String label1 = o1 != null && o1.getLabel() != null ? o1.getLabel() : "";
            String label2 = o2 != null && o2.getLabel() != null ? o2.getLabel() : "";
            return label1.compareToIgnoreCase(label2);
        });
        
        // Plate codes are compared as numbers when both labels parse, so "2" comes before "10". If
        // either label is not numeric, the two are compared case-insensitively as text.
        plateCodes.sort((o1, o2) -> {
            String label1 = o1 != null && o1.getLabel() != null ? o1.getLabel() : "";
            String label2 = o2 != null && o2.getLabel() != null ? o2.getLabel() : "";
            try {
                return Integer.compare(Integer.parseInt(label1), Integer.parseInt(label2));
            } catch (Exception e) {
                return label1.compareToIgnoreCase(label2);
            }
        });
        
        // Digit options are ordered by the count decoded from their key, so the Two key comes
        // before "6 Digits". Text order is used when either count is unknown.
        numberOfDigits.sort((o1, o2) -> {
            String label1 = o1 != null && o1.getLabel() != null ? o1.getLabel() : "";
            String label2 = o2 != null && o2.getLabel() != null ? o2.getLabel() : "";
            
            int value1 = extractDigitCountFromKey(label1);
            int value2 = extractDigitCountFromKey(label2);
            if (value1 != Integer.MAX_VALUE && value2 != Integer.MAX_VALUE) {
                return Integer.compare(value1, value2);
            }
            return label1.compareToIgnoreCase(label2);
        });
    }

    /**
     * The options field is the live plateTypes list rather than a copy. hasSelectedItems starts as
     * false.
     */
    public FilterItemSearch getPlateTypeList() {
        FilterItemSearch filterListType = new FilterItemSearch();
        filterListType.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterListType.filterCategoryType = FilterCategoryType.PLATE_TYPE;
        filterListType.hasSelectedItems = false;
        filterListType.title = "lblFilterPlateTypeTitle";
        filterListType.options = plateTypes;
        return filterListType;
    }

    public FilterItemSearch getPlateCodeList() {
        FilterItemSearch filterListType = new FilterItemSearch();
        filterListType.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterListType.filterCategoryType = FilterCategoryType.PLATE_CODE;
        filterListType.hasSelectedItems = false;
        filterListType.title = "lblFilterPlateCodeTitle";
        filterListType.options = plateCodes;
        return filterListType;
    }

    public FilterItemSearch getNumberOfDigitsList() {
        FilterItemSearch filterListType = new FilterItemSearch();
        filterListType.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterListType.filterCategoryType = FilterCategoryType.NO_OF_DIGIT;
        filterListType.hasSelectedItems = false;
        filterListType.title = "lblFilterPlateNoOfDigitsTitle";
        filterListType.options = numberOfDigits;
        return filterListType;
    }

    /**
     * Only getMainFilterList calls this, and only when hasDirectSale is false.
     */
    private FilterItemSearch getEndDates() {
        FilterItemSearch filterListType = new FilterItemSearch();
        filterListType.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterListType.filterCategoryType = FilterCategoryType.END_DATE;
        filterListType.hasSelectedItems = false;
        filterListType.title = "lblFilterEndDateTitle";
        filterListType.options = endDateOptions;
        return filterListType;
    }

    /**
     * Get prices list as a slider type filter
     */
    public FilterItemSearch getPricesList() {
        // For prices 500, 2000 and 750, the scan sets min to 500 and max to 2000. With no prices,
        // min and max keep whatever Range sets by default. range.arr is the shared prices list
        // itself.
        FilterItemSearch filterRangeType = new FilterItemSearch();
        filterRangeType.filterViewType = FilterViewType.RANGE_SLIDER;
        filterRangeType.filterCategoryType = FilterCategoryType.PRICE;
        filterRangeType.hasSelectedItems = false;
        filterRangeType.title = "lblFilterPriceTitle";
        Range range = new Range();
        range.arr = prices;
        
        if (!prices.isEmpty()) {
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (Long price : prices) {
                if (price < min) {
                    min = price;
                }
                if (price > max) {
                    max = price;
                }
            }
            range.min = min;
            range.max = max;
        }
        filterRangeType.range = range;
        return filterRangeType;
    }

    /**
     * Get main filter list based on available options
     */
    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        // The order is type, digits, code, then end date (only without direct sale), then price
        // (only when hasMoreThanTenBars accepts the prices list). The list therefore has between
        // three and five entries.
        ArrayList<FilterItemSearch> filterItems = new ArrayList<>();
        filterItems.add(getPlateTypeList());
        filterItems.add(getNumberOfDigitsList());
        filterItems.add(getPlateCodeList());
        
        if (!hasDirectSale) {
            filterItems.add(getEndDates());
        }
        
        if (hasMoreThanTenBars(prices)) {
            filterItems.add(getPricesList());
        }
        
        return filterItems;
    }

    /**
     * Null or empty input gives a new empty list. With null appliedFilters, no category is active,
     * so every non-null plate is copied into the result.
     */
    public ArrayList<Plate> getFilteredPlates(ArrayList<Plate> listToCheck, ArrayList<FilterItemSearch> appliedFilters) {
        if (listToCheck == null || listToCheck.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<Plate> filteredList = new ArrayList<>();

        java.util.Set<String> selectedTypeLabels = null;
        java.util.Set<String> selectedPlateCodes = null;
        java.util.Set<String> selectedDigits = null;
        java.util.Set<String> selectedEndDates = null;
        Range priceRange = null;

        // Builds one set of selected labels per category. A category that has no selected options
        // is reset to null, which means it does not restrict the result. If a category appears
        // twice, the later entry replaces the earlier one.
        if (appliedFilters != null) {
            for (int f = 0, len = appliedFilters.size(); f < len; f++) {
                FilterItemSearch filterItem = appliedFilters.get(f);
                // An entry with no category is skipped, and categories with no case in the switch
                // are ignored.
                if (filterItem.filterCategoryType == null) continue;
                switch (filterItem.filterCategoryType) {
                    case PLATE_TYPE:
                        if (filterItem.options != null) {
                            selectedTypeLabels = new java.util.HashSet<>();
                            for (int j = 0, olen = filterItem.options.size(); j < olen; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedTypeLabels.add(option.getLabel().trim());
                                }
                            }
                            if (selectedTypeLabels.isEmpty()) selectedTypeLabels = null;
                        }
                        break;
                    case PLATE_CODE:
                        if (filterItem.options != null) {
                            selectedPlateCodes = new java.util.HashSet<>();
                            for (int j = 0, olen = filterItem.options.size(); j < olen; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedPlateCodes.add(option.getLabel().trim());
                                }
                            }
                            if (selectedPlateCodes.isEmpty()) selectedPlateCodes = null;
                        }
                        break;
                    case NO_OF_DIGIT:
                        if (filterItem.options != null) {
                            selectedDigits = new java.util.HashSet<>();
                            for (int j = 0, olen = filterItem.options.size(); j < olen; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedDigits.add(option.getLabel().trim());
                                }
                            }
                            if (selectedDigits.isEmpty()) selectedDigits = null;
                        }
                        break;
                    case END_DATE:
                        if (filterItem.options != null) {
                            selectedEndDates = new java.util.HashSet<>();
                            for (int j = 0, olen = filterItem.options.size(); j < olen; j++) {
                                Option option = filterItem.options.get(j);
                                if (option.isSelected() && option.getLabel() != null) {
                                    selectedEndDates.add(option.getLabel().trim());
                                }
                            }
                            if (selectedEndDates.isEmpty()) selectedEndDates = null;
                        }
                        break;
                    case PRICE:
                        if (filterItem.range != null) {
                            // The range is used as given, and its min and max become inclusive
                            // bounds below.
                            priceRange = filterItem.range;
                        }
                        break;
                }
            }
        }

        // A plate is kept only if it passes every active category, and within one category it
        // needs to match just one selected label.
        for (int idx = 0, size = listToCheck.size(); idx < size; idx++) {
            Plate plate = listToCheck.get(idx);
            if (plate == null) continue;
            
            if (selectedTypeLabels != null) {
                String plateTypeTitle;
                // Uses the same precedence as loading (Classic, then bike, then Vehicle), so the
                // keys match the option labels.
                if (plate.isClassic()) {
                    plateTypeTitle = "lblFilterOptionClassicPlateTypeTitle";
                } else if (plate.isBike()) {
                    plateTypeTitle = "lblFilterOptionMotorBikePlateTypeTitle";
                } else {
                    plateTypeTitle = "lblFilterOptionVehiclePlateTypeTitle";
                }
                if (!selectedTypeLabels.contains(plateTypeTitle.trim())) continue;
            }
            
            if (selectedPlateCodes != null) {
                String plateCodeStr = plate.getPlateCode();
                // A plate with no code is dropped whenever a code filter is active.
                if (plateCodeStr == null || !selectedPlateCodes.contains(plateCodeStr.trim())) continue;
            }
            
            if (selectedDigits != null) {
                Integer plateNumber = plate.getPlateNumber();
                if (plateNumber == null) continue;
                // Gives the same key as loading. For example, 42 has 2 digits and maps to the Two
                // key.
                int digitCount = String.valueOf(plateNumber).length();
                String digitTitle = mapDigitCountKey(digitCount);
                if (!selectedDigits.contains(digitTitle.trim())) continue;
            }
            
            if (selectedEndDates != null) {
                String endDateReadable = null;
                if (plate.getAuctionInfo() != null) {
                    endDateReadable = plate.getAuctionInfo().getEndDateReadable();
                }
                if (endDateReadable == null) continue;
                
                // The label is built the same way as when the options were loaded. A plate with no
                // end date, or one whose date cannot be parsed, is dropped while end dates are
                // selected.
                String dateLabel = extractDayMonthFromReadableDate(endDateReadable);
                if (dateLabel == null || !selectedEndDates.contains(dateLabel)) continue;
            }
            
            if (priceRange != null) {
                Long price = null;
                if (plate.getAuctionInfo() != null) {
                    price = plate.getAuctionInfo().getCurrentPrice();
                }
                // With an active price range, plates with a missing or non-positive price are
                // dropped. The bounds are inclusive, so with a range of 1000 to 5000, prices of
                // exactly 1000 and 5000 are kept.
                if (price == null || price <= 0) continue;
                
                long minPrice = priceRange.min;
                long maxPrice = priceRange.max;
                if (price < minPrice || price > maxPrice) continue;
            }

            filteredList.add(plate);
        }

        return filteredList;
    }

    /**
     * A null or empty input is returned as the same object. Otherwise a new list is sorted, so the
     * caller's list keeps its order.
     */
    public ArrayList<Plate> sortPlates(ArrayList<Plate> listToSort, SortType sortByType, boolean isAscending) {
        if (listToSort == null || listToSort.isEmpty()) {
            return listToSort;
        }

        ArrayList<Plate> sortedList = new ArrayList<>(listToSort);
        try {
            // Values are compared through the raw Comparable type. Null values return before the
            // direction is applied, so they stay last in both directions: for prices 300, null and
            // 100 sorted descending, the result is 300, 100, null. Types not listed return 0 and
            // keep the input order. If the sort throws, the copy is returned in whatever order it
            // holds.
            Collections.sort(sortedList, (plate1, plate2) -> {
                Comparable value1 = null;
                Comparable value2 = null;
                
                switch (sortByType) {
                    case PRICE:
                        value1 = (plate1 != null && plate1.getAuctionInfo() != null) ? plate1.getAuctionInfo().getCurrentPrice() : null;
                        value2 = (plate2 != null && plate2.getAuctionInfo() != null) ? plate2.getAuctionInfo().getCurrentPrice() : null;
                        break;
                    case ENDING_TIME:
                        value1 = (plate1 != null && plate1.getAuctionInfo() != null) ? plate1.getAuctionInfo().getEndTime() : null;
                        value2 = (plate2 != null && plate2.getAuctionInfo() != null) ? plate2.getAuctionInfo().getEndTime() : null;
                        break;
                    case BIDS:
                        value1 = (plate1 != null && plate1.getAuctionInfo() != null) ? plate1.getAuctionInfo().getBids() : null;
                        value2 = (plate2 != null && plate2.getAuctionInfo() != null) ? plate2.getAuctionInfo().getBids() : null;
                        break;
                    case PRIORITY:
                        value1 = (plate1 != null && plate1.getAuctionInfo() != null) ? plate1.getAuctionInfo().getPriority() : null;
                        value2 = (plate2 != null && plate2.getAuctionInfo() != null) ? plate2.getAuctionInfo().getPriority() : null;
                        break;
                    case NUMBER:
                        value1 = plate1 != null ? plate1.getPlateNumber() : null;
                        value2 = plate2 != null ? plate2.getPlateNumber() : null;
                        break;
                    default:
                        return 0;
                }
                
                if (value1 == null && value2 == null) return 0;
                if (value1 == null) return 1;
                if (value2 == null) return -1;
                
                int result = value1.compareTo(value2);
                return isAscending ? result : -result;
            });
        } catch (Exception e) {
            // Sorting failed, return the copy as it is
        }
        
        return sortedList;
    }

    /**
     * Extract day and month from readable date and return the date label for matching
     */
    private String extractDayMonthFromReadableDate(String readableDate) {
        // Splits on whitespace and treats the first two tokens as day and month. Input with fewer
        // than two tokens gives null.
        if (readableDate == null || readableDate.trim().isEmpty()) {
            return null;
        }
        String trimmed = readableDate.trim();
        try {
            String[] parts = trimmed.split("\\s+");
            if (parts.length >= 2) {
                String dayStr = parts[0];
                String monthStr = parts[1];
                // Today's and tomorrow's dates are replaced by the texts from getTodayText and
                // getTomorrowText, so all plates ending on those days share one option.
                if (isToday(dayStr, monthStr)) {
                    return getTodayText();
                } else if (isTomorrow(dayStr, monthStr)) {
                    return getTomorrowText();
                } else {
                    // Only validates that the day is numeric
                    Integer.parseInt(dayStr);
                    // A non-numeric day has already thrown before this point and ends up returning
                    // null. Otherwise the label is the day and month tokens as written, joined by
                    // one space.
                    return dayStr + " " + monthStr;
                }
            }
        } catch (Exception e) {
            // Fall through to return null
        }
        return null;
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> options) {
        return null;
    }

    /**
     * Returns a new empty list on each call.
     */
    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType filterCategoryType) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Plate> getFilteredItems(ArrayList<Plate> listToCheck, ArrayList<FilterItemSearch> appliedFilters) {
        // Delegates to getFilteredPlates.
        return getFilteredPlates(listToCheck, appliedFilters);
    }

    @Override
    public ArrayList<Plate> sortByPrice(ArrayList<Plate> listToSort, boolean isAscending) {
        // This and the sort methods below pass their SortType and direction to sortPlates.
        return sortPlates(listToSort, SortType.PRICE, isAscending);
    }

    @Override
    public ArrayList<Plate> sortByEndingTime(ArrayList<Plate> listToSort, boolean isAscending) {
        return sortPlates(listToSort, SortType.ENDING_TIME, isAscending);
    }

    @Override
    public ArrayList<Plate> sortByBids(ArrayList<Plate> listToSort, boolean isAscending) {
        return sortPlates(listToSort, SortType.BIDS, isAscending);
    }

    @Override
    public ArrayList<Plate> sortByPriority(ArrayList<Plate> listToSort) {
        // Priority order is always ascending, with plates that have no priority placed last.
        return sortPlates(listToSort, SortType.PRIORITY, true);
    }

    @Override
    public ArrayList<Plate> sortByNumber(ArrayList<Plate> listToSort, boolean isAscending) {
        return sortPlates(listToSort, SortType.NUMBER, isAscending);
    }

    @Override
    public ArrayList<Plate> sortByMileage(ArrayList<Plate> listToSort, boolean isAscending) {
        return null;
    }
    @Override
    public ArrayList<Plate> sortByModelYear(ArrayList<Plate> listToSort, boolean isAscending) {
        return null;
    }
}
