/*
 * Inflates a toolbar-and-content layout into itself and binds its toolbar, child container and
 * optional banner list with ButterKnife. It shows one child view at a time in the container.
 * Bindings are cleared when the view is detached and made again when it is attached.
 */
package com.lornevan.fmhmobile.library.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

import javax.annotation.Nullable;

public class MasterPresenterView extends ConstraintLayout  {

    @BindView(R.id.toolbar) @Nullable
    public Toolbar toolbar;

    @BindView(R.id.container)
    FrameLayout subContainer;

    @BindView(R.id.banner_layout) @Nullable
    public RecyclerView bannerLayout;

    private Unbinder unbinder;


    public MasterPresenterView(Context context) {
        super(context);
        init();
    }

    public MasterPresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MasterPresenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflating with attachToRoot set to true makes the layout's views children of this view,
        // which the bind call on the next line needs in order to find them.
        LayoutInflater.from(getContext()).inflate(getViewID(), this, true);
        unbinder = ButterKnife.bind(this);
        LayoutTransition transition = new LayoutTransition();
        // Enabling CHANGING makes the container animate size changes of its children.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        subContainer.setLayoutTransition(transition);
    }

    /**
     * A subclass may return another layout, but it must contain R.id.container, since that binding
     * is required; toolbar and banner_layout may be absent.
     */
    protected int getViewID() {
        return R.layout.view_toolbar_content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding only when cleared avoids a second bind on the first attach after the constructor
        // has already bound.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears bound fields, so toolbar, subContainer and bannerLayout are null after detach,
        // until they are bound again on the next attach.
        unbinder.unbind();
        unbinder = null;
    }

    public void setChildView(View view) {
        // Removing all views first keeps exactly one child in the container.
        subContainer.removeAllViews();
        subContainer.addView(view);
    }
}
