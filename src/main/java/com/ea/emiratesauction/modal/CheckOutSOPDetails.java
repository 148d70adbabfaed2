/*
 * Holds one checkout statement as parsed by Gson from a response and turns its raw fields into
 * display and delivery-request values. Asset rows come from exactly one of the cars, surplus or
 * properties lists, chosen by getAssetSOPArrayList, which most other methods loop over. Amounts
 * and colors prefer explicit top-level fields and otherwise fall back to a lookup in the fee list
 * by fee type id. Localized text picks the English or Arabic field from the global language
 * setting in Consts on each call.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkoutnew.model.MobileDataDetails;
import com.ea.emiratesauction.checkoutnew.model.PlateSOPItem;
import com.ea.emiratesauction.checkoutnew.model.SOPFee;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckOutSOPDetails extends BaseVO {
    Integer AuctionID;
    Integer TotalLots;

    @Expose
    @SerializedName("Bidder")
    Bidder bidder;

    @Expose
    @SerializedName("Cars")
    private ArrayList<AuctionBaseSOP> carsSOPArrayList;
    @Expose
    @SerializedName("Surplus")
    private ArrayList<AuctionBaseSOP> surplusSOPArrayList;
    @Expose
    @SerializedName("Properties")
    private ArrayList<AuctionBaseSOP> propertiesSOPArrayList;
    @SerializedName("Mobiles")
    private ArrayList<MobileDataDetails> mobiles;

    @SerializedName("Plates")
    private ArrayList<PlateSOPItem> plates;

    @Expose
    private String TotalAmountTitleAr;

    @Expose
    private String TotalAmountTitleEn;


    @Expose
    private String AmountPaidTitleAr;


    @Expose
    private String AmountPaidTitleEn;

    @Expose
    private String BalanceTitleAr;

    @Expose
    private String BalanceTitleEn;

    @Expose
    private Integer SOPId;

    /**
     * Both spellings are kept because Gson matches JSON keys to field names exactly; getAddressId
     * merges them.
     */
    @Expose
    private Integer AddressID;

    @Expose
    private Integer AddressId;
    @Expose
    private Integer DeliveryType;

    @Expose
    private String SOPNumber;

    @Expose
    private Double TotalAmount;

    @Expose
    private Double AmountPaid;

    @Expose
    private Double Balance;

    @Expose
    private String PaymentLinkId;

    @Expose
    private String ViewInvoiceURLAr;

    @Expose
    private String ViewInvoiceURLEn;

    @Expose
    private String CountryEn;
    @Expose
    private String CountryAr;
    @Expose
    private String CityEn;
    @Expose
    private String CityAr;

    @Expose
    private Integer EnableDeliveryRequest;

    @Expose
    private Integer ShowLocalPDF;

    @Expose
    private String Address;

    @Expose
    @SerializedName("Payments")
    private NetworkIntPayment networkIntPayment;

    @Expose
    private String invoicePaymentLink;

    @Expose
    private String DueDate;

    /**
     * Starts as an empty list so the fee fallbacks have something to scan before any fees are
     * parsed.
     */
    @SerializedName("Fees")
    private ArrayList<SOPFee> sopFeeArrayList = new ArrayList<>();

    @Expose
    private String GX;
    @Expose
    private String GY;

    public Integer getAuctionID() {
        return AuctionID;
    }

    public Integer getTotalLots() {
        return TotalLots;
    }

    /**
     * Looks only at the cars list, unlike getAssetSOPArrayList, and gives a fresh empty list
     * rather than null when cars are absent.
     */
    public ArrayList<AuctionBaseSOP> getAssetSOPList() {
        if (carsSOPArrayList != null && !carsSOPArrayList.isEmpty()) {
            return carsSOPArrayList;
        }
        return new ArrayList<>();
   }

   /**
    * Returns the first non-empty list in the order cars, surplus, properties, never a merge; for
    * example, with no cars and two surplus rows it returns the surplus list even if properties
    * also has rows.
    */
   public ArrayList<AuctionBaseSOP> getAssetSOPArrayList(){
       if (carsSOPArrayList != null && !carsSOPArrayList.isEmpty()) {
           return carsSOPArrayList;
       }

       if (surplusSOPArrayList != null && !surplusSOPArrayList.isEmpty()) {
           return surplusSOPArrayList;
       }

       if (propertiesSOPArrayList != null && !propertiesSOPArrayList.isEmpty()) {
           return propertiesSOPArrayList;
       }

       return new ArrayList<>();
   }

    public ArrayList<MobileDataDetails> getMobiles() {
        return mobiles;
    }

    public ArrayList<PlateSOPItem> getPlateSOPArrayList() {
        return plates;
    }

    /**
     * Stops at the first plate whose ownership is marked printed.
     */
    public boolean isOwnerShipPrintedForAnyPlateInSOP(){
       for (PlateSOPItem item:plates) {
           if (item.isPlateOwnerShipPrinted() == true){
               return true;
           }
       }
       return false;
    }

    public String getGX() {
        return GX;
    }

    public String getGY() {
        return GY;
    }

    public boolean isEnableNetworkPayment(){
       return networkIntPayment != null && networkIntPayment.isEnableNetworkPayment();
    }

    public NetworkIntPayment getNetworkIntPaymentModel(){

       return networkIntPayment;
    }

    /**
     * Scans whichever asset list getAssetSOPArrayList picked and is true as soon as one row
     * requires it.
     */
    public boolean isRequiredBidderHyaza() {
       for(AuctionBaseSOP baseSOP:getAssetSOPArrayList()){
               if (baseSOP.isRequiredHyaza()){
                      return true;
               }
       }
      return false;

    }

    public String getAddress() {

        return Address;
    }

    public String getTotalAmountTitleAr() {
        return TotalAmountTitleAr;
    }

    public String getTotalAmountTitleEn() {
        return TotalAmountTitleEn;
    }

    /**
     * Asks Consts.isEnglish() on every call, so the title follows a language change without
     * re-parsing.
     */
    public String getTotalAmountTitle() {
       if (Consts.isEnglish()){
           return getTotalAmountTitleEn();
       }
       return getTotalAmountTitleAr();
    }

    public String getAmountPaidTitle() {
        if (Consts.isEnglish()){
            return getAmountPaidTitleEn();
        }
        return getAmountPaidTitleAr();
    }

    public String getBalanceTitle() {
        if (Consts.isEnglish()){
            return getBalanceTitleEn();
        }
        return getBalanceTitleAr();
    }

    public ArrayList<SOPFee> getSopFeeArrayList() {
        return sopFeeArrayList;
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
    /**
     * Prefers AddressId over AddressID; with AddressId null and AddressID 7 it returns 7, and with
     * both null it returns 0.
     */
    public Integer getAddressId() {

       if (AddressId == null && AddressID == null){
           return 0;
       } else if (AddressId != null){
           return AddressId;
       }else {
           return AddressID;
       }
    }

    public Integer getDeliveryType() {

       return (DeliveryType != null) ? DeliveryType : 0 ;
    }

    public String getSOPNumber() {
        return SOPNumber;
    }

    /**
     * An explicit TotalAmount wins; otherwise the fee whose id matches TOTAL_AMOUNT supplies the
     * amount, or 0.0 if there is none.
     */
    public Double getTotalAmount() {
      return TotalAmount != null ? TotalAmount : getValueFromFeeArray(SOPFee.Type.TOTAL_AMOUNT);
    }

    public Double getAmountPaid() {
        return AmountPaid != null ? AmountPaid : getValueFromFeeArray(SOPFee.Type.PAID);
    }

    public Double getBalance() {
        return Balance != null ? Balance : getValueFromFeeArray(SOPFee.Type.OUTSTANDING_BALANCE);
    }

    public String getPaymentLinkId() {
        return PaymentLinkId;
    }

    /**
     * Joins SOPId and PaymentLinkId with a hyphen, for example 12 and "X" give "12-X"; without a
     * link id the result is empty.
     */
    public String getIds() {
        return PaymentLinkId != null ? SOPId + "-" + PaymentLinkId : "";
    }

    /**
     * The color comes from the matching fee's title color phrase; the literal is used only when no
     * fee of that type exists.
     */
    public String getTotalAmountColor() {
        return getColorValueFromFeeArray(SOPFee.Type.TOTAL_AMOUNT, "#FF7b7b7b");
    }

    public String getPaidAmountColor() {
        return getColorValueFromFeeArray(SOPFee.Type.PAID, "#FF7b7b7b");
    }

    public String getBalanceColor() {
        return getColorValueFromFeeArray(SOPFee.Type.OUTSTANDING_BALANCE, "#FFce0e2d");
    }

    public String getViewInvoiceURLAr() {
        return ViewInvoiceURLAr;
    }

    public String getViewInvoiceURLEn() {
        return ViewInvoiceURLEn;
    }

    /**
     * Returns the English name only when Consts.CURRENTLANGUAGE is 0 and the Arabic one for any
     * other value.
     */
    public String getCountry(){
        if (Consts.CURRENTLANGUAGE == 0){
            return CountryEn;
        }
        return CountryAr;
    }

    public String getCity(){
        if (Consts.CURRENTLANGUAGE == 0){
            return CityEn;
        }
       return CityAr;
    }

    public boolean isEnableDeliveryRequest(){
       return EnableDeliveryRequest != null && EnableDeliveryRequest == 1;
    }

    /**
     * Defaults to true when the flag is missing; when present, only 1 means true.
     */
    public boolean isOpenPDFLocally(){
        return (ShowLocalPDF != null)?ShowLocalPDF == 1:true;
    }

    /**
     * Keeps rows whose delivery status is above 1, the same rows getRequestStatusAvailableCount
     * counts with its >= 2 test.
     */
    public ArrayList<AuctionBaseSOP> getCarSOPHavingStatus(){

        ArrayList<AuctionBaseSOP> sopList=new ArrayList<>();
        for (AuctionBaseSOP aSOP:getAssetSOPArrayList()
                ) {
               if (aSOP.getDeliveryStatus()>1){
                   sopList.add(aSOP);
               }
        }
        return sopList;

    }

    /**
     * Builds a comma-separated list of lot numbers for rows eligible for a delivery request and
     * still at status 0 or 1, for example lots 5 and 9 give "5,9".
     */
    public String getLotsString(){

        StringBuffer buffer=new StringBuffer();
        for (AuctionBaseSOP aSOP:getAssetSOPArrayList()
             ) {
            if (aSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest()) && aSOP.getDeliveryStatus()<2){

                buffer.append(aSOP.getCarSOPAuctionInfo().getLot()+",");
            }
        }

        // drop the trailing comma
        try {
            buffer.deleteCharAt(buffer.length()-1);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return  buffer.toString();
    }

    /**
     * Counts the same rows that getLotsString and getRecoveryString list, since <= 1 and < 2 agree
     * for integer statuses.
     */
    public int getDeliveryRequestCount(){

        int count = 0 ;
        for (AuctionBaseSOP aSOP : getAssetSOPArrayList() ) {
            if (aSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest()) && aSOP.getDeliveryStatus() != null && aSOP.getDeliveryStatus() <= 1){
                count++;
            }
        }

        return  count;
    }

    /**
     * Any row still open for a request makes this false; otherwise it is true when some row has
     * status above 1 and getBalance, with its fee fallback, is positive.
     */
    public boolean isDeliveryRequestButPaymentDue(){
        if (getDeliveryRequestCount() > 0){
            return false;
        }
        for (AuctionBaseSOP aSOP : getAssetSOPArrayList() ) {
            if (aSOP.getDeliveryStatus() != null && aSOP.getDeliveryStatus() > 1 && getBalance() > 0){
                   return true;
            }
        }
        return false;
    }

    public int getRequestStatusAvailableCount(){

        int count = 0;

     for (AuctionBaseSOP aSOP : getAssetSOPArrayList() ) {

            if (aSOP.getDeliveryStatus() != null && aSOP.getDeliveryStatus() >= 2){
                   count++;
            }
        }

        return  count;
    }

    /**
     * True as soon as one asset's checkout info disallows delivery requests.
     */
    public boolean haveMachinery(){

        for (AuctionBaseSOP auctionBaseSOP:getAssetSOPArrayList()) {
                 if (auctionBaseSOP.getCheckOutInfo().isAllowDeliveryRequest() == false){
                     return true;
                 }
        }
        return false;
    }

    /**
     * Same row filter as getLotsString but joins each row's getValue() instead of the lot number,
     * with the same empty-buffer handling.
     */
    public String getRecoveryString(){

        StringBuffer buffer=new StringBuffer();
        for (AuctionBaseSOP aSOP:getAssetSOPArrayList()
             ) {
            if (aSOP.hasValidForDeliveryRequest(isEnableDeliveryRequest())&& aSOP.getDeliveryStatus() != null
                    && aSOP.getDeliveryStatus() < 2){
                buffer.append(aSOP.getValue());
                buffer.append(",");
            }
        }

        try {
            buffer.deleteCharAt(buffer.length()-1);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return  buffer.toString();
    }

    public Bidder getBidder() {
        return bidder;
    }

    public String getDueDate() {
        return DueDate;
    }

    public String getInvoicePaymentLink() {
        return invoicePaymentLink;
    }

    /**
     * True only for a non-null link of at least one character.
     */
    public boolean hasInvoicePaymentLink(){
       return this.invoicePaymentLink != null && this.invoicePaymentLink.length() > 0 ? true : false;
    }

    /**
     * Returns the first fee whose id equals the type id; later fees with the same id are ignored,
     * and no match gives 0.0.
     */
    private Double getValueFromFeeArray(SOPFee.Type type){
       if (getSopFeeArrayList() != null){
           for (SOPFee sopFee : getSopFeeArrayList()) {
               if (sopFee.getId() == type.id){
                   return sopFee.getAmount();
               }
           }
       }
       return 0.0;

    }
    /**
     * Looks up the matching fee's title color through PhrasesManager, so the returned string is
     * the phrase for that key.
     */
    private String getColorValueFromFeeArray(SOPFee.Type type, String defColor){
        if (getSopFeeArrayList() != null){
            for (SOPFee sopFee : getSopFeeArrayList()) {
                if (sopFee.getId() == type.id){
                    return PhrasesManager.getInstance().getPhrase(sopFee.getTitleColor());
                }
            }
        }
        return defColor;

    }

    @Override
    public String toString() {
        return "CarCheckOutSOPDetailsListing{" +
                "AuctionID=" + AuctionID +
                ", TotalLots=" + TotalLots +
                ", CarSOPArrayList=" + carsSOPArrayList +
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

    /**
     * Only a value of exactly 1 allows partial payment; null or any other number denies it.
     */
    public boolean isAllowPartialPayment(){
       return allowPartialPayment != null && allowPartialPayment == 1;
    }
    @Expose
    private Integer allowPartialPayment;
}
