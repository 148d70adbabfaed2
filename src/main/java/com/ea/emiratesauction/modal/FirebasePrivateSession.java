/*
 * Maps per-user session counters read with Gson. Every counter is a boxed Integer that stays null
 * when its key is absent, so callers must null-check before unboxing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class FirebasePrivateSession {
    HashMap depositLimit;
    @Expose
    Integer CanBid;
    @Expose
    Integer myWonCount;
    @Expose
    Integer checkoutCount;
    @Expose
    Integer buynowCount;
    @Expose
    Integer HallBidder;
    @Expose
    Integer myBidsCount;
    @Expose
    Integer watchingCount;
    HashMap auctionType;

    public Integer getCanBid() {
        return CanBid;
    }

    public Integer getHallBidder() {
        return HallBidder;
    }

    public Integer getBuynowCount() {
        return buynowCount;
    }

    public Integer getCheckoutCount() {
        return checkoutCount;
    }

    public Integer getMyBidsCount() {
        return myBidsCount;
    }

    public Integer getMyWonCount() {
        return myWonCount;
    }

    public Integer getWatchingCount() {
        return watchingCount;
    }
}
