/*
 * Binds the communication-preferences screen's views (phone entry, preferred pharmacy, progress
 * bar, next and back buttons and a payment notice) and offers the small setters and checks that
 * CommunicationPrefsPresenter calls. Clicks on next and back go straight to the presenter, so
 * setPresenter must run before either button can be tapped. saveToBundle writes the raw phone
 * number and spinnerSelection into a Bundle, and restoreFromBundle puts the raw number back into
 * the phone view.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;
import com.lornevan.fmhmobile.library.views.rxrenewal.PreferredPharmacyView;

public class CommunicationPreferencesViewAdapter extends BaseViewAdapter {

	private CommunicationPrefsPresenter presenter;
	@BindView(R.id.telev_pref)
	TelephoneView telephoneView;
	@BindView(R.id.pharmv_pref)
	PreferredPharmacyView pharmacyView;
	@BindView(R.id.progressBar)
	View progressBar;
	@BindView(R.id.btn_next)
	Button nextButton;
	@BindView(R.id.btn_back)
	Button backButton;
	@BindView(R.id.view_payment_req)
	View viewPayReq;
	private static final String BUNDLE_CPVA_TN = "BUNDLE_CPVA_TN";
	private static final String BUNDLE_CPVA_SELECTION = "BUNDLE_CPVA_SELECTION";
	/**
	 * Starts at -2 and is stored under BUNDLE_CPVA_SELECTION when state is saved.
	 */
	private int spinnerSelection = -2;

	public CommunicationPreferencesViewAdapter(View contentView) {
		super(contentView);
		// This runs after super(contentView), so telephoneView must already be bound by then.
		telephoneView.clearLabel();
	}

	/**
	 * Changes the next button to the pay-bills text and shows the payment-required notice; the
	 * presenter calls this only when its processor reports billing as enabled.
	 */
	public void billingEnabled() {

		nextButton.setText(context.getString(R.string.payBills));
		viewPayReq.setVisibility(View.VISIBLE);

	}

	/**
	 * Both resource ids are resolved with the phone view's own context and passed in this order to
	 * TelephoneView.validate, whose boolean is returned unchanged.
	 */
	public boolean checkPhoneNumber(@StringRes int empty, @StringRes int invalid) {
		Context context = telephoneView.getContext();
		return telephoneView.validate(context.getString(empty), context.getString(invalid));

	}

	public TelephoneNumber getPhoneNumber() {
		return telephoneView.formatTelephoneNumber();
	}

	@OnClick(R.id.btn_back)
	public void onBackPressed() {
		presenter.onBackPressed();
	}

	@OnClick(R.id.btn_next)
	public void onNextClicked() {
		presenter.onNextClicked();
	}

	/**
	 * savedInstanceState must be non-null; only the raw phone number is read back from it.
	 */
	public void restoreFromBundle(Bundle savedInstanceState) {
		telephoneView.setRawTn(savedInstanceState.getString(BUNDLE_CPVA_TN));

	}

	public void saveToBundle(Bundle outState) {
		outState.putString(BUNDLE_CPVA_TN, telephoneView.getRawTn());
		outState.putInt(BUNDLE_CPVA_SELECTION, spinnerSelection);

	}

	public void setPharmacyError(String text) {
		pharmacyView.setError(text);
	}

	/**
	 * Besides storing the presenter, this sets the pharmacy view's secondary label and hides its
	 * main label through the view's binding.
	 */
	public void setPresenter(CommunicationPrefsPresenter presenter) {
		pharmacyView.setSecondaryLabel(context.getString(R.string.vv_label_pharm_2nd));
		pharmacyView.getBinding().tvMainlbl.setVisibility(View.GONE);
		this.presenter = presenter;

	}

	public void setTelephoneData(TelephoneNumber tn) {
		telephoneView.setTn(tn);
	}

	public void setTnInError(String err) {
		telephoneView.showTnError(err);
	}

	public void showWaiting(boolean show) {
		// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Row holder for a MappedArrayAdapter over label/number pairs; only the label, Pair.first, is
	 * displayed.
	 */
	private class TNViewHolder extends MappedArrayAdapter.ViewHolder<Pair<String, TelephoneNumber>> {

		// bind to label only
		TextView textView;

		public TNViewHolder() {
		}

		@Override
		public void doFindViewById(View fromXml) {
			// The whole row view is cast, so the row layout must itself be a TextView or this
			// throws ClassCastException.
			textView = (TextView) fromXml;

		}

		@Override
		public void populateViews(Pair<String, TelephoneNumber> inputModel, View view) {
			textView.setText(inputModel.first);

		}

		@Override
		public MappedArrayAdapter.ViewHolder<Pair<String, TelephoneNumber>> newInstance() {
			// Returns a fresh holder instead of reusing this one.
			return new TNViewHolder();
		}

	}

}
