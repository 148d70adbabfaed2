package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkout.delivery.summary.CarCheckoutDeliveryDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of checkout/cars/getdeliveryrequestforconfirm: an order summary (amounts, fees, address,
 * owner) with the cars to deliver, the delivery details and the ids of the delivery requests.
 */
public class DeliverySummaryListingModel extends MyOrderSummaryListingModel {

    @Expose
    @SerializedName("Cars")
    private ArrayList<AuctionBaseSOP> checkOutArrayList = new ArrayList<>();

    @Expose
    @SerializedName("CarCheckoutDeliveryDetails")
    private CarCheckoutDeliveryDetails carCheckoutDeliveryDetails;

    @Expose
    private String deliveryRequestIds;

    public ArrayList<AuctionBaseSOP> getCheckOutArrayList() {
        return checkOutArrayList;
    }

    public void setCheckOutArrayList(ArrayList<AuctionBaseSOP> checkOutArrayList) {
        this.checkOutArrayList = checkOutArrayList;
    }

    public CarCheckoutDeliveryDetails getCarCheckoutDeliveryDetails() {
        return carCheckoutDeliveryDetails;
    }

    public String getDeliveryRequestIds() {
        return deliveryRequestIds;
    }
}
