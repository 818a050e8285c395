package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornevan.fmhmobile.library.R;

/**
 * Override SwipeRefreshLayout onLayout to handle when you initiate setRefreshing(true) before layout
 * is rendered.
 */
public class SaneSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Set once so that only the first layout pass can restart the spinner.
     */
    private boolean isFirstTime = true;

    public SaneSwipeRefreshLayout(Context context) {
        super(context);
        defaultSetup();
    }

    public SaneSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultSetup();
    }

    private void defaultSetup() {
        setColorSchemeResources(R.color.allscriptsGreen, R.color.red, R.color.progress1, R.color.blackColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The toggle runs after the parent layout so the spinner has a measured size when it
        // starts.
        super.onLayout(changed, left, top, right, bottom);
        if (isFirstTime) {
            isFirstTime = false;

            if (isRefreshing()) {
                // toggle the refreshing state so the spinner actually starts after the first layout
                setRefreshing(false);
                setRefreshing(true);
            }
        }
    }
}
