/*
 * Reusable list screen built from a layout that holds a RecyclerView, a swipe-to-refresh wrapper,
 * two floating buttons, an empty-state container and a header area. Both constructors apply the
 * same setup: fixed-size recycler, vertical non-reversed LinearLayoutManager, and swipe-to-refresh
 * turned off. The provide methods expose the recycler, scroll-up button and layout manager for the
 * ScrollUpRecyclerView contract. Callers put their own empty view into the container and then
 * switch between it and the list.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.SaneSwipeRefreshLayout;

public class RecyclerViewSingleSelectionView extends ConstraintLayoutView implements ScrollUpRecyclerView{
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.fab)
    public FloatingActionButton fab;

    @BindView(R.id.fab_scroll)
    public FloatingActionButton fabScroll;

    @BindView(R.id.swipe_container)
    public SaneSwipeRefreshLayout swipeLayout;

    @BindView(R.id.empty_view_container)
    FrameLayout emptyViewContainer;

    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    @BindView(R.id.tv_extra_disabled)
    public TextView tvExtraDisabled;

    @BindView(R.id.result_info_header_container)
    public ConstraintLayout resultInfoHeaderContainer;


    /**
     * Kept in a field so provideLayoutManager returns the same instance the recycler uses.
     */
    LinearLayoutManager linearLayoutManager;

    private Unbinder unbinder;

    public RecyclerViewSingleSelectionView(Context context) {
        // The bound fields are used right after super returns, so they must already be set by
        // then.
        super(context, R.layout.view_shell_orgprovider);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Swipe-to-refresh starts disabled; a caller must enable it to allow pull-to-refresh.
        swipeLayout.setEnabled(false);
    }

    public RecyclerViewSingleSelectionView(Context context, AttributeSet attrs) {
        super(context, R.layout.view_shell_orgprovider, attrs);

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeLayout.setEnabled(false);
    }

    @Override
    @NonNull
    public RecyclerView provideRecycler() {
        return recyclerView;
    }

    @Override
    @NonNull
    public FloatingActionButton provideScrollUpFab() {
        return fabScroll;
    }

    @Override
    @NonNull
    public LinearLayoutManager provideLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Exactly one of the list wrapper and the empty container is visible after each call.
     */
    public void showCustomEmptyState(boolean show){
        if (show) {
            swipeLayout.setVisibility(View.GONE);
            emptyViewContainer.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setVisibility(View.VISIBLE);
            emptyViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so it only ever holds the most recent custom empty view.
     */
    public void setCustomEmptyState(View customEmptyView){
        emptyViewContainer.removeAllViews();
        emptyViewContainer.addView(customEmptyView);
    }

    /**
     * Inflates against the container for layout params without attaching, lets setCustomEmptyState
     * add it, and returns it so the caller can fill in its content.
     */
    public View inflateAndSetEmptyState(@LayoutRes int layout){
        View inflated = LayoutInflater.from(getContext()).inflate(layout, emptyViewContainer, false);
        setCustomEmptyState(inflated);

        return inflated;
    }
}
