/*
 * Wraps a checkout listing read by Gson: the per-auction CarCheckOut entries under the key
 * CarsAuctions, the bidder under Bidder, and three double totals, all exposed through getters
 * only.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CarCheckOutListing extends BaseVO {
    @Expose
    @SerializedName("CarsAuctions")
    private ArrayList<CarCheckOut> carCheckOutArrayList=new ArrayList<CarCheckOut>();
    double TotalAmount,TotalPaid,TotalBalance;
    @Expose
    @SerializedName("Bidder")
    Bidder bidder;

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getTotalPaid() {
        return TotalPaid;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }

    public ArrayList<CarCheckOut> getCarCheckOutArrayList() {
        return carCheckOutArrayList;
    }

    public Bidder getBidder() {
        return bidder;
    }
}
