/*
 * Corrects a bitmap's orientation by reading the EXIF tag of the file it was decoded from and
 * rotating the pixels to match.
 */
package com.solbeTro.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Turns a bitmap decoded from the file at path upright, following the file's EXIF
     * orientation. The bitmap is returned as it is when the file has no rotation or cannot be read.
     */
    public static Bitmap adjustBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int orientation;
        try {
            // A file without an orientation tag reads as ORIENTATION_NORMAL, which leads to the
            // early return below.
            orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Only the three pure rotations are handled; mirrored and any other orientation values
        // return the bitmap unchanged.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            matrix.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            matrix.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            matrix.postRotate(270);
        else
            return bitmap;
        // Creates a new bitmap whose sides are swapped for 90 and 270 degrees, so 4000x3000
        // becomes 3000x4000. The final true asks for filtering while rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
