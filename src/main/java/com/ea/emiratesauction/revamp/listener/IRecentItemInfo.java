/*
 * Supplies an auction details object and an auction item together through two getters.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;

public interface IRecentItemInfo {
    BaseAuctionDetails getBaseAuctionDetails();

    BaseAuctionItem getBaseAuctionItem();
}
