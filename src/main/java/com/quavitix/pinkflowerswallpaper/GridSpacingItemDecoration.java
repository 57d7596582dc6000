/*
 * Every item gets the same inset on all four sides, turned into pixels once at construction.
 */
package com.quavitix.pinkflowerswallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around the cells of a grid, given in dp. Half of it goes on each side of a cell, so that
 * neighbouring cells stand the whole spacing apart.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context, float dp) {
        // Example: 8 dp at density 3 is 24 px, so 12 px per side; neighbours stand 24 px apart,
        // while the grid's outer edge gets only 12. Math.round takes 3.75 to 4.
        this.halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
