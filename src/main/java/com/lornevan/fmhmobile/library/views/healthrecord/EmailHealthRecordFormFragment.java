/*
 * Holds the email field for EmailHealthRecordActivity and tracks whether its text is a valid
 * address. A text watcher rewrites the field's entry in mValidation on every change, and
 * isFormValid reports false while any entry is false. The editor-action listener blocks Done or
 * Enter with an alert while the address is invalid.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class EmailHealthRecordFormFragment
	extends SendHealthRecordActivity.ValidatingFragment
{
	protected EditText mEmail;
	/**
	 * Created in onFMHCreateView, so isFormValid needs the view to exist first.
	 */
	private Map<View, Boolean> mValidation;

	@Override
	public String getFragmentSubject ()
	{
		return "EmailHealthRecord";
	}

	@Override
	public boolean isFormValid ()
	{
		// mValidation is a map of elements that map to true when they validate
		for (Map.Entry<View, Boolean> check : mValidation.entrySet ())
			if (!check.getValue ())
				return false;

		return true;
	}

	@Override
	public View onFMHCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mValidation = new HashMap<> ();

		final View page;
		page = inflater.inflate (R.layout.fragment_email_health_record_form, container, false);
		mEmail = page.findViewById (R.id.email);
		// Starts false, so an untouched field counts as invalid.
		mValidation.put (mEmail, false);

		// Add a listener.
		mEmail.addTextChangedListener (new TextWatcher ()
		{
			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged (Editable s)
			{
				// Emails must be in the right format, with an @ and a dot
				Pattern pattern = Pattern.compile (".+@.+\\.[a-z]+");
				if (!pattern.matcher (s).matches ())
					mValidation.put (mEmail, false);
				else
					mValidation.put (mEmail, true);
			}
		});

		mEmail.setOnEditorActionListener ((v, actionId, event) ->
		{
			if (actionId == EditorInfo.IME_ACTION_DONE ||
				event != null &&
				event.getAction () == KeyEvent.ACTION_DOWN &&
				event.getKeyCode () == KeyEvent.KEYCODE_ENTER)
			{
				// Whitespace-only text is cleared, which runs the watcher and leaves the entry
				// false; focus is then dropped, as for a valid address.
				if (mEmail.getText ().toString ().trim ().compareTo ("") == 0)
					mEmail.getText ().clear ();
				else if (!mValidation.get (v).booleanValue ())
				{
					new AlertDialog.Builder (requireActivity ())
						.setTitle (R.string.err_email_failed_regex)
						.setPositiveButton (R.string.ok, null)
						.create ()
						.show ();
					// Returning true consumes the action, so focus stays on the field.
					return true;
				}
				mEmail.clearFocus ();
			}

			// Returning false lets the editor's default action handling run.
			return false;
		});

		if (savedInstanceState != null)
			// Keep the current soft input state when the view is re-created
			getActivity ().getWindow ()
			              .setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		return page;
	}

	@Override
	public void refreshViews () { }
}
