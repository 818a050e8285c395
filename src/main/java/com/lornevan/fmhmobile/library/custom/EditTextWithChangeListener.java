/*
 * Text field that remembers a baseline text, reports whether the current text differs from it, and
 * carries the baseline across state save and restore.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.views.util.EditKeyListener;

public class EditTextWithChangeListener extends FMHTextInputEditText {

	private String originalText = "";

	/**
	 * Only this constructor attaches EditKeyListener. It expects the context, or the base of a
	 * context wrapped one level down, to be a BaseActivity.
	 */
	public EditTextWithChangeListener(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (context instanceof BaseActivity) {
			this.addTextChangedListener(new EditKeyListener((BaseActivity) context));
		} else {
			Context base = ((ContextWrapper) context).getBaseContext();
			this.addTextChangedListener(new EditKeyListener((BaseActivity) base));
		}

	}

	public EditTextWithChangeListener(Context context) {
		super(context);
	}

	public boolean hasTextChanged() {
		// Both the current text and the original are trimmed, so surrounding spaces never read as
		// changed.
		return !getText().toString().trim().equals(originalText.trim());
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state is read as the Bundle built by onSaveInstanceState, with the super state under
		// "super_cache".
		Bundle b = (Bundle) state;
		originalText = b.getString("originalText");
		super.onRestoreInstanceState(b.getParcelable("super_cache"));
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		Bundle b = new Bundle(2);
		b.putString("originalText", originalText);
		b.putParcelable("super_cache", superState);
		return b;
	}

	public void setOriginalText(String newValue) {
		// A null value is stored as "" so that hasTextChanged has a string to compare against.
		originalText = newValue == null ? "" : newValue;
		setText(newValue);
	}

}
