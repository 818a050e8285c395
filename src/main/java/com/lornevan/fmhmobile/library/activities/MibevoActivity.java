/*
 * Hosts a full-screen video visit. startScheduledMibevoSession puts the appointment (as JSON), a
 * type tag and an optional original patient id into the launch intent, and onFMHCreate reads them
 * back to build a ScheduledVideoSessionPresenter and lay out the dynamic view. Automatic logout is
 * turned off on create and back on in finish. finish also switches the session back to the
 * original patient and re-requests the upcoming appointment lists. Visit status pushes on the
 * event bus are matched against the held appointment: the sticky push is removed, and when the
 * visit ends without the patient ending it, a done dialog is shown and an update event is posted.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoSessionPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.ScheduledVideoVisitUpdateEvent;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MibevoActivity extends DynamicViewActivity {

    /**
     * Intent extra keys, written in startScheduledMibevoSession and read in onFMHCreate and
     * finish.
     */
    private final static String ARG_MIBEVO_TYPE = "arg_mibevo_type";
    private final static String ARG_VISIT_DATA = "arg_visit_data";
    private final static String ARG_ORIG_PATIENT = "arg_orig_patient";

    /**
     * Value of ARG_MIBEVO_TYPE that onFMHCreate handles by building the scheduled session
     * presenter.
     */
    private final static String TYPE_SCHEDULED = "type_scheduled";

    /**
     * Presenter that all mibevo sessions should implement.
     */
    public static abstract class MibevoPresenter<T> extends DynamicPresenter<T>{

        /**
         * Read in onEvent when a visit reaches a terminal status; true skips the done dialog and
         * the completion event.
         */
        public abstract boolean didPatientEndVisit();

        /**
         * Hides the host activity's action bar, if it has one, so the session fills the screen.
         */
        public MibevoPresenter(BaseActivity act) {
            super(act);
            ActionBar actionBar = act.getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        /**
         * The cast means the container type T must be a View, or this throws ClassCastException.
         */
        @Override
        public void viewEstablished(T container) {
            // Keep the screen from going to sleep during the
            // consultation.
            ((View)container).setKeepScreenOn(true);
            super.viewEstablished(container);
        }
    }

    /**
     * Copy of the visit deserialized from the intent; it stays null unless onFMHCreate took the
     * scheduled branch, so onEvent checks it before comparing ids.
     */
    private VirtualAppointment appointment;

    /**
     * Starts a scheduled video session.
     *
     * @param activity parent activity
     * @param appointment the appointment that is being used as a the visit.
     * @param originalPatient the original proxing patient.
     */
    public static void startScheduledMibevoSession(AppCompatActivity activity, VirtualAppointment appointment,  String originalPatient ) {
        Intent parent = new Intent(activity, MibevoActivity.class);

        // Serialized with the same INTERNAL_GSON that onFMHCreate uses to read it back as a
        // VirtualAppointment.
        parent.putExtra(ARG_VISIT_DATA,BaseApplication.INTERNAL_GSON.toJson(appointment));
        parent.putExtra(ARG_MIBEVO_TYPE,TYPE_SCHEDULED);
        // The extra is left out when null or empty, so finish skips the patient switch.
        if (!Strings.isNullOrEmpty(originalPatient)) {
            parent.putExtra(ARG_ORIG_PATIENT, originalPatient);
        }

        // Tells the DynamicPresenter setup which presenter class this intent is for.
        DynamicPresenter.populateBundle(ScheduledVideoSessionPresenter.class, parent);

        activity.startActivity(parent);
    }

    @Override
    public void finish() {
        FMHImageService.recycleStandalone(true);

        Bundle extras = getIntent().getExtras();
        // getExtras can return null, which is treated like a missing original patient.
        String originalPatient = extras == null ? null : extras.getString(ARG_ORIG_PATIENT);
        if (!Strings.isNullOrEmpty(originalPatient)) {
            // Restores the proxying patient: their auth token becomes the current one and their Id
            // is posted on the patient bus.
            Id orig = new Id(originalPatient);
            Patient patient = sessionState.getPatientById(orig);
            sessionState.setCurrentUserAuthenticationToken(patient.getAuthToken());
            sessionState.getPatientEventBus().post(orig);
        }
        // Pairs with disableAutomaticLogout in onFMHCreate.
        enableAutomaticLogout();

        // Any failure here is recorded instead of thrown, so super.finish still runs.
        try {
            // Re-request the upcoming appointment lists.
            UpcomingAppointmentPopulator.resendMultiRequest(sessionState.getPatientEventBus());
            UpcomingAppointmentPopulator.resendOnDemandReqeuest(sessionState.getPatientEventBus());
        } catch (Throwable xe) {
            BaseApplication.mCrashlytics.recordException(xe);
        }
        super.finish();


    }

    /**
     * Sticky delivery gives this activity a status push posted before it subscribed; the main
     * thread is needed to show the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ScheduledVideoVisitStatusPush update) {
        Id currentPatientId = sessionState.getOwnerPatientDataStore().getPatientId();
        // Pushes for any patient other than the session owner are ignored.
        if (!update.getPatientId().equals(currentPatientId))
            return;

        switch (update.getConsultStatus()){
            // An in-progress push for this visit is only removed from the sticky cache; other
            // visits' pushes stay there.
            case "inProgress":
                if (appointment != null && appointment.getStringApptId().equals(update.getVisitId())){
                    sessionState.getPatientEventBus().removeStickyEvent(update);
                }
                break;
            case "completed": // Deliberate fall through.
            case "cancelled":
            case "systemCompleted":
                if (appointment != null && appointment.getStringApptId().equals(update.getVisitId())){
                    // This is the visit we're tracking. Remove from sticky cache so no one else gets this.
                    sessionState.getPatientEventBus().removeStickyEvent(update);

                    // The visit-ending flag comes from the presenter built in onFMHCreate.
                    if (!((MibevoPresenter)presenter).didPatientEndVisit()) {
                        FMHBroadcastReceiver.showScheduledVisitDoneDialog(this, update);
                        appointment.markAsComplete();
                        // Posted sticky with the appointment marked complete.
                        sessionState.getPatientEventBus().postSticky(new ScheduledVideoVisitUpdateEvent(appointment));
                    }
                }

                break;
        }
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {

        String type = getIntent().getStringExtra(ARG_MIBEVO_TYPE);

        // No automatic logout while the visit is running; it is turned
        // back on in finish().
        disableAutomaticLogout();

        // Only TYPE_SCHEDULED creates a presenter here.
        switch(type){
            case TYPE_SCHEDULED:
                String data = getIntent().getStringExtra(ARG_VISIT_DATA);
                // create with a scheduled video session.
                appointment = BaseApplication.INTERNAL_GSON.fromJson(data, VirtualAppointment.class);

                presenter = new ScheduledVideoSessionPresenter(this, appointment);
                break;
        }

        // The layout must be set and bound before layout is read for its params, and resetView
        // runs last with the saved state.
        setContentView(R.layout.activity_dynamo);
        ButterKnife.bind(this);

        layoutParams = layout.getLayoutParams();

        resetView(savedInstanceState);

    }

    /**
     * Overridden with an empty body so losing the connection does not disturb the running visit.
     */
    @Override
    public void onInternetUnavailable() {
        // Intentionally ignored during a visit.
    }
}
