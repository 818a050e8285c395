/*
 * Robolectric tests of the app's video visits against the portal and telemed server's JSON state.
 * The flows covered are an on-demand visit from the Appointments FAB with its reasons,
 * attachments, billing and token renewal, a scheduled visit from its action item or Join now, and
 * visits that a new patient joins from a link or an invitation, including restarts of the app.
 * Each test steps through screens by building each started activity from its intent and pressing
 * what `visible` and `row` find in the view tree. It plays the clinic's side with POSTs to the
 * server's admit endpoints, with pushes handed to the notification service and with a `Connector`
 * joining the video room as the provider. The server changes the JSON objects that the tests hold,
 * so the waits watch those objects directly. `leaveRoom` resets the static connections, view
 * models, saved details, preferences and timer threads that a visit leaves behind.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.EntryPointActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.MibevoActivity;
import com.lornevan.fmhmobile.library.services.PatientApiBuilder;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVActivity;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVSignInPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVWaitingRoomPresenter;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository;
import com.lornevan.fmhmobile.library.services.sockets.SignalRService;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVActivity;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVVM;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.service.FMHNotificationListenerService;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.mibevo.MibevoSessionView;
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest;
import com.mibevo.MibevoClient.Connector.Connector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import keystore.AndroidKeyStoreProvider;
import portal.PortalState;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.security.Security;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends SignedInStart {

    /**
     * Ids of records seeded in the server's state: the organization, a visit that a new patient
     * joins by link, a scheduled visit of the seeded patient, that patient, an invited visit and
     * its invited participant.
     */
    static final String LAKESIDE = "0a1b2c3d-1111-4a4a-8b8b-000000000001";
    static final String GUEST_VISIT = "c7e1d2f3-6666-4f4f-9a9a-000000000601";
    static final String SCHEDULED = "f0a1b2c3-9999-4e4e-8a8a-000000000901";
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    static final String INVITED_VISIT = "f0a1b2c3-9999-4e4e-8a8a-000000000903";
    static final String CASEY = "a3b4c5d6-bbbb-4c4c-8d8d-000000000931";
    /** The patient's preferred pharmacy: the contact page's Next reads it once it has loaded. */
    static final String PHARMACY = "Elm Street Pharmacy";

    /** The provider's side of the room, when a test joined it. */
    private Connector provider;

    /**
     * Runs after each test and undoes what the visit flows leave in statics, preferences, the
     * security providers and threads; a missing field makes the reflection throw and fails the
     * test.
     */
    @After
    public void leaveRoom() throws ReflectiveOperationException {
        // Null when the test never joined the room as the provider.
        if (provider != null) provider.disconnect();
        // The session view keeps its connector in a static until its screen ends the session.
        Field connector = MibevoSessionView.class.getDeclaredField("mibevoConnector");
        connector.setAccessible(true);
        if (connector.get(null) != null) ((Connector) connector.get(null)).disconnect();
        connector.set(null, null);
        // Undoes `phoneReady`, which turns push on and caches Play services as available.
        PreferencesFacade.getInstance().setPushEnabled(false);
        Util.PLAY_SERVICES_AVAILABLE = null;
        // A new patient's visit keeps its view model and its restart link in statics and preferences.
        NewPatientODVVPresenter.Companion.clearVisit();
        NewPatientODVVVM.Companion.setVm(null);
        // The waiting room's hub, the telemed calls made with the first session's address, and
        // the camera and microphone choices it saves.
        SignalRService.INSTANCE.closeSignalR();
        TelemedRepository.Companion.destroyInstance();
        NewPatientSVVPresenter.Companion.clearNPSVV();
        // Chooses the field names per class: `savedVisitDetails` and `visitDetails` on
        // `NewPatientSVVPresenter`, `uri` and `visitDetails` on the waiting room presenter; each
        // is set to null.
        for (Class<?> kept : new Class<?>[] {NewPatientSVVWaitingRoomPresenter.class, NewPatientSVVPresenter.class}) {
            for (String field : new String[] {kept == NewPatientSVVPresenter.class ? "savedVisitDetails" : "uri", "visitDetails"}) {
                Field saved = kept.getDeclaredField(field);
                saved.setAccessible(true);
                saved.set(null, null);
            }
        }
        PatientApiBuilder.Companion.setBaseUrl(null);
        // Removes the key store provider that `invitationToWaitingRoom` adds, so each test that
        // needs it adds a fresh one.
        Security.removeProvider("AndroidKeyStore");
        // A visit's 30-second details poll runs on a timer thread of its own, which outlives the
        // screens that the test closed (on a device it ends with the app's process): it ends with
        // the test, as its timer's cancel would end it, so that no later test hears its calls.
        for (Thread poll : Thread.getAllStackTraces().keySet()) {
            // Only the timer threads named `renewVisit` are ended; all other threads are left
            // running.
            if (!"renewVisit".equals(poll.getName())) continue;
            // These are the fields of `java.util.Timer`'s thread: its task queue and the flag that
            // lets it take new tasks.
            Field queue = poll.getClass().getDeclaredField("queue");
            Field open = poll.getClass().getDeclaredField("newTasksMayBeScheduled");
            queue.setAccessible(true);
            open.setAccessible(true);
            Object tasks = queue.get(poll);
            java.lang.reflect.Method clear = tasks.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Does what `Timer.cancel` does, under the queue's monitor: refuse new tasks, clear
            // the queue and notify, so that the waiting thread wakes, finds an empty queue that
            // takes no more tasks and exits.
            synchronized (tasks) {
                open.setBoolean(poll, false);
                clear.invoke(tasks);
                tasks.notify();
            }
        }
    }

    /** From the Appointments FAB's choice to the waiting room, admitted, the session with the provider, ended. */
    @Test
    public void onDemandVisitFromRequestToTheEndOfTheSession() throws Exception {
        VideoVisitActivity visit = openReasons();
        // `select` picks the spinner row by its shown text, as a tap would.
        select(reasons(visit), "Cough or cold");
        ((EditText) visible(visit, R.id.ed_comments)).setText("Dry cough for three days.");
        visible(visit, R.id.submit).performClick();

        waitFor("the contact page", () -> visible(visit, R.id.btn_next) != null && visible(visit, R.id.ed_phone) != null
                && PHARMACY.equals(text(visit, R.id.pharmacy_name)));
        visible(visit, R.id.btn_next).performClick();

        // A visit reaches `submitted` only after the contact page's Next.
        JsonObject requested = waitForVisit("submitted");
        assertEquals("Dry cough for three days.", requested.get("additionalInformation").getAsString());
        assertEquals("Cough or cold", requested.getAsJsonObject("reasonForVisit").get("name").getAsString());

        // The provider admits a patient who is waiting: the waiting room is there before the push.
        waitFor("the waiting room", () -> text(visit, R.id.tv_waiting_room_body).equals(visit.getString(R.string.vv_scheduled_waiting_room_body)));
        // The estimated start comes with seven fraction digits; the room shows the minute it names.
        Date start = Date.from(OffsetDateTime.parse(requested.get("estimatedStartTime").getAsString(),
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ")).toInstant());
        // `%1$tl:%1$tM ` gives the hour without a leading zero, the minute and a space, e.g. 9:05
        // becomes `9:05 `, and the shown start time must begin with it.
        assertTrue(text(visit, R.id.tv_start_time).startsWith(String.format(Locale.US, "%1$tl:%1$tM ", start)));
        String id = requested.get("id").getAsString();
        // The server admits the visit and answers with the push payload that it would send, which
        // `deliver` hands to the app.
        JsonObject push = post(server.url("/telemed/clinic/ondemand/" + id + "/admit"));
        deliver(push);
        waitFor("the video session", () -> visible(visit, R.id.vv_mibevo_view) != null);

        JsonObject admitted = server.state.find("videoVisits", "id", id);
        // The server sets `videoStartedOn` once the app has asked for the session's room, and the
        // provider can only join after that.
        waitFor("the session's room", () -> admitted.has("videoStartedOn"));
        assertNotNull("the waiting overlay", visible(visit, R.id.overlay));
        // The callbacks do nothing: whether the provider joined is judged by the overlay leaving
        // the patient's screen.
        provider = new Connector(null, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 1, "", "", 0);
        provider.connect(server.state.object("videoHost").get("Host").getAsString(), "clinic",
                "Dana Whitfield", admitted.get("videoSessionId").getAsString(), new Connector.IConnect() {
                    @Override public void onSuccess() { }
                    @Override public void onFailure(Connector.ConnectorFailReason reason) { }
                    @Override public void onDisconnected(Connector.ConnectorDisconnectReason reason) { }
                });
        // The waiting overlay stays until another participant is in the room.
        waitFor("the provider on screen", () -> visible(visit, R.id.overlay) == null);

        visible(visit, R.id.endButton).performClick();
        idle();
        // Pressing End shows a confirmation dialog, and only its positive button ends the visit.
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(visit.getString(R.string.vv_end_video_dialog_message),
                ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the visit's end", visit::isFinishing);
        assertEquals("completed", admitted.get("status").getAsString());
        // A completed on-demand visit leaves nothing in the server's on-demand queue.
        assertTrue(server.state.list("onDemandVisits").isEmpty());
    }

    /** A mistake: a reason must be chosen; the visit stays new at the stand-in. */
    @Test
    public void onDemandVisitWithoutAReasonIsRefused() throws Exception {
        VideoVisitActivity visit = openReasons();

        ((EditText) visible(visit, R.id.ed_comments)).setText("Dry cough for three days.");
        // Submit is pressed with comments but no reason chosen.
        visible(visit, R.id.submit).performClick();
        idle();
        // The error text is set on the spinner's selected row view, not on the spinner.
        assertEquals(visit.getString(R.string.text_is_required), ((TextView) reasons(visit).getSelectedView()).getError());
        assertNotNull(visible(visit, R.id.submit));
        // The visit that opening the reasons created is still `new` and has no reason, so nothing
        // was sent for it.
        JsonObject created = waitForVisit("new");
        assertEquals("new", created.get("status").getAsString());
        assertFalse(created.has("reasonForVisit"));
    }

    /** The reason missed at first, then a picture attached: once the patient allows the gallery, it opens. */
    @Test
    public void pictureAttachedAfterAMissedReasonOpensTheGallery() throws Exception {
        VideoVisitActivity visit = openReasons();
        // The reason is missed first, so the attachment is tried while the required-reason error
        // is shown.
        visible(visit, R.id.submit).performClick();
        idle();

        visible(visit, R.id.btn_attachFiles).performClick();
        idle();
        HomeTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), visit.getString(R.string.pick_gallery)).performClick();
        idle();
        // The host asks the patient, who allows the access.
        ShadowActivity.PermissionsRequest asked = shadowOf(visit).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // `new int[n]` is all zeros, and 0 is `PackageManager.PERMISSION_GRANTED`, so every
        // requested permission reads as granted.
        visit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(visit).getNextStartedActivityForResult().intent.getAction());
        // The screen must stay open after the failed submit and the permission step.
        assertFalse(visit.isFinishing());
    }

    /** The attachment and billing: a picture with the reason, sent before the contact page; the visit is paid on the vendor's page before the waiting room. */
    @Test
    public void onDemandVisitWithAPictureIsPaidBeforeTheWaitingRoom() throws Exception {
        // Turning billing on for the organization adds the payment page between the contact page
        // and the waiting room.
        server.state.find("videoVisitOrgConfigs", "OrganizationId", LAKESIDE).addProperty("IsVirtualVisitBillingEnabled", true);
        VideoVisitActivity visit = openReasons();
        select(reasons(visit), "Skin rash");

        // The gallery (the host) hands back the picture picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        visible(visit, R.id.btn_attachFiles).performClick();
        idle();
        HomeTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), visit.getString(R.string.pick_gallery)).performClick();
        idle();
        Intent pick = shadowOf(visit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric's MIME map knows no extensions until told, so `png` is mapped for the app's
        // type lookup by file name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The picture is written to the app's cache directory and returned as a file Uri in the
        // picker's result.
        File picture = new File(visit.getCacheDir(), "rash.png");
        Files.write(picture.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4UaGBFTEMLQkAUtVaAV8W4QQAAAAASUVORK5CYII="));
        shadowOf(visit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload needs the created visit, so it waits for the `new` visit record first.
        JsonObject created = waitForVisit("new");
        // Submit waits for the upload's answer, which ends the row's spinner.
        waitFor("the upload", () -> created.getAsJsonArray("attachments").size() == 1
                && !((ViewGroup) visible(visit, R.id.rv_attachments)).getChildAt(0).findViewById(R.id.progressBar).isShown());
        assertEquals("rash.png", created.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
        visible(visit, R.id.submit).performClick();
        waitFor("the contact page", () -> visible(visit, R.id.btn_next) != null && visible(visit, R.id.ed_phone) != null
                && PHARMACY.equals(text(visit, R.id.pharmacy_name)));
        visible(visit, R.id.btn_next).performClick();

        // The web view's part on the vendor's page: the charge shown, the card form sent, the receipt loaded.
        waitFor("the payment page", () -> server.state.list("videoVisitBills").size() == 1 && visible(visit, R.id.webView) != null
                && shadowOf((WebView) visible(visit, R.id.webView)).getLastLoadedUrl() != null);
        JsonObject bill = server.state.list("videoVisitBills").get(0).getAsJsonObject();
        WebView web = (WebView) visible(visit, R.id.webView);
        // The test reads the page over plain HTTP, so the scheme is rewritten before fetching.
        String page = shadowOf(web).getLastLoadedUrl().replaceFirst("^https://", "http://");
        assertTrue(fetch(page, null).contains("Video visit: $49.00"));
        // The bill stays `unpaid` until the card form is posted.
        assertEquals("unpaid", bill.get("Status").getAsString());
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            // Posts the form as the page would, with the bill's token and a card number whose
            // spaces are encoded as `+`.
            out.write(("token=" + bill.get("Token").getAsString() + "&CardNumber=4111+1111+1111+1111").getBytes(StandardCharsets.UTF_8));
        }
        String receipt;
        try (Scanner in = new Scanner(form.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            receipt = in.next();
        }
        assertTrue(receipt, receipt.contains("id='paymentStatus'"));
        // Robolectric's web view doesn't follow the post, so the loaded address is pushed into its
        // history and the client's `onPageFinished` is called by hand.
        String vendor = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).pushEntryToHistory(vendor);
        shadowOf(web).getWebViewClient().onPageFinished(web, vendor);
        // The page's script finds the receipt's status and tells the app.
        Object android = shadowOf(web).getJavascriptInterface("Android");
        android.getClass().getMethod("isFieldPresent", String.class).invoke(android, "[object HTMLParagraphElement]");
        JsonObject paid = waitForVisit("submitted");
        assertEquals("succeeded", bill.get("Status").getAsString());
        // The paid visit must be the same record that the attachment was uploaded to.
        assertEquals(created, paid);
    }

    /** A video-visit token that expires within two minutes is fetched again, with the telemed address, before the next telemed call. */
    @Test
    public void nearlyExpiredVideoVisitTokenIsRenewedBeforeTheNextCall() throws Exception {
        // With tokens lasting two minutes, each video-visit token is already within two minutes of
        // expiry when issued, so the app must fetch it again before telemed calls.
        server.state.object("tokenSettings").addProperty("VideoVisitExpireMinutes", 2);
        MainActivity main = signIn();
        // Calls recorded before this index belong to sign-in and are left out.
        int before = server.calls.size();
        long opened = System.currentTimeMillis();
        VideoVisitActivity visit = openOnDemandVisit(main);
        waitFor("the availability", () -> row(visit, R.id.availabilityView, "Lakeside Family Clinic") != null);
        // No call waits out the refresh's 30 seconds.
        assertTrue(System.currentTimeMillis() - opened < 30_000);
        List<String> calls;
        // The copy is taken under the server's lock so that no call is added while it is made.
        synchronized (server.state) {
            calls = new ArrayList<>(server.calls.subList(before, server.calls.size()));
        }
        // Keeps the index of the last schedule call; with none, `schedule` stays -1 and `subList`
        // throws, failing the test.
        int schedule = -1;
        for (int i = 0; i < calls.size(); i++) if (calls.get(i).startsWith("GET /telemed/api/virtualoffice/schedule/")) schedule = i;
        // Both the token and the configuration must be fetched before that schedule call.
        List<String> beforeSchedule = calls.subList(0, schedule);
        assertTrue(calls.toString(), beforeSchedule.contains("GET /api/patientaccess/VirtualVisitAuthToken"));
        assertTrue(calls.toString(), beforeSchedule.contains("GET /api/PatientAccess/Configuration"));
    }

    /** A new patient's on-demand link opens the launcher, the camera check, the session with the provider, and its end. */
    @Test
    public void newPatientJoinsAnOnDemandVisitFromALink() throws Exception {
        JsonObject issued = server.state.find("videoVisits", "id", GUEST_VISIT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The link carries everything the app needs without a sign-in: the guest token, the
        // telemed base address, the visit's id, the room's key and pin, the video host and the
        // name to show.
        Uri link = Uri.parse("fmhapp://patientportal.example/ondemandvideo").buildUpon()
                .appendQueryParameter("telemedToken", issued.get("guestToken").getAsString())
                .appendQueryParameter("telemedBaseUrl", server.url("/telemed"))
                .appendQueryParameter("onDemandId", GUEST_VISIT)
                .appendQueryParameter("mibevoRoomKey", issued.get("videoSessionId").getAsString())
                .appendQueryParameter("mibevoRoomPin", issued.get("roomPin").getAsString())
                .appendQueryParameter("mibevoHost", server.state.object("videoHost").get("Host").getAsString())
                .appendQueryParameter("displayName", "Jordan Lee").build();
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The launcher first starts the session-less camera and microphone check, which then
        // starts the on-demand session screen.
        Intent check = nextStarted(entry);
        assertEquals(SessionLessDynamicViewActivity.class.getName(), check.getComponent().getClassName());
        Activity permissions = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, check).setup().get();
        Intent started = waitForStart(permissions, 30);
        assertEquals(NewPatientODVVActivity.class.getName(), started.getComponent().getClassName());
        Activity session = Robolectric.buildActivity(NewPatientODVVActivity.class, started).setup().get();

        // This request for the session's connection comes before the app enters the room.
        waitFor("the room", () -> server.calls.contains("GET /telemed/api/consultation/" + GUEST_VISIT + "/videosessionconnection"));
        waitFor("the waiting overlay", () -> visible(session, R.id.overlay) != null);
        joinAsProvider(issued.get("videoSessionId").getAsString());
        waitFor("the provider on screen", () -> visible(session, R.id.overlay) == null);

        visible(session, R.id.endButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the visit's end", () -> "completed".equals(issued.get("status").getAsString()));
        // A new patient's session ends on the login choices, since there is no account to return
        // to.
        assertEquals(LoginSelectorActivity.class.getName(), waitForStart(session, 30).getComponent().getClassName());
    }

    /** The action item and the appointment's "Join now" start the check-in; attachments, contact, waiting room, admitted, the session's tabs, leave. */
    @Test
    public void scheduledVisitFromJoinNowToLeaving() throws Exception {
        // `5 * 60_000` ms puts the visit five minutes ahead, which makes it today's visit with
        // Join now enabled.
        String soon = PortalState.time(new Date(System.currentTimeMillis() + 5 * 60_000));
        // The same time is written to the appointment, the virtual appointment and the scheduled
        // visit, so every screen sees one start time.
        server.state.find("appointments", "Id", SCHEDULED).addProperty("Date", soon);
        server.state.find("virtualAppointments", "AppointmentId", SCHEDULED).addProperty("AppointmentTimeUtc", soon);
        JsonObject visit = server.state.find("scheduledVisits", "appointmentId", SCHEDULED);
        visit.addProperty("appointmentTime", soon);
        phoneReady();
        MainActivity main = signIn();
        String item = "Your video visit with Dana Whitfield is today.";
        waitFor("the visit's action item", () -> HomeTest.rows(main).contains(item));
        HomeTest.tap(main, item);
        Intent fromItem = nextStarted(main);
        // The action item opens the check-in as a dynamic view whose extras name the presenter
        // class and the appointment id.
        assertEquals(ScheduledVideoVisitPresenter.class.getCanonicalName(), fromItem.getStringExtra("dyP_argClassType"));
        assertEquals(SCHEDULED, fromItem.getStringExtra("arg_apptId"));

        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        waitFor("Join now", () -> AppointmentsTest.places(main, 0).contains("Lakeside Family Clinic / Dana Whitfield")
                && AppointmentsTest.row(main, "Lakeside Family Clinic").findViewById(R.id.btn_joinnow_vv).isEnabled());
        AppointmentsTest.row(main, "Lakeside Family Clinic").findViewById(R.id.btn_joinnow_vv).performClick();
        Intent started = nextStarted(main);
        // `Bundle` has no value equality, so the extras are compared by their `toString` output:
        // Join now must start the same check-in as the action item.
        assertEquals(fromItem.getExtras().toString(), started.getExtras().toString());
        // The controller is kept so that the check-in's pause, stop and destroy can be run in
        // device order around the session's start.
        ActivityController<DynamicViewActivity> checkInScreen = Robolectric.buildActivity(DynamicViewActivity.class, started).setup();
        Activity checkIn = checkInScreen.get();

        // The first visit asks to be notified of the visit's progress.
        waitFor("the notification offer or the attachments", () -> visible(checkIn, R.id.submit) != null || text(checkIn, R.id.tv_nag).length() > 0);
        // When the notification offer is shown, its Next leads on to the attachments.
        if (visible(checkIn, R.id.submit) == null) visible(checkIn, R.id.btn_next).performClick();
        waitFor("the attachments", () -> visible(checkIn, R.id.submit) != null);
        visible(checkIn, R.id.submit).performClick();
        waitFor("the contact page", () -> PHARMACY.equals(text(checkIn, R.id.pharmacy_name)));
        visible(checkIn, R.id.btn_next).performClick();
        // The visit's first participant is the signed-in patient, whose status the server moves to
        // `waiting` once they check in.
        JsonObject patient = visit.getAsJsonArray("participants").get(0).getAsJsonObject();
        waitFor("the waiting room", () -> visible(checkIn, R.id.vv_waitingroom) != null && "waiting".equals(patient.get("status").getAsString()));
        assertTrue("the camera and microphone buttons", holds(visible(checkIn, R.id.btn_camera), checkIn.getString(R.string.camera_on))
                && holds(visible(checkIn, R.id.btn_microphone), checkIn.getString(R.string.mic_on)));
        // The server marks the session `ready` and records the patient's preferred pharmacy from
        // the contact page.
        assertEquals("ready", visit.getAsJsonObject("virtualAppointmentSession").get("status").getAsString());
        assertEquals("0a1b2c3d-1111-4a4a-8b8b-000000000003", PortalState.text(visit.getAsJsonObject("patient").getAsJsonObject("preferredPharmacy").get("id")));

        // The push for a scheduled visit arrives under the `scheduledVirtualVisit` key.
        deliver("scheduledVirtualVisit", post(server.url("/telemed/clinic/appointment/" + SCHEDULED + "/admit/" + PAT)));
        Intent room = waitForStart(checkIn, 30);
        assertEquals(MibevoActivity.class.getName(), room.getComponent().getClassName());
        // On a device the waiting room's back press ends in its finish(), and the screen is paused and destroyed around
        // the session's start; Robolectric's back press only marks it finishing, so it would stay subscribed and keep
        // stopping the details poll that it shares with the session.
        checkIn.finish();
        // Pause runs before the session's setup and stop and destroy run after it, the order a
        // device uses when one screen replaces another.
        checkInScreen.pause();
        Activity session = Robolectric.buildActivity(MibevoActivity.class, room).setup().get();
        checkInScreen.stop().destroy();
        waitFor("the session's room", () -> patient.has("joinedVideoSessionOn") && visible(session, R.id.overlay) != null);
        joinAsProvider(visit.getAsJsonObject("virtualAppointmentSession").get("videoSessionId").getAsString());
        waitFor("the provider on screen", () -> visible(session, R.id.overlay) == null);

        // The session's bottom tabs switch between the participants list and the video, and Leave
        // is on the video tab.
        BottomNavigationView tabs = (BottomNavigationView) visible(session, R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.vv_participants);
        waitFor("the participants", () -> holds(visible(session, R.id.vv_participants_view), "Dana Whitfield"));
        tabs.setSelectedItemId(R.id.vv_mibevo);
        View leave = visible(session, R.id.leaveButton);
        assertTrue(holds(leave, session.getString(R.string.vv_leave_video_dialog_positive)));
        leave.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the visit's end", session::isFinishing);
        // Leaving after the provider ends the session as `completed` on the server.
        assertEquals("completed", visit.getAsJsonObject("virtualAppointmentSession").get("status").getAsString());
    }

    /** An invitation's link: the camera check, the portal's invitation page, the waiting room with the device's key, admitted, the session, leaving. */
    @Test
    public void newPatientJoinsAScheduledVisitFromAnInvitation() throws Exception {
        JsonObject visit = server.state.find("scheduledVisits", "appointmentId", INVITED_VISIT);
        // The invited patient is the visit's first participant.
        JsonObject casey = visit.getAsJsonArray("participants").get(0).getAsJsonObject();
        Intent waiting = invitationToWaitingRoom();
        // The provider takes the patient in as soon as they have checked in.
        post(server.url("/telemed/clinic/appointment/" + INVITED_VISIT + "/admit/" + CASEY));
        Activity room = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, waiting).setup().get();
        // The server records a device key once the waiting room has registered the device.
        waitFor("the device's key", () -> casey.has("deviceKey"));
        Intent started = waitForStart(room, 30);
        assertEquals(NewPatientSVVActivity.class.getName(), started.getComponent().getClassName());
        joinAndLeave(visit, casey, Robolectric.buildActivity(NewPatientSVVActivity.class, started).setup().get());
    }

    /** A mail link tapped on the portal's invitation page is not the visit's next step: the page stays. */
    @Test
    public void mailLinkOnTheInvitationPageKeepsThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Uri link = Uri.parse("fmhapp://patientportal.example/scheduledvideo").buildUpon()
                .appendQueryParameter("returnUrl", server.url("/VirtualVisit/Invite/7e8f9a0b-cccc-4d4d-9e9e-000000000941?lang=en")).build();
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Activity permissions = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, nextStarted(entry)).setup().get();
        Activity signIn = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, waitForStart(permissions, 30)).setup().get();

        // The web view's part: the address of the link tapped handed to the app.
        WebView web = signIn.findViewById(R.id.webView);
        Uri mail = Uri.parse("mailto:frontdesk@lakeside.example");
        // A true return means the app handled the address itself instead of loading it in the web
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return mail; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        }));
        idle();
        // No screen was started for the mail link and the invitation page stays open.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());
        assertNotNull(visible(signIn, R.id.webView));
    }

    /**
     * Admitted meanwhile: the clinic takes the invited patient in while the app is closed;
     * at its next start the launcher signs the device back in and opens the session, whose calls
     * carry the patient's new token, through the provider's joining to leaving.
     */
    @Test
    public void newPatientReentersAnAdmittedVisitThroughTheSessionToLeaving() throws Exception {
        JsonObject visit = server.state.find("scheduledVisits", "appointmentId", INVITED_VISIT);
        JsonObject casey = visit.getAsJsonArray("participants").get(0).getAsJsonObject();
        Activity room = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, invitationToWaitingRoom()).setup().get();
        waitFor("the device's key", () -> casey.has("deviceKey"));
        // The room is closed before the admit, so the admission happens while no screen of the app
        // is open.
        close(room);
        post(server.url("/telemed/clinic/appointment/" + INVITED_VISIT + "/admit/" + CASEY));

        // The package manager's launch intent is the one a tap on the app's icon would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent started = waitForStart(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get(), 30);
        assertEquals(NewPatientSVVActivity.class.getName(), started.getComponent().getClassName());
        joinAndLeave(visit, casey, Robolectric.buildActivity(NewPatientSVVActivity.class, started).setup().get());
    }

    /** The new patient's session: its room entered, the provider on screen, Leave; the patient has left and the login choices follow. */
    void joinAndLeave(JsonObject visit, JsonObject casey, Activity session) {
        // The server sets `joinedVideoSessionOn` when the patient enters the room.
        waitFor("the session's room", () -> casey.has("joinedVideoSessionOn") && visible(session, R.id.overlay) != null);
        joinAsProvider(visit.getAsJsonObject("virtualAppointmentSession").get("videoSessionId").getAsString());
        waitFor("the provider on screen", () -> visible(session, R.id.overlay) == null);

        visible(session, R.id.leaveButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leave records the participant as `left`, not the session as completed.
        waitFor("the patient's leaving", () -> "left".equals(casey.get("status").getAsString()));
        // A waiting room that an earlier test left open may start its session too: the login choices are looked for.
        waitFor("the login choices", () -> {
            Intent next = shadowOf(session).getNextStartedActivity();
            return next != null && LoginSelectorActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /**
     * The app starts again while the invited patient waits: the launcher signs the device
     * back in with its key and resumes the waiting room; once the clinic cancelled the visit, the
     * next start forgets it and goes to the login choices.
     */
    @Test
    public void newPatientReentersTheWaitingRoomUntilTheVisitIsCancelled() throws Exception {
        JsonObject visit = server.state.find("scheduledVisits", "appointmentId", INVITED_VISIT);
        JsonObject casey = visit.getAsJsonArray("participants").get(0).getAsJsonObject();
        Activity room = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, invitationToWaitingRoom()).setup().get();
        waitFor("the device's key", () -> casey.has("deviceKey"));
        // Kept to show that the restart signs the device in again with a new token.
        String firstToken = casey.get("accessToken").getAsString();
        close(room);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity restart = Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get();
        Intent resumed = waitForStart(restart, 30);
        // The launcher resumes the waiting room's presenter directly, without the invitation page.
        assertEquals(NewPatientSVVWaitingRoomPresenter.class.getName(), resumed.getStringExtra("dyP_argClassType"));
        assertFalse(firstToken.equals(casey.get("accessToken").getAsString()));
        Activity again = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, resumed).setup().get();
        // More than one details call shows the waiting room's poll running again after the
        // restart.
        waitFor("the waiting room's poll with the new token", () -> server.calls.stream().filter(c ->
                c.equals("GET /telemed/api/organization/" + LAKESIDE + "/consultation/appointment/" + INVITED_VISIT + "/details")).count() > 1
                && visible(again, R.id.vv_waitingroom) != null);
        close(again);

        // Cancelling the session on the server makes the next start forget the visit.
        visit.getAsJsonObject("virtualAppointmentSession").addProperty("status", "cancelled");
        // Turned off so that the launcher's next screen is the login choices and not the welcome
        // tutorial.
        PreferencesFacade.getInstance().setShowWelcomeTutorial(false);
        Activity last = Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get();
        assertEquals(LoginSelectorActivity.class.getName(), waitForStart(last, 30).getComponent().getClassName());
        // The forgotten visit leaves the presenter's saved details with an empty user id.
        assertTrue(NewPatientSVVPresenter.Companion.getVisitDetails().getUserId().isEmpty());
    }

    /** The invitation's link to the launcher, the camera check, the portal's invitation page filled in: the waiting room's start. */
    Intent invitationToWaitingRoom() throws Exception {
        // Added only when missing; `leaveRoom` removes it after each test.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Uri link = Uri.parse("fmhapp://patientportal.example/scheduledvideo").buildUpon()
                .appendQueryParameter("returnUrl", server.url("/VirtualVisit/Invite/7e8f9a0b-cccc-4d4d-9e9e-000000000941?lang=en")).build();
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Activity permissions = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, nextStarted(entry)).setup().get();
        // The camera check starts the sign-in presenter that shows the portal's invitation page.
        Intent invitation = waitForStart(permissions, 30);
        assertEquals(NewPatientSVVSignInPresenter.class.getName(), invitation.getStringExtra("dyP_argClassType"));
        Activity signIn = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, invitation).setup().get();

        // The web view's part: the page, its form sent, the address it is sent on to handed to the app.
        WebView web = signIn.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page must hold the date of birth field that the form below fills in.
        assertTrue(fetch(page, null).contains("id='DateOfBirth'"));
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Redirects aren't followed, so the `Location` header that carries the telemed token can
        // be read.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            out.write("LastName=Brooks&DateOfBirth=1990-06-02&AcceptTerms=true".getBytes(StandardCharsets.UTF_8));
        }
        Uri ready = Uri.parse(form.getHeaderField("Location"));
        assertNotNull(ready.getQueryParameter("telemedToken"));
        // The redirect address is handed to the app's web view client as a redirect, as the web
        // view would on the form's answer, and the app then starts the waiting room.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return ready; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        Intent waiting = nextStarted(signIn);
        assertEquals(NewPatientSVVWaitingRoomPresenter.class.getName(), waiting.getStringExtra("dyP_argClassType"));
        return waiting;
    }

    /**
     * Joins the given room as the provider and keeps the connector in `provider`, which
     * `leaveRoom` disconnects.
     */
    void joinAsProvider(String room) {
        provider = new Connector(null, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 1, "", "", 0);
        provider.connect(server.state.object("videoHost").get("Host").getAsString(), "clinic",
                "Dana Whitfield", room, new Connector.IConnect() {
                    @Override public void onSuccess() { }
                    @Override public void onFailure(Connector.ConnectorFailReason reason) { }
                    @Override public void onDisconnected(Connector.ConnectorDisconnectReason reason) { }
                });
    }

    /** Signed in, an on-demand visit opened at Lakeside Family Clinic, past the need-to-know: its reasons shown. */
    VideoVisitActivity openReasons() throws Exception {
        VideoVisitActivity visit = openOnDemandVisit(signIn());
        // The organization's row in the availability list opens its need-to-know page.
        waitFor("the availability", () -> row(visit, R.id.availabilityView, "Lakeside Family Clinic") != null);
        row(visit, R.id.availabilityView, "Lakeside Family Clinic").performClick();
        waitFor("the need-to-know", () -> text(visit, R.id.tv_needs_to_know).contains("medication list"));
        visible(visit, R.id.btn_next).performClick();
        // More than one row in the reasons spinner means the organization's reasons have been
        // added.
        waitFor("the reasons", () -> reasons(visit) != null && reasons(visit).getAdapter().getCount() > 1);
        return visit;
    }

    /** Signed in: camera and microphone granted, Appointments, its FAB, the on-demand choice, permissions and the outstanding-visit check. */
    VideoVisitActivity openOnDemandVisit(MainActivity main) {
        phoneReady();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        // The FAB shows once the Appointments list has opened.
        waitFor("the new-appointment button", () -> visible(main, R.id.fab) != null);
        // The choices screen reads the video visit organizations that the list fetched when it opened.
        waitFor("the video visit organizations", () -> SessionState.getInstance().getPatientEventBus()
                .getStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class) != null);
        // The FAB starts a choices screen whose video visit button starts `VideoVisitActivity`.
        visible(main, R.id.fab).performClick();
        Intent landing = nextStarted(main);
        assertEquals(DynamicViewActivity.class.getName(), landing.getComponent().getClassName());
        Activity choices = Robolectric.buildActivity(DynamicViewActivity.class, landing).setup().get();
        waitFor("the video visit choice", () -> visible(choices, R.id.btn_start_vv) != null);
        visible(choices, R.id.btn_start_vv).performClick();
        Intent started = nextStarted(choices);
        assertEquals(VideoVisitActivity.class.getName(), started.getComponent().getClassName());
        VideoVisitActivity visit = Robolectric.buildActivity(VideoVisitActivity.class, started).setup().get();
        // The first visit asks to be notified of the visit's progress.
        waitFor("the notification offer or the availability", () ->
                visible(visit, R.id.availabilityView) != null || text(visit, R.id.tv_nag).length() > 0);
        // When the notification offer is shown, its Next leads on to the availability list.
        if (visible(visit, R.id.availabilityView) == null) visible(visit, R.id.btn_next).performClick();
        return visit;
    }

    /** Camera and microphone granted, Play services on the device, the app's notifications turned on before. */
    static void phoneReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The device has Play services, and the patient turned on the app's notifications before.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // `Integer.MAX_VALUE` is the highest int version code, so no version check that the app
        // makes can find it too old.
        playServices.setLongVersionCode(Integer.MAX_VALUE);
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Its signature can't be Google's here: the app's cached check stands for the device's answer.
        Util.PLAY_SERVICES_AVAILABLE = true;
        PreferencesFacade.getInstance().setPushEnabled(true);
    }

    /** The visit of the patient at the stand-in, once it has that status. */
    JsonObject waitForVisit(String status) {
        // A one-element array lets the lambda hand out the record it found; the loop keeps the
        // last visit with that status and reads the list under the server's lock.
        JsonObject[] found = new JsonObject[1];
        waitFor("a " + status + " visit", () -> {
            synchronized (server.state) {
                for (Object item : server.state.list("videoVisits")) {
                    JsonObject visit = (JsonObject) item;
                    if (status.equals(visit.get("status").getAsString())) found[0] = visit;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Plays the push service: the portal's status message arrives while the app is in front. */
    void deliver(JsonObject push) throws InterruptedException {
        // On-demand visit pushes use the `virtualVisit` data key.
        deliver("virtualVisit", push);
    }

    void deliver(String kind, JsonObject push) throws InterruptedException {
        // `setupService` creates the notification service and runs its `onCreate`.
        FMHNotificationListenerService service = Robolectric.setupService(FMHNotificationListenerService.class);
        RemoteMessage message = new RemoteMessage.Builder("portal")
                .addData("alert", "Your provider is ready for your video visit.")
                .addData(kind, push.toString()).build();
        // The message is handled on a separate thread, which is joined so that its work is done
        // before `idle()` runs what it posted to the main looper.
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
        idle();
    }

    /**
     * Sends a POST with an empty body and expects HTTP 200; an empty answer makes `next()` throw,
     * since the answer must be a JSON object.
     */
    static JsonObject post(String url) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertEquals(HttpURLConnection.HTTP_OK, post.getResponseCode());
        try (Scanner in = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }

    /**
     * Null when no reasons spinner is shown.
     */
    static Spinner reasons(Activity screen) {
        return (Spinner) visible(screen, R.id.spinner_reasons);
    }

    /** Opens the spinner and picks the row that shows that text, as a tap on it would. */
    static void select(Spinner spinner, String text) {
        // Opens the spinner, then builds each row's drop-down view with no view to reuse and
        // matches the text of its `text` view.
        spinner.performClick();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View shown = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (text.equals(((TextView) shown.findViewById(R.id.text)).getText().toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // Reaching here means no row showed that text.
        throw new AssertionError("no " + text + " in the list");
    }

    /**
     * A hidden view or one that isn't a `TextView` gives "", so the waits that compare text never
     * meet a null.
     */
    static String text(Activity screen, int id) {
        View view = visible(screen, id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The first shown view of that id on the screen (pages and lists hold several), or null. */
    static View visible(Activity screen, int id) {
        List<View> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        for (View view : found) if (view.isShown()) return view;
        return null;
    }

    /**
     * Depth-first and parent before children, so `found` follows the order of the view tree.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The list's row that shows that text, scrolled to; null when none does. */
    static View row(Activity screen, int listId, String text) {
        // Null while the list or its adapter isn't there yet, so the waits can call this
        // repeatedly.
        RecyclerView list = (RecyclerView) visible(screen, listId);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView only binds rows near the screen, so each position is scrolled to and
            // laid out before its holder is read.
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holds(holder.itemView, text)) return holder.itemView;
        }
        return null;
    }

    /**
     * True when the view, or any view below it, is a `TextView` whose text contains the given
     * text.
     */
    static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
