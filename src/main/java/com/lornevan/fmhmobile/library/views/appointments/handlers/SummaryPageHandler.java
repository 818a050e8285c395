/*
 * Drives the last page of the appointment wizard: it shows the chosen provider and times, collects
 * a reason (and, for request-style appointments, a comment), submits the appointment and reacts to
 * the server's answer. Once appointmentParams resolves the appointment type, it calls back into
 * workAsDirectAppointment or workAsNormalAppointment, which inflate one of two layouts into the
 * container and set isIndirectSchedule. The submit button's onClick copies the text fields into
 * appointmentParams and posts a direct or indirect request to SessionState.requestProcessor, and
 * the results come back on the event bus to the two onEventMainThread methods. The handler
 * registers on the bus when built or set up, and unregisters before going back a page or finishing
 * the activity.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.custom.AppointmentTimeSlotView;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ScheduleDirectAppointmentRequest;
import com.lornevan.fmhmobile.library.services.requests.ScheduleIndirectAppointmentRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.sql.SQLException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layouts involved: appt_wizard_summary and appt_wizard_summary_direct.
 * For direct appointments the appt_wizard_summary_direct layout is inflated with an
 * {@link AppointmentTimeSlotView} shown in read-only mode.
 */
public class SummaryPageHandler extends AppointmentWizardHandler
        implements View.OnClickListener, AppointmentParams.AppointmentCallback<View> {

    private static final String TAG = "SummaryPageHandler";
    private static final String KEY_TXT_STATE = "sph_key_txt_state";
    // the opposite is direct appointment.
    private boolean isIndirectSchedule;
    /**
     * Enabled only while the reason field holds text; the reason field's TextWatcher keeps it in
     * step, the comments field's does not.
     */
    private Button btnSubmit;
    private TextView tvCommentCnt;
    private TextView tvReasonCnt;
    /**
     * Bound only in workAsNormalAppointment, so it stays null while the direct layout is shown.
     */
    private EditText edComments;
    private EditText edApptReason;
    /**
     * Holds one text row per requested time string from appointmentParams.indirectAppts.
     */
    private LinearLayout lvSlots;
    /**
     * Title for the indirect-result and failure dialogs; initPage switches it to the reschedule
     * title, while the direct success dialog uses its own title.
     */
    private int mDialogTitles = R.string.schedule_an_appt;

    /**
     * Set only by workAsDirectAppointment, where it shows the chosen direct slot read-only.
     */
    private AppointmentTimeSlotView appointmentTimeSlotView;

    /**
     * Registers for the schedule results at construction; the back-navigation paths unregister,
     * and setupPage registers again only when isRegistered reports false, so no second register
     * call is made on the bus.
     */
    public SummaryPageHandler() {
        SessionState.getEventBus().register(this);
    }

    /**
     * Reads isReschedule, so appointmentParams must be filled before this runs.
     */
    @Override
    public void initPage(Context context, View rootView) {
        // should be called once the appointment params are already setup
        if (appointmentParams.isReschedule()) {
            mDialogTitles = R.string.reschedule_an_appt;
        }
    }

    @Override
    public void setupPage(Context context, View rootView) {

        // Needed after a back navigation: the change and slot-tap listeners unregister before
        // going to the previous page, and returning here must restore delivery of the schedule
        // results.
        if (!SessionState.getEventBus().isRegistered(this)) {
            SessionState.getEventBus().register(this);
        }

        // deferring the work as direct and normal until the appointment types have been resolved.
        appointmentParams.resolveAppointmentType(this, rootView);

        super.setupPage(context, rootView);

        // ADJUST_RESIZE shrinks the window's content area when the soft keyboard opens, rather
        // than letting the keyboard sit over the fields and the submit button.
        wizardCallback.getActivity()
                      .getWindow()
                      .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tvReasonCnt = (TextView) rootView.findViewById(R.id.tv_reasonCnt);
        edApptReason = (EditText) rootView.findViewById(R.id.ed_apptReason);
        edApptReason.requestFocus(); // first field to receive focus

        AppointmentType appointmentType = appointmentParams.getAppointmentType();

        // A resolved type gets a 40-character reason, no type allows 250; with a type, typing the
        // 40th character shows "40/40" and the limit warning.
        if (appointmentType == null) {
            setupLimitedEditText(250, true, edApptReason, tvReasonCnt);
        } else {
            setupLimitedEditText(40, true, edApptReason, tvReasonCnt);
        }

        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        // The TextWatcher fires only on later edits, so the initial enabled state must be set from
        // whatever text the field already has.
        btnSubmit.setEnabled(edApptReason.getText().length() > 0);

        providerView.setProvider(appointmentParams.getProvider());
        providerView.setOrganization(appointmentParams.getOrganization());

        // Clears the extra text when there is no type, so a name set on an earlier pass through
        // this page is not left showing.
        if (appointmentParams.getAppointmentType() != null) {

            providerView.setExtraText(appointmentParams.getAppointmentType().getName());

        } else {
            providerView.clearExtraText();
        }
    }

    /**
     * Caps editText at maxLimit characters and, after each change, writes "length/maxLimit" into
     * tvMaxShow; when opensDirectAppointment is true the same watcher also enables btnSubmit only
     * for non-empty text.
     */
    private void setupLimitedEditText(final int maxLimit, final boolean opensDirectAppointment,
                                      final EditText editText, final TextView tvMaxShow) {

        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLimit);
        // setFilters replaces the field's filter array, so this length cap is the only input
        // filter left and typed or pasted text is cut off at maxLimit.
        editText.setFilters(new InputFilter[] { filter });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (opensDirectAppointment) {
                    btnSubmit.setEnabled(editable.length() > 0);
                }
                tvMaxShow.setText(editable.length() + "/" + maxLimit);
                // The length filter stops the text from growing past maxLimit, so equality is the
                // point at which the limit is reached; the warning shows again on any later change
                // that leaves the length at the cap.
                if (editable.length() == maxLimit) {
                    Snackbar.make(editText, R.string.warning_text_limit_reached, Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Callback from resolveAppointmentType for a direct booking: swaps in the direct summary
     * layout with the chosen slot shown read-only, and marks the page as direct for onClick.
     */
    @Override
    public void workAsDirectAppointment(View container) {

        isIndirectSchedule = false;

        ViewGroup parentView = (ViewGroup) container;

        // Removes the container's current first child, if any, before the new layout is appended.
        if (parentView.getChildCount() > 0) {
            parentView.removeViewAt(0);
        }

        // Inflating with a root attaches the layout and returns that root, so contentView is the
        // container itself and the lookup below searches all of it.
        View contentView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.appt_wizard_summary_direct, parentView);

        appointmentTimeSlotView = (AppointmentTimeSlotView)
                contentView.findViewById(R.id.appointmentTimeSlot);

        // Tapping the read-only slot leaves the page to pick another time; unregistering first
        // stops this handler from taking results while it is not shown.
        appointmentTimeSlotView.setReadOnlyMode(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionState.getEventBus().unregister(SummaryPageHandler.this);
                wizardCallback.goToPreviousPage();
            }
        });

        appointmentTimeSlotView.setDirectSchedulingAppointmentResponse(appointmentParams.selectedDirectAppt,
                true,
                true,
                appointmentParams.getOrganization(),
                appointmentParams.isVideoVisit());
    }

    /**
     * Callback from resolveAppointmentType for a request-style booking: shows each requested time
     * as a row, wires the change button and the comments field, and marks the page as indirect.
     */
    @Override
    public void workAsNormalAppointment(View container) {

        isIndirectSchedule = true;

        ViewGroup parentView = (ViewGroup) container;
        if (parentView.getChildCount() > 0) {
            parentView.removeViewAt(0);
        }

        View contentView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.appt_wizard_summary, parentView);

        lvSlots = (LinearLayout) contentView.findViewById(R.id.lv_summary_slots);
        for (String string : appointmentParams.indirectAppts) {
            // Inflated with a null root, so each row is built detached and then appended to
            // lvSlots in list order.
            View txtHolder = LayoutInflater.from(wizardCallback.getActivity()).inflate(
                    R.layout.single_text_view_slot, null);
            TextView txtTx = (TextView) txtHolder.findViewById(R.id.text);
            txtTx.setText(string);
            lvSlots.addView(txtHolder);
        }

        contentView.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionState.getEventBus().unregister(SummaryPageHandler.this);
                wizardCallback.goToPreviousPage();
            }
        });

        // binding the comments field
        tvCommentCnt = (TextView) contentView.findViewById(R.id.tv_commentCnt);
        edComments = (EditText)contentView.findViewById(R.id.edit_comments);
        // Passing false keeps the comments field from enabling or disabling submit; only the
        // reason decides that.
        setupLimitedEditText(250, false, edComments, tvCommentCnt);

    }

    /**
     * Receives the result of the direct request posted by onClick, on the main thread as the
     * dialogs need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScheduleDirectAppointmentRequest request) {
        // Removes the loading dialog that onClick showed before sending.
        ModalDialogFragments.dismissAllDialogs(wizardCallback.getActivity().getSupportFragmentManager());

        if (request.isSuccessful()) {

            handleSuccessfulDirectResult(request);

        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(wizardCallback.getActivity(),
                    request, wizardCallback.getActivity().getString(R.string.error_appt_send_failed),
                    new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {

                    // Declining the retry leaves the wizard page through the activity's back
                    // handling.
                    if (!retry) {

                        wizardCallback.getActivity().onBackPressed();

                    }
                }
            });
        }
    }

    /**
     * A request that succeeded at transport level can still be refused; the mResult text of the
     * cached response decides which dialog appears.
     */
    private void handleSuccessfulDirectResult(ScheduleDirectAppointmentRequest request) {

        if (checkDirectAppointSuccess(request)) {

            wizardCallback.logAnalytics("success");

            new AlertDialog.Builder(wizardCallback.getActivity())
                    .setTitle(R.string.dlg_title_well_done)
                    .setMessage(R.string.appt_sent_confirmation)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int i) {

                                    closeOutWizard();
                                }
                            }).show();
        } else {

            wizardCallback.logAnalytics("failed");

            // Records the server's result text in the crash log, so refused bookings can be
            // traced.
            Crashlytics.getInstance()
                    .core
                    .log(Log.INFO,
                            "SummaryPageHandler", "failed appt schedule "
                                    + ((FMHRestService.DirectAppointmentRequestResponse) request.getCache()).mResult);

            // A result containing "been filled" means the slot was taken, so OK returns to the
            // previous page to choose another time; any other refusal gets the generic failure
            // dialog.
            if (((FMHRestService.DirectAppointmentRequestResponse) request.getCache()).mResult.contains("been filled")) {
                new AlertDialog.Builder(wizardCallback.getActivity())
                        .setTitle(mDialogTitles)
                        .setMessage(R.string.appt_slot_already_taken)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int i) {

                                        SessionState.getEventBus().unregister(SummaryPageHandler.this);

                                        wizardCallback.goToPreviousPage();
                                    }
                                }).show();
            } else {

                handleFailedApptCreation();

            }
        }
    }

    /**
     * Shared failure dialog for refused direct bookings and failed indirect requests: OK returns
     * to the previous page, and when the organization has a telephone number a second button dials
     * it and closes the wizard.
     */
    private void handleFailedApptCreation() {
        Organization organization = appointmentParams.getOrganization();
        OrganizationContactInformation contactInformation = organization.getContactInformation();

        String phoneNo = null;
        String callProvLabel = null;
        // Both the contact information and its number must be present; otherwise callProvLabel
        // stays null and the dial button is not added.
        if (contactInformation != null
                && organization.getContactInformation().getTelephoneNumber() != null) {

            Resources resources = wizardCallback.getActivity().getResources();
            phoneNo = organization.getContactInformation().getTelephoneNumber()
                    .toString();

            callProvLabel = resources.getString(R.string.call_provider_no, phoneNo);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(wizardCallback.getActivity())
                .setTitle(mDialogTitles)
                .setMessage(R.string.appt_slot_error).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                                SessionState.getEventBus().unregister(SummaryPageHandler.this);

                                wizardCallback.goToPreviousPage();
                            }
                        });

        if (callProvLabel != null) {
            // phoneNo is reassigned above, so the anonymous listener needs this final copy to
            // capture it.
            final String conVarPhNo = phoneNo;
            builder.setNegativeButton(callProvLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {

                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + conVarPhNo));
                    wizardCallback.getActivity().startActivity(intent);
                    closeOutWizard();
                }
            });
        }

        builder.show();

    }

    /**
     * Unregisters before finishing so the handler gets no further results once the wizard is gone.
     */
    private void closeOutWizard() {
        SessionState.getEventBus().unregister(this);
        wizardCallback.getActivity().finish();
    }

    /**
     * Substring test on the server text, so "Success" and "success" both count, as does any text
     * containing "uccess".
     */
    private boolean checkDirectAppointSuccess(ScheduleDirectAppointmentRequest request) {
        return ((FMHRestService.DirectAppointmentRequestResponse) request
                        .getCache()).mResult.contains("uccess");
    }

    /**
     * Receives the result of the indirect request, which onClick also sends for every reschedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScheduleIndirectAppointmentRequest request) {
        ModalDialogFragments.dismissAllDialogs(wizardCallback.getActivity().getSupportFragmentManager());

        if (request.isSuccessful()) {
            wizardCallback.logAnalytics("success");

            // Reschedules get their own confirmation text; the title comes from mDialogTitles.
            int sucID = !appointmentParams.isReschedule()
                    ? R.string.appt_request_successfully_sent
                    : R.string.appt_indirect_reschedule_sent_confirmation;

            new AlertDialog.Builder(wizardCallback.getActivity())
                    .setTitle(mDialogTitles)
                    .setMessage(sucID)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int i) {

                                    // Saves appointmentParams.appointment locally once the user
                                    // confirms; a SQLException is printed and tracked but the
                                    // wizard still closes.
                                    try {
                                        DatabaseUtil.updateObject(Appointment.class, appointmentParams.appointment);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                        BaseApplication.analytics().trackException(e.getMessage(), false);
                                    }
                                    closeOutWizard();
                                }
                            }).show();

        } else {
            // Failed indirect requests share the dialog used for refused direct bookings.
            wizardCallback.logAnalytics("failed");

            handleFailedApptCreation();

        }
    }

    /**
     * Submit handler: reschedules go straight out as indirect requests, while new appointments
     * first pass a confirmation dialog and then resolve the type again to pick the request kind.
     */
    @Override
    public void onClick(View v) {

        // compile data
        final AppCompatActivity wizardCallbackActivity = wizardCallback.getActivity();

        // The loading text follows the layout chosen by the type callbacks: "sending request" for
        // the indirect page, "submitting" for the direct one.
        final int modalMessage = isIndirectSchedule ? R.string.sending_req
                : R.string.submitting_appt;

        // reschedules are sent right away without a confirmation dialog
        if (appointmentParams.isReschedule()) {

            // This loading dialog stays up until an onEventMainThread method dismisses it.
            ModalDialogFragments.showTrueModalLoadingFragment(wizardCallbackActivity.getSupportFragmentManager(),
                    wizardCallbackActivity.getString(modalMessage));

            appointmentParams.reason = edApptReason.getText().toString();
            appointmentParams.comment = edComments.getText().toString();

            SessionState.requestProcessor.acceptRequest(ScheduleIndirectAppointmentRequest
                    .createWithParameter(SessionState.getEventBus(), appointmentParams));
            return;
        }

        // The confirmation text also follows isIndirectSchedule, warning before a direct booking
        // and describing the request before an indirect one.
        final int confirmMessage = isIndirectSchedule ? R.string.appt_request_presend_msg
                                                      : R.string.appt_send_warning;

        // Cancel has no listener, so it only closes the dialog and nothing is sent.
        new AlertDialog.Builder(wizardCallbackActivity).setTitle(R.string.dlg_title_confirm_appt)
                                                       .setMessage(confirmMessage)
                                                       .setNegativeButton(R.string.cancel, null)
                                                       .setPositiveButton(R.string.ok,
                                                               new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ModalDialogFragments.showTrueModalLoadingFragment(wizardCallbackActivity.getSupportFragmentManager(),
                                                                  wizardCallbackActivity.getString(modalMessage));

                appointmentParams.reason = edApptReason.getText().toString();

                // Resolved again with a null container; the callbacks here only build and send the
                // request, so no view is touched.
                appointmentParams.resolveAppointmentType(new AppointmentParams.AppointmentCallback<Object>() {
                    @Override
                    public void workAsDirectAppointment(Object container) {

                        SessionState.requestProcessor.acceptRequest(ScheduleDirectAppointmentRequest
                                .createWithParameter(SessionState.getEventBus(), appointmentParams));
                    }

                    @Override
                    public void workAsNormalAppointment(Object container) {

                        // The comment is read only on this path because edComments is bound only
                        // when the indirect layout was inflated.
                        appointmentParams.comment = edComments.getText().toString();

                        SessionState.requestProcessor.acceptRequest(ScheduleIndirectAppointmentRequest
                                .createWithParameter(SessionState.getEventBus(), appointmentParams));
                    }
                }, null);
            }
        }).create().show();

    }

}
