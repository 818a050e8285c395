/*
 * Robolectric tests that drive the app's consent screens against the JSON state of the portal
 * server that the tests run against. The screens covered are the telehealth terms, the release of
 * information for one organization, the terms of use at sign-in and the mobile terms of service.
 * Most tests first edit `server.state` so that sign-in leads to the matching screen. They catch
 * the intent that the home or login screen starts, build that `DynamicViewActivity` from it and
 * press its buttons. They then assert on the server's lists, flags and recorded calls. The
 * `@After` method clears the preferences file that the terms of service screen writes, so the next
 * test starts without its flag.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.TermsOfServiceActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import portal.PortalState;

/** Terms and consents. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest extends SignedInStart {

    /**
     * The seeded patient's id, shared with `HomeTest`; every lookup below matches records on it.
     */
    static final String PAT = HomeTest.PAT;
    /**
     * Organization id matched against the `OrganizationId` of terms records and visits in the
     * server's lists.
     */
    static final String LAKESIDE = "0a1b2c3d-1111-4a4a-8b8b-000000000001";
    /**
     * Written into the server's terms record and compared with the screen's `tv_tos` text, so the
     * wait in `telehealthTerms` passes only once this new version is shown.
     */
    static final String NEW_TERMS = "Lakeside Family Clinic telehealth terms, version 4: visits may be recorded with your consent.";

    /** Lakeside publishes version 4 of its telehealth terms, while Pat has two video visits booked there. */
    private void newTelehealthTerms() {
        // Edits the organization's existing terms record in place rather than adding one, so the
        // server's next answer for that organization carries version 4 and this text.
        JsonObject terms = server.state.find("telehealthTerms", "OrganizationId", LAKESIDE);
        terms.addProperty("Version", 4);
        terms.addProperty("DocumentText", NEW_TERMS);
        // Adds two visits, `vv-terms-1` and `vv-terms-2`; `visitStatus` and `termsVisitsListed`
        // find them again by that id prefix.
        for (int i = 1; i <= 2; i++) {
            JsonObject visit = new JsonObject();
            visit.addProperty("AppointmentId", "vv-terms-" + i);
            visit.addProperty("OrganizationId", LAKESIDE);
            visit.addProperty("PatientId", PAT);
            visit.addProperty("ProviderId", "9f8e7d6c-3333-4c4c-8d8d-000000000201");
            visit.addProperty("AppointmentStatus", "Scheduled");
            visit.addProperty("AppointmentTypeName", "Video visit");
            // `i * 86_400_000L` ms is i days, so visit 1 is one day ahead and visit 2 two days
            // ahead, and both count as upcoming; the `L` keeps the product in `long`.
            visit.addProperty("AppointmentTimeUtc", PortalState.time(new Date(System.currentTimeMillis() + i * 86_400_000L)));
            server.state.list("virtualAppointments").add(visit);
        }
    }

    /** The screen that the home started: the telehealth terms of the organization. */
    private DynamicViewActivity telehealthTerms(MainActivity main) {
        // The home screen starts the terms screen after sign-in; the intent is caught here because
        // Robolectric records started activities instead of running them.
        Intent intent = waitForStart(main, 30);
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        // `setup()` runs the created, started and resumed lifecycle on the activity built from the
        // caught intent, which begins the terms request.
        DynamicViewActivity terms = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
        // Equality with `NEW_TERMS` shows that the screen loaded the edited record and not an
        // older version.
        waitFor("the terms", () -> NEW_TERMS.equals(HomeTest.text(terms, R.id.tv_tos)));
        // The title is the `vv_tos_title_orgname` format string filled with the organization's
        // display name.
        assertEquals(terms.getString(R.string.vv_tos_title_orgname, "Lakeside Family Clinic"), HomeTest.text(terms, R.id.tv_tos_org_name));
        return terms;
    }

    /** New telehealth terms after sign-in; accepting them is recorded and the screen closes. */
    @Test
    public void acceptingNewTelehealthTermsRecordsThem() throws Exception {
        newTelehealthTerms();
        DynamicViewActivity terms = telehealthTerms(signIn());
        terms.findViewById(R.id.btn_accept).performClick();
        waitFor("the screen to close", terms::isFinishing);
        // `|=` keeps `recorded` true once any entry matches, so other patients' or other versions'
        // acceptances listed after it can't clear it.
        boolean recorded = false;
        for (JsonElement item : server.state.list("telehealthAcceptances")) {
            JsonObject acceptance = item.getAsJsonObject();
            recorded |= PAT.equals(acceptance.get("PatientId").getAsString()) && acceptance.get("Version").getAsInt() == 4;
        }
        assertTrue(recorded);
        // Accepting must leave the booked video visits untouched, unlike declining below.
        assertEquals("Scheduled", visitStatus(1));
    }

    /** Declining the terms lists the video visits that go, and cancels them with the organization. */
    @Test
    public void decliningTelehealthTermsCancelsTheVideoVisits() throws Exception {
        newTelehealthTerms();
        DynamicViewActivity terms = telehealthTerms(signIn());
        terms.findViewById(R.id.btn_decline).performClick();
        // The decline shows a dialog that lists the visits to be cancelled; the wait also needs
        // its `rvAppts` list, which may come after the dialog itself.
        waitFor("the visits to cancel", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.rvAppts) != null);
        RecyclerView visits = HomeTest.dialog().findViewById(R.id.rvAppts);
        // Other areas' video visits at Lakeside may be listed too: both of the test's own are.
        waitFor("both visits listed", () -> termsVisitsListed(visits) == 2);
        // The positive button confirms the decline, which cancels the listed visits.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", terms::isFinishing);
        assertEquals("Cancelled", visitStatus(1));
        assertEquals("Cancelled", visitStatus(2));
        // The decline itself is sent to the server as a PUT on the telehealth terms endpoint,
        // which the server records in `server.calls`.
        assertTrue(server.calls.contains("PUT /api/patientaccess/TelehealthTermsOfService"));
    }

    static final String RIVERBEND = "0a1b2c3d-1111-4a4a-8b8b-000000000002";

    /** Riverbend's release of information has lapsed: the screen that the home starts for it. */
    private DynamicViewActivity releaseOfInformation() throws Exception {
        // Without an agreement for this organization, the home screen asks for one after sign-in.
        server.state.list("hipaaAgreements").remove(hipaaAgreement(RIVERBEND));
        MainActivity main = signIn();
        Intent intent = waitForStart(main, 30);
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        DynamicViewActivity roi = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
        // The agreement's text comes from the server, so the wait checks the start of its text
        // rather than the whole document.
        waitFor("the agreement", () -> HomeTest.text(roi, R.id.tv_roitxt).startsWith("Riverbend Medical Group may release"));
        // The organization's name is shown as the action bar's subtitle, not in the body.
        assertEquals("Riverbend Medical Group", roi.getSupportActionBar().getSubtitle().toString());
        return roi;
    }

    /**
     * Returns the first agreement of the seeded patient with that organization, or null when none
     * is listed; the organization id is read through `PortalState.text`.
     */
    private JsonObject hipaaAgreement(String org) {
        for (JsonElement item : server.state.list("hipaaAgreements")) {
            JsonObject agreement = item.getAsJsonObject();
            if (PAT.equals(agreement.get("PatientId").getAsString()) && org.equals(PortalState.text(agreement.get("OrganizationId")))) return agreement;
        }
        return null;
    }

    /** After sign-in, the organization without an agreement asks for one; accepting records it. */
    @Test
    public void acceptingTheReleaseOfInformationRecordsIt() throws Exception {
        DynamicViewActivity roi = releaseOfInformation();
        roi.findViewById(R.id.btn_accept).performClick();
        waitFor("the screen to close", roi::isFinishing);
        // Accepting finishes the screen with `RESULT_OK` for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(roi).getResultCode());
        assertNotNull(hipaaAgreement(RIVERBEND));
    }

    /** Back before the agreement has come keeps the screen, which then shows it: there is nothing yet to decline. */
    @Test
    public void backBeforeTheAgreementHasComeWaitsForIt() throws Exception {
        server.state.list("hipaaAgreements").remove(hipaaAgreement(RIVERBEND));
        // Capturing the intent comes before taking the lock, since sign-in itself needs the server
        // to answer.
        Intent intent = waitForStart(signIn(), 30);
        DynamicViewActivity roi;
        // The stand-in answers nothing while its state is held, as a slow network would: back comes first.
        synchronized (server.state) {
            roi = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
            // The lock is released after this call, so the agreement arrives only after the back
            // press; the screen must still be open afterwards.
            roi.onBackPressed();
        }
        waitFor("the agreement", () -> HomeTest.text(roi, R.id.tv_roitxt).startsWith("Riverbend Medical Group may release"));
        assertFalse(roi.isFinishing());
    }

    /** A mistake on the portal's side: Riverbend's agreement can't be had; the app says so, and trying again shows it. */
    @Test
    public void agreementThatFailsToLoadOffersARetry() throws Exception {
        server.state.list("hipaaAgreements").remove(hipaaAgreement(RIVERBEND));
        // The document object is kept so that it can be put back before the retry.
        JsonObject document = server.state.find("hipaaDocuments", "OrganizationId", RIVERBEND);
        // With the organization's document gone, the agreement request fails and the screen shows
        // `err_request_failed` with a retry button.
        server.state.list("hipaaDocuments").remove(document);
        Intent intent = waitForStart(signIn(), 30);
        DynamicViewActivity roi = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
        waitFor("the retry prompt", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && roi.getString(R.string.err_request_failed).equals(HomeTest.message(HomeTest.dialog())));
        // Restored before the retry press, so the second request finds the document.
        server.state.list("hipaaDocuments").add(document);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the agreement", () -> HomeTest.text(roi, R.id.tv_roitxt).startsWith("Riverbend Medical Group may release"));
    }

    /** Declining the release of information confirms first, then audits it and removes the connection. */
    @Test
    public void decliningTheReleaseOfInformationRemovesTheConnection() throws Exception {
        DynamicViewActivity roi = releaseOfInformation();
        roi.findViewById(R.id.btn_decline).performClick();
        // `idle()` runs the click's posted work so that the confirmation dialog exists before it
        // is looked up.
        idle();
        // The first decline press only opens a confirmation; `btn_decline_rfa` inside that dialog
        // is what declines.
        View confirm = HomeTest.dialog().findViewById(R.id.btn_decline_rfa);
        assertTrue(String.valueOf(((TextView) HomeTest.dialog().findViewById(R.id.tv_decline_body)).getText()).contains("Riverbend Medical Group"));
        confirm.performClick();
        waitFor("the screen to close", roi::isFinishing);
        // Reads entry 0, so the decline's audit must be the first one recorded.
        JsonObject audit = server.state.list("roiAudits").get(0).getAsJsonObject();
        assertEquals(RIVERBEND, audit.get("OrganizationId").getAsString());
        assertFalse(audit.get("Accepted").getAsBoolean());
        assertEquals(null, hipaaAgreement(RIVERBEND));
        // The organization must be gone from every entry of the patient's `Connections` array, not
        // just from the agreements list.
        for (JsonElement connection : server.state.find("patients", "Id", PAT).getAsJsonArray("Connections")) {
            assertFalse(RIVERBEND.equals(PortalState.text(connection.getAsJsonObject().get("OrganizationId"))));
        }
    }

    /** After switching to the proxy, the proxy's telehealth terms are asked for and accepted for them. */
    @Test
    public void telehealthTermsAfterAPatientSwitch() throws Exception {
        // Id of the proxy patient; removing their acceptance makes the terms appear once the app
        // switches to them.
        String riley = "2b8e4f10-6c3a-4d7e-8f12-9a0b1c2d3e44";
        server.state.list("telehealthAcceptances").remove(acceptance(riley));
        MainActivity main = signIn();
        HomeTest.switchTo(main, "Riley Morgan");
        Intent intent = waitForStart(main, 30);
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        DynamicViewActivity terms = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
        // This test leaves the seeded terms unchanged, so the screen shows the seeded document,
        // whose text starts with a `<p>` tag.
        waitFor("the terms", () -> HomeTest.text(terms, R.id.tv_tos).startsWith("<p>Lakeside Family Clinic telehealth terms"));
        terms.findViewById(R.id.btn_accept).performClick();
        waitFor("the screen to close", terms::isFinishing);
        // The acceptance is recorded for the proxy with version 3, the seeded terms' version,
        // since `newTelehealthTerms` isn't called here.
        assertEquals(3, acceptance(riley).get("Version").getAsInt());
    }

    /**
     * Returns the first telehealth acceptance for that patient id, or null when there is none.
     */
    private JsonObject acceptance(String patientId) {
        for (JsonElement item : server.state.list("telehealthAcceptances")) {
            if (patientId.equals(item.getAsJsonObject().get("PatientId").getAsString())) return item.getAsJsonObject();
        }
        return null;
    }

    /** Signs in with the seeded login while the portal has new terms of use: the screen that the sign-in opens. */
    private DynamicViewActivity termsOfUse() throws Exception {
        // Sets the patient's flag so that the sign-in flow opens the terms of use before home.
        server.state.find("patients", "Id", PAT).addProperty("NeedToAcceptNewTou", true);
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        // `submitLoginPage` returns the address that the login page sends the browser on to.
        String location = submitLoginPage(login, USER, PASSWORD);
        WebView page = login.findViewById(R.id.login_webview);
        // Robolectric's web view doesn't navigate, so the app's web view client is handed that
        // address by hand, as a page start would.
        shadowOf(page).getWebViewClient().onPageStarted(page, location, null);
        Intent intent = waitForStart(login, 30);
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        DynamicViewActivity terms = Robolectric.buildActivity(DynamicViewActivity.class, intent).setup().get();
        WebView document = terms.findViewById(R.id.tos_webview);
        String address = shadowOf(document).getLastLoadedUrl();
        // The message is the address itself, so a failure shows what was loaded; it must lie under
        // the server's root and end with the terms of use path.
        assertTrue(address, address.startsWith(server.url("/")) && address.endsWith("/UseDocuments/TermsOfUse/iOS/2/2"));
        // Reads the page straight from the server to confirm that the address serves the terms.
        assertTrue(fetch(address, null).contains("Use this portal for your own health records only."));
        assertEquals(terms.getString(R.string.i_agree), button(terms, R.id.btn_positive).getText().toString());
        // The layout's own `tos_buttons` group stays hidden; the screen answers through the bar's
        // positive, negative and neutral buttons.
        assertFalse(terms.findViewById(R.id.tos_buttons).isShown());
        return terms;
    }

    /**
     * Fails the test when the button is hidden, so a press can't go to a button that the screen
     * doesn't show.
     */
    private static TextView button(Activity screen, int id) {
        TextView button = screen.findViewById(id);
        assertTrue(button.isShown());
        return button;
    }

    /** Presses one of the bar's buttons; the bar answers after its short delay. */
    private static void pressBar(Activity screen, int id) {
        button(screen, id).performClick();
        // The condition never holds, so this call only waits out its limit, which gives the bar's
        // delayed answer time to run.
        waitUntil(1, () -> false, 1);
    }

    /** New terms of use at sign-in; agreeing records it, then the communication consent is saved and home opens. */
    @Test
    public void acceptingNewTermsOfUseLeadsHome() throws Exception {
        DynamicViewActivity terms = termsOfUse();
        // The delete-account subtitle belongs to the later decline steps; on the first page it
        // must be hidden.
        assertFalse("the delete-account subtitle", terms.findViewById(R.id.tv_subtitle).isShown());
        pressBar(terms, R.id.btn_positive);
        // The first agree shows the communication consent on the same screen instead of closing
        // it.
        waitFor("the communication consent", () -> terms.findViewById(R.id.cb_email_fmh) != null && terms.findViewById(R.id.cb_email_fmh).isShown());
        // By this point the server has recorded the agreement and cleared the patient's flag.
        assertFalse(server.state.find("patients", "Id", PAT).get("NeedToAcceptNewTou").getAsBoolean());
        assertEquals(1, server.state.list("termsOfUseAcceptances").size());
        ((CheckBox) terms.findViewById(R.id.cb_email_fmh)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.cb_text_fmh)).setChecked(false);
        // The second press saves the consent's checkboxes and opens home.
        pressBar(terms, R.id.btn_positive);
        Intent home = waitForStart(terms, 30);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(terms.isFinishing());
        // Sorting makes the comparison independent of order: a stored `["None","Email"]` also
        // becomes `["Email","None"]`, which is the checked email box and the unchecked text box.
        assertEquals("[\"Email\",\"None\"]", sorted(server.state.find("patients", "Id", PAT)
                .getAsJsonObject("CommunicationPreferences").getAsJsonArray("FollowMyHealthNotifications")));
    }

    /** Declining the terms of use asks again, and "do this later" signs out without accepting them. */
    @Test
    public void decliningTermsOfUseThenLaterSignsOut() throws Exception {
        DynamicViewActivity terms = termsOfUse();
        // Declining asks again first: the `decline_tou` page offers `suredeclinetou` on the
        // neutral button and viewing the terms again on the positive one.
        pressBar(terms, R.id.btn_negative);
        waitFor("the decline check", () -> HomeTest.find(terms.getWindow().getDecorView(), terms.getString(R.string.decline_tou)) != null);
        assertEquals(terms.getString(R.string.suredeclinetou), button(terms, R.id.btn_neutral).getText().toString().trim());
        assertEquals(terms.getString(R.string.tou_viewtermsofuse), button(terms, R.id.btn_positive).getText().toString());
        pressBar(terms, R.id.btn_neutral);
        waitFor("the last choice", () -> HomeTest.find(terms.getWindow().getDecorView(), terms.getString(R.string.tou_sorrytoseego)) != null);
        assertEquals(terms.getString(R.string.yesexport), button(terms, R.id.btn_positive).getText().toString());
        assertEquals(terms.getString(R.string.tou_nodelete), button(terms, R.id.btn_negative).getText().toString());
        // Neutral on the last page is the 'do this later' choice; the positive button offers an
        // export and the negative one deletion.
        pressBar(terms, R.id.btn_neutral);
        Intent out = waitForStart(terms, 30);
        assertEquals(LoginSelectorActivity.class.getName(), out.getComponent().getClassName());
        // Signing out leaves the flag set and no acceptance recorded, so the terms are asked for
        // again at the next sign-in.
        assertTrue(server.state.find("patients", "Id", PAT).get("NeedToAcceptNewTou").getAsBoolean());
        assertTrue(server.state.list("termsOfUseAcceptances").isEmpty());
    }

    /** Declining the terms of use for good, the account is deleted (DELETE typed to confirm) and the app signs out. */
    @Test
    public void decliningTermsOfUseThenDeletingTheAccount() throws Exception {
        DynamicViewActivity terms = termsOfUse();
        pressBar(terms, R.id.btn_negative);
        waitFor("the decline check", () -> HomeTest.find(terms.getWindow().getDecorView(), terms.getString(R.string.decline_tou)) != null);
        pressBar(terms, R.id.btn_neutral);
        waitFor("the last choice", () -> HomeTest.find(terms.getWindow().getDecorView(), terms.getString(R.string.tou_sorrytoseego)) != null);
        // Negative on the last page, `tou_nodelete`, goes on to the deletion page with its
        // `ed_delete` field.
        pressBar(terms, R.id.btn_negative);
        waitFor("the account deletion", () -> terms.findViewById(R.id.ed_delete) != null && terms.findViewById(R.id.ed_delete).isShown());
        assertEquals(terms.getString(R.string.deleteacct), button(terms, R.id.btn_positive).getText().toString());
        ((EditText) terms.findViewById(R.id.ed_delete)).setText(terms.getString(R.string.delete).toUpperCase());
        // The field holds the `delete` string in upper case, which the screen requires before it
        // deletes the account.
        pressBar(terms, R.id.btn_positive);
        Intent out = waitForStart(terms, 30);
        assertEquals(LoginSelectorActivity.class.getName(), out.getComponent().getClassName());
        // Both the patient record and the login record must be gone from the server's state.
        assertEquals(null, server.state.find("patients", "Id", PAT));
        assertEquals(null, server.state.find("logins", "UserName", USER));
    }

    /**
     * Returns the array's strings sorted, as a JSON array string, so that preferences can be
     * compared whatever order they were stored in.
     */
    private static String sorted(JsonArray values) {
        List<String> list = new ArrayList<>();
        for (JsonElement value : values) list.add(value.getAsString());
        Collections.sort(list);
        return new Gson().toJson(list);
    }

    /** The mobile terms of service load in the device's language; accepting keeps the flag and opens home. */
    @Test
    public void mobileTermsOfServiceAcceptedOpenHome() throws Exception {
        signIn();
        // The terms of service screen is built directly with no intent; it loads the Android terms
        // document from the server.
        TermsOfServiceActivity tos = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        WebView page = tos.findViewById(R.id.tos_webview);
        String address = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.url("/UseDocuments/TermsOfService/Android"), address);
        // The screen sets a `lang` cookie for the document's address from the device's language,
        // which is English here.
        String cookie = CookieManager.getInstance().getCookie(address);
        assertTrue(cookie, cookie.contains("lang=en"));
        assertTrue(fetchWithCookie(address, cookie).contains("Mobile Terms of Service"));
        // The same address with `lang=es` returns the Spanish document, which shows that the
        // server picks the language from the cookie.
        assertTrue(fetchWithCookie(address, "lang=es").contains("Condiciones del servicio"));
        HomeTest.find(tos.getWindow().getDecorView(), tos.getString(R.string.lbl_accept)).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(tos).getComponent().getClassName());
        // Accepting stores `tos = true` in the `Terms of Service` preferences file, the flag that
        // `forgetTermsOfService` clears.
        assertTrue(tos.getSharedPreferences("Terms of Service", Context.MODE_PRIVATE).getBoolean("tos", false));
    }

    /** Clears the flag that the terms of service screen keeps. */
    @After
    public void forgetTermsOfService() {
        // `commit()` writes at once, so the next test can't read a flag left over from this one.
        RuntimeEnvironment.getApplication().getSharedPreferences("Terms of Service", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Sends a GET with only the given cookie and returns the body as text; the `\A` delimiter
     * makes `next()` return the whole stream, and an empty body gives "".
     */
    private static String fetchWithCookie(String url, String cookie) throws IOException {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        get.setRequestProperty("Cookie", cookie);
        try (Scanner in = new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /**
     * Counts the dialog's rows whose appointment id has the prefix `vv-terms-`, so only the two
     * visits added by `newTelehealthTerms` count, whatever other visits are listed.
     */
    private static int termsVisitsListed(RecyclerView visits) {
        RecycleViewMappedArrayAdapter<?, ?> adapter = (RecycleViewMappedArrayAdapter<?, ?>) visits.getAdapter();
        int listed = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((UpcomingVirtualAppointment) adapter.getItem(i)).mAppointmentId.startsWith("vv-terms-")) listed++;
        }
        return listed;
    }

    /**
     * Takes the lock that the server holds while it answers, so the status is read between
     * updates, never during one.
     */
    private String visitStatus(int i) {
        synchronized (server.state) {
            return server.state.find("virtualAppointments", "AppointmentId", "vv-terms-" + i).get("AppointmentStatus").getAsString();
        }
    }
}
