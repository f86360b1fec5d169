// Stand-in for com.kizitonwose.calendarview.model.CalendarDay (kizitonwose CalendarView 0.x, threetenbp line):
// one day cell of the month grid. Only the members CalendarFragment calls.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

public class CalendarDay {
    private final LocalDate date;

    public CalendarDay(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }
}
