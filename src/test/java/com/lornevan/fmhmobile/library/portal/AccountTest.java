/*
 * Robolectric end-to-end tests of the account features, driven against the server held by
 * SignedInStart: changing the preferred pharmacy through the near-phone, near-home, mail-order and
 * city searches, a prescription renewal, the discount card offered after sign-in (claimed or
 * declined), and changing the email address with its verification code. Each test works real
 * screens, waits on the UI or on the server's state, then checks the records the server kept.
 * Where the app may still be writing, server.state is read under its lock. Before methods reset
 * the preferred pharmacy and the discount-card preferences, and the After method clears statics
 * that outlive a screen.
 */
package com.lornevan.fmhmobile.library.portal;

import static com.lornevan.fmhmobile.library.portal.BillingTest.row;
import static com.lornevan.fmhmobile.library.portal.BillingTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostActivity;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostFragment;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.rxrenewal.PharmacySearchViewModel;
import com.lornevan.fmhmobile.library.views.settings.PharmacySettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import portal.PortalState;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SignedInStart {

    /**
     * Ids of the seeded patient and of two seeded pharmacies; the tests compare the server's
     * records against them.
     */
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    static final String LAKESHORE = "0a1b2c3d-1111-4a4a-8b8b-000000000014";

    static final String DEMPSTER = "0a1b2c3d-1111-4a4a-8b8b-000000000024";

    /** The account's tests start with the account seed's own pharmacy preferred (the shared seed's is other areas'). */
    @Before
    public void ownPreferredPharmacy() {
        // This overwrites PreferredPharmacy on the patient record, so every test starts with the
        // same pharmacy shown in My Account.
        server.state.find("patients", "Id", PAT).add("PreferredPharmacy", PortalState.id(DEMPSTER));
    }

    /** Each test starts before the discount card was offered, as after a fresh install. */
    @Before
    public void cardNotOfferedYet() {
        PreferencesFacade.getInstance().resetPrescriptionPlusPrefs();
        // The card fragment's memory of the last card viewed is static, so it is cleared along
        // with the preferences.
        PrescriptionCardHostFragment.resetLastViewedCardFragment();
    }

    /** The search's view model and the settings' pick are statics that outlive a screen. */
    @After
    public void forgetPharmacySearch() {
        // The card reset runs again after each test, so preferences changed by a claim or a
        // decline don't carry into the next test in this process.
        cardNotOfferedYet();
        PharmacySearchViewModel.Companion.setPsv(null);
        PharmacySettingsActivity.Companion.setPharmacyDTO(null);
    }

    /** The host's part: location on, allowed, and a fix at that place. */
    static void hostLocation(double latitude, double longitude) {
        // Location needs all of these: both permissions, location on, GPS enabled, and a last
        // known fix for the app to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix carries the current time as its reading time.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** My Account's pharmacy row: the preferred pharmacy's screen, once it shows one. */
    ActivityController<PharmacySettingsActivity> pharmacySettings(MainActivity main, String name) {
        drawer(main, R.id.ad_account);
        main.findViewById(R.id.tv_pharmacy).performClick();
        // The pharmacy row starts the settings screen, which is built from the intent that My
        // Account started.
        ActivityController<PharmacySettingsActivity> screen = Robolectric.buildActivity(PharmacySettingsActivity.class, nextStarted(main)).setup();
        TextView shownName = screen.get().findViewById(R.id.pharmacy_name);
        // The name arrives from the server, so the screen is returned only once it shows the
        // expected pharmacy.
        waitFor("the preferred pharmacy", () -> name.contentEquals(shownName.getText()));
        return screen;
    }

    /** My Account shows the preferred pharmacy; a pharmacy found near the phone becomes it, also at the organizations. */
    @Test
    public void changeThePreferredPharmacyInMyAccount() throws Exception {
        MainActivity main = signIn();
        ActivityController<PharmacySettingsActivity> settings = pharmacySettings(main, "Dempster Street Pharmacy");
        PharmacySettingsActivity screen = settings.get();
        assertEquals("(847) 555-0190", ((TextView) screen.findViewById(R.id.pharmacy_phone_number)).getText().toString());

        // A fix at these coordinates places one seeded pharmacy at the distance asserted below.
        hostLocation(41.9300, -87.6600);
        screen.findViewById(R.id.btn_changePharma).performClick();
        Intent started = nextStarted(screen);
        // The settings screen is paused while the search is in front and resumed once the result
        // is handed back, as on a phone.
        settings.pause();
        Activity search = Robolectric.buildActivity(DynamicViewActivity.class, started).setup().get();
        View root = search.getWindow().getDecorView();
        waitFor("the pharmacies near the phone", () -> shown(root, "Lakeshore Drug 24 Hour"));
        assertTrue(shown(root, "1.1 mi"));
        row(root, "Lakeshore Drug 24 Hour").performClick();
        assertTrue(search.isFinishing());
        // The two activities are built separately, so the search's result code and intent are
        // handed to the settings screen here.
        shadowOf(screen).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settings.resume();

        TextView shownName = screen.findViewById(R.id.pharmacy_name);
        waitFor("the new pharmacy", () -> "Lakeshore Drug 24 Hour".contentEquals(shownName.getText()));
        // Answering yes to the dialog that follows also sends the pharmacy to the patient's
        // organizations, so exactly one pharmacyUpdates record is expected.
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the choice held", () -> {
            // The app may still be writing through the server, so the state is read under its
            // lock.
            synchronized (server.state) {
                return server.state.list("pharmacyUpdates").size() == 1
                        && LAKESHORE.equals(PortalState.text(server.state.find("patients", "Id", PAT).get("PreferredPharmacy")));
            }
        });
        JsonObject update = server.state.list("pharmacyUpdates").get(0).getAsJsonObject();
        assertEquals(LAKESHORE, update.get("PharmacyId").getAsString());
        JsonArray orgs = update.getAsJsonArray("OrganizationIds");
        // The update names both of the patient's organizations.
        assertEquals(2, orgs.size());
    }

    /** A renewal from the drawer: a medication, a provider who renews it, the preferred pharmacy; none chosen is refused. */
    @Test
    public void requestAPrescriptionRenewal() throws Exception {
        MainActivity main = signIn();
        drawer(main, R.id.ad_renewRx);
        Activity renew = Robolectric.buildActivity(DynamicViewActivity.class, nextStarted(main)).setup().get();
        View root = renew.getWindow().getDecorView();
        HintSpinner medications = renew.findViewById(R.id.prescription_spinner);
        // The spinner needs at least two entries and the pharmacy line must be shown before
        // anything is chosen.
        waitFor("the medications and the pharmacy", () -> shown(root, "Dempster Street Pharmacy")
                && medications.getAdapter() != null && medications.getAdapter().getCount() >= 2);

        // Sending with nothing chosen must show the refusal and leave the server without any
        // renewal request.
        renew.findViewById(R.id.button_send).performClick();
        waitFor("the refusal", () -> shown(root, renew.getString(R.string.rxrenewal_unable_to_send)));
        assertEquals(0, server.state.list("renewalRequests").size());

        // Opening the spinner and picking the first entry chooses a medication, after which the
        // providers who renew it are loaded.
        medications.performClick();
        medications.setSelection(0);
        HintSpinner providers = renew.findViewById(R.id.spinner_provider);
        waitFor("the providers who renew it", () -> providers.getAdapter() != null && providers.getAdapter().getCount() >= 1);
        // A provider is picked only when none is selected yet.
        if (!providers.isSelectionMade()) {
            providers.performClick();
            providers.setSelection(0);
        }
        ((EditText) renew.findViewById(R.id.edit_comments)).setText("Running out on Friday.");
        renew.findViewById(R.id.button_send).performClick();
        waitFor("the request held", () -> {
            synchronized (server.state) {
                return server.state.list("renewalRequests").size() == 1;
            }
        });
        JsonObject renewal = server.state.list("renewalRequests").get(0).getAsJsonObject();
        // The stored request must carry the ids of the chosen medication and provider, the
        // pharmacy as text starting with its name and street, and the comment as typed.
        assertEquals(((BaseMedication<?>) medications.getSelectedItem()).getId().toString(), renewal.get("MedicationId").getAsString());
        assertEquals(((Provider) providers.getSelectedItem()).getId().toString(), renewal.get("ProviderId").getAsString());
        assertTrue(renewal.get("Pharmacy").getAsString(), renewal.get("Pharmacy").getAsString().startsWith("Dempster Street Pharmacy, 410 Dempster Street"));
        assertEquals("Running out on Friday.", renewal.get("Comments").getAsString());
        // After sending, a dialog must show the sent message.
        waitFor("the sent message", () -> HomeTest.dialog() != null && renew.getString(R.string.renewal_sent_message).equals(HomeTest.message(HomeTest.dialog())));
    }

    /** The search's kinds (near home, mail order, by city); a search with nothing to search by is refused. */
    @Test
    public void searchPharmaciesAndSetThePreferredOne() throws Exception {
        MainActivity main = signIn();
        ActivityController<PharmacySettingsActivity> settings = pharmacySettings(main, "Dempster Street Pharmacy");
        PharmacySettingsActivity screen = settings.get();
        hostLocation(41.9300, -87.6600);
        screen.findViewById(R.id.btn_changePharma).performClick();
        Intent started = nextStarted(screen);
        settings.pause();
        Activity search = Robolectric.buildActivity(DynamicViewActivity.class, started).setup().get();
        View root = search.getWindow().getDecorView();
        waitFor("the pharmacies near the phone", () -> shown(root, "1.1 mi"));
        // The advanced search button belongs to the third tab, so it must stay hidden on the
        // first.
        assertFalse("the advanced search's button waits for its tab", search.findViewById(R.id.btn_search).isShown());

        ((FMHMaterialDropDown) search.findViewById(R.id.nearme_dropdown)).setSelection(1);
        waitFor("the pharmacies near home", () -> shown(root, "1.9 mi"));
        TabLayout tabs = search.findViewById(R.id.tabs);
        // Tab 1 lists mail-order pharmacies only, so the pharmacy found near the phone must no
        // longer be shown.
        tabs.getTabAt(1).select();
        waitFor("the mail order pharmacies", () -> shown(root, "Prairie Mail Pharmacy"));
        assertFalse(shown(root, "Lakeshore Drug 24 Hour"));

        tabs.getTabAt(2).select();
        // idle lets the tab switch finish before its search button is tapped.
        idle();
        search.findViewById(R.id.btn_search).performClick();
        EditText name = search.findViewById(R.id.ed_pharmacy_name);
        // With every field empty, the advanced search puts its refusal on the name field instead
        // of searching.
        assertEquals(search.getString(R.string.no_advanced_pharmacy_reqs), String.valueOf(name.getError()));
        ((EditText) search.findViewById(R.id.ed_city)).setText("Oak Park");
        search.findViewById(R.id.btn_search).performClick();
        // A city alone is enough to search, and the results replace the mail-order list.
        waitFor("the pharmacies in the city", () -> shown(root, "Oak Park Apothecary"));
        assertFalse(shown(root, "Prairie Mail Pharmacy"));
        row(root, "Oak Park Apothecary").performClick();
        shadowOf(screen).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settings.resume();

        TextView shownName = screen.findViewById(R.id.pharmacy_name);
        waitFor("the new pharmacy", () -> "Oak Park Apothecary".contentEquals(shownName.getText()));
        // The negative answer saves the pharmacy for the patient only, so no organization update
        // may appear.
        HomeTest.press(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the choice held", () -> {
            synchronized (server.state) {
                // The patient record now points at the pharmacy chosen from the city search.
                return "0a1b2c3d-1111-4a4a-8b8b-000000000006".equals(PortalState.text(server.state.find("patients", "Id", PAT).get("PreferredPharmacy")));
            }
        });
        assertEquals("not sent to the organizations", 0, server.state.list("pharmacyUpdates").size());
    }

    /** The discount card offered after sign-in is claimed, then shown from the drawer; declining it ends the offer. */
    @Test
    public void claimTheDiscountCardAfterSignIn() throws Exception {
        // This test signs in through the login page instead of signIn, because the card offer
        // comes between the login and home.
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        String location = submitLoginPage(login, USER, PASSWORD);
        WebView view = login.findViewById(R.id.login_webview);
        // onPageStarted with the location returned after the login form is the web view's part,
        // and the offer follows as the next started screen.
        shadowOf(view).getWebViewClient().onPageStarted(view, location, null);
        Intent offer = waitForStart(login, 30);
        assertEquals(PrescriptionCardHostActivity.class.getName(), offer.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(PrescriptionCardHostActivity.class, offer).setup().get();
        idle();
        card.findViewById(R.id.tv_learn_more).performClick();
        idle();
        card.findViewById(R.id.btn_claim_card).performClick();
        idle();
        // Claiming the card is recorded in the preferences.
        assertTrue(PreferencesFacade.getInstance().getPrescriptionCardClaimed());
        // The first-time screen shows the card with its title, and the banner its words.
        TextView banner = card.findViewById(R.id.tv_congrats_banner);
        assertTrue(banner.length() > 0 && VideoTest.holds((View) banner.getParent(), card.getString(R.string.prescription_card_title)));
        banner.performClick();
        Intent home = nextStarted(card);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Once the card is claimed, the card sequence must not start again.
        assertFalse(PrescriptionCardHostActivity.shouldStartPrescriptionCardSequence());

        // The main screen is kept in the inherited mainScreen field instead of a local variable.
        mainScreen = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = mainScreen.get();
        drawer(main, R.id.ad_prescription_plus);
        // The drawer item shows the card in the main screen's fragment slot, not in a new
        // activity.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT) instanceof PrescriptionCardHostFragment);
        assertTrue("the card itself", VideoTest.holds((View) main.findViewById(R.id.btn_close).getParent(), main.getString(R.string.prescription_card_title)));
    }

    /** "Not interested" goes on to home and the card is not offered again. */
    @Test
    public void declineTheDiscountCard() throws Exception {
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        String location = submitLoginPage(login, USER, PASSWORD);
        WebView view = login.findViewById(R.id.login_webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, location, null);
        Activity card = Robolectric.buildActivity(PrescriptionCardHostActivity.class, waitForStart(login, 30)).setup().get();
        idle();
        card.findViewById(R.id.tv_im_not_interested).performClick();
        // Declining goes straight to home and is recorded, so the sequence is not offered again.
        assertEquals(MainActivity.class.getName(), nextStarted(card).getComponent().getClassName());
        assertTrue(PreferencesFacade.getInstance().getPrescriptionCardDeclined());
        assertFalse(PrescriptionCardHostActivity.shouldStartPrescriptionCardSequence());
    }

    /** A new email address counts once the code that the stand-in sent is entered; a wrong code is refused. */
    @Test
    public void changeAndVerifyTheEmailAddress() throws Exception {
        Activity verify = newAddressCode();
        // The patient reads the code in the mail; the stand-in keeps what it sent.
        String code = server.state.find("sentCodes", "Key", PAT + " Email").get("Code").getAsString();
        FMHTextInputField field = verify.findViewById(R.id.tif_change_verify_contact_info);
        // The code entered is sure to be wrong: 111111 when the real code is 000000, otherwise
        // 000000.
        field.edField.setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_done).performClick();
        // A wrong code shows its error on the field and leaves the stored address as it was.
        waitFor("the wrong code refused", () -> verify.getString(R.string.verification_code_wrong).equals(String.valueOf(field.edField.getError())));
        JsonObject contact = server.state.find("patients", "Id", PAT).getAsJsonObject("ContactInformation");
        assertEquals("pat.morgan@example.com", contact.get("EmailAddress").getAsString());

        field.edField.setText(code);
        verify.findViewById(R.id.btn_done).performClick();
        // The right code leads to a dialog listing the organizations to tell.
        waitFor("the offer to tell the organizations", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(R.id.lvOrgs) != null);
        HomeTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the organizations told", () -> {
            synchronized (server.state) {
                return server.state.list("demographicsUpdates").size() == 1;
            }
        });
        // The patient record now holds the new address.
        assertEquals("pat.morgan@mail.example", contact.get("EmailAddress").getAsString());
        JsonObject update = server.state.list("demographicsUpdates").get(0).getAsJsonObject();
        // The update names only the email field as changed and goes to both organizations.
        assertEquals("[\"ContactInformationEmail\"]", update.get("DemographicChanges").toString());
        assertEquals(2, update.getAsJsonArray("OrganizationIds").size());
    }

    /** Leaving the code's screen of a new address asks first, in the words of a change. */
    @Test
    public void leaveTheNewEmailAddressUnverified() throws Exception {
        Activity verify = newAddressCode();
        // android.R.id.home is the toolbar's up arrow, the way a user leaves the screen.
        shadowOf(verify).clickMenuItem(android.R.id.home);
        waitFor("the confirm", () -> HomeTest.dialog() != null && HomeTest.dialog().isShowing()
                && HomeTest.dialog().findViewById(android.R.id.message) != null);
        // The confirmation uses the words for an email change.
        assertEquals(verify.getString(R.string.confirm_cancel_change_email_verification), HomeTest.message(HomeTest.dialog()));
    }

    /** From the home screen's verify item to the code's screen of the new address pat.morgan@mail.example. */
    Activity newAddressCode() throws Exception {
        MainActivity main = signIn();
        String verifyItem = "Please verify your email address.";
        // The verify item comes from the server, so the test waits for it before tapping.
        waitFor("the action items", () -> HomeTest.rows(main).contains(verifyItem));
        HomeTest.tap(main, verifyItem);
        Activity edit = Robolectric.buildActivity(GenericActivity.class, nextStarted(main)).setup().get();
        idle();
        ((FMHTextInputField) edit.findViewById(R.id.tif_change_verify_contact_info)).edField.setText("pat.morgan@mail.example");
        edit.findViewById(R.id.btn_done).performClick();
        // The code's screen starts only after the server answers, so the test waits for the start
        // and then lets the screen settle.
        Activity verify = Robolectric.buildActivity(DynamicViewActivity.class, waitForStart(edit, 30)).setup().get();
        idle();
        return verify;
    }
}
