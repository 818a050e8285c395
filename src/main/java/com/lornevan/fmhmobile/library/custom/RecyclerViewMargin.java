/*
 * Spaces grid items evenly by giving every item a right and bottom margin, plus a top margin in
 * the first row and a left margin in the first column, so no gap between neighbours is doubled.
 */
package com.lornevan.fmhmobile.library.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private final int columns;
    private int margin;

    public RecyclerViewMargin(@IntRange(from = 0) int margin, @IntRange(from = 0) int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        outRect.right = margin;
        outRect.bottom = margin;

        // add top margin only for the first row to avoid double space between items
        if (position < columns) {
            outRect.top = margin;
        }

        // First-column test: with columns 3, position 3 gets a left margin and position 4 does
        // not. Columns must be above zero, or the modulo throws ArithmeticException.
        if (position % columns == 0) {
            outRect.left = margin;
        }
    }
}
