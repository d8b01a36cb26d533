package com.solbeTro.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;

import java.util.HashSet;
import java.util.List;

public class HighlightDaysDecorator implements j
{
    private final Drawable background;
    private HashSet<b_2> dates;
    private Context context;


    @SuppressLint("UseCompatLoadingForDrawables")
    public HighlightDaysDecorator(Context context, List<b_2> dates)
    {
        this.context = context;
        background = context.getResources().getDrawable(R.drawable.background_white_radius);
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean b(b_2 day)
    {
        return dates.contains(day);
    }

    @Override
    public void a(k view)
    {
        view.i(background);
    }
}
