/*
 * Lists the layout modes for item lists, each with an int code returned by value().
 */
package com.ea.emiratesauction.revamp.type;

import java.io.Serializable;

public enum EAItemsViewType implements Serializable {
    NORMAL_LIST_VIEW(0),
    CARD_LIST_VIEW(1),
    GRID_VIEW(2),
    MAP_VIEW(3),
    DETAILS_VIEW(4),
    MIX_ITEMS_LIST_VIEW(5),
    /**
     * From here on the codes leave declaration order: MY_WON_LIST_VIEW has ordinal 6 but value 8,
     * so value() and ordinal() differ.
     */
    MY_WON_LIST_VIEW(8),
    WISH_LIST_VIEW(6),
    SIMILAR_ITEMS(7),
    LIST_VIEW_MAP(9);

    private int value;

    EAItemsViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
