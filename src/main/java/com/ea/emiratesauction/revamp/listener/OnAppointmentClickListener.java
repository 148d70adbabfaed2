/*
 * Callbacks for appointment dialogs: cancelling a given appointment, reaching a request limit for
 * given property appointment info, and a fully booked state with no data.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.property_visit_appointment.model.Appointments;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;

public interface OnAppointmentClickListener {
    void showCancelAppointmentDialog(Appointments appointment);
    void showRequestLimitReachedDialog(PropertyAppointmentInfo propertyAppointmentInfo);

    void showFullyBookedAppointmentDialog();
}
