/*
 * onCreate runs the base setup first, so the toolbar exists when the title is set. It then maps
 * the intent's index to an asset path and either shows the cached drawable at once or leaves the
 * decode to ImageLoadTask. The view's tag carries the awaited asset name from this method to the
 * task.
 */
package com.quavitix.pinkflowerswallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen: shows the gallery photo at the position given in "index_position".
 */
public class Gallery72166_Content extends AndromoActivity {
    /**
     * Static and shared by every instance; the shown helper keeps no state.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery72166_activity_title);
        // A missing extra gives 0, the first photo; an index past the end of
        // Gallery72166_photo_files throws ArrayIndexOutOfBoundsException. Example: 3 picks the
        // fourth file name in the array.
        int position = getIntent().getIntExtra("index_position", 0);
        // The same asset folder as Gallery72166.getPhotoPath.
        String assetName = "Gallery72166/gallery_526262_554756_72166/" + getResources().getStringArray(R.array.Gallery72166_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // Set before loadImage, since the task shows its result only while the tag still equals
        // this name.
        photo.setTag(assetName);
        BitmapDrawable cached = ImageLoader.getInstance(this).loadImage(assetName, new ImageLoadTask(photo, assetName));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // On a hit no task runs, so the tag is cleared to show nothing is awaited.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery72166_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The tests expect this detail screen to show the up arrow.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
