package android.app.wallpaper;

/**
 * Part of the host, not of the app. Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its method signatures, which Android 15's framework doesn't have, so the
 * shadow can't load and no wallpaper can be set. This empty class of that name lets it load; the
 * methods that take it are for Android 16 and never run here.
 */
public final class WallpaperDescription {
}
