/*
 * Gson model of the account response: profile, contacts, deposit limits, payment details,
 * counters, watched items, traffic owners and addresses. The deposit helpers take the first
 * DepositLimit entry whose type matches a code. They treat that entry as paid only when its
 * deposit is above zero, and the cars-and-others pair differs from the property pair only in that
 * code. String flags count as set only when they equal "1".
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.profile.Addresses;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of account/myaccount: the bidder's profile, contacts, deposits, counts, traffic
 * profiles and addresses. Deposit limits of type 0 are for cars, plates and others, of type 9 for
 * property.
 */
public class MyAccountVO extends BaseVO {

    /**
     * Type codes matched against DepositLimit.getType(). Entries of any other type are never
     * returned by the helpers.
     */
    private static final int DEPOSIT_TYPE_OTHER = 0;
    private static final int DEPOSIT_TYPE_PROPERTY = 9;

    @SerializedName("Profile")
    @Expose
    private Profile profile;
    @SerializedName("Contacts")
    @Expose
    private Contacts contacts;
    /**
     * With no SerializedName, the JSON key is the field name "DepositLimit". That is also its
     * element type's name, so inside this class "DepositLimit" can mean either the field or the
     * type.
     */
    @Expose
    private ArrayList<DepositLimit> DepositLimit = new ArrayList<>();
    @Expose
    private String paymentUrl;
    @SerializedName("NetworkIntPayment")
    @Expose
    private NetworkIntPayment networkIntPaymentModel;
    @Expose
    private String IsUAEPassLinkingRequired;
    /**
     * Boxed, so it is null when the key is absent, while the int counters below default to 0.
     */
    @Expose
    private Integer myBidsCount;
    @Expose
    private int myWishlistCount;
    @Expose
    private int myWonCount;
    @Expose
    private int myCartCount;
    @Expose
    private int checkoutCount;
    @Expose
    private int watchingCount;
    /**
     * Arrives as text, not as a number like the other counters.
     */
    @Expose
    private String ticketsCount;
    @Expose
    private Integer hasTicketHistory;
    @Expose
    private Integer messagesCount;
    @Expose
    private int addressCount;
    @SerializedName("Watching")
    @Expose
    private List<Watching> watching = new ArrayList<>();
    @SerializedName("TrafficList")
    @Expose
    private ArrayList<TrafficOwner> trafficList = new ArrayList<>();
    @SerializedName("Addresses")
    @Expose
    private Addresses addresses;

    public Profile getProfile() {
        return profile;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public ArrayList<DepositLimit> getDepositLimit() {
        return DepositLimit;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public NetworkIntPayment getNetworkIntPaymentModel() {
        return networkIntPaymentModel;
    }

    /**
     * Null when the list has no entry of type 0.
     */
    public DepositLimit getOtherDepositLimit() {
        return getDepositLimit(DEPOSIT_TYPE_OTHER);
    }

    public DepositLimit getPropertyDepositLimit() {
        return getDepositLimit(DEPOSIT_TYPE_PROPERTY);
    }

    /**
     * True when the bidder has paid a deposit for cars, plates and others.
     */
    public boolean hasOtherDeposit() {
        return hasDeposit(getOtherDepositLimit());
    }

    public boolean hasPropertyDeposit() {
        return hasDeposit(getPropertyDepositLimit());
    }

    /**
     * True only for the exact string "1". Null, "0", "true" and " 1" all give false.
     */
    public boolean IsUAEPassLinkingRequired() {
        return "1".equals(IsUAEPassLinkingRequired);
    }

    public Integer getMyBidsCount() {
        return myBidsCount;
    }

    public int getMyWishlistCount() {
        return myWishlistCount;
    }

    public int getMyWonCount() {
        return myWonCount;
    }

    public int getMyCartCount() {
        return myCartCount;
    }

    public int getCheckoutCount() {
        return checkoutCount;
    }

    public int getWatchingCount() {
        return watchingCount;
    }

    public String getTicketsCount() {
        return ticketsCount;
    }

    public Integer getHasTicketHistory() {
        return hasTicketHistory;
    }

    public Integer getMessagesCount() {
        return messagesCount;
    }

    public int getAddressCount() {
        return addressCount;
    }

    public List<Watching> getWatching() {
        return watching;
    }

    public ArrayList<TrafficOwner> getTrafficList() {
        return trafficList;
    }

    public Addresses getAddresses() {
        return addresses;
    }

    /**
     * Linear scan that returns the first match, so if two entries share a type the later one is
     * never seen. A null list or no match returns null.
     */
    private DepositLimit getDepositLimit(int type) {
        if (DepositLimit != null) {
            for (DepositLimit limit : DepositLimit) {
                // The null check must come first: getType() is boxed, and comparing a null value
                // with == type would unbox it and throw.
                if (limit.getType() != null && limit.getType() == type) {
                    return limit;
                }
            }
        }
        return null;
    }

    /**
     * A missing limit, a missing deposit, or a deposit of zero or less all mean no deposit. For
     * example, a deposit of 5000 gives true and 0 gives false.
     */
    private static boolean hasDeposit(DepositLimit limit) {
        return limit != null && limit.getDeposit() != null && limit.getDeposit() > 0;
    }
}
