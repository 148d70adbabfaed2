package com.ea.emiratesauction.listener;

import java.io.Serializable;

/**
 * Extends Serializable so an implementer can be stored in a Bundle.
 */
public interface OnAuctionPlaceHolderListener extends Serializable {
    public void onClickShowAllButton();

    public boolean isAllButtonVisible();
}
