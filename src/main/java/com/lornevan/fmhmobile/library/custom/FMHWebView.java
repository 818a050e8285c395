/*
 * WebView that requests focus from touch on each press and on each release, so a tap inside the
 * page can give it keyboard focus. Both constructors install this listener through init.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class FMHWebView extends WebView {
    public FMHWebView(Context context) {
        super(context);
        init();
    }

    public FMHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        view.requestFocusFromTouch();
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still does its own
                // scrolling, clicking and text selection.
                return false;
            }
        });
    }
}
