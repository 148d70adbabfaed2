// Stand-in for Material Calendar View 2.x (com.prolificinteractive.materialcalendarview, the 2.x API not served by any registry): a month of days with decorators and single selection.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows one month (weeks from Sunday) with arrows to the months around it, never before the minimum
 * date's month. Each day is styled by the decorators that pick it; days before the minimum date and
 * days a decorator disables cannot be tapped. Tapping a day selects it, tapping it again unselects it.
 */
public class MaterialCalendarView extends LinearLayout {

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final Button previous;
    private final Button next;
    private final TextView[] cells = new TextView[42];
    private final int selectionColor;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private CalendarDay minimumDate;
    private CalendarDay selectedDate;
    private OnDateSelectedListener onDateSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // Attributes reach only LinearLayout; the library also reads its mcv_ attributes here,
        // such as selection colour and first day of week, which this stub ignores.
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectionColor = accent.getColor(0, Color.DKGRAY);
        accent.recycle();
        int cellHeight = (int) (40 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = new Button(context);
        previous.setText("\u2039");
        previous.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        next = new Button(context);
        next.setText("\u203A");
        next.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cells[row * 7 + column] = cell;
                week.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(week);
        }
        render();
    }

    public State state() {
        return new State(minimumDate);
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    /** Asks every decorator again, e.g. after one of them changed the days it picks. */
    public void invalidateDecorators() {
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    /**
     * Holds only the minimum date; the library's State also carries the maximum date, first day of
     * week and calendar mode, none of which this stub can set.
     */
    public class State {
        final CalendarDay minimumDate;

        State(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;

        StateBuilder(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
        }

        public StateBuilder setMinimumDate(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
            return this;
        }

        /** Applies the state: a selection before the new minimum is dropped, and the month moves up to it. */
        public void commit() {
            MaterialCalendarView.this.minimumDate = minimumDate;
            if (selectedDate != null && beforeMinimum(selectedDate.getDate())) {
                selectedDate = null;
            }
            showMonth(month);
        }
    }

    private boolean beforeMinimum(LocalDate date) {
        return minimumDate != null && date.isBefore(minimumDate.getDate());
    }

    private void showMonth(LocalDate first) {
        if (minimumDate != null && first.isBefore(minimumDate.getDate().withDayOfMonth(1))) {
            first = minimumDate.getDate().withDayOfMonth(1);
        }
        month = first;
        render();
    }

    private void render() {
        title.setText(month.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())));
        previous.setEnabled(minimumDate == null || month.isAfter(minimumDate.getDate()));
        int offset = month.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            LocalDate date = month.plusDays(i - offset);
            if (date.getMonthValue() != month.getMonthValue()) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(date);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            boolean enabled = !facade.daysDisabled && !beforeMinimum(date);
            SpannableString text = new SpannableString(String.valueOf(date.getDayOfMonth()));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTextColor(Color.BLACK);
            cell.setAlpha(enabled ? 1f : 0.3f);
            if (day.equals(selectedDate)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
            cell.setEnabled(enabled);
            cell.setOnClickListener(enabled ? v -> onDayTapped(day) : null);
            cell.setClickable(enabled);
        }
    }

    private void onDayTapped(CalendarDay day) {
        boolean selected = !day.equals(selectedDate);
        selectedDate = selected ? day : null;
        render();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(this, day, selected);
        }
    }
}
