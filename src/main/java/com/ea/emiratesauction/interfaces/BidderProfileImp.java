/*
 * Receives a loaded bidder profile, or an error code and message when loading fails.
 */
package com.ea.emiratesauction.interfaces;

import com.ea.emiratesauction.modal.BidderProfile;

public interface BidderProfileImp {
    void handleBidderProfileOnSuccess(BidderProfile bidderProfile);

    void handleBidderProfileOnFailure(String errorCode, String errorMsg);

}
