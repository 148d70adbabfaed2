/*
 * Builds filter categories from a list of Surplus items, then filters and sorts those items by
 * them. loadFilterAllCategories walks the items once. It turns item type, plate kind and
 * plate-number length into phrase-key options with counts, stores them in the four public lists
 * and sorts each list. It must run before getMainFilterList, which wraps the non-empty lists as
 * checkbox categories. getFilteredSurpluses rebuilds the same keys for each item and keeps the
 * items that match the selected options, so the key-mapping rules in both methods must stay in
 * step.
 */
package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the option lists shared between loadFilterAllCategories, which refills them, and the
 * get...List builders, which hand out those same list objects rather than copies.
 */
public class PhysicalAuctionFilterSort extends BaseFilterSort<Surplus> {

    /**
     * Filled only by loadFilterAllCategories, which clears all four lists before each refill. A
     * FilterItemSearch built from them keeps a reference to the list, so a later reload changes
     * options that a caller already holds.
     */
    public ArrayList<Option> auctionTypes = new ArrayList<>();
    public ArrayList<Option> providers = new ArrayList<>();
    public ArrayList<Option> plateTypes = new ArrayList<>();
    public ArrayList<Option> numberOfDigits = new ArrayList<>();

    /**
     * Raw item-type codes from Surplus.getItemType. Code 1 maps to the plates auction type. Codes
     * 2 and 3 both map to the premium-package type and also produce a provider option. Any other
     * non-null value maps to the others type.
     */
    private static final int ITEM_TYPE_PLATES = 1;
    public static final int ITEM_TYPE_ETISLAT = 2;
    private static final int ITEM_TYPE_DU = 3;
    /**
     * Phrase keys used both as option text and as the values matched in getFilteredSurpluses, so
     * renaming one changes which selections match.
     */
    private static final String PROVIDER_DU = "lblFilterOptionDuProvider";
    private static final String PROVIDER_ETISALAT = "lblFilterOptionEtisalatProvider";
    private static final String AUCTION_TYPE_PLATES = "lblFilterSurplusPlateAuctionTypeTitle";
    private static final String AUCTION_TYPE_PREMIUM_PACKAGE = "lblFilterSurplusMobileNumberAuctionTypeTitle";
    private static final String AUCTION_TYPE_OTHERS = "lblFilterSurplusOthersAuctionTypeTitle";

    /**
     * Gives a fixed display rank for auction-type labels: plates 0, premium package 1, others 2,
     * anything else 3. Unknown labels therefore sort after the three known ones.
     */
    private static int auctionTypeOrder(String type) {
        if (AUCTION_TYPE_PLATES.equals(type)) return 0;
        if (AUCTION_TYPE_PREMIUM_PACKAGE.equals(type)) return 1;
        if (AUCTION_TYPE_OTHERS.equals(type)) return 2;
        return 3;
    }

    /**
     * Turns a digit count into the option's label key. Counts 1 to 5 get phrase keys and larger
     * counts get plain text, e.g. 6 becomes "6 Digits", which extractDigitCountFromKey can parse
     * back.
     */
    private static String mapDigitCountKey(int digits) {
        switch (digits) {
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
                return digits + " Digits";
        }
    }

    /**
     * Reverses mapDigitCountKey and is used only for sorting. Phrase keys give 1 to 5, and text
     * like "6 Digits" gives 6 from its first space-separated token. Null or unparseable input
     * gives Integer.MAX_VALUE as a marker meaning no count.
     */
    private static int extractDigitCountFromKey(String key) {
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
            default:
                try {
                    // An unknown key with no spaces splits into one token that fails to parse, so
                    // the catch falls through to the marker value.
                    String[] parts = key.split(" ");
                    if (parts.length > 0) return Integer.parseInt(parts[0]);
                } catch (Exception ignored) {
                }
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Makes a single pass over allSurpluses. Each category keeps a map from key to Option, so a
     * repeated key only raises that option's count, while the list keeps first-seen order until
     * the sorts at the end. A new option starts at count 1. Example: item types 1, 2, 2, 3 give
     * plates with count 1 and premium package with count 3, plus provider options with counts 2
     * and 1.
     */
    @Override
    public void loadFilterAllCategories(ArrayList<Surplus> allSurpluses) {
        // Deduplicate options using maps while preserving count aggregation
        java.util.HashMap<String, Option> auctionTypeMap = new java.util.HashMap<>();
        java.util.HashMap<String, Option> providerMap = new java.util.HashMap<>();
        java.util.HashMap<String, Option> plateTypeMap = new java.util.HashMap<>();
        java.util.HashMap<String, Option> numberOfDigitsMap = new java.util.HashMap<>();

        // reset lists to avoid duplicates on refresh
        this.auctionTypes.clear();
        this.providers.clear();
        this.plateTypes.clear();
        this.numberOfDigits.clear();

        // Precondition: allSurpluses and each element in it must be non-null, since neither is
        // checked before use in this loop.
        for (int i = 0; i < allSurpluses.size(); i++) {
            Surplus surplus = allSurpluses.get(i);

            // ! Auction Types (deduplicate by key)
            Integer itemType = surplus.getItemType();
            // A null item type adds neither an auction-type nor a provider option, but plate data
            // on the same item is still counted below.
            if (itemType != null) {
                String auctionTypeKey;
                if (itemType == ITEM_TYPE_PLATES) {
                    auctionTypeKey = AUCTION_TYPE_PLATES;
                } else if (itemType == ITEM_TYPE_ETISLAT || itemType == ITEM_TYPE_DU) {
                    auctionTypeKey = AUCTION_TYPE_PREMIUM_PACKAGE;
                } else {
                    auctionTypeKey = AUCTION_TYPE_OTHERS;
                }

                Option auctionTypeOption = auctionTypeMap.get(auctionTypeKey);
                if (auctionTypeOption == null) {
                    // All three text arguments receive the key; the sorts and filters compare
                    // getLabel against these same key constants.
                    auctionTypeOption = new Option(auctionTypeKey, auctionTypeKey, auctionTypeKey, false);
                    auctionTypeOption.setCount(1);
                    auctionTypes.add(auctionTypeOption);
                    auctionTypeMap.put(auctionTypeKey, auctionTypeOption);
                } else {
                    auctionTypeOption.increaseCount();
                }

                // ! Provider (DU/Etisalat) - deduplicate by key
                if (itemType == ITEM_TYPE_ETISLAT || itemType == ITEM_TYPE_DU) {
                    // The provider key selects the option. The icon key is resolved through
                    // PhrasesManager, but the result is stored only on the option created for the
                    // first item of that provider; later items just raise the count.
                    String providerKey = itemType == ITEM_TYPE_ETISLAT ? PROVIDER_ETISALAT : PROVIDER_DU;
                    String iconKey = itemType == ITEM_TYPE_ETISLAT ? "iconFilterSurplusEtisalat" : "iconFilterSurplusDu";
                    String icon = PhrasesManager.getInstance().getPhrase(iconKey);
                    Option providerOption = providerMap.get(providerKey);
                    if (providerOption == null) {
                        providerOption = new Option(providerKey, providerKey, providerKey, icon, false);
                        providerOption.setCount(1);
                        providers.add(providerOption);
                        providerMap.put(providerKey, providerOption);
                    } else {
                        providerOption.increaseCount();
                    }
                }
            }

            // ! Plate Types -  deduplicate by key
            if (surplus.getPlate() != null) {
                String plateKey;
                // Classic takes precedence over bike when both flags are set, and a plate that is
                // neither counts as a vehicle plate. getFilteredSurpluses applies the same order.
                if (surplus.getPlate().isClassic()) {
                    plateKey = "lblFilterOptionClassicPlateTypeTitle";
                } else if (surplus.getPlate().isBike()) {
                    plateKey = "lblFilterOptionMotorBikePlateTypeTitle";
                } else {
                    plateKey = "lblFilterOptionVehiclePlateTypeTitle";
                }

                Option plateTypeOption = plateTypeMap.get(plateKey);
                if (plateTypeOption == null) {
                    plateTypeOption = new Option(plateKey, plateKey, plateKey, false);
                    plateTypeOption.setCount(1);
                    plateTypes.add(plateTypeOption);
                    plateTypeMap.put(plateKey, plateTypeOption);
                } else {
                    plateTypeOption.increaseCount();
                }

                // ! Number of Digits - deduplicate by key
                Integer plateNumber = surplus.getPlate().getPlateNumber();
                if (plateNumber != null) {
                    // The digit count is the length of the decimal string, e.g. plate number 4521
                    // gives "4521", length 4, and so the four-digit phrase key.
                    int digits = String.valueOf(plateNumber).length();
                    String digitLabel = mapDigitCountKey(digits);
                    Option numberOfDigitsOption = numberOfDigitsMap.get(digitLabel);
                    if (numberOfDigitsOption == null) {
                        numberOfDigitsOption = new Option(digitLabel, digitLabel, digitLabel, false);
                        numberOfDigitsOption.setCount(1);
                        numberOfDigits.add(numberOfDigitsOption);
                        numberOfDigitsMap.put(digitLabel, numberOfDigitsOption);
                    } else {
                        numberOfDigitsOption.increaseCount();
                    }
                }
            }
        }

        // Ensure deterministic ordering and avoid null comparisons
        auctionTypes.sort((a, b) -> {
            // Missing options or labels compare as the empty string, which auctionTypeOrder ranks
            // 3, after the known types. List.sort is stable, so equal ranks keep first-seen order.
            String la = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String lb = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            return Integer.compare(auctionTypeOrder(la), auctionTypeOrder(lb));
        });

        // Etisalat first if present, the rest by label
        providers.sort((a, b) -> {
            String la = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String lb = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            // Places the PROVIDER_ETISALAT option before every other one; the remaining pairs fall
            // back to case-insensitive label order.
            if (la.equals(PROVIDER_ETISALAT) && !lb.equals(PROVIDER_ETISALAT)) return -1;
            if (lb.equals(PROVIDER_ETISALAT) && !la.equals(PROVIDER_ETISALAT)) return 1;
            return la.compareToIgnoreCase(lb);
        });

        plateTypes.sort((a, b) -> {
            String la = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String lb = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            // Plate types have no fixed rank, so they appear in case-insensitive alphabetical
            // order of their keys.
            return la.compareToIgnoreCase(lb);
        });

        numberOfDigits.sort((a, b) -> {
            String la = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String lb = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            int ia = extractDigitCountFromKey(la);
            int ib = extractDigitCountFromKey(lb);
            // Orders numerically only when both labels yield a count, e.g. "6 Digits" after the
            // five-digit key. If either label does not yield a count, the pair is ordered by
            // case-insensitive label instead.
            if (ia != Integer.MAX_VALUE && ib != Integer.MAX_VALUE) {
                return Integer.compare(ia, ib);
            }
            return la.compareToIgnoreCase(lb);
        });
    }

    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType filterCategoryType) {
        return new ArrayList<>();
    }

    /**
     * Wraps the live auctionTypes list as a checkbox category with nothing selected; the title is
     * a phrase key, not display text.
     */
    public FilterItemSearch getAuctionTypeList() {
        FilterItemSearch filterItemSearch = new FilterItemSearch();
        filterItemSearch.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItemSearch.filterCategoryType = FilterCategoryType.AUCTION_TYPE;
        filterItemSearch.hasSelectedItems = false;
        filterItemSearch.title = "lblFilterAuctionTypeTitle";
        filterItemSearch.options = auctionTypes;
        return filterItemSearch;
    }

    /**
     * Same shape as getAuctionTypeList, built on the live providers list.
     */
    public FilterItemSearch getProviderList() {
        FilterItemSearch filterItemSearch = new FilterItemSearch();
        filterItemSearch.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItemSearch.filterCategoryType = FilterCategoryType.PROVIDER;
        filterItemSearch.hasSelectedItems = false;
        filterItemSearch.title = "lblFilterProviderTitle";
        filterItemSearch.options = providers;
        return filterItemSearch;
    }

    /**
     * Same shape as getAuctionTypeList, built on the live plateTypes list.
     */
    public FilterItemSearch getPlateTypeList() {
        FilterItemSearch filterItemSearch = new FilterItemSearch();
        filterItemSearch.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItemSearch.filterCategoryType = FilterCategoryType.PLATE_TYPE;
        filterItemSearch.hasSelectedItems = false;
        filterItemSearch.title = "lblFilterPlateTypeTitle";
        filterItemSearch.options = plateTypes;
        return filterItemSearch;
    }

    /**
     * Same shape as getAuctionTypeList, built on the live numberOfDigits list.
     */
    public FilterItemSearch getNumberOfDigitsList() {
        FilterItemSearch filterItemSearch = new FilterItemSearch();
        filterItemSearch.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterItemSearch.filterCategoryType = FilterCategoryType.NO_OF_DIGIT;
        filterItemSearch.hasSelectedItems = false;
        filterItemSearch.title = "lblFilterPlateNoOfDigitsTitle";
        filterItemSearch.options = numberOfDigits;
        return filterItemSearch;
    }

    /**
     * Delegates to getFilteredSurpluses with the same arguments.
     */
    @Override
    public ArrayList<Surplus> getFilteredItems(ArrayList<Surplus> allSurpluses, ArrayList<FilterItemSearch> filterList) {
        return getFilteredSurpluses(allSurpluses, filterList);
    }

    /**
     * Adds categories in a fixed order (auction type, plate type, digits, provider) and skips any
     * empty list. An empty result means loadFilterAllCategories has not run or found no matching
     * data.
     */
    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        ArrayList<FilterItemSearch> list = new ArrayList<>();

        if (!this.auctionTypes.isEmpty())
            list.add(getAuctionTypeList());

        if (!this.plateTypes.isEmpty())
            list.add(getPlateTypeList());

        if (!this.numberOfDigits.isEmpty())
            list.add(getNumberOfDigitsList());

        if (!this.providers.isEmpty())
            list.add(getProviderList());

        return list;
    }

    @Override
    public ArrayList<Surplus> sortByPrice(ArrayList<Surplus> allSurpluses, boolean ascending) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Surplus> sortByEndingTime(ArrayList<Surplus> allSurpluses, boolean ascending) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<Surplus> sortByBids(ArrayList<Surplus> allSurpluses, boolean ascending) {
        return new ArrayList<>();
    }

    /**
     * Returns a copy ordered by auction priority, ascending, through sortSurpluses.
     */
    @Override
    public ArrayList<Surplus> sortByPriority(ArrayList<Surplus> allSurpluses) {
        return sortSurpluses(allSurpluses, SortType.PRIORITY, true);
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> models) {
        return null;
    }

    @Override
    public ArrayList<Surplus> sortByMileage(ArrayList<Surplus> allEquipments, boolean ascending) {
        return null;
    }

    @Override
    public ArrayList<Surplus> sortByModelYear(ArrayList<Surplus> allEquipments, boolean ascending) {
        return null;
    }

    /**
     * Keeps the items that pass every category that has a selection. Within a category, any
     * selected option matches; across categories, all must match. A category with no selected
     * options, no options list, or no entry in filterList adds no constraint. Example: selecting
     * plates and the three-digit option keeps plate items whose number has three digits and drops
     * everything else.
     */
    public ArrayList<Surplus> getFilteredSurpluses(ArrayList<Surplus> allSurpluses, ArrayList<FilterItemSearch> filterList) {
        // Null or empty input returns a new empty list.
        if (allSurpluses == null || allSurpluses.isEmpty()) {
            return new ArrayList<>();
        }


        ArrayList<Surplus> result = new ArrayList<>();

        // Collect selected values per category from the filter list for O(1) checks
        java.util.HashSet<String> selectedAuctionTypes = null;
        java.util.HashSet<String> selectedProviders = null;
        java.util.HashSet<String> selectedPlateTypes = null;
        java.util.HashSet<String> selectedDigits = null;

        // A null filterList means nothing is selected, so every non-null item is kept.
        if (filterList != null) {
            final int fSize = filterList.size();
            for (int i = 0; i < fSize; i++) {
                FilterItemSearch filter = filterList.get(i);
                // Entries with a null category are skipped. If the same category appears twice,
                // the later entry's selection replaces the earlier one.
                if (filter.filterCategoryType == null) continue;
                switch (filter.filterCategoryType) {
                    case AUCTION_TYPE: {
                        if (filter.options != null) {
                            java.util.HashSet<String> set = new java.util.HashSet<>();
                            final int oSize = filter.options.size();
                            for (int j = 0; j < oSize; j++) {
                                Option o = filter.options.get(j);
                                if (o.isSelected() && o.getLabel() != null) {
                                    // Labels are trimmed so that surrounding spaces do not stop a
                                    // match with the keys rebuilt in the item loop.
                                    set.add(o.getLabel().trim());
                                }
                            }
                            // A category with nothing selected becomes null, which the item loop
                            // treats as no filter.
                            selectedAuctionTypes = set.isEmpty() ? null : set;
                        }
                        break;
                    }
                    case PROVIDER: {
                        if (filter.options != null) {
                            java.util.HashSet<String> set = new java.util.HashSet<>();
                            final int oSize = filter.options.size();
                            for (int j = 0; j < oSize; j++) {
                                Option o = filter.options.get(j);
                                if (o.isSelected() && o.getLabel() != null) {
                                    set.add(o.getLabel().trim());
                                }
                            }
                            selectedProviders = set.isEmpty() ? null : set;
                        }
                        break;
                    }
                    case PLATE_TYPE: {
                        if (filter.options != null) {
                            java.util.HashSet<String> set = new java.util.HashSet<>();
                            final int oSize = filter.options.size();
                            for (int j = 0; j < oSize; j++) {
                                Option o = filter.options.get(j);
                                if (o.isSelected() && o.getLabel() != null) {
                                    set.add(o.getLabel().trim());
                                }
                            }
                            selectedPlateTypes = set.isEmpty() ? null : set;
                        }
                        break;
                    }
                    case NO_OF_DIGIT: {
                        if (filter.options != null) {
                            java.util.HashSet<String> set = new java.util.HashSet<>();
                            final int oSize = filter.options.size();
                            for (int j = 0; j < oSize; j++) {
                                Option o = filter.options.get(j);
                                if (o.isSelected() && o.getLabel() != null) {
                                    set.add(o.getLabel().trim());
                                }
                            }
                            selectedDigits = set.isEmpty() ? null : set;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        int size = allSurpluses.size();
        for (int i = 0; i < size; i++) {
            Surplus surplus = allSurpluses.get(i);
            // Null entries are dropped from the result.
            if (surplus == null) continue;

            // Each later check runs only while matches is still true, so an item is not tested
            // further after its first failed category.
            boolean matches = true;

            // auction Type filter
            if (selectedAuctionTypes != null) {
                Integer itemType = surplus.getItemType();
                // Unlike loadFilterAllCategories, a null item type is treated as the others type
                // here, so such an item passes when that option is selected.
                String auctionTypeKey = AUCTION_TYPE_OTHERS;
                if (itemType != null) {
                    if (itemType == ITEM_TYPE_PLATES) {
                        auctionTypeKey = AUCTION_TYPE_PLATES;
                    } else if (itemType == ITEM_TYPE_ETISLAT || itemType == ITEM_TYPE_DU) {
                        auctionTypeKey = AUCTION_TYPE_PREMIUM_PACKAGE;
                    }
                }
                if (!selectedAuctionTypes.contains(auctionTypeKey)) matches = false;
            }

            // Provider filter
            if (matches && selectedProviders != null) {
                boolean providerMatch = false;
                Integer itemType = surplus.getItemType();
                // Only item codes 2 and 3 have a provider, so any other item fails once a provider
                // is selected.
                if (itemType != null && (itemType == ITEM_TYPE_ETISLAT || itemType == ITEM_TYPE_DU)) {
                    String providerKey = (itemType == ITEM_TYPE_ETISLAT) ? PROVIDER_ETISALAT : PROVIDER_DU;
                    if (selectedProviders.contains(providerKey)) {
                        providerMatch = true;
                    }
                }
                if (!providerMatch) matches = false;
            }

            // Plate type filter
            if (matches && selectedPlateTypes != null) {
                boolean plateTypeMatch = false;
                // An item without plate data fails the plate-type check here, and the digit check
                // below, whenever that category has a selection.
                if (surplus.getPlate() != null) {
                    String plateKey = surplus.getPlate().isClassic()
                            ? "lblFilterOptionClassicPlateTypeTitle"
                            : (surplus.getPlate().isBike()
                                ? "lblFilterOptionMotorBikePlateTypeTitle"
                                    : "lblFilterOptionVehiclePlateTypeTitle");
                    if (selectedPlateTypes.contains(plateKey.trim())) {
                        plateTypeMatch = true;
                    }
                }
                if (!plateTypeMatch) matches = false;
            }

            // Number of digits filter
            if (matches && selectedDigits != null) {
                boolean digitMatch = false;
                if (surplus.getPlate() != null) {
                    Integer plateNumber = surplus.getPlate().getPlateNumber();
                    if (plateNumber != null) {
                        // Rebuilds the digit key the same way as when the option was created, so a
                        // selected label and this key are equal strings.
                        String digitKey = mapDigitCountKey(String.valueOf(plateNumber).length());
                        if (selectedDigits.contains(digitKey.trim())) {
                            digitMatch = true;
                        }
                    }
                }
                if (!digitMatch) matches = false;
            }

            if (matches) {
                result.add(surplus);
            }
        }

        return result;
    }

    /**
     * Returns a sorted copy and leaves the input list untouched. Null or empty input is returned
     * as is, not copied.
     */
    public ArrayList<Surplus> sortSurpluses(ArrayList<Surplus> allSurpluses, SortType sortType, boolean ascending) {
        if (allSurpluses == null || allSurpluses.isEmpty()) {
            return allSurpluses;
        }

        ArrayList<Surplus> sorted = new ArrayList<>(allSurpluses);

        try {
            Collections.sort(sorted, (a, b) -> {
                Comparable valueA = null;
                Comparable valueB = null;

                // Only PRIORITY reads a value. For any other sort type both values stay null, so
                // every pair compares equal and the stable sort keeps input order.
                switch (sortType) {
                    case PRIORITY:
                        valueA = (a != null && a.getAuctionInfo() != null) ?
                                a.getAuctionInfo().getPriority() : null;
                        valueB = (b != null && b.getAuctionInfo() != null) ?
                                b.getAuctionInfo().getPriority() : null;
                        break;
                }

                // Null values sort last in both directions, because the direction flip applies
                // only to non-null comparisons. For example, priorities 3, null, 1 sorted
                // descending give 3, 1, null.
                if (valueA == null && valueB == null) return 0;
                if (valueA == null) return 1;
                if (valueB == null) return -1;

                int comparison = valueA.compareTo(valueB);
                return ascending ? comparison : -comparison;
            });
        } catch (Exception e) {

        }

        return sorted;
    }

    /**
     * Orders a copy by numeric plate number. Items with no plate or no plate number stay last
     * whichever direction is chosen, e.g. 12, null, 7 ascending give 7, 12, null. Null or empty
     * input is returned as is.
     */
    @Override
    public ArrayList<Surplus> sortByNumber(ArrayList<Surplus> allSurpluses, boolean ascending) {
        if (allSurpluses == null || allSurpluses.isEmpty()) {
            return allSurpluses;
        }

        ArrayList<Surplus> sorted = new ArrayList<>(allSurpluses);

        try {
            Collections.sort(sorted, (a, b) -> {
                Integer valueA = null;
                Integer valueB = null;

                // Extract plate number from surplus
                if (a != null && a.getPlate() != null) {
                    valueA = a.getPlate().getPlateNumber();
                }
                if (b != null && b.getPlate() != null) {
                    valueB = b.getPlate().getPlateNumber();
                }

                // Handle null values - push them to the end
                if (valueA == null && valueB == null) return 0;
                if (valueA == null) return 1;  // a goes after b
                if (valueB == null) return -1; // a goes before b

                // Compare numeric VALUES from smallest to largest
                int comparison = valueA.compareTo(valueB);

                // For ascending: return comparison as is (smallest to largest)
                // For descending: return -comparison (largest to smallest)
                return ascending ? comparison : -comparison;
            });
        } catch (Exception e) {

        }

        return sorted;
    }
}
