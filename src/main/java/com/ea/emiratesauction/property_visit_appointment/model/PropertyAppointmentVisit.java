/*
 * Response carrying the bookable dates and their time slots as two separate JSON lists, plus the
 * common fields from BaseVO.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyAppointmentVisit extends BaseVO {

    @SerializedName("AvailableDates")
    @Expose
    private List<AvailableDates> availableDatesList;

    @SerializedName("AvailableTimes")
    @Expose
    private List<AvailableTimes> availableTimesList;

    public List<AvailableDates> getAvailableDatesList() {
        return availableDatesList;
    }

    public List<AvailableTimes> getAvailableTimesList() {
        return availableTimesList;
    }

    /**
     * Only the dates list has a setter, so callers can replace or filter it after parsing. The
     * times list stays as it was read.
     */
    public void setAvailableDatesList(List<AvailableDates> availableDatesList) {
        this.availableDatesList = availableDatesList;
    }
}
