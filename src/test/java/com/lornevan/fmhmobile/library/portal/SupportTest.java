package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.views.support.CommonSupportTopicsFragment;
import com.lornevan.fmhmobile.library.views.support.SupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Support and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends SignedInStart {

    @Before
    public void freshInstallPrompts() {
        PreferencesFacade.getInstance().clearOneTimers();
    }

    /** The help topics screen that the intent opens, its topics shown. */
    private GenericActivity topics(Intent intent) {
        // Checks that the intent targets the generic host with the topics fragment before building
        // it, so a wrong target fails here rather than as a missing row.
        assertEquals(GenericActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CommonSupportTopicsFragment.class.getCanonicalName(), intent.getStringExtra(GenericActivity.PARAM_FRAGMENT_CLASS));
        GenericActivity screen = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();
        // The first topic row appearing marks the list as loaded; waitFor fails the test after 30
        // s without it.
        waitFor("the topics", () -> row(screen, "Connecting to your clinic") != null);
        return screen;
    }

    /** The topic row that reads the text, or null. */
    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Returns null while the list or its adapter is not there yet, so the poll in topics can
        // call this before the screen has built its list.
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A position for which HomeTest.row gives no view is skipped rather than read.
            View row = HomeTest.row(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        return null;
    }

    /** Signed out, the login choices' support link lists the help topics; a topic's article opens in the browser. */
    @Test
    public void helpTopicsWhileSignedOutOpenTheirArticles() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        selector.findViewById(R.id.btn_support).performClick();
        GenericActivity screen = topics(nextStarted(selector));
        assertNotNull(row(screen, "Trouble signing in"));
        // Only one language's titles are listed: the other-language title must not be among the
        // rows.
        assertEquals(null, row(screen, "Conectarse con su clínica"));
        row(screen, "Joining a video visit").performClick();
        String article = HomeTest.browse(screen);
        assertTrue(article, article.startsWith(server.url("/Support/Articles/")));
        assertTrue(fetch(article, null).contains("allow the camera"));
    }

    /** The support request screen that the topics screen's button opens. */
    private SessionLessDynamicViewActivity supportRequestFrom(GenericActivity topics) {
        TextView button = topics.findViewById(R.id.btnSubmit);
        // The label tells the signed-out button, which creates a request, from the signed-in one,
        // which reads view_support_information instead.
        assertEquals(topics.getString(R.string.btn_create_support), button.getText().toString());
        button.performClick();
        Intent intent = nextStarted(topics);
        assertEquals(SessionLessDynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SessionLessDynamicViewActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signed out, a support request goes to the desk (a token, then the case) and the stand-in holds it. */
    @Test
    public void supportRequestWhileSignedOutIsHeld() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        selector.findViewById(R.id.btn_support).performClick();
        SessionLessDynamicViewActivity request = supportRequestFrom(topics(nextStarted(selector)));
        type(request, R.id.ed_firstName, "Sam");
        type(request, R.id.ed_lastName, "Rivera");
        type(request, R.id.ed_email, "sam.rivera@example.com");
        type(request, R.id.ed_phone, "3125550177");
        type(request, R.id.ed_subject, "Cannot sign in");
        type(request, R.id.ed_comments, "The sign-in page says my password is wrong after I reset it.");
        request.findViewById(R.id.btn_submit).performClick();
        // Lists all six inputs so that a failed send reports each one's error.
        waitForSent(request, R.id.til_first_name, R.id.til_lastName, R.id.til_email, R.id.til_phone, R.id.til_subject, R.id.til_comments);
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        JsonObject held = server.state.list("supportCases").get(0).getAsJsonObject();
        assertEquals("Cannot sign in", held.get("subject").getAsString());
        assertEquals("sam.rivera@example.com", held.get("contactEmail").getAsString());
        // A support request is held with helpTicket true, while feedback (see
        // feedbackFromTheSupportMenuIsHeld) is held with false.
        assertTrue(held.get("helpTicket").getAsBoolean());
        assertTrue(server.state.list("supportTokens").isEmpty());
    }

    /** Mistake: an empty description is refused on the screen and nothing is sent. */
    @Test
    public void supportRequestWithoutADescriptionIsRefused() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        selector.findViewById(R.id.btn_support).performClick();
        SessionLessDynamicViewActivity request = supportRequestFrom(topics(nextStarted(selector)));
        type(request, R.id.ed_firstName, "Sam");
        type(request, R.id.ed_lastName, "Rivera");
        type(request, R.id.ed_email, "sam.rivera@example.com");
        type(request, R.id.ed_subject, "Cannot sign in");
        request.findViewById(R.id.btn_submit).performClick();
        // Lets the validation that the tap posted run before the error is read.
        idle();
        assertEquals(request.getString(R.string.please_enter_a_message),
                String.valueOf(((TextInputLayout) request.findViewById(R.id.til_comments)).getError()));
        assertFalse(request.isFinishing());
        assertFalse(server.calls.stream().anyMatch(c -> c.contains("SupportRequest")));
    }

    /** The support menu, from the drawer. */
    private SupportFragment supportMenu(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_support, 0);
        // Waits for the fragment transaction that the menu action starts.
        waitFor("the support menu", () -> HomeTest.current(main) instanceof SupportFragment);
        return (SupportFragment) HomeTest.current(main);
    }

    /** Signed in, each row of the support menu opens its screen or hands off to the browser. */
    @Test
    public void supportMenuRowsOpenTheirScreens() throws Exception {
        MainActivity main = signIn();
        View menu = supportMenu(main).getView();
        menu.findViewById(R.id.tv_support_attribution).performClick();
        assertEquals(main.getString(R.string.support_attribution_text), HomeTest.message(HomeTest.dialog()));
        HomeTest.dialog().dismiss();

        // ButterKnife's listeners take one tap a frame; idling the main looper between taps lets
        // each row's tap be answered.
        idle();
        menu.findViewById(R.id.tv_support_feedback).performClick();
        Intent feedback = nextStarted(main);
        assertEquals(DynamicViewActivity.class.getName(), feedback.getComponent().getClassName());
        idle();
        menu.findViewById(R.id.tv_support_tech).performClick();
        // The technical support row opens the same session-less request form that the signed-out
        // path uses.
        assertEquals(SessionLessDynamicViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        idle();
        menu.findViewById(R.id.tv_support_privacypolicy).performClick();
        String policy = HomeTest.browse(main);
        assertEquals(server.url("/PatientAccess/PrivacyPolicy"), policy);
        assertTrue(fetch(policy, null).contains("Privacy Policy"));

        idle();
        // Help articles: Pat's clinics give no first-line support, so the topics offer their contacts.
        // The topics read the organizations that the fetch started at sign-in stores.
        waitFor("the organizations", () -> SessionState.getInstance().getPatientEventBus()
                .getStickyEvent(OrganizationsFetchRequest.class) != null);
        menu.findViewById(R.id.tv_help_articles).performClick();
        GenericActivity topics = topics(nextStarted(main));
        TextView button = topics.findViewById(R.id.btnSubmit);
        assertEquals(topics.getString(R.string.view_support_information), button.getText().toString());
        button.performClick();
        // Two clinics are expected, and their rows are built after the button is tapped, so the
        // wait needs the adapter and the count.
        waitFor("the clinics' contacts", () -> topics.findViewById(R.id.expandable) != null
                && ((RecyclerView) topics.findViewById(R.id.expandable)).getAdapter() != null
                && ((RecyclerView) topics.findViewById(R.id.expandable)).getAdapter().getItemCount() == 2);
        RecyclerView clinics = topics.findViewById(R.id.expandable);
        View lakeside = HomeTest.row(clinics, 0);
        assertEquals("Lakeside Family Clinic", text(lakeside, R.id.tv_name));
        assertEquals("(312) 555-0100", text(lakeside, R.id.tv_phone));
        assertEquals("(773) 555-0199", text(HomeTest.row(clinics, 1), R.id.tv_phone));
        // The second clinic's row hides its email field.
        assertFalse(HomeTest.row(clinics, 1).findViewById(R.id.tv_email).isShown());
        lakeside = HomeTest.row(clinics, 0);
        lakeside.findViewById(R.id.tv_supportSite).performClick();
        assertEquals("http://lakeside.example/portal-help", HomeTest.browse(topics));
        lakeside.findViewById(R.id.tv_email).performClick();
        Intent mail = nextStarted(topics);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail hand-off is a SENDTO intent whose first recipient is the clinic's address.
        assertEquals("help@lakeside.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Reads a field of a row as plain text for comparison.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Fills the feedback form's area and comment, and sends it. */
    private void sendFeedback(DynamicViewActivity form, String area, String comment) {
        FMHMaterialDropDown areas = form.findViewById(R.id.spinner_area);
        AutoCompleteTextView choices = (AutoCompleteTextView) areas.getEditText();
        // Holds the adapter index whose text equals the area; it stays -1 when none matches, and a
        // later equal item replaces an earlier one.
        int position = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (area.equals(choices.getAdapter().getItem(i).toString())) position = i;
        }
        // A tap on the field's arrow opens its list, then a tap on the area's row.
        areas.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // Lets the drop-down's popup list be shown before it is looked up.
        idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicks the list row at the position found above, passing that position as both the
        // position and the id.
        list.performItemClick(list.getChildAt(position), position, position);
        type(form, R.id.ed_comments, comment);
        form.findViewById(R.id.btn_submit).performClick();
        // The area drop-down stands among the fields whose errors are reported if the form is not
        // sent.
        waitForSent(form, R.id.til_first_name, R.id.til_last_name, R.id.til_email, R.id.til_phone, R.id.spinner_area, R.id.til_comments);
    }

    /** Waits until the form closes as sent; else fails with what its fields and the stand-in say. */
    private void waitForSent(Activity form, int... fields) {
        // The form finishes only once the send succeeds, so finishing within 30 s counts as sent.
        if (waitUntil(30, form::isFinishing, 30)) return;
        StringBuilder errors = new StringBuilder();
        for (int id : fields) errors.append(((TextInputLayout) form.findViewById(id)).getError()).append('|');
        throw new AssertionError("not sent: " + errors + " calls " + server.calls.subList(Math.max(0, server.calls.size() - 5), server.calls.size()));
    }

    /** Feedback from the support menu; the stand-in holds it under the area chosen. */
    @Test
    public void feedbackFromTheSupportMenuIsHeld() throws Exception {
        MainActivity main = signIn();
        supportMenu(main).getView().findViewById(R.id.tv_support_feedback).performClick();
        DynamicViewActivity form = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
        // The feedback form is prefilled from the signed-in account, so only the area and comment
        // are entered.
        assertEquals("Pat", ((EditText) form.findViewById(R.id.ed_first_name)).getText().toString());
        assertEquals("pat.morgan@example.com", ((EditText) form.findViewById(R.id.ed_email)).getText().toString());
        sendFeedback(form, form.getString(R.string.feedback_billing), "Show the balance on the home screen, please.");
        JsonObject held = server.state.list("supportCases").get(0).getAsJsonObject();
        // The held subject is "Mobile Feedback - " followed by the chosen area's label.
        assertEquals("Mobile Feedback - " + form.getString(R.string.feedback_billing), held.get("subject").getAsString());
        assertEquals("Show the balance on the home screen, please.", held.get("comments").getAsString());
        assertEquals("Pat", held.get("contactFirstName").getAsString());
        assertFalse(held.get("helpTicket").getAsBoolean());
    }

    /** An unhappy answer on the home's review card offers feedback, which the stand-in holds. */
    @Test
    public void feedbackFromTheReviewCardIsHeld() throws Exception {
        // Decrements the review countdown five times before signing in so that the home screen
        // shows the review card.
        for (int start = 0; start < 5; start++) PreferencesFacade.getInstance().decrementReviewCountdown();
        MainActivity main = signIn();
        View card = main.findViewById(R.id.view_app_review);
        assertEquals(View.VISIBLE, card.getVisibility());
        // A negative answer turns the card's positive button into the feedback offer checked next.
        card.findViewById(R.id.btnNegative).performClick();
        assertEquals(main.getString(R.string.submit_feedback), ((TextView) card.findViewById(R.id.btnPositive)).getText().toString());
        card.findViewById(R.id.btnPositive).performClick();
        DynamicViewActivity form = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
        sendFeedback(form, form.getString(R.string.feedback_other), "The app is slow to open.");
        assertEquals("The app is slow to open.", server.state.list("supportCases").get(0).getAsJsonObject().get("comments").getAsString());
    }
}
