/*
 * Enables a fixed set of calendar days so they can be selected, and draws their numbers in a bold
 * black text style. MaterialCalendarView asks shouldDecorate about each day, then applies decorate
 * to every day that answered true.
 */
package com.solbeTro.calendar;

import android.content.Context;
import android.text.style.TextAppearanceSpan;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class DisabledDaysDecorator implements DayViewDecorator
{
    /**
     * The days are copied into a HashSet, so each per-day check is a hash lookup and later changes
     * to the caller's collection have no effect here.
     */
    private HashSet<CalendarDay> dates;
    private Context context;

    public DisabledDaysDecorator(Collection<CalendarDay> dates, Context context)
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
        view.setDaysDisabled(false);
        view.addSpan(new TextAppearanceSpan(context, R.style.TextBlackBold16));

    }
}
