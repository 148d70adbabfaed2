/*
 * Gson model of a created order's embedded payments, each of which exposes only its links. The
 * list starts empty, so it is not null when the key is missing.
 */
package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "_embedded" part of a created order: its payments, each with its links.
 */
public class Embedded implements Serializable {

    @Expose
    @SerializedName("payment")
    private List<Payment> payment = new ArrayList<>();

    public List<Payment> getPayment() {
        return payment;
    }

    /**
     * The nested class is also Serializable, so it is serialized along with the outer list.
     */
    public static class Payment implements Serializable {
        @Expose
        @SerializedName("_links")
        private Links links;

        public Links getLinks() {
            return links;
        }
    }
}
