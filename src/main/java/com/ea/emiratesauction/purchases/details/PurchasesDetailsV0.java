/*
 * Models a whole purchase: invoice totals, delivery charges, shipment tracking, the plate owner, a
 * fee list, the delivery address and the list of purchased items, all filled by Gson. Address ID
 * and title are taken from the first purchased item, and the fee total is summed from the fee
 * list. Shipment fields and the mobile flag are read null-safely, with empty text or false as
 * fallbacks.
 */
package com.ea.emiratesauction.purchases.details;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.FeesItems;
import com.ea.emiratesauction.modal.PlateOwner;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PurchasesDetailsV0 extends BaseVO {


    @Expose
    private Float Total;

    @Expose
    private Float DeliveryCharges;

    @Expose
    private Integer StatusType;

    @Expose
    private String ShipmentNumber;

    @Expose
    private String ShipmentURL;

    @Expose
    private String deliveryMethodId;

    @Expose
    @SerializedName("Owner")
    PlateOwner plateOwner;

    /**
     * Starts as an empty list so the size checks in the getters work when the payload omits the
     * key.
     */
    @Expose
    @SerializedName("PurchasesDetails")
    private List<PurchasesDetails> PurchasesDetails = new ArrayList<PurchasesDetails>();

    @Expose
    @SerializedName("Fees")
    private ArrayList<FeesItems> feesItems = new ArrayList<FeesItems>();


    @Expose
    @SerializedName("Address")
    DeliveryAddress deliveryAddress;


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
        // Adds each fee's cost; a null or empty list gives 0, and fees of 10.5 and 4.5 give 15.0.
        float feesTotal = 0.0f;
        if (feesItems != null && feesItems.size() > 0) {
            for (FeesItems feesItems : feesItems) {
                feesTotal += feesItems.getCost();
            }
        }
        return feesTotal;
    }

    public int getFeesCount() {
        if (feesItems != null && feesItems.size() > 0) {
                return feesItems.size();
        }
        return 0;
    }

    public int getAddressID() {
        // Only the first item's address is used; with no items the result is 0.
        if (PurchasesDetails.size() > 0) {
            return PurchasesDetails.get(0).getAddressID();
        }
        return 0;
    }

    public PlateOwner getPlateOwner() {
        return plateOwner;
    }

    public String getAddressTitle() {
        // Falls back to empty text when there are no items; otherwise the title is in the current
        // app language, as chosen by PurchasesDetails.getAddressTitle.
        String addressTitle = "";
        if (PurchasesDetails.size() > 0) {
            addressTitle = PurchasesDetails.get(0).getAddressTitle();
        }
        return addressTitle;
    }

    public String getShipmentURL() {
        // Returns "" instead of null so callers can show or test the value directly.
        String shipmentURL = "";
        if (ShipmentURL != null) {
            shipmentURL = ShipmentURL;
        }
        return shipmentURL;
    }

    public String getShipmentNumber() {
        String shipmentNumber = "";
        if (ShipmentNumber != null) {
            shipmentNumber = ShipmentNumber;
        }
        return shipmentNumber;
    }

    public List<PurchasesDetails> getPurchasesDetails() {
        return PurchasesDetails;
    }

    public Integer getStatusType() {
        return StatusType;
    }

    public boolean isContainsMobile () {
        // Stops at the first item with a non-empty mobile number; any exception while iterating,
        // such as a null list, is logged and leaves the result false.
        boolean isContainsMobile = false;
        try {
            for (PurchasesDetails purchasesDetails: PurchasesDetails) {
                String mobileNumber = purchasesDetails.getMobileNumber();
                if(mobileNumber != null && mobileNumber.length() > 0){
                    isContainsMobile = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isContainsMobile;
    }

}
