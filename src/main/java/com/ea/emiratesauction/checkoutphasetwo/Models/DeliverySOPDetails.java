package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of checkout/cars/getcarsdeliveryaddress: the cars to deliver with their addresses, the
 * total delivery charges (AED) and whether one address serves all cars (1) or each has its own.
 */
public class DeliverySOPDetails extends BaseVO {

    @Expose
    @SerializedName("Cars")
    private ArrayList<AuctionBaseSOPNew> carsSOPArrayList;

    @Expose
    private int totalDeliveryCharges;

    @Expose
    private int isAddressForAll;

    public ArrayList<AuctionBaseSOPNew> getCarsSOPArrayList() {
        return carsSOPArrayList;
    }

    public int getTotalDeliveryCharges() {
        return totalDeliveryCharges;
    }

    public int isAddressForAll() {
        return isAddressForAll;
    }

    /**
     * True when every car has a delivery address.
     */
    public boolean hasAddress() {
        if (carsSOPArrayList == null || carsSOPArrayList.isEmpty()) {
            return false;
        }
        for (AuctionBaseSOPNew car : carsSOPArrayList) {
            if (car.getDeliveryAddress() == null) {
                return false;
            }
        }
        return true;
    }
}
