// Stand-in for the ad service, which is not rebuilt here: no ad is fetched, and the ad area stays
// empty.
package com.quavitix.pinkflowerswallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
