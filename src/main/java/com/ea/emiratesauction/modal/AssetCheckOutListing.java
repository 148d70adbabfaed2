/*
 * Wraps the checkout response, which carries totals, the bidder and three lot lists, of which only
 * one is used. getAssetArrayList returns the first non-empty list in the order cars, surplus,
 * properties, or a fresh empty list if all are empty. On its first call that finds a non-empty
 * list, it stamps each lot in that list with the matching CheckoutType.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssetCheckOutListing extends BaseVO {


    double TotalAmount;
    double TotalPaid;
    @Expose
    @SerializedName("CarsAuctions")
    private ArrayList<AssetCheckOut> cars = new ArrayList<>();
    @Expose
    @SerializedName("Surplus")
    private ArrayList<AssetCheckOut> surplus = new ArrayList<>();

    @Expose
    @SerializedName("Properties")
    private ArrayList<AssetCheckOut> properties = new ArrayList<>();
    double TotalBalance;

    @Expose
    @SerializedName("Bidder")
    Bidder bidder;

    /**
     * One flag covers all three lists, not one per list: once set, no later call stamps any list,
     * whichever one it returns.
     */
    boolean isCheckOutTypeSet = false;

    public AssetCheckOutListing() {
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getTotalPaid() {
        return TotalPaid;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }

    private ArrayList<AssetCheckOut> setCheckOutTypeIfNeeded(CheckoutType checkoutType, ArrayList<AssetCheckOut> assetCheckOuts) {
        // Setting the flag before looping means later calls return the same list without walking
        // it again.
        if (!isCheckOutTypeSet) {
            isCheckOutTypeSet = true;
            for (AssetCheckOut assetCheckOut : assetCheckOuts) {
                assetCheckOut.setCheckoutType(checkoutType);
            }
        }
        return assetCheckOuts;
    }

    public ArrayList<AssetCheckOut> getAssetArrayList() {
        if (cars != null && !cars.isEmpty()) {
            return setCheckOutTypeIfNeeded(CheckoutType.CARS, cars);
        } else if (surplus != null && !surplus.isEmpty()) {
            return setCheckOutTypeIfNeeded(CheckoutType.SURPLUS, surplus);
        } else if (properties != null && !properties.isEmpty()) {
            return setCheckOutTypeIfNeeded(CheckoutType.PROPERTIES, properties);
        } else {
            return new ArrayList<>();
        }

    }

    public Bidder getBidder() {
        return bidder;
    }
}
