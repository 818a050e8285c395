/*
 * Provides the reason screen's layout, a vertical RecyclerView bound with ButterKnife. Only the
 * context-only constructor builds it, so the view is made in code, not from XML attributes. The
 * bindings are dropped when the view is detached and made again on attach.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lornevan.fmhmobile.library.R;

class EVisitReasonView extends ConstraintLayout {

    @BindView(R.id.recyclerView) RecyclerView recycler;

    private Unbinder unbinder;

    /**
     * Both attribute constructors throw, so inflating this view from an XML layout fails.
     */
    public EVisitReasonView(final Context context, final AttributeSet attrs) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public EVisitReasonView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public EVisitReasonView(final Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view and binds the recycler before setting its layout manager,
     * which needs the bound field.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_evisit_reason, this, true);
        unbinder = ButterKnife.bind(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after a detach has released the bindings, so the first attach reuses the
        // binding made by init.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bindings when detached; the recycler field must not be used until reattached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
