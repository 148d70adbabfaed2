package com.ea.emiratesauction.search_filters.util;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.search_filters.adapters.SelectedFiltersAdapter;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.ModelGroup;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.Range;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility class for handling filter display text generation, removal, and validation
 */
public class FilterDisplayUtil {

    /**
     * Generate display text for a filter option
     * @param option The option to generate text for
     * @param filter The parent filter containing the option
     */
    public static String generateDisplayText(Option option, FilterItemSearch filter) {
        // Null input yields an empty string rather than an exception.
        if (option == null || filter == null) {
            return "";
        }

        // Use specific formatting for different filter types
        switch (filter.filterCategoryType) {
            case PRICE:
                return formatPriceRange(option);
            case MILEAGE:
                return formatMileageRange(option);
            default:
                return option.getLabel();
        }
    }

    /**
     * Generate display text for range filters
     * @param filter The range filter to generate text for
     */
    public static String generateRangeDisplayText(FilterItemSearch filter) {
        // filter itself must be non-null; only its range is checked. Categories other than PRICE,
        // MILEAGE and YEAR give an empty string.
        if (filter.range == null) {
            return "";
        }

        // Use specific formatting for different filter types
        switch (filter.filterCategoryType) {
            case PRICE:
                return formatPriceRange(filter.range);
            case MILEAGE:
                return formatMileageRange(filter.range);
            case YEAR:
                return formatYearRange(filter.range);
            default:
                return "";
        }
    }

    /**
     * Create filter display items from the main filter list
     * This ensures that each option in a filter becomes a separate display item
     * @param filterList The main filter list
     * @return ArrayList of FilterDisplayItem for display
     */
    public static ArrayList<SelectedFiltersAdapter.FilterDisplayItem> createFilterDisplayItems(ArrayList<FilterItemSearch> filterList) {
        // Items follow filterList order. Within each filter, selected options come first, then
        // selected models, then at most one range item.
        ArrayList<SelectedFiltersAdapter.FilterDisplayItem> displayItems = new ArrayList<>();

        for (FilterItemSearch filter : filterList) {
            // Add individual options from regular filters
            if (filter.options != null) {
                for (Option option : filter.options) {
                    if (option.isSelected()) {
                        String displayText = generateDisplayText(option, filter);
                        displayItems.add(new SelectedFiltersAdapter.FilterDisplayItem(option, filter, displayText));
                    }
                }
            }

            // Add individual models from model-grouped filters
            if (filter.modelGroups != null) {
                for (ModelGroup modelGroup : filter.modelGroups) {
                    if (modelGroup.models != null) {
                        for (Option model : modelGroup.models) {
                            if (model.isSelected()) {
                                String displayText = generateDisplayText(model, filter);
                                displayItems.add(new SelectedFiltersAdapter.FilterDisplayItem(model, filter, displayText));
                            }
                        }
                    }
                }
            }

            // Add range filters if they are not default values
            if (filter.range != null && isRangeFilterSelected(filter.range)) {
                String rangeDisplayText = generateRangeDisplayText(filter);
                // Create a temporary option for range display
                Option rangeOption = new Option("range", rangeDisplayText, false);
                displayItems.add(new SelectedFiltersAdapter.FilterDisplayItem(rangeOption, filter, rangeDisplayText));
            }
        }

        return displayItems;
    }

    /**
     * Remove an option from the filter list and update selection state
     * @param optionToRemove The option to remove
     * @param parentFilter The parent filter containing the option
     * @param originalFilterList The original filter list to update
     */
    public static void removeOptionFromFilter(Option optionToRemove, FilterItemSearch parentFilter, ArrayList<FilterItemSearch> originalFilterList) {
        if (parentFilter == null || optionToRemove == null) {
            return;
        }

        // Remove from regular options list if it exists
        if (parentFilter.options != null) {
            Iterator<Option> iterator = parentFilter.options.iterator();
            while (iterator.hasNext()) {
                Option option = iterator.next();
                // Options are matched by label and removed from the list, not deselected. Only the
                // first match is removed, and options with a null label are never matched.
                if (option.getLabel() != null && option.getLabel().equals(optionToRemove.getLabel())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Remove from model groups if it's a model filter
        if (parentFilter.modelGroups != null) {
            // The break only leaves the current group, so a label present in several groups is
            // removed from each of them.
            for (ModelGroup modelGroup : parentFilter.modelGroups) {
                if (modelGroup.models != null) {
                    Iterator<Option> modelIterator = modelGroup.models.iterator();
                    while (modelIterator.hasNext()) {
                        Option model = modelIterator.next();
                        if (model.getLabel() != null && model.getLabel().equals(optionToRemove.getLabel())) {
                            modelIterator.remove();
                            break;
                        }
                    }
                }
            }
        }

        // Reset the range to its defaults when the range item is removed
        if (optionToRemove.getLabelEN() != null && optionToRemove.getLabelEN().equals("range")) {
            if (parentFilter.range != null) {
                parentFilter.range.savedLeftIndex = parentFilter.range.defaultselectedMin;
                parentFilter.range.savedRightIndex = parentFilter.range.defaultselectedMax;
                // Only defaultselectedMax is bounds-checked. For example, with 5 entries and a
                // default max of 4 the values are restored. With 4 entries the saved indexes are
                // reset but min and max keep their old values.
                if (parentFilter.range.arr != null && parentFilter.range.arr.size() > parentFilter.range.defaultselectedMax) {
                    parentFilter.range.min = parentFilter.range.arr.get(parentFilter.range.defaultselectedMin);
                    parentFilter.range.max = parentFilter.range.arr.get(parentFilter.range.defaultselectedMax);
                }
            }
        }

        // Update the parent filter's selection state
        updateFilterSelectionState(parentFilter);

        // Update the selected filter list
        updateSelectedFilterList(parentFilter, originalFilterList);
    }

    /**
     * Update the selected filter list based on remaining selected items
     * @param updatedFilter The updated filter
     * @param originalFilterList The original filter list to update
     */
    public static void updateSelectedFilterList(FilterItemSearch updatedFilter, ArrayList<FilterItemSearch> originalFilterList) {
        if (originalFilterList == null) {
            return;
        }

        // Update the filter in the original filter list
        for (int i = 0; i < originalFilterList.size(); i++) {
            // Entries are matched by category only. At most one entry is touched, and the break
            // makes removing inside the index loop safe.
            if (originalFilterList.get(i).filterCategoryType == updatedFilter.filterCategoryType) {

                if (!updatedFilter.hasSelectedItems) {
                    // Remove the filter if no items are selected
                    originalFilterList.remove(i);
                } else {
                    // Update the filter with remaining selected items
                    FilterItemSearch updatedCopy = createSelectedFilterFromParent(updatedFilter);
                    originalFilterList.set(i, updatedCopy);
                }
                break;
            }
        }
    }

    /**
     * Create a copy of the filter containing only selected items
     * @param originalFilter The original filter
     * @return A new filter containing only selected items
     */
    private static FilterItemSearch createSelectedFilterFromParent(FilterItemSearch originalFilter) {
        FilterItemSearch selectedCopy = new FilterItemSearch();
        selectedCopy.filterViewType = originalFilter.filterViewType;
        selectedCopy.title = originalFilter.title;
        selectedCopy.filterCategoryType = originalFilter.filterCategoryType;
        // This starts false and becomes true as soon as any selected option, model or non-default
        // range is copied.
        selectedCopy.hasSelectedItems = false;

        // Copy selected options
        if (originalFilter.options != null) {
            selectedCopy.options = new ArrayList<>();
            for (Option option : originalFilter.options) {
                if (option.isSelected()) {
                    selectedCopy.options.add(option);
                    selectedCopy.hasSelectedItems = true;
                }
            }
        }

        // Copy selected model groups
        if (originalFilter.modelGroups != null) {
            selectedCopy.modelGroups = new ArrayList<>();
            for (ModelGroup originalModelGroup : originalFilter.modelGroups) {
                ModelGroup selectedModelGroup = new ModelGroup();
                selectedModelGroup.makeId = originalModelGroup.makeId;
                selectedModelGroup.make = originalModelGroup.make;
                selectedModelGroup.models = new ArrayList<>();

                // Unlike the other loops, there is no null check here, so each group's models list
                // must be non-null.
                for (Option model : originalModelGroup.models) {
                    if (model.isSelected()) {
                        selectedModelGroup.models.add(model);
                        selectedCopy.hasSelectedItems = true;
                    }
                }

                // Groups left with no selected models are dropped from the copy.
                if (!selectedModelGroup.models.isEmpty()) {
                    selectedCopy.modelGroups.add(selectedModelGroup);
                }
            }
        }

        // Copy range settings
        if (originalFilter.range != null && isRangeFilterSelected(originalFilter.range)) {
            selectedCopy.range = originalFilter.range;
            selectedCopy.hasSelectedItems = true;
        }

        return selectedCopy;
    }

    /**
     * Update the filter's selection state based on current selections
     * @param filter The filter to update
     */
    public static void updateFilterSelectionState(FilterItemSearch filter) {
        // The check short-circuits in this order: options, then models, then range.
        boolean hasAnySelection = false;

        // Check regular options
        if (filter.options != null) {
            for (Option option : filter.options) {
                if (option.isSelected()) {
                    hasAnySelection = true;
                    break;
                }
            }
        }

        // Check model groups
        if (!hasAnySelection && filter.modelGroups != null) {
            for (ModelGroup modelGroup : filter.modelGroups) {
                if (modelGroup.models != null) {
                    for (Option model : modelGroup.models) {
                        if (model.isSelected()) {
                            hasAnySelection = true;
                            break;
                        }
                    }
                    if (hasAnySelection) break;
                }
            }
        }

        // Check range filter
        if (!hasAnySelection && filter.range != null) {
            hasAnySelection = isRangeFilterSelected(filter.range);
        }

        filter.hasSelectedItems = hasAnySelection;
    }

    /**
     * Check if a range filter has non-default selection
     * @param range The range object to check
     * @return true if the range has been modified from default values
     */
    private static boolean isRangeFilterSelected(Range range) {
        // For example, defaults 0 and 10 with saved indexes 0 and 8 count as selected, because
        // either index differing is enough.
        return range.savedLeftIndex != range.defaultselectedMin ||
               range.savedRightIndex != range.defaultselectedMax;
    }

    
    /**
     * Format price range option for display
     * @param option The price option
     * @return Formatted price range string
     */
    private static String formatPriceRange(Option option) {
        // Return the original label
        return option.getLabel();
    }

    /**
     * Format price range for display
     * @param range The price range filter
     * @return Formatted price range string
     */
    private static String formatPriceRange(Range range) {
        // Consts.CURRENTLANGUAGE 0 puts the symbol before each number, and any other value puts it
        // after. For example, 150000 to 2000000 gives "<sym> 150K - <sym> 2M" or "150K <sym> - 2M
        // <sym>".
        String currencySymbol = PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol");
            // Currency symbol placement depends on the current language
            if(Consts.CURRENTLANGUAGE==0)
                return currencySymbol + " " + NumberFormatUtil.formatLargeNumber(range.min) + " - " + currencySymbol + " " + NumberFormatUtil.formatLargeNumber(range.max);
            else
                return NumberFormatUtil.formatLargeNumber(range.min) + " " + currencySymbol + " - " + NumberFormatUtil.formatLargeNumber(range.max) + " " + currencySymbol;
    }

    /**
     * Format mileage range option for display
     * @param option The mileage option
     * @return Formatted mileage range string
     */
    private static String formatMileageRange(Option option) {
        // Return the original label
        return option.getLabel();
    }

    /**
     * Format mileage range for display
     * @param range The mileage range filter
     * @return Formatted mileage range string
     */
    private static String formatMileageRange(Range range) {
        String mileageUnit = PhrasesManager.getInstance().getPhrase("lblDefaultMileageUnit");
     

        // For example, 50000 to 250000 gives "50000 <unit> - 250K <unit>", since values under
        // 100000 are printed in full.
        return  NumberFormatUtil.formatLargeNumber(range.min) + " " + mileageUnit + " - " + NumberFormatUtil.formatLargeNumber(range.max) + " " + mileageUnit;
       
    }

    /**
     * Format year range for display
     * @param range The year range filter
     * @return Formatted year range string
     */
    private static String formatYearRange(Range range) {
        // Year is universal across languages, just use simple format
        return range.min + " - " + range.max;
    }
}
