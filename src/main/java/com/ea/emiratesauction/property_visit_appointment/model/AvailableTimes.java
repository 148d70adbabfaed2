/*
 * One time slot offered for a date, filled only by parsing, since the class has no constructor or
 * setters.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableTimes {


    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("AvailableTime")
    @Expose
    private String availableTime;
    /**
     * Availability is kept as a raw int and is not turned into a boolean here, so callers compare
     * the number themselves.
     */
    @SerializedName("IsSlotAvailable")
    @Expose
    private int isSlotAvailable;

    public int getId() {
        return id;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public int getIsSlotAvailable() {
        return isSlotAvailable;
    }
}
