package com.lornevan.fmhmobile.library.views.videovisit;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.notification.GlobalActivityListener;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitPaymentPush;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.FetchPushDataRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * NOTE!
 * This is a thin activity, it has no UI components
 * It is just used to REDIRECT the users to the right activity components, it should FINISH
 * right away unless it needs to first wait for an answer from the server
 */
public class VideoVisitLauncherActivity extends BaseActivity {

    public static final String SHOW_SVV_PUSH = "show";

    /**
     * Holder for app-level injection; the activity fills it from the app component because the
     * session component may be absent at launch.
     */
    public static class Tchotke {
        @Inject
        EventBus broadcastReceiverBus;

        @Inject
        Application.ActivityLifecycleCallbacks activityListener;

        @Inject
        FMHBroadcastReceiver broadcastReceiver;
    }

    EventBus broadcastReceiverBus;

    GlobalActivityListener activityListener;

    FMHBroadcastReceiver broadcastReceiver;

    /**
     * With no session component there is nothing to inject from, so the base injection is skipped;
     * fields come from the holder instead.
     */
    @Override
    protected void doInjection() {
        if(BaseApplication.getSessionComponent() == null)
            return;

        super.doInjection();
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transparent);

        SessionState.register(this);

        Tchotke tchotke = new Tchotke();

        BaseApplication.getDaggerAppComponent().inject(tchotke);

        broadcastReceiverBus = tchotke.broadcastReceiverBus;

        // The cast assumes the injected lifecycle callbacks are a GlobalActivityListener; any
        // other binding throws ClassCastException here.
        activityListener = (GlobalActivityListener) tchotke.activityListener;

        broadcastReceiver = tchotke.broadcastReceiver;

        // Sticky events left on the receiver bus are cleared before the intent is processed, so
        // older events are not redelivered to this launch.
        broadcastReceiverBus.removeAllStickyEvents();

        processIntent(getIntent(), true);
    }

    @Override
    protected void processIntent(Intent intent, boolean deliverToExistingIntent) {
        //Maybe we have already processed this push ourselves
        Bundle launchBundle = intent.getBundleExtra("bundle_launch_bundle");
        // A launch bundle already marked as a scheduled visit means nothing is left to do, so the
        // activity just closes.
        if(launchBundle != null && launchBundle.containsKey("scheduledVirtualVisit")) {
            finish();
        }
        else {
            super.processIntent(intent, deliverToExistingIntent);
        }
    }

    @Override
    protected void pushNotPresent(Intent intent) {
        // The activity finishes first in every case; the payment path only posts an event and
        // starts another activity.
        finish();

        Bundle launchBundle = intent.getBundleExtra("bundle_launch_bundle");

        /*
         * A payment push launches the VideoVisitActivity straight into the room of the visit
         */
        if(launchBundle != null && launchBundle.get("virtualVisitPayment") != null) {

            VideoVisitPaymentPush paymentPush = BaseApplication.INTERNAL_GSON.fromJson(launchBundle.getString("virtualVisitPayment"), VideoVisitPaymentPush.class);

            // Reads the same launch bundle again to get the visit id, which the payment push is
            // then given.
            VideoVisitStatusPush push = pushReceived(intent.getBundleExtra("bundle_launch_bundle"));

            paymentPush.virtualVisitId = push.getVisitId();

            // Posted sticky so the video visit activity started next still receives it after it
            // subscribes.
            sessionState.getPatientEventBus().postSticky(paymentPush);

            VideoVisitActivity.startInRoom(this, sessionState, sessionState.getPatientId(), push.getVisitId());
        }
    }

    @Override
    protected void startVideoVisitFromPush(VideoVisitStatusPush push) {

        // When the session is online the push is not handled here.
        if(SessionState.isOnline()) {
            finish();
            return;
        }

        //If the app is in video visit stop any push processing.. let it do what it needs too
        if((activityListener.getCurrentActivity() instanceof VideoVisitActivity)) {

            //If for some reason we are not allowed to do vv we will see it in the outcome
            SessionState.requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(push.virtualVisitId, sessionState.getPatientEventBus()));
        }
        else {
            finish();

            // Handed to the application bus as sticky so whichever screen handles it later still
            // gets it after this activity is gone.
            BaseApplication.getApplicationEventBus().postSticky(push);
        }

    }

    /**
     * Overridden with an empty body at priority 10 so these sticky requests are taken here and the
     * inherited handling does not run.
     */
    @Override
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FetchPushDataRequest request) {
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ScheduledVideoVisitStatusPush push) {
    }

    /**
     * Handles the one-off status check sent while the video visit screen is in front; the activity
     * finishes on both success and failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleCheckVideoVisitStatus command) {
        if(command.isSuccessful()) {
            finish();

            String s = command.getResponse().getConsultStatus();

            //Unless the visit is over we need to know it is outstanding
            switch (s) {
                case "completed":
                case "cancelled":
                break;
            default:
                // Any status other than completed or cancelled, including unknown ones, marks the
                // requesting patient as having an outstanding visit.
                sessionState.getPatientById(command.getRequesterId()).setVideoVisitOutstanding(true);

            }

            //Do not start the VV there could be others that are outstanding and we can process
            //that properly. Each path will have its own way of retrieving ids correctly

        }
        else {
            //failure.. just kill ourselves. Server handles errors... too many error types to
            //monkey with on client side
            finish();
        }
    }

    @Override
    protected void videoVisitPushForOther(boolean patientIsSelf) {
        finish();
    }

    @Override
    public String getActivityNameForAnalytics() {
        // Null keeps this redirect-only screen out of analytics naming.
        return null;
    }
}
