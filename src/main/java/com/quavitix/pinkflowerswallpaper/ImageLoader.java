/*
 * One process-wide instance keeps an LruCache keyed by asset path. loadImage reads it and, on a
 * miss, starts the given task, whose onPostExecute later calls put. Two misses of one asset before
 * its decode ends start two tasks.
 */
package com.quavitix.pinkflowerswallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Keeps the app's decoded photos, so that a photo already loaded is shown at once.
 */
public class ImageLoader {
    /**
     * Tests set this to null by reflection to start with an empty cache.
     */
    private static ImageLoader instance;
    /**
     * The limit is one eighth of the maximum heap in bytes, and sizeOf counts bitmap bytes, so the
     * units match. Example: with a 256 MB heap the limit is 32 MB, which holds 4 bitmaps of 1080
     * by 1920 at 4 bytes a pixel (8,294,400 bytes each); the least recently used are dropped
     * first.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String asset, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or starts the task that loads it and returns null.
     */
    public BitmapDrawable loadImage(String asset, ImageLoadTask task) {
        BitmapDrawable cached = this.cache.get(asset);
        if (cached == null) {
            // An AsyncTask can run only once, so each miss needs a fresh task; on a hit the task
            // is never run, and null may be passed.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    /**
     * Package-private; ImageLoadTask calls it with each finished decode.
     */
    void put(String asset, BitmapDrawable drawable) {
        this.cache.put(asset, drawable);
    }
}
