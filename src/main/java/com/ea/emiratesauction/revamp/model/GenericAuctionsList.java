/*
 * Gson-mapped wrapper for an auctions listing. It holds an auctionTemplate number matched by its
 * field name and the "AuctionTypes" array of GenericAuctionsType sections, which starts as an
 * empty list.
 */
package com.ea.emiratesauction.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericAuctionsList {
    @Expose
    private Integer auctionTemplate;

    @SerializedName("AuctionTypes")
    @Expose
    private ArrayList<GenericAuctionsType> genericAuctionsTypes = new ArrayList<>();

    public Integer getAuctionTemplate() {
        return auctionTemplate;
    }

    public ArrayList<GenericAuctionsType> getGenericAuctionsTypes() {
        return genericAuctionsTypes;
    }
}
