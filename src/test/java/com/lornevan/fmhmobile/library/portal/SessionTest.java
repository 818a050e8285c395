/*
 * Drives the app end to end under Robolectric against the local portal server that the base class
 * runs. The tests cover sign-in through the login page, a refused password, the hidden server
 * switch, and sign-out by the drawer or by Back. Each test builds its start from the inherited
 * helpers (signIn, launch, pointAtServer, openLoginPage, submitLoginPage, follow). It then uses
 * waitFor to wait until the screens show their data, and checks both the views and the server's
 * recorded state and calls. SessionState and BaseApplication are process-wide, so the tests read
 * them straight after each step.
 */
package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SignedInStart {

    /** The portal's login page, then the session chain up to home with the proxy. */
    @Test
    public void signInThroughTheLoginPageReachesHomeWithTheProxy() throws Exception {
        MainActivity main = signIn();
        TextView height = main.findViewById(R.id.tv_height);
        // The summary is filled in once the portal's data arrives, so the test waits for the
        // height to be shown with its value before reading the other summary fields.
        waitFor("the health summary", () -> height.isShown() && height.getText().toString().contains("5' 6\""));
        assertTrue(((TextView) main.findViewById(R.id.tv_gender_age_smoker)).getText().toString().startsWith("Female, "));
        assertEquals("Pat Morgan", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_bloodPressure)).getText().toString().contains("118/76"));
        assertTrue(((TextView) main.findViewById(R.id.tv_pharmacy)).getText().toString().contains("Elm Street Pharmacy"));
        assertTrue(((TextView) main.findViewById(R.id.tv_insurance)).getText().toString().contains("Blue Harbor Health Plan"));

        // The patient switcher lives as the action bar's custom view; two entries are the
        // signed-in patient and the proxy, and the switcher must be usable.
        Spinner patients = (Spinner) main.getSupportActionBar().getCustomView();
        waitFor("the patient switcher", () -> patients.getCount() == 2);
        assertTrue(patients.isEnabled());
        // The proxy is signed in with its own token from the stand-in.
        String token = SessionState.getInstance().getPatientDataStore(
                new com.lornevan.fmhmobile.library.businessobjects.Id("2b8e4f10-6c3a-4d7e-8f12-9a0b1c2d3e44")).getAuthToken();
        // The server maps each token back to the patient it was issued for, so this shows the
        // proxy's data store holds a token of the proxy's own and not the owner's.
        assertEquals("2b8e4f10-6c3a-4d7e-8f12-9a0b1c2d3e44", server.state.patientIdOfToken(token));
        // The server's meaningfulUse list must carry the owner's id after a sign-in.
        assertTrue(server.state.list("meaningfulUse").toString().contains("7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11"));
    }

    /** A mistake: a wrong password keeps the login page, with its error, and signs nobody in. */
    @Test
    public void wrongPasswordKeepsTheLoginPageAndSignsNobodyIn() throws Exception {
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        // submitLoginPage answers null when the page refuses the pair; lastPage then holds the
        // HTML the server sent back, which must still show the error and the UserName field.
        assertNull(submitLoginPage(login, USER, "not-the-password"));
        assertTrue(lastPage, lastPage.contains("incorrect") && lastPage.contains("id='UserName'"));
        // waitUntil must come back false: no activity gets started, so the app stays on the login
        // page.
        assertFalse(waitUntil(2, () -> shadowOf(login).getNextStartedActivity() != null, 2));
        // The calls log is the assertion message, so a failure shows every request made; no
        // patient list may have been fetched.
        assertFalse(server.calls.toString(), server.calls.toString().contains("/api/patientaccess/Patients"));
        // No session object exists after a refused login.
        assertNull(SessionState.getInstance());
    }

    /** The volume keys open the server switch; OK stores the host and schema, Defaults drops them. */
    @Test
    public void serverSwitchPointsTheAppAtTheChosenHostAndBack() {
        LoginSelectorActivity selector = pointAtServer(launch());
        // Before the switch, pointAtServer has aimed the app at the test server over http, outside
        // the production environment.
        assertEquals(server.host(), BaseApplication.getHost());
        assertEquals("http", PreferencesFacade.getInstance().getSchema());
        assertFalse(BaseApplication.envIsProd());

        int up = KeyEvent.KEYCODE_VOLUME_UP, down = KeyEvent.KEYCODE_VOLUME_DOWN;
        // Ten key-up events in this order are what the selector listens for; each goes through
        // onKeyUp as a hardware volume key would, and the last one opens the dialog.
        for (int key : new int[] {up, up, down, down, up, up, down, down, up, down}) {
            selector.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the click handler store its result before the host is read back.
        idle();
        // The neutral button drops the chosen host, so the app goes back to the host in
        // R.string.host and envIsProd turns true.
        assertEquals(selector.getString(R.string.host), BaseApplication.getHost());
        assertTrue(BaseApplication.envIsProd());
    }

    /** Sign out from the drawer clears the session and the local data; the next start shows the login choices. */
    @Test
    public void signOutFromTheDrawerClearsTheSessionAndTheNextStartShowsTheLoginChoices() throws Exception {
        MainActivity main = signIn();
        NavigationView drawer = main.findViewById(R.id.navDrawer);
        // performIdentifierAction runs the drawer item's handler as a tap on it would.
        drawer.getMenu().performIdentifierAction(R.id.ad_signout, 0);
        waitFor("the login choices", () -> main.isFinishing());
        // nextStarted gives the intent home started while closing; it must open the login choices.
        assertEquals(LoginSelectorActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(BaseApplication.getSessionComponent());
        // The local Patient table is emptied along with the session component.
        assertEquals(0, FMHDBHelper.getInstance().getDao(Patient.class).countOf());

        // A new launch shows the login choices rather than resuming a session.
        LoginSelectorActivity selector = launch();
        assertTrue(selector.findViewById(R.id.fmhSecureButton).isShown());
    }

    /** Signing out the other way: Back on home signs out as well; then someone else signs in and home shows them. */
    @Test
    public void backOnHomeSignsOutAndTheNextLoginSeesTheirOwnHome() throws Exception {
        MainActivity main = signIn();
        waitFor("home", () -> main.findViewById(R.id.tv_name) != null);
        // Back on home signs out just as the drawer item does.
        main.onBackPressed();
        waitFor("the login choices", () -> main.isFinishing());
        Intent choices = nextStarted(main);
        assertEquals(LoginSelectorActivity.class.getName(), choices.getComponent().getClassName());
        assertNull(BaseApplication.getSessionComponent());

        // The selector is built from the very intent home started, so the next sign-in follows the
        // app's own path after sign-out.
        LoginActivity login = openLoginPage(Robolectric.buildActivity(LoginSelectorActivity.class, choices).setup().get());
        // A second account signs in through the same page; follow builds the screen the login page
        // sent it to.
        MainActivity jordan = follow(login, submitLoginPage(login, "javery@lakeside.example", "Lakeside-SSO-1"));
        waitFor("Jordan's home", () -> jordan.findViewById(R.id.tv_name) != null
                && "Jordan Avery".equals(((TextView) jordan.findViewById(R.id.tv_name)).getText().toString()));
        // The owner token now belongs to the second account's patient, so nothing of the first
        // session's token carries over.
        assertEquals("4c6d8e20-7a1b-4c2d-9e3f-5a6b7c8d5f66",
                server.state.patientIdOfToken(SessionState.getInstance().getOwnerAuthenticationToken()));
    }
}
