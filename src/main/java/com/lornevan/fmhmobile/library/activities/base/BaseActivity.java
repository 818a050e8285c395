/*
 * Provides the shared lifecycle for app screens: on create and resume it checks for a session and,
 * on resume, an expired inactivity timer, logging out when needed and otherwise handing off to
 * subclasses through onFMHCreate and onFMHResume. Logout tears down the logout timer, database,
 * cache directories, session state, image services and session components, then can finish the
 * screen and open the login selector with a stored title and message. On resume the screen
 * subscribes through SessionState.register and on pause it unregisters from the patient event bus;
 * while subscribed it reacts to video visit pushes, notification checks and fetch results by
 * reissuing requests or showing dialogs. Camera and gallery access go through a permission request
 * whose result calls back into the registered photo handler. Availability and permission-rationale
 * state go into the saved-instance bundle, partly as Gson JSON, and are read back on restore.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hunter.library.debug.HunterDebugImpl;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.support.DebugDialog;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.dagger.SessionComponent;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.dialogs.PhotoPickerDialog;
import com.lornevan.fmhmobile.library.dialogs.ScheduledVideoVisitPushDialog;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationCheckRequest;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationResponse;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostFragment;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.FetchPushDataRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitLauncherActivity;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessCoachFetchRequest;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends GenericActivity {

    public static final String ANALYTICS_CONTEXT_EXTRA = "analytics";

    /**
     * Bundle key under which onSaveInstanceState stores mActivityData as JSON and
     * onRestoreInstanceState reads it back.
     */
    private static final String BUNDLE_BASE_GSON = "BASEACTIVITY_GSON";

    /**
     * Bundle key for mPermissionRationale, so the denial-dialog decision still works if the screen
     * is recreated between the permission request and its result.
     */
    private static final String BUNDLE_PERMISSION = "bundle_permission_rationale";

    private static final String TAG = "BaseActivity";

    public static final int REQUEST_CODE_SELECT_PROXY = 1;

    /**
     * Intent extra keys for the login selector; each extra is added only when its stored text is
     * non-empty.
     */
    private static final String LOGOUT_MESSAGE = "logout_message";
    private static final String LOGOUT_TITLE = "logout_title";
    /**
     * Set by the four-argument logout and read by the two-argument one; being static, the values
     * stay for every later logout from any activity until overwritten.
     */
    private static String logoutMessage = "";
    private static String logoutTitle = "";

    /**
     * Class to contain any data on the activity that must persist when the activity is destroyed
     * (i.e. configuration changes).
     */
    public static class BaseActivityData {
        public boolean mIsScreenLocked;
        public String mPageName;
        /**
         * False from onPause or onSaveInstanceState until onResume or a state restore sets it
         * true; logout() passes it as showLogin.
         */
        private boolean mIsAvailable;
        public BaseActivityData(boolean available, boolean screenLocked) {
            mIsAvailable = available;
            mIsScreenLocked = screenLocked;
        }
    }

    /**
     * Starts available and unlocked; the whole object is replaced when saved state is restored.
     */
    private BaseActivityData mActivityData = new BaseActivityData(true,
            false);

    /**
     * When set, back presses go to this presenter instead of the default handling.
     */
    private BasePresenter backPressedInterceptor;
    /**
     * Receives the camera or gallery request once permission is granted; while null, the prepare
     * methods and permission results do nothing.
     */
    private PhotoPickerDialog.PhotoHandler mPhotoHandler;

    /**
     * Key sequence that opens the debug dialog.
     */
    private List<Integer> keyCodeCombo = new LinkedList<>();

    /**
     * Uses the availability flag as showLogin, so a screen that is paused or has saved its state
     * tears down the session without finishing itself or opening the login selector.
     */
    protected void logout() {
        logout(this, mActivityData.mIsAvailable);
    }

    /**
     * Sticky, so a push posted before this screen subscribed is still delivered; removing it first
     * keeps later registrations from receiving the same push again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ScheduledVideoVisitStatusPush push) {
        sessionState.getPatientEventBus().removeStickyEvent(push);
        Id patientId = sessionState.getOwnerPatientDataStore().getPatientId();
        Id patientIdForVideoVisit = new Id(push.getPatientIdForVisit());
        Patient videoVisitPatient = sessionState.getPatientById(patientIdForVideoVisit);
        PatientDataStore patientDataStore = sessionState.getPatientDataStore(patientIdForVideoVisit);
        // A locally known patient for the visit means the push belongs to this account; otherwise
        // the wrong-user dialogs below are used.
        if (videoVisitPatient != null) {
            // Check if this is for the logged in user
            if(!push.getPatientId().equals(patientId)){
                return;
            }

            // Ready and check-in statuses need no action here; any other status fetches fresh push
            // data, whose result arrives in onEvent(FetchPushDataRequest).
            switch (push.getConsultStatus()) {
                case "ready":
                case "checkingin":
                case "checkingIn":
                    break;
                default:
                    if (!push.getConsultStatus().equals("checkingIn")
                            && !push.getConsultStatus().equals("checkingIn".toLowerCase())) {
                        // The request carries the patient event bus, so its result is posted back
                        // to subscribers there.
                        SessionState.requestProcessor.acceptRequest(
                                FetchPushDataRequest.create(
                                        push.getOrgId().toString(),
                                        push.getVisitId(),
                                        sessionState.getPatientEventBus(),
                                        patientIdForVideoVisit
                                ),
                                patientDataStore);
                    }
                    break;
            }
        } else {
            // Status strings are matched exactly, so both "checkingin" and "checkingIn" land in
            // the first group; statuses not listed, such as "ready", show nothing.
            switch (push.getConsultStatus()) {
                case "checkingin":
                case "checkingIn":
                case "new":
                case "submitted":
                    FMHBroadcastReceiver.displayWrongVideoVisitUser(this, true, R.string.msg_schedvv_wronguser_checkin);
                    break;
                case "completed":
                case "systemCompleted":
                case "cancelled":
                    FMHBroadcastReceiver.displayWrongVideoVisitUser(this, false, R.string.msg_schedvv_wronguser_completed);
                    break;
                case "inprogress":
                case "inProgress":
                    FMHBroadcastReceiver.displayWrongVideoVisitUser(this, true, R.string.msg_vv_wronguser_noorg);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(NotificationCheckRequest response) {
        // A failed check does nothing; on success each notification is handled in list order and
        // unknown types are ignored.
        if (response.isSuccessful()) {
            ArrayList<NotificationResponse> results = response.getResponse();

            for (NotificationResponse result : results) {
                EventBus patientEventBus = sessionState.getPatientEventBus();
                switch (result.mNotificationType) {
                    case "AppointmentUpdateAvailable":
                    case "HealthRecordUpdateAvailable":
                    // Resets the action center and drops cached appointments; mailbox and wellness
                    // data are refetched only if a cached result existed, which removeStickyEvent
                    // signals by returning it rather than null.
                    case "EmailReceived": {
                        ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState);
                        patientEventBus.removeStickyEvent(AppointmentsFetchRequest.class);
                        if (patientEventBus.removeStickyEvent(MailboxFetchRequest.class) != null) {
                            SessionState.requestProcessor.acceptRequest(MailboxFetchRequest.class, patientEventBus);
                        }
                        if (patientEventBus.removeStickyEvent(WellnessCoachFetchRequest.class) != null) {
                            sessionState.getRequestProcessor().acceptRequest(WellnessCoachFetchRequest.class, patientEventBus);
                        }
                        break;
                    }
                    case "OnDemandVirtualVisitRequestUpdateAvailable": {
                        // Don't cause it if already running video visit
                        if(this instanceof VideoVisitActivity) return;

                        AllActiveVideoVisitStatus.submitStatus(sessionState);
                        UpcomingAppointmentPopulator.resendOnDemandReqeuest(patientEventBus);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the class, so logouts from different threads run one at a time. Teardown is
     * skipped when FMHDBHelper.instance is null, while the login launch and the prescription card
     * reset still run.
     */
    public static synchronized void logout(final Activity activity,
                                           final boolean showLogin) {

        if (FMHDBHelper.instance != null) {
            LogoutTimer.getInstance().stop();
            LogoutTimer.destroyInstance();
            BaseActivity.restartDb(activity);

            // getExternalFilesDir can return null when shared storage is unavailable, and that
            // value is passed on as is.
            BaseApplication.deleteDirectoryTree(activity.getCacheDir());
            BaseApplication.deleteDirectoryTree(activity.getExternalFilesDir(null));

            TelemedRepository.Companion.destroyInstance();

            SessionState instance = SessionState.getInstance();
            if(null != instance) {
                instance.clear();

                BaseApplication.mCrashlytics.log("SessionState cleared");
            }

            // Only a BaseActivity carries an injected image service; for other activities its
            // shutdown is skipped, while the standalone service is recycled either way.
            if (activity instanceof BaseActivity && ((BaseActivity) activity).imageService != null) {
                ((BaseActivity) activity).imageService.shutdown();
            }

            FMHImageService.recycleStandalone();

            BaseApplication.destroySessionComponents();
        }

        if (showLogin) {
            activity.finish();
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing login selector in
            // the task instead of stacking a second one.
            Intent intent = new Intent(activity,
                    LoginSelectorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Empty text means no extra, so the login selector receives a title or message only
            // after a logout that set one.
            if (!logoutMessage.equals(""))
                intent.putExtra(LOGOUT_MESSAGE, logoutMessage);

            if (!logoutTitle.equals(""))
                intent.putExtra(LOGOUT_TITLE, logoutTitle);

            activity.startActivity(intent);

            BaseApplication.mCrashlytics.log("Starting loginactivity from logout");
        }

        // Runs even when showLogin is false, so the last viewed prescription card is forgotten on
        // every logout.
        PrescriptionCardHostFragment.Companion.resetLastViewedCardFragment();
    }

    /**
     * Priority 10 lets this subscriber run ahead of lower-priority subscribers of the same event;
     * the sticky result is removed first so it is shown once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10, sticky = true)
    public void onEvent(FetchPushDataRequest response) {
        sessionState.getPatientEventBus().removeStickyEvent(response);

        if (response.isSuccessful()) {
            ScheduledVideoVisitPushDialog.createAndShow(
                    getSupportFragmentManager(),
                    response.getCache());

            // Drops the sticky appointments result after the dialog is shown, so a later
            // subscriber does not receive the earlier result.
            sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AllActiveVideoVisitStatus response) {
        // Success needs nothing here; on failure the user is prompted, and choosing retry resets
        // the response and submits the status request again.
        if (!response.isSuccessful()) {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, response,
                    R.string.ad_video_visit, isRetry -> {

                        if (isRetry) {
                            response.resetToReady();
                            AllActiveVideoVisitStatus.submitStatus(sessionState);
                        }
                    });
        }
    }

    /**
     * Stores the title and message before delegating, so the login selector can show why the
     * session ended.
     */
    public static synchronized void logout(Activity activity, boolean showLogin,
                                            String title, String message) {
        logoutTitle = title;
        logoutMessage = message;

        logout(activity, showLogin);
    }

    public BaseActivity() {
        buildKeyCode();
    }

    /**
     * Ten presses: up, up, down, down, up, up, down, down, up, down. onKeyUp consumes the list
     * from the front, so it must be rebuilt after both a full match and a mismatch.
     */
    private void buildKeyCode() {
        keyCodeCombo.clear();
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    /**
     * Subclasses return false to stay open without a session; onCreate then skips the session
     * check, and onResume only logs out for an expired timer.
     */
    protected boolean checkSessionState() {
        return true;
    }

    public void destroyPhotoHandler() {
        mPhotoHandler = null;
    }

    /**
     * Bypasses backPressedInterceptor, so an interceptor can fall through to the default back
     * behavior.
     */
    public void doBackPressed() {
        super.onBackPressed();
    }

    protected void doInjection() {
        SessionComponent sessionComponent = BaseApplication.getSessionComponent();
        if(null != sessionComponent) sessionComponent.inject(this);
    }

    public abstract String getActivityNameForAnalytics();

    /**
     * API 34 and up uses READ_MEDIA_VISUAL_USER_SELECTED, exactly API 33 uses READ_MEDIA_IMAGES,
     * and anything older uses READ_EXTERNAL_STORAGE.
     */
    private String getReadImagesPermission() {
        if (isAndroid14OrHigher()) {
            return Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }

    public SessionState getSessionState() {
        return this.sessionState;
    }

    @Override
    public boolean ignoresLogout() {
        return false;
    }

    public static boolean isAndroid14OrHigher() {
        return (android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public void interceptBackPressed(BasePresenter backPressedInterceptor) {
        this.backPressedInterceptor = backPressedInterceptor;
    }

    public final boolean isAvailable() {
        return mActivityData.mIsAvailable;
    }

    protected boolean isCoronavirusPresenter() {
        return false;
    }

    protected boolean isRegisterAuto() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The proxy selection result is not handled and throws; other request codes go to the
        // parent.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PROXY: {
                throw new UnsupportedOperationException();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (null != backPressedInterceptor)
            backPressedInterceptor.onBackPressed();
        else
            super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // need to check here if we logged out
        doInjection();
        // Checked only after injection, since sessionState is filled by doInjection.
        boolean logout = sessionState == null;
        if (!isCoronavirusPresenter()
                && checkSessionState() && logout) {

            // Without a session, log out unless this is the video visit launcher
            if (!(this instanceof VideoVisitLauncherActivity)) {
                // mActivityData is still in its initial available state here, so logout() finishes
                // this screen and opens the login selector; the version layout gives the screen
                // content meanwhile.
                logout();
                setContentView(R.layout.view_version);
            } else {
                // The video visit launcher is built even without a session, but component init,
                // the Icepick restore and page tracking are skipped for it.
                onFMHCreate(savedInstanceState);
            }
            return;
        }

        doActivityComponentInit();

        // Be sure to call Icepick when Activity is restored properly.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // A screen saved while it was finishing is not rebuilt: onSaveInstanceState recorded
        // isFinishing() into shouldBeFinishing, and Icepick has just restored it, so onFMHCreate
        // and page tracking are skipped.
        if (shouldBeFinishing) {
            return;
        }

        onFMHCreate(savedInstanceState);

        trackPageView();
    }

    protected abstract void onFMHCreate(Bundle savedInstanceState);

    public void onFMHResume() {
    }

    @Override
    public boolean onKeyUp(int keyCode,
                           KeyEvent event) {
        // Example: after eight matching presses two codes remain; pressing volume up and then
        // volume down empties the list, shows the debug dialog and rebuilds it. A wrong key
        // rebuilds the list without counting itself as a first press, even when it is volume up,
        // and every key still reaches super.
        if (keyCodeCombo.get(0) == keyCode) {
            keyCodeCombo.remove(0);

            if (keyCodeCombo.isEmpty()) {
                DebugDialog.INSTANCE.show(this);
                buildKeyCode();
            }
        } else {
            buildKeyCode();
        }

        return super.onKeyUp(keyCode, event);
    }

    protected void onNetworkAvailable() {
        ModalDialogFragments.dismissAllDialogs(
                getSupportFragmentManager());
    }

    protected void onNetworkUnavailable() {
        ModalDialogFragments.showNetworkErrorFragment(
                getSupportFragmentManager(),
                getResources().getString(R.string.network_error), "Network");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to an existing instance are handled as unavailable, which the default
        // push handling does not use.
        processIntent(intent, false);
    }

    @Override
    public void onPause() {
        // From here until onResume finishes, logout() on this screen will not open the login
        // selector.
        mActivityData.mIsAvailable = false;

        super.onPause();

        // In case, it is already dead.
        SessionState instance = SessionState.getInstance();
        if (instance != null && isRegisterAuto()) {
            PatientDataStore patientData = instance.getPatientData();
            if( patientData != null )
                patientData.getEventBus().unregister(this);
        }

        // timeoutEnabled comes from the parent; when set, leaving the screen restarts the
        // inactivity timer unless the screen is finishing.
        if (timeoutEnabled) {
            onStartLogoutTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestCodes.RC_PERMISSION_CAMERA: {
                // The camera request code used in prepareForCameraIntent. The dialog
                // appears only when the system will no longer ask and no rationale was shown
                // before the request.
                if (null != mPhotoHandler && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPhotoHandler.createCameraIntent();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Denied for good: the user chose not to be asked again
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                && !mPermissionRationale) {
                            FMHAlertDialog.Builder alertDialog = (FMHAlertDialog.Builder) new FMHAlertDialog.Builder(this)
                                    .setMessage(R.string.permission_denied_camera)
                                    .setPositiveButton(R.string.ok, null);

                            alertDialog.showDialog(getSupportFragmentManager());
                        }
                    }
                }
                break;
            }

            // The gallery request code used in prepareForGalleryIntent.
            case RequestCodes.RC_PERMISSION_STORAGE: {
                // Only the first result is read; on Android 14 and up that is the user-selected
                // permission, and the READ_MEDIA_IMAGES result in the second slot is ignored.
                if (null != mPhotoHandler && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPhotoHandler.createGalleryIntent();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Denied for good: the user chose not to be asked again
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, getReadImagesPermission())
                                && !mPermissionRationale) {
                            FMHAlertDialog.Builder alertDialog = (FMHAlertDialog.Builder) new FMHAlertDialog.Builder(this)
                                    .setMessage(R.string.permission_denied_file_storage)
                                    .setPositiveButton(R.string.ok, null);

                            alertDialog.showDialog(getSupportFragmentManager());
                        }
                    }
                }
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        // Component init runs before super.onRestart, so it is in place for the onStart and
        // onResume that follow.
        doActivityComponentInit();

        super.onRestart();
    }

    @HunterDebugImpl
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Replaces mActivityData with the JSON written in onSaveInstanceState; availability is
        // then forced true because the save always writes it as false.
        mActivityData = BaseApplication.INTERNAL_GSON.fromJson(
                savedInstanceState.getString(BUNDLE_BASE_GSON),
                BaseActivityData.class);

        mActivityData.mIsAvailable = true;

        mPermissionRationale = savedInstanceState.getBoolean(BUNDLE_PERMISSION);
    }

    @Override
    public final void onResume() {
        boolean sessionLogout = SessionState.getInstance() == null;
        if (!ignoresLogout()) {
            // Example: with the timeout enabled, an expired timer forces logout even when
            // checkSessionState returns false; with it disabled neither condition is checked and
            // the screen resumes normally.
            if (timeoutEnabled && ((checkSessionState() && sessionLogout) || (LogoutTimer.getInstance().isExpired()))) {
                if (LogoutTimer.getInstance().isExpired()) {
                    AutomaticLogoutEvent.publishDueToInactivity();
                }
                // Coming back to the front, the screen goes on to the login choices; onPause has
                // marked it unavailable, so its flag would leave a dead screen showing.
                logout(this, true);
                // super.onResume is still required, since the platform demands it from every
                // onResume override, before returning early.
                super.onResume();
                return;
            }
        }

        onFMHResume();

        if (isRegisterAuto()) {
            SessionState.register(this);
        }

        super.onResume();
        // Set only after super.onResume, so logouts raised during resume do not open the login
        // selector from this screen.
        mActivityData.mIsAvailable = true;

        // The timer restarts each time a screen comes to the front, so inactivity is measured from
        // the last resume.
        if (!ignoresLogout() && timeoutEnabled) {
            LogoutTimer.getInstance().start();
        }
    }

    @HunterDebugImpl
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Captured before Icepick saves, so the saved flag reflects whether the screen is
        // finishing at this moment.
        shouldBeFinishing = isFinishing();

        Icepick.saveInstanceState(this, outState);

        // The live object also stays unavailable until onResume, so a logout while stopped does
        // not launch the login selector.
        mActivityData.mIsAvailable = false;

        String gson = BaseApplication.INTERNAL_GSON.toJson(mActivityData);

        outState.putString(BUNDLE_BASE_GSON, gson);

        outState.putBoolean(BUNDLE_PERMISSION, mPermissionRationale);

        super.onSaveInstanceState(outState);
    }

    private void onStartLogoutTimer() {
        // A finishing screen does not restart the timer; its open dialogs are dismissed instead.
        if (isFinishing()) {
            ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
        } else {
            LogoutTimer.getInstance().start();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public static void restartDb(Context context) {
        FMHDBHelper.reset(context);
    }

    private final void trackPageView() {
       // A null page name means the subclass opts out of page view tracking.
       String pageName = getActivityNameForAnalytics();

        if (pageName != null)
       {
            trackPageViews(pageName);
       }
    }

    private static void trackPageViews(String pageName) {
        BaseApplication.analytics().trackPageView(pageName);
    }

    public void prepareForCameraIntent() {
        if(null != mPhotoHandler) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Records whether a rationale was showable before the request, which
                // onRequestPermissionsResult uses afterward to tell a lasting denial apart from
                // one where a rationale had been showable.
                mPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                // Camera permission has not been granted
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.CAMERA},
                        RequestCodes.RC_PERMISSION_CAMERA);
            } else {
                mPhotoHandler.createCameraIntent();
            }
        }
    }

    public void prepareForGalleryIntent() {
        if(null != mPhotoHandler) {
            // Both branches test the same permission; on Android 14 and up READ_MEDIA_IMAGES is
            // requested alongside it, while older versions request only their single permission.
            if (isAndroid14OrHigher() && ContextCompat.checkSelfPermission(this, getReadImagesPermission())
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, getReadImagesPermission());
                // Image read permission has not been granted
                ActivityCompat.requestPermissions(
                        this, new String[]{getReadImagesPermission(),
                                Manifest.permission.READ_MEDIA_IMAGES},
                        RequestCodes.RC_PERMISSION_STORAGE);
            } else if (ContextCompat.checkSelfPermission(this, getReadImagesPermission())
                    != PackageManager.PERMISSION_GRANTED) {
                mPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, getReadImagesPermission());
                // Image read permission has not been granted
                ActivityCompat.requestPermissions(
                        this, new String[]{getReadImagesPermission()},
                        RequestCodes.RC_PERMISSION_STORAGE);
            } else {
                mPhotoHandler.createGalleryIntent();
            }
        }
    }

    protected void processIntent(Intent intent, boolean availableState) {
        // Only launches carrying a "virtualVisit" entry and no "virtualVisitPayment" entry are
        // treated as video visit pushes; an unparsable payload falls through to pushNotPresent
        // like any other intent.
        Bundle intentBundle = intent.getBundleExtra("bundle_launch_bundle");
        if (intentBundle != null && intentBundle.containsKey("virtualVisit")
                && !intentBundle.containsKey("virtualVisitPayment")) {
            VideoVisitStatusPush push = pushReceived(intentBundle);
            if (push != null) {
                processReceivedVideoVisitPush(push, availableState);
            } else {
                pushNotPresent(intent);
            }
        } else {
            pushNotPresent(intent);
        }
    }

    protected void processReceivedVideoVisitPush(VideoVisitStatusPush push, boolean availableState) {
        // Offline, the database lookup is skipped and the visit starts directly. Online, the visit
        // starts only if the patient exists locally; a failed lookup counts as not found, and a
        // missing patient goes to videoVisitPushForOther.
        Id patientIdForVisit = new Id(push.getPatientIdForVisit());

        boolean online = SessionState.isOnline();
        boolean patientFound = online;

        if (patientFound) {
            try {
                patientFound = FMHDBHelper.getFMHDao(Patient.class).idExists(patientIdForVisit);
            } catch (Throwable t) {
                SQLExceptionHandler.handleSQLException(t, this);
                patientFound = false;
            }
        }

        if (!patientFound && online) {
            videoVisitPushForOther(availableState);
        } else {
            startVideoVisitFromPush(push);
        }
    }

    protected void pushNotPresent(Intent intent) {

    }

    /**
     * Returns null if the bundle string is null or empty, since Gson parsing then returns null. The first
     * letter of the status is lowercased, so for example "InProgress" becomes "inProgress".
     */
    protected VideoVisitStatusPush pushReceived(Bundle bundle) {
        String message = bundle.getString("virtualVisit");
        VideoVisitStatusPush push = BaseApplication.INTERNAL_GSON.fromJson(message, VideoVisitStatusPush.class);
        if (push != null && push.status != null) {
            char status = push.status.charAt(0);
            if (Character.isUpperCase(status)) {
                status = Character.toLowerCase(status);
            }

            push.status = status + push.status.substring(1);
            push.startedByNotification = true;
        }
        return push;
    }

    protected void refreshNavigationMenu() {

    }

    @Override
    public void setActionBarTitle(String title) {
    }

    public void setPhotoHandler(PhotoPickerDialog.PhotoHandler handler) {
        mPhotoHandler = handler;
    }

    /**
     * Sets back button(Home button) visibility on action bar
     *
     * @param enable enable/disable home button
     */
    public void showBackButton(boolean enable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            invalidateOptionsMenu();
            actionBar.setHomeButtonEnabled(enable);
            actionBar.setDisplayHomeAsUpEnabled(enable);
            actionBar.setDisplayShowHomeEnabled(enable);
        }
    }

    public void showProgressBar(boolean enabled) {
        if (progressBar != null) {
            progressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    protected void startVideoVisitFromPush(VideoVisitStatusPush push) {
        Id patientIdForVisit = new Id(push.getPatientIdForVisit());

        // Clears the application's stored logged-in push before the room for the visit's patient
        // is opened.
        BaseApplication.getApp().setLoggedInPush(null);

        VideoVisitActivity.startInRoom(this, sessionState, patientIdForVisit, push.virtualVisitId);
    }

    protected void videoVisitPushForOther(boolean availableState) {
        // By default a push for a patient not stored locally ends the session; availableState is
        // not used here, and subclasses may override.
        logout();
    }

    /**
     * Saved and restored by the Icepick helper; true means the screen was finishing when its state
     * was saved.
     */
    @State boolean shouldBeFinishing;

    /**
     * True when a rationale could be shown just before the last permission request; a denial
     * dialog is shown only when it is false.
     */
    private boolean mPermissionRationale;

    /**
     * Injected from the session component; stays null when no component existed, and logout shuts
     * it down only when present.
     */
    @Inject protected FMHImageService imageService;

    @Inject protected SessionState sessionState;

    @Inject protected FMHBroadcastReceiver fmhBroadcastReceiver;

    /**
     * Null unless a subclass assigns it; showProgressBar does nothing until then.
     */
    protected ProgressBar progressBar = null;
}
