/*
 * Gives a fixed answer that nothing changes at runtime.
 */
package com.quavitix.pinkflowerswallpaper;

public final class FeatureChecker {
    /**
     * Whether the wallpaper feature is switched off. It is on in this app.
     */
    public static boolean isDisabled() {
        return false;
    }
}
