/*
 * Contract a listing screen implements. Through its queries it reports whether it is running or
 * ready for UI updates, the current sort type and whether the sort is ascending. Through its
 * callbacks it receives fetched listings, empty and no-auction states, title, filter and search
 * counts, skeleton visibility, info-bar text, map and full-screen changes, document signatures and
 * network errors.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.SortType;

public interface OnUpdateListViewListener {
    boolean isActivityRunning();

    SortType getCurrentSortType();

    boolean isAscendingSort();

    /**
     * isPartialUpdate and isUserAction arrive together with the fetched listing and an optional
     * item.
     */
    void handleOnFetchItemsList(BaseListing baseListing, boolean isPartialUpdate, boolean isUserAction, BaseAuctionItem baseAuctionItem);

    void onEmptyList();

    void setMapView(boolean isMapView);

    void handleOnFullScreenChangeListener(boolean isOnFullScreenState);

    void onUpdateInfoBar(String infoMsg);

    void onHandleSearchItem();
    void onOpenPhysicalRequirements();

    void showNoAuctionView();

    boolean isReadyForUIUpdate();

    void onUpdateTitleCount(int totalCount);

    void handleDocSignature(String lotNumber);
    void showHideSkeletonView(EAItemsViewType itemsViewType, boolean isShown);

    void onUpdateFilterView(boolean hasFilters, int filterCount);

    void onApplySearchFilter(int itemCount);

    /**
     * Takes the listing's my-bids and my-won counts, in that order.
     */
    void showNoItemsFound(int myBidsCount, int myWonCount);

    void handleNetWorkError(boolean showError);
}
