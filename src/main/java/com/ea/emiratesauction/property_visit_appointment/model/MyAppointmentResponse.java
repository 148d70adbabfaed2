/*
 * Reads the JSON Result array into a list of Appointments, with the common response fields
 * inherited from BaseVO. The list is null when Result is absent.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyAppointmentResponse extends BaseVO {
    @SerializedName("Result")
    @Expose
    private ArrayList<Appointments> myAppointmentsList;

    public ArrayList<Appointments> getMyAppointmentsList() {
        return myAppointmentsList;
    }
}
