/*
 * Wires ConnectionDemographicsView's fields to views found by ID in a source view, after the
 * parent binding has wired the template's own fields. Clicks on the date-of-birth field reach
 * target.onClick through a debouncing listener. unbind reverses this: it clears every field set
 * here and the click listener, then calls the parent unbind. A second unbind throws, because
 * target is already null by then.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public class ConnectionDemographicsView_ViewBinding extends AddConnectionTemplateView_ViewBinding {
	private ConnectionDemographicsView target;

	/**
	 * Kept apart from target.tvDateOfBirth so unbind can still detach the click listener after
	 * that field has been nulled.
	 */
	private View tvDateOfBirthView;

	@UiThread
	public ConnectionDemographicsView_ViewBinding(ConnectionDemographicsView target) {
		// The view is both the object receiving the fields and the root searched for the IDs.
		this(target, target);
	}

	@UiThread
	public ConnectionDemographicsView_ViewBinding(final ConnectionDemographicsView target, View source) {
		// The parent binding runs first, so the template's fields exist before this view's fields
		// are set.
		super(target, source);

		this.target = target;

		View view;
		// Each lookup fails with the quoted field name in its message if the ID is absent from
		// source or the view is of another type.
		target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.til_firstName, "field 'tilFirstName'", TextInputLayout.class);
		target.edFirstName = Utils.findRequiredViewAsType(source, R.id.ed_firstName, "field 'edFirstName'", FMHTextInputEditText.class);
		target.tilMiddleName = Utils.findRequiredViewAsType(source, R.id.til_middleName, "field 'tilMiddleName'", TextInputLayout.class);
		target.edMiddleName = Utils.findRequiredViewAsType(source, R.id.ed_middleName, "field 'edMiddleName'", FMHTextInputEditText.class);
		target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_lastName, "field 'tilLastName'", TextInputLayout.class);
		target.edLastName = Utils.findRequiredViewAsType(source, R.id.ed_lastName, "field 'edLastName'", FMHTextInputEditText.class);
		target.suffixSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_suffix, "field 'suffixSpinner'", Spinner.class);
		target.tilDateOfBirth = Utils.findRequiredViewAsType(source, R.id.til_dateOfBirth, "field 'tilDateOfBirth'", TextInputLayout.class);
		// Fetched untyped first because the same view is needed both as the cast field and as the
		// click source.
		view = Utils.findRequiredView(source, R.id.tv_dateOfBirth, "field 'tvDateOfBirth' and method 'onClick'");
		target.tvDateOfBirth = Utils.castView(view, R.id.tv_dateOfBirth, "field 'tvDateOfBirth'", FMHTextInputEditText.class);
		tvDateOfBirthView = view;
		// The debouncing listener suppresses rapid repeat clicks, so a double tap does not ask the
		// presenter for two date dialogs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.tilSSN = Utils.findRequiredViewAsType(source, R.id.til_ssn, "field 'tilSSN'", TextInputLayout.class);
		target.edSSn = Utils.findRequiredViewAsType(source, R.id.ed_ssn, "field 'edSSn'", FMHTextInputEditText.class);
	}

	@Override
	public void unbind() {
		ConnectionDemographicsView target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.tilFirstName = null;
		target.edFirstName = null;
		target.tilMiddleName = null;
		target.edMiddleName = null;
		target.tilLastName = null;
		target.edLastName = null;
		target.suffixSpinner = null;
		target.tilDateOfBirth = null;
		target.tvDateOfBirth = null;
		target.tilSSN = null;
		target.edSSn = null;

		tvDateOfBirthView.setOnClickListener(null);
		this.tvDateOfBirthView = null;

		// The parent is unbound last, mirroring the constructor where it was bound first.
		super.unbind();
	}
}
