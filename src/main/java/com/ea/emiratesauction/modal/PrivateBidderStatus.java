/*
 * Holds whether the user may bid and whether they are a hall bidder, stored as integers where 1
 * means yes.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;

public class PrivateBidderStatus implements Serializable {

    @Expose
    Integer canBid,hallBidder;

    public PrivateBidderStatus(Integer canBid, Integer isBidder) {
        this.canBid = canBid;
        this.hallBidder = isBidder;
    }

    public PrivateBidderStatus() {
    }

    /**
     * A missing value counts as allowed: null or 1 gives true, and 0 gives false.
     */
    public Boolean canBid() {
        return canBid == null || canBid == 1;
    }

    /**
     * Unlike canBid, a null value here gives false.
     */
    public Boolean isHallBidder() {
        return hallBidder != null && hallBidder == 1;
    }

    /**
     * Reads from the nested "Bidder" map, whose numbers must be Long. If "Bidder" is absent, value
     * is null and containsKey throws.
     */
    public static PrivateBidderStatus parseBidderStatus(HashMap dataMap){
        HashMap value = (HashMap) dataMap.get("Bidder");
        PrivateBidderStatus item = new PrivateBidderStatus();
        if(value.containsKey("canBid")) item.canBid = ((Long)value.get("canBid")).intValue();
        if(value.containsKey("hallBidder")) item.hallBidder = ((Long)value.get("hallBidder")).intValue();
        return item;
    }

}
