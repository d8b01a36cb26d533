/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the string the loader passes.
 * Once the kilobyte budget is spent, the least recently used bitmaps are evicted.
 */
package com.solbeTro.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader: an LruCache sized at an eighth of the heap, counted in
 * kilobytes.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache() {
        // With a 256 MB heap this is 268435456 / 1024 / 8 = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Must use the same unit as the limit set in the constructor, which is kilobytes.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
