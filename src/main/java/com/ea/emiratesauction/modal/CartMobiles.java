/*
 * Gson-bound response holding auction terms and a list of Mobile entries read from one JSON key;
 * the list starts empty when that key is absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartMobiles extends BaseVO
{

    @Expose
    @SerializedName("Etisalat")
    private ArrayList<Mobile> etisalatArrayList = new ArrayList<>();
    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;

    public ArrayList<Mobile> getEtisalatArrayList()
    {
        return etisalatArrayList;
    }

    public AuctionTerms getAuctionTerms(){
        return auctionTerms;
    }
}
