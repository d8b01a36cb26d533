package com.solbeTro.calendar;

import android.content.Context;
import android.text.style.TextAppearanceSpan;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;

import java.util.Collection;
import java.util.HashSet;

public class DisabledDaysDecorator implements j
{
    private HashSet<b_2> dates;
    private Context context;

    public DisabledDaysDecorator(Collection<b_2> dates, Context context)
    {
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    @Override
    public boolean b(b_2 day)
    {
        return dates.contains(day);
    }

    @Override
    public void a(k view)
    {
        view.j(false);
        view.a(new TextAppearanceSpan(context, R.style.TextBlackBold16));

    }
}
