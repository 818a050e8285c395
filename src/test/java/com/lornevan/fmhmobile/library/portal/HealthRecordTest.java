package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.HealthRecordViewActivity;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalComposeActivity;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import portal.PortalState;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest extends SignedInStart {

    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** The screens this test built, closed at its end as the system would. */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        idle();
    }

    /** Job 39: My Health from the drawer, its categories with their counts, a category's items. */
    @Test
    public void browsesTheRecordByCategory() throws Exception {
        MainActivity main = myHealth();
        assertTrue(rowTexts(main, "Allergies").containsAll(Arrays.asList("1 new", "2 items")));
        assertTrue(rowTexts(main, "Health Conditions").contains("4 items"));
        assertTrue(rowTexts(main, "Documents").contains("6 items"));
        assertTrue(rowTexts(main, "Immunizations").containsAll(Arrays.asList("1 new", "2 items")));
        assertTrue(rowTexts(main, "Lab Results").containsAll(Arrays.asList("1 new", "2 items")));
        assertTrue(rowTexts(main, "Vitals").contains("8 items"));
        Activity category = openCategory(main, "Allergies");
        waitFor("the allergies", () -> shown(category, "Penicillin") != null && shown(category, "Peanuts") != null);
    }

    /** Job 40: an item's details from its row, then deleted after the confirm: the stand-in removes it. */
    @Test
    public void viewsAnItemAndDeletesIt() throws Exception {
        Activity allergies = openCategory(myHealth(), "Allergies");
        waitFor("the allergies", () -> shown(allergies, "Penicillin") != null);
        tapRow(allergies, "Penicillin");
        HealthRecordViewActivity item = open(HealthRecordViewActivity.class, waitForStart(allergies, 30));
        waitFor("the item's details", () -> shown(item, "Penicillin") != null);
        assertNotNull(shown(item, "Rash within hours of a dose."));
        item.findViewById(R.id.fab).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the item deleted", item::isFinishing);
        assertNull(record("allergies", "Name", "Penicillin"));
        assertNotNull(record("allergies", "Name", "Peanuts"));
    }

    /** Job 41: leaving a category that was opened marks its new items viewed on the stand-in, and only those. */
    @Test
    public void openingACategoryMarksItsNewItemsViewed() throws Exception {
        Activity medications = openCategory(myHealth(), "Medications");
        waitFor("the medications", () -> shown(medications, "Albuterol 90 mcg inhaler") != null);
        medications.onBackPressed();
        waitFor("the medication marked viewed",
                () -> !record("medications", "Name", "Albuterol 90 mcg inhaler").get("HasUpdatedInformation").getAsBoolean());
        assertTrue(record("allergies", "Name", "Penicillin").get("HasUpdatedInformation").getAsBoolean());
    }

    /** Jobs 54 and 55: the journal from the drawer, then its entries read one by one in the pager. */
    @Test
    public void journalListsEntriesAndReadsThemOneByOne() throws Exception {
        MainActivity main = journal();
        assertNotNull(shown(main, "Headache"));
        tapRow(main, "Morning run");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        List<String> read = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            pages.setCurrentItem(page);
            idle();
            read.add(String.valueOf(pages.getAdapter().getPageTitle(page)));
        }
        assertTrue(read.toString(), read.contains("Morning run") && read.contains("Headache"));
        assertNotNull(shown(pager, "Mild headache after lunch, gone by evening."));
    }

    /** Job 56: a new entry from the list's button, saved on the stand-in and listed. Mistake: an empty one is refused. */
    @Test
    public void writesANewJournalEntry() throws Exception {
        MainActivity main = journal();
        main.findViewById(R.id.fab).performClick();
        idle();
        Intent intent = nextStarted(main);
        HealthJournalComposeActivity compose = open(HealthJournalComposeActivity.class, intent);
        ((EditText) compose.findViewById(R.id.healthJournalComposeTitleLabel)).setText("Swim");
        shadowOf(compose).clickMenuItem(R.id.save);
        assertEquals(compose.getString(R.string.incompleteJournalMessage), HomeTest.message(HomeTest.dialog()));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, server.state.list("healthJournal").size());

        ((EditText) compose.findViewById(R.id.healthJournalBodyLabel)).setText("Twenty laps, easy breathing.");
        shadowOf(compose).clickMenuItem(R.id.save);
        waitFor("the entry saved", compose::isFinishing);
        JsonObject saved = record("healthJournal", "Title", "Swim");
        assertEquals("Twenty laps, easy breathing.", saved.get("Text").getAsString());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor("the new entry listed", () -> shown(main, "Swim") != null);
    }

    /** Job 57: an entry edited from the pager's menu; the stand-in holds the new text. */
    @Test
    public void editsAJournalEntry() throws Exception {
        MainActivity main = journal();
        tapRow(main, "Headache");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        shadowOf(pager).clickMenuItem(R.id.edit);
        HealthJournalComposeActivity compose = open(HealthJournalComposeActivity.class, nextStarted(pager));
        EditText body = compose.findViewById(R.id.healthJournalBodyLabel);
        assertEquals("Mild headache after lunch, gone by evening.", body.getText().toString());
        body.setText("Mild headache after lunch; water helped.");
        shadowOf(compose).clickMenuItem(R.id.save);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the entry saved", compose::isFinishing);
        assertEquals("Mild headache after lunch; water helped.", record("healthJournal", "Title", "Headache").get("Text").getAsString());
        assertEquals(2, server.state.list("healthJournal").size());
    }

    /** Job 58: an entry deleted from the pager, after the confirm; gone from the stand-in. */
    @Test
    public void deletesAJournalEntry() throws Exception {
        MainActivity main = journal();
        tapRow(main, "Morning run");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        shadowOf(pager).clickMenuItem(R.id.delete);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the entry deleted", pager::isFinishing);
        assertNull(record("healthJournal", "Title", "Morning run"));
        assertNotNull(record("healthJournal", "Title", "Headache"));
    }

    /** The drawer's journal, its entries listed. */
    MainActivity journal() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_healthjrn, 0);
        waitFor("the journal", () -> shown(main, "Morning run") != null);
        return main;
    }

    /** The drawer's My Health: its category list once it has loaded. */
    MainActivity myHealth() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_myHealth, 0);
        waitFor("the categories", () -> shown(main, "Vitals") != null);
        return main;
    }

    /** Taps the category's row: the record screen that it opens. */
    Activity openCategory(MainActivity main, String name) {
        tapRow(main, name);
        Intent intent = waitForStart(main, 30);
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        return open(DynamicViewActivity.class, intent);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The texts of the list row that shows the text. */
    static List<String> rowTexts(Activity screen, String text) {
        List<String> texts = new ArrayList<>();
        collect(row(screen, text), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The list row that shows the text. */
    static View row(Activity screen, String text) {
        View view = shown(screen, text);
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the row that shows the text, where its click is taken. */
    static void tapRow(Activity screen, String text) {
        View view = shown(screen, text);
        assertNotNull("no row " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The shown text view that reads the text, the screen's lists scrolled through to it; or null. */
    static View shown(Activity screen, String text) {
        View found = find(root(screen), text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root(screen), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                found = find(root(screen), text);
            }
        }
        return found;
    }

    static void lists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView && view.isShown()) into.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The shown text view that reads the text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The stand-in's record of the collection whose field holds the value, or null. */
    JsonObject record(String collection, String field, String value) {
        for (JsonElement item : server.state.list(collection)) {
            JsonObject record = item.getAsJsonObject();
            if (record.has(field) && value.equals(record.get(field).getAsString())) return record;
        }
        return null;
    }
}
