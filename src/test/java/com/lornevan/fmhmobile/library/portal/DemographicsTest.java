/*
 * Robolectric tests that sign in, open the demographics screen from the account drawer and drive
 * its editors by clicking views. Each screen a click starts is built by hand from the intent the
 * previous screen recorded. The tests then check both what is shown and the JSON records the test
 * server keeps in server.state. openDemographics must run first in every test, because it stores
 * the screen's controller in the static demographics field, and mobileRowOpens later hands the
 * mobile screens' return intent to that same instance. Saves end by answering the dialog that
 * offers to tell the organizations, and a test waits for exactly one record in demographicsUpdates
 * or insuranceUpdates before reading it.
 */
package com.lornevan.fmhmobile.library.portal;

import static com.lornevan.fmhmobile.library.portal.BillingTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lornevan.fmhmobile.library.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsPagerAdapter;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.ChangeRemoveMobilePresenter;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.EditMobileInfoPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * signIn, server, waitFor, waitForStart, nextStarted and idle are called unqualified, so they come
 * from SignedInStart; every test here starts with signIn and builds on the MainActivity it
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public class DemographicsTest extends SignedInStart {

    /** The demographics screen that openDemographics opened, to hand it the intents that come back to it. */
    static ActivityController<DemographicsActivity> demographics;

    /** My Account's demographics row: the screen, once its pages show. */
    static Activity openDemographics(MainActivity main) {
        // The account page has to be open first, since the demographics row that the next line
        // clicks lives on it.
        AccountTest.drawer(main, R.id.ad_account);
        // Under Robolectric the click only records the started intent, so the next line has to
        // pull that intent out with nextStarted and build the activity itself.
        main.findViewById(R.id.tv_demographics).performClick();
        // setup() runs the activity through create, start and resume. The controller is kept in a
        // static field so mobileRowOpens can later deliver an intent to this same instance with
        // newIntent.
        demographics = Robolectric.buildActivity(DemographicsActivity.class, nextStarted(main)).setup();
        Activity screen = demographics.get();
        // The email view is shown only once the loaded record has filled the first page, so the
        // test waits on it rather than calling idle once. Both checks are needed because the view
        // can exist before it is visible.
        waitFor("the demographics", () -> screen.findViewById(R.id.tv_patient_email) != null && screen.findViewById(R.id.tv_patient_email).isShown());
        return screen;
    }

    /** The general page, contacts and insurance, as the stand-in holds them. */
    @Test
    public void viewDemographics() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        View root = screen.getWindow().getDecorView();
        // The message lists every shown text via texts(root), so a failure tells what the screen
        // held instead of only that a string was missing.
        assertTrue(texts(root).toString(), shown(root, "pat.morgan@example.com") && shown(root, "(312) 555-0142"));
        assertTrue(texts(root).toString(), ((TextView) screen.findViewById(R.id.tv_patient_address)).getText().toString().contains("42 Lincoln Park West"));
        ViewPager pager = screen.findViewById(R.id.pager);
        // The insurance page is taken to be the adapter's last page, so its index is getCount() -
        // 1 rather than a named constant.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor("the insurance page", () -> shown(root, "Primary Insurance") && shown(root, "Secondary Insurance"));
    }

    /** A new mobile number counts once the texted code is entered; a wrong code is refused. Removed then, the row holds none. */
    @Test
    public void changeAndVerifyTheMobileNumber() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        screen.findViewById(R.id.btn_mobile_edit).performClick();
        // Each mobile screen is a DynamicViewActivity built from the intent the previous screen
        // started; idle() then runs the work it posted, so its views are filled in before they are
        // read.
        Activity change = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(screen)).setup().get();
        idle();
        assertEquals("(312) 555-0142", ((TextView) change.findViewById(R.id.tv_mobile_number)).getText().toString());
        change.findViewById(R.id.btn_change).performClick();
        Activity edit = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(change)).setup().get();
        idle();
        ((EditText) edit.findViewById(R.id.ed_mobile_entry)).setText("3125550199");
        edit.findViewById(R.id.btn_continue).performClick();
        // Continue starts the verify screen only after some further work, not straight from the
        // click, so waitForStart polls for it with a limit of 30, where a bare nextStarted could
        // find nothing yet.
        Activity verify = Robolectric.buildActivity(DynamicViewActivity.class, waitForStart(edit, 30)).setup().get();
        idle();
        // The patient reads the code in the text message; the stand-in keeps what it sent.
        String code = server.state.find("sentCodes", "Key", AccountTest.PAT + " Mobile").get("Code").getAsString();
        // The field is held in a variable because the lambda below reads its error, and the same
        // field takes the right code later.
        EditText field = verify.findViewById(R.id.ed_verify_code);
        // The typed code is always different from the sent one: if the sent code is "000000" the
        // test types "111111", otherwise "000000".
        field.setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_done).performClick();
        // String.valueOf turns a missing error into "null", so the wait holds only once the field
        // shows the wrong-code message itself.
        waitFor("the wrong code refused", () -> verify.getString(R.string.verification_code_wrong).equals(String.valueOf(field.getError())));
        // This is the live patient record in server.state, read again at the later check. That
        // check passes only if the update changes this same object rather than replacing it.
        JsonObject contact = server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("ContactInformation");
        // After the refused code the record still holds the old number, so a wrong code must not
        // save anything.
        assertEquals("(312) 555-0142", contact.getAsJsonObject("CellularTelephoneNumber").get("FormattedText").getAsString());

        field.setText(code);
        verify.findViewById(R.id.btn_done).performClick();
        waitFor("the offer to tell the organizations", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.lvOrgs) != null);
        // The positive button sends the change on to the organizations offered in the dialog's
        // list.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // The record is written from outside the test's thread, so the list is read under the
        // state's lock. Waiting for exactly one record also catches a second, duplicate update.
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        // The record keeps the number in its FormattedText form, while the row checked next shows
        // a different, international form of the same digits.
        assertEquals("(312) 555-0199", contact.getAsJsonObject("CellularTelephoneNumber").get("FormattedText").getAsString());
        // Two ids means the positive answer passed on every organization the dialog offered for
        // this seeded account.
        assertEquals(2, server.state.list("demographicsUpdates").get(0).getAsJsonObject().getAsJsonArray("OrganizationIds").size());
        // Back on the demographics, the row offers the new number's change or removal.
        Intent again = mobileRowOpens(screen, waitForStart(verify, 30), "+1 312-555-0199", ChangeRemoveMobilePresenter.class);
        // Then removed: the row holds no number and offers to add one.
        Activity remove = Robolectric.buildActivity(DynamicViewActivity.class, again).setup().get();
        // The screen built from the returned intent is the change-or-remove one, as mobileRowOpens
        // has just checked from its presenter extra.
        idle();
        // Unlike removeTheTwoFactorMobileNumber, Remove here asks in a dialog on the same screen,
        // because this account has no two-factor setting seeded.
        remove.findViewById(R.id.btn_remove).performClick();
        waitFor("the confirm", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing() && HomeTest.dialog().findViewById(android.R.id.message) != null);
        // The first positive press confirms the removal; the second, below, answers the offer to
        // tell the organizations.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the offer to tell the organizations", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.lvOrgs) != null);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        // With the number gone the row's text is empty, and a tap on it opens the editor for
        // adding a number rather than the change-or-remove screen.
        mobileRowOpens(screen, nextStarted(remove), "", EditMobileInfoPresenter.class);
    }

    /** The screen that the mobile screens return to (CLEAR_TOP) made again: its mobile row's text, and what a tap on it opens (returned). */
    static Intent mobileRowOpens(Activity screen, Intent back, String number, Class<?> presenter) {
        // The mobile screens return to the demographics screen, so the intent they start must name
        // DemographicsActivity before it is handed over.
        assertEquals(DemographicsActivity.class.getName(), back.getComponent().getClassName());
        // Robolectric does not reuse the running activity for a CLEAR_TOP intent, so the intent is
        // delivered to the stored instance by hand, and that instance is expected to reload its
        // record.
        demographics.newIntent(back);
        // The row is read again after each poll, because the reload replaces its text later and
        // not at once.
        waitFor("the row's number", () -> screen.findViewById(R.id.tv_patient_cellphone) != null
                && number.equals(((TextView) screen.findViewById(R.id.tv_patient_cellphone)).getText().toString()));
        screen.findViewById(R.id.btn_mobile_edit).performClick();
        Intent opened = nextStarted(screen);
        // The mobile screens are all DynamicViewActivity, so what a tap opens is told apart only
        // by the presenter's canonical class name in the "dyP_argClassType" extra.
        assertEquals(presenter.getCanonicalName(), opened.getStringExtra("dyP_argClassType"));
        return opened;
    }

    /** The mobile number removed once confirmed (the two-factor code does not go by text), also at the organizations. */
    @Test
    public void removeTheMobileNumber() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        // removeConfirmed returns with the organizations dialog still open, since it never presses
        // that dialog's buttons.
        Activity change = removeConfirmed(screen);
        JsonObject contact = server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("ContactInformation");
        // The number is already gone before the organizations are answered, so the removal is
        // saved on its own and the dialog only decides who else is told.
        assertTrue(!contact.has("CellularTelephoneNumber"));
        // This press answers the offer left open by removeConfirmed.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        // As in the change test, the positive answer passes on both organizations.
        assertEquals(2, server.state.list("demographicsUpdates").get(0).getAsJsonObject().getAsJsonArray("OrganizationIds").size());
        // The demographics screen is made again from the intent the change screen started once the
        // offer was answered, and its row must now be empty.
        mobileRowOpens(screen, nextStarted(change), "", EditMobileInfoPresenter.class);
    }

    /** Removed, and sent to no organization: the update still goes to the portal. */
    @Test
    public void removeTheMobileNumberTellingNoOrganization() throws Exception {
        // The whole chain runs in one line: sign in, open the screen, remove and confirm, which
        // leaves the organizations offer open.
        removeConfirmed(openDemographics(signIn()));
        // The negative button declines the organizations but must still send the update.
        HomeTest.press(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the update sent", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        // The update is recorded with an empty OrganizationIds array rather than being skipped,
        // which is what separates declining from cancelling.
        assertEquals(0, server.state.list("demographicsUpdates").get(0).getAsJsonObject().getAsJsonArray("OrganizationIds").size());
    }

    /** From the demographics' mobile row, Remove confirmed, to the offer to tell the organizations; returns the change screen. */
    Activity removeConfirmed(Activity screen) throws Exception {
        // The seeded account has a number, so the row's button opens the change-or-remove screen.
        screen.findViewById(R.id.btn_mobile_edit).performClick();
        Activity change = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(screen)).setup().get();
        idle();
        // Without a two-factor setting seeded, Remove raises a confirm dialog on this screen
        // rather than starting another activity.
        change.findViewById(R.id.btn_remove).performClick();
        // The message text is checked as well as the dialog, so an unrelated dialog that happened
        // to be showing cannot pass for the confirm.
        waitFor("the confirm", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(android.R.id.message) != null
                && change.getString(R.string.remove_mobile_warning).equals(HomeTest.message(HomeTest.dialog())));
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the offer to tell the organizations", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.lvOrgs) != null);
        // The change screen is returned because the intent it starts after the organizations are
        // answered is what the callers hand to mobileRowOpens.
        return change;
    }

    /** With two-factor codes by text, the number goes only once the patient ticks that this turns them off. */
    @Test
    public void removeTheTwoFactorMobileNumber() throws Exception {
        // The security record has to be changed after signIn but before the demographics screen
        // opens, so that screen sees it when it loads.
        MainActivity main = signIn();
        JsonObject security;
        // The state is changed under its lock, as the polls in the other tests read it. The record
        // is created if the seed has none, then its TwoFactorMethod is set to 2.
        synchronized (server.state) {
            security = server.state.find("accountSecurity", "PatientId", AccountTest.PAT);
            if (security == null) {
                security = new JsonObject();
                security.addProperty("PatientId", AccountTest.PAT);
                server.state.list("accountSecurity").add(security);
            }
            security.addProperty("TwoFactorMethod", 2);
        }
        Activity screen = openDemographics(main);
        screen.findViewById(R.id.btn_mobile_edit).performClick();
        Activity change = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(screen)).setup().get();
        idle();
        change.findViewById(R.id.btn_remove).performClick();
        // With this setting, Remove starts a separate screen with a checkbox instead of a dialog,
        // and it starts only after some work, hence waitForStart.
        Activity remove = Robolectric.buildActivity(DynamicViewActivity.class, waitForStart(change, 30)).setup().get();
        idle();
        android.widget.CheckBox confirm = remove.findViewById(R.id.cb_must_check);
        // Done is pressed with the box still unticked to check the refusal first.
        remove.findViewById(R.id.btn_done).performClick();
        // The error sits on the checkbox itself, and the record below must still hold the number,
        // so nothing was saved.
        assertEquals(remove.getString(R.string.err_turnoff_2_auth), String.valueOf(confirm.getError()));
        JsonObject contact = server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("ContactInformation");
        assertTrue(contact.has("CellularTelephoneNumber"));

        confirm.setChecked(true);
        // Once ticked, the same Done button goes through to the organizations offer, which is left
        // unanswered here.
        remove.findViewById(R.id.btn_done).performClick();
        waitFor("the offer to tell the organizations", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.lvOrgs) != null);
        // contact and security are the live objects read earlier, so these checks see the number
        // removed and TwoFactorMethod set to 0 in place.
        assertTrue(!contact.has("CellularTelephoneNumber"));
        assertEquals(0, security.get("TwoFactorMethod").getAsInt());
    }

    /** A name, the home address, the emergency contact's name (it had none) and the responsible party's (no name, no relationship) edited and saved, at the stand-in and at the organizations, and shown at the next load; an empty first name and an empty city are refused. */
    @Test
    public void editPersonalDetailsAndSave() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        View root = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The emergency page's name button is reached through the adapter's page fragment, because
        // a findViewById on the screen would return the first btn_name_edit in the tree.
        pager.setCurrentItem(DemographicsPagerAdapter.EMERGENCY);
        ((DemographicsPagerAdapter) pager.getAdapter()).getItem(DemographicsPagerAdapter.EMERGENCY).getView().findViewById(R.id.btn_name_edit).performClick();
        // idle lets the name editor replace the pages, so its fields can be found from the screen.
        idle();
        ((EditText) screen.findViewById(R.id.ed_firstName)).setText("Quinn");
        ((EditText) screen.findViewById(R.id.ed_lastName)).setText("Abernathy");
        // The name editor closes back to the pages without saving to the server; the save happens
        // only at btn_saveDemographics.
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(DemographicsPagerAdapter.EMERGENCY);
        // The pager is moved back to the emergency page because returning from the editor can show
        // a different page.
        waitFor("the contact's name on the emergency page", () -> shown(root, "Quinn Abernathy"));
        // On the screen, the first btn_name_edit is the patient's own name, which is why the
        // change list below holds PatientName after the two emergency entries.
        screen.findViewById(R.id.btn_name_edit).performClick();
        idle();
        EditText first = screen.findViewById(R.id.ed_firstName);
        first.setText("");
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        // An empty first name keeps the editor open, with the error on the TextInputLayout rather
        // than on the EditText.
        assertEquals(screen.getString(R.string.demographics_first_name_error),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_firstName)).getError()));
        first.setText("Patricia");
        screen.findViewById(R.id.btn_done).performClick();
        // The save button being shown and enabled is the sign that the editor has closed and the
        // pages are back.
        waitFor("the pages again", () -> screen.findViewById(R.id.btn_saveDemographics) != null
                && screen.findViewById(R.id.btn_saveDemographics).isShown() && screen.findViewById(R.id.btn_saveDemographics).isEnabled());
        screen.findViewById(R.id.btn_address_edit).performClick();
        idle();
        // The state spinner opens already set from the record's address, and the test leaves it
        // unchanged.
        assertEquals("IL", ((TextView) ((Spinner) screen.findViewById(R.id.spinner_state)).getSelectedView()).getText().toString());
        EditText city = screen.findViewById(R.id.ed_city);
        // The city is emptied first, to check the refusal before the new address is typed.
        city.setText("");
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(screen.getString(R.string.demographics_city_error), String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_city)).getError()));
        ((EditText) screen.findViewById(R.id.ed_streetLine1)).setText("1700 Ridge Avenue");
        city.setText("Evanston");
        ((EditText) screen.findViewById(R.id.ed_zipcode)).setText("60201");
        screen.findViewById(R.id.btn_done).performClick();
        waitFor("the pages again", () -> screen.findViewById(R.id.btn_saveDemographics) != null
                && screen.findViewById(R.id.btn_saveDemographics).isShown() && screen.findViewById(R.id.btn_saveDemographics).isEnabled());
        // The seed's responsible party has no name and no relationship.
        ViewPager pages = screen.findViewById(R.id.pager);
        // false skips the smooth scroll so that the page is in place at once, before onPage picks
        // it out by its position.
        pages.setCurrentItem(DemographicsPagerAdapter.RESPONSIBLE, false);
        idle();
        // onPage finds the button on the responsible party's page, the one in view, rather than
        // the first btn_name_edit on the screen.
        onPage(pages, R.id.btn_name_edit).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.ed_firstName)).setText("Dana");
        ((EditText) screen.findViewById(R.id.ed_lastName)).setText("Morgan");
        screen.findViewById(R.id.btn_done).performClick();
        waitFor("the pages again", () -> screen.findViewById(R.id.btn_saveDemographics) != null
                && screen.findViewById(R.id.btn_saveDemographics).isShown() && screen.findViewById(R.id.btn_saveDemographics).isEnabled());
        // One save sends every edit made since the screen opened, and the positive press tells the
        // organizations.
        screen.findViewById(R.id.btn_saveDemographics).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        JsonObject patient = server.state.find("patients", "Id", AccountTest.PAT);
        assertEquals("Patricia", patient.getAsJsonObject("PersonName").get("FirstName").getAsString());
        JsonObject address = patient.getAsJsonObject("ContactInformation").getAsJsonObject("MailingAddress");
        // The four fields are joined so that a single assertion shows the whole address when it
        // fails.
        assertEquals("1700 Ridge Avenue Evanston IL 60201", address.get("Line1").getAsString() + " " + address.get("City").getAsString() + " "
                + address.getAsJsonObject("State").get("NameString").getAsString() + " " + address.get("ZipCode").getAsString());
        JsonObject update = server.state.list("demographicsUpdates").get(0).getAsJsonObject();
        // One entry per field typed, in the order of the edits: the emergency first and last name
        // give 2, the patient's first name 1, street, city and ZIP 3 (the state was left alone),
        // and the responsible party's first and last name 2.
        assertEquals("[\"EmergencyContactName\",\"EmergencyContactName\",\"PatientName\",\"Address\",\"Address\",\"Address\",\"ResponsiblePartyName\",\"ResponsiblePartyName\"]", update.get("DemographicChanges").toString());
        assertEquals(2, update.getAsJsonArray("OrganizationIds").size());
        JsonObject contact = patient.getAsJsonObject("EmergencyContactName");
        assertEquals("Quinn Abernathy", contact.get("FirstName").getAsString() + " " + contact.get("LastName").getAsString());
        JsonObject party = patient.getAsJsonObject("ResponsiblePartyName");
        assertEquals("Dana Morgan", party.get("FirstName").getAsString() + " " + party.get("LastName").getAsString());
        // A successful save closes the demographics screen, so it must be finishing before it is
        // opened again.
        waitFor("the screen closed once saved", screen::isFinishing);
        // Opening the screen afresh loads the record from the server again, so the name shown
        // there proves the save and not just the screen's own copy.
        Activity again = openDemographics(main);
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(DemographicsPagerAdapter.EMERGENCY);
        waitFor("the contact's name at the next load", () -> shown(again.getWindow().getDecorView(), "Quinn Abernathy"));
    }

    /** A home address typed for a patient who had none is saved at the stand-in. */
    @Test
    public void addAHomeAddressWhereThereWasNone() throws Exception {
        // The address is removed before signIn, so the record that the screen loads has none to
        // prefill.
        server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("ContactInformation").remove("MailingAddress");
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        screen.findViewById(R.id.btn_address_edit).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.ed_streetLine1)).setText("1700 Ridge Avenue");
        ((EditText) screen.findViewById(R.id.ed_city)).setText("Evanston");
        ((EditText) screen.findViewById(R.id.ed_zipcode)).setText("60201");
        Spinner state = screen.findViewById(R.id.spinner_state);
        // Each state is compared as a string and the matching item is selected. With no match the
        // spinner keeps its first selection, and the address check at the end then fails.
        for (int i = 0; i < state.getCount(); i++) if ("IL".equals(state.getItemAtPosition(i))) state.setSelection(i);
        idle();
        // State, street, city and ZIP are all set before Done, so the new address meets the same
        // checks as an edited one.
        screen.findViewById(R.id.btn_done).performClick();
        waitFor("the pages again", () -> screen.findViewById(R.id.btn_saveDemographics) != null
                && screen.findViewById(R.id.btn_saveDemographics).isShown() && screen.findViewById(R.id.btn_saveDemographics).isEnabled());
        screen.findViewById(R.id.btn_saveDemographics).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        // MailingAddress must exist again, built from the typed fields, with the state read from
        // its NameString.
        JsonObject address = server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("ContactInformation").getAsJsonObject("MailingAddress");
        assertEquals("1700 Ridge Avenue Evanston IL 60201", address.get("Line1").getAsString() + " " + address.get("City").getAsString() + " "
                + address.getAsJsonObject("State").get("NameString").getAsString() + " " + address.get("ZipCode").getAsString());
    }

    /** A last name of spaces only is refused like an empty one. */
    @Test
    public void aNameOfSpacesIsRefused() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        screen.findViewById(R.id.btn_name_edit).performClick();
        idle();
        ((EditText) screen.findViewById(R.id.ed_lastName)).setText("   ");
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        // Three spaces count as empty, so the value is trimmed, or checked as blank, before the
        // check.
        assertEquals(screen.getString(R.string.demographics_last_name_error),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_lastName)).getError()));
    }

    /** The primary policy edited from the insurance page and saved, also at the organizations; a bad ZIP code is refused. */
    @Test
    public void editInsuranceAndSave() throws Exception {
        MainActivity main = signIn();
        Activity screen = openDemographics(main);
        View root = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The insurance page is again taken to be the adapter's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor("the insurance page", () -> shown(root, "Primary Insurance"));
        ExpandableListView policies = screen.findViewById(R.id.insurance_expandable);
        // Clicking the first child opens the primary policy's group, which shows the policy and
        // its edit button.
        policies.performItemClick(policies.getChildAt(0), 0, policies.getItemIdAtPosition(0));
        waitFor("the primary policy", () -> shown(root, "Blue Harbor Health Plan") && screen.findViewById(R.id.btn_policy_edit).isShown());
        screen.findViewById(R.id.btn_policy_edit).performClick();
        // The form is filled in from the policy after it opens, so the wait holds only once the
        // name field holds the current plan's name.
        waitFor("the policy's form", () -> screen.findViewById(R.id.ed_insurance_name) != null
                && "Blue Harbor Health Plan".contentEquals(((EditText) screen.findViewById(R.id.ed_insurance_name)).getText()));
        EditText name = screen.findViewById(R.id.ed_insurance_name);

        ((EditText) screen.findViewById(R.id.ed_insurance_zip)).setText("606");
        // A three-digit ZIP code is refused with the US ZIP error, and the form stays open.
        screen.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(screen.getString(R.string.demographics_us_zip_error),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.til_insurance_zip)).getError()));
        ((EditText) screen.findViewById(R.id.ed_insurance_zip)).setText("60614");
        // The name field was held from before the refusal, which shows the same form stayed open.
        name.setText("Great Lakes Mutual");
        ((EditText) screen.findViewById(R.id.ed_insurance_policy_num)).setText("GL-5512");
        screen.findViewById(R.id.btn_done).performClick();
        waitFor("the pages again", () -> screen.findViewById(R.id.btn_saveDemographics) != null
                && screen.findViewById(R.id.btn_saveDemographics).isShown() && screen.findViewById(R.id.btn_saveDemographics).isEnabled());
        screen.findViewById(R.id.btn_saveDemographics).performClick();
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("insuranceUpdates").size() == 1;
            }
        });
        JsonObject update = server.state.list("insuranceUpdates").get(0).getAsJsonObject();
        // Only the changed policy is listed, as PrimaryPolicyInformation in InsuranceChanges; the
        // whole update is the failure message.
        assertTrue(update.toString(), update.get("InsuranceChanges").toString().contains("PrimaryPolicyInformation"));
        assertEquals(2, update.getAsJsonArray("OrganizationIds").size());
        waitFor("the screen closed once saved", screen::isFinishing);
        // The first item of the Collection is the primary policy, whose new name and subscriber
        // number are checked.
        JsonObject policy = server.state.find("patients", "Id", AccountTest.PAT).getAsJsonObject("InsurancePolicies")
                .getAsJsonArray("Collection").get(0).getAsJsonObject();
        assertEquals("Great Lakes Mutual", policy.get("InsuranceName").getAsString());
        assertEquals("GL-5512", policy.get("SubscriberNumber").getAsString());
    }

    /** The view on the page that the pager shows: back from an editor, the pages come from the pager's saved state, not the adapter's list. */
    static View onPage(ViewPager pager, int id) {
        // The page in view is the child whose left edge equals the pager's scroll offset: with
        // pages 1080 wide, the third page has its left at 2160, and that is its scrollX when
        // shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(id);
        }
        // A pager caught between pages, with no child lined up to its scroll offset, fails here
        // instead of returning a view from the wrong page.
        throw new AssertionError("no page shown");
    }

    /** The shown texts under the root, for a failure's message. */
    static List<String> texts(View root) {
        // The tree is walked depth first, so the texts come in the same order as the views.
        List<String> texts = new ArrayList<>();
        // Hidden views are left out, and EditText counts here because it is a TextView.
        if (root instanceof TextView && root.isShown()) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // A child's texts are added after its parent's own, which keeps the list in the order
            // the views are drawn.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }
}
