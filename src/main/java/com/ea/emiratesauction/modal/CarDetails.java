/*
 * CarDetails is the Gson-bound response for one car's detail view. It gathers auction and venue
 * data, several specification forms, checkout, fees, delivery, payment, add-on services, terms and
 * Hyaza origin choices. Most getters return fields as deserialized, while the rest turn raw values
 * into decisions. Integer banner flags count as on only when equal to 1 and a text flag compares
 * to "1". Language-dependent values pick English when Consts.CURRENTLANGUAGE is 0 and Arabic
 * otherwise, and the origin title is looked up by matching the bidder's stored id against the
 * origin list.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkout.delivery.summary.CarCheckoutDeliveryDetails;
import com.ea.emiratesauction.checkout.delivery.summary.KeyServiceModel;
import com.ea.emiratesauction.checkout.delivery.summary.PolishServiceModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CarDetails extends BaseVO
{
    @Expose
    private String sharingLink;
    /* Additional Services */
    @Expose
    @SerializedName("PaidInspectionRequest")
    PaidInspectionRequest paidInspectionRequest;
    @Expose
    @SerializedName("PolishService")
    PolishServiceModel polishServiceModel;
    @Expose
    @SerializedName("KeyService")
    KeyServiceModel keyServiceModel;
    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;
    @SerializedName("Info")
    @Expose
    private Info info;
    @SerializedName("AuctionInfo")
    @Expose
    private AuctionInfo auctionInfo;
    @SerializedName("Specifications")
    @Expose
    private CarSpecifications specifications;
    @SerializedName("SpecificationsNew")
    @Expose
    private SpecificationsNew specificationsNew;
    @SerializedName("KVSpecs")
    @Expose
    private KVSpecs kVSpecs;
    @SerializedName("KVSpecsAr")
    @Expose
    private KVSpecs kVSpecsAr;
    /**
     * Starts empty, so getOptions returns a list when the "Options" key is absent.
     */
    @SerializedName("Options")
    @Expose
    private List<CarOptions> options = new ArrayList<>();
    @SerializedName("RefreshInterval")
    @Expose
    private Integer refreshInterval;
    @SerializedName("CheckOutInfo")
    @Expose
    private CheckOutInfo checkOutInfo;
    @SerializedName("AuctionVenue")
    @Expose
    private AuctionVenue auctionVenue;
    @SerializedName("AuctionDate")
    @Expose
    private AuctionDate auctionDate;
    /**
     * Starts empty, so getFeesItems returns a list when the "Fees" key is absent.
     */
    @SerializedName("Fees")
    @Expose
    private ArrayList<CheckoutFeesItems> feesItems = new ArrayList<>();
    @SerializedName("DeliveryDetails")
    @Expose
    private CarCheckoutDeliveryDetails carCheckoutDeliveryDetails;
    @SerializedName("sharingMsgEn")
    @Expose
    private String sharingMessageEn;
    @SerializedName("sharingMsgAr")
    @Expose
    private String sharingMessageAr;
    @SerializedName("Payments")
    @Expose
    private NetworkIntPayment networkIntPayment;
    @Expose
    private String PaymentURLEn;
    @Expose
    private String PaymentURLAr;
    /**
     * Banner flags: only the value 1 turns a banner on; null, 0 or any other number leaves it off.
     */
    @Expose
    Integer enableOdometerBanner;
    @Expose
    Integer enablePrayerTimeBanner;
    @Expose
    Integer enableCanceledByBanner;
    /**
     * Unlike the banner flags, a null here means inspection is allowed; see
     * isAllowCustomerInspection.
     */
    @Expose
    private Integer allowCustomerInspection;

    // Hyaza
    @Expose
    @SerializedName("HyazaOrigins")
    private ArrayList<HyazaOrigin> HyazaOrigins = new ArrayList<>();
    @Expose
    String RequireSelectHyaza; //1 or 0
    /**
     * Holds the chosen origin's id as text, matched against each HyazaOrigin id in
     * getBidderHyazaOriginTitle.
     */
    @Expose
    String BidderHyazaOrigin;

    public String getPaymentUrl()
    {
        // 0 selects the English URL; every other value selects the Arabic one.
        if (Consts.CURRENTLANGUAGE == 0)
        {
            return PaymentURLEn;
        } else
        {
            return PaymentURLAr;
        }
    }
    @Expose
    @SerializedName("TermsandCondition")
    TermsandCondition termsandCondition;
    public TermsandCondition getTermsandCondition()
    {
        // Returns the terms only when both the object and its link are non-null; a null
        // termsandCondition throws inside the try, the exception is swallowed, and null is
        // returned.
        TermsandCondition returnValue=null;
        try{
            if(termsandCondition.getTermsandConditionLink()!=null){
                returnValue= termsandCondition;
            }
        }catch (Exception ex){

        }
        return returnValue;
    }

    public boolean isEnableNetworkPayment()
    {
        // Null-safe: a response without "Payments" counts as network payment disabled.
        return networkIntPayment != null && networkIntPayment.isEnableNetworkPayment();
    }

    public NetworkIntPayment getNetworkIntPaymentModel()
    {
        return networkIntPayment;
    }

    public PaidInspectionRequest getPaidInspectionRequest()
    {
        return paidInspectionRequest;
    }

    public AuctionTerms getAuctionTerms()
    {
        return auctionTerms;
    }

    public String getSharingMessageEn()
    {
        return sharingMessageEn;
    }

    public void setSharingMessageEn(String sharingMessageEn)
    {
        this.sharingMessageEn = sharingMessageEn;
    }

    public boolean isPrayerTimeStarts()
    {
        return enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1;
    }

    public boolean isOdometerIncorrect()
    {
        return enableOdometerBanner != null && enableOdometerBanner == 1;
    }

    public boolean getEnableCanceledByBanner()
    {
        return enableCanceledByBanner != null && enableCanceledByBanner == 1;
    }

    public AuctionVenue getAuctionVenue()
    {
        return auctionVenue;
    }

    public AuctionDate getAuctionDate()
    {
        return auctionDate;
    }

    public String getSharingMessageAr()
    {
        return sharingMessageAr;
    }

    public void setSharingMessageAr(String sharingMessageAr)
    {
        this.sharingMessageAr = sharingMessageAr;
    }

    public boolean isRequireSelectHyaza()
    {
        // Case-insensitive match on "1"; null, "0" or any other text gives false.
        return (RequireSelectHyaza != null && RequireSelectHyaza.equalsIgnoreCase("1"));
    }

    public KeyServiceModel getKeyServiceModel()
    {
        return keyServiceModel;
    }

    public PolishServiceModel getPolishServiceModel()
    {
        return polishServiceModel;
    }

    public boolean containsAdditionalServices()
    { //check if any service is available to show fees details
        // A null service model is skipped instead of dereferenced, so either service alone can
        // make this true.
        return (keyServiceModel != null && keyServiceModel.hasKeyServiceInfo()) || (polishServiceModel != null && polishServiceModel.hasPolishServiceInfo());
    }

    public String getBidderHyazaOrigin()
    {
        return BidderHyazaOrigin;
    }

    public String getBidderHyazaOriginTitle()
    {
        // Converts each origin id to text and compares it case-insensitively, returning the first
        // matching name, or "" when none matches or the list is empty; BidderHyazaOrigin must be
        // non-null whenever the list has items, so check hasBidderHyazaSelected first.
        for (HyazaOrigin item : HyazaOrigins
        )
        {
            if (BidderHyazaOrigin.equalsIgnoreCase(item.getId() + ""))
            {
                return item.getName();
            }
        }
        return "";
    }

    public boolean hasBidderHyazaSelected()
    {
        // An empty string counts as no selection.
        return BidderHyazaOrigin != null && BidderHyazaOrigin.length() > 0;
    }

    public ArrayList<HyazaOrigin> getHyazaOrigins()
    {
        return HyazaOrigins;
    }

    /**
     * @return if car allow customer inspection or no.
     */
    public boolean isAllowCustomerInspection()
    {
        // Null defaults to allowed; otherwise only 1 allows, so 0 gives false.
        return allowCustomerInspection == null || (allowCustomerInspection != null && allowCustomerInspection == 1);
    }


    @Override
    public Error getError()
    {
        // error is inherited from BaseVO; these overrides read and write that field directly.
        return error;
    }

    @Override
    public void setError(Error error)
    {
        this.error = error;
    }

    public String getSharingLink()
    {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink)
    {
        this.sharingLink = sharingLink;
    }

    public Info getInfo()
    {
        return info;
    }

    public void setInfo(Info info)
    {
        this.info = info;
    }


    public AuctionInfo getAuctionInfo()
    {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo)
    {
        this.auctionInfo = auctionInfo;
    }

    public CarSpecifications getSpecifications()
    {
        return specifications;
    }

    public void setSpecifications(CarSpecifications specifications)
    {
        this.specifications = specifications;
    }

    public KVSpecs getKVSpecs()
    {
        return kVSpecs;
    }

    public void setKVSpecs(KVSpecs kVSpecs)
    {
        this.kVSpecs = kVSpecs;
    }

    public KVSpecs getKVSpecsAr()
    {
        return kVSpecsAr;
    }

    public void setKVSpecsAr(KVSpecs kVSpecsAr)
    {
        this.kVSpecsAr = kVSpecsAr;
    }


    public List<CarOptions> getOptions()
    {
        return options;
    }

    public void setOptions(List<CarOptions> options)
    {
        this.options = options;
    }

    public Integer getRefreshInterval()
    {
        return refreshInterval;
    }

    public void setRefreshInterval(Integer refreshInterval)
    {
        this.refreshInterval = refreshInterval;
    }

    public CheckOutInfo getCheckOutInfo()
    {
        return checkOutInfo;
    }

    public ArrayList<CheckoutFeesItems> getFeesItems()
    {
        return feesItems;
    }

    public CarCheckoutDeliveryDetails getCarCheckoutDeliveryDetails()
    {
        return carCheckoutDeliveryDetails;
    }

    public boolean hasRequestStatus(boolean flag, int RequestStatusId)
    {
        // checkOutInfo must be non-null. True when delivery requests are not allowed; when they
        // are, true for RequestStatusId 1000 or any value of 2 or more, so status 0 or 1 gives
        // false.
        return !checkOutInfo.isAllowDeliveryRequest() || (checkOutInfo.isAllowDeliveryRequest() && RequestStatusId == 1000) || RequestStatusId >= 2;
    }

    public SpecificationsNew getSpecificationsNew()
    {
        return specificationsNew;
    }
}
