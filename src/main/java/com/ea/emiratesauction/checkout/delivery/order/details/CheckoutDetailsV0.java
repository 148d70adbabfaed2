/*
 * Wraps a whole checkout order: totals, delivery charges, address, owner, fee lines and the list
 * of CheckoutDetails items, filled from JSON names such as Address, Owner, PurchasesDetails and
 * Fees. Summary getters derive values from this data. The address ID and title come from the first
 * item, and fees are summed on demand.
 */
package com.ea.emiratesauction.checkout.delivery.order.details;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.FeesItems;
import com.ea.emiratesauction.modal.PlateOwner;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutDetailsV0 extends BaseVO {

    @Expose
    private Float Total;
    @Expose
    private Float DeliveryCharges;
    @Expose
    private String deliveryMethodId;
    @Expose
    @SerializedName("Address")
    DeliveryAddress deliveryAddress;
    @Expose
    @SerializedName("Owner")
    PlateOwner plateOwner;
    @Expose
    @SerializedName("PurchasesDetails")
    private List<CheckoutDetails> checkoutDetails = new ArrayList<>();
    @Expose
    @SerializedName("Fees")
    private ArrayList<FeesItems> feesItems = new ArrayList<>();
    @Expose
    private String ShipmentURL;
    @Expose
    private Integer StatusType;

    public Float getTotal() {
        return Total;
    }

    public Float getDeliveryCharges() {
        return DeliveryCharges;
    }

    public String getDeliveryMethodId() {
        return deliveryMethodId;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public ArrayList<FeesItems> getFeesItems() {
        return feesItems;
    }

    public float getFeesTotal() {
        // Sums every fee's cost, and a null list gives 0; for example, fees of 10.5 and 4.5 give
        // 15.0.
        float feesTotal = 0;
        if (feesItems != null) {
            for (FeesItems feesItem : feesItems) {
                feesTotal += feesItem.getCost();
            }
        }
        return feesTotal;
    }

    public int getFeesCount() {
        if (feesItems != null && feesItems.size() > 0)
            return feesItems.size();
        else
            return 0;
    }

    public int getAddressID() {
        // Only the first item is consulted. An empty list gives 0, and that item's own parse
        // fallback can also give 0.
        if (checkoutDetails.size() > 0)
            return checkoutDetails.get(0).getAddressID();
        else return 0;
    }

    public PlateOwner getPlateOwner() {
        return plateOwner;
    }

    public String getAddressTitle() {
        // An empty list gives an empty string; otherwise the result is the first item's
        // language-dependent title, which may itself be null.
        if (checkoutDetails.size() > 0)
            return checkoutDetails.get(0).getAddressTitle();
        else return "";
    }

    public String getShipmentURL() {
        if (ShipmentURL != null)
            return ShipmentURL;
        return "";
    }

    public List<CheckoutDetails> getCheckoutDetails() {
        return checkoutDetails;
    }

    public Integer getStatusType() {
        return StatusType;
    }

    public boolean isContainsMobile() {
        // True as soon as one item has a non-empty mobile number. A null list throws inside the
        // try, and the method then ends with false.
        try {
            for (CheckoutDetails details : checkoutDetails
            ) {
                String mbNumber = details.getMobileNumber();
                if (mbNumber != null && mbNumber.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
