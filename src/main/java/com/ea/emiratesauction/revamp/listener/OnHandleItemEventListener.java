/*
 * Callbacks for events on single auction items: plain, cross and view-on-car clicks, a reserved
 * plate, a document signature by lot number, and a previous-results click with no arguments.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.Plate;

public interface OnHandleItemEventListener {
    void handleItemClickEvent(BaseAuctionItem auctionItem);

    /**
     * lotNumber identifies the lot whose document is to be signed.
     */
    void handleDocSignature(String lotNumber);
    void handlePreviousResultsClickEvent();

    void handleItemClickCrossEvent(BaseAuctionItem auctionItem);

    void handleItemClickViewOnCarEvent(BaseAuctionItem auctionItem);

    void handleReservedPlate(Plate reservedPlate);

}
