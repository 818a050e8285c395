/*
 * Treats every edit in a watched text field as user activity by calling the activity's
 * onUserInteraction before each change; the other two callbacks do nothing.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;

public class EditKeyListener implements TextWatcher {

	private final BaseActivity activity;

	public EditKeyListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.onUserInteraction();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
