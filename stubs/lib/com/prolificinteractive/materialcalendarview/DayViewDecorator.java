// Stand-in for Material Calendar View 2.x (com.prolificinteractive.materialcalendarview, the 2.x API not served by any registry): picks days and styles them.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
