/*
 * Walks the patient through telehealth terms of service for several organizations, one at a time.
 * fetchTermsOfService posts a request for the organization list, and its sticky result arrives in
 * onEvent, which shows the first entry's terms. Accepting removes that organization and reposts
 * the shortened list as a sticky event, so the next one is shown. Declining fetches scheduled
 * appointments, offers them for cancellation in a dialog and, after cancellation, drops the
 * affected organizations. When the list empties the activity backs out, and finish unregisters and
 * clears the sticky events this flow uses.
 */
package com.lornevan.fmhmobile.library.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.TosOrg;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.CancelScheduledAppointmentsRequest;
import com.lornevan.fmhmobile.library.services.requests.GetScheduledAppointmentsToCancelRequest;
import com.lornevan.fmhmobile.library.services.requests.GetTelehealthTosOrgsRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.SubmitTelehealthTosRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetMultiScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class MultiTosPresenter extends TelehealthTermsOfServicePresenter {

    /**
     * Organizations still awaiting a decision; index 0 is the one on screen. Null until the first
     * successful fetch.
     */
    private List<TosOrg> tosOrgs = null;
    /**
     * Kept so handleNextTos can repost this same request object with the trimmed list as its
     * cache.
     */
    private GetTelehealthTosOrgsRequest tosOrgsRequest;
    /**
     * Organization whose terms are showing, set in onEvent; tosDeclined and handleTosAccepted read
     * it.
     */
    private TosOrg currentOrg;
    /**
     * Held only so onPause can dismiss the cancel-appointments dialog; null when no dialog is
     * open.
     */
    private AlertDialog cancelApptDialog = null;

    public MultiTosPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void fetchTermsOfService() {
        // Skips the fetch when a sticky result is already on the bus or a request is still in
        // flight, so an existing result is reused instead of posting a duplicate request.
        if (getSessionState().getPatientEventBus().getStickyEvent(GetTelehealthTosOrgsRequest.class) == null && !SessionState.isOutstandingRequest(GetTelehealthTosOrgsRequest.class)) {
            SessionState.requestProcessor.acceptRequest(GetTelehealthTosOrgsRequest.class, getSessionState().getPatientEventBus());
        }
    }

    @Override
    public void finish() {
        EventBus eventBus = getSessionState().getPatientEventBus();

        if (eventBus != null) {
            eventBus.unregister(this);
            // Clears these sticky results so later subscribers do not receive them again, then
            // asks the action center to reset.
            eventBus.removeStickyEvent(GetTelehealthTosOrgsRequest.class);
            eventBus.removeStickyEvent(AppointmentsFetchRequest.class);
            eventBus.removeStickyEvent(GetMultiScheduledVideoVisitRequest.class);
            ActionCenterPopulator.ResetActionCenterRequest.submit(getSessionState());
        }

    }

    @Override
    protected void handleTosAccepted(SubmitTelehealthTosRequest request) {
        // Removing the sticky accept result first keeps it from being delivered again.
        getSessionState().getPatientEventBus().removeStickyEvent(request);
        Id orgId = currentOrg.virtualOrgId;

        // Without a virtual org id the head of the list is taken to be the current organization
        // and index 0 is dropped; otherwise every entry with that id goes, so two entries sharing
        // one id are both removed.
        if (orgId == null) {
            tosOrgs.remove(0);
        } else {
            Iterator<TosOrg> iterator = tosOrgs.iterator();
            while (iterator.hasNext()) {
                if (orgId.equals(iterator.next().virtualOrgId)) {
                    iterator.remove();
                }
            }
        }
        handleNextTos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the dialog is dropped here; the sticky appointments result stays on the bus unless
        // one of its buttons removed it.
        if (cancelApptDialog != null) {
            cancelApptDialog.dismiss();
            cancelApptDialog = null;
        }
    }

    @Override
    public void tosDeclined() {
        activity.showProgressBar(true);
        // Sends the current organization and the remaining list; the result comes back in
        // onEvent(GetScheduledAppointmentsToCancelRequest).
        SessionState.requestProcessor.acceptRequest(GetScheduledAppointmentsToCancelRequest.create(currentOrg, tosOrgs, getSessionState().getPatientEventBus()));
    }

    /**
     * Sticky, so a result posted before registration is still delivered; MAIN_ORDERED queues
     * delivery on the main thread rather than running it inside the post call. Each repost from
     * handleNextTos lands here again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(GetTelehealthTosOrgsRequest request) {
        activity.showProgressBar(false);
        if (request.isSuccessful()) {
            tosOrgsRequest = request;
            tosOrgs = request.getCache();
            // An empty list leaves nothing to accept, so the screen closes at once.
            if (tosOrgs.isEmpty()) {
                activity.doBackPressed();
            } else {
                currentOrg = tosOrgs.get(0);
                setTermsOfService(currentOrg.tos);
            }
        } else {
            // Checks the failure for expired authorization before offering a retry; yes refetches
            // the list, no leaves the screen.
            RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
            new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.vv_tos_fetch_err).setCancelable(false)
                    .setPositiveButton(R.string.yes, (di, i) -> {
                        activity.showProgressBar(true);
                        SessionState.requestProcessor.acceptRequest(GetTelehealthTosOrgsRequest.class, getSessionState().getPatientEventBus());
                    }).setNegativeButton(R.string.no,
                    (di, i) -> activity.doBackPressed()).create().show();
        }
    }

    /**
     * Because the event is sticky, the dialog is built again on each delivery until one of its
     * buttons removes the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GetScheduledAppointmentsToCancelRequest request) {
        activity.showProgressBar(false);
        if (request.isSuccessful()) {

            GetScheduledAppointmentsToCancelRequest.ScheduledAppointmentsToCancelResponse cache = request.getCache();
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_cancel_scheduled_appointments, null);
            RecyclerView rvAppts = view.findViewById(R.id.rvAppts);
            rvAppts.setHasFixedSize(true);
            rvAppts.setLayoutManager(new LinearLayoutManager(activity));
            // Each appointment is bound through CancelApptViewHolder into a bullet row.
            rvAppts.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.bullet_text_view, new CancelApptViewHolder(rvAppts), cache.appointments));
            // Not cancelable, so the user must answer. Both buttons remove the sticky result; yes
            // also sends a cancellation for the organization ids listed in the response.
            cancelApptDialog = new AlertDialog.Builder(activity).setTitle(R.string.vv_decline_tos_cancel_appt_title).setView(view).setCancelable(false)
                    .setNegativeButton(R.string.no, (di, i) -> getSessionState().getPatientEventBus().removeStickyEvent(GetScheduledAppointmentsToCancelRequest.class))
                    .setPositiveButton(R.string.yes, (di, i) -> {
                        activity.showProgressBar(true);
                        getSessionState().getPatientEventBus().removeStickyEvent(GetScheduledAppointmentsToCancelRequest.class);
                        SessionState.requestProcessor.acceptRequest(CancelScheduledAppointmentsRequest.create(cache.appointmentOrgIds, getSessionState().getPatientEventBus()));
                    }).create();
            cancelApptDialog.show();
        } else {
            declineTosError(request);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CancelScheduledAppointmentsRequest request) {
        activity.showProgressBar(false);
        if (request.isSuccessful()) {
            getSessionState().getPatientEventBus().removeStickyEvent(request);
            // The parameter holds the cancelled organization ids as strings, so each entry's orgId
            // is compared through toString; for example ids ["7"] removes every organization whose
            // orgId prints as 7.
            List<String> orgIds = request.getParameter().getParameterObject();
            Iterator<TosOrg> iterator = tosOrgs.iterator();
            while (iterator.hasNext()) {
                if (orgIds.contains(iterator.next().orgId.toString())) {
                    iterator.remove();
                }
            }
            handleNextTos();
        } else {
            declineTosError(request);
        }
    }

    /**
     * Shared failure prompt for both decline steps. Yes resets the same request to ready, removes
     * its sticky copy and resubmits it; no only removes the sticky copy so it is not delivered
     * again.
     */
    private void declineTosError(ParameterizedRequest request) {
        RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.vv_tos_decline_err)
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                        (dialog, which) -> {
                            activity.showProgressBar(true);
                            request.resetToReady();
                            getSessionState().getPatientEventBus().removeStickyEvent(request);
                            SessionState.requestProcessor.acceptRequest(request);
                        }
                ).setNegativeButton(R.string.no,
                (dialog, which) -> getSessionState().getPatientEventBus().removeStickyEvent(request)
        ).create().show();
    }

    private void handleNextTos() {
        if (tosOrgs.isEmpty()) {
            //No more tos to process... finish.
            activity.doBackPressed();
        } else {
            // The repost drives the next round through onEvent(GetTelehealthTosOrgsRequest), which
            // reads tosOrgs back from this cache and shows its first entry.
            tosOrgsRequest.overrideCache(tosOrgs);
            getSessionState().getPatientEventBus().postSticky(tosOrgsRequest);
        }
    }

    /**
     * Starts a dynamic activity hosting this presenter.
     *
     * @param activity the activity which will start this dynamic activity
     */
    public static void startTosActivity(AppCompatActivity activity) {
        Class<MultiTosPresenter> presenterClass = MultiTosPresenter.class;
        Intent intent = new Intent(activity, DynamicViewActivity.class);
        DynamicViewActivity.DynamicPresenter.populateBundle(presenterClass, intent);
        activity.startActivity(intent);
    }

    /**
     * Row binder for the cancel dialog: newInstance returns a holder for a given view,
     * doFindViewById caches its text view and populateViews fills it.
     */
    private class CancelApptViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<UpcomingVirtualAppointment> {
        private TextView tvAppt;

        CancelApptViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<UpcomingVirtualAppointment> newInstance(View v) {
            return new MultiTosPresenter.CancelApptViewHolder(v);
        }

        @Override
        public void doFindViewById(View convertView) {
            tvAppt = (TextView) convertView.findViewById(R.id.text);
        }

        @Override
        public void populateViews(UpcomingVirtualAppointment appt) {
            // The date comes from the shared formatter, while the time of day is rendered from a
            // calendar set to the device's default time zone, so the row shows local time.
            String finalDate = ResourceHelpers.textStyleDateFormatter.get().format(appt.mAppointmentTimeUtc);
            Calendar localApptTime = new GregorianCalendar(TimeZone.getDefault());
            localApptTime.setTime(appt.mAppointmentTimeUtc);
            String localTimeStr = ResourceHelpers.dateToStringTimeOnly(localApptTime);
            String provName = appt.getProviderName();
            tvAppt.setText(activity.getString(R.string.vv_decline_tos_appt_detail, provName, finalDate, localTimeStr));
        }
    }
}
