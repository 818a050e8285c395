/*
 * Dialog that shows one appointment's details, the address and phone of its location, and, when
 * allowed, buttons to cancel or reschedule. onCreateDialog registers on the patient event bus,
 * chooses buttons from the patient's connections, the provider's access rights and the
 * appointment's pending flags, then starts the address lookup. fetchApptAddress fills the address
 * from the local database or requests the organization's locations, and onEventMainThread handles
 * that request's result. Cancel hands over to AppointmentCancelDialog, and reschedule starts the
 * appointment wizard, each after closing this dialog. onStop removes the event registration.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.WizardActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationLocationRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;
import com.lornevan.fmhmobile.library.views.util.Directions;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;
import java.util.List;

public class AppointmentDetailsDialog extends BaseAppointmentDialog
{

	/**
	 * Handles three cases. No location id shows the no-address state. An id already in the local
	 * database fills the fields at once. An id not yet stored sends an OrganizationLocationRequest
	 * for the organization, and the fields wait for onEventMainThread.
	 */
	private void fetchApptAddress(Id locationId, Id organizationId) throws SQLException {
		if (locationId != null) {
			Location location = DatabaseUtil.getObject(Location.class, locationId);
			if (location == null)
				SessionState.requestProcessor
					.acceptRequest(OrganizationLocationRequest
						.createWithParameter(SessionState
							.getInstance()
							.getPatientEventBus(), organizationId));
			else {
				setupAddress();
			}
		} else {
			// No location exists for appointment
			setupNoAddress();
		}
	}

	/**
	 * Closes this dialog, then opens AppointmentCancelDialog with the same appointment and
	 * fragment id. Its message is the cancel string, a space and this dialog's title.
	 */
	private void onCancelApptClicked()
	{

		dismiss(); // dismiss details dialog

		String message = getString(R.string.cancel) + " " + title;

		AppointmentCancelDialog cancelDialog = new AppointmentCancelDialog();
		cancelDialog.setAppointmentData(
				mAppointment,
				message,
				mFragmentId);
		cancelDialog.show(getActivity()
				.getSupportFragmentManager(),
			"AppointmentCancelDialog");

	}

	/**
	 * Logs a reschedule analytics event, closes this dialog and opens the appointment wizard with
	 * params holding only the current appointment.
	 */
	private void onRescheduleApptClicked()
	{
		BaseApplication.analytics().trackEvent("Appointments", "manage", "reschedule", 0L);
		dismiss(); // dismiss details dialog

		AppointmentParams params = new AppointmentParams();
		params.appointment = mAppointment;
		WizardActivity.WizardActivityFactory.startAppointmentWizard(getActivity(),
				params);
	}

	/**
	 * Reads the location from the database again, so it works both directly and after
	 * onEventMainThread reports a finished fetch. A missing record falls back to the no-address
	 * state.
	 */
	private void setupAddress()
	{
		try
			{
				mLocation = DatabaseUtil.getObject(Location.class,
						mAppointment.getLocation());
				if (mLocation == null)
					{
						setupNoAddress();
						return;
					}
				final OrganizationContactInformation contactInfo = mLocation
						.getContactInformation();
				final Address mailingAddress = contactInfo
						.getMailingAddress();

				mProgressBar.setVisibility(View.GONE);
				if (mailingAddress == null
						|| !mailingAddress.isValid())
					{
						mAddress.setText(R.string.address_not_available);
					}
				else
					{
						// An empty URLSpan over the whole text styles the address as a link, while
						// the click listener below does the actual work by opening a map for that
						// address.
						SpannableString spannableString = new SpannableString(
								mailingAddress.toString());
						spannableString.setSpan(new URLSpan(""), 0,
								spannableString.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mAddress.setText(spannableString,
								TextView.BufferType.SPANNABLE);
						mAddress.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
									{
										Directions.showMap(getActivity(),
												mailingAddress);
									}
							});
					}

				if (contactInfo.getTelephoneNumber() == null)
					{
						mPhone.setText(R.string.phone_not_available);
					}
				else
				{
					// Made visible here because setupAddressError hides this layout.
					mPhoneLayout.setVisibility(View.VISIBLE);
					mPhone.setText(contactInfo.getTelephoneNumber()
						.toString());
					Linkify.addLinks(mPhone, Linkify.PHONE_NUMBERS);
				}

			}
		catch (SQLException e)
			{
				setupAddressError();
			}
	}

	/**
	 * Error state: hides the spinner, shows the fetch-error text and hides the phone row entirely.
	 */
	private void setupAddressError()
	{
		mProgressBar.setVisibility(View.GONE);
		mAddress.setText(R.string.error_appt_fetch_address);
		mPhoneLayout.setVisibility(View.GONE);
	}

	/**
	 * Used when no location is known. Unlike the error state, it keeps the phone row and puts a
	 * not-available text in it.
	 */
	private void setupNoAddress()
	{
		mProgressBar.setVisibility(View.GONE);
		mAddress.setText(R.string.address_not_available);
		mPhone.setText(R.string.phone_not_available);
	}

	/**
	 * Registration comes before the address fetch below, so an OrganizationLocationRequest result
	 * posted on the patient bus reaches onEventMainThread.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// register for patient events
		SessionState.getInstance()
				.getPatientEventBus()
				.register(this);

		// inflate layout and controls
		view = inflater.inflate(R.layout.dialog_appointment, null);
		mAddressLayout = (FrameLayout) view
				.findViewById(R.id.address_layout);
		mPhoneLayout = (FrameLayout) view
				.findViewById(R.id.phone_layout);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.progressBar);
		mAddress = (TextView) view.findViewById(R.id.tv_address);
		mPhone = (TextView) view.findViewById(R.id.tv_phone);

		setupLocationInformation(view);


		// Only fragment id 0 gets the connection and permission checks that can add cancel and
		// reschedule buttons; any other id gets a single Done button.
		if (mFragmentId == 0)
			{
				Id organization = mAppointment.getOrganization();

				// determine if the patient is connected to the appointment's organization
				List<PatientConnection> connections = SessionState
						.getPatient().getConnections();
				boolean connection_exists = false;

				// Scans from the last connection backwards and stops at the first whose
				// organization id equals the appointment's. With connections for organizations [A,
				// B] and appointment organization B, i = 1 matches on the first pass. An empty
				// list leaves the flag false.
				for (int i = connections.size() - 1; i >= 0; --i)
					{
						connection_exists = connections.get(i)
								.getOrganizationId()
								.equals(organization);
						if (connection_exists)
							break;
					}

				// Then check if the provider accepts appointment requests
				boolean canScheduleAppointment = false;
				try
					{
						// Because of short-circuit evaluation, the access helper is queried only
						// when the organization is connected, providers are available for
						// appointments and the appointment names a provider.
						if (connection_exists
								&& PatientDataStore
								.isProviderAvailableForAppointment()
								&& mAppointment.getProvider() != null)
							canScheduleAppointment = SessionState
									.getPatientDataStore()
									.getAccessHelper()
									.canAppointmentRequest(
											mAppointment.getProvider());
					}
				catch (SQLException e)
					{
						// A database error counts as not schedulable, so the cannot-modify view is
						// shown and the exception message goes to analytics.
						canScheduleAppointment = false;
						BaseApplication.analytics().trackException(e.getMessage(), false);
					}

				// A read-only patient gets the cannot-modify view even when scheduling is allowed.
				if (canScheduleAppointment && !SessionState.getPatient().isReadOnly())
					{
						// This provider can be scheduled with
						builder.setNegativeButton(R.string.done,
								null);
						// Each action is offered only if that kind of change is not already
						// pending, so an appointment pending cancellation gets no Cancel button.
						if (!mAppointment.isPendingCancellation())
							{
								builder.setPositiveButton(
									R.string.cancel_appointment,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
											DialogInterface dialog,
											int which) {

											onCancelApptClicked();

										}
									});
							}
						if (!mAppointment.isPendingReschedule())
							{
								builder.setNeutralButton(
									R.string.reschedule_header,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
											DialogInterface dialog,
											int which) {
											onRescheduleApptClicked();
										}
									});
							}
					}
				else
					{
						// Can't schedule appointments with this provider
						View txtViewCantModify = view
								.findViewById(R.id.tvCantModify);
						// Reveals the notice saying the appointment cannot be changed; only an OK
						// button is added.
						txtViewCantModify
								.setVisibility(View.VISIBLE);
						builder.setNegativeButton(
							android.R.string.ok, null);
					}
			}
		else
			{
				builder.setNegativeButton(R.string.done, null);
			}

		builder.setView(view);
		builder.setCustomTitle(getHeaderView());
		try
			{
				// Starts the address lookup while the dialog is being built; a database error
				// switches straight to the error state.
				fetchApptAddress(mAppointment.getLocation(),
						mAppointment.getOrganization());
			}
		catch (SQLException e)
			{
				setupAddressError();
			}

		Dialog dialog = builder.create();
		// Stretches the buttons to share the row evenly. The positive and neutral buttons are
		// adjusted under the same pending checks that decided whether to add them.
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					Button b = ((AlertDialog) dialog)
							.getButton(AlertDialog.BUTTON_NEGATIVE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) b
							.getLayoutParams();
					layoutParams.weight = 1;
					layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					b.setLayoutParams(layoutParams);
					if (!mAppointment.isPendingCancellation())
						{
							b = ((AlertDialog) dialog)
									.getButton(AlertDialog.BUTTON_POSITIVE);
							layoutParams = (LinearLayout.LayoutParams) b
									.getLayoutParams();
							layoutParams.weight = 1;
							layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
							b.setLayoutParams(layoutParams);
						}
					if (!mAppointment.isPendingReschedule())
						{
							b = ((AlertDialog) dialog)
									.getButton(AlertDialog.BUTTON_NEUTRAL);
							layoutParams = (LinearLayout.LayoutParams) b.getLayoutParams();
							layoutParams.weight = 1;
							layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
							b.setLayoutParams(layoutParams);
						}
				}
			});
		return dialog;
	}

	/**
	 * Result of the request sent by fetchApptAddress. Success re-reads the location through
	 * setupAddress. On failure the user can retry the whole fetch or decline, which shows the
	 * error state; a database error during the retry also shows the error state.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(OrganizationLocationRequest dataRequest)
	{
		if (dataRequest.isSuccessful())
			{
				setupAddress();
			}
		else
			{
				RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(),
								   dataRequest,
								   getString(R.string.err_fetch_address),
								   new RetrofitErrorHandler.RetryCallback() {
									   @Override
									   public void doRetry(boolean retry)
									   {
										   if (retry)
											   try
											   {
												   fetchApptAddress(mAppointment.getLocation(),
														   mAppointment.getOrganization());
											   }
											   catch (SQLException e)
											   {
												   setupAddressError();
											   }
										   else
											   setupAddressError();
									   }
								   });
			}
	}

	/**
	 * Removes this dialog's event registration through SessionState before stopping, pairing with
	 * the register call in onCreateDialog.
	 */
	@Override
	public void onStop()
	{
		SessionState.unregister(this);
		super.onStop();
	}

}
