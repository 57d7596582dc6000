/*
 * Checks the gallery grid and the detail screen: photos decode on the pool and bind from
 * ImageLoader's cache, a recycled view's tag guards against a late result, and a tap opens
 * Gallery72166_Content at that index with an up arrow that finishes it. Photos are compared by
 * their centre pixel, so two decodes of one asset match without comparing whole bitmaps. launch,
 * photo, centreColour and assetColour are shared with the other tests, and emptyCache gives each
 * test a counted executor and an empty cache.
 */
package com.quavitix.pinkflowerswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Must match the folder that Gallery72166_Content builds its asset names from.
     */
    static final String FOLDER = "Gallery72166/gallery_526262_554756_72166/";

    /**
     * Counts decodes before the gallery starts them and waits for them all before returning.
     */
    static Gallery72166 launch() throws InterruptedException {
        HostLauncher.countDecodes();
        Gallery72166 gallery = Robolectric.buildActivity(Gallery72166.class).setup().get();
        HostLauncher.settle();
        return gallery;
    }

    /**
     * Indexes Gallery72166_photo_files; a position past its end throws.
     */
    static String photo(int position) {
        return FOLDER + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery72166_photo_files)[position];
    }

    static int centreColour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Integer halves: a 1080 by 1920 bitmap is sampled at (540, 960).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int assetColour(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // A separate decode of the asset, apart from ImageLoader, to check the app's result
            // against.
            return centreColour(new BitmapDrawable(null, BitmapFactory.decodeStream(in)));
        }
    }

    static ImageView thumbnail(Gallery72166 gallery, int position) {
        // Only attached cells are reachable by getChildAt.
        return (ImageView) ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Before
    public void emptyCache() {
        // Armed before every test, because some build the gallery directly instead of through
        // launch.
        HostLauncher.countDecodes();
        // getInstance then creates a new, empty loader, so no photo is cached from an earlier
        // test.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    }

    @Test
    public void gridDecodesEachPhotoOffTheMainThreadThenBindsItFromTheCache() throws Exception {
        // Built without settle, so the tags can be checked while the decodes are still pending.
        Gallery72166 first = Robolectric.buildActivity(Gallery72166.class).setup().get();
        // One cell per entry of Gallery72166_photo_index_files, and all must be attached for the
        // count to match.
        int count = first.getResources().getStringArray(R.array.Gallery72166_photo_index_files).length;
        assertEquals(count, ((ViewGroup) first.findViewById(R.id.recycler)).getChildCount());
        // While its decode is pending, a cell's tag is the full asset path.
        assertEquals(photo(0), thumbnail(first, 0).getTag());
        HostLauncher.settle();
        // Built after every photo is cached, so its cells get the very same drawables and have
        // their tags cleared.
        Gallery72166 second = Robolectric.buildActivity(Gallery72166.class).setup().get();
        for (int i = 0; i < count; i++) {
            assertEquals(assetColour(photo(i)), centreColour(thumbnail(first, i).getDrawable()));
            assertSame(thumbnail(first, i).getDrawable(), thumbnail(second, i).getDrawable());
            assertNull(thumbnail(second, i).getTag());
        }
        // Masked so that only the up-arrow flag is checked; the gallery must not show it.
        assertEquals(0, first.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void aViewThatNoLongerAwaitsThePhotoIsLeftAloneWhileTheCacheKeepsIt() throws Exception {
        // A view whose tag names photo 1 acts as a recycled cell now awaiting another photo.
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(photo(1));
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        // A miss returns null and starts the decode.
        assertNull(loader.loadImage(photo(0), new ImageLoadTask(recycled, photo(0))));
        HostLauncher.settle();
        // The tag did not match, so nothing was bound.
        assertNull(recycled.getDrawable());
        // A hit never runs the task, so null may be passed.
        assertEquals(assetColour(photo(0)), centreColour(loader.loadImage(photo(0), null)));
    }

    @Test
    public void tapOpensThatPhotoOnTheDetailScreenAndUpReturns() throws Exception {
        Gallery72166 gallery = launch();
        // Each tap must start the detail screen with the tapped index as its extra.
        for (int position : new int[]{1, 3}) {
            ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Gallery72166_Content.class.getName(), started.getComponent().getClassName());
            // -1 as the default tells a missing extra apart from index 0.
            assertEquals(position, started.getIntExtra("index_position", -1));
            // Robolectric only records the started intent, so the detail screen is built from it
            // here.
            Gallery72166_Content detail = Robolectric.buildActivity(Gallery72166_Content.class, started).setup().get();
            // The photo may come from the cache the grid filled or from a new decode; either way
            // it is bound after this.
            HostLauncher.settle();
            ImageView photo = detail.findViewById(R.id.photo);
            assertNotNull(photo.getDrawable());
            assertEquals(assetColour(photo(position)), centreColour(photo.getDrawable()));
            assertEquals(gallery.getString(R.string.Gallery72166_activity_title), detail.getSupportActionBar().getTitle());
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            // The home item goes through onOptionsItemSelected to onBackPressed, which finishes
            // the screen.
            assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
            assertTrue(detail.isFinishing());
        }
    }
}
