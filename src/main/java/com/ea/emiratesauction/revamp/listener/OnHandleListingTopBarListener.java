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
     * The two flags let a sort skip the title change or view-all handling.
     */
    void handleSortEvent(SortType sortType, boolean changeTitle, boolean handleViewAll);

    void handleMixEvent(EAAuctionType eaAuctionType);

}
