/*
 * Greys out the whole calendar: shouldDecorate accepts every day, and decorate gives each one a
 * light gray background, a pale bold text style and a disabled state. The background drawable is
 * loaded once in the constructor and reused for every day, so any day that must stay selectable
 * has to be re-enabled by another decorator.
 */
package com.solbeTro.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.TextAppearanceSpan;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class GrayDayDecorator implements DayViewDecorator
{
    private final Drawable background;
    private Context context;

    public GrayDayDecorator(Context context)
    {
        this.context = context;
        background = context.getResources().getDrawable(R.drawable.background_xlight_gray);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day)
    {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view)
    {
        view.setBackgroundDrawable(background);
        view.setDaysDisabled(true);
        view.addSpan(new TextAppearanceSpan(context, R.style.TextXXLightGrayBold16));
    }
}
