/*
 * Disables selection for a fixed set of calendar days and leaves their look unchanged. The days
 * are copied into a HashSet at construction and matched by CalendarDay equality each time the
 * calendar calls shouldDecorate.
 */
package com.solbeTro.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EnabledDaysDecorator implements DayViewDecorator
{
    private HashSet<CalendarDay> dates;
    private Context context;

    public EnabledDaysDecorator(Context context, Collection<CalendarDay> dates)
    {
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day)
    {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view)
    {
        // Passing true turns selection off for every matched day.
        view.setDaysDisabled(true);
    }
}
