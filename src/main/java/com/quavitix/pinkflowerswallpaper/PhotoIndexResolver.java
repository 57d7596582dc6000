/*
 * Reads only the size bits of screenLayout; the mask drops the other flags packed in that field.
 */
package com.quavitix.pinkflowerswallpaper;

import android.app.Activity;
import android.content.res.Configuration;

public final class PhotoIndexResolver {
    /**
     * The screen's size category (Configuration.SCREENLAYOUT_SIZE_SMALL to _XLARGE).
     */
    public static int resolve(Activity activity) {
        return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
