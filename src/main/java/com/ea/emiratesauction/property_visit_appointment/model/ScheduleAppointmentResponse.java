/*
 * Result of a scheduling request: the JSON Status integer, which defaults to 0 when absent, plus
 * the common fields from BaseVO.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleAppointmentResponse extends BaseVO {

    @SerializedName("Status")
    @Expose
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
