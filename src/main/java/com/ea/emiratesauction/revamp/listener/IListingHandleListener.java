/*
 * Callbacks a listing raises for actions on auction items: share, place bid, bid, book with a
 * plate and a cart flag, watch toggling, footer clicks and viewing a surplus item on mobile. The
 * host also answers isReadyForNotifyDataSetChanged and receives a view for header count updates.
 */
package com.ea.emiratesauction.revamp.listener;

import android.view.View;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Surplus;

public interface IListingHandleListener {
    void shareAuctionItem(BaseAuctionItem item);

    void handlePlaceBid(BaseAuctionItem bidItem);

    void handleFooterClickEvent(Auction auction);

    void bidOnAuctionItem(BaseAuctionItem bidItem);

    void handleBookItem(BaseAuctionItem bidItem, boolean addToCart, Plate plate);

    /**
     * position identifies the row; isWatching, the state before the tap, chooses removing (true)
     * or adding (false).
     */
    void toggleWatch(int position, BaseAuctionItem auctionItem, boolean isWatching);

    void onUpdateHeaderCount(View view);

    boolean isReadyForNotifyDataSetChanged();

    void onViewOnMobileClick(Surplus surplus);
}
