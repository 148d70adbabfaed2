/*
 * Describes one sort choice shown to the user: a title, a SortType, an icon resource and a
 * direction flag that can change later. isChangedCall starts false and changes only through its
 * setter, which lets callers mark the item.
 */
package com.ea.emiratesauction.search_filters.model;

import com.ea.emiratesauction.revamp.type.SortType;

public class SortFilterItem {
    private final String title;
    private final SortType sortType;

    /**
     * This initial value is always overwritten by the constructor argument.
     */
    private boolean isAscending = true;
    private final int sortFilterIcon;

    private boolean isChangedCall = false;


    public SortFilterItem(String title, SortType sortType, boolean isAscending, int sortFilterIcon) {
        this.title = title;
        this.sortType = sortType;
        this.isAscending = isAscending;
        this.sortFilterIcon = sortFilterIcon;
        this.isChangedCall = false;
    }

    public String getTitle() {
        return title;
    }

    public SortType getSortFilterType() {
        return sortType;
    }

    public void setAssending(boolean isAssending) {
        this.isAscending = isAssending;
    }

    public boolean isAscending() {
        return isAscending;
    }

    public int getSortFilterIcon() {
        return sortFilterIcon;
    }

    public void setChangedCall(boolean changedCall) {
        isChangedCall = changedCall;
    }

    public boolean isChangedCall() {
        return isChangedCall;
    }
}
