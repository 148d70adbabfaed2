/*
 * Supplies a title, receives search queries, and is told whether the search view is showing.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnHandleSavedFilterTop {
    String getScreenTitle();

    void handleSearchQuery(String query);

    void isSearchViewShowing(boolean isSearchViewShowing);
}
