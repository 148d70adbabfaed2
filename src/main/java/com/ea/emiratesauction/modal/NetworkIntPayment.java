/*
 * Holds payment settings read by Gson: a payment type, a base payment URL, an auction type, and an
 * enable flag sent as a string.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NetworkIntPayment implements Serializable {


    @Expose
    private String PType;

    @Expose
    private String BasePaymentURL;

    @Expose
    private String AuctionType;

    @Expose
    private String EnableNetworkPayment;

    public String getBasePaymentURL() {
        return BasePaymentURL;
    }

    /**
     * True only for the exact text "1"; null, "0" or "true" give false.
     */
    public boolean isEnableNetworkPayment() {
        return EnableNetworkPayment != null && EnableNetworkPayment.contentEquals("1");
    }

    public String getPType() {
        return PType;
    }

    public String getAuctionType() {
        return AuctionType;
    }
}
