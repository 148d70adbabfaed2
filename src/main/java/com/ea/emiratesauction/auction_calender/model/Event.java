package com.ea.emiratesauction.auction_calender.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One auction on a day of the auction calendar: its title, time, auction type and number of items.
 */
public class Event {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("AuctionType")
    @Expose
    private Integer auctionType;
    @SerializedName("NumberOfItems")
    @Expose
    private String numberOfItems;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public Integer getAuctionType() {
        return auctionType;
    }

    public String getNumberOfItems() {
        return numberOfItems;
    }

    /**
     * The number of items as a number; 0 when missing or not a number.
     */
    public int getNumberOfItemsNew() {
        try {
            return Integer.parseInt(numberOfItems.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
