package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A bought item in the delivery request flow: an AuctionBaseSOP with its delivery address and the
 * breakdown of its delivery charges.
 */
public class AuctionBaseSOPNew extends AuctionBaseSOP {

    @Expose
    @SerializedName("DeliveryAddress")
    private DeliveryAddress deliveryAddress;

    @Expose
    @SerializedName("PriceBreakDown")
    private ArrayList<PriceBreakDown> priceBreakDown = new ArrayList<>();

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public ArrayList<PriceBreakDown> getPriceBreakDown() {
        return priceBreakDown;
    }

    public ArrayList<HyazaOrigins> getHyazaOriginsArrayList() {
        return getHyazaOrigins();
    }
}
