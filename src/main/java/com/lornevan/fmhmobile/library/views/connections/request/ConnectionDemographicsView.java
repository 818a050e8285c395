/*
 * Lays out the form for a person's first, middle and last name, suffix, date of birth and SSN
 * inside the add-connection template. It inflates its own layout into the template's container and
 * relabels the template's buttons. The binding class fills the fields. Taps on the date-of-birth
 * field go to the presenter, so setPresenter has to be called before that field can be tapped.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputEditText;

public class ConnectionDemographicsView extends AddConnectionTemplateView {
	@BindView(R.id.til_firstName)
	TextInputLayout tilFirstName;
	@BindView(R.id.ed_firstName)
	FMHTextInputEditText edFirstName;
	@BindView(R.id.til_middleName)
	TextInputLayout tilMiddleName;
	@BindView(R.id.ed_middleName)
	FMHTextInputEditText edMiddleName;
	@BindView(R.id.til_lastName)
	TextInputLayout tilLastName;
	@BindView(R.id.ed_lastName)
	FMHTextInputEditText edLastName;
	@BindView(R.id.spinner_suffix)
	Spinner suffixSpinner;
	@BindView(R.id.til_dateOfBirth)
	TextInputLayout tilDateOfBirth;
	@BindView(R.id.tv_dateOfBirth)
	FMHTextInputEditText tvDateOfBirth;
	@BindView(R.id.til_ssn)
	TextInputLayout tilSSN;
	@BindView(R.id.ed_ssn)
	FMHTextInputEditText edSSn;

	/**
	 * Set only through setPresenter; onClick calls it without a null check, so it must be assigned
	 * before the date field is tapped.
	 */
	ConnectionDemographicsPresenter presenter;

	public ConnectionDemographicsView(Context context) {
		super(context);
	}

	public ConnectionDemographicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConnectionDemographicsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void inflateChild(LayoutInflater inflater, ViewGroup parent) {
		// Passing true attaches the form to the template's container instead of returning a
		// detached view.
		inflater.inflate(R.layout.view_add_connection_demographics, parent, true);
	}

	/**
	 * This step has a single forward action: accept reads Next, and decline is GONE rather than
	 * INVISIBLE, so it takes no space.
	 */
	@Override protected void postInit() {
		btnAccept.setText(R.string.next);
		btnDecline.setVisibility(View.GONE);
	}

	@OnClick(R.id.tv_dateOfBirth)
	public void onClick() {
		presenter.showDateDialog();
	}


	public void setHeaderText(String text){
		tvHeader.setText(text);
	}

	/**
	 * Keeps its own typed reference for onClick's showDateDialog call, then hands the same object
	 * to the template through super.setPresenter.
	 */
	public void setPresenter(ConnectionDemographicsPresenter presenter) {
		this.presenter = presenter;
		super.setPresenter(presenter);
	}
}
