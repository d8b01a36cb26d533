/*
 * Takes a bitmap loaded by Picasso and sets it as a map marker's icon, scaled to a square whose
 * side is the dimen_xxlarge size in pixels. Equality and hash code depend only on the marker, so
 * two targets for the same marker count as one.
 */
package com.solbeTro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.solbeTro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MarkerIconTarget implements Target {
    Context context;

    Marker marker;

    public MarkerIconTarget(Marker marker, Context context) {
        this.marker = marker;
        this.context =context;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // getDimension returns pixels as a float, and the cast drops the fraction, so 96.6
            // becomes 96. Bitmap filtering is off.
            Bitmap scaledMarker = Bitmap.createScaledBitmap(bitmap,(int) context.getResources().getDimension(R.dimen.dimen_xxlarge)
                    , (int) context.getResources().getDimension(R.dimen.dimen_xxlarge), false);

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(scaledMarker));
            marker.setTag(this);
        }catch (Exception e){
            // If scaling or setting the icon fails, the marker keeps its previous icon.
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MarkerIconTarget) {
            Marker mark = ((MarkerIconTarget) o).marker;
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
