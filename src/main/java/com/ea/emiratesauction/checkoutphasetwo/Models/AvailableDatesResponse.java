/*
 * Maps the "AvailableDates" JSON array onto a list of AvailableDates entries.
 */
package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of checkout/cars/getdeliverydates.
 */
public class AvailableDatesResponse extends BaseVO {

    /**
     * Starts empty, so if the key is absent the getter gives an empty list rather than null.
     */
    @SerializedName("AvailableDates")
    @Expose
    private List<AvailableDates> availableDates = new ArrayList<>();

    public List<AvailableDates> getAvailableDates() {
        return availableDates;
    }
}
