/*
 * Maps numeric auction-type codes from the server to constants, with negative codes marking
 * placeholder sections in the UI, and looks a code back up to its constant.
 */
package com.ea.emiratesauction.revamp.type;

import java.io.Serializable;

/**
 * OTHER is the fallback type for values that match no other type.
 */
public enum EAAuctionType implements Serializable {
    PLATES(1),
    MOBILE(11),
    /**
     * Shares code 11 with MOBILE, so getAuctionType(11) returns MOBILE, the earlier constant, and
     * never SKYWARDS.
     */
    SKYWARDS(11),
    CARS(4),
    SURPLUS(5),
    PROPERTY(9),
    OTHER(0),
    /* place holders */
    PLACE_HOLDER_MY_BIDS(-100),
    PLACE_HOLDER_WATCHING(-101),
    PLACE_HOLDER_RESULTS(-102),
    PLACE_HOLDER_CART(-106),
    MIX_ALL(-103),
    PREVIOUS_RESULTS(-104),
    PLACE_HOLDER_ENDING_TODAY(-105);

    private int value;

    EAAuctionType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Searches in declaration order and returns the first match. An unknown code such as 2 returns
     * OTHER, as does 0.
     */
    public static EAAuctionType getAuctionType(int value) {
        for (EAAuctionType type : EAAuctionType.values()) {
            if (type.value == value) return type;
        }

        return EAAuctionType.OTHER;
    }
}
