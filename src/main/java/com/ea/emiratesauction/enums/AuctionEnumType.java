/*
 * Gives each auction kind a fixed integer code. The codes skip 3 and 8, so getValue() and
 * ordinal() never agree for any constant.
 */
package com.ea.emiratesauction.enums;

public enum AuctionEnumType {
    ADPLATES(1),
    MOBILENUMBER(2),
    CARS(4),
    SURPLUS(5),
    ADPROPERTY(6),
    UQ_PLATES(7),
    DUBAI_PROPERTY(9),
    SPECIAL_AUCTION(10);

    private int value;

    AuctionEnumType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
