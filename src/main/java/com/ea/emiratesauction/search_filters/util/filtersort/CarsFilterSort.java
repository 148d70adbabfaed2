package com.ea.emiratesauction.search_filters.util.filtersort;

import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.ModelGroup;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarsFilterSort extends BaseFilterSort<Car> {

    /**
     * The model filter sits fourth in every list that getMainFilterList builds: categories at 0,
     * vehicle types at 1, makes at 2, models at 3. Keep this value in step if that order changes.
     */
    public static final int MODEL_FILTER_ITEM_INDEX_IN_LIST= 3;
    public ArrayList<Option> categories = new ArrayList<>();
    public ArrayList<Option> vehicleTypes = new ArrayList<>();
    public ArrayList<Option> makes = new ArrayList<>();
    public ArrayList<Long> prices = new ArrayList<>();
    public ArrayList<Long> millages = new ArrayList<>();
    public ArrayList<Long> years = new ArrayList<>();
    public ArrayList<Option> endDateOptions = new ArrayList<>();

    // Map to store models by makeCode -> List<Option>
    private final HashMap<String, ArrayList<Option>> modelsByMakeID = new HashMap<>();

    /**
     * This is a snapshot of the last loaded list. The hierarchical type and make lookups scan it.
     * It is replaced on each load, so later changes to the caller's list are not seen.
     */
    private ArrayList<Car> allCarsReference = new ArrayList<>();

    /**
     * Captures the first run of digits and commas, with an optional decimal part. "40,000 KM"
     * gives "40,000". A lone comma also matches, as in "KM, 40", which is why the caller needs its
     * fallback parse.
     */
    private static final Pattern MILEAGE_PATTERN = Pattern.compile("([0-9,]+(?:\\.[0-9]+)?)");

    /**
     * This is static, so it is shared by every instance and holds whichever model filter was built
     * last. It is null until a getMainFilterList overload has run.
     */
    private static FilterItemSearch emptyModelFilterItemSearch=null;

    /**
     * Rebuilds every option list and value list from scratch in one pass. The month mapping is
     * built only after all end dates are collected, and the end-date options are sorted after
     * that. Null entries in cars are tolerated.
     */
    @Override
    public void loadFilterAllCategories(ArrayList<Car> cars) {
        // Reset existing aggregation data
        HashSet<String> uniqueCategories = new HashSet<>();
        HashSet<String> uniqueBodies = new HashSet<>();
        HashMap<String, Option> bodyOptionMap = new HashMap<>();
        HashMap<String, Option> makeOptionMap = new HashMap<>();
        HashMap<String, Option> modelOptionMap = new HashMap<>();

        // Store all cars for hierarchical filtering
        this.allCarsReference = new ArrayList<>(cars);

        modelsByMakeID.clear();
        categories.clear();
        vehicleTypes.clear();
        makes.clear();
        // monthIndexMap is cleared here so the month mapping reflects only this load's end dates.
        monthIndexMap.clear();

        // Collect end dates for dynamic month mapping
        HashMap<String, Integer> endDateCounts = new HashMap<>();

        // Clear all aggregated data before reloading
        endDateOptions.clear();
        prices.clear();
        millages.clear();
        years.clear();

        for(int i = 0; i < cars.size(); i++) {
            Car car = cars.get(i);

            String category = (car != null) ? car.getCategory() : null;
            String categoryId = (car != null) ? car.getCategoryId() : null;

            if (category != null && !category.trim().isEmpty()) {
                String trimmed = category.trim();
                // Categories are deduplicated by trimmed category name. The first car seen
                // supplies the id, labels and image. Category options carry no count.
                if (uniqueCategories.add(trimmed)) {
                    categories.add(new Option(categoryId, car.getCategoryEn(), car.getCategoryAr(), car.getCategoryImageUrl(), false));
                }
            }

            String body = (car != null) ? car.getBody() : null;
            String bodyId = (car != null) ? car.getBodyId() : null;
            if (body != null && !body.trim().isEmpty()) {
                String trimmed = bodyId.trim();
                // Vehicle types are deduplicated by trimmed bodyId, not by body name. The first
                // car supplies the id and labels; later cars only raise the count.
                if (uniqueBodies.add(trimmed)) {
                    Option bodyOption = new Option(bodyId, car.getBodyEn(), car.getBodyAr(), false);
                    bodyOption.setCount(1); // First occurrence
                    vehicleTypes.add(bodyOption);
                    bodyOptionMap.put(trimmed, bodyOption);
                } else {
                    // Increment count for existing body type
                    Option existingBody = bodyOptionMap.get(trimmed);
                    if (existingBody != null) {
                        existingBody.increaseCount();
                    }
                }
            }

            String make = (car != null) ? car.getMake() : null;
            String makeCode = (car != null) ? String.valueOf(car.getMakeID()) : null;
            String model = (car != null) ? car.getModel() : null;

            // Count makes (only non-empty makes)
            if (make != null && !make.trim().isEmpty() && !makeCode.trim().isEmpty() && model != null && !model.trim().isEmpty()) {
                String trimmedMakeCode = makeCode.trim();
                Option makeOption = makeOptionMap.get(trimmedMakeCode);
                if (makeOption == null) {
                    // First occurrence of this make
                    makeOption = new Option(makeCode, car.getMakeEn(), car.getMakeAr(), false);
                    makeOption.setCount(1); // First occurrence
                    makes.add(makeOption);
                    makeOptionMap.put(trimmedMakeCode, makeOption);
                } else {
                    // Increment count for existing make
                    makeOption.increaseCount();
                }
            }

            int model_Id = 0;
            if (car != null) { model_Id = car.getModelID(); }

            // Add to make -> models mapping
            if (make != null && !make.trim().isEmpty() && model != null && !model.trim().isEmpty()) {
                String trimmedModel = model.trim();
                // 1. Count total models
                Option totalModelOption = modelOptionMap.get(trimmedModel);
                if(totalModelOption==null){
                    totalModelOption = new Option(String.valueOf(model_Id), car.getModelEn(), car.getModelAr(), false);
                    totalModelOption.setCount(1); 
                    modelOptionMap.put(trimmedModel, totalModelOption);
                }else{
                    totalModelOption.increaseCount();
                }

                // 2. Map model to its make
                // Initialize list for this makeCode if not exists
                ArrayList<Option> modelsForMake = modelsByMakeID.computeIfAbsent(makeCode, k -> new ArrayList<>());
                
                // Deduplicate within the make's list
                boolean quantity_increased = false;
                // Models are deduplicated within one make by model id, with a linear scan. Three
                // cars of the same make and model id give one option with count 3.
                for (Option list_model : modelsForMake) {
                     if (list_model.getOptionId() != null && list_model.getOptionId().equals(String.valueOf(model_Id))) {
                         list_model.increaseCount();
                         quantity_increased = true;
                         break;
                     }
                }
                if(!quantity_increased){
                    Option model_option = new Option(String.valueOf(model_Id), car.getModelEn(), car.getModelAr(), false);
                    model_option.setCount(1);
                    modelsForMake.add(model_option);
                }
            }

            // Collect price data and end date data
            if (car != null && car.getAuctionInfo() != null) {
                // Only positive prices are kept. Duplicates stay, one entry per car, so range.arr
                // holds the full distribution.
                Long curPrice = car.getAuctionInfo().getCurrentPrice();
                if (curPrice != null && curPrice > 0) {
                    prices.add(curPrice);
                }

                // Collect end dates for dynamic month mapping
                String readableDate = car.getAuctionInfo().getEndDateReadable();
                if (readableDate != null && !readableDate.trim().isEmpty()) {
                    // Cars ending today or tomorrow are keyed by localized text instead of a
                    // day-month pair.
                    String dayMonthKey = extractDayMonthFromReadableDate(readableDate);
                    if (dayMonthKey != null && !dayMonthKey.trim().isEmpty()) {
                        endDateCounts.put(dayMonthKey, endDateCounts.getOrDefault(dayMonthKey, 0) + 1);
                    }
                }
            }

            // Collect mileage data
            if (car != null) {
                String millageStr = car.getMillageString();
                if (millageStr != null) {
                    // Zero or unparseable mileage is left out of the slider data.
                    long parsedMileage = extractMileageFromString(millageStr);
                    if (parsedMileage > 0) { millages.add(parsedMileage); }
                }
            }

            Integer carYear = (car != null) ? car.getYear() : null;
            if (carYear != null && carYear > 0) {
                years.add(carYear.longValue());
            }
        }

        // Build dynamic month mapping from collected end dates
        buildMonthMappingFromData(endDateCounts.keySet());

        // Create dynamic end date filter options from collected endDateCounts
        for (String dayMonthKey : endDateCounts.keySet()) {
            // HashMap iteration order is arbitrary. The sortEndDateOptions call below gives these
            // options a stable order.
            int count = endDateCounts.get(dayMonthKey);
            // The key serves as id and as both labels. getFilteredCars matches by label against
            // the same key computed again per car.
            Option endDateOption = new Option(dayMonthKey, dayMonthKey, dayMonthKey, false);
            endDateOption.setCount(count);
            endDateOptions.add(endDateOption);
        }
        sortEndDateOptions(endDateOptions);

        // Sort the filter options alphabetically
        categories.sort((a, b) -> {
            // Null options and null labels sort as an empty string, so they come first. The
            // comparison ignores case.
            String labelA = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String labelB = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            return labelA.compareToIgnoreCase(labelB);
        });
        vehicleTypes.sort((a, b) -> {
            String labelA = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String labelB = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            return labelA.compareToIgnoreCase(labelB);
        });
        makes.sort((a, b) -> {
            String labelA = (a != null && a.getLabel() != null) ? a.getLabel() : "";
            String labelB = (b != null && b.getLabel() != null) ? b.getLabel() : "";
            return labelA.compareToIgnoreCase(labelB);
        });
    }

    /**
     * Returns the live categories list, not a copy. Selection flags set on these options persist
     * until the next load clears the list.
     */
    public FilterItemSearch getCategoriesList() {
        FilterItemSearch filterVehicleCategories = new FilterItemSearch();
        // Category tabs view type
        filterVehicleCategories.filterViewType = FilterViewType.CATEGORY_TABS;
        filterVehicleCategories.filterCategoryType = FilterCategoryType.CATEGORY;
        filterVehicleCategories.hasSelectedItems = false;

        // Category tabs with label and image/icon
        filterVehicleCategories.title = "lblFilterVehicleCategoryTitle";
        filterVehicleCategories.options = categories;
        return filterVehicleCategories;
    }

    public FilterItemSearch getVehicleTypesList() {
        return getVehicleTypesList(null); // No category filtering by default
    }

    /**
     * Gets vehicle types filtered by selected categories (hierarchical filtering)
     * @param selectedCategories List of currently selected category filter items
     * @return FilterItemSearch for vehicle types that belong to the selected categories
     */
    public FilterItemSearch getVehicleTypesList(ArrayList<Option> selectedCategories) {
        FilterItemSearch filterVehicleTypes = new FilterItemSearch();
        filterVehicleTypes.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterVehicleTypes.filterCategoryType = FilterCategoryType.TYPE;
        filterVehicleTypes.hasSelectedItems = false;
        filterVehicleTypes.title = "lblFilterVehicleTypeTitle";

        if (selectedCategories != null && !selectedCategories.isEmpty()) {
            // Filter vehicle types based on selected categories

            ArrayList<Option> filteredVehicleTypes = new ArrayList<>();
            HashSet<String> selectedCategoryNames = new HashSet<>();

            // Extract selected category names for efficient lookup
            for (Option selectedCategory : selectedCategories) {
                if (selectedCategory.isSelected() && selectedCategory.getLabel() != null) {
                    selectedCategoryNames.add(selectedCategory.getLabel().trim());
                }
            }

            if (selectedCategoryNames.isEmpty()) {
                // If no categories are actually selected, show all vehicle types
                filterVehicleTypes.options = vehicleTypes;
                return filterVehicleTypes;
            }
            // Filter vehicle types that belong to the selected categories
            // This requires checking the original car data

            for (Option vehicleType : vehicleTypes) {
                if (isVehicleTypeValidForCategories(vehicleType.getLabel(), selectedCategoryNames)) {
                    filteredVehicleTypes.add(vehicleType);
                }
            }

            filterVehicleTypes.options = filteredVehicleTypes;
        } else {
            // No categories selected, show all vehicle types
            filterVehicleTypes.options = vehicleTypes;
        }

        return filterVehicleTypes;
    }

    /**
     * Checks if a vehicle type belongs to any of the selected categories
     * @param vehicleTypeLabel the vehicle type to check
     * @param selectedCategoryNames set of selected category names
     * @return true if the vehicle type belongs to any of the selected categories
     */
    private boolean isVehicleTypeValidForCategories(String vehicleTypeLabel, HashSet<String> selectedCategoryNames) {
        // A null label always passes. Each type scans every stored car, so the cost grows with
        // types times cars.
        if (vehicleTypeLabel == null || selectedCategoryNames.isEmpty()) {
            return true; // No filtering needed
        }

        // Check if any car of this vehicle type belongs to one of the selected categories
        // This requires examining the original car data

        ArrayList<Car> allCars = getAllCarsForFiltering();

        for (Car car : allCars) {
            if (car != null &&
                car.getBody() != null && car.getBody().trim().equals(vehicleTypeLabel.trim()) &&
                car.getCategory() != null && selectedCategoryNames.contains(car.getCategory().trim())) {
                return true; // Found a car that matches both vehicle type and category
            }
        }

        return false; // No car found that matches both vehicle type and category
    }

    /**
     * Gets all cars for filtering purposes.
     * @return ArrayList of all cars available for filtering
     */
    private ArrayList<Car> getAllCarsForFiltering() {
        // Use the car reference data if available (contains ALL cars for proper filtering)
        if (allCarsReference != null) {
            return allCarsReference;
        }

        // Return empty list if no car data is available
        return new ArrayList<>();
    }

    public FilterItemSearch getMakesList() {
        return getMakesList(null, null); // No category or type filtering by default
    }

    /**
     * Gets makes list filtered by selected categories and vehicle types (hierarchical filtering)
     * @param selectedCategories List of currently selected category filter items
     * @param selectedVehicleTypes List of currently selected vehicle type filter items
     * @return FilterItemSearch for makes that belong to the selected categories and vehicle types
     */
    public FilterItemSearch getMakesList(ArrayList<Option> selectedCategories, ArrayList<Option> selectedVehicleTypes) {
        // Filtering starts if either list is non-empty, even when nothing in it is selected. In
        // that case both name sets are empty and every make whose label equals some car's make
        // passes.
        FilterItemSearch filterVehicleMakes = new FilterItemSearch();
        filterVehicleMakes.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterVehicleMakes.filterCategoryType = FilterCategoryType.MAKE;
        filterVehicleMakes.hasSelectedItems = false;
        filterVehicleMakes.title = "lblFilterVehicleMakeTitle";

        if ((selectedCategories != null && !selectedCategories.isEmpty()) ||
            (selectedVehicleTypes != null && !selectedVehicleTypes.isEmpty())) {
            // Filter makes based on selected categories and vehicle types
            
            ArrayList<Option> filteredMakes = new ArrayList<>();
            HashSet<String> selectedCategoryNames = new HashSet<>();
            HashSet<String> selectedVehicleTypeNames = new HashSet<>();
            // Extract selected names for efficient lookup
            if (selectedCategories != null) {
                for (Option selectedCategory : selectedCategories) {
                    if (selectedCategory.isSelected() && selectedCategory.getLabel() != null) {
                        selectedCategoryNames.add(selectedCategory.getLabel().trim());
                    }
                }
            }
            
            if (selectedVehicleTypes != null) {
                for (Option selectedVehicleType : selectedVehicleTypes) {
                    if (selectedVehicleType.isSelected() && selectedVehicleType.getLabel() != null) {
                        selectedVehicleTypeNames.add(selectedVehicleType.getLabel().trim());
                    }
                }
            }
            
            // Filter makes that belong to the selected categories and vehicle types
            for (Option make : makes) {
                if (isMakeValidForFilters(make.getLabel(), selectedCategoryNames, selectedVehicleTypeNames)) {
                    filteredMakes.add(make);
                }
            }
            
            filterVehicleMakes.options = filteredMakes;
        } else {
            // No filters selected, show all makes
            filterVehicleMakes.options = makes;
        }
        
        return filterVehicleMakes;
    }

    /**
     * Checks if a make is valid for the selected categories and vehicle types
     * @param makeLabel the make to check
     * @param selectedCategoryNames set of selected category names
     * @param selectedVehicleTypeNames set of selected vehicle type names
     * @return true if the make belongs to any of the selected categories and vehicle types
     */
    private boolean isMakeValidForFilters(String makeLabel, HashSet<String> selectedCategoryNames, HashSet<String> selectedVehicleTypeNames) {
        // Unlike vehicle types, a make with a null label is always excluded.
        if (makeLabel == null) {
            return false;
        }
        
        // Check if any car of this make belongs to one of the selected categories and vehicle types
        ArrayList<Car> allCars = getAllCarsForFiltering();
        
        for (Car car : allCars) {
            if (car != null && car.getMake() != null && car.getMake().trim().equals(makeLabel.trim())) {
                // An empty set places no constraint on that dimension.
                boolean matchesCategory = selectedCategoryNames.isEmpty() || 
                    (car.getCategory() != null && selectedCategoryNames.contains(car.getCategory().trim()));
                boolean matchesVehicleType = selectedVehicleTypeNames.isEmpty() || 
                    (car.getBody() != null && selectedVehicleTypeNames.contains(car.getBody().trim()));
                
                if (matchesCategory && matchesVehicleType) {
                    return true; // Found a car that matches all selected filters
                }
            }
        }
        
        return false; // No car found that matches all selected filters
    }

    /**
     * currentSelectedMakes is iterated directly, so it must not be null. Each make's option id is
     * looked up in modelsByMakeID, whose keys are String.valueOf(makeID). Stored options are
     * copied, and the copies start unselected, so selecting a model never touches the stored list.
     */
    public FilterItemSearch getModelsList(ArrayList<Option> currentSelectedMakes) {
        FilterItemSearch filterVehicleModels = new FilterItemSearch();
        filterVehicleModels.filterViewType = FilterViewType.GROUP_MODEL_LIST;
        filterVehicleModels.filterCategoryType = FilterCategoryType.MODEL;
        filterVehicleModels.hasSelectedItems = false;
        filterVehicleModels.title = "lblFilterVehicleModelTitle";

        ArrayList<ModelGroup> modelGroups = new ArrayList<>();

        // Populate logical groups based on selected Makes
        for (Option selectedMake : currentSelectedMakes) {
            ArrayList<Option> modelsForThisMake = modelsByMakeID.get(selectedMake.getOptionId());
            if (modelsForThisMake != null) {
                // Create a copy of the list for this group to avoid reference issues
                ArrayList<Option> groupItems = new ArrayList<>();
                for(Option m : modelsForThisMake) {
                    Option copy = new Option(m.getOptionId(), m.getLabelEN(), m.getLabelAR(), m.getIconResId(), false);
                    copy.setCount(m.getCount());
                    groupItems.add(copy);
                }
                // Sort models by leading number if both labels start with one, otherwise alphabetically
                groupItems.sort((a, b) -> {
                    String labelA = (a != null && a.getLabel() != null) ? a.getLabel() : "";
                    String labelB = (b != null && b.getLabel() != null) ? b.getLabel() : "";
                    
                    try {
                        // split on "" yields one empty element, so index 0 always exists.
                        // Integer.parseInt("") throws and takes the alphabetical path.
                        String firstTokenA = labelA.split(" ")[0];
                        String firstTokenB = labelB.split(" ")[0];
                        int yearA = Integer.parseInt(firstTokenA);
                        int yearB = Integer.parseInt(firstTokenB);
                        return Integer.compare(yearA, yearB);
                    } catch (Exception e) {
                        return labelA.compareToIgnoreCase(labelB);
                    }
                });

                modelGroups.add(new ModelGroup(selectedMake.getOptionId(), selectedMake.getLabel(), groupItems));
            } else {
                // No models for this make: still add the group so the section header appears
                modelGroups.add(new ModelGroup(selectedMake.getOptionId(), selectedMake.getLabel(), new ArrayList<>()));
            }
        }

        filterVehicleModels.modelGroups = modelGroups;
        return filterVehicleModels;
    }

    public FilterItemSearch getMillagesList() {
        FilterItemSearch filterVehicleMillage = new FilterItemSearch();
        filterVehicleMillage.filterViewType = FilterViewType.RANGE_SLIDER;
        filterVehicleMillage.filterCategoryType = FilterCategoryType.MILEAGE;
        filterVehicleMillage.hasSelectedItems = false;

        filterVehicleMillage.title = "lblFilterVehicleMileageTitle";
        Range range = new Range();
        // range.arr is the live millages list. Min and max keep Range's defaults when the list is
        // empty.
        range.arr = millages;

        if (!millages.isEmpty()) {
            long minValue = Long.MAX_VALUE;
            long maxValue = Long.MIN_VALUE;

            for (Long price : millages) {
                if (price < minValue) {
                    minValue = price;
                }
                if (price > maxValue) {
                    maxValue = price;
                }
            }

            range.min = (int) minValue;
            range.max = (int) maxValue;
        }

        filterVehicleMillage.range = range;

        return filterVehicleMillage;
    }

    public FilterItemSearch getPricesList() {
        FilterItemSearch filterPriceRange = new FilterItemSearch();
        filterPriceRange.filterViewType = FilterViewType.RANGE_SLIDER;
        filterPriceRange.filterCategoryType = FilterCategoryType.PRICE;
        filterPriceRange.hasSelectedItems = false;
        filterPriceRange.title = "lblFilterPriceTitle";

        // Calculate price range statistics
        Range range = new Range();
        // Unlike mileage and year, min and max are assigned as long without a cast.
        range.arr = prices;

        if (!prices.isEmpty()) {
            long minValue = Long.MAX_VALUE;
            long maxValue = Long.MIN_VALUE;

            for (Long price : prices) {
                if (price < minValue) {
                    minValue = price;
                }
                if (price > maxValue) {

                    maxValue = price;
                }
            }

            range.min = minValue;
            range.max = maxValue;
        }

        filterPriceRange.range = range;
        return filterPriceRange;
    }




    
    /**
     * Different filter categories are combined with AND, and options within one category with OR.
     * If several items share a category type, the last one wins. Categories, types and makes match
     * on trimmed labels, models on option id, and end dates on the recomputed day-month key. When
     * a filter is active, a car lacking that field is dropped. The input list is never modified
     * and null cars are skipped.
     */
    public ArrayList<Car> getFilteredCars(ArrayList<Car> inputCars, ArrayList<FilterItemSearch> filterItemSearches) {
        if (inputCars == null || inputCars.isEmpty()) {
            return new ArrayList<>();
        }
        
        ArrayList<Car> filteredCars = new ArrayList<>();
        
        // Extract filter criteria once for efficiency
        HashSet<String> selectedCategories = null;
        HashSet<String> selectedTypes = null;
        HashSet<String> selectedMakes = null;
        HashSet<String> selectedModels = null;
        HashSet<String> selectedEndDates = null;
        Range priceRange = null;
        Range millageRange = null;
        Range yearRange = null;
        
        // Process filter items to extract criteria
        if (filterItemSearches != null) {
            for (int i = 0; i < filterItemSearches.size(); i++) {
                FilterItemSearch filterItem = filterItemSearches.get(i);
                // Items with a null type are ignored, and the switch has no default, so unlisted
                // types add no criterion.
                if (filterItem.filterCategoryType != null) {
                    switch (filterItem.filterCategoryType) {
                        case CATEGORY:
                            if (filterItem.options != null) {
                                selectedCategories = new HashSet<>();
                                int optionSize = filterItem.options.size();
                                for (int j = 0; j < optionSize; j++) {
                                    Option option = filterItem.options.get(j);
                                    if (option.isSelected() && option.getLabel() != null) {
                                        selectedCategories.add(option.getLabel().trim());
                                    }
                                }
                                if (selectedCategories.isEmpty()) {
                                    selectedCategories = null; // No categories selected
                                }
                            }
                            break;
                        case TYPE:
                            if (filterItem.options != null) {
                                selectedTypes = new HashSet<>();
                                int optionSize = filterItem.options.size();
                                for (int j = 0; j < optionSize; j++) {
                                    Option option = filterItem.options.get(j);
                                    if (option.isSelected() && option.getLabel() != null) {
                                        selectedTypes.add(option.getLabel().trim());
                                    }
                                }
                                if (selectedTypes.isEmpty()) {
                                    selectedTypes = null; // No types selected
                                }
                            }
                            break;
                        case MAKE:
                            if (filterItem.options != null) {
                                selectedMakes = new HashSet<>();
                                int optionSize = filterItem.options.size();
                                for (int j = 0; j < optionSize; j++) {
                                    Option option = filterItem.options.get(j);
                                    if (option.isSelected() && option.getLabel() != null) {
                                        selectedMakes.add(option.getLabel().trim());
                                    }
                                }
                                if (selectedMakes.isEmpty()) {
                                    selectedMakes = null; // No makes selected
                                }
                            }
                            break;
                        case MODEL:
                            // Unlike the other cases, this set is created even when modelGroups is
                            // null. It becomes null below when nothing is selected, so the model
                            // filter is then off.
                            selectedModels = new HashSet<>();
                            if (filterItem.modelGroups != null) {
                                for (ModelGroup group : filterItem.modelGroups) {
                                    if (group.models != null) {
                                        for (Option option : group.models) {
                                            if (option.isSelected() && option.getOptionId() != null) {
                                                selectedModels.add(option.getOptionId().trim());
                                            }
                                        }
                                    }
                                }
                            }
                            if (selectedModels.isEmpty()) {
                                selectedModels = null; // No models selected
                            }
                            break;
                        case END_DATE:
                            if (filterItem.options != null) {
                                selectedEndDates = new HashSet<>();
                                int optionSize = filterItem.options.size();
                                for (int j = 0; j < optionSize; j++) {
                                    Option option = filterItem.options.get(j);
                                    if (option.isSelected() && option.getLabel() != null) {
                                        selectedEndDates.add(option.getLabel().trim());
                                    }
                                }
                                if (selectedEndDates.isEmpty()) {
                                    selectedEndDates = null; // No end dates selected
                                }
                            }
                            break;
                        case PRICE:
                            // A range filter is applied whenever a Range is present, whatever its
                            // selection flag. Its min and max are used as given, inclusive at both
                            // ends.
                            if (filterItem.range != null) {
                                priceRange = filterItem.range;
                            }
                            break;
                        case MILEAGE:
                            if (filterItem.range != null) {
                                millageRange = filterItem.range;
                            }
                            break;
                        case YEAR:
                            if (filterItem.range != null) {
                                yearRange = filterItem.range;
                            }
                            break;
                    }
                }
            }
        }

        int inputSize = inputCars.size();

        // Apply filters to each car
        for (int i = 0; i < inputSize; i++) {
            Car car = inputCars.get(i);
            if (car == null) continue;

            // Category filter
            if (selectedCategories != null) {
                String carCategory = car.getCategory();
                if (carCategory == null || !selectedCategories.contains(carCategory.trim())) {
                    continue; // Skip this car
                }
            }
            
            // Type/Body filter
            if (selectedTypes != null) {
                String carBody = car.getBody();
                if (carBody == null || !selectedTypes.contains(carBody.trim())) {
                    continue; // Skip this car
                }
            }
            
            // Make filter
            if (selectedMakes != null) {
                String carMake = car.getMake();
                if (carMake == null || !selectedMakes.contains(carMake.trim())) {
                    continue; // Skip this car
                }
            }
            
            // Model filter
            if (selectedModels != null) {
                Integer modelID = car.getModelID();
                if (modelID == null || !selectedModels.contains(String.valueOf(modelID).trim())) {
                    continue; // Skip this car
                }
            }
            
            // End Date filter
            if (selectedEndDates != null) {
                String endDate = null;
                if (car.getAuctionInfo() != null) {
                    endDate = car.getAuctionInfo().getEndDateReadable();
                }
                if (endDate == null) {
                    continue; // Skip cars without end date when filtering by end date
                }

                // Convert car's end date to simplified format and match
                String dayMonthKey = extractDayMonthFromReadableDate(endDate);
                // The key is recomputed with the same helper that built the options. A car
                // therefore matches an option only if both produce the identical text, including
                // the localized today and tomorrow labels.
                if (dayMonthKey == null || !selectedEndDates.contains(dayMonthKey)) {
                    continue; // Skip this car
                }
            }
            
            // Price range filter
            if (priceRange != null) {
                Long carPrice = null;
                if (car.getAuctionInfo() != null) {
                    carPrice = car.getAuctionInfo().getCurrentPrice();
                }
                if (carPrice == null || carPrice <= 0L) {
                    continue; // Skip cars without valid price
                }
                if (carPrice < priceRange.min || carPrice > priceRange.max) {
                    continue; // Skip this car
                }
            }
            
            // Mileage range filter
            if (millageRange != null) {
                String carMileage = car.getMillageString();
                if (carMileage == null || carMileage.trim().isEmpty()) {
                    continue; // Skip cars without mileage data
                }

                // Extract and parse numeric mileage from string
                long mileage = extractMileageFromString(carMileage);
                // Mileage that does not parse yields 0, so such cars are excluded, not treated as
                // zero mileage.
                if (mileage <= 0L) {
                    continue; // Skip cars with invalid mileage
                }

                if (mileage < millageRange.min || mileage > millageRange.max) {
                    continue; // Skip this car
                }
            }
            
            // Year range filter
            if (yearRange != null) {
                Integer carYear = car.getYear();
                if (carYear == null || carYear <= 0) {
                    continue; // Skip cars without valid year
                }
                if (carYear < yearRange.min || carYear > yearRange.max) {
                    continue; // Skip this car
                }
            }
            
            // If we get here, the car passes all filters
            filteredCars.add(car);
        }
        
        return filteredCars;
    }
    
    /**
     * Extracts numeric mileage value from formatted mileage string
     * @param mileageString the formatted mileage string (e.g., "40,000 KM", "40000 KM", "40,000")
     * @return numeric mileage value, or 0 if invalid
     */
    private long extractMileageFromString(String mileageString) {
        // Returns 0 for null, blank or digit-free input such as "N/A". Callers treat 0 as "no
        // mileage". Examples: "40,000 KM" gives 40000 and "12.7" gives 12. For "KM, 40" the regex
        // finds only ",", which parses as "" and throws. The fallback then strips "," and "KM" and
        // returns 40.
        if (mileageString == null || mileageString.trim().isEmpty()) {
            return 0L;
        }

        try {
            // Use pre-compiled regex to extract numeric part from string
            Matcher matcher = MILEAGE_PATTERN.matcher(mileageString);
            if (matcher.find()) {
                String numericPart = matcher.group(1);
                // Remove commas and parse
                return (long) Double.parseDouble(numericPart.replace(",", ""));
            }
        } catch (Exception e) {
            // If regex fails, try to parse the string directly
            try {
                // Remove common formatting and KM suffix
                String cleaned = mileageString.replace(",", "").replace("KM", "").trim();
                return (long) Double.parseDouble(cleaned);
            } catch (Exception e2) {
                // If parsing fails, return 0
                return 0L;
            }
        }

        return 0L;
    }

    /**
     * Extracts day and month names from readable date string for filter matching, including relative dates
     * @param readableDate the readable date string (e.g., "01 AUG 10:00")
     * @return day-month key (e.g., "01 AUG") or the localized today/tomorrow text, or null if invalid
     */
    private String extractDayMonthFromReadableDate(String readableDate) {
        // Needs at least two whitespace-separated tokens. "01 AUG 10:00" gives "01 AUG", keeping
        // the leading zero because the first token is reused as typed. Today and tomorrow are
        // checked before the number check. Any other non-numeric first token throws and yields
        // null.
        if (readableDate == null || readableDate.trim().isEmpty()) {
            return null;
        }

        String trimmedDate = readableDate.trim();
        try {
            String[] parts = trimmedDate.split("\\s+");
            if (parts.length >= 2) {
                String datePart = parts[0]; // e.g., "29"
                String monthName = parts[1]; // e.g., "AUG"

                // Check if this is a relative date using localized helper (ignore time part)
                if (isToday(datePart, monthName)) {
                    return getTodayText(); // Localized "TODAY"
                } else if (isTomorrow(datePart, monthName)) {
                    return getTomorrowText(); // Localized "TOMORROW"
                } else {
                    // Validate datePart is a number for regular dates
                    Integer.parseInt(datePart);
                    return datePart + " " + monthName; // e.g., "29 AUG"
                }
            }
        } catch (Exception e) {
            // If parsing fails, return null
        }

        return null;
    }

    public FilterItemSearch getYearsList() {
        FilterItemSearch filterYearRange = new FilterItemSearch();
        filterYearRange.filterViewType = FilterViewType.RANGE_SLIDER;
        filterYearRange.filterCategoryType = FilterCategoryType.YEAR;
        filterYearRange.hasSelectedItems = false;
        filterYearRange.title = "lblFilterVehicleYearTitle";

        // Calculate year range statistics
        Range range = new Range();
        range.arr = years;

        if (!years.isEmpty()) {
            long minValue = Long.MAX_VALUE;
            long maxValue = Long.MIN_VALUE;

            for (Long year : years) {
                if (year < minValue) {
                    minValue = year;
                }
                if (year > maxValue) {
                    maxValue = year;
                }
            }

            range.min = (int) minValue;
            range.max = (int) maxValue;
        }

        filterYearRange.range = range;
        return filterYearRange;
    }

    /**
     * Returns the live endDateOptions list filled by loadFilterAllCategories.
     */
    private FilterItemSearch getEndDates() {
        // Create end date filter choices
        FilterItemSearch filterEndDates = new FilterItemSearch();
        filterEndDates.filterViewType = FilterViewType.CHECKBOX_LIST;
        filterEndDates.filterCategoryType = FilterCategoryType.END_DATE;
        filterEndDates.hasSelectedItems = false;
        filterEndDates.title = "lblFilterEndDateTitle";

        // Use the end date options that were created in loadFilterAllCategories()
        filterEndDates.options = endDateOptions;
        return filterEndDates;
    }

    /**
     * The first five items always come in the same order. The three range sliders are appended
     * only when hasMoreThanTenBars allows, so the list holds five to eight items. Fixed positions
     * hold only for the first five.
     */
    @Override
    public ArrayList<FilterItemSearch> getMainFilterList() {
        ArrayList<FilterItemSearch> filters = new ArrayList<>();

        filters.add(getCategoriesList());
        filters.add(getVehicleTypesList());
        filters.add(getMakesList());
        //emptyModelFilterItem is just for dummy returning type of model  filter item
        CarsFilterSort.emptyModelFilterItemSearch = getModelFilterList(new ArrayList<>());
        filters.add(CarsFilterSort.emptyModelFilterItemSearch);

        //  add end dates filter
        filters.add(getEndDates());

        // Only add mileage filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(millages)) {
            filters.add(getMillagesList());
        }
        // Only add price range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(prices)) {
            filters.add(getPricesList());
        }

        // Only add year range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(years)) {
            filters.add(getYearsList());
        }

        return filters;
    }

    /**
     * Gets main filter list with category filtering applied to vehicle types
     * @param selectedCategories List of currently selected category filter items
     * @return ArrayList of FilterItemSearch with hierarchical filtering applied
     */
    public ArrayList<FilterItemSearch> getMainFilterList(ArrayList<Option> selectedCategories) {
        ArrayList<FilterItemSearch> filters = new ArrayList<>();

        filters.add(getCategoriesList());
        filters.add(getVehicleTypesList(selectedCategories)); // Apply category filtering to vehicle types
        filters.add(getMakesList());
        //emptyModelFilterItem is just for dummy returning type of model  filter item
        CarsFilterSort.emptyModelFilterItemSearch = getModelFilterList(new ArrayList<>());
        filters.add(CarsFilterSort.emptyModelFilterItemSearch);

        //  add end dates filter
        filters.add(getEndDates());

        // Only add mileage filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(millages)) {
            filters.add(getMillagesList());
        }
        // Only add price range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(prices)) {
            filters.add(getPricesList());
        }

        // Only add year range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(years)) {
            filters.add(getYearsList());
        }

        return filters;
    }

    /**
     * Gets main filter list with full hierarchical filtering applied (category -> vehicle type -> make)
     * @param selectedCategories List of currently selected category filter items
     * @param selectedVehicleTypes List of currently selected vehicle type filter items
     * @return ArrayList of FilterItemSearch with hierarchical filtering applied
     */
    public ArrayList<FilterItemSearch> getMainFilterList(ArrayList<Option> selectedCategories, ArrayList<Option> selectedVehicleTypes) {
        ArrayList<FilterItemSearch> filters = new ArrayList<>();

        filters.add(getCategoriesList());
        filters.add(getVehicleTypesList(selectedCategories)); // Apply category filtering to vehicle types
        filters.add(getMakesList(selectedCategories, selectedVehicleTypes)); // Apply category and vehicle type filtering to makes
        //emptyModelFilterItem is just for dummy returning type of model filter item
        CarsFilterSort.emptyModelFilterItemSearch = getModelFilterList(new ArrayList<>());
        filters.add(CarsFilterSort.emptyModelFilterItemSearch);

        //  add end dates filter
        filters.add(getEndDates());

        // Only add mileage filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(millages)) {
            filters.add(getMillagesList());
        }
        // Only add price range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(prices)) {
            filters.add(getPricesList());
        }

        // Only add year range filter if there are more than 10 bars (slider steps)
        if (hasMoreThanTenBars(years)) {
            filters.add(getYearsList());
        }

        return filters;
    }

    /**
     * Returns null until getMainFilterList has been called at least once on any instance.
     */
    public static FilterItemSearch getEmptyModelFilterItemSearch(){
        return emptyModelFilterItemSearch;
    }

    @Override
    public FilterItemSearch getModelFilterList(ArrayList<Option> selectedMakes) {
        return getModelsList(selectedMakes);
    }

    /**
     * Sorts a copy and leaves the input list untouched. availableCars true means ascending. Null
     * cars and cars with no value go last when ascending and first when descending. If the
     * comparator throws, the copy is returned with no order guaranteed.
     */
    public ArrayList<Car> sortCars(ArrayList<Car> carsToSort, SortType sortType, boolean availableCars) {
        if (carsToSort == null || carsToSort.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<Car> sortedCars = new ArrayList<>(carsToSort);

        try {
            Collections.sort(sortedCars, (car1, car2) -> {
                // Handle null cases
                if (car1 == null && car2 == null) return 0;
                if (car1 == null) return availableCars ? 1 : -1;
                if (car2 == null) return availableCars ? -1 : 1;

                Comparable value1 = null;
                Comparable value2 = null;
                boolean hasValue1 = false;
                boolean hasValue2 = false;

                // Extract values based on sort type
                switch (sortType) {
                    case PRICE:
                        if (car1.getAuctionInfo() != null) {
                            value1 = car1.getAuctionInfo().getCurrentPrice();
                            hasValue1 = true;
                        }
                        if (car2.getAuctionInfo() != null) {
                            value2 = car2.getAuctionInfo().getCurrentPrice();
                            hasValue2 = true;
                        }
                        break;

                    case ENDING_TIME:
                        if (car1.getAuctionInfo() != null && car1.getAuctionInfo().getEndTime() != null) {
                            value1 = car1.getAuctionInfo().getEndTime();
                            hasValue1 = true;
                        }
                        if (car2.getAuctionInfo() != null && car2.getAuctionInfo().getEndTime() != null) {
                            value2 = car2.getAuctionInfo().getEndTime();
                            hasValue2 = true;
                        }
                        break;

                    case MODEL_YEAR:
                        value1 = car1.getYear();
                        value2 = car2.getYear();
                        hasValue1 = (value1 != null);
                        hasValue2 = (value2 != null);
                        break;

                    case BIDS:
                        if (car1.getAuctionInfo() != null) {
                            value1 = car1.getAuctionInfo().getBids();
                            hasValue1 = true;
                        }
                        if (car2.getAuctionInfo() != null) {
                            value2 = car2.getAuctionInfo().getBids();
                            hasValue2 = true;
                        }
                        break;

                    case MILEAGE:
                        // Use raw mileage for sorting
                        String mileageStr1 = car1.getMillageString();
                        if (mileageStr1 != null) {
                            // An unparseable mileage string becomes 0 and still counts as a value.
                            // It sorts as zero, not as missing. Only a null string is treated as
                            // missing.
                            value1 = extractMileageFromString(mileageStr1);
                            hasValue1 = true;
                        }

                        String mileageStr2 = car2.getMillageString();
                        if (mileageStr2 != null) {
                            value2 = extractMileageFromString(mileageStr2);
                            hasValue2 = true;
                        }
                        break;
                    case PRIORITY:
                        if (car1.getAuctionInfo() != null) {
                            value1 = car1.getAuctionInfo().getPriority();
                            hasValue1 = true;
                        }
                        if (car2.getAuctionInfo() != null) {
                            value2 = car2.getAuctionInfo().getPriority();
                            hasValue2 = true;
                        }
                        break;
                }

                hasValue1 = hasValue1 && value1 != null;
                hasValue2 = hasValue2 && value2 != null;
                // Missing values go last in ascending order and first in descending order
                if (!hasValue1 && !hasValue2) return 0;
                if (!hasValue1) return availableCars ? 1 : -1;
                if (!hasValue2) return availableCars ? -1 : 1;

                // Compare values
                int comparison = value1.compareTo(value2);
                // Descending order is produced by negating the ascending comparison.
                return availableCars ? comparison : -comparison;
            });
        } catch (Exception e) {
            // If sorting fails, return the copied list as it is
            e.printStackTrace();
            return sortedCars;
        }

        return sortedCars;
    }

    // Sort by price
    @Override
    public ArrayList<Car> sortByPrice(ArrayList<Car> cars, boolean sortFromLowToHigh) {
        return sortCars(cars, SortType.PRICE, sortFromLowToHigh);
    }

    // Sort by ending time
    @Override
    public ArrayList<Car> sortByEndingTime(ArrayList<Car> cars, boolean soonerFirst) {
        return sortCars(cars, SortType.ENDING_TIME, soonerFirst);
    }

    // Sort by model year
    @Override
    public ArrayList<Car> sortByModelYear(ArrayList<Car> cars, boolean newerFirst) {
        return sortCars(cars, SortType.MODEL_YEAR, newerFirst);
    }

    // Sort by number of bids
    @Override
    public ArrayList<Car> sortByBids(ArrayList<Car> cars, boolean moreFirst) {
        return sortCars(cars, SortType.BIDS, moreFirst);
    }

    // Sort by mileage
    @Override
    public ArrayList<Car> sortByMileage(ArrayList<Car> cars, boolean lowToHigh) {
        return sortCars(cars, SortType.MILEAGE, lowToHigh);
    }

    // Default priority sort
    @Override
    public ArrayList<Car> sortByPriority(ArrayList<Car> cars) {
        // Priority always sorts ascending.
        return sortCars(cars, SortType.PRIORITY, true);
    }


    @Override
    public ArrayList<Car> sortByNumber(ArrayList<Car> carArrayList, boolean isAllCars) {
        return null;
    }

    @Override
    public ArrayList<Option> getSelectedItems(FilterCategoryType filterCategoryType) {
        ArrayList<Option> selectedItems = new ArrayList<>();
        // The main list is rebuilt, but its option lists are the shared live ones, so selection
        // flags already set are seen. Only filters with an options list contribute. This call also
        // overwrites the static model filter.
        ArrayList<FilterItemSearch> filterList = getMainFilterList();

        for (FilterItemSearch filterItem : filterList) {
            if (filterItem.filterCategoryType == filterCategoryType && filterItem.options != null) {
                for (Option option : filterItem.options) {
                    if (option.isSelected()) {
                        selectedItems.add(option);
                    }
                }
            }
        }

        return selectedItems;
    }

    @Override
    public ArrayList<Car> getFilteredItems(ArrayList<Car> items, ArrayList<FilterItemSearch> filterItemSearches) {
        return getFilteredCars(items, filterItemSearches);
    }



}
