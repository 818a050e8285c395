/*
 * Exercises My Connections and the health tools under Robolectric: organizations and the
 * multi-step wizard that connects a new one, providers and referrals, health sources with a vendor
 * sign-in, authorized individuals and invitations, and adding and removing health tools. Each test
 * signs in and opens screens by tapping, then building the activity the tap started (open,
 * openForResult). It waits on what the lists show, then checks server.state while holding its
 * lock. Opened controllers are kept in opened, and after each test their view models and the main
 * screen's are cleared. The wizard helpers chain: releaseOfInformation, then demographicsStep,
 * then identityQuestions, each starting where the one before stops. The list helpers lay lists out
 * at a fixed size so rows are bound before their texts are read.
 */
package com.lornevan.fmhmobile.library.portal;

import static com.lornevan.fmhmobile.library.portal.HomeTest.dialog;
import static com.lornevan.fmhmobile.library.portal.HomeTest.message;
import static com.lornevan.fmhmobile.library.portal.HomeTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.views.appcenter.EditingHealthToolsActivity;
import com.lornevan.fmhmobile.library.views.appcenter.HealthToolsUtil;
import com.lornevan.fmhmobile.library.views.connections.ConnectionFullViewActivity;
import com.lornevan.fmhmobile.library.views.connections.HealthSourcesActivity;
import com.lornevan.fmhmobile.library.views.connections.RevocationOfAuthorizationActivity;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;
import com.lornevan.fmhmobile.library.views.provider.ProviderExpandableFragment;
import com.lornevan.fmhmobile.library.views.provider.ProviderReferralActivity;
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import portal.PortalState;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends SignedInStart {

    /**
     * Ids matched against server state: the patient, two organizations, a provider and two health
     * tools.
     */
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    static final String RIVERBEND = "0a1b2c3d-1111-4a4a-8b8b-000000000002";
    static final String NORTHGATE = "0a1b2c3d-1111-4a4a-8b8b-000000000004";
    static final String LUIS = "9f8e7d6c-3333-4c4c-8d8d-000000000202";
    static final String HEART_GUIDE = "c1d2e3f4-5555-4e5e-8f8f-000000000702";
    static final String DIABETES_COACH = "c1d2e3f4-5555-4e5e-8f8f-000000000703";

    private MainActivity signedIn;
    /** The screens a test built from the app's intents, closed at its end. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected MainActivity signIn() throws Exception {
        // Records the signed-in main screen and returns it unchanged.
        return signedIn = super.signIn();
    }

    /** The screens' view models end with them, as when the app closes them (the connections' are held statically). */
    @After
    public void closeScreens() {
        // Clears newest first, the reverse of the order the screens were opened in.
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) ((FragmentActivity) screen.get()).getViewModelStore().clear();
        if (signedIn != null) signedIn.getViewModelStore().clear();
    }

    /** My Connections from the drawer. */
    MainActivity myConnections() throws Exception {
        MainActivity main = signIn();
        // The organizations list reads the organizations that the fetch started at sign-in stores.
        waitFor("the stored organizations", () -> SessionState.getInstance().getPatientEventBus()
                .getStickyEvent(OrganizationsFetchRequest.class) != null);
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_myconnections, 0);
        // idle lets the drawer action show the connections summary before the caller reads it.
        idle();
        return main;
    }

    /** Taps the view, then builds the screen that the tap started. */
    <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
        tapped.performClick();
        idle();
        // The tap only records the intent; the assertion fails early with both class names if the
        // tap started some other screen.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Added to opened so closeScreens clears its view models.
        opened.add(screen);
        idle();
        return screen.get();
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // Reads as "" when the view is missing or not VISIBLE, so a hidden field never matches
        // expected text; text(View, int) below checks only for a missing view.
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** The summary counts organizations, providers, health sources and authorized individuals. */
    @Test
    public void summaryCountsEachKindOfConnection() throws Exception {
        MainActivity main = myConnections();
        // Waits on the individuals count ("3 connected") and the health sources count; the
        // organizations and providers counts are then read once.
        waitFor("the counts", () -> text(main, R.id.tv_total_auth_individuals).equals("3 connected")
                && text(main, R.id.tv_total_health_sources).equals("2 connected"));
        assertEquals("2 connected", text(main, R.id.tv_total_healthcare_orgs));
        assertEquals("2 connected", text(main, R.id.tv_total_providers));
    }

    /** The connected organizations, an organization's full view; a refresh brings a new connection. */
    @Test
    public void organizationsListOpensOneAndRefreshes() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity orgs = open(main, main.findViewById(R.id.tv_healthcare_orgs), DynamicViewActivity.class);
        RecyclerView list = orgs.findViewById(R.id.listView);
        waitFor("the organizations", () -> texts(list, R.id.text).contains("Riverbend Medical Group"));
        // row finds the list row whose text view reads the name, and tv_status is read from that
        // row.
        assertEquals("Status: Connected", text(row(list, R.id.text, "Lakeside Family Clinic"), R.id.tv_status));

        row(list, R.id.text, "Lakeside Family Clinic").performClick();
        // The tap starts the full view for a result, so openForResult takes it from the for-result
        // queue rather than through nextStarted.
        ConnectionFullViewActivity full = openForResult(orgs, ConnectionFullViewActivity.class);
        assertEquals("Lakeside Family Clinic", text(full, R.id.tv_orgName));
        assertEquals("Family medicine for all ages on the lake shore.", text(full, R.id.tv_description));
        assertEquals("Status: Connected", text(full, R.id.tv_orgStatus));

        // The portal connects the patient to another organization; a pull on the list shows it.
        JsonObject pending = new JsonObject();
        // The new connection is written straight into the patient's Connections while holding the
        // state's lock, with Northgate's id in the form PortalState.id gives.
        pending.add("OrganizationId", PortalState.id(NORTHGATE));
        pending.addProperty("Status", "Pending");
        pending.addProperty("AppointmentsConnection", "Enabled");
        synchronized (server.state) {
            pat().getAsJsonArray("Connections").add(pending);
        }
        ((SwipeRefreshLayout.OnRefreshListener) orgs.getSupportFragmentManager().findFragmentById(R.id.healthcare_orgs_list_fragment)).onRefresh();
        waitFor("the new connection", () -> texts(list, R.id.text).contains("Northgate Orthopedics"));
        assertEquals("Status: Pending", text(row(list, R.id.text, "Northgate Orthopedics"), R.id.tv_status));
    }

    /** Searching for an organization, then its release, disclaimer, demographics, contact and identity questions; the stand-in lists the connection as pending. */
    @Test
    public void connectToANewOrganization() throws Exception {
        DynamicViewActivity wizard = identityQuestions();
        // Two questions: "Harbor Ln" answers the first and "None of the above" the second; each
        // answer moves on with next.
        answer(wizard, "Harbor Ln");
        answer(wizard, "None of the above");
        // The request goes out after the last answer; the wait holds until the dialog reads the
        // sent message.
        waitFor("the request sent", () -> "Your connection request was sent to Northgate.".equals(message(dialog())));
        AlertDialog done = dialog();
        // Pressing the dialog's positive button finishes the wizard.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(wizard.isFinishing());
        synchronized (server.state) {
            JsonObject connection = null;
            // Scans every connection; the last one with Northgate's id is the one checked.
            for (JsonElement item : pat().getAsJsonArray("Connections")) {
                if (NORTHGATE.equals(PortalState.text(item.getAsJsonObject().get("OrganizationId")))) connection = item.getAsJsonObject();
            }
            assertNotNull("no connection to Northgate", connection);
            assertEquals("Pending", connection.get("Status").getAsString());
            // The release of information accepted on the way (TermsArea records it).
            boolean agreed = false;
            // agreed is OR-ed over all agreements, so it is true if any one matches both the
            // patient and Northgate.
            for (JsonElement item : server.state.list("hipaaAgreements")) {
                JsonObject agreement = item.getAsJsonObject();
                agreed |= PAT.equals(agreement.get("PatientId").getAsString()) && NORTHGATE.equals(PortalState.text(agreement.get("OrganizationId")));
            }
            assertTrue("no release of information agreed with Northgate", agreed);
        }
    }

    /** An organization whose validator is "None": past its release of information the request goes out unverified. */
    @Test
    public void connectWithoutIdentityVerification() throws Exception {
        // The first validator configuration is set to "None" before the flow starts, so after the
        // release of information one accept sends the request with no identity pages.
        server.state.list("validatorConfigurations").get(0).getAsJsonObject().addProperty("Validator", "None");
        DynamicViewActivity wizard = releaseOfInformation();
        next(wizard);
        waitFor("the request sent", () -> "Your connection request was sent to Northgate.".equals(message(dialog())));
        synchronized (server.state) {
            // The 2 connections held at start plus the new one make 3.
            assertEquals(3, pat().getAsJsonArray("Connections").size());
        }
    }

    /** A mistake: a wrong identity answer is refused, and no connection is requested. */
    @Test
    public void wrongIdentityAnswerIsRefused() throws Exception {
        DynamicViewActivity wizard = identityQuestions();
        // "Maple Ave" is the wrong answer; after the refusal the patient still has 2 connections
        // and no health-record request is recorded.
        answer(wizard, "Maple Ave");
        answer(wizard, "None of the above");
        waitFor("the refusal", () -> wizard.getString(R.string.conn_req_failure_message).equals(message(dialog())));
        synchronized (server.state) {
            assertEquals(2, pat().getAsJsonArray("Connections").size());
            assertEquals(0, server.state.list("healthRecordRequests").size());
        }
    }

    /** Going back: a part-typed SSN is kept unchecked, and back leaves the demographics for the disclaimer. */
    @Test
    public void backFromAPartTypedSsn() throws Exception {
        DynamicViewActivity wizard = demographicsStep();
        ((EditText) wizard.findViewById(R.id.ed_ssn)).setText("12");
        // With two digits typed in the SSN field, back returns the wizard to the identity
        // disclaimer page without checking the partial number.
        wizard.onBackPressed();
        idle();
        waitFor("the identity disclaimer again", () -> find(wizard.findViewById(android.R.id.content), "Please read the disclaimer below, then agree to go on.") != null);
    }

    /** From the organizations list's add button to the wizard's identity questions for Northgate. */
    DynamicViewActivity identityQuestions() throws Exception {
        DynamicViewActivity wizard = demographicsStep();
        // One accept from the demographics shows the contact page prefilled with the patient's
        // street, and a second shows the first identity question.
        next(wizard);
        waitFor("the contact information", () -> wizard.findViewById(R.id.ed_street_line1) != null);
        assertEquals("42 Lincoln Park West", text(wizard, R.id.ed_street_line1));
        next(wizard);
        waitFor("the identity questions", () -> text(wizard, R.id.tv_question).equals("Which of these streets have you lived on?"));
        return wizard;
    }

    /** The wizard page's accept button. */
    static void next(Activity wizard) {
        // idle before the click lets the page finish loading; idle after lets the next page start.
        idle();
        wizard.findViewById(R.id.btn_accept).performClick();
        idle();
    }

    /** Picks the answer of the question shown, then goes on. */
    static void answer(Activity wizard, String text) {
        ViewGroup answers = wizard.findViewById(R.id.rg_answers);
        // find looks only under the answers group, so matching text elsewhere on the page is never
        // picked.
        View choice = find(answers, text);
        assertNotNull("no answer " + text, choice);
        choice.performClick();
        next(wizard);
    }

    /** The shown text view under the root that reads the text, or null. */
    static View find(View root, String text) {
        // Delegates to HomeTest.find, so calls in this class use the short name as they do for
        // dialog and message.
        return HomeTest.find(root, text);
    }

    /** Removing an organization from its full view; the stand-in drops the connection. */
    @Test
    public void removeAnOrganizationConnection() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity orgs = open(main, main.findViewById(R.id.tv_healthcare_orgs), DynamicViewActivity.class);
        RecyclerView list = orgs.findViewById(R.id.listView);
        waitFor("the organizations", () -> texts(list, R.id.text).contains("Riverbend Medical Group"));
        // Removing Riverbend takes the organizations from 2 to 1, in both the list and the server.
        removeRiverbend(orgs, list);
        waitFor("the list without the organization", () -> texts(list, R.id.text).equals(List.of("Lakeside Family Clinic")));
        synchronized (server.state) {
            assertEquals(1, pat().getAsJsonArray("Connections").size());
        }
    }

    /** The portal connects another organization while one is removed: the refresh reports the count from before, and the list is shown after one more. */
    @Test
    public void removeWhileAnotherIsConnected() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity orgs = open(main, main.findViewById(R.id.tv_healthcare_orgs), DynamicViewActivity.class);
        RecyclerView list = orgs.findViewById(R.id.listView);
        waitFor("the organizations", () -> texts(list, R.id.text).contains("Riverbend Medical Group"));
        // The pending connection is added without a refresh, so the refreshes after the removal
        // are the first to see it.
        JsonObject pending = new JsonObject();
        pending.add("OrganizationId", PortalState.id(NORTHGATE));
        pending.addProperty("Status", "Pending");
        pending.addProperty("AppointmentsConnection", "None");
        synchronized (server.state) {
            pat().getAsJsonArray("Connections").add(pending);
        }
        removeRiverbend(orgs, list);
        // The wait passes only when Northgate is shown and Riverbend is gone, which may take more
        // than one load of the list.
        waitFor("the list with the new connection", () -> texts(list, R.id.text).contains("Northgate Orthopedics")
                && !texts(list, R.id.text).contains("Riverbend Medical Group"));
        // The swipe indicator must have stopped by the time the list settles.
        assertFalse(((SwipeRefreshLayout) orgs.findViewById(R.id.swipe_container)).isRefreshing());
    }

    /** Removes Riverbend from its full view, confirmed, and hands the view's result back to the list. */
    void removeRiverbend(DynamicViewActivity orgs, RecyclerView list) {
        row(list, R.id.text, "Riverbend Medical Group").performClick();
        idle();
        // The full view is started for a result; the record keeps its intent so the same intent
        // can be answered below.
        ShadowActivity.IntentForResult started = shadowOf(orgs).getNextStartedActivityForResult();
        ActivityController<ConnectionFullViewActivity> full = Robolectric.buildActivity(ConnectionFullViewActivity.class, started.intent).setup();
        opened.add(full);
        full.get().findViewById(R.id.btnRemove).performClick();
        // The confirmation names the organization; the positive button removes it and finishes the
        // full view.
        assertEquals("Remove your connection to Riverbend Medical Group?", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(full.get().isFinishing());
        // Hands the full view's result code and intent back to the list by hand, since Robolectric
        // does not deliver them.
        shadowOf(orgs).receiveResult(started.intent, shadowOf(full.get()).getResultCode(), shadowOf(full.get()).getResultIntent());
    }

    /** My and additional providers with photos; a provider's dialog offers its actions and sends a message. */
    @Test
    public void providersListAndActions() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity providers = open(main, main.findViewById(R.id.tv_providers), DynamicViewActivity.class);
        // Page 0 holds my providers and page 1 the additional ones.
        ExpandableListView mine = providerList(providers, 0);
        ExpandableListView additional = providerList(providers, 1);
        waitFor("my providers", () -> texts(mine, R.id.name).containsAll(List.of("Whitfield, Dana, MD", "Ortega, Luis, DO")));
        waitFor("the additional providers", () -> texts(additional, R.id.name).contains("Shah, Priya, NP"));
        // The photo counts as loaded when the drawable is a bitmap 6 pixels wide; photoWidth gives
        // -1 before that.
        waitFor("the photo", () -> photoWidth(row(mine, R.id.name, "Whitfield, Dana, MD")) == 6);

        row(mine, R.id.name, "Whitfield, Dana, MD").findViewById(R.id.content).performClick();
        idle();
        // A provider's actions show in a dialog fragment tagged "ActionDialog", and all four
        // buttons must be visible for this provider.
        Dialog dialog = ((DialogFragment) providers.getSupportFragmentManager().findFragmentByTag("ActionDialog")).getDialog();
        for (int button : new int[] {R.id.button_renewal, R.id.button_consult, R.id.button_referral, R.id.button_message}) {
            assertEquals(View.VISIBLE, dialog.findViewById(button).getVisibility());
        }
        dialog.findViewById(R.id.button_message).performClick();
        idle();
        // The message button starts the email compose screen.
        assertEquals(EmailComposeActivity.class.getName(), nextStarted(providers).getComponent().getClassName());
    }

    /** A referral request through a provider; an empty reason keeps Send off, as the screen checks. */
    @Test
    public void sendAReferralRequest() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity providers = open(main, main.findViewById(R.id.tv_providers), DynamicViewActivity.class);
        ExpandableListView mine = providerList(providers, 0);
        waitFor("my providers", () -> texts(mine, R.id.name).contains("Ortega, Luis, DO"));
        row(mine, R.id.name, "Ortega, Luis, DO").findViewById(R.id.content).performClick();
        idle();
        Dialog dialog = ((DialogFragment) providers.getSupportFragmentManager().findFragmentByTag("ActionDialog")).getDialog();
        // For this provider the consult button is gone, while referral is still offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.button_consult).getVisibility());
        ProviderReferralActivity referral = open(providers, dialog.findViewById(R.id.button_referral), ProviderReferralActivity.class);
        Spinner provider = referral.findViewById(R.id.spinner_provider);
        // The provider spinner fills in the background, so the form is filled only once it has
        // items.
        waitFor("the referral providers", () -> provider.getAdapter() != null && provider.getAdapter().getCount() > 0);

        ((EditText) referral.findViewById(R.id.ed_referredTo)).setText("Dr. Kim, cardiology");
        // With a referred-to name but no reason, Send stays disabled; once a reason is typed it is
        // enabled.
        assertFalse("Send with no reason", referral.findViewById(R.id.sendButton).isEnabled());
        ((EditText) referral.findViewById(R.id.reasonBox)).setText("Chest pain on exertion");
        ((EditText) referral.findViewById(R.id.commentBox)).setText("Mornings are best.");
        assertTrue(referral.findViewById(R.id.sendButton).isEnabled());
        referral.findViewById(R.id.sendButton).performClick();
        // The screen finishes once the referral is sent; the server's first referral then holds
        // the provider, the organization and the typed text.
        waitFor("the referral sent", referral::isFinishing);
        synchronized (server.state) {
            JsonObject sent = server.state.list("referrals").get(0).getAsJsonObject();
            assertEquals(LUIS, sent.get("ProviderId").getAsString());
            assertEquals(RIVERBEND, sent.get("OrganizationId").getAsString());
            assertEquals("Dr. Kim, cardiology", sent.get("ReferredTo").getAsString());
            assertEquals("Chest pain on exertion", sent.get("Reason").getAsString());
        }
    }

    /** The connected health sources, disconnecting one, adding one through the vendor's sign-in. */
    @Test
    public void manageHealthSources() throws Exception {
        MainActivity main = myConnections();
        HealthSourcesActivity sources = open(main, main.findViewById(R.id.tv_health_sources), HealthSourcesActivity.class);
        waitFor("the connected sources", () -> texts(list(sources, R.id.rv_connected_health_sources), R.id.tv_health_source_name)
                .equals(List.of("Withings Health Mate", "iHealth")));

        // Removing iHealth asks for confirmation, pressed positive; the connected list then holds
        // only Withings.
        row(list(sources, R.id.rv_connected_health_sources), R.id.tv_health_source_name, "iHealth").findViewById(R.id.tv_remove_connection).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("iHealth gone", () -> texts(list(sources, R.id.rv_connected_health_sources), R.id.tv_health_source_name)
                .equals(List.of("Withings Health Mate")));

        sources.findViewById(R.id.fab_add_health_source).performClick();
        idle();
        // The add button shows the catalog of available sources, and iHealth is offered again
        // after its removal.
        waitFor("the catalog", () -> texts(list(sources, R.id.rv_available_health_sources), R.id.tv_health_source_name)
                .equals(List.of("iHealth", "Fitbit")));
        row(list(sources, R.id.rv_available_health_sources), R.id.tv_health_source_name, "Fitbit").findViewById(R.id.btn_add_connection).performClick();
        idle();

        // The web view's part: the sign-in posted with the patient's token, the vendor's form, its redirect.
        WebView web = sources.findViewById(R.id.wv_health_source_login);
        // The test posts the web view's forms itself, with the patient's auth token as a form
        // field.
        String token = SessionState.getInstance().getPatientData().getAuthToken();
        String page = post(server.url("/DeviceRegistration/Connect?system=Fitbit"), "Authorization=" + token, null);
        assertTrue(page, page.contains("Sign in to Fitbit"));
        // A wrong password returns a page with the error message, not a redirect.
        page = post(server.url("/DeviceRegistration/Authorize"), "system=Fitbit&Authorization=" + token + "&UserName=pat.fit&Password=wrong", null);
        assertTrue(page, page.contains("The username or password is incorrect."));
        // One-element array for post to fill with the redirect address.
        String[] location = new String[1];
        post(server.url("/DeviceRegistration/Authorize"), "system=Fitbit&Authorization=" + token + "&UserName=pat.fit&Password=Steps-2026", location);
        // The right password answers with a redirect whose address carries a one-time token.
        assertTrue(location[0], location[0].contains("oneTimeToken="));
        // Telling the web view's client that the redirect address finished loading lets the screen
        // complete the connection; Fitbit is then listed after Withings.
        shadowOf(web).getWebViewClient().onPageFinished(web, location[0]);
        waitFor("Fitbit connected", () -> list(sources, R.id.rv_connected_health_sources) != null
                && texts(list(sources, R.id.rv_connected_health_sources), R.id.tv_health_source_name).equals(List.of("Withings Health Mate", "Fitbit")));
    }

    /** Who may see my account and whose I may see; revoking one with the signed document, removing another. */
    @Test
    public void revokeAndRemoveAuthorizedIndividuals() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity people = open(main, main.findViewById(R.id.tv_auth_individuals), DynamicViewActivity.class);
        RecyclerView theirs = people.findViewById(R.id.rv_access_your_account);
        RecyclerView mine = people.findViewById(R.id.rv_account_you_can_access);
        // Two people can see the patient's account, and Riley Morgan's is the one account the
        // patient can see.
        waitFor("the authorized individuals", () -> texts(theirs, R.id.tv_auth_individual_name).equals(List.of("Casey Morgan", "Jordan Avery"))
                && texts(mine, R.id.tv_auth_individual_name).equals(List.of("Riley Morgan")));

        // The trash icon for someone with access opens the revocation screen, whose document names
        // that person.
        RevocationOfAuthorizationActivity revocation = open(people,
                row(theirs, R.id.tv_auth_individual_name, "Jordan Avery").findViewById(R.id.iv_trash), RevocationOfAuthorizationActivity.class);
        waitFor("the revocation document", () -> text(revocation, R.id.revocation_document).contains("Jordan Avery"));
        // Accepting the document revokes the access; the server then keeps one reverse proxy and
        // stores the document naming Jordan Avery.
        revocation.findViewById(R.id.btn_accept).performClick();
        waitFor("Jordan's access gone", () -> texts(theirs, R.id.tv_auth_individual_name).equals(List.of("Casey Morgan")));
        synchronized (server.state) {
            assertEquals(1, server.state.list("reverseProxies").size());
            assertTrue(server.state.list("revocations").get(0).getAsJsonObject().get("Document").getAsString().contains("Jordan Avery"));
        }

        // Removing an account the patient can see needs only a confirmation; with none left the
        // empty-state text shows and proxyAccess is empty.
        row(mine, R.id.tv_auth_individual_name, "Riley Morgan").findViewById(R.id.iv_trash).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("no account left to see", () -> people.findViewById(R.id.tv_cannot_access_any_account).getVisibility() == View.VISIBLE);
        synchronized (server.state) {
            assertEquals(0, server.state.list("proxyAccess").size());
        }
    }

    /** Inviting someone to see my account (read only). */
    @Test
    public void inviteAnAuthorizedIndividual() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity people = open(main, main.findViewById(R.id.tv_auth_individuals), DynamicViewActivity.class);
        // The add button is tapped only once it is visible.
        waitFor("the authorized individuals", () -> people.findViewById(R.id.fab_add_auth_individual).getVisibility() == View.VISIBLE);
        DynamicViewActivity add = open(people, people.findViewById(R.id.fab_add_auth_individual), DynamicViewActivity.class);
        ((EditText) add.findViewById(R.id.ed_first_name)).setText("Morgan");
        ((EditText) add.findViewById(R.id.ed_last_name)).setText("Lee");
        ((EditText) add.findViewById(R.id.ed_email_address)).setText("morgan.lee@example.com");
        AutoCompleteTextView relationship = (AutoCompleteTextView) ((TextInputLayout) add.findViewById(R.id.relationship_dropdown)).getEditText();
        // The relationship is picked by setting the adapter's first item and calling the
        // item-click listener directly, with null views and position 0.
        relationship.setText(relationship.getAdapter().getItem(0).toString());
        relationship.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The send button is hidden on the first page; Next shows the summary page with the
        // invitee's name and the code field.
        assertTrue(!add.findViewById(R.id.btn_send_invite).isShown());
        add.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("Morgan Lee", text(add, R.id.tv_ai_name));
        ((EditText) add.findViewById(R.id.ed_invitation_code)).setText("4821");
        add.findViewById(R.id.btn_send_invite).performClick();
        // The wait reads the server state while holding its lock, as every other read here does.
        waitFor("the invitation sent", () -> {
            synchronized (server.state) {
                return server.state.list("proxyInvitations").size() == 1;
            }
        });
        synchronized (server.state) {
            JsonObject invitation = server.state.list("proxyInvitations").get(0).getAsJsonObject();
            // The invitation keeps the typed code and address, and the add screen finishes once it
            // is sent.
            assertEquals("4821", invitation.get("InvitationCode").getAsString());
            assertEquals("morgan.lee@example.com", invitation.get("EmailAddress").getAsString());
        }
        assertTrue(add.isFinishing());
    }

    /** The health tools; one opens the browser at its address, the other signs in through a one-time token. */
    @Test
    public void launchHealthTools() throws Exception {
        MainActivity main = signIn();
        // The rows that wait for sign-on identifiers spin an icon that asks for a frame each frame; Robolectric's
        // frames come at once and move the clock on, so no idle would end while it spins: until the rows are ready,
        // frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_healthtools, 0);
        idle();
        ExpandableListView tools = main.findViewById(R.id.expandable);
        waitFor("the health tools", () -> texts(tools, R.id.app_title).containsAll(List.of("Lakeside Lab Results", "Riverbend Heart Guide")));

        // Each row takes taps once the portal tells (through the notification poll) that its sign-on identifiers are ready.
        waitFor("the sign-on ready", () -> row(tools, R.id.app_title, "Riverbend Heart Guide").hasOnClickListeners()
                && row(tools, R.id.app_title, "Lakeside Lab Results").hasOnClickListeners());
        // Frames resume once both rows take taps.
        ShadowChoreographer.setPaused(false);
        // Heart Guide opens its fixed address after the confirmation.
        row(tools, R.id.app_title, "Riverbend Heart Guide").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://heart.riverbend.example/guide", HomeTest.browse(main));

        row(tools, R.id.app_title, "Lakeside Lab Results").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Lab Results opens through a one-time token; fetching that address shows the patient
        // signed in to the tool.
        String page = fetch(HomeTest.browse(main), null);
        assertTrue(page, page.contains("Lakeside Family Clinic") && page.contains("Signed in as Pat Morgan: Lakeside Lab Results"));
    }

    /** Adding one health tool and removing another; the stand-in keeps the choice and the list shows it. */
    @Test
    public void addAndRemoveHealthTools() throws Exception {
        MainActivity main = signIn();
        ShadowChoreographer.setPaused(true); // the spinning rows, as in launchHealthTools
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_healthtools, 0);
        idle();
        ExpandableListView tools = main.findViewById(R.id.expandable);
        waitFor("the health tools", () -> texts(tools, R.id.app_title).contains("Riverbend Heart Guide"));
        // The fab starts the editing screen for a result.
        main.findViewById(R.id.fab).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<EditingHealthToolsActivity> edit = Robolectric.buildActivity(EditingHealthToolsActivity.class, started.intent).setup();
        opened.add(edit);
        ExpandableListView all = edit.get().findViewById(R.id.expandable);
        waitFor("the catalog", () -> texts(all, R.id.app_title).contains("Lakeside Diabetes Coach"));
        ((CompoundButton) row(all, R.id.app_title, "Lakeside Diabetes Coach").findViewById(R.id.switch_install)).setChecked(true);
        // The list reads the tools that each answer stores on the patient, not the stand-in's.
        waitFor("the tool added", () -> installed().contains(DIABETES_COACH) && HealthToolsUtil.isAppInstalled(new Id(DIABETES_COACH)));
        ((CompoundButton) row(all, R.id.app_title, "Riverbend Heart Guide").findViewById(R.id.switch_install)).setChecked(false);
        // The removal is waited on in both the server's list and the app's own record.
        waitFor("the tool removed", () -> !installed().contains(HEART_GUIDE) && !HealthToolsUtil.isAppInstalled(new Id(HEART_GUIDE)));

        // Finishing the editor and handing its result back makes the health tools list reload,
        // showing the added tool and not the removed one.
        edit.get().finish();
        shadowOf(main).receiveResult(started.intent, shadowOf(edit.get()).getResultCode(), null);
        waitFor("the new list", () -> texts(tools, R.id.app_title).contains("Lakeside Diabetes Coach")
                && !texts(tools, R.id.app_title).contains("Riverbend Heart Guide"));
    }

    JsonObject pat() {
        // Looks the patient up by Id in the server's patients; callers that read or change it hold
        // the state's lock.
        return server.state.find("patients", "Id", PAT);
    }

    /** The application ids that the stand-in holds as the patient's health tools. */
    List<String> installed() {
        synchronized (server.state) {
            // Ids are copied into a new list while holding the lock, so callers can use them after
            // it is released.
            List<String> ids = new ArrayList<>();
            for (JsonElement preference : pat().getAsJsonArray("HomeScreenHealthcareApplications")) {
                ids.add(preference.getAsJsonObject().getAsJsonObject("ApplicationId").get("Value").getAsString());
            }
            return ids;
        }
    }

    /** The screen that the last tap started for a result, built. */
    <T extends Activity> T openForResult(Activity from, Class<T> type) {
        idle();
        // Takes the next intent started for a result and fails if its class differs from type.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    /** The providers pager's list of that page (0 mine, 1 additional). */
    static ExpandableListView providerList(DynamicViewActivity providers, int page) {
        // The pager fragment and its child pages are created later, hence two waits.
        waitFor("the providers pager", () -> providers.getSupportFragmentManager().findFragmentById(R.id.fl_providers_fragment) != null);
        Fragment pager = providers.getSupportFragmentManager().findFragmentById(R.id.fl_providers_fragment);
        // One-element array lets the lambda keep the page it finds; the last match in the child
        // fragments wins.
        Fragment[] found = new Fragment[1];
        waitFor("the providers page", () -> {
            for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
                if (fragment instanceof ProviderExpandableFragment && fragment.getView() != null
                        && fragment.requireArguments().getInt("bundle_type") == page) found[0] = fragment;
            }
            return found[0] != null;
        });
        // The expandable list inside the page found.
        return found[0].getView().findViewById(R.id.health_expandable);
    }

    static <T extends View> T list(Activity screen, int id) {
        // idle first, so a screen still loading has created the view; the result can still be
        // null.
        idle();
        return screen.findViewById(id);
    }

    /** Lays the list out as on a tall phone screen, so that each row is bound. */
    static void layOut(View list) {
        // A RecyclerView gets 720 by 1280, a phone-sized window; any other list gets 720 by 6000,
        // so an ExpandableListView creates all its rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list instanceof RecyclerView ? 1280 : 6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, list instanceof RecyclerView ? 1280 : 6000);
    }

    /** The list's rows as laid out (a RecyclerView's scrolled in one by one, so that rows of any height are bound). */
    static List<View> rows(ViewGroup list) {
        List<View> rows = new ArrayList<>();
        layOut(list);
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // A RecyclerView binds only the rows in its window; scrolling to each position and
            // laying out again binds that row, and a holder still missing is skipped.
            for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
                recycler.scrollToPosition(i);
                layOut(list);
                RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
                if (holder != null) rows.add(holder.itemView);
            }
        } else {
            // Other lists give their current children, which the tall layout has created.
            for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the rows' views of that id (0: each row's own texts), in order. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // A list not yet created gives an empty list, so waits can poll before the screen exists.
        if (list == null) return texts;
        for (View row : rows(list)) {
            // With id 0, a row that is a shown TextView adds its text and a group is walked
            // recursively, each through rows so it is laid out too; hidden text views are left
            // out.
            View view = id == 0 ? row : row.findViewById(id);
            if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
            else if (id == 0 && view instanceof ViewGroup) texts.addAll(texts((ViewGroup) view, 0));
        }
        return texts;
    }

    /** The row of the list whose view of that id reads the text. */
    static View row(ViewGroup list, int id, String text) {
        for (View row : rows(list)) {
            View view = row.findViewById(id);
            // contentEquals compares against the CharSequence as it is, so styled text matches;
            // the first matching row wins, and no match fails naming the text.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Unlike text(Activity, int), visibility is not checked here.
        return view == null ? "" : view.getText().toString();
    }

    static int photoWidth(View row) {
        Drawable photo = ((ImageView) row.findViewById(R.id.image)).getDrawable();
        // -1 until the image holds a bitmap.
        return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap().getWidth() : -1;
    }

    /** Posts the form as the web view would; the redirect's address goes into location[0] (null: the page is returned). */
    static String post(String url, String form, String[] location) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302's Location can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // On a 302 the address goes into location[0] when an array is given and null is returned;
        // any other code returns the body, or "" when it is empty.
        if (post.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            if (location != null) location[0] = post.getHeaderField("Location");
            return null;
        }
        try (Scanner in = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /** From the organizations list's add button to the wizard's demographics for Northgate. */
    DynamicViewActivity demographicsStep() throws Exception {
        DynamicViewActivity wizard = releaseOfInformation();
        next(wizard);
        // One accept moves from the release of information to the identity disclaimer, and a
        // second to the demographics, prefilled with "Pat".
        waitFor("the identity disclaimer", () -> find(wizard.findViewById(android.R.id.content), "Please read the disclaimer below, then agree to go on.") != null);
        next(wizard);
        waitFor("the demographics", () -> wizard.findViewById(R.id.ed_firstName) != null && text(wizard, R.id.ed_firstName).equals("Pat"));
        return wizard;
    }

    /** From the organizations list's add button to the wizard's release of information for Northgate. */
    DynamicViewActivity releaseOfInformation() throws Exception {
        MainActivity main = myConnections();
        DynamicViewActivity orgs = open(main, main.findViewById(R.id.tv_healthcare_orgs), DynamicViewActivity.class);
        waitFor("the organizations", () -> texts(orgs.findViewById(R.id.listView), R.id.text).contains("Riverbend Medical Group"));
        // The fab opens the organization search for a result.
        orgs.findViewById(R.id.fab).performClick();
        FindOrganizationActivity search = openForResult(orgs, FindOrganizationActivity.class);
        search.findViewById(R.id.rbClinic).performClick();
        ((EditText) search.findViewById(R.id.ed_search)).setText("Northgate");
        search.findViewById(R.id.btnSearch).performClick();
        // A clinic search for "Northgate" must list only Northgate Orthopedics, laid out below the
        // search form.
        waitFor("the search results", () -> texts(list(search, R.id.recyclerView), R.id.name).equals(List.of("Northgate Orthopedics")));
        assertTrue("the results lie over the search form", list(search, R.id.recyclerView).getTop() >= search.findViewById(R.id.searchView).getBottom());
        row(list(search, R.id.recyclerView), R.id.name, "Northgate Orthopedics").findViewById(R.id.content).performClick();
        // Picking it asks for confirmation; the positive button starts the wizard for a result
        // from the search screen.
        press(DialogInterface.BUTTON_POSITIVE);
        DynamicViewActivity wizard = openForResult(search, DynamicViewActivity.class);

        // The release text naming Northgate shows that the wizard's first page has loaded.
        waitFor("the release of information", () -> text(wizard, R.id.tv_roitxt).startsWith("I allow Northgate Orthopedics"));
        return wizard;
    }
}
