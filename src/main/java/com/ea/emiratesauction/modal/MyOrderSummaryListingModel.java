/*
 * Models the order summary response: fees, totals, expiry, plates in six lists inside CartPlates,
 * mobiles, payment URLs in two languages, delivery methods, plate owner, delivery address, network
 * payment settings, and several pending and count flags. getAllPlates fixes one plate order, and
 * getAllItemCategoriesForAnalytics and getIds both follow it. Fee totals and item counts are
 * computed from the parsed lists, while the network payment switch is read from the nested
 * Payments object. Setters can replace the plate owner and delivery address after parsing.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyOrderSummaryListingModel extends BaseVO {
    @Expose
    private Integer totalamount;

    @Expose
    @SerializedName("Fees")
    private ArrayList<FeesItems> feesItems = new ArrayList<>();

    public ArrayList<FeesItems> getFeesItems() {
        return feesItems;
    }

    /**
     * Adds each fee's cost into a float and returns 0 for a null or empty list; costs 10 and 25
     * give 35.
     */
    public float getFeesTotal() {
        float total = 0;
        if (feesItems != null && feesItems.size() > 0) {
            for (FeesItems item : feesItems) {
                total = total + item.getCost();
            }
        }
        return total;
    }

    /**
     * Gives 0 when the fee list is null, and otherwise its size.
     */
    public int getFeesCount() {
        if (feesItems != null && feesItems.size() > 0) {
            return feesItems.size();
        } else {
            return 0;
        }
    }

    @Expose
    private Integer downpayment;
    @Expose
    private Integer count;
    @Expose
    private Integer MyCartExpiry;
    @Expose
    @SerializedName("Plates")
    private CartPlates cartPlates = new CartPlates();

    @Expose
    @SerializedName("Mobiles")
    private CartMobiles cartMobiles = new CartMobiles();

    @Expose
    private String PaymentURLEn;
    @Expose
    private String PaymentURLAr;

    public Integer getTotalamount() {
        return totalamount;
    }

    public Integer getDownpayment() {
        return downpayment;
    }

    /**
     * Counts plates plus mobiles from the nested lists; the parsed count field is used only by
     * toString.
     */
    public Integer getCount() {
        return getPlatesCount() + cartMobiles.getEtisalatArrayList().size();
    }

    public Integer getPlatesCount() {
        return cartPlates.getFujPlates().size() + cartPlates.getRakPlates().size() + cartPlates.getShjPlates().size() +
                cartPlates.getUqPlates().size() + cartPlates.getAjmPlates().size() + cartPlates.getAdPlates().size();
    }

    public Integer getMyCartExpiry() {
        return MyCartExpiry != null ? MyCartExpiry : 0;
    }

    public ArrayList<Plate> getFujPlates() {
        return cartPlates.getFujPlates();
    }

    public ArrayList<Plate> getRakPlates() {
        return cartPlates.getRakPlates();
    }

    public ArrayList<Plate> getShjPlates() {
        return cartPlates.getShjPlates();
    }

    public ArrayList<Plate> getUqPlates() {
        return cartPlates.getUqPlates();
    }


    public ArrayList<Plate> getAjmPlates() {
        return cartPlates.getAjmPlates();
    }

    public ArrayList<Plate> getADPlates() {
        return cartPlates.getAdPlates();
    }

    public ArrayList<Mobile> getEtisalat() {
        return cartMobiles.getEtisalatArrayList();
    }

    public String getPaymentURL() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return PaymentURLEn;
        } else {
            return PaymentURLAr;
        }

    }

    /**
     * Returns a new list in the order Shj, Rak, Uq, Fuj, Ajm, AD. Each call copies the references
     * again, so adding to or removing from the result does not change the cart lists.
     */
    public ArrayList<Plate> getAllPlates() {
        ArrayList<Plate> plateArrayList = new ArrayList<Plate>();
        plateArrayList.addAll(getShjPlates());
        plateArrayList.addAll(getRakPlates());
        plateArrayList.addAll(getUqPlates());
        plateArrayList.addAll(getFujPlates());
        plateArrayList.addAll(getAjmPlates());
        plateArrayList.addAll(getADPlates());
        return plateArrayList;
    }

    /**
     * Appends each plate's auction type followed by a comma and keeps the final comma. Plates of
     * types A and B give "A,B,", and no plates give an empty string.
     */
    public String getAllItemCategoriesForAnalytics()
    {
        StringBuffer items  = new StringBuffer();
        for (Plate item: getAllPlates() ) {
            items.append(item.getAuctionType() + ",");
        }
        return items.toString();
    }

    public NetworkIntPayment getNetworkIntPaymentModel() {
        return networkIntPayment;
    }



    /**
     * False when the response had no Payments object; otherwise it returns whatever that object's
     * enable flag says.
     */
    public boolean isEnableNetworkPayment()
    {

        if (networkIntPayment != null && networkIntPayment.isEnableNetworkPayment()) {
            return true;
        } else
            return false;


    }

    @Expose
    @SerializedName("DeliveryMethods")
    private ArrayList<CartDeliveryMethod> DeliveryMethods = new ArrayList<CartDeliveryMethod>();

    @Expose
    @SerializedName("PlateOwner")
    PlateOwner plateOwner;

    @Expose
    @SerializedName("Address")
    DeliveryAddress deliveryAddress;
    /**
     * Read from the Payments key and may stay null. isEnableNetworkPayment handles the null, but
     * getNetworkIntPaymentModel passes it on to the caller.
     */
    @Expose
    @SerializedName("Payments")
    private NetworkIntPayment networkIntPayment;

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public PlateOwner getPlateOwner() {
        return plateOwner;
    }

    public void setPlateOwner(PlateOwner plateOwner) {
        this.plateOwner = plateOwner;
    }

    /**
     * Both this flag and HasCartTimeExtended are returned as raw Integers and may be null when
     * absent.
     */
    public Integer getIsOwnerDetailPending() {
        return IsOwnerDetailPending;
    }

    public Integer getHasCartTimeExtended() {
        return HasCartTimeExtended;
    }

    @Expose
    private Integer IsOwnerDetailPending;

    @Expose
    private Integer HasCartTimeExtended;

    @Expose
    private Integer OwnerCount;

    @Expose
    private Integer DeliveryAddressCount;

    public Integer getOwnerCount() {
        return OwnerCount;
    }


    public Integer getDeliveryAddressCount() {
        return DeliveryAddressCount;
    }


    /**
     * Joins one "type-id" pair per plate in getAllPlates order, using the asset info id for
     * generic plates and the plate id otherwise, then removes the trailing comma. Two plates of
     * type T with ids 5 and 9 give "T-5,T-9", and no plates give an empty string.
     */
    public String getIds() {
        StringBuilder benefitProduct = new StringBuilder();
        for (Plate plate : getAllPlates()
                ) {
            if (plate.isGenericPlate()) {

                benefitProduct.append(plate.getAuctionInfo().getItemAuctionType()).append("-").append(plate.getAssetInfoId()).append(",");

            } else{

                benefitProduct.append(plate.getAuctionInfo().getItemAuctionType()).append("-").append(plate.getPlateId()).append(",");

            }
        }
        if (benefitProduct.length() > 0) {
            benefitProduct.deleteCharAt(benefitProduct.length() - 1);
        }
        return benefitProduct.toString();

    }

    @Override
    public String toString() {
        return "MyCartListingModel{" +
                "totalamount=" + totalamount +
                ", downpayment=" + downpayment +
                ", count=" + count +
                ", cartPlates=" + cartPlates +
                '}';
    }
}
