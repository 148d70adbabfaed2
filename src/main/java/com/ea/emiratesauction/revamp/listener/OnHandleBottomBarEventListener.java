/*
 * Bottom bar actions: filter, my bids, my cart, and a view type change passed with the
 * account-verified flag.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.revamp.type.EAItemsViewType;

public interface OnHandleBottomBarEventListener {

    void onHandleFilter();

    void onHandleMyBids();

    void onHandleMyCart();

    void onChangeViewType(EAItemsViewType itemsViewType, boolean isAccountVerified);
}
