/*
 * Gson model for an address response, holding the list under JSON key PrimaryAddress and a
 * TotalCount; getters replace a missing field with 0 or an empty list.
 */
package com.ea.emiratesauction.profile;

import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Addresses implements Serializable{
    @Expose
    @SerializedName("PrimaryAddress")
    private ArrayList<DeliveryAddress> deliveryAddressList;

    @Expose
    Integer TotalCount;

    public Integer getTotalCount() {
        if (TotalCount!=null)
            return TotalCount;
        return 0;
    }

    public ArrayList<DeliveryAddress> getAddressModelList() {
        if (deliveryAddressList!=null)
            return deliveryAddressList;
        // A fresh list each call, so adding to it changes nothing stored.
        return new ArrayList<>();
    }

}
