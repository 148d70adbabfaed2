/*
 * Holds a bidder's document verification status and the phrase key for it, as sent by the server.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Bidder implements Serializable {

    @Expose
    Integer BidderVerificationStatus;
    @Expose
    String BidderVerificationPhraseKey;

    public Integer getBidderVerificationStatus() {
        return BidderVerificationStatus;
    }

    public String getBidderVerificationPhraseKey() {
        return BidderVerificationPhraseKey;
    }

    /**
     * Only status 1 calls for the documents verification alert. Null or any other value means no
     * alert.
     */
    public boolean isNeedToShowBidderDocumentsVerificationAlert() {
        return BidderVerificationStatus != null && BidderVerificationStatus == 1;
    }
}
