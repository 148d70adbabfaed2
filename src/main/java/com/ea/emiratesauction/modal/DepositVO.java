/*
 * Carries a deposit-status response parsed by Gson: the bidder, a list of deposit-limit records,
 * localized payment URLs, activity counters, refund-detail lists and network-payment settings.
 * getCarsDeposit and getPropertyDeposit scan the list for a type code and keep the match in a
 * plain field, so later calls skip the scan. Language-dependent getters read
 * Consts.CURRENTLANGUAGE when called, and 0 selects the English field. The error accessors work on
 * the error field inherited from BaseVO.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DepositVO extends BaseVO {


    /**
     * These are lazy caches written by getCarsDeposit and getPropertyDeposit; setDepositLimit does
     * not clear them, so a cached entry outlives a replaced list.
     */
    private DepositLimit carsDepositLimit, propertyDepositLimit;
    @Expose
    @SerializedName("Bidder")
    Bidder bidder;
    @Expose
    @SerializedName("DepositLimit")
    private ArrayList<DepositLimit> depositLimit = new ArrayList<>();
    @Expose
    private String PaymentURLEn;
    @Expose
    private String PaymentURLAr;
    @Expose
    private Integer MobileVerified;
    @Expose
    private Integer myBidsCount;
    @Expose
    private Integer watchingCount;
    @Expose
    private Integer checkoutCount;
    @Expose
    @SerializedName("AdPlates")
    private List<RefundDetail> adPlates = new ArrayList<RefundDetail>();
    @Expose
    @SerializedName("CarsUaq")
    private List<RefundDetail> carsUaq = new ArrayList<RefundDetail>();
    @Expose
    @SerializedName("DubaiProperty")
    private List<RefundDetail> dubaiProperty = new ArrayList<RefundDetail>();
    @Expose
    @SerializedName("Payments")
    private NetworkIntPayment networkIntPayment;

    @Override
    public Error getError() {
        return this.error;
    }

    @Override
    public void setError(final Error error) {
        this.error = error;
    }

    /**
     * Sets the inherited error and returns this, so it can be chained.
     */
    public DepositVO withError(final Error error) {
        this.error = error;
        return this;
    }

    public boolean isMobileVerified() {
        // A missing MobileVerified counts as verified; otherwise only the value 1 does, so 0 or 2
        // return false.
        if (this.MobileVerified != null) {
            return this.MobileVerified == 1;
        }
        return true;
    }

    public Bidder getBidder() {
        return bidder;
    }

    public ArrayList<DepositLimit> getDepositLimit() {
        return depositLimit;
    }

    public DepositLimit getCarsDeposit() {
        if (carsDepositLimit == null) {
            // The loop has no break, so when several entries share type 0 the last one wins. Every
            // entry needs a non-null type, because getType() is unboxed for the comparison. If
            // nothing matches, the cache stays null and the next call scans the list again.
            for (DepositLimit carsDeposit : depositLimit) {
                if (carsDeposit.getType() == 0) {
                    carsDepositLimit = carsDeposit;
                }
            }
        }
        return carsDepositLimit;
    }

    public DepositLimit getPropertyDeposit() {
        if (propertyDepositLimit == null) {
            // Follows the same rules as getCarsDeposit with type code 9: the last match wins, a
            // null type fails on unboxing, and no match returns null and causes a rescan on the
            // next call.
            for (DepositLimit propertyDeposit : depositLimit) {
//For Property Auction
                if (propertyDeposit.getType() == 9) {
                    propertyDepositLimit = propertyDeposit;
                }
            }
        }
        return propertyDepositLimit;
    }

    /**
     * Replaces the list but leaves carsDepositLimit and propertyDepositLimit untouched, so a
     * lookup that already cached an entry keeps returning it.
     */
    public void setDepositLimit(final ArrayList<DepositLimit> depositLimit) {
        this.depositLimit = depositLimit;
    }

    public DepositVO withDepositLimit(final ArrayList<DepositLimit> depositLimit) {
        this.depositLimit = depositLimit;
        return this;
    }

    public String getPaymentUrl() {
        // Language 0 returns PaymentURLEn; any other value returns PaymentURLAr, with no fallback
        // when the chosen URL is null.
        if (Consts.CURRENTLANGUAGE == 0) {
            return this.PaymentURLEn;
        }
        return this.PaymentURLAr;
    }

    public Integer getMyBidsCount() {
        return this.myBidsCount;
    }

    public void setMyBidsCount(final Integer myBidsCount) {
        this.myBidsCount = myBidsCount;
    }

    public DepositVO withMyBidsCount(final Integer myBidsCount) {
        this.myBidsCount = myBidsCount;
        return this;
    }

    public Integer getWatchingCount() {
        return this.watchingCount;
    }

    public void setWatchingCount(final Integer watchingCount) {
        this.watchingCount = watchingCount;
    }

    public DepositVO withWatchingCount(final Integer watchingCount) {
        this.watchingCount = watchingCount;
        return this;
    }

    public Integer getCheckoutCount() {
        return this.checkoutCount;
    }

    public void setCheckoutCount(final Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
    }

    public DepositVO withCheckoutCount(final Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
        return this;
    }

    public List<RefundDetail> getAdPlates() {
        return this.adPlates;
    }

    public void setAdPlates(final List<RefundDetail> adPlates) {
        this.adPlates = adPlates;
    }

    public DepositVO withAdPlates(final List<RefundDetail> adPlates) {
        this.adPlates = adPlates;
        return this;
    }

    public List<RefundDetail> getCarsUaq() {
        return this.carsUaq;
    }

    public void setCarsUaq(final List<RefundDetail> carsUaq) {
        this.carsUaq = carsUaq;
    }

    public DepositVO withCarsUaq(final List<RefundDetail> carsUaq) {
        this.carsUaq = carsUaq;
        return this;
    }

    public List<RefundDetail> getDubaiProperty() {
        return this.dubaiProperty;
    }

    public void setDubaiProperty(final List<RefundDetail> dubaiProperty) {
        this.dubaiProperty = dubaiProperty;
    }

    public DepositVO withDubaiProperty(final List<RefundDetail> dubaiProperty) {
        this.dubaiProperty = dubaiProperty;
        return this;
    }

    public boolean isEnableNetworkPayment() {
        // Returns false instead of throwing when the response has no Payments object.
        return null != this.networkIntPayment && this.networkIntPayment.isEnableNetworkPayment();
    }

    public NetworkIntPayment getNetworkIntPaymentModel() {
        return this.networkIntPayment;
    }
}
