/*
 * Helpers that write an upload-ready bitmap to a file and describe its size for logging.
 */
package com.solbeTro.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    /**
     * Writes the bitmap into the file as a JPEG (replacing what the file held) and returns the
     * file, so the upload sends the decoded, rotated and downsized picture.
     */
    public static File saveBitmap(File file, Bitmap bitmap) throws IOException {
        // Opening the stream truncates the file, so its old content is gone even if compression
        // fails afterwards.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } finally {
            // Closed in finally, so the stream is released even when compress throws.
            outputStream.close();
        }
        return file;
    }

    /**
     * For logs, e.g. "1200x900, 4218 Kb".
     */
    public static String describeBitmap(Bitmap bitmap) {
        // Integer division: 1200x900 at 4 bytes per pixel is 4320000 bytes, which gives 4218.
        return bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount() / 1024 + " Kb";
    }
}
