package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.SortType;

public interface OnHandleListingTopBarListener {

    /**
     * Called with the current query text to fetch suggestions.
     */
    void handleSearchQuerySuggestions(String query);

    void handleSearchQuery(String query);

    void handleOnSortSuccess(Auction auction);

    /**
     * isAscending gives the sort direction; isReset says whether the sort was reset.
     */
    void handleSortEvent(SortType sortType, boolean isAscending, boolean isReset);

    void handleMixEvent(EAAuctionType eaAuctionType);

}
