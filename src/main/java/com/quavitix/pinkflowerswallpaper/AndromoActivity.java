/*
 * onCreate calls the subclass's setContentView before looking up R.id.toolbar, so whenever
 * isToolbarEnabled is true the layout a subclass sets must hold that toolbar. The up arrow follows
 * isParentReachable, which subclasses answer through ActivityHelper, and a tap on it ends in
 * onBackPressed. Subclasses give their layout and flags through the abstract methods.
 */
package com.quavitix.pinkflowerswallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It lays out the screen's content and shows its toolbar as the action
 * bar, with the up arrow when the screen has a parent to return to.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay ahead of the toolbar lookup below, which searches only the layout set here.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // The arrow is only shown or hidden here; its tap is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Does nothing when getSupportActionBar gives null, as when no action bar was set up.
     */
    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Returning true marks the up tap as handled, so it does not reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the parent screen the way back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ActivityHelper {
        /**
         * A screen can go up when its parent classes name a screen other than itself.
         */
        public boolean isReachable(Activity activity, String theme) {
            // A screen that is not an AndromoActivity, or whose array is empty or holds only its
            // own full class name, gets false; one other name anywhere gives true. Names are
            // compared whole, package included.
            if (activity instanceof AndromoActivity) {
                for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                    if (!className.equals(activity.getClass().getName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
