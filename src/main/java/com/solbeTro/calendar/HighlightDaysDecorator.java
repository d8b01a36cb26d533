/*
 * Draws a white rounded background behind a fixed set of days, without changing their enabled
 * state or text style. The days are copied into a HashSet at construction and matched with
 * contains on each shouldDecorate call. The drawable is loaded once and handed to decorate for
 * every matched day.
 */
package com.solbeTro.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

public class HighlightDaysDecorator implements DayViewDecorator
{
    private final Drawable background;
    private HashSet<CalendarDay> dates;
    private Context context;


    @SuppressLint("UseCompatLoadingForDrawables")
    public HighlightDaysDecorator(Context context, List<CalendarDay> dates)
    {
        this.context = context;
        background = context.getResources().getDrawable(R.drawable.background_white_radius);
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day)
    {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view)
    {
        view.setBackgroundDrawable(background);
    }
}
