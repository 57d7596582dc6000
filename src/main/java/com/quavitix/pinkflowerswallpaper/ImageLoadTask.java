/*
 * ImageLoader.loadImage runs each instance once. doInBackground opens and decodes the asset on a
 * pool thread, and onPostExecute, on the main thread, caches the result and binds it when the tag
 * matches.
 */
package com.quavitix.pinkflowerswallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread and keeps it in ImageLoader's cache. The view shows it
 * only while its tag still names that asset, so a recycled view never shows a photo it no longer
 * awaits.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String asset;

    public ImageLoadTask(ImageView imageView, String asset) {
        this.imageView = imageView;
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Assets are read through the view's context, and try-with-resources closes the stream on
        // every path.
        try (InputStream in = this.imageView.getContext().getAssets().open(this.asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A failed decode or a missing asset gives null, which onPostExecute neither caches
            // nor binds, so the next loadImage tries again.
            return bitmap != null ? new BitmapDrawable(this.imageView.getResources(), bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            // Cached even when the view no longer awaits it, so the work is not lost.
            ImageLoader.getInstance(this.imageView.getContext()).put(this.asset, drawable);
            // Compared as asset.equals(tag), so a null tag never matches.
            if (this.asset.equals(this.imageView.getTag())) {
                this.imageView.setImageDrawable(drawable);
            }
        }
    }
}
