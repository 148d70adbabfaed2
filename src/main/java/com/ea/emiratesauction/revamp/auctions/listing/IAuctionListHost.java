package com.ea.emiratesauction.revamp.auctions.listing;

import com.ea.emiratesauction.revamp.model.BaseAuctionItem;

/**
 * Implemented by hosts of an auction list that show the watch-list confirmation toast.
 */
public interface IAuctionListHost {
    /**
     * Called after a watch-list change; the flag says which way it went.
     */
    void showWatchListToast(BaseAuctionItem item, boolean isAddedToWatchList, boolean isTablet);
}
