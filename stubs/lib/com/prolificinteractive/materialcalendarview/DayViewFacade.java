// Stand-in for Material Calendar View 2.x (com.prolificinteractive.materialcalendarview, the 2.x API not served by any registry): the styling a decorator gives a day.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    DayViewFacade() {
    }

    /** A text span (e.g. ForegroundColorSpan) laid over the day's number. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    /** Disabled days cannot be selected; the last decorator to say so wins. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
