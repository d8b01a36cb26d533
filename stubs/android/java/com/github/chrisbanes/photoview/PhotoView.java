/*
 * A small replacement for PhotoView of the chrisbanes PhotoView library (not served by any registry
 * here), written from the app's calls only: the app sets a bitmap or drawable on it and hands it to
 * Picasso, so it is a plain ImageView that shows the whole picture.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No pinch zoom, pan or rotation, which the library's PhotoView adds.
        super(context, attrs, defStyleAttr);
    }
}
