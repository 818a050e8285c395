package com.lornevan.fmhmobile.library.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * A ConstraintLayout holding the given layout. The layout is inflated and its ButterKnife fields
 * are bound before the subclass constructor body runs.
 */
public class ConstraintLayoutView extends ConstraintLayout {

    public ConstraintLayoutView(Context context, @LayoutRes int layoutRes) {
        this(context, layoutRes, null);
    }

    public ConstraintLayoutView(Context context, @LayoutRes int layoutRes, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        ButterKnife.bind(this);
    }
}
