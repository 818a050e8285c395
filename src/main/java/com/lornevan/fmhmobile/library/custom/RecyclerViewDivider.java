/*
 * Draws list dividers for a RecyclerView as an item decoration, using the theme's
 * android:listDivider drawable. The constructor reads that drawable and checks the orientation.
 * getItemOffsets reserves a strip after each item as tall as the drawable's intrinsic height in a
 * vertical list, or as wide as its intrinsic width in a horizontal list. onDraw then paints the
 * drawable into those strips through onDrawVertical or onDrawHorizontal. An optional color, set
 * through the chained color call, tints only the vertical dividers.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.BaseApplication;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * The array has a single entry, so index 0 of the resulting TypedArray is listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    /**
     * Holds the resolved color int, not the resource id; null means the drawable is drawn without
     * a tint.
     */
    private Integer color = null;
    private int mOrientation;

    public RecyclerViewDivider(Context context, int orientation) {
        // The attribute resolves against the context's theme, and the TypedArray must be recycled
        // once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public RecyclerViewDivider color(@ColorRes int color) {
        // Resolves the color through the application's resources with no theme, and returns this
        // so the call can be chained onto the constructor.
        this.color = ResourcesCompat.getColor(BaseApplication.getApp().getResources(), color, null);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Offsets go only on the bottom or right edge, so a 10px-high divider gives each item a
        // 10px gap below it and nothing above it.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            onDrawVertical(c, parent);
        } else {
            onDrawHorizontal(c, parent);
        }
    }

    /**
     * Draws one divider after every child, including the last, spanning the padded height; it uses
     * intrinsic width as the width of the strip and never applies the tint.
     */
    public void onDrawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void onDrawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so no line is painted below the last attached child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The margin is added so the line starts below the child's margin box: a bottom of 200
            // with bottomMargin 8 puts the line from 208 down to 208 plus the intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            // While color is set, the tint is applied again for each child before drawing.
            if (color != null)
                DrawableCompat.setTint(DrawableCompat.wrap(mDivider), color);
            mDivider.draw(c);
        }
    }

    public void setOrientation(int orientation) {
        // Only the two constants are accepted; any other value throws before the field changes.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }
}
