/*
 * Booking status for one property, read from JSON. The int flags arrive as numbers, and three
 * getters turn them into booleans. Counts stay ints, and AppointmentInfo nests a full Appointments
 * record.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyAppointmentInfo implements Serializable {

    @SerializedName("isBookingAvailable")
    @Expose
    private int isBookingAvailable;

    @SerializedName("isBidderMaxReached")
    @Expose
    private int isBidderMaxReached;

    @SerializedName("maxAppointmentsPerBidder")
    @Expose
    private int maxAppointmentsPerBidder;

    @SerializedName("bidderTotalRequestCount")
    @Expose
    private int bidderTotalRequestCount;

    @SerializedName("nextAppointmentInDays")
    @Expose
    private int nextAppointmentInDays;

    /**
     * Exposed through getIsAppointmentAlreadyRequested rather than a getter named after the JSON
     * key.
     */
    @SerializedName("isBidderHasRequest")
    @Expose
    private int isBidderHasRequest;

    @SerializedName("AppointmentInfo")
    @Expose
    private Appointments appointments;

    /**
     * Only the value 1 counts as true. A 0, a 2, or a missing key (which leaves the int default of
     * 0) all give false.
     */
    public boolean getIsBookingAvailable() {
        return isBookingAvailable == 1;
    }


    public boolean getIsBidderMaxReached() {
        return isBidderMaxReached == 1;
    }

    public int getMaxAppointmentsPerBidder() {
        return maxAppointmentsPerBidder;
    }

    /**
     * CalendarUtils.formatAppointmentCount shows this number after getMaxAppointmentsPerBidder.
     * For example, a max of 3 and a count of 1 give "03 / 01".
     */
    public int getBidderTotalRequestCount() {
        return bidderTotalRequestCount;
    }

    public int getNextAppointmentInDays() {
        return nextAppointmentInDays;
    }

    public boolean getIsAppointmentAlreadyRequested() {
        return isBidderHasRequest == 1;
    }

    public Appointments getAppointments() {
        return appointments;
    }
}
