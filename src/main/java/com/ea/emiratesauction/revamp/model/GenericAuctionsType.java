/*
 * Gson-mapped description of one auction section. It holds a title phrase key, the endpoint tag
 * read from "APITag", an item list of unspecified element type, a generic flag, a show-more flag,
 * and the item auction type read from "itemAuctionType".
 */
package com.ea.emiratesauction.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericAuctionsType {

    @SerializedName("titlephraseKey")
    @Expose
    private String titlephraseKey;

    @SerializedName("APITag")
    @Expose
    private String endPointUrl;

    @SerializedName("AuctionItems")
    @Expose
    private ArrayList<?> auctionBaseItems = new ArrayList<>();

    @Expose
    private Integer IsGeneric;

    @SerializedName("showMoreItems")
    @Expose
    private Integer showMoreItems;

    @SerializedName("itemAuctionType")
    @Expose
    private Integer type;

    public Integer getType() {
        return type;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public ArrayList<?> getAuctionBaseItems() {
        return auctionBaseItems;
    }

    /**
     * Null, 0, 2 or any other value except 1 gives false.
     */
    public boolean isShowMoreItems() {
        return (showMoreItems != null && showMoreItems == 1);
    }

    public Integer getIsGeneric() {
        return IsGeneric;
    }

    public String getTitlephraseKey() {
        return titlephraseKey;
    }
}
