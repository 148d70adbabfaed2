/*
 * Holds the server's calendar reply for Gson, with the days under the "Data" key; the list stays
 * null when the key is absent.
 */
package com.ea.emiratesauction.auction_calender.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuctionCalenderObject extends BaseVO {

    @SerializedName("Data")
    @Expose
    private List<AuctionCalenderItem> data = null;

        private Error error;

    public List<AuctionCalenderItem> getData() {
        return data;
    }

    public void setData(List<AuctionCalenderItem> data) {
        this.data = data;
    }

}
