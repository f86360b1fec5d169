// Stand-in for com.kizitonwose.calendarview.CalendarView (kizitonwose CalendarView 0.x, threetenbp line): a month grid of
// day cells, one row per week starting on the given first weekday, padded with the neighbouring months' days to whole
// weeks. Each cell is inflated from the layout named by the XML attribute cv_dayViewResource and passed through the
// DayBinder (create once, bind per day), in calendar order. Only the members the app calls.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private int dayViewResource;
    private int dayWidth;
    private DayBinder<ViewContainer> dayBinder;
    private final Map<LocalDate, ViewContainer> containers = new HashMap<>();
    private YearMonth startMonth;
    private YearMonth endMonth;
    private DayOfWeek firstDayOfWeek;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                dayViewResource = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<? extends ViewContainer> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        rebuild();
    }

    public void setDayWidth(int dayWidth) {
        this.dayWidth = dayWidth;
        rebuild();
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.firstDayOfWeek = firstDayOfWeek;
        rebuild();
    }

    /** Binds the cell of the given date again, if it is shown. */
    public void notifyDateChanged(LocalDate date) {
        ViewContainer container = containers.get(date);
        if (container != null && dayBinder != null) {
            dayBinder.bind(container, new CalendarDay(date));
        }
    }

    private void rebuild() {
        removeAllViews();
        containers.clear();
        if (startMonth == null || dayBinder == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
            LocalDate day = month.atDay(1);
            while (day.getDayOfWeek() != firstDayOfWeek) {
                day = day.minusDays(1);
            }
            LocalDate end = month.atEndOfMonth();
            while (!day.isAfter(end)) {
                LinearLayout week = new LinearLayout(getContext());
                addView(week, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                    View cell = inflater.inflate(dayViewResource, week, false);
                    int width = dayWidth > 0 ? dayWidth : cell.getLayoutParams().width;
                    int height = cell.getLayoutParams().height > 0 ? cell.getLayoutParams().height : width;
                    week.addView(cell, new LayoutParams(width, height));
                    ViewContainer container = dayBinder.create(cell);
                    containers.put(day, container);
                    dayBinder.bind(container, new CalendarDay(day));
                }
            }
        }
    }
}
