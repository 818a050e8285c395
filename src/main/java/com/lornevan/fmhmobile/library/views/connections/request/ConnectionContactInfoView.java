/*
 * Contact fields for the add-connection flow, built on AddConnectionTemplateView. inflateChild
 * inflates the contact layout into the parent the template gives it. It copies each input, spinner
 * and error label into a package-visible field, so other classes in the package can reach them.
 * postInit then adjusts the template's buttons.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;
import com.lornevan.fmhmobile.library.databinding.ViewAddConnectionContactInfoBinding;

/**
 * Contact step of the add-connection flow: mailing address, phone and email. The base template
 * supplies the header and the accept/decline buttons.
 */
public class ConnectionContactInfoView extends AddConnectionTemplateView {
	/**
	 * Each text input comes as a pair: the TextInputLayout that shows its error and the edit text
	 * holding its value. The state and phone type spinners use a separate TextView for their
	 * errors instead.
	 */
	TextInputLayout tilStreet1;
	FMHTextInputEditText edStreet1;
	TextInputLayout tilStreet2;
	FMHTextInputEditText edStreet2;
	TextInputLayout tilCity;
	FMHTextInputEditText edCity;
	Spinner stateSpinner;
	TextView tvStateError;
	TextInputLayout tilZip;
	FMHTextInputEditText edZip;
	Spinner phoneTypeSpinner;
	TextView tvPhoneTypeError;
	Spinner phoneCountrySpinner;
	TextInputLayout tilPhone;
	FMHTextInputEditText edPhone;
	TextInputLayout tilEmail;
	FMHTextInputEditText edEmail;

	public ConnectionContactInfoView(Context context) {
		super(context);
	}

	public ConnectionContactInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConnectionContactInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void inflateChild(LayoutInflater inflater, ViewGroup parent) {
		// This form of inflate takes the parent and attaches the layout's views to it directly.
		// Nothing else has to add them to the template.
		ViewAddConnectionContactInfoBinding binding = ViewAddConnectionContactInfoBinding.inflate(inflater, parent);
		tilStreet1 = binding.tilStreetLine1;
		edStreet1 = binding.edStreetLine1;
		tilStreet2 = binding.tilStreetLine2;
		edStreet2 = binding.edStreetLine2;
		tilCity = binding.tilCity;
		edCity = binding.edCity;
		stateSpinner = binding.spinnerState;
		tvStateError = binding.tvStateError;
		tilZip = binding.tilZip;
		edZip = binding.edZip;
		phoneTypeSpinner = binding.spinnerPhoneType;
		tvPhoneTypeError = binding.tvPhoneTypeError;
		phoneCountrySpinner = binding.spinnerPhoneCountry;
		tilPhone = binding.tilPhone;
		edPhone = binding.edPhone;
		tilEmail = binding.tilEmail;
		edEmail = binding.edEmail;
	}

	/**
	 * Runs after inflateChild has filled the fields, so the template's buttons exist by then.
	 */
	@Override protected void postInit() {
		// The last data step before the identity questions, so accept reads as "next" and there
		// is no decline.
		btnAccept.setText(R.string.next);
		btnDecline.setVisibility(GONE);
	}
}
