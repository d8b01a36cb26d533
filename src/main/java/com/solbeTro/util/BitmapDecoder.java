package com.solbeTro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A lightweight helper to decode Bitmaps
 */
public class BitmapDecoder {

    /**
     * Computes sample size required to decode a bitmap within required dimensions
     *
     * @param options   Bitmap options that have the height and width of the
     *                  source
     * @return inSampleSize value to be used by the bitmap factory
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {

        // The sample size comes from the smaller side. For 4000x3000, round(3000 / 500) = 6; for
        // 600x400, round(0.8) = 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 500 || width > 500) {

            final float smallerSide = width > height ? height : width;
            // A result below 1 (for example 501x200 gives round(0.4) = 0) decodes at full size.
            // BitmapFactory also rounds other values down to a power of two.
            inSampleSize = Math.round(smallerSide / 500);
        }
        return inSampleSize;
    }

    /**
     * Loads a bitmap from a file after applying required transformations
     *
     * @param filePath    Bitmap file path
     * @return a bitmap that conforms to the transformations
     */
    public Bitmap decodeSampledBitmap(String filePath) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // This pass fills only outWidth and outHeight and returns no bitmap. If the file is
        // unreadable, the final decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }
}
