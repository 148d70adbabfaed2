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
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * EndingToday filter sort with an instantly available filter list built from local copies of all categories
 */
public class EndingTodayFilterSort extends BaseFilterSort<BaseAuctionItem> {

    // Local copies of the items per category
    private final ArrayList<Car> cars = new ArrayList<>();
    private final ArrayList<Mobile> mobiles = new ArrayList<>();
    private final ArrayList<Plate> plates = new ArrayList<>();
    private final ArrayList<Property> properties = new ArrayList<>();
    private final ArrayList<Surplus> surplus = new ArrayList<>();

    // Combined list of all filters
    private final ArrayList<FilterItemSearch> combinedFilterList = new ArrayList<>();

    // State management
    private String selectedAuctionTypeId = "all";
    /**
     * Set only by addSpecificAuctionTypeFilters, for a vehicle selection with matching cars. Model
     * and MAKE lookups go through it.
     */
    private CarsFilterSort vehiclesFilterSortForModels = null;

    // Individual filter sort instances
    private final CarsFilterSort carsFilterSort = new CarsFilterSort();
    private final MobileFilterSort mobileFilterSort = new MobileFilterSort(false);
    private final PlateFilterSort plateFilterSort = new PlateFilterSort(false);
    private final PropertyFilterSort propertyFilterSort = new PropertyFilterSort();
    private final SurplusFilterSort surplusFilterSort = new SurplusFilterSort();

    @Override
    public void loadFilterAllCategories(ArrayList<BaseAuctionItem> allAuctionItems) {
        // Null or empty input returns before clearing, so the lists and the combined filter list
        // from the previous load stay in place.
        if (allAuctionItems == null || allAuctionItems.isEmpty()) {
            return;
        }

        // Reset the local copies of all categories
        clearAllLists();

        // Copy the items and categorize them
        ArrayList<BaseAuctionItem> endingTodayItems = filterItemsEndingToday(allAuctionItems);

        // Categorize all items into local lists
        for (BaseAuctionItem item : endingTodayItems) {
            // Items whose class does not match their template's category are not kept, and neither
            // are items of any category other than these five.
            EAAuctionType type = EAAuctionType.getAuctionType(item.getAuctionTemplate());

            switch (type) {
                case CARS:
                    if (item instanceof Car) {
                        cars.add((Car) item);
                    }
                    break;
                case MOBILE:
                    if (item instanceof Mobile) {
                        mobiles.add((Mobile) item);
                    }
                    break;
                case PLATES:
                    if (item instanceof Plate) {
                        plates.add((Plate) item);
                    }
                    break;
                case PROPERTY:
                    if (item instanceof Property) {
                        properties.add((Property) item);
                    }
                    break;
                case SURPLUS:
                    if (item instanceof Surplus) {
                        surplus.add((Surplus) item);
                    }
                    break;
            }
        }

        // Load filters into individual filter sorts
        if (!cars.isEmpty()) {
            // Each shared category sort is loaded only when that category has items.
            // getFilteredItems later uses these shared sorts to apply the non-type filters.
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

        // Build the initial combined list
        buildCombinedFilterList();
    }

    /**
     * Returns a copy of the given items; no further filtering is applied
     */
    private ArrayList<BaseAuctionItem> filterItemsEndingToday(ArrayList<BaseAuctionItem> allAuctionItems) {
        // getFilteredItems can return this list, so the copy keeps the caller's own list out of
        // the result.
        return new ArrayList<>(allAuctionItems);
    }

    private void clearAllLists() {
        cars.clear();
        mobiles.clear();
        plates.clear();
        properties.clear();
        surplus.clear();
        combinedFilterList.clear();
    }

    /**
     * Build combined filter list with smart filter logic
     */
    private void buildCombinedFilterList() {
        // Cleared first because this runs again on every selection change; without it the list
        // would collect duplicate entries.
        combinedFilterList.clear();

        // 1. Always add auction type selector
        addAuctionTypeFilter();

        // 2. Add price filter and other filters based on selection
        if (selectedAuctionTypeId.equals("all")) {
            // Show mixed price range when "All" is selected
            addPriceFilter();
        } else {
            // Show specific auction type filters when individual type is selected
            addSpecificAuctionTypeFilters();
        }
    }

    /**
     * Always added as the first entry. When no category has items, it holds only the "All" option.
     */
    private void addAuctionTypeFilter() {
        FilterItemSearch auctionTypeFilter = new FilterItemSearch();
        auctionTypeFilter.filterViewType = FilterViewType.AUCTION_TYPE_SELECTOR;
        auctionTypeFilter.filterCategoryType = FilterCategoryType.AUCTION_TYPE;
        auctionTypeFilter.title = "lblFilterAuctionTypeTitle";

        ArrayList<Option> typeOptions = new ArrayList<>();

        // 1. Add "All" option first
        boolean allSelected = selectedAuctionTypeId == null || "all".equals(selectedAuctionTypeId);
        // A null selection is treated like "all", matching setSelectedAuctionType, which stores
        // "all" for null.
        auctionTypeFilter.hasSelectedItems = allSelected;

        typeOptions.add(
                new Option(
                        "all",
                        "lblAll",
                        "lblAll",
                        0,
                        allSelected)
        );

        // 2. Add vehicle options (if exist)
        addVehicleOptions(typeOptions);

        // 3. Add property options (if exist)
        addPropertyOptions(typeOptions);

        // 4. Add plate options (if exist)
        addPlateOptions(typeOptions);

        // 5. Add mobile options (if exist)
        addMobileOptions(typeOptions);

        // 6. Add surplus options (if exist)
        addSurplusOptions(typeOptions);

        auctionTypeFilter.options = typeOptions;
        combinedFilterList.add(auctionTypeFilter);
    }

    private void addVehicleOptions(ArrayList<Option> typeOptions) {
        if (!cars.isEmpty()) {
            // Use titlePhrases from all car items with their corresponding types
            LinkedHashMap<String, Integer> vehicleTitlePhrasesWithType = extractTitlePhrasesWithType(cars);
            // Keys come in first-seen order, so options follow item order. When items share a key,
            // the type of the last one decides the icon.
            for (String titlePhrase : vehicleTitlePhrasesWithType.keySet()) {
                Integer homeCardType = vehicleTitlePhrasesWithType.get(titlePhrase);
                boolean isSelected = titlePhrase.equals(selectedAuctionTypeId);
                // The id, both labels and the selection match all use the title phrase key itself,
                // so setSelectedAuctionType must be given that key for this option to show as
                // selected. The icon key is built from the item type: type 5 gives the phrase key
                // "icon.filter.5", and a null type gives no icon.
                typeOptions.add(new Option(
                        titlePhrase,
                        titlePhrase,
                        titlePhrase,
                        homeCardType == null ? null : getAuctionItemUrl("icon.filter." + homeCardType),
                        isSelected
                ));
            }
        }
    }

    private void addPropertyOptions(ArrayList<Option> typeOptions) {
        if (!properties.isEmpty()) {
            // Use titlePhrases from all property items with their corresponding types
            LinkedHashMap<String, Integer> propertyTitlePhrasesWithType = extractTitlePhrasesWithType(properties);
            for (String titlePhrase : propertyTitlePhrasesWithType.keySet()) {
                Integer homeCardType = propertyTitlePhrasesWithType.get(titlePhrase);
                boolean isSelected = titlePhrase.equals(selectedAuctionTypeId);
                typeOptions.add(new Option(
                        titlePhrase,
                        titlePhrase,
                        titlePhrase,
                        homeCardType == null ? null : getAuctionItemUrl("icon.filter." + homeCardType),
                        isSelected
                ));
            }
        }
    }

    /**
     * The icon address is looked up as a phrase by its key.
     */
    private String getAuctionItemUrl(String url) {
        return PhrasesManager.getInstance().getPhrase(url);
    }

    private void addPlateOptions(ArrayList<Option> typeOptions) {
        if (!plates.isEmpty()) {
            // Use titlePhrases from all plate items with their corresponding types
            LinkedHashMap<String, Integer> plateTitlePhrasesWithType = extractTitlePhrasesWithType(plates);
            for (String titlePhrase : plateTitlePhrasesWithType.keySet()) {
                Integer homeCardType = plateTitlePhrasesWithType.get(titlePhrase);
                boolean isSelected = titlePhrase.equals(selectedAuctionTypeId);
                typeOptions.add(new Option(
                        titlePhrase,
                        titlePhrase,
                        titlePhrase,
                        homeCardType == null ? null : getAuctionItemUrl("icon.filter." + homeCardType),
                        isSelected
                ));
            }
        }
    }

    private void addMobileOptions(ArrayList<Option> typeOptions) {
        if (!mobiles.isEmpty()) {
            // Check specific condition for each mobile category
            boolean hasPremiumPackages = false;
            boolean hasHashtags = false;
            boolean hasSkywards = false;

            // Use for loop to check mobile role conditions
            for (Mobile mobile : mobiles) {
                // Null entries are skipped and add no option.
                if (mobile == null) continue;

                // Use mobile model's getter methods to check conditions
                if (mobile.isSkyward()) {
                    hasSkywards = true;
                } else if (mobile.isPremiumMobileNumberType()) {
                    hasPremiumPackages = true;
                } else {
                    hasHashtags = true;
                }

                // Early optimization: if all conditions are met, break out
                if (hasPremiumPackages && hasHashtags && hasSkywards) {
                    // Once all three kinds are found, further items cannot add options, so the
                    // scan stops.
                    break;
                }
            }

            // Add entries based on checked conditions
            if (hasPremiumPackages) {
                boolean isPremiumSelected = "premiumPackages".equals(selectedAuctionTypeId);
                typeOptions.add(new Option("premiumPackages", "lblFilterMobileNumbersAuctionType",
                        "lblFilterMobileNumbersAuctionType", getAuctionItemUrl("icon.filter.11.1"), isPremiumSelected));
            }

            if (hasHashtags) {
                boolean isHashtagsSelected = "hashtags".equals(selectedAuctionTypeId);
                typeOptions.add(new Option("hashtags", "lblFilterHashTagsAuctionType",
                        "lblFilterHashTagsAuctionType", getAuctionItemUrl("icon.filter.11.2"), isHashtagsSelected));
            }

            if (hasSkywards) {
                boolean isSkywardsSelected = "skywards".equals(selectedAuctionTypeId);
                typeOptions.add(new Option("skywards", "lblEmiratesSkywards",
                        "lblEmiratesSkywards", getAuctionItemUrl("icon.filter.63"), isSkywardsSelected));
            }
        }
    }

    private void addSurplusOptions(ArrayList<Option> typeOptions) {
        if (!surplus.isEmpty()) {
            // Use titlePhrases from all surplus items with their corresponding types
            LinkedHashMap<String, Integer> surplusTitlePhrasesWithType = extractTitlePhrasesWithType(surplus);
            for (String titlePhrase : surplusTitlePhrasesWithType.keySet()) {
                Integer homeCardType = surplusTitlePhrasesWithType.get(titlePhrase);
                boolean isSelected = titlePhrase.equals(selectedAuctionTypeId);
                typeOptions.add(new Option(
                        titlePhrase,
                        titlePhrase,
                        titlePhrase,
                        homeCardType == null ? null : getAuctionItemUrl("icon.filter." + homeCardType),
                        isSelected
                ));
            }
        }
    }

    /**
     * Extract unique title phrases with their corresponding home card types from a list of BaseAuctionItem items.
     * Uses LinkedHashMap to maintain insertion order and ensure uniqueness.
     * 
     * @param items The list of items to extract title phrases from
     * @param <T> The type of items (must extend BaseAuctionItem)
     * @return LinkedHashMap containing unique title phrases as keys and their corresponding home card types as values
     */
    private <T extends BaseAuctionItem> LinkedHashMap<String, Integer> extractTitlePhrasesWithType(ArrayList<T> items) {
        LinkedHashMap<String, Integer> titlePhrasesWithType = new LinkedHashMap<>();
        
        for (T item : items) {
            if (item == null) {
                continue; // Skip null items
            }
            
            String titlePhraseKey = item.getTitlephraseKey();
            Integer homeCardType = item.getItemAuctionType();
            
            // Only add non-null and non-empty title phrases
            if (titlePhraseKey != null && !titlePhraseKey.isEmpty()) {
                // LinkedHashMap automatically handles uniqueness and maintains insertion order
                // If a duplicate key exists, its value will be overwritten (last occurrence wins)
                titlePhrasesWithType.put(titlePhraseKey, homeCardType);
            }
        }
        
        return titlePhrasesWithType;
    }

    private void addPriceFilter() {
        // Collect the prices of all items of all categories
        ArrayList<Long> allPrices = new ArrayList<>();

        ArrayList<BaseAuctionItem> allItems = getAllItems();

        // Extract all valid prices
        for (BaseAuctionItem item : allItems) {
            if (item != null && item.getAuctionInfo() != null && item.getAuctionInfo().getCurrentPrice() != null) {
                Long price = item.getAuctionInfo().getCurrentPrice();
                // Zero and negative prices are left out of the slider, so the range minimum is the
                // lowest positive price.
                if (price > 0) {
                    allPrices.add(price);
                }
            }
        }

        // With no positive price in any category no price filter is added, and the list holds only
        // the type selector.
        if (!allPrices.isEmpty() && hasMoreThanTenBars(allPrices)) {
            FilterItemSearch priceFilter = new FilterItemSearch();
            priceFilter.filterViewType = FilterViewType.RANGE_SLIDER;
            priceFilter.filterCategoryType = FilterCategoryType.PRICE;
            priceFilter.hasSelectedItems = false;
            priceFilter.title = "lblFilterPriceTitle";
            // Create Range with price array guarantee
            Range range = new Range();
            // The array keeps collection order: cars first, then mobiles, plates, properties and
            // surplus. It is not sorted by price.
            range.arr = allPrices;

            // Set the range bounds to the lowest and highest price
            if (!allPrices.isEmpty()) {
                // allPrices is non-empty here because of the outer check, so both bounds are
                // always overwritten. For prices 500, 1200 and 300 the range is 300 to 1200.
                long minPrice = Long.MAX_VALUE;
                long maxPrice = Long.MIN_VALUE;
                for (Long price : allPrices) {
                    if (price < minPrice) minPrice = price;
                    if (price > maxPrice) maxPrice = price;
                }
                range.min = minPrice;
                range.max = maxPrice;
            }

            priceFilter.range = range;
            combinedFilterList.add(priceFilter);
        }
    }

    /**
     * Add specific auction type filters when individual auction type is selected, so that
     * the user sees the relevant filters for that specific auction type
     */
    private void addSpecificAuctionTypeFilters() {
        // Get filters from the appropriate individual filter sort based on the selected auction type
        ArrayList<FilterItemSearch> specificFilters = new ArrayList<>();
        // Cleared before branching so that getModelFilterList and getSelectedItems fall back to
        // their empty results after a non-vehicle selection, or after a vehicle selection with no
        // matching cars, instead of using an earlier vehicle sort.
        vehiclesFilterSortForModels = null; // Reset models filter sort

        // The branch is chosen from the text of the id alone. "lblVehiclesandMachinery" or
        // "lblMachinery" picks cars, an id containing "EmiratesProperty" picks properties, and one
        // containing "Plates" picks plates. The three mobile ids pick mobiles. Every other id,
        // including any other vehicle title phrase key, is looked up among the surplus items.
        if (selectedAuctionTypeId.equals("lblVehiclesandMachinery") ||
                selectedAuctionTypeId.equals("lblMachinery")) {

            // Get filters for cars
            ArrayList<Car> carsForSelectedType = filterCarsByAuctionType(selectedAuctionTypeId);
            // With no matching items specificFilters stays empty, and the combined list holds only
            // the type selector.
            if (!carsForSelectedType.isEmpty()) {
                // A fresh sort is loaded with only the items of the selected type, so its filters
                // and their values reflect that subset and not the whole category.
                CarsFilterSort carsFilterSortSelected = new CarsFilterSort();
                carsFilterSortSelected.loadFilterAllCategories(carsForSelectedType);
                specificFilters = carsFilterSortSelected.getMainFilterList();
                vehiclesFilterSortForModels = carsFilterSortSelected;
            }

        } else if (selectedAuctionTypeId.contains("EmiratesProperty")) {

            // Get filters for properties
            ArrayList<Property> propertiesForSelectedType = filterPropertiesByAuctionType(selectedAuctionTypeId);
            if (!propertiesForSelectedType.isEmpty()) {
                PropertyFilterSort propertyFilterSortSelected = new PropertyFilterSort();
                propertyFilterSortSelected.loadFilterAllCategories(propertiesForSelectedType);
                specificFilters = propertyFilterSortSelected.getMainFilterList();
            }

        } else if (selectedAuctionTypeId.contains("Plates")) {

            // Get filters for plates
            ArrayList<Plate> platesForSelectedType = filterPlatesByAuctionType(selectedAuctionTypeId);
            if (!platesForSelectedType.isEmpty()) {
                PlateFilterSort plateFilterSortSelected = new PlateFilterSort(false);
                plateFilterSortSelected.loadFilterAllCategories(platesForSelectedType);
                specificFilters = plateFilterSortSelected.getMainFilterList();
            }

        } else if (selectedAuctionTypeId.equals("premiumPackages") ||
                selectedAuctionTypeId.equals("hashtags") ||
                selectedAuctionTypeId.equals("skywards")) {

            // Get filters for mobiles
            ArrayList<Mobile> mobilesForSelectedType = filterMobilesByAuctionType(selectedAuctionTypeId);
            if (!mobilesForSelectedType.isEmpty()) {
                MobileFilterSort mobileFilterSortSelected = new MobileFilterSort(false);
                mobileFilterSortSelected.loadFilterAllCategories(mobilesForSelectedType);
                specificFilters = mobileFilterSortSelected.getMainFilterList();
            }

        } else {

            // Get filters for surplus
            ArrayList<Surplus> surplusForSelectedType = filterSurplusByAuctionType(selectedAuctionTypeId);
            if (!surplusForSelectedType.isEmpty()) {
                SurplusFilterSort surplusFilterSortSelected = new SurplusFilterSort();
                surplusFilterSortSelected.loadFilterAllCategories(surplusForSelectedType);
                specificFilters = surplusFilterSortSelected.getMainFilterList();
            }

        }

        // Remove END_DATE filter from specific auction type filters
        specificFilters.removeIf(filter -> filter.filterCategoryType == FilterCategoryType.END_DATE);

        // Add the specific filters to the combined list
        combinedFilterList.addAll(specificFilters);
    }

    /**
     * Filter cars by auction type for detailed filtering
     */
    private ArrayList<Car> filterCarsByAuctionType(String auctionTypeId) {
        ArrayList<Car> filteredCars = new ArrayList<>();
        for (Car car : cars) {
            if (car == null) continue;

            if (car.getTitlephraseKey() != null &&
                    car.getTitlephraseKey().equals(auctionTypeId)) {
                filteredCars.add(car);
            }
        }
        return filteredCars;
    }

    /**
     * Filter properties by auction type for detailed filtering
     */
    private ArrayList<Property> filterPropertiesByAuctionType(String auctionTypeId) {
        ArrayList<Property> filteredProperties = new ArrayList<>();
        for (Property property : properties) {
            if (property == null) continue;

            if (property.getTitlephraseKey() != null &&
                    property.getTitlephraseKey().equals(auctionTypeId)) {
                filteredProperties.add(property);
            }
        }
        return filteredProperties;
    }

    /**
     * Filter plates by auction type for detailed filtering
     */
    private ArrayList<Plate> filterPlatesByAuctionType(String auctionTypeId) {
        ArrayList<Plate> filteredPlates = new ArrayList<>();
        for (Plate plate : plates) {
            if (plate == null) continue;

            if (plate.getTitlephraseKey() != null &&
                    plate.getTitlephraseKey().equals(auctionTypeId)) {
                filteredPlates.add(plate);
            }
        }
        return filteredPlates;
    }

    /**
     * Filter mobiles by auction type for detailed filtering
     */
    private ArrayList<Mobile> filterMobilesByAuctionType(String auctionTypeId) {
        ArrayList<Mobile> filteredMobiles = new ArrayList<>();
        for (Mobile mobile : mobiles) {
            if (mobile == null) continue;

            // Only the three mobile ids reach here; any other id leaves the result empty.
            switch (auctionTypeId) {
                case "premiumPackages":
                    if (mobile.isPremiumMobileNumberType() && !mobile.isSkyward()) {
                        filteredMobiles.add(mobile);
                    }
                    break;
                case "hashtags":
                    if (mobile.isHashMobileNumberType() && !mobile.isSkyward()) {
                        filteredMobiles.add(mobile);
                    }
                    break;
                case "skywards":
                    if (mobile.isSkyward()) {
                        filteredMobiles.add(mobile);
                    }
                    break;
            }
        }
        return filteredMobiles;
    }

    /**
     * Filter surplus by auction type for detailed filtering
     */
    private ArrayList<Surplus> filterSurplusByAuctionType(String auctionTypeId) {
        ArrayList<Surplus> filteredSurplus = new ArrayList<>();
        for (Surplus surplus : surplus) {
            if (surplus == null) continue;

            if (surplus.getTitlephraseKey() != null &&
                    surplus.getTitlephraseKey().equals(auctionTypeId)) {
                filteredSurplus.add(surplus);
            }
        }
        return filteredSurplus;
    }

    /**
     * Rebuilds from the items of the last load and does not reload data. Before any successful
     * load the selector holds only "All".
     */
    public void setSelectedAuctionType(String auctionTypeId) {
        this.selectedAuctionTypeId = auctionTypeId != null ? auctionTypeId : "all";
        buildCombinedFilterList(); // Rebuild list with new selection
    }

    private ArrayList<BaseAuctionItem> getAllItems() {
        ArrayList<BaseAuctionItem> allItems = new ArrayList<>();
        allItems.addAll(cars);
        allItems.addAll(mobiles);
        allItems.addAll(plates);
        allItems.addAll(properties);
        allItems.addAll(surplus);
        return allItems;
    }

    /**
     * Only the list is copied. The FilterItemSearch objects are shared with this instance, so
     * changes to them show up in later calls.
     */
    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        // Return a copy of the prepared combined list
        return new ArrayList<>(combinedFilterList);
    }

    /**
     * Returns an empty FilterItemSearch unless a vehicle type with matching cars is selected.
     */
    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> selectedItems) {
        if (vehiclesFilterSortForModels != null) {
            return vehiclesFilterSortForModels.getModelFilterList(selectedItems);
        }
        return new FilterItemSearch();
    }

    /**
     * Filters the list passed in, not the stored category lists; those are used only to build the
     * filter list.
     */
    @Override
    public ArrayList<BaseAuctionItem> getFilteredItems(
            ArrayList<BaseAuctionItem> allAuctionItems,
            ArrayList<FilterItemSearch> selectedAuctionItems
    ) {
        if (allAuctionItems == null || allAuctionItems.isEmpty()) {
            return new ArrayList<>();
        }

        // Start with all ending today items
        ArrayList<BaseAuctionItem> filteredItems = filterItemsEndingToday(allAuctionItems);

        // A null or empty selection returns a copy of the input unchanged.
        if (selectedAuctionItems != null && !selectedAuctionItems.isEmpty()) {
            // Check for AUCTION_TYPE selection
            HashSet<String> selectedAuctionTypes = new HashSet<>();

            for (FilterItemSearch filter : selectedAuctionItems) {
                if (filter.filterCategoryType == FilterCategoryType.AUCTION_TYPE &&
                        filter.options != null) {
                    for (Option option : filter.options) {
                        if (option.isSelected()) {
                            selectedAuctionTypes.add(option.getOptionId());
                        }
                    }
                }
            }

            // Handle auction type filtering first
            if (!selectedAuctionTypes.isEmpty() && !selectedAuctionTypes.contains("all")) {
                // "all" among the selected ids turns off type filtering even if other type options
                // are also selected. Control then falls through to the price-only path.
                ArrayList<BaseAuctionItem> typeFilteredItems = new ArrayList<>();

                // Filter by selected auction types
                for (BaseAuctionItem item : filteredItems) {
                    String itemAuctionType = getItemAuctionType(item);

                    if (selectedAuctionTypes.contains(itemAuctionType)) {
                        typeFilteredItems.add(item);
                    }
                }

                // Apply other filters to the type-filtered items
                filteredItems = typeFilteredItems;

                // Remove AUCTION_TYPE filters and apply others
                ArrayList<FilterItemSearch> otherFilters = new ArrayList<>();
                for (FilterItemSearch filter : selectedAuctionItems) {
                    if (filter.filterCategoryType != FilterCategoryType.AUCTION_TYPE) {
                        otherFilters.add(filter);
                    }
                }

                // Apply other filters using the specific filter sort if available
                if (!filteredItems.isEmpty()) {
                    // Get first item's auction type to determine which filter sort to use
                    BaseAuctionItem firstItem = filteredItems.get(0);
                    // The delegate is picked from the first remaining item's category, and only
                    // items of that class are passed on. When the selected types span several
                    // categories, items of the other categories are left out of the result.
                    EAAuctionType auctionType = EAAuctionType.getAuctionType(firstItem.getAuctionTemplate());

                    if (auctionType == EAAuctionType.CARS) {
                        ArrayList<Car> typeSpecificCars = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item instanceof Car) {
                                typeSpecificCars.add((Car) item);
                            }
                        }
                        if (!typeSpecificCars.isEmpty()) {
                            return new ArrayList<>(carsFilterSort.getFilteredItems(typeSpecificCars, otherFilters));
                        }
                    } else if (auctionType == EAAuctionType.PROPERTY) {
                        ArrayList<Property> typeSpecificProperties = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item instanceof Property) {
                                typeSpecificProperties.add((Property) item);
                            }
                        }
                        if (!typeSpecificProperties.isEmpty()) {
                            return new ArrayList<>(propertyFilterSort.getFilteredItems(typeSpecificProperties, otherFilters));
                        }
                    } else if (auctionType == EAAuctionType.PLATES) {
                        ArrayList<Plate> typeSpecificPlates = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item instanceof Plate) {
                                typeSpecificPlates.add((Plate) item);
                            }
                        }
                        if (!typeSpecificPlates.isEmpty()) {
                            return new ArrayList<>(plateFilterSort.getFilteredItems(typeSpecificPlates, otherFilters));
                        }
                    } else if (auctionType == EAAuctionType.MOBILE) {
                        ArrayList<Mobile> typeSpecificMobiles = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item instanceof Mobile) {
                                typeSpecificMobiles.add((Mobile) item);
                            }
                        }
                        if (!typeSpecificMobiles.isEmpty()) {
                            return new ArrayList<>(mobileFilterSort.getFilteredItems(typeSpecificMobiles, otherFilters));
                        }
                    } else if (auctionType == EAAuctionType.SURPLUS) {
                        ArrayList<Surplus> typeSpecificSurplus = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item instanceof Surplus) {
                                typeSpecificSurplus.add((Surplus) item);
                            }
                        }
                        if (!typeSpecificSurplus.isEmpty()) {
                            return new ArrayList<>(surplusFilterSort.getFilteredItems(typeSpecificSurplus, otherFilters));
                        }
                    }
                }

                // Reached when no item matched the selected types, when the first item's category
                // is none of the five, or when no item is of the matching class. In these cases
                // the non-type filters are not applied.
                return filteredItems;
            }

            // Without a specific auction type only the price filter is applied
            for (FilterItemSearch filter : selectedAuctionItems) {
                // Reached only when no type is selected or "all" is among the selections. Each
                // PRICE filter narrows the current result, so several of them intersect. Items
                // with no current price are dropped whenever a PRICE filter with a range is
                // present.
                if (filter.filterCategoryType == FilterCategoryType.PRICE) {
                    // Apply price filter
                    if (filter.range != null) {
                        ArrayList<BaseAuctionItem> priceFiltered = new ArrayList<>();
                        for (BaseAuctionItem item : filteredItems) {
                            if (item != null && item.getAuctionInfo() != null &&
                                    item.getAuctionInfo().getCurrentPrice() != null) {
                                Long price = item.getAuctionInfo().getCurrentPrice();
                                // Both bounds are inclusive. With min 300 and max 1200, prices 300
                                // and 1200 are kept and 1201 is dropped.
                                if (price >= filter.range.min && price <= filter.range.max) {
                                    priceFiltered.add(item);
                                }
                            }
                        }
                        filteredItems = priceFiltered;
                    }
                }
            }
        }

        return filteredItems;
    }

    /**
     * Get the auction type ID for a given item (used for AUCTION_TYPE filtering)
     */
    private String getItemAuctionType(BaseAuctionItem item) {
        // An unknown template gives "", which matches no option id built here.
        EAAuctionType itemType = EAAuctionType.getAuctionType(item.getAuctionTemplate());

        if (itemType == null) {
            return "";
        }

        // Handle mobile special cases first
        if (itemType.equals(EAAuctionType.MOBILE)) {
            // A MOBILE-template item that is not a Mobile returns "" and so never matches a
            // selected type.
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
        }

        // Items with an empty key fall back to a fixed value such as "vehicles". That value never
        // equals an option id from the type selector, because options are built only from
        // non-empty keys, so such items match no selected type.
        String titlePhraseKey = getTitlePhraseKeySafely(item);

        // Use first available value, fallback to default based on type
        return (titlePhraseKey != null && !titlePhraseKey.isEmpty())
                ? titlePhraseKey
                : getDefaultAuctionTypeValue(itemType);
    }

    /**
     * Safely get titlePhraseKey from item
     */
    private String getTitlePhraseKeySafely(BaseAuctionItem item) {
        if (item == null) return null;

        // Any exception from the getter is treated like a missing key, so the item falls back to
        // the default value.
        try {
            return item.getTitlephraseKey();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get default auction type value when all other methods fail
     */
    private String getDefaultAuctionTypeValue(EAAuctionType auctionType) {
        // From getItemAuctionType this is reached only for non-mobile templates whose item has a
        // null or empty key.
        switch (auctionType) {
            case CARS:
                return "vehicles";
            case MOBILE:
                return "premiumPackages";
            case SKYWARDS:
                return "skywards";
            case PLATES:
                return "plates";
            case SURPLUS:
                return "generalItems";
            case PROPERTY:
                return "properties";
            default:
                return "";
        }
    }

    /**
     * Get selected items by category
     */
    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType categoryType) {
        // Only MAKE is delegated, and only while a vehicle selection is active. Every other case
        // gets a new empty list.
        if (categoryType == FilterCategoryType.MAKE && vehiclesFilterSortForModels != null) {
            // Get selected items from the specific filter sort if it's for models
            return vehiclesFilterSortForModels.getSelectedItems(categoryType);
        }

        return new ArrayList<>();
    }

    /**
     * Sort by price
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByPrice(ArrayList<BaseAuctionItem> items, boolean isLowToHigh) {
        return sortItems(items, SortType.PRICE, isLowToHigh);
    }

    /**
     * Sort by ending time
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByEndingTime(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        return sortItems(items, SortType.ENDING_TIME, isAscending);
    }

    /**
     * items must not be null here, since the ArrayList copy constructor throws on null.
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByModelYear(ArrayList<BaseAuctionItem> items, boolean isOldestFirst) {
        // Model year sorting not applicable for EndingToday filter sort - return original order
        return new ArrayList<>(items);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByBids(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        return sortItems(items, SortType.BIDS, isAscending);
    }

    @Override
    public ArrayList<BaseAuctionItem> sortByMileage(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        // Mileage sorting not applicable for EndingToday filter sort - return original order
        return new ArrayList<>(items);
    }

    /**
     * Sort by priority
     * EndingToday filter sort doesn't have priority-based sorting, return original order
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByPriority(ArrayList<BaseAuctionItem> items) {
        // Priority sorting not applicable for EndingToday filter sort - return original order
        return new ArrayList<>(items);
    }

    /**
     * Sort by number
     * EndingToday filter sort doesn't have number-based sorting, return original order
     */
    @Override
    public ArrayList<BaseAuctionItem> sortByNumber(ArrayList<BaseAuctionItem> items, boolean isAscending) {
        // Number sorting not applicable for EndingToday filter sort - return original order
        return new ArrayList<>(items);
    }

    // Core sorting implementation for EndingTodayFilterSort
    private ArrayList<BaseAuctionItem> sortItems(
            ArrayList<BaseAuctionItem> items,
            SortType sortType,
            boolean ascending) {

        // Null or empty input yields a new empty list, never null.
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        // Create a defensive copy to avoid modifying the original list
        ArrayList<BaseAuctionItem> sortedItems = new ArrayList<>(items);

        try {
            // List.sort is stable, so items with equal values keep their relative order.
            sortedItems.sort((item1, item2) -> {
                // Handle null items
                if (item1 == null && item2 == null) return 0;
                // Null items sort last when ascending and first when descending.
                if (item1 == null) return ascending ? 1 : -1;
                if (item2 == null) return ascending ? -1 : 1;

                Comparable value1 = getComparableValue(item1, sortType);
                Comparable value2 = getComparableValue(item2, sortType);

                // Handle null values
                if (value1 == null && value2 == null) return 0;
                // Null sort values, including those of items without auction info, follow the same
                // rule as null items: last when ascending, first when descending.
                if (value1 == null) return ascending ? 1 : -1;
                if (value2 == null) return ascending ? -1 : 1;

                // Any exception from compareTo or from the sort itself, such as a
                // ClassCastException between unlike values, is caught below.
                int comparison = value1.compareTo(value2);
                return ascending ? comparison : -comparison;
            });

        } catch (Exception e) {
            // If sorting fails, keep the copy in its current order
        }

        return sortedItems;
    }

    private Comparable getComparableValue(BaseAuctionItem item, SortType sortType) {
        if (item == null || item.getAuctionInfo() == null) {
            return null;
        }

        switch (sortType) {
            case PRICE:
                return item.getAuctionInfo().getCurrentPrice();

            case ENDING_TIME:
                return item.getAuctionInfo().getEndTime();

            case BIDS:
                return item.getAuctionInfo().getBids();

            // Other sort types give null for every item, so every comparison returns 0 and the
            // stable sort keeps the input order.
            default:
                return null;
        }
    }
}
