package com.solbeTro.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.TextAppearanceSpan;

import com.solbeTro.R;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;

public class GrayDayDecorator implements j
{
    private final Drawable background;
    private Context context;

    public GrayDayDecorator(Context context)
    {
        this.context = context;
        background = context.getResources().getDrawable(R.drawable.background_xlight_gray);
    }

    @Override
    public boolean b(b_2 day)
    {
        return true;
    }

    @Override
    public void a(k view)
    {
        view.i(background);
        view.j(true);
        view.a(new TextAppearanceSpan(context, R.style.TextXXLightGrayBold16));
    }
}
