package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.mibevo.MibevoClient.Connector.Connector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends SignedInStart {

    static final String LAKESIDE = "0a1b2c3d-1111-4a4a-8b8b-000000000001";
    static final String GUEST_VISIT = "c7e1d2f3-6666-4f4f-9a9a-000000000601";

    /** The provider's side of the room, when a test joined it. */
    private Connector provider;

    /**
     * Until the pharmacy area (issue 24) answers a pharmacy by its id, this class does, from the
     * stand-in's records; routes are tried in the order they were registered, so an area's wins.
     */
    @Before
    public void pharmacyById() {
        server.route("GET", "/api/patientaccess/Pharmacies", call -> {
            JsonObject pharmacy = call.state.find("organizations", "Id", call.query("pharmacyId"));
            return pharmacy != null ? pharmacy : portal.Reply.status(404, "no pharmacy");
        });
    }

    @After
    public void leaveRoom() throws ReflectiveOperationException {
        if (provider != null) provider.disconnect();
        // The session view keeps its connector in a static until its screen ends the session.
        Field connector = MibevoSessionView.class.getDeclaredField("mibevoConnector");
        connector.setAccessible(true);
        if (connector.get(null) != null) ((Connector) connector.get(null)).disconnect();
        connector.set(null, null);
        PreferencesFacade.getInstance().setPushEnabled(false);
        Util.PLAY_SERVICES_AVAILABLE = null;
        // A new patient's visit keeps its view model and its restart link in statics and preferences.
        NewPatientODVVPresenter.Companion.clearVisit();
        NewPatientODVVVM.Companion.setVm(null);
    }

    /** Job 33: from the Appointments FAB's choice to the waiting room, admitted, the session with the provider, ended. */
    @Test
    public void onDemandVisitFromRequestToTheEndOfTheSession() throws Exception {
        VideoVisitActivity visit = openOnDemandVisit(signIn());

        waitFor("the availability", () -> row(visit, R.id.availabilityView, "Lakeside Family Clinic") != null);
        row(visit, R.id.availabilityView, "Lakeside Family Clinic").performClick();
        waitFor("the need-to-know", () -> text(visit, R.id.tv_needs_to_know).contains("medication list"));
        visible(visit, R.id.btn_next).performClick();

        waitFor("the reasons", () -> reasons(visit) != null && reasons(visit).getAdapter().getCount() > 1);
        select(reasons(visit), "Cough or cold");
        ((EditText) visible(visit, R.id.ed_comments)).setText("Dry cough for three days.");
        visible(visit, R.id.submit).performClick();

        waitFor("the contact page", () -> visible(visit, R.id.btn_next) != null && visible(visit, R.id.ed_phone) != null);
        visible(visit, R.id.btn_next).performClick();

        JsonObject requested = waitForVisit("submitted");
        assertEquals("Dry cough for three days.", requested.get("additionalInformation").getAsString());
        assertEquals("Cough or cold", requested.getAsJsonObject("reasonForVisit").get("name").getAsString());

        String id = requested.get("id").getAsString();
        JsonObject push = post(server.url("/telemed/clinic/ondemand/" + id + "/admit"));
        deliver(push);
        waitFor("the video session", () -> visible(visit, R.id.vv_mibevo_view) != null);

        JsonObject admitted = server.state.find("videoVisits", "id", id);
        waitFor("the session's room", () -> admitted.has("videoStartedOn"));
        assertNotNull("the waiting overlay", visible(visit, R.id.overlay));
        provider = new Connector(null, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 1, "", "", 0);
        provider.connect(server.state.object("videoHost").get("Host").getAsString(), "clinic",
                "Dana Whitfield", admitted.get("videoSessionId").getAsString(), new Connector.IConnect() {
                    @Override public void onSuccess() { }
                    @Override public void onFailure(Connector.ConnectorFailReason reason) { }
                    @Override public void onDisconnected(Connector.ConnectorDisconnectReason reason) { }
                });
        waitFor("the provider on screen", () -> visible(visit, R.id.overlay) == null);

        visible(visit, R.id.endButton).performClick();
        idle();
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(visit.getString(R.string.vv_end_video_dialog_message),
                ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the visit's end", visit::isFinishing);
        assertEquals("completed", admitted.get("status").getAsString());
        assertTrue(server.state.list("onDemandVisits").isEmpty());
    }

    /** Job 33's mistake: a reason must be chosen; the visit stays new at the stand-in. */
    @Test
    public void onDemandVisitWithoutAReasonIsRefused() throws Exception {
        VideoVisitActivity visit = openOnDemandVisit(signIn());
        waitFor("the availability", () -> row(visit, R.id.availabilityView, "Lakeside Family Clinic") != null);
        row(visit, R.id.availabilityView, "Lakeside Family Clinic").performClick();
        waitFor("the need-to-know", () -> text(visit, R.id.tv_needs_to_know).contains("medication list"));
        visible(visit, R.id.btn_next).performClick();
        waitFor("the reasons", () -> reasons(visit) != null && reasons(visit).getAdapter().getCount() > 1);

        ((EditText) visible(visit, R.id.ed_comments)).setText("Dry cough for three days.");
        visible(visit, R.id.submit).performClick();
        idle();
        assertEquals(visit.getString(R.string.text_is_required), ((TextView) reasons(visit).getSelectedView()).getError());
        assertNotNull(visible(visit, R.id.submit));
        JsonObject created = waitForVisit("new");
        assertEquals("new", created.get("status").getAsString());
        assertFalse(created.has("reasonForVisit"));
    }

    /** Job 119: a video-visit token that expires within two minutes is fetched again, with the telemed address, before the next telemed call. */
    @Test
    public void nearlyExpiredVideoVisitTokenIsRenewedBeforeTheNextCall() throws Exception {
        server.state.object("tokenSettings").addProperty("VideoVisitExpireMinutes", 2);
        MainActivity main = signIn();
        int before = server.calls.size();
        VideoVisitActivity visit = openOnDemandVisit(main);
        waitFor("the availability", () -> row(visit, R.id.availabilityView, "Lakeside Family Clinic") != null);
        List<String> calls;
        synchronized (server.state) {
            calls = new ArrayList<>(server.calls.subList(before, server.calls.size()));
        }
        int schedule = -1;
        for (int i = 0; i < calls.size(); i++) if (calls.get(i).startsWith("GET /telemed/api/virtualoffice/schedule/")) schedule = i;
        List<String> beforeSchedule = calls.subList(0, schedule);
        assertTrue(calls.toString(), beforeSchedule.contains("GET /api/patientaccess/VirtualVisitAuthToken"));
        assertTrue(calls.toString(), beforeSchedule.contains("GET /api/PatientAccess/Configuration"));
    }

    /** Job 35: a new patient's on-demand link opens the launcher, the camera check, the session with the provider, and its end. */
    @Test
    public void newPatientJoinsAnOnDemandVisitFromALink() throws Exception {
        JsonObject issued = server.state.find("videoVisits", "id", GUEST_VISIT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Uri link = Uri.parse("fmhapp://patientportal.example/ondemandvideo").buildUpon()
                .appendQueryParameter("telemedToken", issued.get("guestToken").getAsString())
                .appendQueryParameter("telemedBaseUrl", server.url("/telemed/"))
                .appendQueryParameter("onDemandId", GUEST_VISIT)
                .appendQueryParameter("mibevoRoomKey", issued.get("videoSessionId").getAsString())
                .appendQueryParameter("mibevoRoomPin", issued.get("roomPin").getAsString())
                .appendQueryParameter("mibevoHost", server.state.object("videoHost").get("Host").getAsString())
                .appendQueryParameter("displayName", "Jordan Lee").build();
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent check = nextStarted(entry);
        assertEquals(SessionLessDynamicViewActivity.class.getName(), check.getComponent().getClassName());
        Activity permissions = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, check).setup().get();
        Intent started = waitForStart(permissions, 30);
        assertEquals(NewPatientODVVActivity.class.getName(), started.getComponent().getClassName());
        Activity session = Robolectric.buildActivity(NewPatientODVVActivity.class, started).setup().get();

        waitFor("the room", () -> server.calls.contains("GET /telemed/api/consultation/" + GUEST_VISIT + "/videosessionconnection"));
        waitFor("the waiting overlay", () -> visible(session, R.id.overlay) != null);
        joinAsProvider(issued.get("videoSessionId").getAsString());
        waitFor("the provider on screen", () -> visible(session, R.id.overlay) == null);

        visible(session, R.id.endButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the visit's end", () -> "completed".equals(issued.get("status").getAsString()));
        assertEquals(LoginSelectorActivity.class.getName(), waitForStart(session, 30).getComponent().getClassName());
    }

    void joinAsProvider(String room) {
        provider = new Connector(null, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 1, "", "", 0);
        provider.connect(server.state.object("videoHost").get("Host").getAsString(), "clinic",
                "Dana Whitfield", room, new Connector.IConnect() {
                    @Override public void onSuccess() { }
                    @Override public void onFailure(Connector.ConnectorFailReason reason) { }
                    @Override public void onDisconnected(Connector.ConnectorDisconnectReason reason) { }
                });
    }

    /** Signed in: camera and microphone granted, Appointments, its FAB, the on-demand choice, permissions and the outstanding-visit check. */
    VideoVisitActivity openOnDemandVisit(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The device has Play services, and the patient turned on the app's notifications before.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(Integer.MAX_VALUE);
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        playServices.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Its signature can't be Google's here: the app's cached check stands for the device's answer.
        Util.PLAY_SERVICES_AVAILABLE = true;
        PreferencesFacade.getInstance().setPushEnabled(true);
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        waitFor("the new-appointment button", () -> visible(main, R.id.fab) != null);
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
        if (visible(visit, R.id.availabilityView) == null) visible(visit, R.id.btn_next).performClick();
        return visit;
    }

    /** The visit of the patient at the stand-in, once it has that status. */
    JsonObject waitForVisit(String status) {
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
        FMHNotificationListenerService service = Robolectric.setupService(FMHNotificationListenerService.class);
        RemoteMessage message = new RemoteMessage.Builder("portal")
                .addData("alert", "Your provider is ready for your video visit.")
                .addData("virtualVisit", push.toString()).build();
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
        idle();
    }

    static JsonObject post(String url) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertEquals(200, post.getResponseCode());
        try (Scanner in = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }

    static Spinner reasons(Activity screen) {
        return (Spinner) visible(screen, R.id.spinner_reasons);
    }

    /** Opens the spinner and picks the row that shows that text, as a tap on it would. */
    static void select(Spinner spinner, String text) {
        spinner.performClick();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View shown = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (text.equals(((TextView) shown.findViewById(R.id.text)).getText().toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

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

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The list's row that shows that text, scrolled to; null when none does. */
    static View row(Activity screen, int listId, String text) {
        RecyclerView list = (RecyclerView) visible(screen, listId);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holds(holder.itemView, text)) return holder.itemView;
        }
        return null;
    }

    static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
