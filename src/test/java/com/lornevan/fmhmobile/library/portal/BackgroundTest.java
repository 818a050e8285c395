package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.notification.NotificationUtil;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.service.FMHNotificationListenerService;
import com.lornevan.fmhmobile.library.service.PushTokenUpdaterService;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationCheckRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends SignedInStart {

    private static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** Moves the app's clock on, as time passing on the phone would. */
    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Moves the clock on in steps, letting the app's threads answer after each, until the condition holds. */
    private static void passUntil(String what, Duration step, int steps, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            pass(step);
            waitUntil(2, condition, 2);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The home screen shows the patient's name (its fragment may not be there yet). */
    private static boolean homeShows(MainActivity main) {
        TextView name = main.findViewById(R.id.tv_name);
        return name != null && name.length() > 0;
    }

    private static String ownerToken() {
        return SessionState.getInstance().getOwnerAuthenticationToken();
    }

    /** The login choices that the app came back to, with the automatic sign-out's message. */
    private static void assertSignedOutWithTheReason(Activity from) {
        Intent back = waitForStart(from, 30);
        assertEquals(LoginSelectorActivity.class.getName(), back.getComponent().getClassName());
        assertNull(SessionState.getInstance());
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, back).setup().get();
        idle();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no sign-out message", reason);
        assertEquals(selector.getString(R.string.autologout_timeout),
                ((TextView) reason.findViewById(android.R.id.message)).getText().toString());
    }

    /** The token's lifetime comes from the stand-in; the app renews it before it ends and carries the new one. */
    @Test
    public void tokenIsRenewedBeforeItsExpiryAndTheNewOneIsCarried() throws Exception {
        server.state.object("tokenSettings").addProperty("ExpireMinutes", 5);
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        String first = ownerToken();

        passUntil("the renewed token", Duration.ofSeconds(30), 8, () -> !first.equals(ownerToken()));
        String renewed = ownerToken();
        assertEquals(PAT, server.state.patientIdOfToken(renewed));

        // The first token runs out on the portal; the next renewal is asked for with the renewed one.
        server.state.revoke(first);
        passUntil("the second renewal", Duration.ofSeconds(30), 8,
                () -> SessionState.getInstance() == null || !renewed.equals(ownerToken()));
        assertNotNull("signed out", SessionState.getInstance());
        assertEquals(PAT, server.state.patientIdOfToken(ownerToken()));
        assertFalse(main.isFinishing());
    }

    /** A failure: a token that the stand-in no longer accepts signs the user out, with the reason. */
    @Test
    public void tokenThatTheServerRefusesSignsTheUserOut() throws Exception {
        server.state.object("tokenSettings").addProperty("ExpireMinutes", 5);
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        server.state.revoke(ownerToken());

        pass(Duration.ofMinutes(2));
        assertSignedOutWithTheReason(main);
    }

    /** In the background past the inactivity time, the app signs out; back in front, the login choices say why. */
    @Test
    public void inactivityInTheBackgroundSignsOut() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        mainScreen.pause().stop();
        pass(Duration.ofMinutes(11));
        waitFor("the sign-out", () -> SessionState.getInstance() == null);

        mainScreen.restart().start().resume();
        assertSignedOutWithTheReason(main);
    }

    /** A change that the clinic makes is picked up by the short poll, which refreshes the action center. */
    @Test
    public void notificationPollPicksUpAnUpdateAndRefreshesTheActionCenter() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        waitFor("the first poll", () -> server.calls.contains("GET /api/patientaccess/Notifications"));
        int fetched = count("GET /api/patientaccess/ProfileActionItems");

        JsonObject update = new JsonObject();
        update.addProperty("PatientId", PAT);
        update.addProperty("NotificationType", "HealthRecordUpdateAvailable");
        update.addProperty("DateTime", portal.PortalState.now());
        synchronized (server.state) {
            server.state.list("notifications").add(update);
        }
        pass(Duration.ofSeconds(12));
        waitFor("the action center's refresh", () -> count("GET /api/patientaccess/ProfileActionItems") > fetched);
        synchronized (server.state) {
            assertEquals("the update was not picked up", 0, server.state.list("notifications").size());
        }
    }

    /** The short poll with a dropped connection: a poll that fails leaves the polling on, and the next one picks up the update. */
    @Test
    public void notificationPollGoesOnAfterAPollThatFailed() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        waitFor("the first poll", () -> server.calls.contains("GET /api/patientaccess/Notifications"));
        String token = ownerToken();

        server.close(); // the connection drops: the next poll fails
        pass(Duration.ofSeconds(12));
        waitFor("the failed poll", () -> {
            NotificationCheckRequest poll = SessionState.getInstance().getPatientEventBus()
                    .getStickyEvent(NotificationCheckRequest.class);
            return poll != null && poll.isDone() && !poll.isSuccessful();
        });
        server = portal.PortalServer.start(); // back at the same address, knowing the session
        JsonObject update = new JsonObject();
        update.addProperty("PatientId", PAT);
        update.addProperty("NotificationType", "HealthRecordUpdateAvailable");
        update.addProperty("DateTime", portal.PortalState.now());
        synchronized (server.state) {
            server.state.register(token, PAT);
            server.state.list("notifications").add(update);
        }
        passUntil("the next poll", Duration.ofSeconds(12), 4, () -> {
            synchronized (server.state) {
                return server.state.list("notifications").isEmpty();
            }
        });
        waitFor("the action center's refresh", () -> count("GET /api/patientaccess/ProfileActionItems") > 0);
    }

    /** A message delivered while the app is in the background posts a notification whose tap opens home. */
    @Test
    public void pushInTheBackgroundPostsANotificationThatOpensHome() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        mainScreen.pause().stop();

        FMHNotificationListenerService service = Robolectric.setupService(FMHNotificationListenerService.class);
        RemoteMessage message = new RemoteMessage.Builder("portal")
                .addData("alert", "You have a new message from Lakeside Family Clinic").build();
        // Firebase hands a message to the service on a worker thread.
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("You have a new message from Lakeside Family Clinic",
                shadowOf(posted).getContentText().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * In the foreground: the message goes out as the app's ordered broadcast to the push
     * receiver, which tells the user when a visit that isn't this account's has ended.
     */
    @Test
    public void pushInTheForegroundReachesTheReceiversDialog() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));

        // A phone with Play services: without them the app drops video-visit pushes.
        Util.PLAY_SERVICES_AVAILABLE = true;
        FMHNotificationListenerService service = Robolectric.setupService(FMHNotificationListenerService.class);
        RemoteMessage message = new RemoteMessage.Builder("portal")
                .addData("alert", "Your video visit has ended")
                .addData("virtualVisit", "{\"virtualVisitId\":\"visit-9\",\"status\":\"Completed\","
                        + "\"patientGuid\":\"00000000-0000-0000-0000-00000000abcd\"}").build();
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
        waitFor("the receiver's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_vv_wronguser_completed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("a foreground push posts no notification", 0, shadowOf(manager).size());
        Util.PLAY_SERVICES_AVAILABLE = null;
    }

    /**
     * A new push token: Firebase hands the app a new token (the run plays Firebase, which
     * keeps it in its store and calls onNewToken); the app's one-off job sends it to the stand-in,
     * which renews the token of the device the account registered for push.
     */
    @Test
    public void newPushTokenIsSentToTheServer() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        String deviceId = BaseApplication.getFMHDeviceId();
        JsonObject device = new JsonObject();
        device.addProperty("DeviceId", deviceId);
        device.addProperty("DeviceToken", "token-of-last-week");
        JsonArray devices;
        synchronized (server.state) {
            devices = server.state.find("patients", "Id", PAT).getAsJsonObject("CommunicationPreferences")
                    .getAsJsonObject("AndroidDevices").getAsJsonArray("Collection");
            devices.add(device);
        }
        PreferencesFacade.getInstance().setPushEnabled(true);
        PreferencesFacade.getInstance().setGCMIDDirty(true);
        // Firebase comes up on this run's app, as in a new process (this JVM keeps it from the first test).
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(main.getApplication());
        main.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + main.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"token-of-today\",\"appVersion\":\"82\",\"timestamp\":"
                                + System.currentTimeMillis() + "}").commit();

        FMHNotificationListenerService service = Robolectric.setupService(FMHNotificationListenerService.class);
        service.onNewToken("token-of-today");
        JobScheduler scheduler = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(PushTokenUpdaterService.class.getName(), job.getService().getClassName());
        // The system runs the job once a network is there.
        PushTokenUpdaterService updater = Robolectric.setupService(PushTokenUpdaterService.class);
        assertTrue(updater.onStartJob(null));
        waitFor("the token on the stand-in", () -> {
            synchronized (server.state) {
                return devices.size() == 1 && "token-of-today".equals(
                        portal.PortalState.text(devices.get(0).getAsJsonObject().get("DeviceToken")));
            }
        });
        waitFor("the job's end", () -> !PreferencesFacade.getInstance().isGCMIDDirty());
        PreferencesFacade.getInstance().setPushEnabled(false);
    }

    /** Each start clears the last session's database, cache and external files and makes the notification channels. */
    @Test
    public void startClearsTheLastSessionsFilesAndMakesTheChannels() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "photo.jpg");
        File external = new File(app.getExternalFilesDir(null), "record.pdf");
        File database = app.getDatabasePath("fmhdb.db");
        for (File file : new File[] {cached, external, database}) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.deleteNotificationChannel(NotificationUtil.CHANNEL_NORMAL_ID);

        app.onCreate(); // the host starts the app's process again
        assertFalse(cached.exists());
        assertFalse(external.exists());
        assertFalse(database.exists());
        assertNotNull(manager.getNotificationChannel(NotificationUtil.CHANNEL_NORMAL_ID));
    }

    /** With the network taken away, a call shows the network-unavailable dialog; once it is back, calls go through. */
    @Test
    public void callWithoutANetworkShowsTheDialogAndGoesThroughOnceItIsBack() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> homeShows(main));
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        NavigationView drawer = main.findViewById(R.id.navDrawer);
        drawer.getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        waitFor("the network dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && main.getString(R.string.network_error).equals(String.valueOf(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        int before = count("GET /api/patientaccess/AppointmentSummary");
        drawer.getMenu().performIdentifierAction(R.id.ad_home, 0);
        drawer.getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        waitFor("the appointments asked for again", () -> count("GET /api/patientaccess/AppointmentSummary") > before);
    }

    private int count(String call) {
        synchronized (server.state) {
            int n = 0;
            for (String each : server.calls) if (each.startsWith(call)) n++;
            return n;
        }
    }
}
