/*
 * A progress bar whose touch listener returns true for every event, so it consumes all touches
 * that land on it and they go no further.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

public class BlockingProgressBar extends ProgressBar {
	
	public BlockingProgressBar(Context context) {
		super(context);
		init(context);
	}

	public BlockingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BlockingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Applied from every constructor, so the blocking holds however the bar is created.
	 */
	private void init(Context context) {
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
 	}

}
