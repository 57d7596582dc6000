/*
 * The one place screens start one another; the intent goes to startActivity unchanged.
 */
package com.quavitix.pinkflowerswallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {
    /**
     * Starts the screen that the intent names from the given activity.
     */
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
