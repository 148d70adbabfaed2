package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One filter section. hasSelectedItems is a stored flag and is not computed from options.
 */
public class FilterItemSearch implements Serializable {
    public String title; // e.g. "Brand", "Model", "Year"
    public FilterViewType filterViewType; // Determines which UI to show
    public ArrayList<Option> options;
    public ArrayList<ModelGroup> modelGroups; // Used for GROUP_MODEL_LIST
    public Range range;
    public boolean hasSelectedItems = false;
    public FilterCategoryType filterCategoryType;

    public boolean showCheckbox;
    public String checkboxLabel;
}
