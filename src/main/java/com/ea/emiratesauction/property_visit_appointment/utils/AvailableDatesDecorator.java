/*
 * Calendar decorator for a fixed set of days. Each matching day gets black text and is explicitly
 * marked enabled.
 */
package com.ea.emiratesauction.property_visit_appointment.utils;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AvailableDatesDecorator implements DayViewDecorator {

    private final Set<CalendarDay> dates;

    public AvailableDatesDecorator(Collection<CalendarDay> dates) {
        // Copies the collection into a HashSet. Lookups are then constant-time, and later changes
        // to the caller's collection have no effect here.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.BLACK));
        view.setDaysDisabled(false);
    }
}
