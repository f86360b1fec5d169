// Stand-in for com.kizitonwose.calendarview.ui.ViewContainer (kizitonwose CalendarView 0.x): the base of a day cell's
// holder; the app's subclass keeps the cell view itself.
package com.kizitonwose.calendarview.ui;

import android.view.View;

public class ViewContainer {
    public ViewContainer(View view) {
    }
}
