/*
 * Lists the filter UI layouts, each paired with a fixed integer id from 1 to 5 that getId returns.
 */
package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;

public enum FilterViewType implements Serializable {
    CATEGORY_TABS(1), CHECKBOX_LIST(2), GROUP_MODEL_LIST(3), RANGE_SLIDER(4), AUCTION_TYPE_SELECTOR(5);

    FilterViewType(int id) {
        this.id = id;
    }

    int id;

    public int getId() {
        return this.id;
    }
}
