/*
 * Gson response model for the address list, with a lookup of the address flagged as primary.
 */
package com.ea.emiratesauction.purchases.delivery.listing;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListingV0 extends BaseVO {

    /**
     * Starts as an empty list, so getAddresses is non-null when the response lacks the Addresses
     * key.
     */
    @Expose
    @SerializedName("Addresses")
    private List<DeliveryAddress> Addresses = new ArrayList<>();
    DeliveryAddress primaryDeliveryAddress;

    public List<DeliveryAddress> getAddresses() {
        return Addresses;
    }

    /**
     * Scans in list order and caches the first address whose isPrimaryContact is true. If none
     * matches, the field keeps its earlier value, which is null on a fresh object.
     */
    public DeliveryAddress getPrimaryDeliveryAddress() {
        for (DeliveryAddress deliveryAddress : Addresses) {
            if (deliveryAddress.isPrimaryContact()) {
                primaryDeliveryAddress = deliveryAddress;
                break;
            }
        }
        return primaryDeliveryAddress;
    }

    @Override
    public String toString() {
        return "DeliveryListingV0{" +
                "Addresses=" + Addresses +
                '}';
    }
}
