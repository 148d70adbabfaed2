/*
 * Builds the filter categories for surplus plate listings (plate type, plate code, digit count,
 * end date and price) and then filters and sorts listings against the user's choices.
 * loadFilterAllCategories must run first: it clears and refills the public option lists, counting
 * how many listings fall under each key. The getter methods wrap those same list objects in
 * FilterItemSearch items, and getMainFilterList picks which of them to show. getFilteredSurpluses
 * reads the selected options back by label and matches each listing against keys computed the same
 * way as during loading. The sort methods return a sorted copy and place null values last.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Surplus;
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
import java.util.Set;

public class SurplusFilterSort extends BaseFilterSort<Surplus> {

    /**
     * Filled only by loadFilterAllCategories and cleared at the start of every load; the getters
     * hand out these same list objects, so a later load also changes lists returned earlier.
     */
    public ArrayList<Option> plateTypes = new ArrayList<>();
    public ArrayList<Option> plateCodes = new ArrayList<>();
    public ArrayList<Option> numberOfDigits = new ArrayList<>();
    /**
     * One entry per listing with a positive current price, duplicates kept, in input order; it
     * feeds both the price range bounds and the hasMoreThanTenBars check.
     */
    public ArrayList<Long> prices = new ArrayList<>();
    public ArrayList<Option> endDateOptions = new ArrayList<>();
    
    /**
     * When true, getMainFilterList leaves out the end date category, although end date options are
     * still counted during loading.
     */
    private boolean hasDirectSale;

    public SurplusFilterSort() {
        this.hasDirectSale = false;
    }
    
    public SurplusFilterSort(boolean hasDirectSale) {
        this.hasDirectSale = hasDirectSale;
    }

    /**
     * Turns a digit count into the label key shared by loading and filtering, so stored options
     * and later matches agree; 4 gives the "Four" key, while 6 falls through to the plain text "6
     * Digits".
     */
    private String mapDigitCountKey(int digitCount) {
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
     * Inverse of mapDigitCountKey, used only for ordering; Integer.MAX_VALUE marks a key whose
     * count cannot be read, such as null or text without a leading number.
     */
    private int extractDigitCountFromKey(String key) {
        if (key == null) return Integer.MAX_VALUE;
        
        switch (key) {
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
        }
        
        // Fallback for the "N Digits" form: "6 Digits" splits to "6" and returns 6; anything that
        // fails to parse lands in the catch and gives the sentinel.
        try {
            String[] parts = key.split(" ");
            if (parts.length > 0) {
                return Integer.parseInt(parts[0]);
            }
        } catch (Exception ignored) {
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void loadFilterAllCategories(ArrayList<Surplus> allItems) {
        // Each map keeps one Option per distinct key so repeats only raise its count; the matching
        // list keeps first-seen order until it is sorted at the end.
        HashMap<String, Option> plateTypeMap = new HashMap<>();
        HashMap<String, Option> plateCodeMap = new HashMap<>();
        HashMap<String, Option> digitsMap = new HashMap<>();

        // Clearing the lists here stops a second load from adding to the first one's options and
        // prices.
        plateTypes.clear();
        plateCodes.clear();
        numberOfDigits.clear();
        endDateOptions.clear();
        prices.clear();

        // Counts listings per day-month label; these counts become end date options only after the
        // loop.
        HashMap<String, Integer> endDateMap = new HashMap<>();

        for (int i = 0; i < allItems.size(); i++) {
            Surplus surplus = allItems.get(i);

            // A listing without a plate adds nothing to the three plate categories but still adds
            // its price and end date below.
            if(surplus.getPlate() != null){
                String typeKey;
                // Classic is tested before bike, so a plate flagged as both is counted as classic.
                if (surplus.getPlate().isClassic()) {
                    typeKey = "lblFilterOptionClassicPlateTypeTitle";
                } else if (surplus.getPlate().isBike()) {
                    typeKey = "lblFilterOptionMotorBikePlateTypeTitle";
                } else {
                    typeKey = "lblFilterOptionVehiclePlateTypeTitle";
                }

                Option typeOption = plateTypeMap.get(typeKey);
                if (typeOption == null) {
                    typeOption = new Option(typeKey, typeKey, typeKey, false);
                    typeOption.setCount(1);
                    plateTypes.add(typeOption);
                    plateTypeMap.put(typeKey, typeOption);
                } else {
                    typeOption.increaseCount();
                }

                String plateCodeRaw = surplus.getPlate().getPlateCode();
                // Blank codes and the code "0" are left out; the stored key is trimmed, so " 7 "
                // and "7" share one option.
                if (plateCodeRaw != null && !plateCodeRaw.trim().isEmpty() && !plateCodeRaw.equals("0")) {
                    String plateCode = plateCodeRaw.trim();
                    Option cOpt = plateCodeMap.get(plateCode);
                    if (cOpt == null) {
                        cOpt = new Option(plateCode, plateCode, plateCode, false);
                        cOpt.setCount(1);
                        plateCodes.add(cOpt);
                        plateCodeMap.put(plateCode, cOpt);
                    } else {
                        cOpt.increaseCount();
                    }
                }

                Integer plateNumberValue = surplus.getPlate().getPlateNumber();
                if (plateNumberValue != null) {
                    // The digit count is the length of the decimal text, e.g. 1234 gives 4 and so
                    // the "Four" label key.
                    String digitsStr = String.valueOf(plateNumberValue);
                    int digits = digitsStr.length();
                    // Use mapped key for display labels
                    String mappedKey = mapDigitCountKey(digits);
                    Option dOpt = digitsMap.get(mappedKey);
                    if (dOpt == null) {
                        dOpt = new Option(mappedKey, mappedKey, mappedKey, false);
                        dOpt.setCount(1);
                        numberOfDigits.add(dOpt);
                        digitsMap.put(mappedKey, dOpt);
                    } else {
                        dOpt.increaseCount();
                    }
                }
            }

            if (surplus.getAuctionInfo() != null) {
                Long price = surplus.getAuctionInfo().getCurrentPrice();
                // Only positive prices are kept, so zero or missing prices never affect the slider
                // bounds.
                if (price != null && price > 0) {
                    prices.add(price);
                }
                String readableDate = surplus.getAuctionInfo().getEndDateReadable();
                if (readableDate != null && !readableDate.trim().isEmpty()) {
                    // The label may be a today or tomorrow text in place of a day and month; a
                    // null or blank result is not counted.
                    String dayMonth = extractDayMonthFromReadableDate(readableDate);
                    if (dayMonth != null && !dayMonth.trim().isEmpty()) {
                        endDateMap.put(dayMonth, endDateMap.getOrDefault(dayMonth, 0) + 1);
                    }
                }
            }
        }

        // Receives the distinct day-month keys gathered above before any end date option is built.
        buildMonthMappingFromData(endDateMap.keySet());
        Set<String> keySet = endDateMap.keySet();
        // Each distinct label becomes one option carrying its listing count; HashMap iteration
        // order is arbitrary, so the list is sorted right after.
        for (String dayMonth : keySet) {
            int count = endDateMap.get(dayMonth);
            Option dateOption = new Option(dayMonth, dayMonth, dayMonth, false);
            dateOption.setCount(count);
            endDateOptions.add(dateOption);
        }
        sortEndDateOptions(endDateOptions);

        // Labels here are the type keys themselves, so the order is by key text ignoring case,
        // e.g. the Classic key before MotorBike before Vehicle.
        plateTypes.sort((option1, option2) -> {
            String label1 = (option1 != null && option1.getLabel() != null) ? option1.getLabel() : "";
            String label2 = (option2 != null && option2.getLabel() != null) ? option2.getLabel() : "";
            return label1.compareToIgnoreCase(label2);
        });

        // Two numeric codes compare as numbers, so "5" comes before "12"; if either label is not a
        // whole number, both are compared as text ignoring case.
        plateCodes.sort((option1, option2) -> {
            String label1 = (option1 != null && option1.getLabel() != null) ? option1.getLabel() : "";
            String label2 = (option2 != null && option2.getLabel() != null) ? option2.getLabel() : "";
            try {
                int num1 = Integer.parseInt(label1);
                int num2 = Integer.parseInt(label2);
                return Integer.compare(num1, num2);
            } catch (Exception e) {
                return label1.compareToIgnoreCase(label2);
            }
        });

        // Digit options are ordered by the count read back from their key, e.g. the "Two" key
        // before "6 Digits"; if either count cannot be read, the labels are compared as text.
        numberOfDigits.sort((option1, option2) -> {
            String label1 = (option1 != null && option1.getLabel() != null) ? option1.getLabel() : "";
            String label2 = (option2 != null && option2.getLabel() != null) ? option2.getLabel() : "";
            
            int digits1 = extractDigitCountFromKey(label1);
            int digits2 = extractDigitCountFromKey(label2);
            
            if (digits1 != Integer.MAX_VALUE && digits2 != Integer.MAX_VALUE) {
                return Integer.compare(digits1, digits2);
            }
            
            return label1.compareToIgnoreCase(label2);
        });
    }

    /**
     * The returned item holds the plateTypes list itself, not a copy, and starts with nothing
     * marked as selected.
     */
    public FilterItemSearch getPlateTypeList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.PLATE_TYPE;
        item.hasSelectedItems = false;
        item.title = "lblFilterPlateTypeTitle";
        item.options = plateTypes;
        return item;
    }

    public FilterItemSearch getPlateCodeList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.PLATE_CODE;
        item.hasSelectedItems = false;
        item.title = "lblFilterPlateCodeTitle";
        item.options = plateCodes;
        return item;
    }

    public FilterItemSearch getNumberOfDigitsList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.CHECKBOX_LIST;
        item.filterCategoryType = FilterCategoryType.NO_OF_DIGIT;
        item.hasSelectedItems = false;
        item.title = "lblFilterPlateNoOfDigitsTitle";
        item.options = numberOfDigits;
        return item;
    }

    /**
     * Private, so the end date category is reached only through getMainFilterList.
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

    /**
     * Bounds are the smallest and largest collected price, e.g. 500, 1200 and 800 give min 500 and
     * max 1200; with no prices, min and max keep whatever Range starts with.
     */
    public FilterItemSearch getPricesList() {
        FilterItemSearch item = new FilterItemSearch();
        item.filterViewType = FilterViewType.RANGE_SLIDER;
        item.filterCategoryType = FilterCategoryType.PRICE;
        item.hasSelectedItems = false;
        item.title = "lblFilterPriceTitle";

        Range range = new Range();
        range.arr = prices;
        if (!prices.isEmpty()) {
            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;
            for (Long price : prices) {
                if (price < min) min = price;
                if (price > max) max = price;
            }
            range.min = min;
            range.max = max;
        }
        item.range = range;
        return item;
    }

    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        ArrayList<FilterItemSearch> list = new ArrayList<>();
        if (!plateTypes.isEmpty()) {
            list.add(getPlateTypeList());
        }
        if (!numberOfDigits.isEmpty()) {
            list.add(getNumberOfDigitsList());
        }
        if (!plateCodes.isEmpty()) {
            list.add(getPlateCodeList());
        }
        if (!hasDirectSale) {
            list.add(getEndDates());
        }
        if (hasMoreThanTenBars(prices)) {
            list.add(getPricesList());
        }
        return list;
    }

    /**
     * Works in two passes: first it turns the filter items into sets of selected labels plus an
     * optional price range, then it keeps each listing that passes every active test. A null or
     * empty input gives a new empty list. If two items share a category, the later one with
     * non-null options replaces the earlier selection.
     */
    public ArrayList<Surplus> getFilteredSurpluses(ArrayList<Surplus> allSurpluses, ArrayList<FilterItemSearch> filters) {
        if (allSurpluses == null || allSurpluses.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<Surplus> filtered = new ArrayList<>();

        HashSet<String> selectedPlateTypes = null;
        HashSet<String> selectedPlateCodes = null;
        HashSet<String> selectedNoOfDigits = null;
        HashSet<String> selectedEndDates = null;
        Range priceRange = null;

        // A null filter list leaves every selection null, so every non-null listing is kept.
        if (filters != null) {
            int filtersSize = filters.size();
            for (int f = 0; f < filtersSize; f++) {
                FilterItemSearch item = filters.get(f);
                if (item.filterCategoryType != null) {
                    switch (item.filterCategoryType) {
                        case PLATE_TYPE:
                            if (item.options != null) {
                                selectedPlateTypes = new HashSet<>();
                                int optsSize = item.options.size();
                                for (int o = 0; o < optsSize; o++) {
                                    Option opt = item.options.get(o);
                                    // Selections are matched by trimmed label, which during
                                    // loading was set to the same string as the key.
                                    if (opt.isSelected() && opt.getLabel() != null) {
                                        selectedPlateTypes.add(opt.getLabel().trim());
                                    }
                                }
                                // A category with nothing ticked is reset to null, meaning no
                                // restriction rather than excluding everything.
                                if (selectedPlateTypes.isEmpty()) selectedPlateTypes = null;
                            }
                            break;
                        case PLATE_CODE:
                            if (item.options != null) {
                                selectedPlateCodes = new HashSet<>();
                                int optsSize = item.options.size();
                                for (int o = 0; o < optsSize; o++) {
                                    Option opt = item.options.get(o);
                                    if (opt.isSelected() && opt.getLabel() != null) {
                                        selectedPlateCodes.add(opt.getLabel().trim());
                                    }
                                }
                                if (selectedPlateCodes.isEmpty()) selectedPlateCodes = null;
                            }
                            break;
                        case NO_OF_DIGIT:
                            if (item.options != null) {
                                selectedNoOfDigits = new HashSet<>();
                                int optsSize = item.options.size();
                                for (int o = 0; o < optsSize; o++) {
                                    Option opt = item.options.get(o);
                                    if (opt.isSelected() && opt.getLabel() != null) {
                                        selectedNoOfDigits.add(opt.getLabel().trim());
                                    }
                                }
                                if (selectedNoOfDigits.isEmpty()) selectedNoOfDigits = null;
                            }
                            break;
                        case END_DATE:
                            if (item.options != null) {
                                selectedEndDates = new HashSet<>();
                                int optsSize = item.options.size();
                                for (int o = 0; o < optsSize; o++) {
                                    Option opt = item.options.get(o);
                                    if (opt.isSelected() && opt.getLabel() != null) {
                                        selectedEndDates.add(opt.getLabel().trim());
                                    }
                                }
                                if (selectedEndDates.isEmpty()) selectedEndDates = null;
                            }
                            break;
                        case PRICE:
                            if (item.range != null) {
                                // The range is used exactly as given; its min and max are compared
                                // with the listing prices in the second pass.
                                priceRange = item.range;
                            }
                            break;
                    }
                }
            }
        }

        int surplusesSize = allSurpluses.size();
        for (int i = 0; i < surplusesSize; i++) {
            Surplus surplus = allSurpluses.get(i);
            // Null entries are dropped whatever filters are active.
            if (surplus == null) continue;

            if (selectedPlateTypes != null) {
                // The same classic-then-bike-then-vehicle choice as in loading is repeated here so
                // the keys line up; a listing without a plate gets no key and passes this test.
                String typeKey = surplus.getPlate() != null ? (surplus.getPlate().isClassic() ? "lblFilterOptionClassicPlateTypeTitle" : surplus.getPlate().isBike() ? "lblFilterOptionMotorBikePlateTypeTitle" : "lblFilterOptionVehiclePlateTypeTitle") : null;
                if (typeKey != null && !selectedPlateTypes.contains(typeKey.trim())) {
                    continue;
                }
            }

            // Listings without a plate pass the code test, but a plate with a null code is
            // excluded once any code is selected.
            if (selectedPlateCodes != null && surplus.getPlate() != null) {
                String plateCode = surplus.getPlate().getPlateCode();
                if (plateCode == null || !selectedPlateCodes.contains(plateCode.trim())) {
                    continue;
                }
            }

            // The digit label is rebuilt with mapDigitCountKey exactly as in loading; a plate with
            // no number is excluded when a digit filter is active.
            if (selectedNoOfDigits != null && surplus.getPlate() != null) {
                Integer plateNumber = surplus.getPlate().getPlateNumber();
                if (plateNumber != null) {
                    int digitCount = String.valueOf(plateNumber).length();
                    String mapped = mapDigitCountKey(digitCount);
                    if (!selectedNoOfDigits.contains(mapped.trim())) {
                        continue;
                    }
                } else {
                    continue;
                }
            }

            // The day-month label is rebuilt with the loading helper, so a listing with no end
            // date, or one whose date cannot be read, is excluded.
            if (selectedEndDates != null) {
                String readableDate = surplus.getAuctionInfo() != null ? surplus.getAuctionInfo().getEndDateReadable() : null;
                if (readableDate == null) continue;
                String dayMonth = extractDayMonthFromReadableDate(readableDate);
                if (dayMonth == null || !selectedEndDates.contains(dayMonth)) {
                    continue;
                }
            }

            // Bounds are inclusive: with min 500 and max 1200, a price of 1200 is kept and 1201 is
            // dropped, and listings with a missing or non-positive price are always dropped here.
            if (priceRange != null) {
                Long currentPrice = surplus.getAuctionInfo() != null ? surplus.getAuctionInfo().getCurrentPrice() : null;
                if (currentPrice == null || currentPrice <= 0) continue;
                long min = priceRange.min;
                long max = priceRange.max;
                if (currentPrice < min || currentPrice > max) continue;
            }

            filtered.add(surplus);
        }

        return filtered;
    }

    /**
     * Returns the given list itself when it is null or empty, otherwise a sorted copy. Null values
     * are placed last in both directions, because they are handled before the result is negated:
     * descending [null, 3, 7] gives [7, 3, null]. A sort type without a case leaves both values
     * null, so the stable sort keeps the input order.
     */
    public ArrayList<Surplus> sortSurpluses(ArrayList<Surplus> list, SortType type, boolean ascending) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        ArrayList<Surplus> sortedList = new ArrayList<>(list);

        try {
            Collections.sort(sortedList, (o1, o2) -> {
                Comparable v1 = null;
                Comparable v2 = null;

                switch (type) {
                    case PRICE:
                        v1 = (o1 != null && o1.getAuctionInfo() != null) ? o1.getAuctionInfo().getCurrentPrice() : null;
                        v2 = (o2 != null && o2.getAuctionInfo() != null) ? o2.getAuctionInfo().getCurrentPrice() : null;
                        break;
                    case ENDING_TIME:
                        v1 = (o1 != null && o1.getAuctionInfo() != null) ? o1.getAuctionInfo().getEndTime() : null;
                        v2 = (o2 != null && o2.getAuctionInfo() != null) ? o2.getAuctionInfo().getEndTime() : null;
                        break;
                    case BIDS:
                        v1 = (o1 != null && o1.getAuctionInfo() != null) ? o1.getAuctionInfo().getBids() : null;
                        v2 = (o2 != null && o2.getAuctionInfo() != null) ? o2.getAuctionInfo().getBids() : null;
                        break;
                    case PRIORITY:
                        v1 = (o1 != null && o1.getAuctionInfo() != null) ? o1.getAuctionInfo().getPriority() : null;
                        v2 = (o2 != null && o2.getAuctionInfo() != null) ? o2.getAuctionInfo().getPriority() : null;
                        break;
                    case NUMBER:
                        Plate p1 = (o1 != null) ? o1.getPlate() : null;
                        Plate p2 = (o2 != null) ? o2.getPlate() : null;
                        v1 = (p1 != null) ? p1.getPlateNumber() : null;
                        v2 = (p2 != null) ? p2.getPlateNumber() : null;
                        break;
                }

                if (v1 == null && v2 == null) return 0;
                if (v1 == null) return 1;
                if (v2 == null) return -1;

                // Compares through raw Comparable, so both values must be of the same comparable
                // type for the chosen field.
                int cmp = v1.compareTo(v2);
                return ascending ? cmp : -cmp;
            });
        } catch (Exception ignored) {
        }

        return sortedList;
    }


    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType type) {
        return new ArrayList<>();
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> options) {
        return null; // Not implemented for surplus
    }

    @Override
    public ArrayList<Surplus> getFilteredItems(ArrayList<Surplus> allItems, ArrayList<FilterItemSearch> filters) {
        return getFilteredSurpluses(allItems, filters);
    }

    @Override
    public ArrayList<Surplus> sortByPrice(ArrayList<Surplus> list, boolean ascending) {
        return sortSurpluses(list, SortType.PRICE, ascending);
    }

    @Override
    public ArrayList<Surplus> sortByEndingTime(ArrayList<Surplus> list, boolean ascending) {
        return sortSurpluses(list, SortType.ENDING_TIME, ascending);
    }

    @Override
    public ArrayList<Surplus> sortByMileage(ArrayList<Surplus> list, boolean ascending) {
        return null; // Not applicable for surplus
    }

    @Override
    public ArrayList<Surplus> sortByModelYear(ArrayList<Surplus> list, boolean ascending) {
        return null; // Not applicable for surplus
    }

    @Override
    public ArrayList<Surplus> sortByBids(ArrayList<Surplus> list, boolean ascending) {
        return sortSurpluses(list, SortType.BIDS, ascending);
    }

    /**
     * Priority is always sorted ascending, with listings lacking a priority last.
     */
    @Override
    public ArrayList<Surplus> sortByPriority(ArrayList<Surplus> list) {
        return sortSurpluses(list, SortType.PRIORITY, true);
    }

    /**
     * Sorts a copy by plate number, with the same rule of putting nulls last in both directions; a
     * missing plate counts as a null number.
     */
    @Override
    public ArrayList<Surplus> sortByNumber(ArrayList<Surplus> list, boolean ascending) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        ArrayList<Surplus> sortedList = new ArrayList<>(list);
        try {
            Collections.sort(sortedList, (o1, o2) -> {
                Integer num1 = null;
                Integer num2 = null;
                
                if (o1 != null && o1.getPlate() != null) {
                    num1 = o1.getPlate().getPlateNumber();
                }
                if (o2 != null && o2.getPlate() != null) {
                    num2 = o2.getPlate().getPlateNumber();
                }
                
                if (num1 == null && num2 == null) return 0;
                if (num1 == null) return 1;
                if (num2 == null) return -1;
                
                int cmp = num1.compareTo(num2);
                return ascending ? cmp : -cmp;
            });
        } catch (Exception ignored) {
        }
        return sortedList;
    }

    /**
     * Takes the first two whitespace-separated tokens as day and month name, e.g. "15 March 10:00"
     * gives "15 March". Today and tomorrow dates are replaced by the inherited texts; otherwise
     * the day must parse as an integer. Input with fewer than two tokens, or a day that fails to
     * parse, gives null. The month token is kept as written.
     */
    private String extractDayMonthFromReadableDate(String readableDate) {
        if (readableDate == null || readableDate.trim().isEmpty()) return null;
        String trimmed = readableDate.trim();
        try {
            String[] parts = trimmed.split("\\s+");
            if (parts.length >= 2) {
                String day = parts[0];
                String monthName = parts[1];
                if (isToday(day, monthName)) {
                    return getTodayText();
                }
                if (isTomorrow(day, monthName)) {
                    return getTomorrowText();
                }
                // The parsed value is not used; the call only rejects a non-numeric day by
                // throwing, which the catch turns into null.
                Integer.parseInt(day);
                return day + " " + monthName;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

}
