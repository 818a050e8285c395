/*
 * Shows one appointment in cancel mode: it hides the address, progress bar and instructions, fills
 * in the location and phone details, and sets up the Submit and Stop buttons. Submit stays
 * disabled until the reason field holds non-blank text. When Submit is clicked, the appointment
 * definition decides whether the appointment is still inside its cancel window. If it is, an
 * AppointmentCancelEvent with the typed reason is posted on the patient event bus and the master
 * presenter is told to QUIT. If it is not, a dialog shows the returned message, and dismissing it
 * goes back. Every back path reports BACK to the master presenter.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;

import java.sql.SQLException;

import kotlin.Pair;

public class AppointmentCancelPresenter extends BaseAppointmentDetailsPresenter {
	/**
	 * Held as AppointmentSummary because both the cancel-window check and the event take that
	 * type.
	 */
	private AppointmentSummary appointment;

	public AppointmentCancelPresenter(BaseActivity activity, SingleAppointmentPresenter masterPresenter, AppointmentSummary appointment, UpcomingAppointmentResponse appointmentDefinition, int fragmentId) {
		super(activity, masterPresenter, appointment, appointmentDefinition, fragmentId);
		this.appointment = appointment;
	}

	@Override
	public void initView(AppointmentDetailsView view, Bundle savedState) {
	}

	@Override
	public void viewEstablished(AppointmentDetailsView view) {
		super.viewEstablished(view);
		// hide info used by other frags
		baseView.viewCancel.setVisibility(View.VISIBLE);
		baseView.mProgressBar.setVisibility(View.GONE);
		baseView.mAddressLayout.setVisibility(View.GONE);
		baseView.instructionsLayout.setVisibility(View.GONE);

		// populate location stuff
		setupLocationInformation();
		// Fills the phone row from the location record stored in the database for this
		// appointment.
		setPhoneNumber();

		// setup button and lister for cancel
		setPositiveButton(R.string.submit_cancellation, v -> onSubmitCancellationClicked());
		setNegativeButton(R.string.stop_cancellation, v -> onBack());
		// Starts disabled; the watcher below re-evaluates the button after every edit of the
		// reason field.
		enablePositiveButton(false);
		baseView.mReason.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty, so "   " keeps Submit disabled while " x
				// " enables it.
				boolean enable = s.toString().trim().length() > 0;
				enablePositiveButton(enable);
			}
		});
	}

	private void onSubmitCancellationClicked() {
		// First is whether cancelling is allowed; second is the message shown only when it is
		// refused.
		Pair<Boolean, String> result = appointmentDefinition.isWithinCancelWindow(appointment);
		if (result.getFirst()) {
			// The reason is sent untrimmed, exactly as typed.
			String reason = baseView.mReason.getText().toString();
			// Posted as a sticky event, so a subscriber that registers after this presenter has
			// quit still receives it.
			getSessionState().getPatientEventBus().postSticky(
				new AppointmentCancelEvent(appointment, "", fragmentId, reason));
			masterPresenter.handlePresenterComplete(PresenterFinishState.QUIT);
		} else {
			// Refused cancellations never post an event; the dialog's OK both dismisses and
			// navigates back.
			new AlertDialog.Builder(activity)
				.setTitle(R.string.dlg_title_nocancel)
				.setMessage(result.getSecond())
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					dialog.dismiss();
					onBack();
				})
				.create()
				.show();
		}
	}

	private void setPhoneNumber() {
		// The phone row is hidden in three cases: no location, a SQLException during the lookup,
		// or a null telephone number.
		if (appointment.getLocation() != null) {
			try {
				OrganizationContactInformation contactInfo = DatabaseUtil.getObject(Location.class, appointment.getLocation()).getContactInformation();
				if (contactInfo.getTelephoneNumber() == null) {
					baseView.mPhoneLayout.setVisibility(View.GONE);
				} else {
					baseView.mPhoneLayout.setVisibility(View.VISIBLE);
					baseView.mPhone.setText(contactInfo.getTelephoneNumber().toString());
					// Makes the shown number tappable as a phone link.
					Linkify.addLinks(baseView.mPhone, Linkify.PHONE_NUMBERS);
				}
			} catch (SQLException e) {
				baseView.mPhoneLayout.setVisibility(View.GONE);
			}
		} else {
			baseView.mPhoneLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public String getStringTitle() {
		// Prefixes the cancel string to the base title; for example, with fragmentId UPCOMING this
		// joins the cancel, upcoming and appointment strings with single spaces.
		return activity.getString(R.string.cancel) + " " + super.getStringTitle();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void finish() {
	}

	@Override
	public boolean onBack() {
		masterPresenter.handlePresenterComplete(PresenterFinishState.BACK);
		return true;
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Carries what a cancel handler needs: the appointment, the list it came from and the user's
	 * reason. As a non-static inner class, each instance also holds a reference to its presenter.
	 */
	public class AppointmentCancelEvent {
		public final AppointmentSummary appointment;
		public final String proxyId;
		public final int fragmentId;
		public final String reason;

		public AppointmentCancelEvent(AppointmentSummary appointment, String proxyId, int fragmentId, String reason) {
			this.appointment = appointment;
			this.proxyId = proxyId;
			this.fragmentId = fragmentId;
			this.reason = reason;
		}
	}
}
