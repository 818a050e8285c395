/*
 * Drives the wellness area end to end under Robolectric: signing in through the base class,
 * opening Wellness from the drawer, then the landing page's carousels and the measurement, goal,
 * reminder, news and education screens. The tests click real views and check two things: what the
 * views show, and what the server recorded in its call log (server.calls) and its held data
 * (server.state). Robolectric does not launch the screens the app starts. Each started intent is
 * built into an activity by screen(), and results are handed back with receiveResult, so a test
 * must start, build, act and return results in that order. The static helpers at the end find
 * rows, texts and views in RecyclerViews and view trees, and bind rows that are not laid out.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.JsonObject;
import com.highsoft.highcharts.core.HIChartView;
import com.lornevan.fmhmobile.library.activities.PortraitActivity;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.views.wellness.models.FMHGoal;
import com.lornevan.fmhmobile.library.views.wellness.goals.GoalsDetailsView;
import com.lornevan.fmhmobile.library.views.wellness.WellnessWirePresenter;
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView;
import com.lornevan.fmhmobile.library.views.wellness.measurements.models.ChartItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The wellness area, from the drawer's Wellness. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest extends SignedInStart {

    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** The coaches' header and the four carousels, from the stand-in. */
    @Test
    public void landingShowsTheCoachesAndCarousels() throws Exception {
        MainActivity main = signIn();
        View landing = openWellness(main);

        ViewPager2 coaches = landing.findViewById(R.id.view_pager);
        // The coach pager's adapter appears once the coaches load; the count must be 2, because
        // the test reads Dana at position 0 and Luis at position 1.
        waitFor("the coaches", () -> coaches.getAdapter() != null && coaches.getAdapter().getItemCount() == 2);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so item() can read a
        // coach page by adapter position even when it is not laid out.
        View dana = item((RecyclerView) coaches.getChildAt(0), 0);
        assertEquals("Hi Pat!", text(dana, R.id.tv_greeting));
        assertEquals("Your coach is Dana.", text(dana, R.id.tv_intro));
        // Dana has no appointment, so her card shows the no-appointment view; Luis's card instead
        // shows his appointment's doctor, warning and location.
        assertEquals(View.VISIBLE, dana.findViewById(R.id.view_no_appt).getVisibility());
        // width() is -1 until the image view holds a BitmapDrawable, so this waits until the
        // coach's photo is loaded as a bitmap 6 pixels wide.
        waitFor("the coach's photo", () -> width(dana.findViewById(R.id.iv_coach)) == 6);
        View luis = item((RecyclerView) coaches.getChildAt(0), 1);
        assertEquals("Your coach is Luis.", text(luis, R.id.tv_intro));
        assertEquals("Luis Ortega, DO", text(luis, R.id.tv_appt_dr));
        assertEquals("Pending reschedule", text(luis, R.id.tv_appt_warn));
        assertEquals("Lakeside Family Clinic", text(luis, R.id.tv_appt_loc));

        // carousels() returns only once the progress holder is not visible and all four carousels
        // hold cards, so the checks below read loaded data.
        carousels(landing);
        assertFalse("no empty text over the carousels", landing.findViewById(R.id.tv_empty).isShown());
        assertEquals(List.of("Read the latest wellness news"), names(landing, R.id.carousel_wire));
        assertEquals(List.of("My Education"), names(landing, R.id.carousel_education));
        assertEquals("new", text(items(landing, R.id.carousel_education).get(0), R.id.tv_newcnt));
        // One card a goal under way; the goal that waits for an answer marks them new.
        List<View> goals = items(landing, R.id.carousel_goals);
        assertEquals(List.of("My Goals", "My Goals", "My Goals", "My Goals"), names(landing, R.id.carousel_goals));
        // Only the first goals card is checked for the new badge.
        assertEquals("new", text(goals.get(0), R.id.tv_newcnt));
        // The first measurements card holds both the mood and the steps layouts that measurement()
        // clicks in the other tests.
        View measurements = items(landing, R.id.carousel_measurements).get(0);
        assertEquals(View.VISIBLE, measurements.findViewById(R.id.layout_mood).getVisibility());
        assertEquals(View.VISIBLE, measurements.findViewById(R.id.layout_steps).getVisibility());
        assertEquals("Mood", text(measurements.findViewById(R.id.layout_mood), R.id.tv_name));
        // The wire's posts must have been fetched with the tags query; the call log's toString is
        // the failure message, so a miss prints every call made.
        assertTrue(server.calls.toString(), server.calls.contains("GET /api/patientaccess/WordPressPosts?page=1&tags=7"));

        // Booking with the coach who allows it hands on to the scheduling.
        dana.findViewById(R.id.btn_new_appt).performClick();
        // The intent the main activity started is only read, not launched, so just its target
        // class and extras are checked.
        Intent booking = nextStarted(main);
        assertEquals(DynamicViewActivity.class.getName(), booking.getComponent().getClassName());
        // The dyP_argClassType extra names the presenter class; it must equal the new-appointment
        // landing presenter's canonical name.
        assertEquals(NewAppointmentLandingPresenter.class.getCanonicalName(), booking.getStringExtra("dyP_argClassType"));
    }

    /** The news wire's card opens its page in the web view. */
    @Test
    public void newsWireOpensInTheWebView() throws Exception {
        MainActivity main = signIn();
        View landing = openWellness(main);
        carousels(landing);
        items(landing, R.id.carousel_wire).get(0).performClick();
        // screen() builds the wire card's intent into a PortraitActivity and idles the main looper
        // before the checks.
        Activity wire = screen(nextStarted(main));
        // The wmmp_subpresnter extra must name the wire presenter.
        assertEquals(WellnessWirePresenter.class.getCanonicalName(), wire.getIntent().getStringExtra("wmmp_subpresnter"));
        WebView web = find(wire.getWindow().getDecorView(), WebView.class);
        // The shadow records the last URL passed to the web view, so this checks the page the wire
        // asked for without any network.
        assertEquals("https://news-site.example", shadowOf(web).getLastLoadedUrl());
        // The web view's part: the page loads to its end, and the progress goes.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news-site.example", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://news-site.example");
        // Once the page has finished, the progress bar must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, wire.findViewById(R.id.webview_progress).getVisibility());
    }

    /** Mood, from its card: the chart of the stand-in's readings, then the list. */
    @Test
    public void moodShowsItsChartAndList() throws Exception {
        MainActivity main = signIn();
        Activity mood = measurement(main, R.id.layout_mood);
        // find() walks the decor view depth first and returns the first HIChartView it meets, here
        // the chart on the mood screen.
        HIChartView chart = find(mood.getWindow().getDecorView(), HIChartView.class);
        // getOptions() stays null until the chart has been given its options, so the loop below
        // reads a complete series.
        waitFor("the chart", () -> chart.getOptions() != null);
        List<String> slices = new ArrayList<>();
        for (Object point : chart.getOptions().getSeries().get(0).getData()) {
            ChartItem item = (ChartItem) point;
            // Points with a null Y are skipped; each kept point becomes its name and value, so a
            // happy slice of 50.0 gives "happy 50.0".
            if (item.getY() != null) slices.add(item.getName() + " " + item.getY());
        }
        // Sorting keeps the check independent of the order in which the chart lists its slices.
        Collections.sort(slices);
        assertEquals(List.of("anxious 50.0", "happy 50.0"), slices);

        // page(mood, 1) switches the pager to its list tab and returns that tab's RecyclerView.
        RecyclerView list = page(mood, 1);
        // At least 2 rows suffice, because only rows 0 and 1 are read here.
        waitFor("the mood list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // A mood row carries the mood as the icon's capitalized content description, e.g. "Happy";
        // moodEditedFromTheList shows that the server holds it in lower case.
        assertEquals("Happy", item(list, 0).findViewById(R.id.iv_moodval).getContentDescription());
        assertEquals("Anxious", item(list, 1).findViewById(R.id.iv_moodval).getContentDescription());
    }

    /** Steps added from the details' button: zero or nothing is refused, a count is sent, then listed, charted and opened again. */
    @Test
    public void stepsAddedShowInTheListAndChart() throws Exception {
        MainActivity main = signIn();
        Activity steps = measurement(main, R.id.layout_steps);
        RecyclerView list = page(steps, 1);
        // The steps list starts with exactly 2 rows; the new count must raise it to 3.
        waitFor("the steps list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        steps.findViewById(R.id.fab_measurement).performClick();
        // The FAB starts the editor for a result; waitForStartForResult returns that intent, and
        // screen() builds the editor from it.
        Intent add = waitForStartForResult(steps);
        Activity editor = screen(add);
        FMHTextInputField count = editor.findViewById(R.id.steps_field);
        View save = editor.findViewById(R.id.btn_save);
        // Save's enabled state follows the field's text: "0" and an empty field keep it off, while
        // "9500" turns it on.
        count.setText("0");
        assertFalse("zero steps are refused", save.isEnabled());
        count.setText("");
        assertFalse("no count is refused", save.isEnabled());
        count.setText("9500");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor("the editor to close", editor::isFinishing);
        // Save finishes the editor with result code 301, and the same code is later handed back to
        // the steps screen.
        assertEquals(301, shadowOf(editor).getResultCode());
        JsonObject added = null;
        // The server's vitals are searched for a Steps reading of 9500; added keeps a reference to
        // that JSON object, which the edit below reads again.
        for (com.google.gson.JsonElement vital : server.state.list("vitals")) {
            if ("Steps".equals(vital.getAsJsonObject().get("Kind").getAsString())
                    && vital.getAsJsonObject().get("Value").getAsInt() == 9500) added = vital.getAsJsonObject();
        }
        assertNotNull("the stand-in holds the count", added);

        // Robolectric does not deliver the editor's result on its own, so it is handed to the
        // steps screen here, and the list then reloads.
        shadowOf(steps).receiveResult(add, 301, null);
        // The new reading sits in row 0, and its value is shown with a grouping separator: 9500
        // reads "9,500".
        waitFor("the new count listed", () -> list.getAdapter().getItemCount() == 3
                && "9,500".equals(text(item(list, 0), R.id.tv_value)));
        // tab(steps, 0) switches back to the chart tab, whose series must now hold 3 points, one
        // per listed reading.
        HIChartView chart = find(tab(steps, 0), HIChartView.class);
        waitFor("the new count charted", () -> chart.getOptions() != null && chart.getOptions().getSeries().get(0).getData().size() == 3);

        // The new count opens in its editor, with no delete: steps are not deleted (their rows do not swipe either).
        item(list, 0).performClick();
        Intent edit = waitForStartForResult(steps);
        Activity again = screen(edit);
        // The editor shows the raw count, without the list's grouping separator.
        assertEquals("9500", ((FMHTextInputField) again.findViewById(R.id.steps_field)).getText());
        assertTrue(again.findViewById(R.id.btn_save).isShown());
        assertFalse(again.findViewById(R.id.btn_delete).isShown());
        // Changed, the day's count takes the place of the one it had.
        ((FMHTextInputField) again.findViewById(R.id.steps_field)).setText("5150");
        again.findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", again::isFinishing);
        // added was fetched before the edit, so this holds only if the server updated that same
        // object's Value in place.
        assertEquals("the stand-in's reading of that day holds it", 5150, added.get("Value").getAsInt());
        shadowOf(steps).receiveResult(edit, 301, null);
        // The list keeps 3 rows after the change: row 0's value goes from "9,500" to "5,150".
        waitFor("the changed count listed", () -> list.getAdapter().getItemCount() == 3
                && "5,150".equals(text(item(list, 0), R.id.tv_value)));
    }

    /** A count longer than any day's steps is refused like zero, not taken for a number. */
    @Test
    public void stepsCountTooLongIsRefused() throws Exception {
        MainActivity main = signIn();
        Activity steps = measurement(main, R.id.layout_steps);
        steps.findViewById(R.id.fab_measurement).performClick();
        Activity editor = screen(waitForStartForResult(steps));
        ((FMHTextInputField) editor.findViewById(R.id.steps_field)).setText("12345678901");
        assertFalse(editor.findViewById(R.id.btn_save).isEnabled());
    }

    /** On a device set to German: a count of thousands opens in its editor as digits only, ready to save. */
    @Test
    public void stepsOpenedOnAGermanDevice() throws Exception {
        // The default locale is saved before switching to Germany, whose grouping separator is a
        // dot, so a grouped 6400 would read "6.400".
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity main = signIn();
            Activity steps = measurement(main, R.id.layout_steps);
            RecyclerView list = page(steps, 1);
            waitFor("the steps list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            item(list, 1).performClick();
            Activity editor = screen(waitForStartForResult(steps));
            // The editor's field must hold the digits alone, with no German grouping dot, and Save
            // must be enabled for that value.
            assertEquals("6400", ((FMHTextInputField) editor.findViewById(R.id.steps_field)).getText());
            assertTrue(editor.findViewById(R.id.btn_save).isEnabled());
        } finally {
            // Restoring in finally keeps later tests from running under the German locale, even
            // when an assertion above fails.
            Locale.setDefault(before);
        }
    }

    /** A mood opened from its list is deleted from the editor, after the code's confirm. */
    @Test
    public void moodDeletedFromTheEditor() throws Exception {
        MainActivity main = signIn();
        Activity mood = measurement(main, R.id.layout_mood);
        RecyclerView list = page(mood, 1);
        waitFor("the mood list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        item(list, 1).performClick();
        Intent open = waitForStartForResult(mood);
        Activity editor = screen(open);
        // The reading opened from row 1 is an anxious mood, so its editor shows the anxious icon
        // as activated.
        assertTrue(editor.findViewById(R.id.iv_anxious).isActivated());
        editor.findViewById(R.id.btn_delete).performClick();
        // idle() runs the pending main-looper work of the delete click, so the confirm dialog
        // exists before it is fetched.
        idle();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, which the cast
        // expects to be an AppCompat AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.deleteHealthRecordMessage), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the editor to close", editor::isFinishing);
        assertNull("the stand-in no longer holds it", server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000602"));
        // The whole test's call log must hold exactly one DELETE, sent after the positive button.
        assertEquals("one delete, the editor's", 1, server.calls.stream().filter(c -> c.startsWith("DELETE ")).count());
        // Handing the editor's result back to the mood screen makes it reload its list.
        shadowOf(mood).receiveResult(open, 301, null);
        waitFor("the list without it", () -> list.getAdapter().getItemCount() == 1);
        // With row 1 gone, the remaining happy reading sits in row 0.
        assertEquals("Happy", item(list, 0).findViewById(R.id.iv_moodval).getContentDescription());
    }

    /** Both moods deleted from their list, each after its confirm: the list is left empty, its progress gone. */
    @Test
    public void moodsDeletedFromTheirList() throws Exception {
        MainActivity main = signIn();
        Activity mood = measurement(main, R.id.layout_mood);
        RecyclerView list = page(mood, 1);
        waitFor("the mood list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Each row has its own btnDelete; the click only shows a confirm dialog, and the positive
        // button performs the delete.
        item(list, 1).findViewById(R.id.btnDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one mood left", () -> list.getAdapter().getItemCount() == 1);
        // The second delete targets row 0, because the first delete removed row 1.
        item(list, 0).findViewById(R.id.btnDelete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no rows left, the list's visibility becomes GONE rather than showing an empty list.
        waitFor("the empty list", () -> list.getVisibility() == View.GONE);
        assertNull(server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000601"));
        assertNull(server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000602"));
        // The progress bar must also be gone once the last delete completes.
        assertEquals(View.GONE, mood.findViewById(R.id.progressBar).getVisibility());
    }

    /** The goals under way and the new one waiting; a goal's details, its readings listed. */
    @Test
    public void goalShowsItsDetailsAndMeasurements() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        // The goals page is reached through page_goals_view, because the reminders page has a
        // recyclerView of the same id under page_reminders_view.
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        // titles() returns an empty list while the adapter is missing, so the wait can start
        // before the goals load.
        waitFor("the goals", () -> titles(list).contains("Walk every day"));
        assertEquals(List.of("Reach a healthy weight", "Walk every day", "Keep your blood sugar in range", "Lower your blood pressure"), titles(list));
        // Row 0 also carries the new-goal notice, which must be the plural string's form for a
        // quantity of 1, since one goal waits for an answer.
        assertEquals(goals.getResources().getQuantityString(R.plurals.new_goals_assigned_from_provider, 1),
                text(item(list, 0), R.id.tv_new_goal_from));
        View steps = row(list, "Walk every day");
        assertEquals("Dana Whitfield", text(steps, R.id.tv_goal_provider));
        steps.findViewById(R.id.goal_card).performClick();

        View[] details = new View[1];
        // details is a one-element array so the lambda can store the view it finds; the wait ends
        // only when that view's header shows this goal's title.
        waitFor("the goal's header", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null
                && "Walk every day".equals(text(details[0], R.id.tv_goal_title)));
        // The readings list is reached through page_list_view, the details' list page.
        RecyclerView readings = details[0].findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the goal's readings", () -> readings.getAdapter() != null && readings.getAdapter().getItemCount() == 2);
        // The goal's readings must have been fetched by its order id, goal-steps-1.
        assertTrue(server.calls.contains("GET /goals/patientapi/v2/Measurement?orderId=goal-steps-1"));
    }

    /** A reading of the steps goal, whose rows have no delete, offers a screen reader none either. */
    @Test
    public void stepsGoalReadingOffersNoDelete() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Walk every day"));
        row(list, "Walk every day").findViewById(R.id.goal_card).performClick();
        View[] details = new View[1];
        waitFor("the goal's details", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null);
        RecyclerView readings = details[0].findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the goal's readings", () -> readings.getAdapter() != null && readings.getAdapter().getItemCount() == 2);
        // Every accessibility action the row offers is checked by label; String.valueOf turns a
        // null label into "null", so unlabeled actions pass.
        for (AccessibilityNodeInfo.AccessibilityAction action : item(readings, 0).createAccessibilityNodeInfo().getActionList()) {
            assertNotEquals(goals.getString(R.string.delete), String.valueOf(action.getLabel()));
        }
    }

    /** The new goal from the care team accepted; the stand-in holds the answer, its note, and its reminder shows. */
    @Test
    public void newGoalAcceptedShowsItsReminders() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Walk every day"));
        Activity answer;
        // The screen listens before the goals come back, as over a network.
        synchronized (server.state) {
            item(list, 0).findViewById(R.id.btn_get_started).performClick();
            answer = screen(waitForStartForResult(goals));
        }
        RecyclerView offered = answer.findViewById(R.id.rv);
        waitFor("the new goal", () -> titles(offered).equals(List.of("Track your mood")));
        // The main button stays hidden while an offered goal still has no answer.
        assertFalse("the closing button waits for every answer", answer.findViewById(R.id.btn_main).isShown());
        row(offered, "Track your mood").findViewById(R.id.btn_accept).performClick();

        // After the accept, the goal's row lists its reminders, here the single reminder "How do
        // you feel?".
        waitFor("its reminders", () -> reminders(offered).equals(List.of("How do you feel?")));
        // Once every offered goal has an answer, the main button shows and reads the
        // view-reminders string.
        assertEquals(answer.getString(R.string.view_reminders), text(answer.getWindow().getDecorView(), R.id.btn_main));
        JsonObject goal = server.state.find("goals", "Id", "goal-mood-1");
        assertEquals("Accepted", goal.get("Status").getAsString());
        assertTrue(goal.get("Active").getAsBoolean());
        // The first goal note records the answer: DeclinedActiveGoal is false, and its Orders list
        // the accepted goal's title.
        JsonObject note = server.state.list("goalNotes").get(0).getAsJsonObject();
        assertFalse(note.get("DeclinedActiveGoal").getAsBoolean());
        assertEquals("Track your mood", note.getAsJsonArray("Orders").get(0).getAsJsonObject().get("Title").getAsString());
    }

    /** A new goal declined after the code's confirm; it leaves the list and the stand-in holds the answer. */
    @Test
    public void newGoalDeclined() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Walk every day"));
        Activity answer;
        // The screen listens before the goals come back, as over a network.
        synchronized (server.state) {
            item(list, 0).findViewById(R.id.btn_get_started).performClick();
            answer = screen(waitForStartForResult(goals));
        }
        RecyclerView offered = answer.findViewById(R.id.rv);
        waitFor("the new goal", () -> titles(offered).equals(List.of("Track your mood")));
        // The offered goal's coming-soon label is GONE, so its accept and decline buttons are in
        // use.
        assertEquals(View.GONE, row(offered, "Track your mood").findViewById(R.id.tv_comingsoon).getVisibility());
        row(offered, "Track your mood").findViewById(R.id.btn_decline).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message is the decline string formatted with the goal's title as its
        // argument.
        assertEquals(answer.getString(R.string.msg_decline_goal, "Track your mood"),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's Status must turn Declined, and only then is the row's removal from the
        // offered list awaited.
        waitFor("the answer", () -> "Declined".equals(server.state.find("goals", "Id", "goal-mood-1").get("Status").getAsString()));
        waitFor("the goal gone", () -> !titles(offered).contains("Track your mood"));
        assertFalse(server.state.find("goals", "Id", "goal-mood-1").get("Active").getAsBoolean());
        waitFor("the note", () -> server.state.list("goalNotes").size() == 1);
        // Exactly one goal note is written, with DeclinedActiveGoal true for the declined goal.
        assertTrue(server.state.list("goalNotes").get(0).getAsJsonObject().get("DeclinedActiveGoal").getAsBoolean());
    }

    /** The reminders tab lists the goals' reminders; one deleted by its bin goes from the stand-in and the list. */
    @Test
    public void reminderDeleted() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        ((androidx.viewpager.widget.ViewPager) goals.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView list = goals.findViewById(R.id.page_reminders_view).findViewById(R.id.recyclerView);
        // The reminders list must hold exactly these two, in this order.
        waitFor("the reminders", () -> reminders(list).equals(List.of("Weigh in", "Log your steps")));
        // Unlike mood deletes, the trash icon here is followed by no confirm dialog in the test;
        // the click alone must remove the reminder.
        row(list, "Weigh in", R.id.tv_reminder_name).findViewById(R.id.iv_trash).performClick();
        // The reminder with Id 9001 must leave the server before the list is checked, and 9002
        // must stay.
        waitFor("the stand-in to drop it", () -> server.state.find("goalReminders", "Id", "9001") == null);
        waitFor("the reminder gone", () -> reminders(list).equals(List.of("Log your steps")));
        assertNotNull(server.state.find("goalReminders", "Id", "9002"));
    }

    /** An education document opened: downloaded, handed to the viewer, marked viewed on the stand-in. */
    @Test
    public void educationDocumentOpensInTheViewer() throws Exception {
        MainActivity main = signIn();
        View landing = openWellness(main);
        carousels(landing);
        items(landing, R.id.carousel_education).get(0).performClick();
        Activity education = screen(nextStarted(main));
        RecyclerView list = education.findViewById(R.id.recyclerView);
        // The education documents must be exactly these two, in this order.
        waitFor("the documents", () -> documents(list).equals(List.of("Eating for Heart Health", "Starting a Walking Plan")));
        View heart = row(list, "Eating for Heart Health", R.id.tv_document_name);
        // The heart-health document shows its new marker before it is opened.
        assertEquals(View.VISIBLE, heart.findViewById(R.id.new_item).getVisibility());
        heart.performClick();
        // The viewer is started with a plain start, not for a result, so waitForStart is used on
        // the education screen.
        Intent viewer = waitForStart(education, 30);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer's part: the file that the address names, in the app's cache as the file provider maps it.
        assertTrue(viewer.getData().toString(), viewer.getData().getPath().startsWith("/cache/clinical_files/"));
        // The URI path starts with "/cache/"; removing that prefix and resolving the rest under
        // getCacheDir() gives the file, so "/cache/clinical_files/doc" becomes the cache
        // directory's clinical_files/doc.
        java.io.File file = new java.io.File(education.getCacheDir(), viewer.getData().getPath().substring("/cache/".length()));
        // The downloaded file, read as UTF-8, must contain the document's title.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)
                .contains("Eating for Heart Health"));
        // Opening the document must turn the server's HasUpdatedInformation false for it.
        waitFor("marked viewed", () -> !server.state.find("clinicalFiles", "Id", "d4e5f6a7-7777-4a7a-8b8b-000000000701")
                .get("HasUpdatedInformation").getAsBoolean());
    }

    /** While wellness is open, a goal that the care team adds is picked up by the long poll and offered. */
    @Test
    public void newGoalFromTheCareTeamArrivesByTheLongPoll() throws Exception {
        MainActivity main = signIn();
        View landing = openWellness(main);
        carousels(landing);
        // The notification long poll with activeOnly=true must have been sent before the goal is
        // added, so the first load cannot have carried the new goal.
        waitFor("the long poll", () -> server.calls.contains("POST /goals/patientapi/v2/notification?activeOnly=true"));
        // The goal is added under the state's monitor, so server code that synchronizes on the
        // same object never sees the goals list half changed.
        synchronized (server.state) {
            // Gson's deepCopy gives a separate object, so the property changes below leave
            // goal-steps-1 as it was.
            JsonObject goal = server.state.find("goals", "Id", "goal-steps-1").deepCopy();
            goal.addProperty("Id", "goal-bp-2");
            goal.addProperty("Title", "Check your blood pressure");
            goal.addProperty("TemplateType", "MonitorBloodPressure");
            goal.addProperty("Status", "NotAccepted");
            goal.addProperty("Active", false);
            server.state.list("goals").add(goal);
        }
        // Arrival is checked in the app's local database: exactly one FMHGoal row with _id
        // goal-bp-2. The SQLException is rethrown as an AssertionError, so the condition throws no
        // checked exception.
        waitFor("the new goal stored", () -> {
            try {
                return FMHDBHelper.getFMHDao(FMHGoal.class).queryBuilder().where().eq("_id", "goal-bp-2").countOf() == 1;
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        });
        // The goals screen offers the new goals: both the one waiting and the care team's new one.
        items(landing, R.id.carousel_goals).get(0).performClick();
        Activity goals = screen(nextStarted(main));
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Walk every day"));
        Activity answer;
        synchronized (server.state) {
            item(list, 0).findViewById(R.id.btn_get_started).performClick();
            answer = screen(waitForStartForResult(goals));
        }
        RecyclerView offered = answer.findViewById(R.id.rv);
        // Both offered goals are compared as sets, because their order is not checked.
        waitFor("the new goals", () -> titles(offered).size() == 2);
        assertEquals(new java.util.HashSet<>(List.of("Track your mood", "Check your blood pressure")), new java.util.HashSet<>(titles(offered)));
    }

    /** A weight reading of the weight goal deleted by a swipe of its row. */
    @Test
    public void weightDeletedBySwipe() throws Exception {
        MainActivity main = signIn();
        View details = weightGoal(main);
        RecyclerView readings = details.findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the readings", () -> values(readings).size() == 3);
        assertTrue(values(readings).toString(), values(readings).contains("149.0 lb"));
        // row() returns the item view itself, which for weight readings is a SwipeRevealLayout.
        SwipeRevealLayout row = (SwipeRevealLayout) row(readings, "149.0 lb", R.id.tv_value);
        // open(false) reveals the row's actions without animation, as a swipe would, before
        // btnDelete is clicked.
        row.open(false);
        row.findViewById(R.id.btnDelete).performClick();
        // The readings go from 3 to 2, with no confirm dialog clicked.
        waitFor("the row gone", () -> !values(readings).contains("149.0 lb") && values(readings).size() == 2);
        waitFor("the stand-in to drop it", () -> server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000622") == null);
    }

    /**
     * A weight reading of the weight goal opens in its editor with its weight; changed there, the goal's
     * list shows the change once the editor closes; opened again, it is deleted from there.
     */
    @Test
    public void weightOpenedAndDeletedFromTheEditor() throws Exception {
        MainActivity main = signIn();
        View details = weightGoal(main);
        // The details view's context is the goals activity, which starts the editor and so
        // receives its result.
        Activity goals = (Activity) details.getContext();
        RecyclerView readings = details.findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the readings", () -> values(readings).contains("151.0 lb"));
        row(readings, "151.0 lb", R.id.tv_value).performClick();
        Intent open = waitForStartForResult(goals);
        Activity changer = screen(open);
        FMHTextInputField weight = changer.findViewById(R.id.weight_field);
        // The editor shows the weight with one decimal and without the list's "lb" unit.
        assertEquals("151.0", weight.getText());
        weight.setText("152.6");
        changer.findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", changer::isFinishing);
        // A delta of 0 requires the server to hold exactly 152.6.
        assertEquals(152.6, server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000621").get("Value").getAsDouble(), 0);
        // The result code is taken from the editor as it finished, rather than a fixed value.
        shadowOf(goals).receiveResult(open, shadowOf(changer).getResultCode(), null);
        // The list must show "152.6 lb" and no longer "151.0 lb", so the row was changed rather
        // than a new one added.
        waitFor("the list with the change", () -> values(readings).contains("152.6 lb") && !values(readings).contains("151.0 lb"));
        row(readings, "152.6 lb", R.id.tv_value).performClick();
        Activity editor = screen(waitForStartForResult(goals));
        editor.findViewById(R.id.btn_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the editor to close", editor::isFinishing);
        assertNull("the stand-in no longer holds it", server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000621"));
    }

    /** A weight out of range is refused by the editor (nothing sent); one in range is saved. */
    @Test
    public void weightOutOfRangeRefusedThenSaved() throws Exception {
        MainActivity main = signIn();
        View details = weightGoal(main);
        Activity goals = (Activity) details.getContext();
        details.findViewById(R.id.fab_goal).performClick();
        Activity editor = screen(waitForStartForResult(goals));
        FMHTextInputField weight = editor.findViewById(R.id.weight_field);
        // The call count is taken before the bad weight, so only the calls made after it are
        // checked for a PUT.
        int calls = server.calls.size();
        weight.setText("2000");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        // 2000 is refused at Save: an error is set on the inner edField, and the editor stays
        // open.
        assertNotNull("the field says why", weight.edField.getError());
        assertFalse(editor.isFinishing());
        assertTrue(server.calls.subList(calls, server.calls.size()).stream().noneMatch(c -> c.startsWith("PUT ")));

        weight.setText("147.5");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", editor::isFinishing);
        JsonObject saved = null;
        // The vitals are scanned for a Weight reading of exactly 147.5, the second value typed.
        for (com.google.gson.JsonElement vital : server.state.list("vitals")) {
            JsonObject reading = vital.getAsJsonObject();
            if ("Weight".equals(reading.get("Kind").getAsString()) && reading.get("Value").getAsDouble() == 147.5) saved = reading;
        }
        assertNotNull("the stand-in holds the weight", saved);
    }

    /**
     * Blood pressure (the measurements' landing lists only mood and steps, so its
     * goal is the way in): its chart and readings, one reading's detail; one added (not while a
     * value is blank) is held.
     */
    @Test
    public void bloodPressureGoalChartedAndAReadingAdded() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        String title = "Lower your blood pressure";
        waitFor("the goals", () -> titles(list).contains(title));
        row(list, title).findViewById(R.id.goal_card).performClick();
        View[] details = new View[1];
        waitFor("the goal's header", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null
                && title.equals(text(details[0], R.id.tv_goal_title)));
        // The chart is looked up under page_chart_view, the details' chart page.
        HIChartView chart = find(details[0].findViewById(R.id.page_chart_view), HIChartView.class);
        waitFor("the chart", () -> chart.getOptions() != null);
        List<String> points = new ArrayList<>();
        // Series 1's points are named by their readings in systolic/diastolic form, e.g. "126/84".
        for (Object point : chart.getOptions().getSeries().get(1).getData()) points.add(((ChartItem) point).getName());
        assertTrue(points.toString(), points.containsAll(List.of("126/84", "122/80")));

        ((androidx.viewpager.widget.ViewPager) details[0].findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView readings = details[0].findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the readings", () -> values(readings).containsAll(List.of("126/84", "122/80")));
        row(readings, "122/80", R.id.tv_value).performClick();
        Activity detail = screen(waitForStartForResult(goals));
        // The reading's editor splits "122/80" into its systolic field, 122, and its diastolic
        // field, 80.
        assertEquals("122", ((FMHTextInputField) detail.findViewById(R.id.systolic_field)).getText());
        assertEquals("80", ((FMHTextInputField) detail.findViewById(R.id.diastolic_field)).getText());

        // The details' FAB opens the editor for a new reading, again for a result.
        details[0].findViewById(R.id.fab_goal).performClick();
        Activity editor = screen(waitForStartForResult(goals));
        View save = editor.findViewById(R.id.btn_save);
        ((FMHTextInputField) editor.findViewById(R.id.systolic_field)).setText("124");
        // With only the systolic value typed, Save stays disabled.
        assertFalse("no diastolic is refused", save.isEnabled());
        ((FMHTextInputField) editor.findViewById(R.id.diastolic_field)).setText("82");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor("the editor to close", editor::isFinishing);
        boolean held = false;
        // held is ORed over all vitals, so it ends true if any BloodPressure reading has systolic
        // 124 and diastolic 82.
        for (com.google.gson.JsonElement vital : server.state.list("vitals")) {
            JsonObject reading = vital.getAsJsonObject();
            held |= "BloodPressure".equals(reading.get("Kind").getAsString()) && reading.get("Systolic").getAsInt() == 124 && reading.get("Diastolic").getAsInt() == 82;
        }
        assertTrue("the stand-in holds it", held);
    }

    /** Blood glucose: its goal's chart (a series a tag), instructions with the limits, readings; one opened and changed is held. */
    @Test
    public void glucoseGoalChartedAndAReadingChanged() throws Exception {
        MainActivity main = signIn();
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        String title = "Keep your blood sugar in range";
        waitFor("the goals", () -> titles(list).contains(title));
        row(list, title).findViewById(R.id.goal_card).performClick();
        View[] details = new View[1];
        waitFor("the goal's header", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null
                && title.equals(text(details[0], R.id.tv_goal_title)));
        HIChartView chart = find(details[0].findViewById(R.id.page_chart_view), HIChartView.class);
        waitFor("the chart", () -> chart.getOptions() != null);
        List<String> series = new ArrayList<>();
        // Each series is cast to Highcharts' HISeries for its name, one name per measurement tag.
        for (Object one : chart.getOptions().getSeries()) series.add(((com.highsoft.highcharts.common.hichartsclasses.HISeries) one).getName());
        assertEquals(new java.util.HashSet<>(List.of("Before meals", "After activity")), new java.util.HashSet<>(series));

        details[0].findViewById(R.id.iv_instructions).performClick();
        // The instructions screen comes from a plain start on the goals screen, so nextStarted is
        // used here.
        Activity instructions = screen(nextStarted(goals));
        waitFor("the instructions", () -> "Check your blood sugar before meals and after activity.".equals(text(instructions.getWindow().getDecorView(), R.id.tv_instructions)));
        RecyclerView limits = instructions.findViewById(R.id.rv_glucose_instructions);
        // The limits list must hold one row, for the single tag it describes.
        waitFor("the limits", () -> limits.getAdapter() != null && limits.getAdapter().getItemCount() == 1);
        View limit = item(limits, 0);
        // The row gives the tag's name and its bands: below 70, 70 to 130, above 130.
        assertEquals(List.of("Before meals", "< 70", "70 - 130", "> 130"),
                List.of(text(limit, R.id.tv_tag_name), text(limit, R.id.tv_low), text(limit, R.id.tv_mid), text(limit, R.id.tv_high)));

        ((androidx.viewpager.widget.ViewPager) details[0].findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView readings = details[0].findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        // The glucose readings must be exactly these two, in this order, each with "mg/dL"
        // appended.
        waitFor("the readings", () -> values(readings).equals(List.of("112 mg/dL", "146 mg/dL")));
        row(readings, "112 mg/dL", R.id.tv_value).performClick();
        Activity editor = screen(waitForStartForResult(goals));
        FMHTextInputField glucose = editor.findViewById(R.id.ti_glucose);
        assertEquals("112", glucose.getText());
        assertFalse("a reading the patient entered has no read-only note", editor.findViewById(R.id.tv_self_entered_warning).isShown());
        glucose.setText("");
        // An empty glucose field disables Save.
        assertFalse("no value is refused", editor.findViewById(R.id.btn_save).isEnabled());
        glucose.setText("105");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", editor::isFinishing);
        // The server keeps the value as a string, and changing 112 to 105 must leave the reading's
        // MeasurementTime at BeforeMeals.
        JsonObject held = server.state.find("glucoseResults", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000641");
        assertEquals("105", held.get("Value").getAsString());
        assertEquals("BeforeMeals", held.get("MeasurementTime").getAsString());
    }

    /** A glucose reading's editor recreated (the phone turned) before its Save: the same reading is changed. */
    @Test
    public void glucoseReadingChangedAfterItsEditorIsRecreated() throws Exception {
        Activity goals = goals(signIn());
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Keep your blood sugar in range"));
        row(list, "Keep your blood sugar in range").findViewById(R.id.goal_card).performClick();
        View[] details = new View[1];
        waitFor("the goal's details", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null);
        ((androidx.viewpager.widget.ViewPager) details[0].findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView readings = details[0].findViewById(R.id.page_list_view).findViewById(R.id.recyclerView);
        waitFor("the readings", () -> values(readings).contains("112 mg/dL"));
        row(readings, "112 mg/dL", R.id.tv_value).performClick();
        // The ActivityController is kept, rather than just the activity that screen() returns,
        // because recreate() is called on it below.
        org.robolectric.android.controller.ActivityController<PortraitActivity> editor =
                Robolectric.buildActivity(PortraitActivity.class, waitForStartForResult(goals)).setup();
        idle();
        // recreate() replaces the activity, so editor.get() is read afresh after it; the save must
        // still change the reading opened before.
        editor.recreate();
        idle();
        ((FMHTextInputField) editor.get().findViewById(R.id.ti_glucose)).setText("98");
        editor.get().findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", editor.get()::isFinishing);
        assertEquals("98", server.state.find("glucoseResults", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000641").get("Value").getAsString());
    }

    /** Goals, the weight goal's card: its details, on the list tab. */
    View weightGoal(MainActivity main) {
        Activity goals = goals(main);
        RecyclerView list = goals.findViewById(R.id.page_goals_view).findViewById(R.id.recyclerView);
        waitFor("the goals", () -> titles(list).contains("Reach a healthy weight"));
        row(list, "Reach a healthy weight").findViewById(R.id.goal_card).performClick();
        View[] details = new View[1];
        waitFor("the goal's header", () -> (details[0] = find(goals.getWindow().getDecorView(), GoalsDetailsView.class)) != null
                && "Reach a healthy weight".equals(text(details[0], R.id.tv_goal_title)));
        ((androidx.viewpager.widget.ViewPager) details[0].findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Idling after the page switch lets the list page be created before callers look up its
        // recyclerView.
        idle();
        return details[0];
    }

    /**
     * The readings' tv_value texts in row order, such as "149.0 lb" or "112 mg/dL".
     */
    static List<String> values(RecyclerView list) {
        return texts(list, R.id.tv_value);
    }

    /** From the landing page's goals card, the goals screen (goals and reminders tabs). */
    Activity goals(MainActivity main) {
        View landing = openWellness(main);
        carousels(landing);
        // The first goals card is clicked, and the intent it starts is built into the goals
        // screen.
        items(landing, R.id.carousel_goals).get(0).performClick();
        return screen(nextStarted(main));
    }

    /** The goal cards' titles, in the list's order. */
    static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_goal_title);
    }

    static List<String> reminders(RecyclerView list) {
        // The reminder rows' names in row order, empty while the list has no adapter.
        return texts(list, R.id.tv_reminder_name);
    }

    static List<String> documents(RecyclerView list) {
        // The education rows' document names in row order, empty while the list has no adapter.
        return texts(list, R.id.tv_document_name);
    }

    /**
     * Collects the text of the view with that id from every row, laid out or not. A row without
     * such a view is skipped, and a list with no adapter gives an empty list, so waitFor
     * conditions can call it before loading ends.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView text = item(list, i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String title) {
        // Goal rows are matched by their tv_goal_title text.
        return row(list, title, R.id.tv_goal_title);
    }

    /** The row whose text view of that id reads the text. */
    static View row(RecyclerView list, String text, int id) {
        // Rows are scanned in adapter order and the first match wins; unlike texts(), a missing
        // adapter here throws a NullPointerException.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            TextView view = row.findViewById(id);
            // contentEquals compares against any CharSequence, so styled text matches by its
            // characters alone.
            if (view != null && text.contentEquals(view.getText())) return row;
        }
        // No match fails the test with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    /** A mood changed in its editor (opened from the list); the stand-in holds it and the list shows it. */
    @Test
    public void moodEditedFromTheList() throws Exception {
        MainActivity main = signIn();
        Activity mood = measurement(main, R.id.layout_mood);
        RecyclerView list = page(mood, 1);
        waitFor("the mood list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        item(list, 1).performClick();
        Intent open = waitForStartForResult(mood);
        Activity editor = screen(open);
        // Row 1's editor opens with the anxious icon activated, and tapping the ok icon moves the
        // activation to it.
        assertTrue(editor.findViewById(R.id.iv_anxious).isActivated());
        editor.findViewById(R.id.iv_ok).performClick();
        assertTrue(editor.findViewById(R.id.iv_ok).isActivated());
        idle(); // the next frame: the screen takes another tap
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("the editor to close", editor::isFinishing);
        // The server stores the mood in lower case, "ok", while the list's content description
        // reads "OK".
        assertEquals("ok", server.state.find("vitals", "Id", "c1d2e3f4-6666-4f6f-8a8a-000000000602").get("Mood").getAsString());
        shadowOf(mood).receiveResult(open, 301, null);
        // The list keeps 2 rows, and row 1 now reads OK, so the reading was changed rather than
        // added.
        waitFor("the list with the change", () -> list.getAdapter().getItemCount() == 2
                && "OK".contentEquals(item(list, 1).findViewById(R.id.iv_moodval).getContentDescription()));
    }

    /** From the landing page's measurement card, one kind's details (chart and list tabs). */
    Activity measurement(MainActivity main, int kind) {
        View landing = openWellness(main);
        carousels(landing);
        // kind is the id of the mood or steps layout inside the first measurements card; clicking
        // it opens that kind's details screen.
        items(landing, R.id.carousel_measurements).get(0).findViewById(kind).performClick();
        return screen(nextStarted(main));
    }

    /** The details' tab at that position (0 chart, 1 list): its list. */
    static RecyclerView page(Activity details, int tab) {
        // The tab's view holds a recyclerView only on the list tab, so callers pass tab 1.
        return tab(details, tab).findViewById(R.id.recyclerView);
    }

    /** The details' tab at that position, shown. */
    static View tab(Activity details, int tab) {
        ViewPager2 pager = details.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab, false);
        // After an unanimated switch, this waits until the pager's inner RecyclerView holds a view
        // holder at the tab's position, then returns that holder's item view.
        waitFor("the tab", () -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(tab) != null);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(tab).itemView;
    }

    /** The screen that the intent starts, shown. */
    Activity screen(Intent intent) {
        // Whatever component the intent names, it is built as a PortraitActivity and taken through
        // create, start and resume by setup(); idle() then runs the pending main-looper work.
        Activity screen = Robolectric.buildActivity(PortraitActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Drains every pending start-for-result from the activity's shadow and keeps the last one with
     * a request code of 0 or more. For example, codes -1 then 5 leave the second intent. Once one
     * is found, the wait ends.
     */
    static Intent waitForStartForResult(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("a screen started from " + activity.getClass().getSimpleName(), () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (next.requestCode >= 0) started[0] = next.intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The first view of that class in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // A matching root is returned as is; otherwise the children are searched depth first, in
        // child order, and null means no view of that class in the tree.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The education screen's own image loader is shut down when the screen closes at the end (a
     * shutdown that runs on the main looper): it runs before the next test's application starts.
     */
    @After
    @Override
    public void stopServer() {
        try {
            // super.stopServer() runs inside try, so the image service is recycled and the looper
            // idled even when stopping the server throws.
            super.stopServer();
        } finally {
            FMHImageService.recycleStandalone(true);
            // Idling runs the shutdown that the recycle posts to the main looper before the next
            // test starts.
            idle();
        }
    }

    /** Drawer, Wellness: the landing page. */
    static View openWellness(MainActivity main) {
        // The landing's wire and coaches read the organizations that the fetch started at sign-in
        // stores (whether one is a wellness organization, the coach's clinic).
        waitFor("the organizations", () -> SessionState.getInstance().getPatientEventBus()
                .getStickyEvent(OrganizationsFetchRequest.class) != null);
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_wellness, 0);
        // idle() runs the drawer action's pending work on the main looper before the landing is
        // looked up.
        idle();
        View landing = main.findViewById(R.id.view_wellnessLanding);
        // A missing landing view fails the test at once, instead of later at a null view.
        assertNotNull("no wellness landing", landing);
        return landing;
    }

    /** Waits until the landing's four carousels hold their cards and the progress has gone. */
    static void carousels(View landing) {
        // All four carousels must have at least one card, and the progress holder must no longer
        // be visible.
        waitFor("the carousels", () -> landing.findViewById(R.id.progressBarHolder).getVisibility() != View.VISIBLE
                && !items(landing, R.id.carousel_wire).isEmpty() && !items(landing, R.id.carousel_measurements).isEmpty()
                && !items(landing, R.id.carousel_goals).isEmpty() && !items(landing, R.id.carousel_education).isEmpty());
    }

    /** The cards of a carousel, each bound as the list shows it. */
    static List<View> items(View landing, int carousel) {
        // The cast to CarouselView checks that the id names a carousel; its cards live in the
        // inner rv_carousel list.
        RecyclerView list = ((CarouselView<?>) landing.findViewById(carousel)).findViewById(R.id.rv_carousel);
        List<View> items = new ArrayList<>();
        // Every adapter position is read through item(), so cards scrolled out of view are
        // returned too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) items.add(item(list, i));
        return items;
    }

    /** The cards' titles (their tv_name or tv_caption). */
    static List<String> names(View landing, int carousel) {
        List<String> names = new ArrayList<>();
        for (View card : items(landing, carousel)) {
            TextView name = card.findViewById(R.id.tv_name);
            // A card without tv_name falls back to its tv_caption; a card with neither throws a
            // NullPointerException.
            names.add((name != null ? name : (TextView) card.findViewById(R.id.tv_caption)).getText().toString());
        }
        return names;
    }

    /** The list's row at the position: the one laid out, or else one bound for it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View item(RecyclerView list, int position) {
        // A laid-out row's holder is used when one exists. Otherwise a fresh holder of the
        // position's view type is created and bound, detached from the list, so each call for such
        // a position returns a new view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing view fails the test with the resource id number.
        assertNotNull("no view " + id, view);
        return view.getText().toString();
    }

    static int width(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Returns the bitmap's width in pixels, or -1 when the image has no drawable or one that
        // is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }
}
