/*
 * Delivery price of one lot with its distance, as read from the server. getValue packs the three
 * fields into a dash-separated token.
 */
package com.ea.emiratesauction.checkout.delivery;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LotPrice implements Serializable {
    @Expose
    Integer LotNumber;
    @Expose
    float Distance;
    @Expose
    float Price;

    public Integer getLotNumber() {
        return LotNumber;
    }

    public float getDistance() {
        return Distance;
    }

    public float getPrice() {
        return Price;
    }

    /**
     * Order is lot number, price, distance. Lot 12, price 150 and distance 3.5 give
     * "12-150.0-3.5", because float text always shows a decimal part.
     */
    public String getValue() {
        return LotNumber + "-" + Price + "-" + Distance;
    }
}
