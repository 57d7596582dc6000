/*
 * Each method returns a constant or does nothing, so every caller takes the same branch on every
 * device.
 */
package com.quavitix.pinkflowerswallpaper;

import android.app.Activity;

/**
 * How the wallpaper is applied. Devices before API 9 set it straight from the asset rather than
 * through the chooser, and there is no fallback screen: when no app takes the chooser, the
 * wallpaper is set straight from the asset.
 */
public final class WallpaperHelper {
    public static boolean useChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
    }
}
