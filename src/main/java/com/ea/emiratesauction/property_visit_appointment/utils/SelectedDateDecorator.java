/*
 * Paints the selected day's text white, but only when that day is also in the available set.
 * setSelectedDate changes which day is targeted, and null means no day matches.
 */
package com.ea.emiratesauction.property_visit_appointment.utils;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Set;

public class SelectedDateDecorator implements DayViewDecorator {

    private final Set<CalendarDay> availableDates;
    /**
     * Starts as null, so nothing is decorated until a date is set.
     */
    private CalendarDay selectedDate;

    public SelectedDateDecorator(Set<CalendarDay> availableDates) {
        this.availableDates = availableDates;
        this.selectedDate = null;
    }

    public void setSelectedDate(CalendarDay date) {
        this.selectedDate = date;
    }

    @Override
    public boolean shouldDecorate(@NonNull CalendarDay calendarDay) {
        // All three conditions must hold. A selected day missing from availableDates stays
        // undecorated, so a day outside the set never turns white even when chosen.
        return selectedDate != null && calendarDay.equals(selectedDate) && availableDates.contains(calendarDay);
    }

    @Override
    public void decorate(@NonNull DayViewFacade dayViewFacade) {
        dayViewFacade.addSpan(new ForegroundColorSpan(Color.WHITE));
    }
}
