/*
 * Models the cart response: totals, an expiry, plates grouped into six lists inside CartPlates,
 * mobiles inside CartMobiles, payment URLs in two languages, delivery methods and owner counts.
 * Item counts are recomputed from the nested lists rather than taken from the parsed count field.
 * Plate lists are reached through their own getters or by plate type id through getPlates. The
 * default empty CartPlates and CartMobiles give the counting methods an object to call when the
 * response leaves those keys out.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCartListingModel extends BaseVO {
    @Expose
    private Integer totalamount;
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
     * Sums the sizes of all six plate lists, so 2 Shj plates and 1 Ad plate with the rest empty
     * give 3.
     */
    public Integer getCartPlatesCount() {
        return  cartPlates.getFujPlates().size() +  cartPlates.getRakPlates().size() + cartPlates.getShjPlates().size() +
                cartPlates.getUqPlates().size() +  cartPlates.getAjmPlates().size()  +  cartPlates.getAdPlates().size();
    }

    /**
     * Adds the mobile list size from cartMobiles to the plate count, so 3 plates and 2 mobiles
     * give 5; the parsed count field appears only in toString.
     */
    public Integer getCount() {
        return  getCartPlatesCount() + cartMobiles.getEtisalatArrayList().size();
    }

    /**
     * Returns 0 when the response has no expiry.
     */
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

    public com.ea.emiratesauction.modal.CartMobiles getCartMobiles() {
        return cartMobiles;
    }

    public String getPaymentURL() {
        if(Consts.CURRENTLANGUAGE == 0) {
            return PaymentURLEn;
        }else{
            return PaymentURLAr;
        }

    }



    @Expose
    @SerializedName("DeliveryMethods")
    private ArrayList<CartDeliveryMethod> DeliveryMethods = new ArrayList<CartDeliveryMethod>();

    public ArrayList<CartDeliveryMethod> getDeliveryMethods() {
        return DeliveryMethods;
    }

    @Expose
    private Integer OwnerCount;

    @Expose
    private Integer DeliveryAddressCount;
    @Expose
    private Integer GenericPlateOwnerCount;

    // plate type ids per emirate
    public ArrayList<Plate> getPlates(int plateType)
    {
            // Known ids return the cart's own lists, while an unknown id gets a fresh empty list
            // that is not stored anywhere, so adding to it leaves the cart unchanged.
            if(plateType == 21)
               return cartPlates.getShjPlates();
            else if(plateType == 15)
                return  cartPlates.getRakPlates();
            else if(plateType == 7)
             return cartPlates.getUqPlates();
            else if(plateType == 12)
            return  cartPlates.getFujPlates();
            else if(plateType == 25)
              return  cartPlates.getAjmPlates();
            else if(plateType == 1)
            return  cartPlates.getAdPlates();
           else
            return new ArrayList<Plate>();

    }

    /**
     * When CartPlates reports a generic plate, the generic owner count replaces OwnerCount; either
     * value may be null if the response omitted it.
     */
    public Integer getOwnerCount() {
        if (cartPlates != null && cartPlates.isGenericPlateFound()) {
            return getGenericPlateOwnerCount();
        } else {
            return OwnerCount;
        }
    }

    public Integer getDeliveryAddressCount() {
        return DeliveryAddressCount;
    }

    public Integer getGenericPlateOwnerCount() {
        return GenericPlateOwnerCount;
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
