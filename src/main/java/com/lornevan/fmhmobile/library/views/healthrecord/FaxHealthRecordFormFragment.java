/*
 * Holds the recipient and phone fields for FaxHealthRecordActivity and validates only the phone
 * number. A text watcher accepts a number already shaped like "(555) 123-4567" or reshapes ten
 * digits into that form, and records the outcome in mValidation, which isFormValid checks. The
 * phone's editor-action listener blocks Done, Next or Enter with an alert while the number is
 * invalid.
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

public final class FaxHealthRecordFormFragment
	extends SendHealthRecordActivity.ValidatingFragment
{
	protected EditText mRecipient;
	protected EditText mPhone;

	/**
	 * Only the phone is put in this map, so the recipient's content never affects isFormValid.
	 */
	private Map<View, Boolean> mValidation;

	@Override
	public String getFragmentSubject ()
	{
		return "FaxHealthRecord";
	}

	@Override
	public boolean isFormValid ()
	{
		for (Map.Entry<View, Boolean> check : mValidation.entrySet ())
			if (check.getValue () == false)
				return false;

		return true;
	}

	@Override
	public View onFMHCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mValidation = new HashMap<> ();

		final View page;
		page = inflater.inflate (R.layout.fragment_fax_health_record_form, container, false);
		mPhone = page.findViewById (R.id.phone);
		mRecipient = page.findViewById (R.id.recipient);

		// Starts false, so an empty phone field makes the form invalid.
		mValidation.put (mPhone, false);

		mRecipient.setImeActionLabel ("Done", EditorInfo.IME_ACTION_DONE);
		mRecipient.setImeOptions (EditorInfo.IME_ACTION_DONE);


		// Add listeners.

		mPhone.addTextChangedListener (new TextWatcher ()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			public void afterTextChanged(Editable s) {
				Pattern pattern = Pattern.compile ("\\(\\d{3}\\) \\d{3}-\\d{4}");

				if (pattern.matcher (s).matches ())
					mValidation.put (mPhone, true);
				else
				{
					// Any other text is stripped to its digits.
					String phone = s.toString ().replaceAll ("[^0-9]+", "");

					// Drops one leading country code: replaceFirst removes the first "1", which
					// startsWith has just shown is the leading digit.
					if (phone.startsWith ("1"))
						phone = phone.replaceFirst ("1", "");

					// Example: "1-555-123-4567" gives "15551234567", then "5551234567", which is
					// rewritten as "(555) 123-4567". That setText runs this watcher again, where
					// the pattern now matches and the entry stays true.
					if (phone.length () == 10)
					{
						mPhone.setText ("(" + phone.substring (0, 3) + ") " + phone.substring (3,6) + "-" + phone.substring (6, 10));
						mValidation.put (mPhone, true);
					}
					else
						mValidation.put (mPhone, false);
				}
			}
		});

		mPhone.setOnEditorActionListener ((v, actionId, event) ->
		{
			if (actionId == EditorInfo.IME_ACTION_DONE               ||
				actionId == EditorInfo.IME_ACTION_NEXT               ||
				event != null                                        &&
				event.getAction () == KeyEvent.ACTION_DOWN           &&
				event.getKeyCode () == KeyEvent.KEYCODE_ENTER)
			{

				// Whitespace-only text is cleared and focus is dropped without an alert.
				if (mPhone.getText ().toString ().trim ().compareTo ("") == 0)
					mPhone.getText ().clear ();
				else if (mValidation.get (v).booleanValue () == false)
				{
					new AlertDialog.Builder (requireActivity ())
						.setTitle (R.string.err_vv_empty_tn)
						.setPositiveButton (R.string.ok, null)
						.create ()
						.show ();
					// Consumes the action, so focus stays on the phone field.
					return true;
				}

				mPhone.clearFocus ();
			}

			return false;
		});

		if (savedInstanceState != null)
		{
			// Keep the current soft input state when the view is re-created
			getActivity ().getWindow ()
			              .setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		}

		return page;
	}

	@Override
	public void refreshViews ()
	{
	}
}
