/*
 * Time-slot part of an appointment, nested in Appointments beside DateDetails and Serializable so
 * that it travels with it.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeDetails implements Serializable {

    @SerializedName("TimeId")
    @Expose
    private String TimeId;
    @SerializedName("Time")
    @Expose
    private String Time;
    /**
     * Counts arrive as strings, as in DateDetails, so they must be parsed before any arithmetic or
     * comparison.
     */
    @SerializedName("NoOfRequests")
    @Expose
    private String NoOfRequests;
    @SerializedName("ConsumedNumber")
    @Expose
    private String ConsumedNumber;

    public String getTimeId() {
        return TimeId;
    }

    public String getTime() {
        return Time;
    }

    public String getNoOfRequests() {
        return NoOfRequests;
    }

    public String getConsumedNumber() {
        return ConsumedNumber;
    }
}
