/*
 * Dialog that collects a reason for cancelling an appointment and sends the cancel request.
 * onCreateDialog builds the form and, once the dialog is shown, enables the submit button only
 * while the reason holds non-blank text. Pressing submit runs onSubmitCancellationClicked, which
 * asks for confirmation. If the appointment still allows changes, it registers this dialog on the
 * session event bus and submits a CancelAppointmentRequest. The result arrives in
 * onEventMainThread, which unregisters and then either posts an AppointmentCancelEvent on the
 * patient event bus and closes, or offers a retry that restarts the confirmation step.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.appointments.populator.CancelAppointmentRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;

public class AppointmentCancelDialog extends BaseAppointmentDialog
    {
	/**
	 * Shows a yes/no confirmation naming the provider. Only the yes path sends anything, and this
	 * method is also the entry point when the user retries from onEventMainThread.
	 */
	private void onSubmitCancellationClicked()
	    {

		// Starts with the name stored on the appointment. The provider record's preferred name
		// replaces it when the lookup succeeds; a missing record or an SQLException keeps this
		// fallback.
		PersonName providerName = mAppointment.getProviderName();

		if (mAppointment.getProvider() != null)
			try
				{
					Provider provider = SessionState
					    .getPatientDataStore()
					    .getProvider(mAppointment.getProvider());
					if (provider != null)
						providerName = provider.getProperNameToUse();
				}
			catch (SQLException e)
				{
				}

		AlertDialog verifyCancelDialog = new AlertDialog.Builder(getActivity())
		    .setTitle(R.string.cancel_appointment)
		    .setMessage(
		        String.format(
		            getString(R.string.cancel_verify),
		            providerName
		                .toString()))
		    .setPositiveButton(
		        R.string.yes,
		        new DialogInterface.OnClickListener()
			        {
				        @Override
				        public void onClick(DialogInterface dialog,
				                            int whichButton)
					        {
						        // Checked only after the user confirms. If the check fails,
						        // nothing is sent, and an explanatory alert replaces the form.
						        if (mAppointment
						            .canRescheduleOrCancel())
						            {
							            String patientMRN = "undefined";
							            String message = mReason
							                .getText().toString();

							            // Registers before submitting, so the response event
							            // cannot arrive while nothing is listening.
							            // onEventMainThread unregisters when the first result
							            // arrives.
							            SessionState.getEventBus()
							                .register(
							                    AppointmentCancelDialog.this);

							            SessionState.requestProcessor
							                .acceptRequest(
							                    CancelAppointmentRequest
							                        .create(
							                            patientMRN,
							                            mAppointment,
							                            message));
						            }
						        else
							        {
								        dismiss(); // dismiss cancel dialog too

								        new AlertDialog.Builder(getActivity())
								            .setTitle(
								                R.string.cancel_not_allowed)
								            .setMessage(
								                R.string.cancel_next_day_failure)
								            .setPositiveButton(
								                R.string.ok,
								                null)
								            .create()
								            .show();
							        }
					        }
			        })
		    .setNegativeButton(R.string.no, null)
		    .create();

		verifyCancelDialog.show();
	    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	    {
		// inflate layout and controls
		view = inflater.inflate(R.layout.dialog_appointment_cancel, null);

		setupLocationInformation(view);

		mReason = (EditText) view.findViewById(R.id.ed_apptReason);

		// Both buttons get null listeners here. The real submit handler is attached in onShow
		// through getButton, which keeps the AlertDialog from closing itself on click, so the form
		// stays open while the request runs or if the user declines the confirmation.
		builder.setPositiveButton(R.string.submit_cancellation,
		    null);
		builder.setNegativeButton(R.string.stop_cancellation,
		    null);

		builder.setView(view);
		builder.setCustomTitle(getHeaderView());

		Dialog dialog = builder.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{

				@Override
				public void onShow(DialogInterface dialog)
					{
						final Button btnConfirmCancel = ((android.app.AlertDialog) dialog)
						    .getButton(DialogInterface.BUTTON_POSITIVE);
						Button btnStopCancel = ((android.app.AlertDialog) dialog)
						    .getButton(DialogInterface.BUTTON_NEGATIVE);

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnConfirmCancel
						    .getLayoutParams();
						LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) btnStopCancel
						    .getLayoutParams();
						// Weight 1 together with MATCH_PARENT on both buttons splits the button
						// row evenly between them.
						layoutParams.weight = 1;
						layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
						layoutParams2.weight = 1;
						layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
						btnConfirmCancel
						    .setLayoutParams(layoutParams);
						btnStopCancel
						    .setLayoutParams(layoutParams2);

						// The initial state follows the current text, so a reason made only of
						// spaces trims to length 0 and leaves submit disabled.
						btnConfirmCancel.setEnabled(mReason
						    .getText().toString()
						    .trim().length() > 0);

						btnConfirmCancel
						    .setOnClickListener(new View.OnClickListener()
							    {
								    @Override
								    public void onClick(
								        View v)
									    {
										    onSubmitCancellationClicked();
									    }
							    });

						// Re-evaluates after every edit: typing "x" enables submit, and deleting
						// it or leaving only whitespace disables it again.
						mReason.addTextChangedListener(new TextWatcher()
							{
								@Override
								public void onTextChanged(
								    CharSequence s,
								    int start,
								    int before,
								    int count)
									{
									}

								@Override
								public void beforeTextChanged(
								    CharSequence s,
								    int start,
								    int count,
								    int after)
									{
									}

								@Override
								public void afterTextChanged(
								    Editable s)
									{
										btnConfirmCancel.setEnabled(s
										    .toString()
										    .trim()
										    .length() > 0);
									}
							});

					}
			});

		return dialog;
	    }

	/**
	 * Posted on the patient event bus after a successful cancel. As a non-static inner class, each
	 * instance also holds a hidden reference to its enclosing dialog, which the dialog field
	 * passes on explicitly.
	 */
	public class AppointmentCancelEvent
	    {
		public final Appointment appointment;

		public final String      proxyId;

		public final AppointmentCancelDialog dialog;

		public final int         fragmentId;

		public AppointmentCancelEvent(
		    Appointment appointment, String proxyId,
		    AppointmentCancelDialog dialog, int fragmentId)
		    {
			this.appointment = appointment;
			this.proxyId = proxyId;
			this.dialog = dialog;
			this.fragmentId = fragmentId;
		    }
	    }

	/**
	 * Event bus callback for the submitted CancelAppointmentRequest. Unregistering first means a
	 * later result is handled only after onSubmitCancellationClicked registers again.
	 */
	public void onEventMainThread(CancelAppointmentRequest dataRequest)
	    {
		SessionState.getEventBus().unregister(this);

		if (dataRequest.isSuccessful()) {
			// Analytics records a cancel only on success, before the patient bus event is posted.
			BaseApplication.analytics().trackEvent("Appointments", "manage", "cancel", 0L);
			//success
			SessionState
				.getInstance()
				.getPatientEventBus()
				.post(
					new AppointmentCancelEvent(
						mAppointment,
						"",
						this,
						mFragmentId));

			dismiss();
		} else {
			//failure

			Throwable failure = dataRequest.getFailure();
			// On failure the user can retry, which reopens the confirmation and registers again;
			// declining closes the dialog.
			RetrofitErrorHandler
				.handleErrorWithRetryPromptSync(
					getActivity(),
					failure,
					getString(R.string.error_cancel_appointment),
					new RetrofitErrorHandler.RetryCallback() {
						@Override
						public void doRetry(boolean tryAgain) {
							if (tryAgain)
								onSubmitCancellationClicked();
							else {
								dismiss();
								dismiss(); // dismiss cancel dialog
							}
						}
					});
		}
	}
}
