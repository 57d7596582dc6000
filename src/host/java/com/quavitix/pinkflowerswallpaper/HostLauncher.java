/*
 * Runs as a JUnit test under Robolectric: start finds the launcher activity, starts it, waits for
 * its photo decodes, then draws and reports the result. The static decoding counter is the state
 * shared with countDecodes and settle, which GalleryTest also calls. countDecodes must run before
 * the activity starts any decode, and settle after, or settle can return while photos are still
 * being decoded.
 */
package com.quavitix.pinkflowerswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's host here (run: mvn -q test -Dtest=HostLauncher). It starts the activity that the
 * manifest's MAIN/LAUNCHER filter names, under Robolectric at a phone's size, runs the main loop
 * until the photos are decoded, saves the window as target/launcher.png and prints the toolbar's
 * title and how many thumbnails the grid shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostLauncher {
    /**
     * Raised when a task is handed to the pool and lowered after it has run, so it counts tasks
     * queued or running; it is atomic because pool threads and the test thread both change it.
     */
    private static final AtomicInteger decoding = new AtomicInteger();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity declared with MAIN/LAUNCHER; with none, this gives null and the
        // next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Must precede setup(), which runs onCreate and starts the decodes; a decode started
        // before this is not counted, and settle would not wait for it.
        countDecodes();
        // The class is loaded by name, so asSubclass throws if the launcher names something that
        // is not an Activity; setup() takes the activity through create, start, resume and
        // visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Lets every decode finish and its result be bound before the window is drawn.
        settle();
        View window = activity.getWindow().getDecorView();
        // Sized by the class's qualifiers: 360 by 640 dp at xxhdpi's density of 3 gives 1080 by
        // 1920 pixels; a window not laid out has size 0, and createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, which is the project root under Maven, so
        // target must already exist.
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewGroup grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        // Only attached children are counted, the cells laid out on screen, and a cell counts once
        // its thumbnail has a drawable.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        System.out.println("Thumbnails shown: " + shown);
        System.out.println("Picture: target/launcher.png");
    }

    /**
     * From here on, the photo decodes still run on AsyncTask's pool, and those in flight are
     * counted for settle().
     */
    static void countDecodes() {
        // The override replaces whatever executor executeOnExecutor is given, here ImageLoader's
        // THREAD_POOL_EXECUTOR, with this counting wrapper.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the hand-off, so settle never sees zero between submit and start.
            decoding.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally so a task that throws is still uncounted; otherwise settle would
                    // wait forever.
                    decoding.decrementAndGet();
                }
            });
        });
    }

    /**
     * Runs the main loop until no photo decode is left in flight.
     */
    static void settle() throws InterruptedException {
        // The background work is waited out first, then the main looper is idled to run the queued
        // onPostExecute calls; the loop repeats because that work can start new decodes. Example:
        // 6 decodes in flight drop to 0, idle binds them, and a new cell that starts 2 more makes
        // the loop run again.
        do {
            while (decoding.get() > 0) {
                Thread.sleep(5);
            }
            // Runs every message now queued on the paused main looper, among them the AsyncTask
            // results.
            shadowOf(Looper.getMainLooper()).idle();
        } while (decoding.get() > 0);
    }
}
