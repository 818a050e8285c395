/*
 * Robolectric tests that drive the signed-in home screen of MainActivity against a server whose
 * state and call log the tests read and change. They cover the health summary, the action center
 * items and swiping them away, single-sign-on links through one-time tokens, the resource center
 * tab, profile photo upload from the gallery and the camera, the app review card, switching to a
 * proxy patient, and a retry after a failed load. Every test calls signIn, which this class
 * overrides to keep the activity so that closeHome can clear its view models afterwards. Static
 * helpers find action center rows by scrolling each position into view and letting a frame pass;
 * they also tap rows, read the latest dialog and press its buttons. Because the home data arrives
 * asynchronously, the tests wait on conditions and idle the main looper rather than assuming an
 * order of completion.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.CameraActivity;
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.SSOActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.expandablelistitems.PatientAdapterItem;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsEmailInfoFragment;
import com.lornevan.fmhmobile.library.views.email.EmailFragmentList;
import com.lornevan.fmhmobile.library.views.forms.FormsListPresenter;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostFragment;
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity;
import com.lornevan.fmhmobile.library.views.settings.PinPushHolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.time.Duration;
import java.util.List;

/**
 * Robolectric simulates views, dialogs and the main looper in the JVM, and shadowOf exposes the
 * intents started, the permissions requested and granted, and the latest dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SignedInStart {

    /**
     * Patient id that the server's photo records are keyed by; it is also part of the photo GET
     * path the app calls after an upload.
     */
    static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    /**
     * These texts must match aciActionText exactly, because rows() and row() compare whole
     * strings. UNREAD doubles as the sign that the signed-in patient's list is loaded: back() and
     * several tests wait for it.
     */
    static final String UNREAD = "You have 2 unread messages.";
    static final String GOALS = "Your weight goal needs a new measurement.";
    static final String PIN = "Set up a mobile passcode";
    static final String CARD = "Prescription Savings Card";
    static final String SSO = "See your lab results at Lakeside Labs.";

    /**
     * Set by signIn; it stays null if a test fails before signing in, which closeHome checks.
     */
    private MainActivity signedIn;

    /** The app's settings outlive a test in this process: each test starts with a fresh install's one-time prompts. */
    @Before
    public void freshInstallPrompts() {
        // Preferences persist across tests in one process. Clearing the one-time prompts brings
        // back the PIN item, which swipedActionItemsAreDismissed turns off through
        // shouldAskAboutPin.
        PreferencesFacade.getInstance().clearOneTimers();
        // That test also sets getPrescriptionCardACIHidden, so without this reset the CARD item
        // would be missing from later tests.
        PreferencesFacade.getInstance().resetPrescriptionPlusPrefs();
    }

    @Override
    protected MainActivity signIn() throws Exception {
        // Assigns and returns in one step, so closeHome sees the activity even when the test fails
        // afterwards.
        return signedIn = super.signIn();
    }

    /** The home screen's view model ends with its screen, as when the app closes it. */
    @After
    public void closeHome() {
        // ViewModelStore.clear calls onCleared on each stored view model, ending work the home
        // started so it cannot reach into the next test.
        if (signedIn != null) signedIn.getViewModelStore().clear();
    }

    /** The dashboard after sign-in: summary, the action items, the news stored, the photo. */
    @Test
    public void homeShowsTheHealthSummaryActionItemsNewsAndPhoto() throws Exception {
        MainActivity main = signIn();
        // The summary loads after sign-in, so the test waits on one field before reading the
        // others. Each field holds a value, a line break and more text, and only the part up to
        // the break is checked.
        waitFor("the health summary", () -> text(main, R.id.tv_height).startsWith("5' 6\"\n"));
        assertEquals("Pat Morgan", text(main, R.id.tv_name));
        // The age is matched as digits so the test does not depend on today's date.
        assertTrue(text(main, R.id.tv_gender_age_smoker).matches("Female, \\d+, Never smoker"));
        assertTrue(text(main, R.id.tv_weight).startsWith("148 lb\n"));
        assertTrue(text(main, R.id.tv_bmi).startsWith("23.9\n"));
        assertTrue(text(main, R.id.tv_bloodPressure).startsWith("118/76\n"));
        assertTrue(text(main, R.id.tv_pharmacy).startsWith("Elm Street Pharmacy\n"));
        assertTrue(text(main, R.id.tv_insurance).startsWith("Blue Harbor Health Plan\n"));

        waitFor("the action items", () -> rows(main).contains(UNREAD));
        List<String> rows = rows(main);
        assertTrue(rows.toString(), rows.contains(PIN) && rows.contains(CARD) && rows.contains(GOALS) && rows.contains(SSO));
        // The proxy's item belongs to Riley's home, so it must not appear on the signed-in
        // patient's list.
        assertFalse(rows.toString(), rows.contains("Riley has 1 unread message."));
        // News items are checked in the database table (two stored) rather than on screen.
        assertEquals(2, FMHDBHelper.getInstance().getDao(PatientNewsItem.class).countOf());
        // A width of 8 means the bitmap fetched from the server is in the ImageView; photoWidth
        // gives -1 until then.
        waitFor("the photo", () -> photoWidth(main) == 8);
    }

    /** Each kind of action item opens its screen. */
    @Test
    public void actionItemsOpenTheirScreens() throws Exception {
        MainActivity main = signIn();
        waitFor("the action items", () -> rows(main).contains(UNREAD));
        // Tapping replaces the fragment tagged TAG_FRAGMENT; back() returns home and waits for the
        // list before the next tap.
        tap(main, UNREAD);
        assertTrue(current(main) instanceof EmailFragmentList);
        back(main);
        tap(main, "Upcoming appointment with Dana Whitfield on Nov 20.");
        // Appointments and billing share GenericPagerFragment, so the pager adapter class tells
        // them apart.
        assertTrue(((GenericPagerFragment) current(main)).isDuplicatePager(AppointmentsPagerAdapter.class));
        back(main);
        tap(main, "You have an unpaid bill from Lakeside Family Clinic.");
        assertTrue(((GenericPagerFragment) current(main)).isDuplicatePager(BillingHomeAdapter.class));
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_home, 0);
        // After the billing screen, home is reached from the drawer's home item instead of back,
        // and the list is awaited again.
        waitFor("home from the drawer", () -> rows(main).contains(UNREAD));
        tap(main, CARD);
        assertTrue(current(main) instanceof PrescriptionCardHostFragment);
        back(main);

        // These items start a separate activity instead of swapping the fragment. Home stays in
        // place, so the next tap needs no back, and nextStarted reads each intent.
        tap(main, "Please verify your email address.");
        Intent started = nextStarted(main);
        assertEquals(GenericActivity.class.getName(), started.getComponent().getClassName());
        // GenericActivity receives the fragment to host as a canonical class name in an extra.
        assertEquals(EditDemographicsEmailInfoFragment.class.getCanonicalName(), started.getStringExtra(GenericActivity.PARAM_FRAGMENT_CLASS));
        tap(main, "You have 1 form to complete.");
        started = nextStarted(main);
        assertEquals(DynamicViewActivity.class.getName(), started.getComponent().getClassName());
        // DynamicViewActivity receives its presenter class under the literal key
        // "dyP_argClassType".
        assertEquals(FormsListPresenter.class.getCanonicalName(), started.getStringExtra("dyP_argClassType"));
        tap(main, "Connect to more of your healthcare providers.");
        assertEquals(FindOrganizationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main, PIN);
        assertEquals(PinPushHolderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** A single-sign-on item takes a one-time token to the browser; one not made for phones only says so. */
    @Test
    public void singleSignOnItemOpensTheBrowserSignedIn() throws Exception {
        MainActivity main = signIn();
        waitFor("the action items", () -> rows(main).contains(SSO));
        // An item not made for phones only shows ssoNotMobileFriendly; the negative button closes
        // it, and no activity is started.
        tap(main, "Pay your Riverbend balance online.");
        assertEquals(main.getString(R.string.ssoNotMobileFriendly), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(main, SSO);
        // The warning names the organization, here "Lakeside", before leaving the app.
        assertEquals(main.getString(R.string.ssoDialogWarning, "Lakeside"), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent started = nextStarted(main);
        assertEquals(SSOActivity.class.getName(), started.getComponent().getClassName());
        // The screen asks for the token as it is made and listens once it shows: the stand-in
        // answers after that, as a network would.
        Activity sso;
        // The test holds the server state's monitor while SSOActivity is created and shown, and
        // releases it at the end of the block, so the token answer is held back until then.
        synchronized (server.state) {
            sso = Robolectric.buildActivity(SSOActivity.class, started).setup().get();
        }
        // browse waits for the ACTION_VIEW intent that SSOActivity starts and returns its address.
        String url = browse(sso);
        // The one-time token goes in the query, after the server's own base address.
        assertTrue(url, url.startsWith(server.url("/PatientAccess/OutBoundSSO/ActionCenterSSO?token=")));
        assertTrue(url, url.endsWith("&actionItemStringId=c4a0e1f2-5555-4e4e-8f8f-000000000307"));
        // Opening the address signs in as the patient at the item's organization and shows the
        // item's text.
        assertTrue(fetch(url, null).contains("Lakeside Family Clinic</h1><p>Signed in as Pat Morgan: " + SSO));
        // After one use, the token's record is gone from the server's oneTimeTokens list.
        assertNull("the token is used up", server.state.find("oneTimeTokens", "Token", Uri.parse(url).getQueryParameter("token")));
    }

    /** Swiped items are hidden at the stand-in (by id, a goals alert by its text); the PIN nag through the settings. */
    @Test
    public void swipedActionItemsAreDismissed() throws Exception {
        MainActivity main = signIn();
        waitFor("the action items", () -> rows(main).contains(UNREAD));
        // The unpaid bill's row keeps its delete button GONE, so that item cannot be swiped away.
        assertEquals(View.GONE, row(main, "You have an unpaid bill from Lakeside Family Clinic.").findViewById(R.id.btnDelete).getVisibility());
        RecyclerView list = main.findViewById(R.id.listActionCenter);
        for (String text : new String[] {UNREAD, GOALS, PIN, CARD}) {
            SwipeRevealLayout row = (SwipeRevealLayout) row(main, text);
            // The adapter is kept before the swipe, because the list counts as rebuilt only once a
            // different adapter is set.
            RecyclerView.Adapter<?> shown = list.getAdapter();
            // open(false) reveals the delete button at once, without animation.
            row.open(false);
            row.findViewById(R.id.btnDelete).performClick();
            // The swiped row leaves the screen at once, but the items stay until the list is made
            // anew (after a reset it is hidden meanwhile): wait for the new list.
            waitFor(text + " gone", () -> list.getAdapter() != shown && !rows(main).contains(text) && rows(main).contains(SSO));
        }
        // An item hidden by id gets a Hidden field on its server record.
        assertTrue(server.state.find("actionItems", "Id", "c4a0e1f2-5555-4e4e-8f8f-000000000301").has("Hidden"));
        // The goals alert is looked up by its text, which is how it is hidden.
        assertTrue(server.state.find("actionItems", "ActionText", GOALS).has("Hidden"));
        // The SSO item, not swiped, keeps no Hidden field.
        assertFalse(server.state.find("actionItems", "Id", "c4a0e1f2-5555-4e4e-8f8f-000000000307").has("Hidden"));
        // The PIN and card items are dismissed through preferences, not on the server.
        assertFalse(PreferencesFacade.getInstance().shouldAskAboutPin());
        assertTrue(PreferencesFacade.getInstance().getPrescriptionCardACIHidden());
    }

    /** The resource center tab; a plain link opens the browser, an SSO item signs in through a one-time token. */
    @Test
    public void resourceCenterOpensLinksAndSignsIn() throws Exception {
        MainActivity main = signIn();
        // The tabs exist only once home's views are made, after the patients load.
        waitFor("the home screen, loaded once the patients are", () -> main.findViewById(R.id.tabs) != null);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Two tabs means the resource center tab has been added beside home.
        waitFor("the resource center tab", () -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.rv_resource_center);
        // The signed-in patient is offered three resources; the proxy later sees one.
        waitFor("the resource center", () -> list.getAdapter().getItemCount() == 3);
        // The list must sit on the pager's second page, so the test checks its parent.
        assertEquals("the pager's second page", main.findViewById(R.id.page_two), list.getParent());
        View flu = row(list, 0);
        assertEquals("Flu shot clinic", ((TextView) flu.findViewById(R.id.tv_resource_center_title)).getText().toString());
        assertEquals("Lakeside", ((TextView) flu.findViewById(R.id.tv_resource_center_org)).getText().toString());

        // A plain link asks with app_dialog_warning, and the positive button starts a view intent
        // for the item's own URL.
        flu.performClick();
        assertEquals(main.getString(R.string.app_dialog_warning, "Lakeside"), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://lakeside-clinic.example/flu-clinic", nextStarted(main).getDataString());

        // The second row is an SSO resource. Here MainActivity itself starts the browser, so
        // browse reads from main.
        row(list, 1).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        String url = browse(main);
        assertTrue(url, url.startsWith(server.url("/PatientAccess/OutboundSSO/ResourceCenterSSO?token=")));
        // Both the item's guid and its SSO identifier id end the address.
        assertTrue(url, url.endsWith("&resourceCenterItemGuid=b3d5f7a9-6666-4f6f-8a8a-000000000502"
                + "&ssoIdentifierId=d9e8f7a6-7777-4a7a-8b9b-000000000611"));
        // The page shows the other organization and the resource's name.
        assertTrue(fetch(url, null).contains("Riverbend Medical Group</h1><p>Signed in as Pat Morgan: Health library"));
    }

    /** The profile photo, changed from the gallery: uploaded, then shown from the stand-in. */
    @Test
    public void photoChangedFromTheGalleryIsUploadedAndShown() throws Exception {
        MainActivity main = signIn();
        waitFor("the photo", () -> photoWidth(main) == 8);
        // The media and storage permissions are granted up front, so the picker goes straight to
        // its choices without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tapping the photo shows a snackbar, and its action opens the dialog listing camera and
        // gallery.
        main.findViewById(R.id.patient_image).performClick();
        idle();
        find(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action).performClick();
        // pickFromGallery returns the pick intent, which receiveResult later answers.
        Intent pick = pickFromGallery(main);

        // The gallery (the host) knows GIF and PNG files and hands back the picture picked: a GIF
        // is refused, and "try again" offers the choice anew.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // The file holds only a short header; its .gif extension, mapped to image/gif above, leads
        // to error_unsupported_image_ext.
        File gif = new File(main.getCacheDir(), "picked.gif");
        Files.write(gif.toPath(), "GIF89a".getBytes());
        // receiveResult delivers the picked file's URI to the activity as the gallery's result.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        assertEquals(main.getString(R.string.error_unsupported_image_ext), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // After "try again" the choice dialog is back, so the gallery is picked once more.
        pick = pickFromGallery(main);
        File picture = new File(main.getCacheDir(), "picked.png");
        // Writes the embedded Base64 bytes to picked.png, the picture that will be uploaded.
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4UaGBFTEMLQkAUtVaAV8W4QQAAAAASUVORK5CYII="));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload's success message is found by its text in the window's view tree.
        waitFor("the upload", () -> find(main.getWindow().getDecorView(), main.getString(R.string.photo_successful_upload)) != null);
        JsonObject photo = server.state.find("photos", "PatientId", PAT);
        // The server stores the upload as image/jpeg whatever type was picked.
        assertEquals("image/jpeg", photo.get("ContentType").getAsString());
        String uploaded = photo.get("Data").getAsString();
        // After the upload, home fetches the photo again with a time query, and the server's call
        // log shows that GET.
        waitFor("the new photo fetched", () -> server.calls.stream().anyMatch(c -> c.startsWith("GET /api/patientaccess/Photos/patient/" + PAT + "?time=")));
        // Fetching does not change the stored photo.
        assertEquals(uploaded, server.state.find("photos", "PatientId", PAT).get("Data").getAsString());
    }

    /**
     * The profile photo, taken with the camera: the system asks for the camera, the app's camera
     * screen hands the capture to the device's camera app, which writes its photo into the file it
     * is given; that file is uploaded, then shown from the stand-in.
     */
    @Test
    public void photoTakenWithTheCameraIsUploadedAndShown() throws Exception {
        MainActivity main = signIn();
        waitFor("the photo", () -> photoWidth(main) == 8);
        // With a camera feature declared, the photo choices include the camera.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        main.findViewById(R.id.patient_image).performClick();
        idle();
        find(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action).performClick();
        ListView choices = dialog().getListView();
        // The first choice is the camera.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idle();
        // Robolectric shows no permission prompt, so the test grants CAMERA and hands the result
        // to the activity itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();

        // The camera choice starts CameraActivity for a result; the test builds that activity from
        // the same intent.
        Intent take = shadowOf(main).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take).setup().get();
        // CameraActivity hands the capture to the device camera through ACTION_IMAGE_CAPTURE and
        // EXTRA_OUTPUT.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes a 12×12 JPEG into EXTRA_OUTPUT, as a camera app would; try-with-resources closes
        // the stream before the result is sent.
        try (OutputStream out = main.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, because the photo is already in the output file.
        // CameraActivity then finishes, and its result is passed on to main.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        waitFor("the upload", () -> find(main.getWindow().getDecorView(), main.getString(R.string.photo_successful_upload)) != null);
        JsonObject photo = server.state.find("photos", "PatientId", PAT);
        assertEquals("image/jpeg", photo.get("ContentType").getAsString());
        // The uploaded data is exactly the Base64 of the file named in EXTRA_FILE.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(((File) take.getSerializableExtra(CameraActivity.EXTRA_FILE)).toPath())),
                photo.get("Data").getAsString());
        // The width changes from 8 to 12 once the new photo is fetched and shown.
        waitFor("the new photo shown", () -> photoWidth(main) == 12);
    }

    /** Rate the app: the review card, after enough starts, sends a happy user to the store. */
    @Test
    public void reviewCardSendsAHappyUserToTheStore() throws Exception {
        // The countdown is decremented five times before sign-in, so this start shows the review
        // card.
        for (int start = 0; start < 5; start++) PreferencesFacade.getInstance().decrementReviewCountdown();
        MainActivity main = signIn();
        View card = main.findViewById(R.id.view_app_review);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(main.getString(R.string.askforreview), ((TextView) card.findViewById(R.id.tv_review_question)).getText().toString());
        // The refusal/thanks text stays hidden until the user answers.
        assertFalse("the thanks come at the end", card.findViewById(R.id.tvAppReviewRefused).isShown());
        card.findViewById(R.id.btnPositive).performClick();
        // The positive answer asks about a store review, naming the store.
        assertEquals(main.getString(R.string.askforplayreview, main.getString(R.string.google_store)), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // waitForStart is given 5 for the store intent.
        Intent store = waitForStart(main, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened through a market: URI with the app's package name.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Once rated, isAlreadyRated reads true.
        assertTrue(PreferencesFacade.getInstance().isAlreadyRated());
    }

    /** The toolbar's patient switcher: the home then shows the proxy's data, fetched with the proxy's token. */
    @Test
    public void switchingToTheProxyShowsTheirHome() throws Exception {
        MainActivity main = signIn();
        waitFor("the action items", () -> rows(main).contains(UNREAD));
        // Selecting the proxy in the toolbar spinner reloads home with the proxy's data.
        switchTo(main, "Riley Morgan");
        waitFor("the proxy's home", () -> text(main, R.id.tv_name).equals("Riley Morgan")
                && text(main, R.id.tv_gender_age_smoker).matches("Male, \\d+") && rows(main).contains("Riley has 1 unread message."));
        assertFalse(rows(main).contains(UNREAD));
        // The proxy's summary has no height, so that view is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.tv_height).getVisibility());
        waitFor("the proxy's photo", () -> photoWidth(main) == 8);
        // Someone acting for another sees only the resources offered to authorized individuals.
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Only visibility is awaited here; the tab count is not checked for the proxy.
        waitFor("the resource center tab", () -> tabs.getVisibility() == View.VISIBLE);
        tabs.getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.rv_resource_center);
        // The proxy sees a single resource, the flu clinic.
        waitFor("the proxy's resources", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Flu shot clinic", ((TextView) row(list, 0).findViewById(R.id.tv_resource_center_title)).getText().toString());
    }

    /** Mistake: the health summary's service is down as the home reloads; its retry prompt loads it once it is back. */
    @Test
    public void failedHomeLoadOffersARetry() throws Exception {
        MainActivity main = signIn();
        waitFor("the health summary", () -> text(main, R.id.tv_gender_age_smoker).startsWith("Female"));
        // Adds the health summary path to the server's outages list so the reload fails.
        server.state.list("outages").add("/api/patientaccess/HealthSummary");
        // Switching patients reloads home, which runs into the outage.
        switchTo(main, "Riley Morgan");
        waitFor("the retry prompt", () -> dialog() != null && dialog().isShowing());
        assertEquals(main.getString(R.string.error_generic_fetch_issue, main.getString(R.string.health_information)), message(dialog()));
        // The field reads empty once the load fails; text() also gives "" when the view is hidden.
        assertEquals("", text(main, R.id.tv_gender_age_smoker));
        server.state.list("outages").remove(0);
        // The positive button retries the load, which now succeeds for the proxy.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the health summary", () -> text(main, R.id.tv_gender_age_smoker).matches("Male, \\d+"));
    }

    /** Chooses the gallery in the photo picker: the intent it starts for a picture. */
    static Intent pickFromGallery(MainActivity main) {
        // The second choice is the gallery.
        ListView choices = dialog().getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        // The gallery is started for a result; the returned intent is what receiveResult must be
        // given.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        return pick;
    }

    /** Picks the patient in the toolbar's switcher. */
    static void switchTo(MainActivity main, String name) {
        // The toolbar's custom view is the patient spinner.
        Spinner switcher = (Spinner) main.getSupportActionBar().getCustomView();
        waitFor("both patients in the switcher", () -> switcher.getAdapter() != null && switcher.getAdapter().getCount() == 2);
        // Chooses 0 if the first item's display name matches, otherwise 1. This relies on both
        // patients being listed, which the wait above ensures.
        switcher.setSelection(name.equals(((PatientAdapterItem) switcher.getAdapter().getItem(0)).getPatient().getDisplayName()) ? 0 : 1);
    }

    /**
     * Returns "" for a view not yet made or not VISIBLE, so wait conditions can be checked before
     * home is built.
     */
    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** The width of the patient's photo on home; -1 while there is none (home's views are made on a later turn). */
    static int photoWidth(MainActivity main) {
        // Null until home's views exist.
        ImageView image = main.findViewById(R.id.patient_image);
        if (image == null) return -1;
        Drawable photo = image.getDrawable();
        return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap().getWidth() : -1;
    }

    /** The action center's rows as the list shows them, scrolled through one by one. */
    static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.listActionCenter);
        // An empty list before the action center is ready, so the callers' contains checks read
        // false instead of throwing.
        if (list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE) return rows;
        // RecyclerView binds only rows in view, so each position is scrolled to in turn; a row
        // still not bound is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null) rows.add(((TextView) row.findViewById(R.id.aciActionText)).getText().toString());
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        // Scrolls so the row at this position gets bound.
        list.scrollToPosition(position);
        // A frame passes, so that rows whose items were just reloaded are laid out and bound anew
        // (a stale row would take the tap for the item now at its place).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        // Null if the position is not laid out after the frame.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Returns the first row whose action text matches exactly; AssertionError when none matches,
     * which tap catches to retry.
     */
    static View row(MainActivity main, String text) {
        RecyclerView list = main.findViewById(R.id.listActionCenter);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(R.id.aciActionText)).getText().toString())) return row;
        }
        throw new AssertionError("no action item " + text);
    }

    /** Taps the action item's row as a user would. */
    static void tap(MainActivity main, String text) {
        // Back on home, the list may still be reloading its items.
        View[] found = {null};
        // The array carries the row out of the lambda, because a captured local must be
        // effectively final.
        waitFor("the action item " + text, () -> {
            try {
                found[0] = row(main, text);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // topView is the row's front layer, which takes the tap; the delete button lies behind it.
        found[0].findViewById(R.id.topView).performClick();
        idle();
    }

    static Fragment current(MainActivity main) {
        idle();
        // The home screen's content fragment is kept under TAG_FRAGMENT.
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT);
    }

    /** Back to the home screen, its action items shown again. */
    static void back(MainActivity main) {
        // After returning, the test waits for UNREAD, so the list is reloaded before the next tap.
        main.onBackPressed();
        waitFor("home again", () -> rows(main).contains(UNREAD));
    }

    static AlertDialog dialog() {
        idle();
        // Idles first so a dialog posted by the last step is shown. The result can be null, which
        // failedHomeLoadOffersARetry checks.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the latest dialog's button; the dialog hands the press on through its handler. */
    static void press(int button) {
        // Clicking the button runs the dialog's listener; idle lets its posted work finish.
        dialog().getButton(button).performClick();
        idle();
    }

    static String message(AlertDialog dialog) {
        // Reads the standard android.R.id.message view of the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The address that the screen hands to the browser. */
    static String browse(Activity screen) {
        // waitForStart is given 30 here, enough for a token round trip before the view intent.
        Intent view = waitForStart(screen, 30);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    static View find(View root, int id) {
        View found = root.findViewById(id);
        // Fails with the missing id rather than a later NullPointerException.
        assertNotNull("no view " + id, found);
        return found;
    }

    /** The shown text view that reads the text, or null. */
    static View find(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text; isShown also
        // requires every ancestor to be visible, so hidden copies are passed over.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            // Searches depth first and returns the first match in child order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
