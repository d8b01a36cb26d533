/*
 * Screen-geometry helper that turns a view's on-screen position and size into a Rect.
 */
package com.solbeTro.util;

import android.graphics.Rect;
import android.view.View;

public class ActivityUtils {

    /**
     * The view's bounds in screen coordinates, used to place popups beside a view.
     */
    public static Rect locateView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 100x40 view at screen position (20, 300) gives Rect(20, 300, 120, 340).
        // Before layout, the width and height are 0.
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
