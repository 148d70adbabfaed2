/*
 * Gson-mapped delivery details for a car checkout. The text getters return the En field when
 * CURRENTLANGUAGE is 0 and the Ar field for any other value. Charges and address come back as
 * stored; a missing status is replaced by -1.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

public class CarCheckoutDeliveryDetails extends BaseVO{
    @Expose
    private String DeliveryTypeEn;
    @Expose
    private String DeliveryTypeAr;
    @Expose
    private float DeliveryEstimateCharges;
    @Expose
    private String ServicesInfoEn;
    @Expose
    private String ServicesInfoAr;
    @Expose
    private String DeliveryTitleAr;
    @Expose
    private String DeliveryTitleEn;
    @Expose
    private String AddressString;
    @Expose
    private Integer DeliveryStatus;


    public String getDeliveryType(){
        if(Consts.CURRENTLANGUAGE== 0) return DeliveryTypeEn;
        else return DeliveryTypeAr;
    }

    public float getDeliveryEstimateCharges(){
        return DeliveryEstimateCharges;
    }

    public String getServicesInfo(){
        if(Consts.CURRENTLANGUAGE == 0)
            return ServicesInfoEn;
        else return ServicesInfoAr;
    }
    public String getDeliveryTitle(){
        if(Consts.CURRENTLANGUAGE == 0)
            return DeliveryTitleEn;
        else return DeliveryTitleAr;
    }

    public String getAddressString(){
        return AddressString;
    }

    /**
     * A null status comes back as -1, so callers can compare without a null check; a stored 3
     * comes back as 3.
     */
    public Integer getDeliveryStatus(){
        if(DeliveryStatus!=null){
            return DeliveryStatus.intValue();
        }
        return -1;
    }
}
