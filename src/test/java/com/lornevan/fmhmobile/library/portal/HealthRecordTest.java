/*
 * Robolectric tests that sign in, open the My Health and journal screens from the navigation
 * drawer, and check both what the screens show and what the server's JSON collections
 * (server.state) hold afterwards. Tests seed or read those collections directly, then drive the
 * screens by clicks and menu items and wait with waitFor for the asynchronous loads to settle.
 * Each screen is built through open, which records its ActivityController in `opened`. openFrom
 * and returnTo then move the starting and started screens through pause, stop, restart and resume
 * in the order Android uses, and deliver results by hand. The lookup helpers search the decor view
 * tree for shown text and scroll every shown RecyclerView position by position so unbound rows can
 * still be found.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.enums.HealthRecordItemType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.documents.EmailDocumentActivity;
import com.lornevan.fmhmobile.library.views.documents.EmailResultActivity;
import com.lornevan.fmhmobile.library.views.documents.AddScannedDocumentActivity;
import com.lornevan.fmhmobile.library.views.documents.ScannedDocumentPagerActivity;
import com.lornevan.fmhmobile.library.views.documents.ViewNoteActivity;
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest;
import com.lornevan.fmhmobile.library.views.healthrecord.EmailHealthRecordActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.FaxHealthRecordActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.HealthRecordViewActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportDocumentActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.export.ExportTypeChooserActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddAllergiesActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddImmunizationsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsActivity;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalComposeActivity;
import com.lornevan.fmhmobile.library.views.myhealth.ResultCommentsActivity;
import com.lornevan.fmhmobile.library.views.rxrenewal.RxRenewalPresenter;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalPagerActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import portal.PortalState;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest extends SignedInStart {

    /**
     * The patient id that the saved records checked below must carry in PatientId; seeded records
     * are given it too so they belong to the signed-in patient.
     */
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";

    /** The screens this test built, closed at its end as the system would. */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after every test. The list is reversed in place so later screens, which sit over
     * earlier ones, are closed first; JUnit makes a fresh instance per test, so the reversal never
     * leaks into another test.
     */
    @After
    public void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) {
            // Screens already destroyed, such as a child that returnTo ran through stop and
            // destroy, are skipped so they are not closed twice.
            if (!screen.get().isDestroyed()) close(screen.get());
        }
        // Flushes whatever the closing screens posted to the main looper before the next test
        // starts.
        idle();
    }

    /** My Health from the drawer, its categories with their counts, refreshed by a pull; a category's items. */
    @Test
    public void browsesTheRecordByCategory() throws Exception {
        // Each category row holds its name, an optional new-items badge and an item count, and
        // rowTexts gathers every shown text in that row.
        MainActivity main = myHealth();
        assertTrue(rowTexts(main, "Allergies").containsAll(Arrays.asList("1 new", "2 items")));
        assertTrue(rowTexts(main, "Health Conditions").contains("4 items"));
        assertTrue(rowTexts(main, "Documents").contains("6 items"));
        assertTrue(rowTexts(main, "Immunizations").containsAll(Arrays.asList("1 new", "2 items")));
        assertTrue(rowTexts(main, "Lab Results").containsAll(Arrays.asList("1 new", "2 items")));
        // Its eight vitals and the other areas' readings that the record holds (wellness's weights; not moods or steps).
        int vitals = 0;
        // The expected Vitals count is computed from the seeded list: every reading whose Kind is
        // neither Mood nor Steps counts once. String.matches must match the whole Kind, so a kind
        // that only contains "Mood" would still be counted.
        for (JsonElement vital : server.state.list("vitals")) {
            if (!vital.getAsJsonObject().get("Kind").getAsString().matches("Mood|Steps")) vitals++;
        }
        assertTrue(rowTexts(main, "Vitals").contains(vitals + " items"));

        // An allergy recorded at the practice meanwhile: the pull to refresh shows it.
        JsonObject latex = new JsonObject();
        // A new record marked HasUpdatedInformation, which should turn Allergies' "1 new" into "2
        // new" and "2 items" into "3 items" once the counts are read again.
        latex.addProperty("PatientId", PAT);
        latex.add("Id", PortalState.id(PortalState.newId()));
        latex.addProperty("Name", "Latex");
        latex.addProperty("Status", "Active");
        latex.addProperty("HasUpdatedInformation", true);
        server.state.list("allergies").add(latex);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
        // calls onRefresh directly instead of simulating the drag. If the library renames the
        // field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_container))).onRefresh();
        // The refresh reads the server asynchronously, so the new counts are polled for rather
        // than asserted at once.
        waitFor("the refreshed counts", () -> rowTexts(main, "Allergies").containsAll(Arrays.asList("2 new", "3 items")));

        // The category screen must list the new Latex record beside the two seeded ones, which
        // shows it read the server again rather than reusing a cached list.
        Activity category = openCategory(main, "Allergies");
        waitFor("the allergies", () -> shown(category, "Penicillin") != null && shown(category, "Peanuts") != null
                && shown(category, "Latex") != null);
    }

    /** An item's details from its row, its education (the page handed to the browser), then deleted after the confirm. */
    @Test
    public void viewsAnItemAndDeletesIt() throws Exception {
        Activity allergies = openCategory(myHealth(), "Allergies");
        waitFor("the allergies", () -> shown(allergies, "Penicillin") != null);
        tapRow(allergies, "Penicillin");
        // Tapping the row starts the details screen; waitForStart yields its intent, which open
        // turns into a running screen.
        HealthRecordViewActivity item = open(HealthRecordViewActivity.class, waitForStart(allergies, 30));
        waitFor("the item's details", () -> shown(item, "Penicillin") != null);
        assertNotNull(shown(item, "Rash within hours of a dose."));
        item.findViewById(R.id.btn_learn).performClick();
        // The education button hands a page to the browser; HomeTest.browse returns that address
        // and fetch reads its body, so the check is on the page content.
        assertTrue(fetch(HomeTest.browse(item), null).contains("tell every provider and pharmacist before an antibiotic is prescribed."));
        item.findViewById(R.id.fab).performClick();
        // The delete button asks for confirmation, and only the positive button goes on to delete.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // The details screen finishes once the delete has gone through, so waiting for isFinishing
        // orders the server checks after it.
        waitFor("the item deleted", item::isFinishing);
        // Only the tapped allergy is removed; its sibling must remain in the collection.
        assertNull(record("allergies", "Name", "Penicillin"));
        assertNotNull(record("allergies", "Name", "Peanuts"));
    }

    /** Leaving a category that was opened marks its new items viewed on the stand-in, and only those. */
    @Test
    public void openingACategoryMarksItsNewItemsViewed() throws Exception {
        Activity medications = openCategory(myHealth(), "Medications");
        waitFor("the medications", () -> shown(medications, "Albuterol 90 mcg inhaler") != null);
        // Leaving the category is what triggers the mark-viewed call, so the flag is polled after
        // the back press.
        medications.onBackPressed();
        waitFor("the medication marked viewed",
                () -> !record("medications", "Name", "Albuterol 90 mcg inhaler").get("HasUpdatedInformation").getAsBoolean());
        // Allergies were never opened, so their new flag must still be set, which proves the
        // marking is limited to the category left.
        assertTrue(record("allergies", "Name", "Penicillin").get("HasUpdatedInformation").getAsBoolean());
    }

    /** An allergy added from the category's button, its term from the stand-in's list; saved and listed. Mistake: no term. */
    @Test
    public void addsAnItemWithATermFromTheList() throws Exception {
        Activity allergies = openCategory(myHealth(), "Allergies");
        waitFor("the allergies", () -> shown(allergies, "Penicillin") != null);
        // The floating button starts the add screen for a result, so nextStarted holds the intent
        // that returnTo later needs.
        allergies.findViewById(R.id.fab).performClick();
        idle();
        Intent intent = nextStarted(allergies);
        AddAllergiesActivity add = openFrom(allergies, AddAllergiesActivity.class, intent);
        AutoCompleteTextView name = add.findViewById(R.id.autocomplete_name);
        // A save with no term must set an error on the name field and leave the screen open.
        add.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals(add.getString(R.string.pleaseSelectName), String.valueOf(name.getError()));
        assertFalse(add.isFinishing());

        // Focus first, as a user typing would have it; the field's adapter is then filtered from
        // the server's term list as text is set.
        name.requestFocus();
        name.setText("La");
        // Two letters match two terms in the list and the full word only one, so the count of 1
        // shows the exact term is offered.
        waitFor("the terms", () -> name.getAdapter().getCount() == 2);
        name.setText("Latex");
        waitFor("the term", () -> name.getAdapter().getCount() == 1);
        add.findViewById(R.id.saveButton).performClick();
        idle();
        // A confirmation may or may not follow a save; it is pressed only when one is showing, so
        // the test works either way.
        if (HomeTest.dialog() != null && HomeTest.dialog().isShowing()) HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the allergy saved", add::isFinishing);
        // The saved record is looked up by name; the app must have filled in the patient id and
        // the default active status.
        JsonObject saved = record("allergies", "Name", "Latex");
        assertEquals(PAT, saved.get("PatientId").getAsString());
        assertEquals("Active", saved.get("Status").getAsString());
        // Delivering the add screen's result is what makes the list reload and show the new
        // allergy.
        returnTo(allergies, intent, add);
        waitFor("the new allergy listed", () -> shown(allergies, "Latex") != null);
    }

    /** A health condition added from the category's button (the type spinner reports its first choice as the screen opens). */
    @Test
    public void addsAHealthCondition() throws Exception {
        Activity conditions = openCategory(myHealth(), "Health Conditions");
        waitFor("the conditions", () -> shown(conditions, "Asthma") != null);
        conditions.findViewById(R.id.fab).performClick();
        idle();
        Intent intent = nextStarted(conditions);
        AddConditionsActivity add = openFrom(conditions, AddConditionsActivity.class, intent);
        AutoCompleteTextView name = add.findViewById(R.id.autocomplete_name);
        name.requestFocus();
        name.setText("Hay fever");
        // A count of exactly one shows the typed text matched a single term in the server's list
        // before saving.
        waitFor("the term", () -> name.getAdapter().getCount() == 1);
        add.findViewById(R.id.saveButton).performClick();
        idle();
        if (HomeTest.dialog() != null && HomeTest.dialog().isShowing()) HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the condition saved", add::isFinishing);
        // Conditions are kept in the healthConditions collection, and the save must fill in the
        // patient id and active status.
        JsonObject saved = record("healthConditions", "Name", "Hay fever");
        assertEquals(PAT, saved.get("PatientId").getAsString());
        assertEquals("Active", saved.get("Status").getAsString());
        returnTo(conditions, intent, add);
        waitFor("the new condition listed", () -> shown(conditions, "Hay fever") != null);
    }

    /** An allergy the patient entered, edited from its details' menu: the stand-in holds the change, the details show it. */
    @Test
    public void editsAnItemThePatientEntered() throws Exception {
        // A patient-entered allergy with a fixed id, a type, a description and one reaction, so
        // the edit can be checked to change only the description and keep the rest.
        JsonObject latex = new JsonObject();
        latex.addProperty("PatientId", PAT);
        latex.add("Id", PortalState.id("4e1a0000-2323-4c4c-9d9d-000000000009"));
        latex.addProperty("Name", "Latex");
        latex.addProperty("AllergyType", "Environmental");
        latex.addProperty("Status", "Active");
        latex.addProperty("Description", "Itchy hands after gloves.");
        latex.addProperty("IsPatientEntered", true);
        latex.addProperty("HasUpdatedInformation", false);
        latex.add("Reactions", JsonParser.parseString("[{\"Name\": \"Hives\", \"Urgent\": false}]"));
        server.state.list("allergies").add(latex);
        Activity allergies = openCategory(myHealth(), "Allergies");
        waitFor("the allergy", () -> shown(allergies, "Latex") != null);
        tapRow(allergies, "Latex");
        // The viewing intent is kept because returnTo must hand the details screen's result back
        // against the intent that started it.
        Intent viewing = waitForStart(allergies, 30);
        HealthRecordViewActivity item = openFrom(allergies, HealthRecordViewActivity.class, viewing);
        waitFor("the item's details", () -> shown(item, "Itchy hands after gloves.") != null);
        // The edit action is a menu item on the details screen, clicked through the activity
        // shadow.
        shadowOf(item).clickMenuItem(R.id.edit);
        Intent editing = nextStarted(item);
        AddAllergiesActivity edit = openFrom(item, AddAllergiesActivity.class, editing);
        AutoCompleteTextView name = edit.findViewById(R.id.autocomplete_name);
        // The edit screen opens filled with the record, so the name field already holds the term.
        assertEquals("Latex", name.getText().toString());
        waitFor("the term", () -> name.getAdapter().getCount() == 1);
        ((EditText) edit.findViewById(R.id.commentBox)).setText("Hives from latex gloves.");
        edit.findViewById(R.id.saveButton).performClick();
        waitFor("the allergy saved", edit::isFinishing);
        JsonObject saved = record("allergies", "Name", "Latex");
        // After the save only Description differs; the same id shows an update rather than a new
        // record, and type and reactions survive unchanged.
        assertEquals("Hives from latex gloves.", saved.get("Description").getAsString());
        assertEquals("4e1a0000-2323-4c4c-9d9d-000000000009", PortalState.text(saved.get("Id")));
        assertEquals("Environmental", saved.get("AllergyType").getAsString());
        assertEquals("Hives", saved.getAsJsonArray("Reactions").get(0).getAsJsonObject().get("Name").getAsString());

        // Returning the edit's result to the details screen makes it finish, which the next wait
        // relies on before stepping back to the list.
        returnTo(item, editing, edit);
        waitFor("the record fetched again", item::isFinishing);
        returnTo(allergies, viewing, item);
        // The details show the copy that the list hands on from its row; the list reads the record
        // again on the way back (its row reads the same before and after).
        waitFor("the list's copy read again", () -> {
            // The row's visible text does not include the description, so the list's adapter items
            // are read directly to see that the new text was fetched.
            List<RecyclerView> lists = new ArrayList<>();
            lists(root(allergies), lists);
            for (RecyclerView list : lists) {
                // The adapter check sits in the loop condition, so lists backed by any other
                // adapter are skipped without a cast.
                for (int i = 0; list.getAdapter() instanceof RecycleViewMappedArrayAdapter && i < list.getAdapter().getItemCount(); i++) {
                    Object listed = ((RecycleViewMappedArrayAdapter<?, ?>) list.getAdapter()).getItem(i);
                    if (listed instanceof BaseClinicalItem && "Hives from latex gloves.".equals(((BaseClinicalItem) listed).getDescription())) return true;
                }
            }
            return false;
        });
        // Opening the row again shows the details built from the list's refreshed copy.
        tapRow(allergies, "Latex");
        HealthRecordViewActivity again = open(HealthRecordViewActivity.class, waitForStart(allergies, 30));
        waitFor("the changed details", () -> shown(again, "Hives from latex gloves.") != null);
    }

    /** A vital of each kind the screen offers, from its card in Vitals (height in both units): saved on the stand-in and listed. */
    @Test
    public void addsAVitalOfEachKind() throws Exception {
        Activity vitals = openCategory(myHealth(), "Vitals");
        // Each entry holds the card's title, the Kind the server stores and the value typed; blood
        // pressure is typed as systolic/diastolic in one box.
        String[][] kinds = {{"Blood Pressure", "BloodPressure", "121/79"}, {"Head Circumference", "HeadCircumference", "23"},
                {"Heart Rate", "HeartRate", "72"}, {"Respiration Rate", "RespirationRate", "16"}, {"Temperature", "Temperature", "99.1"},
                {"Weight", "Weight", "150"}, {"Oxygen Saturation", "OxygenSaturation", "97"}};
        for (String[] kind : kinds) {
            Activity add = addVital(vitals, kind[0]);
            ((EditText) add.findViewById(R.id.entryValueBox)).setText(kind[2]);
            saveVital(vitals, add, kind[1], kind[2]);
        }
        Activity add = addVital(vitals, "Height");
        ((Spinner) add.findViewById(R.id.spinner_feet)).setSelection(5);
        ((Spinner) add.findViewById(R.id.spinner_inches)).setSelection(7);
        saveVital(vitals, add, "Height", "67");
        add = addVital(vitals, "Height");
        ((Spinner) add.findViewById(R.id.spinner_units)).setSelection(2);
        idle();
        ((EditText) add.findViewById(R.id.ed_value)).setText("180");
        // 180 cm is stored in inches: 180 / 2.54 = 70.87, which rounds to the expected 71.
        saveVital(vitals, add, "Height", "71");
    }

    /** A systolic reading with no diastolic one at its time (taken a minute apart) still shows in Vitals. */
    @Test
    public void showsASystolicReadingWithoutItsDiastolicOne() throws Exception {
        // A lone systolic reading with no Id and no diastolic partner, so the list must show it on
        // its own under its own label.
        JsonObject systolic = new JsonObject();
        systolic.addProperty("PatientId", PAT);
        systolic.addProperty("Kind", "Systolic");
        systolic.addProperty("Value", "131");
        systolic.addProperty("ObservationDate", "2026-11-02T09:31:00-05:00");
        server.state.list("vitals").add(systolic);
        Activity vitals = openCategory(myHealth(), "Vitals");
        waitFor("the systolic reading", () -> shown(vitals, "Systolic Blood Pressure") != null);
    }

    /** A vital saved, the Vitals screen paused and resumed (the phone locked a moment) before its list reloads: listed. */
    @Test
    public void listsAVitalSavedAcrossAPause() throws Exception {
        Activity vitals = openCategory(myHealth(), "Vitals");
        Activity add = addVital(vitals, "Weight");
        ((EditText) add.findViewById(R.id.entryValueBox)).setText("150");
        add.findViewById(R.id.saveButton).performClick();
        idle();
        if (HomeTest.dialog() != null && HomeTest.dialog().isShowing()) HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("Weight saved", add::isFinishing);
        returnTo(vitals, addVitalIntent, add);
        // Pausing and resuming after the result arrives but before the reload completes must not
        // lose the reload.
        controller(vitals).pause().resume();
        // A trailing space is required because the value is followed by its unit, so "150" cannot
        // match a longer number.
        waitFor("Weight listed", () -> shownStarting(vitals, "150 ") != null);
    }

    /** From the Vitals cards: the kind's list, then its add button's screen. */
    Activity addVital(Activity vitals, String kind) {
        // The Vitals screen first shows one card per kind; tapping a card swaps in that kind's
        // list within the same activity.
        waitFor(kind + "'s card", () -> shown(vitals, kind) != null);
        tapRow(vitals, kind);
        // The add button belongs to the kind's list, so it only exists and shows once the swap is
        // done.
        waitFor(kind + "'s list", () -> vitals.findViewById(R.id.fab) != null && vitals.findViewById(R.id.fab).isShown());
        vitals.findViewById(R.id.fab).performClick();
        idle();
        // Kept in a field because saveVital and the tests call returnTo with it after the add
        // screen finishes.
        addVitalIntent = nextStarted(vitals);
        return openFrom(vitals, AddVitalsActivity.class, addVitalIntent);
    }

    /**
     * The intent of the latest add-vital screen; each addVital call overwrites it, so it always
     * matches the screen just opened.
     */
    Intent addVitalIntent;

    /** Saves the vital, checks the stand-in holds it, waits for the kind's list to show it, and goes back to the cards. */
    void saveVital(Activity vitals, Activity add, String kind, String value) {
        add.findViewById(R.id.saveButton).performClick();
        idle();
        if (HomeTest.dialog() != null && HomeTest.dialog().isShowing()) HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor(kind + " saved", add::isFinishing);
        // The collection is scanned for a saved record of this kind and value. Requiring an Id
        // leaves out seeds without one, such as the lone systolic reading.
        boolean held = false;
        for (JsonElement item : server.state.list("vitals")) {
            JsonObject vital = item.getAsJsonObject();
            // Blood pressure is stored as two fields and rebuilt as "Systolic/Diastolic", so
            // "121/79" matches Systolic 121 and Diastolic 79; every other kind compares its single
            // Value.
            held |= vital.has("Id") && kind.equals(vital.get("Kind").getAsString()) && value.equals(kind.equals("BloodPressure")
                    ? vital.get("Systolic").getAsString() + "/" + vital.get("Diastolic").getAsString() : vital.get("Value").getAsString());
        }
        assertTrue(kind + " " + value + " held", held);
        returnTo(vitals, addVitalIntent, add);
        // The kind's list must show the value followed by a space, which is where its unit begins.
        waitFor(kind + " listed", () -> shownStarting(vitals, value + " ") != null);
        // Back from the kind's list to the cards, so the next addVital finds its card.
        vitals.onBackPressed();
        idle();
    }

    /** A lone "." typed as a temperature, or as a height in centimetres, is refused as no number; the screen stays. */
    @Test
    public void refusesALonePointAsAVital() throws Exception {
        Activity vitals = openCategory(myHealth(), "Vitals");
        Activity add = addVital(vitals, "Temperature");
        EditText value = add.findViewById(R.id.entryValueBox);
        // A lone point has no digits, so it must be refused with the invalid-value error rather
        // than parsed.
        value.setText(".");
        add.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals(add.getString(R.string.invalidMessage), String.valueOf(value.getError()));
        // Validation left the screen open; finishing it lets returnTo take it down like a screen
        // that closed itself.
        add.finish();
        returnTo(vitals, addVitalIntent, add);
        // Back to the cards before the height card is opened.
        vitals.onBackPressed();
        idle();
        Activity height = addVital(vitals, "Height");
        ((Spinner) height.findViewById(R.id.spinner_units)).setSelection(2);
        idle();
        EditText centimetres = height.findViewById(R.id.ed_value);
        // The centimetre box applies the same rule: a lone point is refused and the screen stays
        // open.
        centimetres.setText(".");
        height.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals(height.getString(R.string.invalidMessage), String.valueOf(centimetres.getError()));
        assertFalse(height.isFinishing());
    }

    /** The documents, notes and files listed; a scanned document's pages from the stand-in, then deleted. */
    @Test
    public void listsDocumentsAndViewsAScannedDocument() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        // Each name must appear, with lists scrolled as needed, covering scanned documents, notes
        // and files in one list.
        for (String name : new String[] {"Insurance card", "Vaccination record", "Office visit note", "Discharge summary", "Allergy plan"}) {
            waitFor(name, () -> shown(documents, name) != null);
        }
        tapRow(documents, "Insurance card");
        Intent intent = waitForStart(documents, 30);
        ScannedDocumentPagerActivity pager = open(ScannedDocumentPagerActivity.class, intent);
        ViewPager pages = pager.findViewById(R.id.pager);
        // The seeded scanned document has two pages; the second page's title is the "page of"
        // string filled with 2 and 2.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(pager.getString(R.string.pageof, 2, 2), pages.getAdapter().getPageTitle(1).toString());
        // The first page's image is requested by its index 0 in the path; waiting for that call
        // shows the pager began loading.
        waitFor("the first page's image", () -> server.calls.stream().anyMatch(call -> call.contains("ScannedDocumentImages/4e1a0000-2323-4c4c-9d9d-000000000071/0")));
        // The retry button must stay hidden while a page is still loading.
        assertFalse("no retry while the page loads", pager.findViewById(R.id.btn_try_again).isShown());
        shadowOf(pager).clickMenuItem(R.id.delete);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the document deleted", pager::isFinishing);
        assertNull(record("documents", "Name", "Insurance card"));
        assertNotNull(record("documents", "Name", "Vaccination record"));
    }

    /** A physician note's text from the stand-in, then deleted. */
    @Test
    public void viewsANoteAndDeletesIt() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        waitFor("the note", () -> shown(documents, "Office visit note") != null);
        tapRow(documents, "Office visit note");
        ViewNoteActivity note = open(ViewNoteActivity.class, waitForStart(documents, 30));
        WebView page = note.findViewById(R.id.webView);
        // The note is loaded as HTML text; the WebView shadow records the last loadDataWithBaseURL
        // call, which is checked for the note body.
        waitFor("the note's text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Asthma well controlled."));
        assertFalse("the note's text shows, not the unsupported line", note.findViewById(R.id.tv_unsupported).isShown());
        shadowOf(note).clickMenuItem(R.id.delete);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the note deleted", note::isFinishing);
        assertNull(record("notes", "Name", "Office visit note"));
        assertNotNull(record("notes", "Name", "Discharge summary"));
    }

    /** A clinical file downloaded from the stand-in and handed to the viewer. */
    @Test
    public void downloadsAClinicalFileForTheViewer() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        waitFor("the file", () -> shown(documents, "Allergy plan") != null);
        tapRow(documents, "Allergy plan");
        Intent view = waitForStart(documents, 30);
        // A file row ends in a view intent whose data ends with the file name and extension.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("Allergy plan.pdf", view.getData().getLastPathSegment());
        File file = null;
        // The download lands in some folder directly under the cache directory, so each subfolder
        // is checked for a file of the intent's name.
        for (File folder : documents.getCacheDir().listFiles()) {
            File named = new File(folder, view.getData().getLastPathSegment());
            if (named.isFile()) file = named;
        }
        assertNotNull(view.getDataString(), file);
        // ISO-8859-1 maps each byte to one char, so binary PDF content survives the conversion to
        // a string intact.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // The file must start with the PDF header and contain a text-show operator for the
        // document's name, proving real content was written.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Allergy plan) Tj"));
    }

    /** A clinical file tapped, the screen left at once (the phone locked) and its download done meanwhile: handed to the viewer on return. */
    @Test
    public void handsOnAClinicalFileDownloadedWhileAway() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        waitFor("the file", () -> shown(documents, "Allergy plan") != null);
        // Registered on the patient event bus to learn when the download's result is posted, since
        // the screen is paused and shows nothing.
        Heard heard = new Heard();
        SessionState.getInstance().getPatientEventBus().register(heard);
        View row = shown(documents, "Allergy plan");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The screen is paused right after the tap, before the download completes.
        controller(documents).pause();
        waitFor("the download done", () -> heard.download);
        controller(documents).resume();
        // The view intent must only be started once the screen resumes, with the file that
        // downloaded meanwhile.
        assertEquals("Allergy plan.pdf", waitForStart(documents, 30).getData().getLastPathSegment());
    }

    /** Hears a download's result on the thread that posts it. */
    public static class Heard {
        /**
         * volatile so the test thread polling in waitFor sees the write made on the posting
         * thread.
         */
        volatile boolean download;

        @Subscribe
        public void on(DownloadClinicalFileRequest request) {
            download = true;
        }
    }

    /** A lab result's comments screen. */
    @Test
    public void showsAResultsComments() throws Exception {
        Activity results = openCategory(myHealth(), "Lab Results");
        waitFor("the orders", () -> shown(results, "Lipid panel") != null);
        tapRow(results, "Lipid panel");
        // Tapping the order shows its results in the same screen, and the info button appears only
        // then.
        waitFor("the order's results", () -> results.findViewById(R.id.btn_info).isShown());
        results.findViewById(R.id.btn_info).performClick();
        ResultCommentsActivity comments = open(ResultCommentsActivity.class, nextStarted(results));
        assertNotNull(shown(comments, "Fasting sample; reviewed at the November visit."));
    }

    /** The immunization schedule from the Immunizations menu, handed to the browser; then a series tapped shows its dose's date; one added with no date shows none, one added with a date shows it. */
    @Test
    public void opensTheImmunizationSchedule() throws Exception {
        Activity immunizations = openCategory(myHealth(), "Immunizations");
        waitFor("the series", () -> shown(immunizations, "Influenza") != null);
        shadowOf(immunizations).clickMenuItem(R.id.schedules);
        // The schedules menu opens a dialog listing schedule choices; position 2 is clicked
        // through the list's item-click path.
        ListView choices = HomeTest.dialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        // The chosen schedule is handed to the browser, and its address is compared as a whole.
        assertEquals("https://www.cdc.gov/vaccines/schedules/parents-adults/resources-adults.html", HomeTest.browse(immunizations));
        tapRow(immunizations, "Influenza");
        // Tapping a series shows its doses in the same screen, each dose with its date.
        waitFor("the series' dose", () -> shown(immunizations, "Influenza vaccine 2025-26") != null);
        assertNotNull(shownStarting(immunizations, "10/12/2025"));

        // Back in the series list, one added with its date left empty and one with 3/14/2025 picked in the date dialog.
        for (String vaccine : new String[] {"Hepatitis B", "Hepatitis A"}) {
            immunizations.onBackPressed();
            immunizations.findViewById(R.id.fab).performClick();
            idle();
            Intent intent = nextStarted(immunizations);
            AddImmunizationsActivity add = openFrom(immunizations, AddImmunizationsActivity.class, intent);
            AutoCompleteTextView name = add.findViewById(R.id.autocomplete_name);
            name.requestFocus();
            name.setText(vaccine);
            waitFor("the term", () -> name.getAdapter().getCount() == 1);
            // The term is selected from the drop-down popup, clicking its first row, not merely
            // typed, so the screen takes it as a chosen item.
            name.showDropDown();
            idle();
            ListView terms = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
            terms.performItemClick(terms.getChildAt(0), 0, 0);
            if (vaccine.equals("Hepatitis A")) {
                add.findViewById(R.id.dateButton).performClick();
                ((DatePicker) HomeTest.dialog().findViewById(R.id.datePicker)).updateDate(2025, Calendar.MARCH, 14);
                HomeTest.press(DialogInterface.BUTTON_POSITIVE);
            }
            add.findViewById(R.id.saveButton).performClick();
            // Saving an immunization always asks for confirmation, so the positive button is
            // pressed without checking.
            HomeTest.press(DialogInterface.BUTTON_POSITIVE);
            waitFor("the immunization saved", add::isFinishing);
            returnTo(immunizations, intent, add);
            waitFor("the new series", () -> shown(immunizations, vaccine + " vaccine") != null);
            tapRow(immunizations, vaccine + " vaccine");
            // Hepatitis B's dose shows its status alone, with no date above it; Hepatitis A's its date above it.
            String dose = vaccine.equals("Hepatitis A") ? "03/14/2025\nReceived" : "Received";
            waitFor("its dose", () -> shown(immunizations, dose) != null);
        }
    }

    /** On a device set to French: a series tapped still shows its dose's date, read from the portal's English long form. */
    @Test
    public void showsADosesDateOnAFrenchDevice() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep later tests from
        // running in French.
        Locale.setDefault(Locale.FRANCE);
        try {
            Activity immunizations = openCategory(myHealth(), "Immunizations");
            waitFor("the series", () -> shown(immunizations, "Influenza") != null);
            tapRow(immunizations, "Influenza");
            waitFor("the series' dose", () -> shown(immunizations, "Influenza vaccine 2025-26") != null);
            // The dose's date must still be parsed and shown in the numeric month/day/year form
            // while the device locale is French.
            assertNotNull(shownStarting(immunizations, "10/12/2025"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Two series of one name (last season's flu dose in a series of its own): the series tapped shows both doses. */
    @Test
    public void showsTheDosesOfSeriesSharingAName() throws Exception {
        // deepCopy keeps the seeded series untouched while the copy gets its own series id, dose
        // id and dose name.
        JsonObject flu = server.state.list("immunizationSeries").get(0).getAsJsonObject().deepCopy();
        flu.add("Id", PortalState.id("4e1a0000-2323-4c4c-9d9d-000000000061"));
        JsonObject dose = flu.getAsJsonArray("Immunizations").get(0).getAsJsonObject();
        dose.add("Id", PortalState.id("4e1a0000-2323-4c4c-9d9d-000000000062"));
        dose.addProperty("Name", "Influenza vaccine 2024-25");
        server.state.list("immunizationSeries").add(flu);
        Activity immunizations = openCategory(myHealth(), "Immunizations");
        waitFor("the series", () -> shown(immunizations, "Influenza") != null);
        tapRow(immunizations, "Influenza");
        waitFor("the series' doses", () -> shown(immunizations, "Influenza vaccine 2025-26") != null);
        // Both doses must show under the one tapped name, so series sharing a name are merged when
        // listed.
        assertNotNull(shown(immunizations, "Influenza vaccine 2024-25"));
    }

    /** A lab result emailed from its order's menu; the stand-in records the send. */
    @Test
    public void emailsALabResult() throws Exception {
        Activity results = openCategory(myHealth(), "Lab Results");
        waitFor("the orders", () -> shown(results, "Lipid panel") != null);
        tapRow(results, "Lipid panel");
        waitFor("the order's results", () -> results.findViewById(R.id.btn_info).isShown());
        shadowOf(results).clickMenuItem(R.id.email);
        // The email action on the results menu opens the email screen, and the email helper fills
        // and sends it.
        email(open(EmailResultActivity.class, nextStarted(results)), "pat.morgan@example.com");
        // The send must list the lab result's item id among its ClinicalItemIds.
        assertSent("pat.morgan@example.com", "4e1a0000-2323-4c4c-9d9d-000000000062");
    }

    /** A document emailed from its viewer's menu; the stand-in records the send. Mistake: a bad address. */
    @Test
    public void emailsADocument() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        waitFor("the note", () -> shown(documents, "Discharge summary") != null);
        tapRow(documents, "Discharge summary");
        ViewNoteActivity note = open(ViewNoteActivity.class, waitForStart(documents, 30));
        shadowOf(note).clickMenuItem(R.id.email);
        EmailDocumentActivity email = open(EmailDocumentActivity.class, nextStarted(note));
        // The field's EditText sits inside the custom input field, reached through its public
        // edField.
        EditText address = ((FMHTextInputField) email.findViewById(R.id.tif_email)).edField;
        // An address with nothing after the at sign fails validation with the invalid-email error,
        // and no send is recorded.
        address.setText("pat.morgan@");
        email.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(email.getString(R.string.invalid_email), String.valueOf(address.getError()));
        assertTrue(server.state.list("sends").isEmpty());
        email(email, "riley@example.com");
        assertSent("riley@example.com", "4e1a0000-2323-4c4c-9d9d-000000000082");
    }

    /** Types the address into the email screen and sends: the screen closes, sent. */
    static void email(Activity email, String to) {
        ((FMHTextInputField) email.findViewById(R.id.tif_email)).edField.setText(to);
        email.findViewById(R.id.btn_send).performClick();
        waitFor("the email sent", email::isFinishing);
        // A successful send closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
    }

    void assertSent(String to, String itemId) {
        // A send is found by its Recipient; the assertion message dumps every send when none
        // matches.
        JsonObject sent = record("sends", "Recipient", to);
        assertNotNull(server.state.list("sends").toString(), sent);
        assertEquals(PAT, sent.get("PatientId").getAsString());
        // The item id is looked for in the JSON text of the id array, so its exact position and
        // quoting do not matter.
        assertTrue(sent.toString(), sent.getAsJsonArray("ClinicalItemIds").toString().contains(itemId));
    }

    /** A scanned document added from the gallery (the run answers the picker with an image): kept by the stand-in and listed. */
    @Test
    public void addsAScannedDocumentFromTheGallery() throws Exception {
        Activity documents = openCategory(myHealth(), "Documents");
        waitFor("the documents", () -> shown(documents, "Insurance card") != null);
        documents.findViewById(R.id.fab).performClick();
        idle();
        Intent intent = nextStarted(documents);
        AddScannedDocumentActivity add = openFrom(documents, AddScannedDocumentActivity.class, intent);
        ((EditText) add.findViewById(R.id.nameBox)).setText("Lab slip");
        // The media permissions of newer and older Android versions are all granted, so the picker
        // is started without a permission request, whatever the SDK level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        add.findViewById(R.id.fileButton).performClick();
        idle();
        ListView choices = HomeTest.dialog().getListView();
        // The file button's dialog offers sources; position 1 is the gallery, which starts a
        // content picker for a result.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Registers png so the picked file's extension resolves to image/png under Robolectric.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // Only the round trip matters: these bytes must come back unchanged as the saved
        // document's first page.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4UaGBFTEMLQkAUtVaAV8W4QQAAAAASUVORK5CYII=");
        File picture = Files.createTempDirectory("gallery").resolve("slip.png").toFile();
        Files.write(picture.toPath(), png);
        // The picker's answer is a file URI to the written image, delivered against the captured
        // pick intent.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        add.findViewById(R.id.saveButton).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the document saved", add::isFinishing);
        JsonObject saved = record("documents", "Name", "Lab slip");
        assertEquals(PAT, saved.get("PatientId").getAsString());
        // The server keeps page images as Base64 text, so the first one is decoded and compared
        // byte for byte.
        assertArrayEquals(png, Base64.getDecoder().decode(saved.getAsJsonArray("PageImages").get(0).getAsString()));
        returnTo(documents, intent, add);
        waitFor("the new document listed", () -> shown(documents, "Lab slip") != null);
    }

    /** The record's chosen sections emailed from My Health's export menu; the stand-in records the send. Mistake: no section. */
    @Test
    public void emailsChosenSectionsOfTheRecord() throws Exception {
        MainActivity main = myHealth();
        shadowOf(main).clickMenuItem(R.id.export);
        ExportTypeChooserActivity chooser = open(ExportTypeChooserActivity.class, nextStarted(main));
        chooser.findViewById(R.id.choice_email_record).performClick();
        EmailHealthRecordActivity email = open(EmailHealthRecordActivity.class, nextStarted(chooser));
        ((EditText) email.findViewById(R.id.email)).setText("pat.morgan@example.com");
        email.findViewById(R.id.send).performClick();
        // Sending with no section chosen shows a dialog with the no-types message, and nothing is
        // sent.
        assertNotNull(find(HomeTest.dialog().getWindow().getDecorView(), text -> email.getString(R.string.healthRec_noTypes).contentEquals(text)));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.state.list("sends").isEmpty());

        // Sections are chosen by clicking their shown names on the form.
        shown(email, "Allergies").performClick();
        shown(email, "Medications").performClick();
        email.findViewById(R.id.send).performClick();
        waitFor("the email sent", email::isFinishing);
        JsonObject sent = record("sends", "Recipient", "pat.morgan@example.com");
        assertEquals(PAT, sent.get("PatientId").getAsString());
        // ClinicalItemTypes is one comma-separated string, so it is split and checked for both
        // sections in any order.
        assertTrue(sent.toString(), Arrays.asList(sent.get("ClinicalItemTypes").getAsString().split(",")).containsAll(Arrays.asList("Allergies", "Medications")));
    }

    /** Chosen documents of the record emailed from the export menu; the stand-in records the send. Mistake: none chosen. */
    @Test
    public void emailsExportedDocuments() throws Exception {
        MainActivity main = myHealth();
        shadowOf(main).clickMenuItem(R.id.export);
        ExportTypeChooserActivity chooser = open(ExportTypeChooserActivity.class, nextStarted(main));
        chooser.findViewById(R.id.choice_email_documents).performClick();
        ExportDocumentActivity export = open(ExportDocumentActivity.class, nextStarted(chooser));
        waitFor("the documents", () -> shown(export, "Visit Summary") != null && shown(export, "Continuity of Care Document") != null);
        shadowOf(export).clickMenuItem(R.id.next);
        idle();
        // Going on with no document selected shows the none-selected error in place.
        assertNotNull(shown(export, export.getString(R.string.hrExportNoneSelectedError)));

        // Documents are chosen through the checkbox inside each document's list row.
        row(export, "Visit Summary").findViewById(R.id.cb_document_selected).performClick();
        shadowOf(export).clickMenuItem(R.id.next);
        idle();
        ((EditText) export.findViewById(R.id.ed_email)).setText("pat.morgan@example.com");
        // The HTML option sends at once with the typed address, and the screen finishes.
        export.findViewById(R.id.layout_export_html).performClick();
        waitFor("the documents sent", export::isFinishing);
        JsonObject sent = record("sends", "EmailAddress", "pat.morgan@example.com");
        assertEquals(PAT, sent.get("PatientId").getAsString());
        assertEquals("Html", sent.get("ExportType").getAsString());
        // NoteIds must hold only the one chosen document's id, so the unchecked document was left
        // out.
        assertEquals("[\"4e1a0000-2323-4c4c-9d9d-000000000301\"]", sent.getAsJsonArray("NoteIds").toString());
    }

    /** A chosen document of the record downloaded as XML from the export menu: the file handed to the host's downloads. */
    @Test
    public void downloadsAnExportedDocument() throws Exception {
        MainActivity main = myHealth();
        shadowOf(main).clickMenuItem(R.id.export);
        ExportTypeChooserActivity chooser = open(ExportTypeChooserActivity.class, nextStarted(main));
        chooser.findViewById(R.id.choice_download_documents).performClick();
        ExportDocumentActivity export = open(ExportDocumentActivity.class, nextStarted(chooser));
        waitFor("the documents", () -> shown(export, "Continuity of Care Document") != null);
        row(export, "Continuity of Care Document").findViewById(R.id.cb_document_selected).performClick();
        shadowOf(export).clickMenuItem(R.id.next);
        idle();
        // Downloads ask for no address, so the email field must stay hidden.
        assertFalse("a download asks for no email address", export.findViewById(R.id.ed_email).isShown());
        // The host's downloads: the file's record is the first insert, its bytes go to that record's stream.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // With the next insert id set to 0, the first insert into the content resolver gets id 1,
        // so its record is the Downloads URI followed by "/1", whose stream is captured here.
        shadowOf(export.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(export.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), file);
        export.findViewById(R.id.layout_export_xml).performClick();
        waitFor("the document downloaded", export::isFinishing);
        // The screen returns the download-success text in its result intent for the caller to
        // show.
        assertEquals(export.getString(R.string.hrExportDownloadSuccessful), shadowOf(export).getResultIntent().getStringExtra("intent_success_string"));
        String xml = file.toString("UTF-8");
        // The XML holds only the chosen document: its heading is present and the unchosen
        // document's name is absent.
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<h1>Continuity of Care Document</h1>") && !xml.contains("Visit Summary"));
        // The download must have been fetched from the server as XML.
        assertTrue(server.calls.toString(), server.calls.contains("POST /api/patientaccess/CcdDownload?type=Xml"));
    }

    /** A section of the record faxed from the export menu; the stand-in records the fax. Mistake: a short number. */
    @Test
    public void faxesASectionOfTheRecord() throws Exception {
        MainActivity main = myHealth();
        shadowOf(main).clickMenuItem(R.id.export);
        ExportTypeChooserActivity chooser = open(ExportTypeChooserActivity.class, nextStarted(main));
        chooser.findViewById(R.id.choice_fax_record).performClick();
        FaxHealthRecordActivity fax = open(FaxHealthRecordActivity.class, nextStarted(chooser));
        AutoCompleteTextView section = (AutoCompleteTextView) ((FMHMaterialDropDown) fax.findViewById(R.id.health_record_dropdown)).getEditText();
        // The drop-down's adapter holds HealthRecordItemType values; the Allergies position is
        // found by identity and passed to its click listener, with no views needed.
        for (int i = 0; i < section.getAdapter().getCount(); i++) {
            if (section.getAdapter().getItem(i) == HealthRecordItemType.Allergies) section.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        ((EditText) fax.findViewById(R.id.recipient)).setText("Dr. Whitfield");
        ((EditText) fax.findViewById(R.id.phone)).setText("312555");
        fax.findViewById(R.id.send).performClick();
        assertNotNull(find(HomeTest.dialog().getWindow().getDecorView(), text -> fax.getString(R.string.faxFormInvalid).contentEquals(text)));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.state.list("sends").isEmpty());

        ((EditText) fax.findViewById(R.id.phone)).setText("3125550199");
        fax.findViewById(R.id.send).performClick();
        waitFor("the fax sent", fax::isFinishing);
        // The ten typed digits reach the send in the formatted form, which is what the record is
        // found by.
        JsonObject sent = record("sends", "FaxNumber", "(312) 555-0199");
        assertEquals(PAT, sent.get("PatientId").getAsString());
        assertEquals("Allergies", sent.get("ClinicalItemTypes").getAsString());
        // The recipient's typed name is stored as the LastName of the send's To object.
        assertEquals("Dr. Whitfield", sent.getAsJsonObject("To").get("LastName").getAsString());
    }

    /** A prescription's details offer its renewal, which leads into the renewal screen for it. */
    @Test
    public void renewsAMedicationFromItsItem() throws Exception {
        Activity medications = openCategory(myHealth(), "Medications");
        waitFor("the prescription", () -> shown(medications, "Montelukast 10 mg tablet") != null);
        tapRow(medications, "Montelukast 10 mg tablet");
        HealthRecordViewActivity item = open(HealthRecordViewActivity.class, waitForStart(medications, 30));
        // The renewal button appears only after the item's details have loaded.
        waitFor("the renewal button", () -> item.findViewById(R.id.btnRenewal) != null && item.findViewById(R.id.btnRenewal).isShown());
        item.findViewById(R.id.btnRenewal).performClick();
        Intent renewal = nextStarted(item);
        // Renewal opens the shared dynamic-view screen, told by extras which presenter to run and
        // which prescription to renew.
        assertEquals(DynamicViewActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals(RxRenewalPresenter.class.getCanonicalName(), renewal.getStringExtra("dyP_argClassType"));
        assertEquals("4e1a0000-2323-4c4c-9d9d-000000000043", renewal.getStringExtra("bundle_rx_id"));
    }

    /** The journal from the drawer, then its entries read one by one in the pager. */
    @Test
    public void journalListsEntriesAndReadsThemOneByOne() throws Exception {
        MainActivity main = journal();
        // The journal list shows both seeded entries; "Headache" is checked here, and "Morning
        // run" was waited for in journal().
        assertNotNull(shown(main, "Headache"));
        tapRow(main, "Morning run");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        // The pager loads its adapter asynchronously, so it is polled for until both entries are
        // present.
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertFalse("no add button over the entries", pager.findViewById(R.id.fab).isShown());
        List<String> read = new ArrayList<>();
        // Each page is made current and its title read, so both entries must be reachable in the
        // pager.
        for (int page = 0; page < 2; page++) {
            pages.setCurrentItem(page);
            idle();
            read.add(String.valueOf(pages.getAdapter().getPageTitle(page)));
        }
        assertTrue(read.toString(), read.contains("Morning run") && read.contains("Headache"));
        assertNotNull(shown(pager, "Mild headache after lunch, gone by evening."));
    }

    /** A new entry from the list's button, saved on the stand-in and listed. Mistake: an empty one is refused. */
    @Test
    public void writesANewJournalEntry() throws Exception {
        MainActivity main = journal();
        main.findViewById(R.id.fab).performClick();
        idle();
        Intent intent = nextStarted(main);
        HealthJournalComposeActivity compose = open(HealthJournalComposeActivity.class, intent);
        ((EditText) compose.findViewById(R.id.healthJournalComposeTitleLabel)).setText("Swim");
        shadowOf(compose).clickMenuItem(R.id.save);
        // A title with an empty body is refused with the incomplete-entry message, and the
        // collection keeps its two entries.
        assertEquals(compose.getString(R.string.incompleteJournalMessage), HomeTest.message(HomeTest.dialog()));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, server.state.list("healthJournal").size());

        ((EditText) compose.findViewById(R.id.healthJournalBodyLabel)).setText("Twenty laps, easy breathing.");
        shadowOf(compose).clickMenuItem(R.id.save);
        waitFor("the entry saved", compose::isFinishing);
        JsonObject saved = record("healthJournal", "Title", "Swim");
        assertEquals("Twenty laps, easy breathing.", saved.get("Text").getAsString());
        // The list learns of the save through the activity result, delivered directly to
        // MainActivity's shadow.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor("the new entry listed", () -> shown(main, "Swim") != null);
    }

    /** An entry edited from the pager's menu; the stand-in holds the new text. */
    @Test
    public void editsAJournalEntry() throws Exception {
        MainActivity main = journal();
        tapRow(main, "Headache");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // Edit is a pager menu item that opens the compose screen filled with the current entry's
        // body.
        shadowOf(pager).clickMenuItem(R.id.edit);
        HealthJournalComposeActivity compose = open(HealthJournalComposeActivity.class, nextStarted(pager));
        EditText body = compose.findViewById(R.id.healthJournalBodyLabel);
        assertEquals("Mild headache after lunch, gone by evening.", body.getText().toString());
        body.setText("Mild headache after lunch; water helped.");
        shadowOf(compose).clickMenuItem(R.id.save);
        // Saving an edited entry asks for confirmation first.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the entry saved", compose::isFinishing);
        assertEquals("Mild headache after lunch; water helped.", record("healthJournal", "Title", "Headache").get("Text").getAsString());
        // An edit replaces the entry's text, so the collection keeps its two entries.
        assertEquals(2, server.state.list("healthJournal").size());
    }

    /** An entry deleted from the pager, after the confirm; gone from the stand-in. */
    @Test
    public void deletesAJournalEntry() throws Exception {
        MainActivity main = journal();
        tapRow(main, "Morning run");
        HealthJournalPagerActivity pager = open(HealthJournalPagerActivity.class, nextStarted(main));
        ViewPager pages = pager.findViewById(R.id.pager);
        waitFor("the entries' pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The delete menu item needs the positive button before anything is removed.
        shadowOf(pager).clickMenuItem(R.id.delete);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the entry deleted", pager::isFinishing);
        // Only the entry the pager showed is removed; the other stays.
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
        // Home is loaded on a later turn (once the session is ready), and would replace My Health opened before it.
        waitFor("home", () -> main.findViewById(R.id.tv_name) != null);
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_myHealth, 0);
        // The Vitals row showing means the category list has loaded.
        waitFor("the categories", () -> shown(main, "Vitals") != null);
        return main;
    }

    /** Taps the category's row: the record screen that it opens (My Health paused and stopped, as the system does). */
    Activity openCategory(MainActivity main, String name) {
        // MainActivity comes from signIn rather than open, so it is driven through the mainScreen
        // controller instead of controller().
        tapRow(main, name);
        Intent intent = waitForStart(main, 30);
        // Every category opens the shared dynamic-view screen.
        assertEquals(DynamicViewActivity.class.getName(), intent.getComponent().getClassName());
        // Paused before the new screen is set up and stopped after, mirroring the system, where
        // the new screen resumes before the old one stops.
        mainScreen.pause();
        Activity category = open(DynamicViewActivity.class, intent);
        mainScreen.stop();
        return category;
    }

    /** Opens the screen that the other started, as the system does: the starting one is paused, then stopped. */
    <T extends Activity> T openFrom(Activity from, Class<T> type, Intent intent) {
        // controller throws if `from` was not built by open, so openFrom only works for screens
        // opened in this test.
        ActivityController<?> starting = controller(from);
        starting.pause();
        T screen = open(type, intent);
        starting.stop();
        return screen;
    }

    /** Back from a screen that finished to the one that started it for a result: restarted, given the result, resumed. */
    void returnTo(Activity starting, Intent started, Activity finished) {
        // The finished child is paused first, then the parent is restarted and given the result
        // before it resumes, since Android delivers onActivityResult before onResume.
        ActivityController<?> child = controller(finished);
        child.pause();
        ActivityController<?> parent = controller(starting);
        parent.restart();
        shadowOf(starting).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        parent.resume();
        // The child is stopped and destroyed only after the parent resumed, matching the system's
        // order; closeScreens then skips it.
        child.stop().destroy();
        idle();
    }

    ActivityController<?> controller(Activity screen) {
        // Found by identity; a screen not built through open cannot be driven and fails the test.
        for (ActivityController<?> controller : opened) if (controller.get() == screen) return controller;
        throw new AssertionError("not opened here: " + screen);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visibility, so the screen returned is
        // fully resumed.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Recorded so controller can find it and closeScreens can take it down.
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
        // Only shown text views count, so hidden badges or labels in the row are left out.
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
        // contentEquals compares the text whatever CharSequence type the view holds, so spans do
        // not stop a match.
        return shown(screen, shown -> text.contentEquals(shown));
    }

    /** The shown text view whose text starts so, the screen's lists scrolled through to it; or null. */
    static View shownStarting(Activity screen, String start) {
        return shown(screen, shown -> shown.toString().startsWith(start));
    }

    static View shown(Activity screen, Predicate<CharSequence> text) {
        // The tree as it stands is searched first; lists are scrolled only when that finds
        // nothing.
        View found = find(root(screen), text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root(screen), lists);
        for (RecyclerView list : lists) {
            // Each shown list is scrolled one position at a time, with an idle to bind the newly
            // visible rows, until the text is found or every position is tried. The list stays
            // where the search left it.
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                found = find(root(screen), text);
            }
        }
        return found;
    }

    static void lists(View view, List<RecyclerView> into) {
        // Only lists that are shown are searched, but nested ones inside shown lists are collected
        // too.
        if (view instanceof RecyclerView && view.isShown()) into.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The shown text view whose text passes, or null. */
    static View find(View root, Predicate<CharSequence> text) {
        // Depth-first, returning the first match in child order; isShown requires the view and all
        // its ancestors to be visible and attached.
        if (root instanceof TextView && text.test(((TextView) root).getText()) && root.isShown()) return root;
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
            // The first record whose field, read as a string, equals the value is returned;
            // records without the field are skipped, and null means no match.
            if (record.has(field) && value.equals(record.get(field).getAsString())) return record;
        }
        return null;
    }
}
