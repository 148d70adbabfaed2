/*
 * Disables every calendar day that is not in the given set, matching exactly the days
 * AvailableDatesDecorator leaves out.
 */
package com.ea.emiratesauction.property_visit_appointment.utils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Set;

public class DisabledDateDecorator implements DayViewDecorator {

    private final Set<CalendarDay> availableDates;

    public DisabledDateDecorator(Set<CalendarDay> availableDates) {
        // Keeps the caller's set itself, not a copy. Days added to or removed from it later change
        // which days this decorator matches.
        this.availableDates = availableDates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return !availableDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
