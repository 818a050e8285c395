/*
 * Runs a scheduled video visit as a series of child presenters inside one DynamicViewActivity, one
 * child per page: permissions, outstanding-visit check, attachments, communication preferences and
 * waiting room, then a hand-off to a separate video activity. startScheduledVisit launches the
 * screen and switches the session's auth token when the visit belongs to another patient; finish
 * switches it back. On a fresh start, viewEstablished runs a chain: visit details from the view
 * model, then the settings request, then the appointment request, whose sticky result builds the
 * first child. Children report back through handlePresenterComplete, and goToPage keeps each
 * child's state in currentBundle, keyed by page number.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MibevoActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.models.VirtualAppointmentParticipant;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.FetchVirtualAppointmentSettingsRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetMultiScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetScheduledVideoVisitRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSettings;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.VideoViewModel;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.ScheduledVisitDetails;

import icepick.Icepick;
import icepick.State;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class ScheduledVideoVisitPresenter extends DynamicViewActivity.DynamicPresenter<MasterPresenterView> {
    /**
     * Convenience overload that launches the full visit flow rather than a permissions-only check.
     */
    public static void startScheduledVisit(AppCompatActivity activity,
                                           Id targetPatientId,
                                           String orgId,
                                           String apptId) {
        startScheduledVisit(activity, targetPatientId, orgId, apptId, false);
    }

    /**
     * Puts the org id, appointment id and permission flag on the intent. When the visit belongs to
     * a patient other than the session's current one, it records the current patient's id under
     * ARG_ORIG_PATIENT and swaps the session auth token to the target patient's, so the new
     * screen's requests run as that patient; finish reads ARG_ORIG_PATIENT to swap back.
     */
    @SuppressWarnings("WeakerAccess")
    public static void startScheduledVisit(AppCompatActivity activity,
                                           Id targetPatientId,
                                           String orgId,
                                           String apptId,
                                           boolean checkPermissions) {
        Intent intent = new Intent(activity, DynamicViewActivity.class);
        intent.putExtra(ARG_ORGID, orgId);
        intent.putExtra(ARG_APPTID, apptId);
        intent.putExtra(ARG_PERM_CHECK, checkPermissions);

        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent()
                       .inject(holder);

        Id patientId = holder.sessionState
                             .getPatientId();

        if (!patientId.equals(targetPatientId)) {
            intent.putExtra(ARG_ORIG_PATIENT, patientId.toString());
            Patient target = holder.sessionState
                                   .getPatientById(targetPatientId);

            holder.sessionState
                  .setCurrentUserAuthenticationToken(target.getAuthToken());
        }

        populateBundle(ScheduledVideoVisitPresenter.class, intent);
        activity.startActivity(intent);
    }

    public ScheduledVideoVisitPresenter(final BaseActivity activity) {
        super(activity);
    }

    /**
     * Per-page saved state: a bundle of bundles keyed by the page number as a string ("0" to "5").
     * It is filled by goToPage, or taken whole from a restored instance state.
     */
    private Bundle currentBundle;

    /**
     * Index of the current step, one of the PG_ constants; Icepick saves and restores it.
     */
    @State
    int page;

    /**
     * Child presenter for the current page; lifecycle, menu, permission and activity-result
     * callbacks are forwarded to it.
     */
    private DynamicViewActivity.DynamicPresenter currentPresenter;

    private static final String BUNDLE_VIRTUAL_APPT = "bundle_virtual_appt";
    private static final String BUNDLE_APPT_SETTINGS = "bundle_virtual_appt_settings";
    private static final String ARG_ORIG_PATIENT = "arg_orig_patient";
    private static final String ARG_PERM_CHECK = "arg_PERM_CHECK";
    private static final String ARG_ORGID = "arg_orgId";
    private static final String ARG_APPTID = "arg_apptId";
    /**
     * Field initializers run after the super constructor, so activity is already set here.
     */
    private VideoViewModel vm = VideoViewModel.Companion.getViewModel(activity);

    /**
     * The page numbers must stay consecutive and in flow order, because handlePresenterComplete
     * moves with page + 1, page + 2 and page - 1.
     */
    private static final int PG_PERMISSIONS = 0;
    private static final int PG_CHECKOUTSTANDING = 1;
    private static final int PG_ATTACHMENTS = 2;
    private static final int PG_PREFERENCES = 3;
    private static final int PG_WAITING = 4;
    private static final int PG_VIDEO = 5;

    private VirtualAppointment virtualAppointment;

    private VirtualAppointmentSettings virtualAppointmentSettings;
    private ScheduledVisitDetails details;
    private String orgId;
    private String apptId;
    /**
     * Marks that the settings request was already sent for the current details load, so a further
     * successful details result builds the child view instead of asking for settings again;
     * establishChildView clears it.
     */
    private boolean didCall = false;

    /**
     * True when the screen was launched only to check permissions; visit details are then never
     * requested before the child view is built.
     */
    @State
    boolean checkPermissionsOnly;

    /**
     * Set when handing off to the video activity, so that finish leaves the swapped auth token in
     * place.
     */
    @State
    boolean goingToVideo = false;

    @Override
    public MasterPresenterView establishView(Bundle savedInstanceState) {
        // A fresh launch starts at the permissions page. A restore takes page and the flags from
        // Icepick and the appointment and settings from the JSON written by saveToBundle, and
        // keeps the whole bundle as currentBundle so each page can find its own saved state.
        if (savedInstanceState == null) {
            page = PG_PERMISSIONS;
        } else {
            currentBundle = savedInstanceState;

            Icepick.restoreInstanceState(this, savedInstanceState);

            Gson gson = BaseApplication.INTERNAL_GSON;
            virtualAppointment = gson.fromJson(
                    currentBundle.getString(BUNDLE_VIRTUAL_APPT),
                    VirtualAppointment.class);
            virtualAppointmentSettings = gson.fromJson(
                    currentBundle.getString(BUNDLE_APPT_SETTINGS),
                    VirtualAppointmentSettings.class);
        }

        return new MasterPresenterView(activity);
    }

    @Override
    public void viewEstablished(MasterPresenterView view) {
        super.viewEstablished(view);

        activity.setSupportActionBar(view.toolbar);

        orgId = activity.getIntent()
                        .getStringExtra(ARG_ORGID);
        apptId = activity.getIntent()
                         .getStringExtra(ARG_APPTID);

        // Without a restored appointment the data chain must run first (details, then settings,
        // then appointment), and the appointment handler builds the child. A permissions-only
        // launch skips the chain and builds the child at once, with virtualAppointment still null.
        if (virtualAppointment == null) {
            checkPermissionsOnly = activity.getIntent()
                                           .getBooleanExtra(ARG_PERM_CHECK,
                                                            false);

            activity.showProgressBar(true);

            if (!checkPermissionsOnly) {
                vm.getVisitDetails(orgId,
                                   apptId);
            } else {
                establishChildView();
            }
        } else {
            establishChildView();
        }

        // Guarded because greenrobot EventBus throws when a subscriber that is already registered
        // registers again.
        if (!getSessionState().getPatientEventBus()
                              .isRegistered(this)) {
            getSessionState().getPatientEventBus()
                             .register(this);
        }

        // Registered after the first getVisitDetails call; LiveData still delivers its latest
        // value to a new observer. Failed results are not acted on here. Only the first success
        // since the last child build sends the settings request; any further success before
        // establishChildView clears didCall builds the child directly.
        vm.getVisitDetailsLiveData()
          .observe(activity,

                   request -> {
                       if (request.isSuccessful()) {
                           details = request.responseCache;

                           if (!didCall) {
                               didCall = true;
                               getSessionState().requestProcessor.acceptRequest(
                                       FetchVirtualAppointmentSettingsRequest
                                               .create(orgId,
                                                       getSessionState().getPatientEventBus()));
                           } else {
                               establishChildView();
                           }
                       }
                   });
    }

    /**
     * Sticky, so a result posted while this presenter was unregistered (for example after
     * saveToBundle) is still delivered; removing it stops a later registration from receiving it
     * again. A failed settings fetch does not stop the flow: defaults carrying only the org id are
     * used, and the appointment request still follows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchVirtualAppointmentSettingsRequest request) {
        getSessionState().getPatientEventBus()
                         .removeStickyEvent(request);

        if (request.isSuccessful()) {
            virtualAppointmentSettings = request.getCache();
        } else {
            virtualAppointmentSettings = new VirtualAppointmentSettings();
            virtualAppointmentSettings.morganizationId = orgId;
        }

        getSessionState().requestProcessor.acceptRequest(GetScheduledVideoVisitRequest
                                                                 .create(orgId,
                                                                         apptId,
                                                                         getSessionState().getPatientEventBus()));
    }

    /**
     * Last link of the data chain: success builds the first child view, and failure shows a retry
     * dialog.
     */
    @Subscribe(sticky = true,
               threadMode = ThreadMode.MAIN)
    public void onEvent(GetScheduledVideoVisitRequest request) {
        getSessionState().getPatientEventBus()
                         .removeStickyEvent(request);

        if (request.isSuccessful()) {
            //noinspection unchecked
            virtualAppointment = request.getCache();
            establishChildView();
        } else {
            handleRequestError(request);
        }
    }

    /**
     * Answer to the refresh sent by refreshAppointment when quitting from the waiting room: it
     * resends the multi request on the patient bus and then leaves. Not sticky, so a result posted
     * while this presenter is unregistered is not delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetMultiScheduledVideoVisitRequest request) {
        if (page == PG_WAITING) {
            UpcomingAppointmentPopulator.resendMultiRequest(getSessionState().getPatientEventBus());
            performQuit();
        }
    }

    /**
     * When offline it returns before writing anything, so a later restore finds no appointment
     * JSON (Gson yields null for it) and viewEstablished runs the data chain again.
     */
    @Override
    public void saveToBundle(Bundle bundle) {
        if (!getSessionState().isOnline()) {
            return;
        }

        // Copies every page slot, from 5 down to 0, out of currentBundle (or writes an empty
        // bundle when there is none) so that other pages' state survives. The current page's slot
        // is then overwritten with the live child's state.
        Bundle empty = new Bundle(bundle.getClassLoader());

        for (int i = PG_VIDEO;
             i > -1;
             i--) {
            String key = Integer.toString(i);

            Bundle savedBundle = empty;

            if (currentBundle != null) {
                savedBundle = currentBundle.getBundle(key);
            }

            bundle.putBundle(key, savedBundle);
        }

        if (currentPresenter != null) {
            Bundle pageBundle = new Bundle(bundle.getClassLoader());
            currentPresenter.saveToBundle(pageBundle);
            bundle.putBundle(Integer.toString(page), pageBundle);
        }

        Gson gson = BaseApplication.INTERNAL_GSON;
        bundle.putString(BUNDLE_VIRTUAL_APPT,
                         gson.toJson(virtualAppointment));

        bundle.putString(BUNDLE_APPT_SETTINGS,
                         gson.toJson(virtualAppointmentSettings));

        // Pairs with the isRegistered check in viewEstablished; sticky results posted in the
        // meantime are picked up on re-registration.
        getSessionState().getPatientEventBus()
                         .unregister(this);

        Icepick.saveInstanceState(this, bundle);
    }

    /**
     * Builds the child for the current page. On a full launch with details still missing, it only
     * requests them again, and the details observer leads back here. Otherwise
     * handleOutstandingVisit may first redirect page; the page's saved bundle (null on a first
     * visit) is handed to the new child, and the child's view is attached.
     */
    private void establishChildView() {
        if (details == null && !checkPermissionsOnly) {
            vm.getVisitDetails(orgId,
                               apptId);
        } else {
            didCall = false;

            handleOutstandingVisit();

            Bundle bundle = null;

            if (currentBundle != null) {
                bundle = currentBundle.getBundle(Integer.toString(page));
            }

            swapPresenter(page);
            //noinspection unchecked
            View childView = (View) currentPresenter.establishView(bundle);

            // A null view leaves baseView unchanged and skips the child's viewEstablished.
            if (childView != null) {
                baseView.setChildView(childView);
                currentPresenter.viewEstablished(childView);
            }

            setActionBar();
        }
    }

    /**
     * Saves the outgoing child's state under its old page number before switching, so returning to
     * that page restores it; the first call creates currentBundle.
     */
    private void goToPage(int page) {
        if (currentPresenter != null) {
            Bundle bundle = new Bundle();
            currentPresenter.saveToBundle(bundle);

            if (currentBundle == null) {
                currentBundle = new Bundle();
            }

            currentBundle.putBundle(Integer.toString(this.page),
                                    bundle);
        }

        this.page = page;

        establishChildView();
    }

    /**
     * Rewrites only PG_CHECKOUTSTANDING, and every branch moves page to another value, so
     * swapPresenter's empty case for it is not reached from establishChildView. Example: any
     * status other than the three listed, with attachments disabled, gives PG_PREFERENCES (3).
     */
    private void handleOutstandingVisit() {
        if (page == PG_CHECKOUTSTANDING) {
            // A visit already under way goes to the waiting room, or straight to video if the main patient was admitted.
            switch (virtualAppointment.mvirtualAppointmentSession.mstatus) {
                case "inprogress":
                case "inProgress":
                case "ready":
                    if (details == null || details.getParticipants() == null || details.getParticipants()
                                                                                       .isEmpty()) {
                        page = PG_WAITING;
                    } else {
                        page = PG_WAITING;
                        // The main patient counts as admitted only when a participant's user id
                        // equals that patient's id and its status is "admitted"; the first such
                        // match goes to video.
                        for (VirtualAppointmentParticipant data : details.getMParticipants()) {
                            if (SessionState.getMainPatient() != null && Objects.equals(data.getUserId(),
                                                                                        SessionState.getMainPatient()
                                                                                                    .getId()
                                                                                                    .toString()) && Objects.equals(
                                    data.getStatus(),
                                    "admitted")) {
                                page = PG_VIDEO;
                                break;
                            }
                        }
                    }
                    break;

                default:
                    page = !virtualAppointmentSettings.mattachmentsEnabled ? PG_PREFERENCES : PG_ATTACHMENTS;
            }
        }
    }

    /**
     * Logs the failure and runs the expired-authorization check on Retrofit errors, then asks the
     * user what to do. No goes back; Yes resets the same request and resubmits it, and its result
     * arrives again in the matching onEvent handler.
     */
    private void handleRequestError(ParameterizedRequest request) {
        activity.showProgressBar(false);

        RetrofitErrorHandler.logError(request);

        if (request.getFailure() instanceof RetrofitError) {
            RetrofitErrorHandler.checkErrorForExpiredAuthorization((RetrofitError) request.getFailure());
        }

        AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(activity.getString(R.string.error_generic_fetch_issue, activity.getString(R.string.appointment)))
                .setCancelable(false)
                .setNegativeButton(R.string.no,
                                   (dialog, which) -> activity.doBackPressed())
                .setPositiveButton(R.string.yes,
                                   (dialog, which) -> {
                                       request.resetToReady();
                                       activity.showProgressBar(true);
                                       getSessionState().requestProcessor.acceptRequest(request);
                                   })
                .create();

        alert.show();
    }

    /**
     * Finishes the child before leaving, so currentPresenter must be set when this runs.
     */
    private void performQuit() {
        currentPresenter.finish();
        activity.doBackPressed();
    }

    /**
     * Loads the stored appointment summary by the intent's appointment id and asks for a refresh
     * of it; the answer arrives in onEvent(GetMultiScheduledVideoVisitRequest), which quits. A
     * database error or a missing row means no request is sent.
     */
    private void refreshAppointment() {
        Id appoitnmenId = new Id(activity.getIntent()
                                         .getStringExtra(ARG_APPTID));

        AppointmentSummary appointment = null;

        try {
            appointment = DatabaseUtil.getObject(AppointmentSummary.class,
                                                 appoitnmenId);
        } catch (SQLException ignored) {
        }
        if (appointment != null) {
            List<AppointmentSummary> appointments = new ArrayList<>();
            appointments.add(appointment);

            getSessionState().requestProcessor.acceptRequest(GetMultiScheduledVideoVisitRequest
                                                                     .create(appointments,
                                                                             getSessionState().getPatientEventBus()));
        }
    }

    /**
     * Passes the original patient id, if there is one, to the video activity and then closes this
     * screen. goingToVideo is set first so that finish does not restore the original patient's
     * token.
     */
    private void startMibevoSession() {
        goingToVideo = true;

        Bundle bundle = activity.getIntent()
                                .getExtras();
        String origPatient = bundle == null ? null : bundle.getString(ARG_ORIG_PATIENT);

        MibevoActivity.startScheduledMibevoSession(activity,
                                                 virtualAppointment,
                                                 origPatient);

        activity.doBackPressed();
    }

    /**
     * Finishes the outgoing child before creating the new one; each new child receives this
     * presenter as its parent.
     */
    private void swapPresenter(int page) {
        if (currentPresenter != null) {
            currentPresenter.finish();
        }

        switch (page) {
            case PG_PERMISSIONS:
                currentPresenter = new ScheduledPermissionsPresenter(activity,
                                                                     this,
                                                                     virtualAppointment,
                                                                     checkPermissionsOnly);
                break;

            case PG_CHECKOUTSTANDING:
                break;

            case PG_ATTACHMENTS:
                currentPresenter = new ScheduledAttachmentsPresenter(activity,
                                                                     this,
                                                                     virtualAppointment);
                break;

            case PG_PREFERENCES:
                currentPresenter = new ScheduledCommunicationPrefsPresenter(activity,
                                                                            this,
                                                                            virtualAppointment,
                                                                            virtualAppointmentSettings.mattachmentsEnabled);
                break;

            case PG_WAITING:
                currentPresenter = new ScheduledWaitingRoomPresenter(activity,
                                                                     this,
                                                                     virtualAppointment);
                break;

            case PG_VIDEO:
                startMibevoSession();
                break;

            default:
                break;
        }
    }

    /**
     * Tears down in order: the child, the bus subscription, the standalone image service, and
     * then, unless heading to video, the auth token switch-back for the patient recorded by
     * startScheduledVisit, posting that patient's Id on the bus.
     */
    @Override
    public void finish() {
        if (currentPresenter != null) {
            currentPresenter.finish();
        }

        if (getSessionState().getPatientEventBus() != null) {
            getSessionState().getPatientEventBus()
                             .unregister(this);
        }

        FMHImageService.recycleStandalone();

        if (!goingToVideo) {
            Bundle bundle = activity.getIntent()
                                    .getExtras();
            String origPatient = bundle == null ? null : bundle.getString(ARG_ORIG_PATIENT);

            // An empty or missing original id means the visit was for the session's own patient,
            // so no switch-back is needed.
            if (!Strings.isNullOrEmpty(origPatient)) {
                Id patientId = new Id(origPatient);

                Patient patient = getSessionState().getPatientById(patientId);

                getSessionState().setCurrentUserAuthenticationToken(patient.getAuthToken());

                getSessionState().getPatientEventBus()
                                 .post(patientId);
            }
        }
    }

    /**
     * Moves through the flow according to a child's result. FINISH from permissions (0) goes to 1,
     * which handleOutstandingVisit then routes; from preferences (3) it goes to the waiting room
     * (4); from the waiting room, page + 1 is PG_VIDEO, so the video session starts. BACK goes to
     * page - 1 with no skipping. QUIT from the waiting room refreshes the appointment first and
     * leaves once the refresh answers; on any other page it leaves at once.
     */
    public void handlePresenterComplete(int result) {
        switch (result) {
            case PresenterFinishState.FINISH: // complete
                if (page + 1 == PG_VIDEO) {
                    startMibevoSession();
                } else if (page + 1 == PG_ATTACHMENTS && !virtualAppointmentSettings.mattachmentsEnabled) {
                    goToPage(page + 2);
                } else {
                    goToPage(page + 1);
                }
                break;

            case PresenterFinishState.BACK: // back
                goToPage(page - 1);
                break;

            case PresenterFinishState.QUIT: // quit
                if (page == PG_WAITING) {
                    activity.showProgressBar(true);
                    refreshAppointment();
                } else {
                    performQuit();
                }
                break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * Returns true when the push is for this visit, the waiting room is showing and the status is
     * in progress, whether or not the child agrees to start. Only then can a push trigger FINISH
     * and so the video hand-off.
     */
    @Override
    public boolean handleVideoVisitPush(FMHVideoVisitRest.VideoVisitResponse response) {
        boolean result = false;

        if (response.getVisitId()
                    .equals(virtualAppointment.getStringApptId())) {
            if (currentPresenter instanceof ScheduledWaitingRoomPresenter) {
                switch (response.getConsultStatus()) {
                    case "inprogress":
                    case "inProgress":
                        if (currentPresenter.getShouldStart()) {
                            handlePresenterComplete(PresenterFinishState.FINISH);
                        }

                        result = true;
                        break;

                    default:
                        break;
                }
            }
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        if (currentPresenter != null) {
            currentPresenter.onBackPressed();
        }
    }

    /**
     * Always inflates the close menu; onPrepareOptionsMenu decides whether its item is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu,
                                       MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.close,
                             menu);
        return true;
    }

    /**
     * Handles only the home (up) item, and only for a child that implements MenuCallback. Any
     * other case returns false, so normal menu handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callbackItemSelected = false;

        if (currentPresenter instanceof AddConnectionPresenter.MenuCallback &&
                item.getItemId() == android.R.id.home) {
            callbackItemSelected = ((AddConnectionPresenter.MenuCallback) currentPresenter).onBack();
        }

        return callbackItemSelected;
    }

    /**
     * This and the lifecycle and result callbacks below are passed on only when a child exists.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (currentPresenter != null) {
            currentPresenter.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.close)
            .setVisible(currentPresenter instanceof AddConnectionPresenter.MenuCallback &&
                                ((AddConnectionPresenter.MenuCallback) currentPresenter).displayMenuClose());

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (currentPresenter != null) {
            currentPresenter.onRequestPermissionsResult(requestCode,
                                                        permissions,
                                                        grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (currentPresenter != null) {
            currentPresenter.onResume();
        }
    }

    @Override
    public void receiveActivityResult(int requestCode,
                                      int resultCode,
                                      Intent data) {
        if (currentPresenter != null) {
            currentPresenter.receiveActivityResult(requestCode,
                                                   resultCode,
                                                   data);
        }
    }

    /**
     * Title, subtitle and up arrow come from children that implement MenuCallback, and
     * invalidateOptionsMenu reruns onPrepareOptionsMenu so the close item matches the new child.
     * Other children leave the bar unchanged.
     */
    public void setActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            if (currentPresenter instanceof AddConnectionPresenter.MenuCallback) {
                AddConnectionPresenter.MenuCallback callbackPresenter = (AddConnectionPresenter.MenuCallback) currentPresenter;

                actionBar.setTitle(callbackPresenter.getTitle());
                actionBar.setSubtitle(callbackPresenter.getSubtitle());
                actionBar.setDisplayHomeAsUpEnabled(callbackPresenter.displayMenuBack());

                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * Replaces the appointment passed to children created afterwards and serialized by
     * saveToBundle.
     */
    public void setVirtualAppointment(VirtualAppointment virtualAppointment) {
        this.virtualAppointment = virtualAppointment;
    }
}
