/*
 * Exercises the account and device settings screens against the local portal server: the My
 * Account rows, units, the activity log, sign-in and security (PIN, username, password,
 * two-factor, organization sign-ins), communication preferences with push, and account deletion.
 * Small helpers pick drawer items, tap a view and build the activity the tap started, type into
 * fields, and read text from views or from laid-out RecyclerView rows. pat() and security() read
 * the portal's JSON records for the signed-in patient. tapAndOpen records each screen it builds in
 * opened, so that closeScreens can tear them down in reverse order after every test and reset the
 * PIN and push preferences.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.pin.FingerprintPinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;
import com.lornevan.fmhmobile.library.views.roi.ROIPresenter;
import com.lornevan.fmhmobile.library.views.settings.ActivityLogActivity;
import com.lornevan.fmhmobile.library.views.settings.PharmacySettingsActivity;
import com.lornevan.fmhmobile.library.views.settings.PinPushHolderActivity;
import com.lornevan.fmhmobile.library.views.settings.UnitsSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SignedInStart {

    /**
     * PAT is the signed-in patient's portal id; it keys pat() and security() and is matched
     * against device and sign-in records. RILEY is the proxy's id, whose record comes without
     * display preferences.
     */
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    static final String RILEY = "2b8e4f10-6c3a-4d7e-8f12-9a0b1c2d3e44";

    /**
     * The screens this test opened; the system destroys them once they are done. The app's
     * preferences outlive a test in this JVM, where a device would start afresh: no PIN stays.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Reversing makes the screen opened last go first, as a back stack unwinds, so no screen
        // is destroyed while one opened on top of it still runs.
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        idle();
        // Reset here because the preferences would otherwise carry a PIN or push setting into the
        // next test.
        PreferencesFacade.getInstance().setPINEnabled(false);
        PreferencesFacade.getInstance().setPushEnabled(false);
    }

    /** Picks the drawer item, as a tap on it would. */
    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(item, 0);
        // Idling runs the work the item posted, so a screen it starts is recorded before
        // nextStarted reads it.
        idle();
    }

    /** Taps the view, then builds the screen that the tap started. */
    <T extends Activity> T tapAndOpen(Activity from, int view, Class<T> type) {
        tap(from, view);
        Intent intent = nextStarted(from);
        // The class check fails on a tap that launched the wrong screen, before anything is built
        // from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the tap's own intent, so the screen reads the
        // same extras it would on a device.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        idle();
        return screen.get();
    }

    /** Taps the view, and lets the screen's delayed reactions run. */
    static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Advancing the main looper by 500 ms also runs the work the click posted with a delay up
        // to that long, not just what is queued now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void type(Activity screen, int view, String text) {
        ((EditText) screen.findViewById(view)).setText(text);
        idle();
    }

    static String text(Activity screen, int view) {
        // String.valueOf turns a null text into "null" instead of throwing, so comparisons simply
        // fail.
        return String.valueOf(((TextView) screen.findViewById(view)).getText());
    }

    static boolean shown(Activity screen, int view) {
        return screen.findViewById(view).getVisibility() == View.VISIBLE;
    }

    static String error(Activity screen, int layout) {
        // getError is null when the field shows no error; String.valueOf turns that into "null",
        // so an equals check against a message fails cleanly rather than throwing.
        return String.valueOf(((TextInputLayout) screen.findViewById(layout)).getError());
    }

    /** The text of a view in the list's row, once the list is laid out as on a phone. */
    static String row(RecyclerView list, int position, int view) {
        // A RecyclerView binds no rows until it is measured and laid out; doing so at an exact 720
        // by 1280 pixels makes findViewByPosition return the rows that fit on that screen. A row
        // beyond it would come back null and throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return String.valueOf(((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(view)).getText());
    }

    JsonObject pat() {
        // Looks up the signed-in patient's record by its Id in the server's patients list.
        return server.state.find("patients", "Id", PAT);
    }

    JsonObject security() {
        // The account's security record, found by PatientId, holds the two-factor method and the
        // authenticator key and code.
        return server.state.find("accountSecurity", "PatientId", PAT);
    }

    /** Device settings from the drawer, then sign-in and security. */
    DynamicViewActivity signInAndSecurity(MainActivity main) {
        drawer(main, R.id.ad_device_settings);
        DynamicViewActivity security = tapAndOpen(main, R.id.tv_settings_pin, DynamicViewActivity.class);
        // The wait ends either when the username is filled in or when the change-username row is
        // hidden, so it works for accounts with and without a portal username.
        waitFor("the username", () -> text(security, R.id.current_username).length() > 0 || !shown(security, R.id.tv_change_username));
        return security;
    }

    /** Where the login page sends a new sign-in with this pair: null when it refuses it. */
    String signInAgain(String user, String password) throws Exception {
        // Starts from a new selector aimed at the server, as a fresh sign-in would, and returns
        // where the page redirects.
        return submitLoginPage(openLoginPage(pointAtServer(launch())), user, password);
    }

    /** The activity log's list, stepped back to the year. */
    RecyclerView logOf(MainActivity main, int year) {
        drawer(main, R.id.ad_account);
        ActivityLogActivity log = tapAndOpen(main, R.id.tv_activity_log, ActivityLogActivity.class);
        waitFor("the log", () -> !shown(log, R.id.progressBar));
        // Each tap on previous steps the shown year back by one and reloads the list; the loop
        // waits for the progress bar to hide before it reads the year again. If the log shows 2026
        // and 2025 is wanted, one tap is made; a shown year at or before the target needs none.
        while (Integer.parseInt(text(log, R.id.ed_year)) > year) {
            tap(log, R.id.tv_previous);
            waitFor("the year's log", () -> !shown(log, R.id.progressBar));
        }
        return log.findViewById(R.id.recyclerView);
    }

    @Test
    public void myAccountRowsOpenTheirScreensAndUnitsAreSaved() throws Exception {
        MainActivity main = signIn();
        drawer(main, R.id.ad_account);
        // The three arrays run in parallel: the row at index i must show labels[i] and open
        // screens[i].
        Class<?>[] screens = {DemographicsActivity.class, PharmacySettingsActivity.class, ActivityLogActivity.class, DynamicViewActivity.class};
        int[] rows = {R.id.tv_demographics, R.id.tv_pharmacy, R.id.tv_activity_log, R.id.tv_delete_account};
        int[] labels = {R.string.demographics, R.string.healthSummaryPharmacy, R.string.activity_log, R.string.deleteacct};
        for (int i = 0; i < rows.length; i++) {
            // Each row shows its name and is tall enough to touch.
            View row = main.findViewById(rows[i]);
            // 48 dp times the display density gives the touch-target height in pixels; at density
            // 2.0 a row must be at least 96 pixels tall. The label is the failure message, naming
            // the row that fell short.
            assertTrue(main.getString(labels[i]), VideoTest.holds(row, main.getString(labels[i]))
                    && row.getHeight() >= 48 * main.getResources().getDisplayMetrics().density);
            tap(main, rows[i]);
            // Only the started intent is checked here; these screens are never built.
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        // Sign-in's background work ends first: it replaces the patient that the screen reads with a copy from the database.
        quiet();
        UnitsSettingsActivity units = tapAndOpen(main, R.id.tv_units, UnitsSettingsActivity.class);
        Spinner weight = units.findViewById(R.id.sp_setting_units_weight);
        // Position 0 is the weight unit the screen opens with; choosing position 1 saves at once,
        // and the portal's record must then say Metric.
        assertEquals(0, weight.getSelectedItemPosition());
        weight.setSelection(1);
        waitFor("the metric weight on the portal", () -> "Metric".equals(
                pat().getAsJsonObject("PatientAccessDisplayPreferences").get("SystemOfMeasureWeight").getAsString()));
        // Waiting for the save to end keeps the reopened screen from reading the preference before
        // it is stored.
        waitFor("the save to end", () -> !shown(units, R.id.progressBar));
        units.finish();

        UnitsSettingsActivity again = tapAndOpen(main, R.id.tv_units, UnitsSettingsActivity.class);
        // Reopening reads the stored choice back: weight at position 1, height still at 0.
        assertEquals(1, ((Spinner) again.findViewById(R.id.sp_setting_units_weight)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) again.findViewById(R.id.sp_setting_units_height)).getSelectedItemPosition());
    }

    /** Riley's record comes with no display preferences: the unit chosen for him is shown when the screen opens again. */
    @Test
    public void aUnitIsKeptForAPatientWithoutDisplayPreferences() throws Exception {
        MainActivity main = signIn();
        // Home's action items come in before the switch, so the switch isn't undone by home's
        // loading still in progress.
        waitFor("the action items", () -> HomeTest.rows(main).contains(HomeTest.UNREAD));
        HomeTest.switchTo(main, "Riley Morgan");
        waitFor("the proxy's home", () -> HomeTest.text(main, R.id.tv_name).equals("Riley Morgan"));
        quiet();
        drawer(main, R.id.ad_account);
        UnitsSettingsActivity units = tapAndOpen(main, R.id.tv_units, UnitsSettingsActivity.class);
        ((Spinner) units.findViewById(R.id.sp_setting_units_weight)).setSelection(1);
        // The proxy's record gains a PatientAccessDisplayPreferences object only once the save
        // reaches the portal.
        waitFor("the metric weight on the portal", () -> server.state.find("patients", "Id", RILEY).has("PatientAccessDisplayPreferences"));
        waitFor("the save to end", () -> !shown(units, R.id.progressBar));
        units.finish();

        UnitsSettingsActivity again = tapAndOpen(main, R.id.tv_units, UnitsSettingsActivity.class);
        // The unit comes back on reopening even though the record had no preferences to start
        // from.
        assertEquals(1, ((Spinner) again.findViewById(R.id.sp_setting_units_weight)).getSelectedItemPosition());
    }

    @Test
    public void activityLogShowsEachYearFromThePortal() throws Exception {
        RecyclerView list = logOf(signIn(), 2025);
        // For 2025 the portal holds two entries; they are checked in the order the list shows
        // them.
        waitFor("two entries", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Records downloaded", row(list, 0, R.id.tv_activity_type));
        assertEquals("Pat Morgan", row(list, 0, R.id.tv_name));
        assertEquals("Records viewed", row(list, 1, R.id.tv_activity_type));
    }

    /** The device's language goes to the portal, which names the log's entries in it. */
    @Test
    @Config(qualifiers = "es")
    public void thePortalAnswersInTheDevicesLanguage() throws Exception {
        // The es qualifier gives the device a Spanish locale; the entry names come back in Spanish
        // from the portal, so the app must send its language with the request.
        RecyclerView list = logOf(signIn(), 2025);
        waitFor("two entries", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Registros descargados", row(list, 0, R.id.tv_activity_type));
        assertEquals("Registros consultados", row(list, 1, R.id.tv_activity_type));
    }

    @Test
    public void signInAndSecurityShowsTheAccountsSignIns() throws Exception {
        DynamicViewActivity security = signInAndSecurity(signIn());
        waitFor("the organizations' sign-ins", () -> text(security, R.id.organization_list).length() > 0);
        waitFor("the password date", () -> text(security, R.id.password_changed).length() > 0);
        // The shown username may carry text in front of it, so only its ending is checked; the
        // full text is the failure message.
        assertTrue(text(security, R.id.current_username), text(security, R.id.current_username).endsWith("pat.morgan"));
        // The organizations are listed joined by a comma and a space, in the server's order.
        assertEquals("Lakeside Family Clinic, Riverbend Medical Group", text(security, R.id.organization_list));
        // Only the year of the password change date is checked, as its full format depends on the
        // locale.
        assertTrue(text(security, R.id.password_changed), text(security, R.id.password_changed).contains("2026"));
    }

    static void enterPin(Activity entry, String pin) {
        // Types the PIN and taps OK; a PIN is set by two such entries, the second confirming the
        // first.
        type(entry, R.id.editbox, pin);
        tap(entry, R.id.btnOk);
    }

    @Test
    public void pinIsSetUpWithTheDeviceRegisteredThenChangedAndRemoved() throws Exception {
        PinPushHolderActivity pins = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_settings_pin, PinPushHolderActivity.class);
        FingerprintPinActivity entry = tapAndOpen(pins, R.id.tv_createpasscode, FingerprintPinActivity.class);
        enterPin(entry, "1357");
        enterPin(entry, "1357");
        // Setting a PIN registers the device: exactly one mobileDevices record, holding the
        // patient's id and a PEM public key.
        waitFor("the device registered", () -> server.state.list("mobileDevices").size() == 1);
        JsonObject device = server.state.list("mobileDevices").get(0).getAsJsonObject();
        assertEquals(PAT, device.get("PatientId").getAsString());
        assertTrue(device.get("PublicKey").getAsString().startsWith("-----BEGIN PUBLIC KEY-----"));
        // Once a PIN exists, the screen offers change and remove.
        waitFor("change and remove", () -> shown(pins, R.id.tv_changepasscode) && shown(pins, R.id.tv_removepasscode));

        FingerprintPinActivity change = tapAndOpen(pins, R.id.tv_changepasscode, FingerprintPinActivity.class);
        enterPin(change, "2468");
        enterPin(change, "2468");
        waitFor("the new PIN", () -> shown(pins, R.id.tv_changepasscode));
        // Changing the PIN leaves the server's device record exactly as it was, key included.
        assertEquals(device, server.state.list("mobileDevices").get(0));

        // Remove first asks for confirmation; the positive button deregisters the device, and
        // create is offered again.
        tap(pins, R.id.tv_removepasscode);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the device deregistered", () -> server.state.list("mobileDevices").size() == 0);
        waitFor("create again", () -> shown(pins, R.id.tv_createpasscode));
    }

    @Test
    public void pinEntriesThatDifferAreRefused() throws Exception {
        PinPushHolderActivity pins = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_settings_pin, PinPushHolderActivity.class);
        FingerprintPinActivity entry = tapAndOpen(pins, R.id.tv_createpasscode, FingerprintPinActivity.class);
        enterPin(entry, "1357");
        enterPin(entry, "1358");
        // A confirmation that differs shows pin_verify_fail in the header, keeps the entry screen
        // open and registers no device.
        assertEquals(entry.getString(R.string.pin_verify_fail), text(entry, R.id.tvPinHeader));
        assertTrue(!entry.isFinishing() && server.state.list("mobileDevices").size() == 0);
    }

    @Test
    public void usernameIsChangedWhenFreeAndSignsInAfterwards() throws Exception {
        DynamicViewActivity change = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_change_username, DynamicViewActivity.class);
        // The new username field stays hidden until the current password has been checked.
        assertTrue(!change.findViewById(R.id.ed_username).isShown());
        type(change, R.id.ed_password, PASSWORD);
        tap(change, R.id.btn_continue);
        waitFor("the new username's form", () -> shown(change, R.id.btn_save));
        type(change, R.id.ed_username, "javery@lakeside.example");
        tap(change, R.id.btn_save);
        // That address already belongs to another account, so the server answers taken and the
        // field shows username_taken.
        waitFor("taken", () -> error(change, R.id.til_new_username).equals(change.getString(R.string.username_taken)));

        type(change, R.id.ed_username, "pat.morgan.home");
        tap(change, R.id.btn_save);
        waitFor("the screen closed", change::isFinishing);
        // The new username is stored in the server's logins list.
        assertTrue(server.state.find("logins", "UserName", "pat.morgan.home") != null);
        // On a device the closed screen is destroyed, and leaving the app to start it again stops the screens under
        // it. Robolectric's finish() and the new start pause nothing: Sign In and Security (the first screen opened)
        // would still hear the username that the closing screen asked for, and fetch the two-factor status, whose
        // answer could come after the new start cleared the session. The test's end destroys what is left.
        close(change);
        // Clearing opened keeps closeScreens from pausing these already-stopped screens a second
        // time; mainScreen is the base class's home screen.
        opened.get(0).pause().stop();
        opened.clear();
        mainScreen.pause().stop();
        // The old username no longer signs in, the new one does, with the same password.
        assertNull(signInAgain(USER, PASSWORD));
        assertTrue(signInAgain("pat.morgan.home", PASSWORD) != null);
    }

    /** An email address longer than 64 characters, with a short part before the at sign, is a valid username. */
    @Test
    public void aLongEmailAddressBecomesTheUsername() throws Exception {
        DynamicViewActivity change = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_change_username, DynamicViewActivity.class);
        type(change, R.id.ed_password, PASSWORD);
        tap(change, R.id.btn_continue);
        waitFor("the new username's form", () -> shown(change, R.id.btn_save));
        // The address is longer than 64 characters, but the part before the at sign is short.
        String address = "pat@morgan-family.records-and-appointments.lakeside-clinic.example";
        type(change, R.id.ed_username, address);
        tap(change, R.id.btn_save);
        waitFor("the screen closed", change::isFinishing);
        assertTrue(server.state.find("logins", "UserName", address) != null);
    }

    @Test
    public void passwordIsChangedAfterTheCurrentOneChecksOut() throws Exception {
        DynamicViewActivity change = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_change_password, DynamicViewActivity.class);
        // A wrong current password is refused with invalid_password, and the new password's form
        // stays hidden.
        type(change, R.id.ed_password, "Portal-2025");
        tap(change, R.id.btn_continue);
        waitFor("refused", () -> error(change, R.id.til_password).equals(change.getString(R.string.invalid_password)));
        assertTrue(!shown(change, R.id.btn_save));

        type(change, R.id.ed_password, PASSWORD);
        tap(change, R.id.btn_continue);
        waitFor("the new password's form", () -> shown(change, R.id.btn_save));
        type(change, R.id.ed_new_password, "Harbor-2027!");
        type(change, R.id.ed_confirm_password, "Harbor-2027!");
        tap(change, R.id.btn_save);
        waitFor("the screen closed", change::isFinishing);
        // The old password no longer signs in; the new one does.
        assertNull(signInAgain(USER, PASSWORD));
        assertTrue(signInAgain(USER, "Harbor-2027!") != null);
    }

    @Test
    public void anOrganizationOnlyAccountCreatesAPortalUsername() throws Exception {
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        // This account signs in only through its organization, so it has no portal username yet.
        MainActivity main = follow(login, submitLoginPage(login, "javery@lakeside.example", "Lakeside-SSO-1"));
        // Its organization has no release-of-information agreement: that screen comes up on its own after sign-in.
        assertEquals(ROIPresenter.class.getCanonicalName(), waitForStart(main, 30).getStringExtra("dyP_argClassType"));
        // waitForStart returns the intent started on its own after sign-in; its extra names the
        // release-of-information presenter.
        DynamicViewActivity security = signInAndSecurity(main);
        // An account without a username offers create username and has no password to change.
        assertTrue(shown(security, R.id.tv_create_username) && !shown(security, R.id.tv_change_password));
        DynamicViewActivity steps = tapAndOpen(security, R.id.tv_create_username, DynamicViewActivity.class);
        DynamicViewActivity create = tapAndOpen(steps, R.id.btn_create_instructions, DynamicViewActivity.class);
        // The form comes with the account's email filled in as the username.
        assertEquals("jordan.avery@example.com", text(create, R.id.ed_username));
        type(create, R.id.ed_new_password, "Meadow-2027!");
        type(create, R.id.ed_confirm_password, "Meadow-2027!");
        tap(create, R.id.btn_save);
        waitFor("the screen closed", create::isFinishing);
        // The new pair signs in through the portal's own login page.
        assertTrue(signInAgain("jordan.avery@example.com", "Meadow-2027!") != null);
    }

    /** The seeded method shown (email, the one the native sign-in asks by); text messages to the verified number saved, the number shown. */
    @Test
    public void twoFactorByTextIsSaved() throws Exception {
        DynamicViewActivity security = signInAndSecurity(signIn());
        // The seeded status reads the email method with its address in parentheses.
        waitFor("two-factor by email", () -> text(security, R.id.tv_2fa_status).equals(
                security.getString(R.string.email) + " (pat.morgan@example.com)"));
        DynamicViewActivity twoFactor = tapAndOpen(security, R.id.tv_2fa, DynamicViewActivity.class);
        waitFor("the methods", () -> shown(twoFactor, R.id.content));
        ((FMHMaterialDropDown) twoFactor.findViewById(R.id.two_factor_method_dropdown)).setSelection(2);
        // Dropdown position 2 is text messages; it shows the verified number in its local format.
        assertEquals("(312) 555-0142", text(twoFactor, R.id.current_phone));
        tap(twoFactor, R.id.btn_save);
        waitFor("saved", twoFactor::isFinishing);
        // The server stores method 2, and the status then shows the number in international form.
        assertEquals(2, security().get("TwoFactorMethod").getAsInt());
        waitFor("the new status", () -> text(security, R.id.tv_2fa_status).equals(
                security.getString(R.string.text_msg) + " (+1 312-555-0142)"));
    }

    @Test
    public void anAuthenticatorAppNeedsTheCodeThatGoesWithItsKey() throws Exception {
        DynamicViewActivity twoFactor = tapAndOpen(signInAndSecurity(signIn()), R.id.tv_2fa, DynamicViewActivity.class);
        waitFor("the methods", () -> shown(twoFactor, R.id.content));
        ((FMHMaterialDropDown) twoFactor.findViewById(R.id.two_factor_method_dropdown)).setSelection(3);
        // The key is shown in groups split by spaces; without the spaces it must equal the
        // server's AppKey.
        assertEquals(security().get("AppKey").getAsString(), text(twoFactor, R.id.tv_verification_key).replace(" ", ""));
        // The code field stays hidden until save is tapped with the app method chosen.
        assertTrue(!twoFactor.findViewById(R.id.til_verification_code).isShown());
        tap(twoFactor, R.id.btn_save);
        String code = security().get("AppCode").getAsString();
        // A wrong code keeps the first five characters and changes the sixth: a '0' becomes '1'
        // and anything else becomes '0', so it always differs from the right one. For example,
        // 482910 gives 482911, and 482917 gives 482910.
        type(twoFactor, R.id.ed_verification_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        tap(twoFactor, R.id.btn_app_save);
        waitFor("refused", () -> error(twoFactor, R.id.til_verification_code).equals(twoFactor.getString(R.string.verification_code_wrong)));
        // A refused code leaves the method at 1, the seeded email method.
        assertEquals(1, security().get("TwoFactorMethod").getAsInt());

        type(twoFactor, R.id.ed_verification_code, code);
        tap(twoFactor, R.id.btn_app_save);
        waitFor("saved", twoFactor::isFinishing);
        // The right code saves method 3 and closes the screen.
        assertEquals(3, security().get("TwoFactorMethod").getAsInt());
    }

    @Test
    public void communicationPreferencesAreChangedPerCategory() throws Exception {
        MainActivity main = signIn();
        drawer(main, R.id.ad_device_settings);
        DynamicViewActivity prefs = tapAndOpen(main, R.id.tvCommPref, DynamicViewActivity.class);
        RecyclerView list = prefs.findViewById(R.id.rv_notifications);
        waitFor("the preferences", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("pat.morgan@example.com", text(prefs, R.id.user_email));
        // Row 2 is a category whose summary lists its enabled methods, only email at the start.
        assertEquals(prefs.getString(R.string.email), row(list, 2, R.id.enabledMethods));
        // Tapping the category opens its switches below it, with row 3 as the email switch.
        list.getLayoutManager().findViewByPosition(2).performClick();
        waitFor("the category's switches", () -> row(list, 3, R.id.toggle).equals(prefs.getString(R.string.email)));
        // Turning email off empties the category's AppointmentUpdates on the portal, and the
        // summary then reads none.
        list.getLayoutManager().findViewByPosition(3).findViewById(R.id.toggle).performClick();
        waitFor("no appointment updates on the portal", () ->
                pat().getAsJsonObject("CommunicationPreferences").getAsJsonArray("AppointmentUpdates").size() == 0);
        waitFor("the category's summary", () -> row(list, 2, R.id.enabledMethods).equals(prefs.getString(R.string.none)));
    }

    /**
     * The device's Play services answer that they are there and current: the host's part, for the
     * library's check wants a package signed by Google, which can't be made here.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Both overloads answer SUCCESS, so the app finds Play services present and current
         * whichever one it calls.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minimumVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    JsonArray pushDevices() {
        // Follows the patient record down to the Android devices collection; a missing level
        // throws.
        return pat().getAsJsonObject("CommunicationPreferences").getAsJsonObject("AndroidDevices").getAsJsonArray("Collection");
    }

    boolean updatesByPush() {
        // Looks for the push method's name in the serialized array rather than parsing each entry.
        return pat().getAsJsonObject("CommunicationPreferences").getAsJsonArray("AppointmentUpdates").toString().contains("AndroidPushNotification");
    }

    /** The communication preferences with Play services: a push switch registers the device's push token; the last one off removes it. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void pushSwitchRegistersTheDeviceAndTheLastOneOffRemovesIt() throws Exception {
        MainActivity main = signIn();
        // Firebase holds the device's push token, as it does once it has started on a device.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(main.getApplication());
        // The cached token entry is keyed by the app's sender id and carries the current time as
        // its timestamp; commit writes it before the settings screens ask for the token.
        main.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + main.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"token-of-this-phone\",\"appVersion\":\"82\",\"timestamp\":"
                                + System.currentTimeMillis() + "}").commit();
        drawer(main, R.id.ad_device_settings);
        DynamicViewActivity prefs = tapAndOpen(main, R.id.tvCommPref, DynamicViewActivity.class);
        RecyclerView list = prefs.findViewById(R.id.rv_notifications);
        waitFor("the preferences", () -> list.getAdapter().getItemCount() > 0);
        list.getLayoutManager().findViewByPosition(2).performClick();
        // With the category open, row 5 is its push switch.
        waitFor("the category's push switch", () -> row(list, 5, R.id.toggle).equals(prefs.getString(R.string.push_notification)));

        list.getLayoutManager().findViewByPosition(5).findViewById(R.id.toggle).performClick();
        waitFor("appointment updates by push on the portal", this::updatesByPush);
        JsonObject device = pushDevices().get(0).getAsJsonObject();
        // The registered device carries the app's device id and the token written above.
        assertEquals(BaseApplication.getFMHDeviceId(), portal.PortalState.text(device.get("DeviceId")));
        assertEquals("token-of-this-phone", device.get("DeviceToken").getAsString());
        // The category's summary now includes push.
        waitFor("the category's summary", () -> row(list, 2, R.id.enabledMethods).contains(prefs.getString(R.string.push_notification)));

        list.getLayoutManager().findViewByPosition(5).findViewById(R.id.toggle).performClick();
        // With the last push switch off, push leaves the category and the device is removed from
        // the collection.
        waitFor("the device's push removed", () -> !updatesByPush() && pushDevices().size() == 0);
    }

    @Test
    public void anOrganizationsSignInIsUnlinked() throws Exception {
        DynamicViewActivity security = signInAndSecurity(signIn());
        waitFor("the organizations' sign-ins", () -> shown(security, R.id.tv_organization_sso));
        DynamicViewActivity orgs = tapAndOpen(security, R.id.tv_organization_sso, DynamicViewActivity.class);
        RecyclerView list = orgs.findViewById(R.id.rv_organizations);
        // The account starts with two organization sign-ins, in this order.
        waitFor("two organizations", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Lakeside Family Clinic", row(list, 0, R.id.sso_org_name));
        // Remove asks for confirmation first; the positive button unlinks the organization.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_remove_org).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("one organization", () -> list.getAdapter().getItemCount() == 1);
        // Only the second organization is left in the list.
        assertEquals("Riverbend Medical Group", row(list, 0, R.id.sso_org_name));
        List<String> left = new ArrayList<>();
        // Collects the descriptions of the sign-in methods the server still holds for this
        // patient, in the server's order: the other organization and Google remain.
        for (JsonElement type : server.state.list("authenticationTypes")) {
            if (PAT.equals(type.getAsJsonObject().get("PatientId").getAsString())) left.add(type.getAsJsonObject().get("Description").getAsString());
        }
        assertEquals(Arrays.asList("Riverbend Medical Group Single Sign On", "Google"), left);
    }

    /** Opens delete account from My Account and confirms with the typed word. */
    DynamicViewActivity deleteWith(MainActivity main, String word) {
        drawer(main, R.id.ad_account);
        DynamicViewActivity delete = tapAndOpen(main, R.id.tv_delete_account, DynamicViewActivity.class);
        // The typed word must match exactly for the deletion to go ahead.
        type(delete, R.id.ed_delete, word);
        tap(delete, R.id.btn_positive);
        return delete;
    }

    @Test
    public void theAccountIsDeletedAndCannotSignInAgain() throws Exception {
        DynamicViewActivity delete = deleteWith(signIn(), "DELETE");
        // Deleting leads back to the login choices, removes the patient's record on the server,
        // and the old pair no longer signs in.
        Intent next = waitForStart(delete, 30);
        assertEquals(LoginSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertNull(server.state.find("patients", "Id", PAT));
        assertNull(signInAgain(USER, PASSWORD));
    }

    @Test
    public void deletingNeedsTheWordTyped() throws Exception {
        DynamicViewActivity delete = deleteWith(signIn(), "delete");
        // The snackbar is not part of the screen's content layout, so it is looked up from the
        // window's decor view.
        View shown = delete.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(delete.getString(R.string.err_type_delete), String.valueOf(((TextView) shown).getText()));
        // A lowercase word is refused with err_type_delete: the record stays on the server and the
        // screen stays open.
        assertTrue(server.state.find("patients", "Id", PAT) != null && !delete.isFinishing());
    }
}
