// Stand-in for Material Calendar View 2.x (com.prolificinteractive.materialcalendarview, the 2.x API not served by any registry): told when a day is selected or unselected.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
