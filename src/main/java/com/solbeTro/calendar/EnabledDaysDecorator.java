package com.solbeTro.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;

import java.util.Collection;
import java.util.HashSet;

public class EnabledDaysDecorator implements j
{
    private HashSet<b_2> dates;
    private Context context;

    public EnabledDaysDecorator(Context context, Collection<b_2> dates)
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
        view.j(true);
    }
}
