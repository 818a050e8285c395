/*
 * Robolectric tests that drive the patient portal's appointment screens and check what the test
 * server records in server.state and server.calls. openAppointments signs in and opens
 * Appointments from the drawer. The helpers list, places, row, status and text then read the tab
 * lists through the pager's child fragments. Each later screen is a DynamicViewActivity built by
 * hand from the intent the previous screen started (nextStarted), because Robolectric records
 * started intents instead of launching them. When a sub-step such as picking an organization, a
 * time or a reason finishes, its landing controller is paused and resumed before the next tap.
 * Static view-model and flag state that one flow leaves behind is cleared in clearScheduling after
 * every test.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentFragmentItemList;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.appointments.details.SingleAppointmentPresenter;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.SchedulingConflictPresenter;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.SlotSearcherViewModel;
import com.lornevan.fmhmobile.library.views.base.GenetricTitleTextPresenter;
import com.lornevan.fmhmobile.library.views.evisit.EVisitFormsPresenter;
import com.lornevan.fmhmobile.library.views.evisit.EVisitPayNowPresenter;
import com.lornevan.fmhmobile.library.views.forms.FormViewPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalState;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The appointments area: the lists, the details, cancelling, rescheduling, scheduling, e-visits and forms. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest extends SignedInStart {

    /**
     * Location names as the rows' tv_organization fields show them; row, status and details match
     * on them exactly with equals, so a change of punctuation or case stops the lookups.
     */
    static final String MAIN_CAMPUS = "Lakeside Main Campus";
    static final String NORTH_CLINIC = "Riverbend North Clinic";
    static final String FORM_ITEM = "You have 1 form to complete.";
    /**
     * Id of the upcoming appointment at MAIN_CAMPUS, used to find its record in server.state's
     * "appointments" list by its "Id" field after cancelling, rescheduling or copying it.
     */
    static final String APPT_MAIN = "a1a1a1a1-6666-4f4f-9a9a-000000000401";
    /**
     * Sent as organizationIdString in the direct slot query; DANA goes with it as
     * providerIdString, and PATIENT gives the token that query is fetched with.
     */
    static final String LAKESIDE = "0a1b2c3d-1111-4a4a-8b8b-000000000001";
    static final String DANA = "9f8e7d6c-3333-4c4c-8d8d-000000000201";
    static final String PATIENT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** The upcoming, past and other tabs from the stand-in's summary; the FAB as its features say. */
    @Test
    public void appointmentsShowUpcomingPastAndOther() throws Exception {
        // Opening the tab already waits until the MAIN_CAMPUS row is listed, so the upcoming list
        // is filled before it is read here.
        MainActivity main = openAppointments();
        // Each entry reads "location / provider", for example "Lakeside Main Campus / Dana
        // Whitfield"; an invisible or missing field gives an empty side.
        List<String> upcoming = places(main, 0);
        assertTrue(upcoming.toString(), upcoming.contains(MAIN_CAMPUS + " / Dana Whitfield")
                && upcoming.contains(NORTH_CLINIC + " / Luis Ortega"));
        // The West Office visit with the same provider must be absent from upcoming; the past tab
        // is where it is expected.
        assertFalse(upcoming.toString(), upcoming.contains("Lakeside West Office / Dana Whitfield"));
        tab(main, 1);
        // A tab's list is filled only after the tab is selected, so this waits instead of reading
        // places at once.
        waitFor("the past tab", () -> places(main, 1).contains("Lakeside West Office / Dana Whitfield"));
        tab(main, 2);
        waitFor("the other tab", () -> places(main, 2).contains("Riverbend South Clinic / Luis Ortega"));
        // status reads tv_other_status of the row in the currently selected tab, which is the
        // other tab selected just above.
        assertEquals("Cancelled", status(main, "Riverbend South Clinic"));
        waitFor("the new-appointment button", () -> fab(main).getVisibility() == View.VISIBLE);
        // The list comes from the Appointments endpoint with an orgIdString query; only the start
        // of the call is matched, so the ids that follow may vary.
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("GET /api/patientaccess/Appointments?orgIdString=")));
    }

    /** A video visit that the video service reports completed leaves the upcoming tab for the past one. */
    @Test
    public void completedVideoVisitIsPast() throws Exception {
        // The scheduled video visit's session is marked completed in server.state before the app
        // fetches anything, so the first load already sees it as done.
        server.state.find("scheduledVisits", "appointmentId", VideoTest.SCHEDULED)
                .getAsJsonObject("virtualAppointmentSession").addProperty("status", "completed");
        MainActivity main = openAppointments();
        // The other row of that place is the office visit of January.
        assertEquals(places(main, 0).toString(), 1, Collections.frequency(places(main, 0), "Lakeside Family Clinic / Dana Whitfield"));
        // Only one Lakeside Family Clinic row may stay in upcoming; the completed video visit must
        // be listed on the past tab.
        tab(main, 1);
        waitFor("the past tab", () -> places(main, 1).contains("Lakeside Family Clinic / Dana Whitfield"));
    }

    /** A row's details: time, provider, the location's address and phone; calendar, directions and dialing go to the host. */
    @Test
    public void appointmentDetailsHandOffToCalendarMapsAndDialer() throws Exception {
        // details waits until the address field reads 200 Lakeshore Drive, so the fields checked
        // below are filled.
        Activity details = details(openAppointments(), MAIN_CAMPUS);
        assertEquals("with Dana Whitfield", HomeTest.text(details, R.id.tv_provider_name));
        assertEquals("Annual physical", HomeTest.text(details, R.id.tv_appt_type));
        assertEquals("(312) 555-0100", HomeTest.text(details, R.id.tv_phone));

        // The calendar button first asks for confirmation; the positive button accepts it, and the
        // started intent is a chooser that wraps the insert intent in EXTRA_INTENT.
        details.findViewById(R.id.btn_calendarImage).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // The chooser's inner intent must insert into CalendarContract's events with the
        // location's street in EVENT_LOCATION.
        Intent calendar = nextStarted(details).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertTrue(calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION).contains("200 Lakeshore Drive"));

        // Tapping the address starts a plain VIEW intent (no chooser) whose data carries the
        // street number.
        details.findViewById(R.id.tv_address).performClick();
        Intent map = nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("200"));

        TextView phone = details.findViewById(R.id.tv_phone);
        // The phone text holds a clickable URL span; clicking its first span starts the dial
        // intent, whose data must use the tel: scheme.
        phone.getUrls()[0].onClick(phone);
        assertTrue(nextStarted(details).getDataString().startsWith("tel:"));
    }

    /** Cancelling with a reason; the stand-in marks it cancelled and the list shows it so. No reason, no submit. */
    @Test
    public void cancelAppointmentNeedsAReason() throws Exception {
        MainActivity main = openAppointments();
        Activity details = details(main, MAIN_CAMPUS);
        // The reason field exists in the layout but is hidden until cancellation mode is entered
        // with the neutral button.
        assertFalse("no reason field on the details", details.findViewById(R.id.ed_apptReason).isShown());
        // In cancellation mode the positive button is relabelled submit_cancellation, and it stays
        // disabled while the reason is empty.
        details.findViewById(R.id.btn_neutral).performClick();
        idle();
        Button submit = details.findViewById(R.id.btn_positive);
        assertEquals(details.getString(R.string.submit_cancellation), submit.getText().toString());
        assertFalse("no reason, no submit", submit.isEnabled());
        ((EditText) details.findViewById(R.id.ed_apptReason)).setText("   ");
        // Three spaces still leave submit disabled, so the check trims or otherwise ignores
        // whitespace-only text.
        assertFalse("a blank reason is none", submit.isEnabled());
        ((EditText) details.findViewById(R.id.ed_apptReason)).setText("I am travelling that week");
        // Submitting finishes the details screen at once; the request to the server and the list
        // update follow asynchronously, hence the waits below.
        submit.performClick();
        assertTrue(details.isFinishing());
        // The finished details screen is closed before the list is checked, so its views no longer
        // live alongside the main activity's.
        close(details);

        // server.state is polled until the record's AppointmentStatus reads Cancelled;
        // CancelReason must hold the exact text that was typed.
        waitFor("the cancellation sent", () -> "Cancelled".equals(server.state.find("appointments", "Id", APPT_MAIN).get("AppointmentStatus").getAsString()));
        assertEquals("I am travelling that week", server.state.find("appointments", "Id", APPT_MAIN).get("CancelReason").getAsString());
        // The app's own list shows apptPendingCancellation rather than Cancelled, because this row
        // keeps the app's pending state.
        waitFor("pending cancellation in the list", () -> main.getString(R.string.apptPendingCancellation).equals(status(main, MAIN_CAMPUS)));
    }

    /** Two cancellations in one visit: each cancellation is confirmed by one dialog. */
    @Test
    public void eachCancellationIsConfirmedOnce() throws Exception {
        MainActivity main = openAppointments();
        // Both upcoming appointments are cancelled on the same main activity, so a confirmation
        // left showing from the first round would be counted at the end.
        for (String place : new String[] {MAIN_CAMPUS, NORTH_CLINIC}) {
            Activity details = details(main, place);
            details.findViewById(R.id.btn_neutral).performClick();
            idle();
            ((EditText) details.findViewById(R.id.ed_apptReason)).setText("I am travelling");
            details.findViewById(R.id.btn_positive).performClick();
            close(details);
            // The confirmation dialog appears on the main screen after the details close; each
            // round waits for it and dismisses it with its positive button.
            waitFor("the confirmation", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                    && HomeTest.message(HomeTest.dialog()).startsWith("Your cancellation request was sent"));
            HomeTest.press(DialogInterface.BUTTON_POSITIVE);
            waitFor("pending cancellation in the list", () -> main.getString(R.string.apptPendingCancellation).equals(status(main, place)));
        }
        // Every dialog Robolectric recorded as shown must be closed by now; one confirmation per
        // cancellation, each dismissed, leaves zero.
        assertEquals("confirmations left open", 0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    /** From the details, the screen with the appointment's provider and specialty, a time preference at one of the provider's locations and a reason; the stand-in holds the request. */
    @Test
    public void rescheduleSendsTimePreferences() throws Exception {
        Activity details = details(openAppointments(), MAIN_CAMPUS);
        // On the details screen the positive button starts rescheduling; it opens a
        // new-appointment landing that is prefilled from this appointment.
        details.findViewById(R.id.btn_positive).performClick();
        ActivityController<DynamicViewActivity> landing = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(details)).setup();
        // The landing fills the static NewAppointmentViewModel.appViewModel asynchronously; its
        // scheduling options must be loaded before the when-and-where step can be used.
        waitFor("the reschedule options", () -> NewAppointmentViewModel.appViewModel != null && NewAppointmentViewModel.appViewModel.getSchedulingOptions() != null);
        assertEquals("Dana Whitfield / Family Medicine", HomeTest.text(landing.get(), R.id.tv_name) + " / " + HomeTest.text(landing.get(), R.id.tv_specialty));
        landing.get().findViewById(R.id.tv_when_where).performClick();
        Activity findTime = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        RecyclerView locations = findTime.findViewById(R.id.rv_location_details);
        View west = null;
        // The West Office row is found by scanning every location row, because its position in the
        // list is not fixed.
        for (int i = 0; i < locations.getAdapter().getItemCount(); i++) {
            View row = HomeTest.row(locations, i);
            if (HomeTest.find(row, "Lakeside West Office") != null) west = row;
        }
        assertNotNull("the provider's other location", west);
        ((CheckBox) west.findViewById(R.id.cb_location)).setChecked(true);
        ((TextInputLayout) findTime.findViewById(R.id.when_drop_down)).getEditText().setText("Next week");
        ((TextInputLayout) findTime.findViewById(R.id.window_dropdown)).getEditText().setText("Anytime");
        ((CheckBox) findTime.findViewById(R.id.cb_mon)).setChecked(true);
        // Accepting adds the preference to the list; Done then returns to the landing, which is
        // paused and resumed so that it runs its resume path again.
        findTime.findViewById(R.id.btn_accept_preference).performClick();
        findTime.findViewById(R.id.btn_done).performClick();
        assertTrue(findTime.isFinishing());
        landing.pause().resume();
        idle();

        landing.get().findViewById(R.id.tv_reason).performClick();
        Activity reason = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        ((EditText) reason.findViewById(R.id.tv_reason)).setText("Conflict with work");
        reason.findViewById(R.id.btn_done).performClick();
        assertTrue(reason.isFinishing());
        landing.pause().resume();
        landing.get().findViewById(R.id.btn_done).performClick();
        // The IsPendingReschedule flag on the appointment record marks the request as held; the
        // request body itself goes into the rescheduleRequests list.
        waitFor("the request held", () -> server.state.find("appointments", "Id", APPT_MAIN).has("IsPendingReschedule"));
        JsonObject request = server.state.list("rescheduleRequests").get(0).getAsJsonObject();
        // A preference is sent as "when - day: window". Next week, Monday and Anytime give "Next
        // week - Mon: Anytime", inside a JSON array.
        assertEquals("[\"Next week - Mon: Anytime\"]", request.get("TimePreferences").toString());
        assertEquals("Conflict with work", request.get("Reason").getAsString());
        // Only the one checked location is sent, as a one-element array of its id.
        assertEquals("[\"b2b2b2b2-7777-4e4e-8c8c-000000000503\"]", request.get("LocationIds").toString());
        waitFor("the summary", () -> HomeTest.dialog() != null && landing.get().getString(R.string.indirect_appt_success_dialog).equals(HomeTest.message(HomeTest.dialog())));
    }

    /** Reset what the scheduling and e-visit screens leave behind: the shared view models, the e-visit's form page and picture loader, and the flag of a request sent. */
    @After
    public void clearScheduling() throws ReflectiveOperationException {
        // These statics outlive the activities, so a value left from one test would prefill or
        // skip steps in the next one.
        NewAppointmentViewModel.appViewModel = null;
        SlotSearcherViewModel.viewModel = null;
        EVisitFormsPresenter.htmlView = null;
        // The e-visit attachment's picture loader is made once for the process, on this test's app.
        FMHImageService.recycleStandalone(true);
        // If the first idle throws IllegalArgumentException, the looper is run once more to drain
        // what is left.
        try {
            idle();
        } catch (IllegalArgumentException leftOver) {
            idle();
        }
        // Set once an appointment is asked for, and read by the next landing screen's fields.
        Field scheduled = Class.forName("com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentParentComponentKt")
                .getDeclaredField("scheduled");
        // The field is a static of a Kotlin file-level class, so it is reached by name and set
        // with a null receiver.
        scheduled.setAccessible(true);
        scheduled.setBoolean(null, false);
    }

    /** A refusal: a type that its organization never lets be moved says so, and nothing opens. */
    @Test
    public void rescheduleRefusedForATypeThatCannotMove() throws Exception {
        MainActivity main = openAppointments();
        Activity details = details(main, NORTH_CLINIC);
        // Rescheduling the North Clinic follow-up is refused with a dialog whose message comes
        // from the server's data for that organization.
        details.findViewById(R.id.btn_positive).performClick();
        waitFor("the refusal", () -> HomeTest.dialog() != null
                && "Please call Riverbend to move a follow-up visit.".equals(HomeTest.message(HomeTest.dialog())));
        // No intent may have been started, meaning the landing never opened.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
        // The record of the second appointment must not have gained the pending-reschedule flag.
        assertFalse(server.state.find("appointments", "Id", "a1a1a1a1-6666-4f4f-9a9a-000000000402").has("IsPendingReschedule"));
    }

    /** A new appointment asked for: organization, type, provider, a time preference (Riverbend books no slots; a second one listed and removed), a reason; the stand-in holds the request. */
    @Test
    public void newAppointmentRequestIsHeld() throws Exception {
        MainActivity main = openAppointments();
        Activity choice = newAppointment(main);
        // Start on the choice screen opens the landing; the organization list is then loaded into
        // appViewModel's org cache, two organizations in this data.
        choice.findViewById(R.id.btn_start_appt).performClick();
        ActivityController<DynamicViewActivity> landing = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(choice)).setup();
        waitFor("the organizations", () -> NewAppointmentViewModel.appViewModel != null && NewAppointmentViewModel.appViewModel.getOrgCache().size() == 2);
        pick(landing, R.id.tv_selectedOrg, "Riverbend");
        pick(landing, R.id.tv_appt_type, "Follow-up visit");
        pick(landing, R.id.tv_provider, "Luis Ortega");
        waitFor("the provider's options", () -> NewAppointmentViewModel.appViewModel.getSchedulingOptions() != null);
        landing.get().findViewById(R.id.tv_when_where).performClick();
        Activity whenWhere = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        // Riverbend offers no slots, so the when-and-where step finishes by itself and starts the
        // time finder, which is built from the intent it started.
        waitFor("the time finder", () -> whenWhere.isFinishing());
        Activity findTime = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(whenWhere)).setup().get();
        ((TextInputLayout) findTime.findViewById(R.id.when_drop_down)).getEditText().setText("Within a month");
        ((TextInputLayout) findTime.findViewById(R.id.window_dropdown)).getEditText().setText("Anytime");
        ((CheckBox) findTime.findViewById(R.id.cb_tue)).setChecked(true);
        RecyclerView locations = findTime.findViewById(R.id.rv_location_details);
        ((CheckBox) HomeTest.row(locations, 0).findViewById(R.id.cb_location)).setChecked(true);
        findTime.findViewById(R.id.btn_accept_preference).performClick();
        // A second preference, listed under the first, then removed from its row.
        findTime.findViewById(R.id.btn_add_pref).performClick();
        ((CheckBox) findTime.findViewById(R.id.cb_wed)).setChecked(true);
        // After Add, Wednesday is checked and accepted as a second entry; the when field is not
        // set for it, and its row is expected to read Every week.
        findTime.findViewById(R.id.btn_accept_preference).performClick();
        RecyclerView preferences = findTime.findViewById(R.id.rv_request_list);
        // Row 1 is the second preference, since accepted preferences are listed in the order they
        // were added.
        View wednesday = HomeTest.row(preferences, 1);
        assertNotNull(HomeTest.find(wednesday, "Every week - Wed: Anytime"));
        // Deleting from the row's own button leaves one entry, so only the Tuesday preference is
        // sent.
        wednesday.findViewById(R.id.btnDelete).performClick();
        assertEquals(1, preferences.getAdapter().getItemCount());
        findTime.findViewById(R.id.btn_done).performClick();
        landing.pause().resume();
        landing.get().findViewById(R.id.tv_reason).performClick();
        Activity reason = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        ((EditText) reason.findViewById(R.id.tv_reason)).setText("Blood pressure check");
        reason.findViewById(R.id.btn_done).performClick();
        landing.pause().resume();
        landing.get().findViewById(R.id.btn_done).performClick();
        // A held request adds exactly one entry to appointmentRequests, and no appointment is
        // booked.
        waitFor("the request held", () -> server.state.list("appointmentRequests").size() == 1);
        JsonObject request = server.state.list("appointmentRequests").get(0).getAsJsonObject();
        assertEquals("[\"Within a month - Tue: Anytime\"]", request.get("TimePreferences").toString());
        assertEquals("Blood pressure check", request.get("Reason").getAsString());
        // The provider chosen as Luis Ortega is sent by id.
        assertEquals("9f8e7d6c-3333-4c4c-8d8d-000000000202", request.get("ProviderId").getAsString());
    }

    /** Direct booking: Lakeside's sick visit (its second type) with Dana Whitfield at the first open slot the stand-in finds; the slot is then taken. */
    @Test
    public void newAppointmentBookedInAnOpenSlot() throws Exception {
        // chooseOpenSlot leaves the landing with an organization, type, provider, slot and reason
        // set, so Done books directly.
        ActivityController<DynamicViewActivity> landing = chooseOpenSlot("Sick visit", "Sore throat");
        // The chosen slot's time is kept to compare with the booked record and to build the
        // follow-up slot search.
        Date at = NewAppointmentViewModel.appViewModel.getCurrApptSlot().getSlotDate();
        // The count is taken before Done, so the booking is the record at index before, appended
        // at the end of the list.
        int before = server.state.list("appointments").size();
        landing.get().findViewById(R.id.btn_done).performClick();
        waitFor("the booking", () -> server.state.list("appointments").size() == before + 1);
        JsonObject booked = server.state.list("appointments").get(before).getAsJsonObject();
        assertEquals(DANA, booked.getAsJsonObject("ProviderId").get("Value").getAsString());
        // The booked Date is parsed as an offset timestamp and compared as an instant, so the
        // offset the server writes does not matter.
        assertEquals(at.toInstant(), OffsetDateTime.parse(booked.get("Date").getAsString()).toInstant());
        assertEquals("Sore throat", booked.get("Reason").getAsString());
        assertEquals("SICK", booked.get("AppointmentTypeCode").getAsString());
        assertEquals("Sick visit", booked.get("AppointmentTypeName").getAsString());
        waitFor("the summary", () -> HomeTest.dialog() != null
                && landing.get().getString(R.string.direct_appt_scheduled).equals(HomeTest.message(HomeTest.dialog())));
        assertTrue(HomeTest.text(landing.get(), R.id.tv_instructions).contains("list of your symptoms"));

        // The stand-in's next search no longer offers the slot.
        SimpleDateFormat asked = new SimpleDateFormat("M/dd/yyyy h:mm a", Locale.US);
        // The slot endpoint takes its begin and end times in UTC in the form "M/dd/yyyy h:mm a";
        // the Locale.US format gives AM/PM markers in English.
        asked.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The window runs from one hour before the booked slot to one hour after (3,600,000 ms
        // either side); a slot at 10:00 AM asks for 9:00 AM to 11:00 AM.
        String day = fetch(server.url("/api/patientaccess/SchedulableAppointment?organizationIdString=" + LAKESIDE
                + "&providerIdString=" + DANA + "&appointmentCodes[]=SICK&beginDateTimeUtcString="
                + URLEncoder.encode(asked.format(new Date(at.getTime() - 3600000)), "UTF-8") + "&endDateTimeUtcString="
                + URLEncoder.encode(asked.format(new Date(at.getTime() + 3600000)), "UTF-8")), server.state.issueToken(PATIENT));
        // The parentheses add the numbers before concatenating: a slot at t must be followed by
        // one at t + 1,800,000, thirty minutes later. Without them the digits would be appended to
        // the string.
        assertTrue(day, day.contains("\"SlotDateTime\":" + (at.getTime() + 1800000)));
        // The trailing comma anchors the match to the whole value, so a longer number that starts
        // with the same digits does not count as the booked slot.
        assertFalse(day, day.contains("\"SlotDateTime\":" + at.getTime() + ","));
    }

    /** A conflict: the slot taken by another patient before the booking reaches the stand-in; the conflict screen names it. */
    @Test
    public void bookingATakenSlotShowsTheConflict() throws Exception {
        ActivityController<DynamicViewActivity> landing = chooseOpenSlot("Annual physical", "Yearly check-up");
        Date at = NewAppointmentViewModel.appViewModel.getCurrApptSlot().getSlotDate();
        // A copy of an existing record gets a new id, another patient and the chosen slot's time,
        // so the slot is taken before Done reaches the server.
        JsonObject other = server.state.find("appointments", "Id", APPT_MAIN).deepCopy();
        other.add("Id", PortalState.id(PortalState.newId()));
        other.addProperty("PatientId", PortalState.newId());
        other.addProperty("Date", PortalState.time(at));
        server.state.list("appointments").add(other);
        // The count is taken after the other patient's record is added; it must be unchanged at
        // the end, meaning nothing was booked.
        int before = server.state.list("appointments").size();
        landing.get().findViewById(R.id.btn_done).performClick();
        // The conflict screen is identified by the presenter class name the DynamicViewActivity
        // intent carries in dyP_argClassType.
        Intent started = waitForStart(landing.get(), 30);
        assertEquals(SchedulingConflictPresenter.class.getCanonicalName(), started.getStringExtra("dyP_argClassType"));
        Activity conflict = Robolectric.buildActivity(DynamicViewActivity.class, started).setup().get();
        assertEquals(conflict.getString(R.string.appt_conflict, ResourceHelpers.dateToStringTimeOnlyNoZone(at),
                ResourceHelpers.textStyleDateFormatter.get().format(at.getTime())), HomeTest.text(conflict, R.id.tv_message));
        // Still the same count as before Done, so the conflict added no record.
        assertEquals(before, server.state.list("appointments").size());
    }

    /** A mistake: Schedule with nothing chosen marks the organization's field, and nothing is asked of the stand-in. */
    @Test
    public void scheduleWithNothingChosenMarksTheOrganization() throws Exception {
        Activity choice = newAppointment(openAppointments());
        choice.findViewById(R.id.btn_start_appt).performClick();
        Activity landing = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(choice)).setup().get();
        waitFor("the organizations", () -> NewAppointmentViewModel.appViewModel != null && NewAppointmentViewModel.appViewModel.getOrgCache().size() == 2);
        // Done with no organization sets an error on the organization field only; the reason field
        // must have no error.
        landing.findViewById(R.id.btn_done).performClick();
        idle();
        assertNotNull(((TextView) landing.findViewById(R.id.tv_selectedOrg)).getError());
        assertNull(((TextView) landing.findViewById(R.id.tv_reason)).getError());
        // Neither a booking POST nor a request POST may have reached the server.
        assertFalse(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("POST /api/patientaccess/SchedulableAppointment")
                || c.startsWith("POST /api/patientaccess/AppointmentRequest")));
    }

    /**
     * From the new-appointment button: Lakeside, that type and Dana Whitfield, the next available
     * time, the first slot the time finder shows, and a reason; back on the landing.
     */
    ActivityController<DynamicViewActivity> chooseOpenSlot(String type, String why) throws Exception {
        Activity choice = newAppointment(openAppointments());
        choice.findViewById(R.id.btn_start_appt).performClick();
        ActivityController<DynamicViewActivity> landing = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(choice)).setup();
        waitFor("the organizations", () -> NewAppointmentViewModel.appViewModel != null && NewAppointmentViewModel.appViewModel.getOrgCache().size() == 2);
        pick(landing, R.id.tv_selectedOrg, "Lakeside");
        pick(landing, R.id.tv_appt_type, type);
        pick(landing, R.id.tv_provider, "Dana Whitfield");
        waitFor("the provider's options", () -> NewAppointmentViewModel.appViewModel.getSchedulingOptions() != null);
        landing.get().findViewById(R.id.tv_when_where).performClick();
        Activity whenWhere = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        // The next-available option finishes the when-and-where step at once and starts the time
        // finder with its slots.
        whenWhere.findViewById(R.id.tv_fna).performClick();
        assertTrue(whenWhere.isFinishing());
        Activity times = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(whenWhere)).setup().get();
        // The array holds the list found inside the lambda; a lambda can only capture effectively
        // final locals.
        RecyclerView[] slots = new RecyclerView[1];
        waitFor("the open slots", () -> (slots[0] = times.findViewById(R.id.rv_slots)) != null
                && slots[0].getAdapter() != null && slots[0].getAdapter().getItemCount() > 0);
        // Tapping the first slot's text stores it as appViewModel's current slot and restarts the
        // landing presenter, which the assert below checks by class name.
        HomeTest.row(slots[0], 0).findViewById(R.id.textview).performClick();
        assertNotNull(NewAppointmentViewModel.appViewModel.getCurrApptSlot());
        assertEquals(NewAppointmentLandingPresenter.class.getCanonicalName(), nextStarted(times).getStringExtra("dyP_argClassType"));
        landing.pause().resume();
        landing.get().findViewById(R.id.tv_reason).performClick();
        Activity reason = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        ((EditText) reason.findViewById(R.id.tv_reason)).setText(why);
        reason.findViewById(R.id.btn_done).performClick();
        landing.pause().resume();
        return landing;
    }

    /** Taps the landing's field and, on the step it opens, the row that reads so; back on the landing. */
    static void pick(ActivityController<DynamicViewActivity> landing, int field, String text) {
        // The step to pick from is the activity the landing started; the text is looked for in its
        // whole decor view.
        landing.get().findViewById(field).performClick();
        Activity step = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(landing.get())).setup().get();
        waitFor(text, () -> HomeTest.find(step.getWindow().getDecorView(), text) != null);
        View row = HomeTest.find(step.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The match is usually a TextView inside a row, so it climbs to the RecyclerView's direct
        // child and clicks that, where the row's click handler is.
        row.performClick();
        assertTrue(step.isFinishing());
        // The step must have finished on the tap; the landing is then resumed again before the
        // next pick.
        landing.pause().resume();
    }

    /** The FAB offers scheduling, an e-visit and a video visit; scheduling opens its flow. */
    @Test
    public void newAppointmentOffersTheChoices() throws Exception {
        Activity choice = newAppointment(openAppointments());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.btn_start_appt).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.btn_start_evisit).getVisibility());
        choice.findViewById(R.id.btn_start_appt).performClick();
        // Choosing scheduling finishes the choice screen and starts the landing presenter.
        assertEquals(NewAppointmentLandingPresenter.class.getCanonicalName(), nextStarted(choice).getStringExtra("dyP_argClassType"));
        assertTrue(choice.isFinishing());
    }

    /**
     * An e-visit from the new-appointment choice, paid on the billing page; the stand-in
     * then holds the consultation and a message about it with the picture.
     */
    @Test
    public void eVisitIsPaidAndSent() throws Exception {
        Activity visit = toBillingPage();
        Button next = visit.findViewById(R.id.btn_main);
        // The consultation record is read before paying; the same JsonObject is checked after
        // Next, so the server's updates show on this reference.
        JsonObject consult = server.state.list("consultations").get(0).getAsJsonObject();
        // The card number is posted straight to the payment page on the server, and the page it
        // returns must report the payment as made.
        assertTrue(payOnThePage(visit, "CardNumber=4111111111111111").contains("Paid. Confirmation V-1111"));
        // After a successful payment the main button is shown and reads ok; Next then submits the
        // visit.
        waitFor("the payment's status", () -> next.isShown() && visit.getString(R.string.ok).equals(next.getText().toString()));
        next.performClick();

        // After Next the consultation must be Submitted, with the provider, the reason and the
        // form answers sent on the form page.
        assertEquals("Submitted", consult.get("Status").getAsString());
        assertEquals(DANA, consult.get("provider").getAsString());
        assertEquals("Cough or cold", consult.get("reason").getAsString());
        assertTrue(consult.get("formioSubmissionJson").getAsString().contains("\"symptoms\":\"Dry cough\""));
        JsonObject email = server.state.find("emails", "ConsultationId", consult.get("Id").getAsString());
        assertEquals("E-visit: Cough or cold", email.getAsJsonObject("CurrentMessage").get("Subject").getAsString());
        // The attachment entry's id leads to the stored file, which must belong to the email
        // created for this consultation.
        JsonObject file = server.state.find("messageFiles", "Id",
                PortalState.text(consult.getAsJsonArray("attachments").get(0).getAsJsonObject().get("AttachmentId")));
        assertEquals("throat.png", file.get("Name").getAsString());
        assertEquals(PortalState.text(email.get("Id")), file.get("EmailId").getAsString());
        waitFor("the summary", visit::isFinishing);
        // Once submitted, the visit screen finishes and starts a title-and-text summary screen.
        assertEquals(GenetricTitleTextPresenter.class.getCanonicalName(), nextStarted(visit).getStringExtra("dyP_argClassType"));
    }

    /** The e-visit's 911 warning is still shown when a change of the configuration rebuilds the screen. */
    @Test
    public void eVisitWarningStaysAfterRebuild() throws Exception {
        Activity choice = newAppointment(openAppointments());
        choice.findViewById(R.id.btn_start_evisit).performClick();
        ActivityController<DynamicViewActivity> visit = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(choice)).setup();
        String warning = visit.get().getString(R.string.emergency911);
        waitFor("the warning", () -> HomeTest.find(visit.get().getWindow().getDecorView(), warning) != null);
        // Recreating the activity rebuilds the screen and its views the way a configuration change
        // would, and the warning must be found again afterwards.
        visit.recreate();
        waitFor("the warning again", () -> HomeTest.find(visit.get().getWindow().getDecorView(), warning) != null);
    }

    /** A mistake: the billing page left unpaid; the app offers the payment again and the stand-in sends nothing. */
    @Test
    public void eVisitNotPaidIsNotSent() throws Exception {
        Activity visit = toBillingPage();
        Button next = visit.findViewById(R.id.btn_main);
        JsonObject consult = server.state.list("consultations").get(0).getAsJsonObject();
        // An empty card number is refused on the page, so the app offers a retry and the
        // consultation stays AwaitingPayment.
        assertTrue(payOnThePage(visit, "CardNumber=").contains("Not paid"));
        waitFor("the retry", () -> next.isShown() && visit.getString(R.string.retry_payment).equals(next.getText().toString()));
        // With no payment there is no status change and no email, and the visit screen stays open.
        assertEquals("AwaitingPayment", consult.get("Status").getAsString());
        assertNull(server.state.find("emails", "ConsultationId", consult.get("Id").getAsString()));
        assertFalse(visit.isFinishing());
    }

    /** A mistake: the reason's form is withdrawn before Next; the app says so, its progress stops, and its retry opens the form once it is back. */
    @Test
    public void eVisitFormNotAuthorizedIsReported() throws Exception {
        Activity visit = toReasons();
        tapRow(visit, "Cough or cold");
        JsonObject form = server.state.find("forms", "Id", "cough03");
        // The form is removed under a lock on server.state, so the change does not interleave with
        // other code that locks the same object.
        synchronized (server.state) {
            server.state.list("forms").remove(form);
        }
        // Next fetches the chosen reason's form; with the form gone the fetch fails, and a generic
        // fetch-issue dialog about forms is shown.
        visit.findViewById(R.id.btn_main).performClick();
        waitFor("the error", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing());
        // Index 1 of the container's parent is the screen's own progress bar, which must be hidden
        // after the failure.
        assertEquals(visit.getString(R.string.error_generic_fetch_issue, visit.getString(R.string.forms)), HomeTest.message(HomeTest.dialog()));
        // The screen's own progress bar, beside its content (each reason's row holds one too).
        assertFalse(((ViewGroup) visit.findViewById(R.id.container).getParent()).getChildAt(1).isShown());
        // The form is put back before the dialog's positive button is pressed, so the retry it
        // starts finds the form.
        synchronized (server.state) {
            server.state.list("forms").add(form);
        }
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // A loaded form page is shown by the web view having had loadDataWithBaseURL called.
        waitFor("the form's page", () -> visit.findViewById(R.id.webView) != null
                && shadowOf((WebView) visit.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
    }

    /** The e-visit from the new-appointment choice, up to its reasons: Lakeside's one e-visit provider and the things to know. */
    Activity toReasons() throws Exception {
        Activity choice = newAppointment(openAppointments());
        choice.findViewById(R.id.btn_start_evisit).performClick();
        Activity visit = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(choice)).setup().get();
        Button next = visit.findViewById(R.id.btn_main);
        tapRow(visit, "Dana Whitfield");
        // Next stays disabled until the chosen provider's reasons have loaded.
        waitFor("the provider's reasons", next::isEnabled);
        next.performClick();
        // The page's progress goes once the terms of service have answered too: Next reads them.
        waitFor("the things to know", () -> HomeTest.text(visit, R.id.tvThingsToKnow).startsWith("An e-visit is for a condition that is not urgent.")
                && visit.findViewById(R.id.tv_toslink).isShown() && !visit.findViewById(R.id.progressBar).isShown());
        // This second Next leaves the things-to-know page and shows the list of reasons.
        next.performClick();
        return visit;
    }

    /**
     * Lakeside's one e-visit provider, the things to know, a reason, its form answered on the
     * viewer's page, a picture attached, the patient's contact details, and Pay: the vendor's page
     * loaded, the visit held at the stand-in waiting for its payment.
     */
    Activity toBillingPage() throws Exception {
        Activity visit = toReasons();
        Button next = visit.findViewById(R.id.btn_main);
        tapRow(visit, "Cough or cold");
        next.performClick();

        waitFor("the form's page", () -> visit.findViewById(R.id.webView) != null
                && shadowOf((WebView) visit.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        WebView web = visit.findViewById(R.id.webView);
        // The form page is loaded as data with a base URL; its HTML must name the form and prefill
        // the patient's last name.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>Cough or cold</h1>") && page.contains("name='lastName' value='Morgan'"));
        // The presenter is registered on the web view as the JavaScript interface named Android,
        // so calling jsCall on it stands for the page posting a message.
        EVisitFormsPresenter form = (EVisitFormsPresenter) shadowOf(web).getJavascriptInterface("Android");
        String answered = "{\"MessageName\":\"wizard\",\"Event\":{\"FormId\":\"cough03\","
                + "\"Wizard\":{\"CurrentPage\":1,\"NumberOfPages\":1,\"FormCompleted\":true,\"CurrentPageTitle\":\"Cough or cold\"},"
                + "\"SubmissionData\":{\"_fvid\":2,\"data\":{\"firstName\":\"Pat\",\"lastName\":\"Morgan\",\"symptoms\":\"Dry cough\",\"days\":\"3\"}}}}";
        // replace changes the one "true" in the message, FormCompleted, to false; that message is
        // the page's report once loaded, and the unchanged one carries the answers.
        form.jsCall(answered.replace("true", "false")); // the page's report once loaded, then its answers
        // Step 4 of 7 is the form step; the completed message is only sent once the app has
        // reached it.
        waitFor("the form's step", () -> visit.getString(R.string.lbl_step_of, 4, 7).equals(HomeTest.text(visit, R.id.tv_steps)));
        form.jsCall(answered);

        // The attachments list starts with a single entry, the add item that attach taps.
        waitFor("the attachments step", () -> visit.findViewById(R.id.attachment_message) != null
                && ((RecyclerView) visit.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        // The upload must finish before Next is enabled; the message then counts 1 of 4 files.
        attach(visit, visit.findViewById(R.id.recyclerView), "throat.png", MessagesTest.PNG);
        waitFor("the upload", () -> HomeTest.text(visit, R.id.attachment_message).equals(
                visit.getString(R.string.compose_email_attachment_message_with_files, 1, 4)) && next.isEnabled());
        next.performClick();

        waitFor("the contact details", () -> visit.findViewById(R.id.ed_phone) != null && visit.findViewById(R.id.ed_phone).isShown()
                && starting(visit.getWindow().getDecorView(), "Elm Street") != null);
        assertEquals(visit.getString(R.string.next), next.getText().toString());
        next.performClick();

        // The payment summary shows a total of $25.00 and the main button reads payBills; the
        // billing web view is loaded after it is tapped.
        waitFor("the payment's summary", () -> HomeTest.text(visit, R.id.tv_total).equals("$25.00"));
        assertEquals(visit.getString(R.string.payBills), next.getText().toString());
        next.performClick();
        waitFor("the billing page", () -> shadowOf(payPage(visit)).getLastLoadedUrl() != null);
        JsonObject consult = server.state.list("consultations").get(0).getAsJsonObject();
        assertEquals("AwaitingPayment", consult.get("Status").getAsString());
        assertNull(server.state.find("emails", "ConsultationId", consult.get("Id").getAsString()));
        return visit;
    }

    /**
     * Finds the billing web view under tv_total's parent; the form page's web view has the same
     * id, so a search of the whole activity could find that one instead.
     */
    static WebView payPage(Activity visit) {
        return ((View) visit.findViewById(R.id.tv_total).getParent()).findViewById(R.id.webView);
    }

    /** The web view's part: the vendor's page, the card form sent on it by the run; its title and status element reach the app. */
    String payOnThePage(Activity visit, String form) throws Exception {
        WebView pay = payPage(visit);
        // Only the path of the loaded URL is kept; it is fetched and posted again against the test
        // server's base URL.
        String path = new URL(shadowOf(pay).getLastLoadedUrl()).getPath();
        // The GET is made with a null token and must show the amount due before the form is
        // posted.
        assertTrue(fetch(server.url(path), null).contains("Amount due: $25.00"));
        // The form is posted as URL-encoded text, for example CardNumber= followed by digits, and
        // the returned page is what the web view would show.
        String page = ConnectionsTest.post(server.url(path), form, null);
        assertTrue(page, page.contains("id='paymentStatus'"));
        // The test calls the web view's chrome client and the presenter's bridge directly, with
        // the title and a paragraph element's string form, as the page's load would.
        shadowOf(pay).getWebChromeClient().onReceivedTitle(pay, "Payment");
        ((EVisitPayNowPresenter) shadowOf(pay).getJavascriptInterface("Android")).isFieldPresent("[object HTMLParagraphElement]");
        return page;
    }

    /** The attachments' add item, the picker's file choice, and the file the host's picker hands back. */
    static void attach(Activity screen, RecyclerView files, String name, byte[] data) throws Exception {
        // The image read permissions are granted up front, so the picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's MimeTypeMap starts empty; the png mapping lets the file's type be found
        // from its extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The last item of the list is taken to be the add item.
        HomeTest.row(files, files.getAdapter().getItemCount() - 1).performClick();
        idle();
        // The add item opens a dialog of sources; the storage entry starts a GET_CONTENT picker
        // for a result.
        HomeTest.find(HomeTest.dialog().getWindow().getDecorView(), screen.getString(R.string.pick_storage)).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The bytes are written to a file in the screen's cache directory, and its file Uri is
        // handed back as the picker's OK result.
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), data);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Taps the list row that shows a text starting so, once it is there. */
    static void tapRow(Activity screen, String start) {
        // The array lets the lambda store the view it finds; the loop after it climbs to the
        // RecyclerView's direct child.
        View[] found = new View[1];
        waitFor(start, () -> (found[0] = starting(screen.getWindow().getDecorView(), start)) != null);
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Depth-first search from root that returns the first shown TextView whose text starts with
     * start, or null; a parent is checked before its children.
     */
    static View starting(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start) && root.isShown()) return root;
        // The loop only runs for ViewGroups; a plain View that does not match ends the branch with
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = starting(((ViewGroup) root).getChildAt(i), start);
            if (found != null) return found;
        }
        return null;
    }

    /** The new-appointment button, once the features are known: the choice screen. */
    static Activity newAppointment(MainActivity main) throws Exception {
        // The FAB can show before the features are known, so the private scheduling flag of the
        // pager adapter is also waited on.
        waitFor("the new-appointment button", () -> fab(main).getVisibility() == View.VISIBLE);
        // The button shows as soon as one kind of visit is known; scheduling comes with the features.
        Field scheduling = AppointmentsPagerAdapter.class.getDeclaredField("supportsAppointmentScheduling");
        scheduling.setAccessible(true);
        // The adapter belongs to the pager fragment currently shown, the one openAppointments
        // opened.
        Object adapter = ((GenericPagerFragment) HomeTest.current(main)).getPagerAdapter();
        waitFor("the features", () -> {
            try {
                // getBoolean reads the private field; the IllegalAccessException it declares is
                // turned into a failing AssertionError.
                return scheduling.getBoolean(adapter);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The FAB starts the choice screen, which is built from the intent main started.
        fab(main).performClick();
        return Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
    }

    /** Taps the upcoming row at that location: the details screen, its address shown. */
    Activity details(MainActivity main, String location) {
        row(main, location).performClick();
        // The started intent is checked for SingleAppointmentPresenter, so an intent started by
        // anything else does not count as the details screen.
        Intent[] started = new Intent[1];
        waitFor("the details screen", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && SingleAppointmentPresenter.class.getCanonicalName().equals(started[0].getStringExtra("dyP_argClassType")));
        Activity details = Robolectric.buildActivity(DynamicViewActivity.class, started[0]).setup().get();
        // The && binds tighter than ||: at MAIN_CAMPUS the address must contain 200 Lakeshore
        // Drive, and at any other location any non-empty address will do.
        waitFor("the address", () -> HomeTest.text(details, R.id.tv_address).contains("200 Lakeshore Drive")
                || !HomeTest.text(details, R.id.tv_address).isEmpty() && !location.equals(MAIN_CAMPUS));
        return details;
    }

    /** The incomplete-form item, the forms list (the form once, the items fetched twice), the viewer's page filled in and submitted; the item is gone. */
    @Test
    public void outstandingFormIsFilledInAndSubmitted() throws Exception {
        MainActivity main = signIn();
        // Home fetches the action items again when the video visits' state comes after them, though not in every run:
        // the wait for that second fetch is bounded and may end without it.
        waitUntil(5, () -> server.calls.stream().filter(call -> call.contains("ProfileActionItems?getProxyData=false")).count() == 2, 5);
        // The form item is listed on home once the action items have loaded.
        waitFor("the action items", () -> HomeTest.rows(main).contains(FORM_ITEM));
        HomeTest.tap(main, FORM_ITEM);
        Activity forms = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
        waitFor("the outstanding form", () -> HomeTest.find(forms.getWindow().getDecorView(), "New patient intake") != null);
        // The form must be listed exactly once, even though the action items may have been fetched
        // twice.
        assertEquals(1, Collections.frequency(DemographicsTest.texts(forms.getWindow().getDecorView()), "New patient intake"));
        HomeTest.find(forms.getWindow().getDecorView(), "New patient intake").performClick();
        Activity form = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(forms)).setup().get();
        WebView web = form.findViewById(R.id.webView);
        waitFor("the viewer's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The viewer's page is prefilled from the patient's data, with the last name Morgan.
        assertTrue(page, page.contains("<h1>New patient intake</h1>") && page.contains("name='lastName' value='Morgan'"));

        // The page's script, as the viewer runs it once the patient has answered: its message through the bridge.
        ((FormViewPresenter) shadowOf(web).getJavascriptInterface("Android")).jsCall("{\"MessageName\":\"wizard\",\"Event\":{\"FormId\":\"intake01\","
                + "\"Wizard\":{\"CurrentPage\":1,\"NumberOfPages\":1,\"FormCompleted\":true,\"CurrentPageTitle\":\"New patient intake\"},"
                + "\"SubmissionData\":{\"_fvid\":3,\"data\":{\"firstName\":\"Pat\",\"lastName\":\"Morgan\",\"allergies\":\"Penicillin\"}}}}");
        // The completed wizard message makes the app send the answers, and one submission is
        // expected.
        waitFor("the form taken", () -> server.state.list("formSubmissions").size() == 1);
        JsonObject submitted = server.state.list("formSubmissions").get(0).getAsJsonObject();
        assertTrue(submitted.get("FormioSubmissionJson").getAsString().contains("\"allergies\":\"Penicillin\""));
        // After the submission the incomplete-form action item is marked Hidden in server.state,
        // which removes it from home.
        assertTrue(server.state.find("actionItems", "ActionType", "IncompleteForm").has("Hidden"));
        waitFor("the done message", () -> HomeTest.dialog() != null && form.getString(R.string.formsdone).equals(HomeTest.message(HomeTest.dialog())));
    }

    /** The form's screen rebuilt by a change of the configuration (the night mode, say) shows the same form, and the page's hard stop reaches the new screen. */
    @Test
    public void formScreenRebuiltKeepsTheForm() throws Exception {
        MainActivity main = signIn();
        waitFor("the action items", () -> HomeTest.rows(main).contains(FORM_ITEM));
        HomeTest.tap(main, FORM_ITEM);
        Activity forms = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
        waitFor("the outstanding form", () -> HomeTest.find(forms.getWindow().getDecorView(), "New patient intake") != null);
        HomeTest.find(forms.getWindow().getDecorView(), "New patient intake").performClick();
        ActivityController<DynamicViewActivity> form = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(forms)).setup();
        waitFor("the viewer's page", () -> shadowOf((WebView) form.get().findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);

        // After recreate, form.get() is the new activity; the title and web view are read from it,
        // not from the old one.
        form.recreate();
        // The rebuilt screen must keep the form's name as its title.
        assertEquals("New patient intake", form.get().getTitle().toString());
        WebView web = form.get().findViewById(R.id.webView);
        ((FormViewPresenter) shadowOf(web).getJavascriptInterface("Android")).jsCall("{\"MessageName\":\"wizard\",\"Event\":{\"FormId\":\"intake01\",\"HardStop\":true,"
                + "\"Wizard\":{\"CurrentPage\":1,\"NumberOfPages\":1,\"CurrentPageTitle\":\"New patient intake\"}}}");
        waitFor("the attention message", () -> HomeTest.dialog() != null && form.get().getString(R.string.msg_evisit_attention).equals(HomeTest.message(HomeTest.dialog())));
        form.get().finish(); // the screen's kept views go with it
    }

    /** Signed in, Appointments from the drawer: its upcoming list shown. */
    MainActivity openAppointments() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_appointments, 0);
        // Returns only once the upcoming tab lists the Main Campus visit with Dana Whitfield.
        waitFor("the upcoming appointments", () -> places(main, 0).contains(MAIN_CAMPUS + " / Dana Whitfield"));
        return main;
    }

    /** The pager's new-appointment button (each list has a hidden one of the same id). */
    static View fab(MainActivity main) {
        // Only the pager's parent's direct children are searched, because each list holds a hidden
        // button with the same id that findViewById could return first.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.pager).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.fab) return frame.getChildAt(i);
        }
        throw new AssertionError("no new-appointment button");
    }

    /**
     * Selects the tab at that position and runs idle, so the selected page's list is attached
     * before it is read.
     */
    static void tab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // getTabAt returns null for a position outside the tabs, which would make this call throw.
        tabs.getTabAt(position).select();
        idle();
    }

    /** The list of the tab (0 upcoming, 1 past, 2 other). */
    static RecyclerView list(MainActivity main, int position) {
        Fragment pager = HomeTest.current(main);
        // Returns null when the current fragment is not the pager, or when no page with that
        // position has a view yet; places then returns an empty list.
        if (!(pager instanceof GenericPagerFragment)) return null;
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof AppointmentFragmentItemList && page.getView() != null
                    && page.requireArguments().getInt("bundle_apptId") == position) {
                // The page is matched by its bundle_apptId argument, not by its index in the
                // fragment manager, since the order of pages there can differ from the tab order.
                return page.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /** Each row of the tab as "location / provider", scrolled through one by one. */
    static List<String> places(MainActivity main, int position) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(main, position);
        // An empty list means not loaded yet, so the waits that call this keep polling instead of
        // failing.
        if (list == null || list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = HomeTest.row(list, i);
            // A row that yields null is skipped, so the result can hold fewer entries than the
            // adapter's count.
            if (row != null) rows.add(text(row, R.id.tv_organization) + " / " + text(row, R.id.tv_provider));
        }
        return rows;
    }

    /** The row of the current tab whose location reads so. */
    static View row(MainActivity main, String location) {
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // Looks only in the selected tab; a location that is present only on another tab ends in
        // an AssertionError.
        RecyclerView list = list(main, tabs.getSelectedTabPosition());
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            View row = HomeTest.row(list, i);
            if (row != null && location.equals(text(row, R.id.tv_organization))) return row;
        }
        // The loop stops at a null list, so a list not yet attached fails here too.
        throw new AssertionError("no appointment at " + location);
    }

    /**
     * The other-status text of that location's row in the selected tab, or an empty string when
     * that field is hidden.
     */
    static String status(MainActivity main, String location) {
        return text(row(main, location), R.id.tv_other_status);
    }

    /**
     * Returns an empty string for a missing or non-VISIBLE view, so the comparisons never meet
     * null and hidden text never matches.
     */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }
}
