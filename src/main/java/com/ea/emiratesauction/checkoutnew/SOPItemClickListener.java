/*
 * Callbacks from purchase rows: item taps, plate owner assign or edit, and live tracking.
 */
package com.ea.emiratesauction.checkoutnew;

import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.ea.emiratesauction.modal.AuctionBaseSOP;

public interface SOPItemClickListener {
    void onSOPItemClickListener(AuctionBaseSOP auctionBaseSOP);
    void onClickAssignPlateOwner(PlateSOPItem plateSOPItem, boolean assignEdit);
    void onClickLiveTracking(AuctionBaseSOP auctionBaseSOP);
}
