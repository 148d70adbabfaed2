/*
 * Models one SOP's checkout detail as read by Gson: a list of CarSOP cars, money totals with
 * Arabic and English titles, location names, and Integer flags. Getters pick the Arabic or English
 * text from Consts.CURRENTLANGUAGE and turn the flags into booleans. The other helpers scan the
 * car list with each car's delivery status and hasValidForDeliveryRequest, which is passed this
 * SOP's isEnableDeliveryRequest. The cars eligible for a new request with a status below 2 feed
 * getLotsString, getRecoveryString and getDeliveryRequestCount, and cars with a status of 2 or
 * more feed getCarSOPHavingStatus and getRequestStatusAvailableCount.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarCheckOutSOPDetailsListing extends BaseVO {

    Integer AuctionID,TotalLots;
    @Expose
    @SerializedName("Cars")
    private ArrayList<CarSOP> CarSOPArrayList=new ArrayList<CarSOP>();
    @Expose
    private String TotalAmountTitleAr,TotalAmountTitleEn,
            AmountPaidTitleAr,AmountPaidTitleEn,BalanceTitleAr,BalanceTitleEn,ViewInvoiceURLAr,ViewInvoiceURLEn,
            SOPNumber,CityEn,CityAr,CountryEn,CountryAr;
    /**
     * EnableDeliveryRequest and ShowLocalPDF are numeric flags, and only the value 1 reads as
     * true.
     */
    @Expose
    private Integer SOPId,AddressId,EnableDeliveryRequest,ShowLocalPDF;
    @Expose
    private float TotalAmount,AmountPaid,Balance;
    @Expose
    @SerializedName("Bidder")
    Bidder bidder;

    public Integer getAuctionID() {
        return AuctionID;
    }

    public Integer getTotalLots() {
        return TotalLots;
    }

    public ArrayList<CarSOP> getCarSOPArrayList() {
        return CarSOPArrayList;
    }
    /**
     * Stops at the first car whose isRequiredHyaza is true; an empty list gives false.
     */
    public boolean isRequiredBidderHyaza(){
        for(CarSOP carSOP:getCarSOPArrayList()){
            if(carSOP.isRequiredHyaza()){
             return true;
            }
        }
       return false;
    }

    public String getTotalAmountTitleAr() {
        return TotalAmountTitleAr;
    }

    public String getTotalAmountTitleEn() {
        return TotalAmountTitleEn;
    }

    public String getAmountPaidTitleAr() {
        return AmountPaidTitleAr;
    }

    public String getAmountPaidTitleEn() {
        return AmountPaidTitleEn;
    }

    public String getBalanceTitleAr() {
        return BalanceTitleAr;
    }

    public String getBalanceTitleEn() {
        return BalanceTitleEn;
    }

    public Integer getSOPId() {
        return SOPId;
    }
    public Integer getAddressId() {
        return AddressId;
    }
    public String getSOPNumber() {
        return SOPNumber;
    }

    public float getTotalAmount() {
        return TotalAmount;
    }

    public float getAmountPaid() {
        return AmountPaid;
    }

    public float getBalance() {
        return Balance;
    }

    public String getViewInvoiceURLAr() {
        return ViewInvoiceURLAr;
    }

    public String getViewInvoiceURLEn() {
        return ViewInvoiceURLEn;
    }
    /**
     * A CURRENTLANGUAGE of 0 selects the English name, and any other value selects the Arabic one;
     * getCity follows the same rule.
     */
    public String getCountry() {
        return Consts.CURRENTLANGUAGE==0?CountryEn:CountryAr;
    }
    public String getCity() {
        return Consts.CURRENTLANGUAGE==0?CityEn:CityAr;
    }

    /**
     * A null value, or any number other than 1, gives false.
     */
    public boolean isEnableDeliveryRequest() {
        return EnableDeliveryRequest!=null&&EnableDeliveryRequest==1;
    }

    public boolean isShowLocalPDF() {
        return ShowLocalPDF!=null&&ShowLocalPDF==1;
    }

    /**
     * Keeps cars whose delivery status is above 1 and skips those whose status is null.
     */
    public ArrayList<CarSOP> getCarSOPHavingStatus(){
        ArrayList<CarSOP> carSOPsHavingStatus=new ArrayList<CarSOP>();
        for(CarSOP carSOP:CarSOPArrayList){
            if(carSOP.getDeliveryStatus()!=null&&carSOP.getDeliveryStatus()>1)
                carSOPsHavingStatus.add(carSOP);
        }
        return   carSOPsHavingStatus;
    }
    /**
     * Joins the lot numbers of eligible cars whose status is below 2, each followed by a comma, so
     * lots 12 and 15 build "12,15,", which the trim turns into "12,15".
     */
    public String getLotsString(){
        StringBuffer stringBuffer=new StringBuffer();
        for(CarSOP carSOP:CarSOPArrayList){
            if(carSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest())) {
             if(carSOP.getDeliveryStatus()!=null&&carSOP.getDeliveryStatus()<2)
                stringBuffer.append(carSOP.getCarSOPAuctionInfo().getLot() + ",");
            }
        }

        // drop the trailing comma
        try {
            // When no lot was added the length is 0, so deleteCharAt(-1) throws, the catch prints
            // the trace, and an empty string is returned.
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
        }catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
    /**
     * Uses the same eligibility check as getLotsString, with a status of at most 1, to count the
     * cars that can still be sent for delivery.
     */
    public int getDeliveryRequestCount() {
        int count=0;
        for(CarSOP carSOP:getCarSOPArrayList()){
            if(carSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest())) {
                if (carSOP.getDeliveryStatus()!=null&&carSOP.getDeliveryStatus()<=1)
                    count++;
            }
        }
        return count;
    }
    /**
     * Counts the cars with a status of 2 or more, which match the ones getCarSOPHavingStatus
     * collects.
     */
    public int getRequestStatusAvailableCount() {
        int count=0;
        for(CarSOP carSOP:getCarSOPArrayList()){
            if(carSOP.getDeliveryStatus()!=null&&carSOP.getDeliveryStatus()>=2)
                count++;
        }
        return count;
    }
   /**
    * Returns true as soon as any car's check-out info does not allow a delivery request; an empty
    * list gives false.
    */
   public boolean haveMachinery() {
        for(CarSOP carSOP:getCarSOPArrayList()){
            if(!carSOP.getCheckOutInfo().isAllowDeliveryRequest())
            return true;

        }
        return false;
    }

    /**
     * Uses the same filter as getLotsString but joins each car's getValue() instead of the lot
     * number.
     */
    public String getRecoveryString() {
        StringBuffer stringBuffer=new StringBuffer();
        for(CarSOP carSOP:CarSOPArrayList){
            if(carSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest())) {
                if(carSOP.getDeliveryStatus()!=null&&carSOP.getDeliveryStatus()<2){

                    stringBuffer.append(carSOP.getValue());
                    stringBuffer.append(",");
                }

            }

        }
        // The comma is trimmed the same way, and an empty buffer gives an empty string after the
        // caught exception.
        try {
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
        }catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public Bidder getBidder() {
        return bidder;
    }

    /**
     * Leaves out the bidder, address, city, country and both flags.
     */
    @Override
    public String toString() {
        return "CarCheckOutSOPDetailsListing{" +
                "AuctionID=" + AuctionID +
                ", TotalLots=" + TotalLots +
                ", CarSOPArrayList=" + CarSOPArrayList +
                ", TotalAmountTitleAr='" + TotalAmountTitleAr + '\'' +
                ", TotalAmountTitleEn='" + TotalAmountTitleEn + '\'' +
                ", AmountPaidTitleAr='" + AmountPaidTitleAr + '\'' +
                ", AmountPaidTitleEn='" + AmountPaidTitleEn + '\'' +
                ", BalanceTitleAr='" + BalanceTitleAr + '\'' +
                ", BalanceTitleEn='" + BalanceTitleEn + '\'' +
                ", SOPId=" + SOPId +
                ", SOPNumber='" + SOPNumber + '\'' +
                ", TotalAmount=" + TotalAmount +
                ", AmountPaid=" + AmountPaid +
                ", Balance=" + Balance +
                ", ViewInvoiceURLAr='" + ViewInvoiceURLAr + '\'' +
                ", ViewInvoiceURLEn='" + ViewInvoiceURLEn + '\'' +
                '}';
    }
}
