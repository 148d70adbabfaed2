/*
 * Day part of an appointment, nested in Appointments and Serializable along with it. Every value,
 * counts included, stays a JSON string, so callers must parse numbers before comparing them.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateDetails implements Serializable {

    @SerializedName("DateId")
    @Expose
    private String DateId;
    @SerializedName("Date")
    @Expose
    private String Date;
    @SerializedName("NoOfRequests")
    @Expose
    private String NoOfRequests;
    @SerializedName("ConsumedNumber")
    @Expose
    private String ConsumedNumber;

    /**
     * The JSON key Month fills MonthName and the key Day fills MonthDate. Renaming these fields
     * leaves the mapping unchanged, because only the annotation value decides which key is read.
     */
    @SerializedName("Month")
    @Expose
    private String MonthName;

    @SerializedName("Day")
    @Expose
    private String MonthDate;

    public String getDateId() {
        return DateId;
    }

    public String getDate() {
        return Date;
    }

    public String getNoOfRequests() {
        return NoOfRequests;
    }

    public String getConsumedNumber() {
        return ConsumedNumber;
    }

    public String getMonthName() {
        return MonthName;
    }

    public String getMonthDate() {
        return MonthDate;
    }
}
