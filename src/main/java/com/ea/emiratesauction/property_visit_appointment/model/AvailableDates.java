/*
 * One selectable visit date, keyed by Id and AvailableDate in JSON. The constructor also lets
 * callers build entries directly, keeping the date exactly as the string given.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableDates {

    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("AvailableDate")
    @Expose
    private String availableDate;

    public int getId() {
        return id;
    }

    public String getAvailableDate() {
        return availableDate;
    }

    public AvailableDates(int id, String availableDate) {
        this.id = id;
        this.availableDate = availableDate;
    }
}
