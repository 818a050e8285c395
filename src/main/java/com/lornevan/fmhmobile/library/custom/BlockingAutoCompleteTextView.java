/*
 * Delays autocomplete filtering until typing pauses. Each filter request cancels the one still
 * pending and is resent after the delay, 500 ms by default, so typing "a", "ab", "abc" within that
 * time filters only "abc". An optional progress bar shows from the request until the filter
 * completes.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class BlockingAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 500;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private ProgressBar mLoadingIndicator;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * view. The keyCode is not carried, because obtainMessage leaves arg1 at 0.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BlockingAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public BlockingAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFilterComplete(int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        // std implementation:
        super.onFilterComplete(count);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

    public void setAutocompleteDelay(int delay) {
        mAutoCompleteDelay = delay;
    }

    public void setLoadingIndicator(ProgressBar spinner) {
        mLoadingIndicator = spinner;
    }
}
