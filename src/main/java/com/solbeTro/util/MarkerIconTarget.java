package com.solbeTro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.b_2;
import com.google.android.gms.maps.model.c_2;
import com.solbeTro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MarkerIconTarget implements Target {
    Context context;

    c_2 marker;

    public MarkerIconTarget(c_2 marker, Context context) {
        this.marker = marker;
        this.context =context;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            Bitmap scaledMarker = Bitmap.createScaledBitmap(bitmap,(int) context.getResources().getDimension(R.dimen.dimen_xxlarge)
                    , (int) context.getResources().getDimension(R.dimen.dimen_xxlarge), false);

            marker.b(b_2.a(scaledMarker));
            marker.c(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MarkerIconTarget) {
            c_2 mark = ((MarkerIconTarget) o).marker;
            return this.marker.equals(mark);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }
}
