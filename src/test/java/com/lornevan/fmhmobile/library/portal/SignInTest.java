/*
 * Drives the app's alternative sign-in routes end to end under Robolectric: each test opens the
 * login selector aimed at the base class's server, plays the browser's or web view's part by
 * posting forms to that server over HttpURLConnection, feeds the redirect it answers with back
 * into the app's activities, and checks the screen reached along with the server's recorded calls
 * and state. Cookies from those posts go into the shared CookieManager jar, which is where the
 * app's screens read them. PIN and fingerprint tests build each started screen by hand from its
 * intent. Google sign-in is served by an in-process Binder, and native login gets a TLS key made
 * once per run.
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
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.EntryPointActivity;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.NativeLoginActivity;
import com.lornevan.fmhmobile.library.fingerprint.FingerprintFacade;
import com.lornevan.fmhmobile.library.pin.FingerprintPinActivity;
import com.lornevan.fmhmobile.library.pin.FingerprintPresenter;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.requests.GoogleClientIdRequest;
import com.lornevan.fmhmobile.library.views.login.UsernameRecoveryActivity;
import com.lornevan.fmhmobile.library.views.settings.PinPushHolderActivity;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import keystore.AndroidKeyStoreProvider;

/** The other ways in: Microsoft, Google, Facebook, sign-up, native sign-in, PIN and fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SignedInStart {

    /**
     * Patient id that each successful route must resolve to; every check passes a token the server
     * issued to patientIdOfToken and compares the result with this.
     */
    private static final String PAT = "7d3c1a52-4f0e-4b8e-9a61-2c5d8e9f0a11";
    /**
     * Name written into the generated certificate's CN and SAN, and the address the secure
     * listener binds; InetAddress.getByName must resolve it or openNativeLogin throws.
     */
    private static final String SECURE_HOST = "testsecure.health-portal.example";
    /**
     * One password serves three uses: it opens the PKCS12 file, it unlocks its key for the
     * KeyManagerFactory, and it is the JVM-wide trust store password.
     */
    private static final String STORE_PASSWORD = "stand-in";
    /** The secure-login stand-in's key and certificate, made once a run. */
    private static File secureStore;

    /**
     * This JVM keeps the app's preferences from one test to the next (PreferencesFacade holds
     * them from its first start), where a device would start afresh: no PIN, fingerprint or
     * keystore stays behind.
     */
    @After
    public void leaveNoPinBehind() {
        // Runs after each test so that a later signIn does not land on a PIN screen left over from
        // an earlier test.
        PreferencesFacade.getInstance().setPINEnabled(false);
        PreferencesFacade.getInstance().clearFingerprintData();
        // Only the fingerprint test adds this provider; removeProvider returns quietly when the
        // provider is not installed, so other tests pass through.
        Security.removeProvider("AndroidKeyStore");
    }

    /**
     * The Microsoft route stays inside the app: the login screen's web view loads the server page,
     * the form post there sets an auth cookie, and following the redirect reaches home and clears
     * that cookie.
     */
    @Test
    public void microsoftAccountSignsInInTheLoginWebViewAndItsCookiesAreWiped() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        // As in openLoginPage: the jar holds the portal's cookie, which the login screen reads and writes back.
        CookieManager.getInstance().setCookie("patientportal.example", "lang=en");
        // choose returns the intent the selector started, so the login screen is built exactly as
        // the selector asked for it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, choose(selector, R.id.windowsButton)).setup().get();
        WebView web = login.findViewById(R.id.login_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url("/LiveId/Index?mobile=true&platform=android"), page);
        // Reports the page as fully loaded to the screen's chrome client, as a real web view would
        // once loading finishes.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

        String location = submit(page, "/LiveId/Index", "UserName=pat.morgan%40outlook.example&Password=Lakeside-Window-7");
        // post copied the server's Set-Cookie into the jar, so the cookie is visible here before
        // the app follows the redirect.
        assertTrue(CookieManager.getInstance().getCookie(server.url("/")).contains("MicrosoftAuth="));
        MainActivity main = follow(login, location);
        assertNotNull(main);
        assertEquals(PAT, server.state.patientIdOfToken(Uri.parse(location).getQueryParameter("Session")));
        String cookies = CookieManager.getInstance().getCookie(server.url("/"));
        // getCookie gives null when the jar holds nothing for the address, so an emptied jar
        // passes as well; the cookie string is the failure message.
        assertTrue(cookies, cookies == null || !cookies.contains("MicrosoftAuth="));
    }

    /**
     * Without Play services the Google button warns first; accepting the warning opens the
     * server's OAuth page in the browser, and the redirect comes back through EntryPointActivity.
     */
    @Test
    public void googleFallsBackToTheBrowserAndReturnsThroughTheLauncher() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        tap(selector.findViewById(R.id.alternateSignInButton));
        tap(selector.findViewById(R.id.googleButton));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(selector.getString(R.string.warn_login_googlenotsupported),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        tap(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent browser = nextStarted(selector);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/GoogleOAuth2/Index"), browser.getDataString());

        String back = submit(browser.getDataString(), "/GoogleOAuth2/Index", "UserName=pat.morgan%40gmail.example&Password=Harbor-Kite-42");
        assertNotNull(returnFromBrowser(back));
        // The split keeps the text after the first authenticationToken=, so a redirect ending in
        // ...?authenticationToken=abc yields abc; this holds only while the token is the address's
        // last part.
        assertEquals(PAT, server.state.patientIdOfToken(back.split("authenticationToken=")[1]));
        // The app renews a token that came through a link.
        assertTrue(server.calls.contains("POST /api/patientaccess/AuthenticationToken"));
    }

    /** Google sign-in with Play services: they hand back the account's ID token, which the stand-in exchanges for Pat's token. */
    @Test
    @Config(shadows = SettingsTest.PlayServicesPresent.class)
    public void googleSignsInThroughPlayServices() throws Exception {
        // Any bindService to this component gets PlayServicesBroker as its binder, so the sign-in
        // client connects without a real Play services process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "SignInService"), new PlayServicesBroker());
        LoginSelectorActivity selector = pointAtServer(launch());
        // Waits for three things: the app asked for the client id, the sticky event was posted,
        // and it carries a response. Choosing Google earlier would start sign-in without an id.
        waitFor("the Google client id", () -> server.calls.contains("GET /MobileGoogleOAuth2/AppId")
                && EventBus.getDefault().getStickyEvent(GoogleClientIdRequest.class) != null
                && EventBus.getDefault().getStickyEvent(GoogleClientIdRequest.class).getResponse() != null);
        // Lets the main looper deliver whatever the event's arrival queued before the button is
        // tapped.
        idle();
        Intent signIn = choose(selector, R.id.googleButton);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());

        // Play services' part: the account chosen, its ID token (a JWT naming the email) handed back.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The header and payload are URL-safe Base64 without padding, joined by dots with a fixed
        // third part; the aud claim is the AppId the server handed out.
        String idToken = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(("{\"email\":\"pat.morgan@gmail.example\",\"aud\":\""
                        + server.state.object("googleSignIn").get("AppId").getAsString() + "\"}").getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        // expirationTime is in seconds: a clock reading of 5000 ms gives 5 + 3600 = 3605, which is
        // one hour ahead.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1077\",\"tokenId\":\"" + idToken
                + "\",\"email\":\"pat.morgan@gmail.example\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"1077\",\"grantedScopes\":[]}");
        // Delivers the account as the sign-in activity's result for the intent that started it,
        // under the extra key the app reads.
        shadowOf(selector).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // As in openLoginPage: the jar holds the portal's cookie, which the login screen reads and writes back.
        CookieManager.getInstance().setCookie("patientportal.example", "lang=en");
        Intent login = waitForStart(selector, 30);
        assertNotNull(home(Robolectric.buildActivity(LoginActivity.class, login).setup().get()));
        // The login intent carries a token the server issued in exchange, which is why it maps to
        // the patient rather than to the Google email.
        assertEquals(PAT, server.state.patientIdOfToken(login.getStringExtra("GOOGLE_ID_TOKEN")));
        // startsWith lets the exchange call match whatever follows the path in the recorded call.
        assertTrue(server.calls.stream().anyMatch(call -> call.startsWith("POST /MobileGoogleOAuth2/ExchangeTokens")));
    }

    /**
     * The Facebook route also runs in the browser. A wrong password gets a page back instead of a
     * redirect; the right one returns through the launcher like Google's fallback.
     */
    @Test
    public void facebookSignsInInTheBrowserAndReturnsThroughTheLauncher() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        Intent browser = choose(selector, R.id.facebookButton);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/facebook/index"), browser.getDataString());
        // submitPage needs a 200 with a body, and the body must hold the not-linked message.
        assertTrue(submitPage(browser.getDataString(), "/facebook/index", "UserName=pat.morgan.84%40facebook.example&Password=wrong")
                .contains("That Facebook account is not linked."));

        String back = submit(browser.getDataString(), "/facebook/index", "UserName=pat.morgan.84%40facebook.example&Password=Elm-Street-1984");
        assertNotNull(returnFromBrowser(back));
        assertEquals(PAT, server.state.patientIdOfToken(back.split("authenticationToken=")[1]));
        assertTrue(server.calls.contains("POST /api/patientaccess/AuthenticationToken"));
    }

    @Test
    public void signUpOpensTheCreateAccountPageInTheBrowser() throws Exception {
        LoginSelectorActivity selector = pointAtServer(launch());
        tap(selector.findViewById(R.id.btn_sign_up));
        Intent browser = nextStarted(selector);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/Login/Home/Index?authproviders=0&returnArea=PatientAccess#!/createNew"), browser.getDataString());
        // The fragment never reaches a server, so it is removed before the page is fetched, which
        // must contain a form.
        assertTrue(fetch(browser.getDataString().replaceFirst("#.*", ""), null).contains("<form"));
    }

    /**
     * Native sign-in takes two submits: the first, with no code, makes the server issue a
     * two-factor code and show the PIN field; the second sends that code.
     */
    @Test
    public void nativeSignInTakesTheTwoFactorPinThatTheStandInSent() throws Exception {
        NativeLoginActivity login = openNativeLogin();
        // The PIN field stays hidden until the server asks for a code.
        assertFalse(login.findViewById(R.id.til_pincode).isShown());
        signInNatively(login, USER, PASSWORD, "");
        // The right password: the stand-in sends a code to the patient's email, and the screen asks for it.
        waitFor("the PIN field", () -> login.findViewById(R.id.til_pincode).isShown());
        assertEquals(View.GONE, login.findViewById(R.id.tv_error).getVisibility());
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
        // The code is read from the server's state, where the email step recorded it for this
        // user.
        String code = server.state.find("twoFactorCodes", "UserName", USER).get("Code").getAsString();

        signInNatively(login, USER, PASSWORD, code);
        assertNotNull(home(Robolectric.buildActivity(LoginActivity.class, waitForStart(login, 30)).setup().get()));
        // The code is consumed once used, and no login ticket remains either.
        assertNull(server.state.find("twoFactorCodes", "UserName", USER));
        assertTrue(server.state.list("loginTickets").isEmpty());
    }

    /**
     * A rejected password shows the sign-in message only, keeps submit usable, starts nothing and
     * issues no code.
     */
    @Test
    public void nativeSignInWithAWrongPasswordShowsTheError() throws Exception {
        NativeLoginActivity login = openNativeLogin();
        // Any password other than the base class's PASSWORD counts as wrong here.
        signInNatively(login, USER, "Portal-2025", "");
        waitFor("the sign-in error", () -> login.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.InvalidSignInAttempt), ((TextView) login.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.tv_network_error).getVisibility());
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.state.list("twoFactorCodes").isEmpty());
    }

    /**
     * Checks both recovery paths from the native screen: the reset dialog checks its field before
     * it sends anything, and username recovery returns its result into the username field.
     */
    @Test
    public void nativeLoginResetsThePasswordAndRecoversTheUsername() throws Exception {
        NativeLoginActivity login = openNativeLogin();
        tap(login.findViewById(R.id.btn_reset));
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty username is rejected in the dialog and the dialog stays open, so its button can
        // be tapped again below.
        tap(reset.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(login.getString(R.string.login_empty_username),
                ((TextInputLayout) reset.findViewById(R.id.til_username)).getError().toString());
        ((EditText) reset.findViewById(R.id.ed_username)).setText(USER);
        tap(reset.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the reset mail", () -> server.state.find("passwordResets", "UserName", USER) != null);
        // Exactly one reset, because the first tap with the empty field sent nothing.
        assertEquals(1, server.state.list("passwordResets").size());

        tap(login.findViewById(R.id.btn_forgot_username));
        Intent started = nextStarted(login);
        UsernameRecoveryActivity recovery = Robolectric.buildActivity(UsernameRecoveryActivity.class, started).setup().get();
        WebView web = recovery.findViewById(R.id.webView);
        // Posts the recovery form the way the activity's web view would, and gets back the address
        // the server redirects to.
        String found = submit(shadowOf(web).getLastLoadedUrl(), "/Login/Home/ForgotUsername", "LastName=Morgan&DateOfBirth=1984-03-15");
        // The finished page is the redirect address, and the screen responds by finishing with a
        // result.
        shadowOf(web).getWebViewClient().onPageFinished(web, found);
        assertTrue(recovery.isFinishing());
        // Hands the recovery screen's result code and intent back to the login screen, as the
        // system does when an activity finishes.
        shadowOf(login).receiveResult(started, shadowOf(recovery).getResultCode(), shadowOf(recovery).getResultIntent());
        assertEquals(USER, ((EditText) login.findViewById(R.id.ed_username)).getText().toString());
    }

    /**
     * Creating a PIN registers the device for the patient; after signing out, the PIN alone signs
     * back in by looking the device up in the registry.
     */
    @Test
    public void pinSignsInWithTheTokenTheStandInSealsForTheDevice() throws Exception {
        MainActivity main = signIn();
        createPin(main, "2468");
        // The registry holds one entry, made by createPin.
        assertEquals(PAT, server.state.list("mobileDevices").get(0).getAsJsonObject().get("PatientId").getAsString());
        FingerprintPinActivity pinScreen = signOutToPinScreen(main);
        enterPin(pinScreen, "2468");
        assertNotNull(home(Robolectric.buildActivity(LoginActivity.class, nextStarted(pinScreen)).setup().get()));
        assertTrue(server.calls.stream().anyMatch(call -> call.startsWith("GET /api/patientaccess/MobileDeviceRegistry?deviceId=")));
    }

    /**
     * Four wrong PINs each show the incorrect message and keep the PIN. The fifth shows the limit
     * dialog, disables the PIN, removes the device from the registry and starts nothing.
     */
    @Test
    public void fiveWrongPinsWipeThePinAndDeregisterTheDevice() throws Exception {
        MainActivity main = signIn();
        createPin(main, "2468");
        FingerprintPinActivity pinScreen = signOutToPinScreen(main);
        for (int tries = 1; tries < 5; tries++) {
            enterPin(pinScreen, "1357");
            assertEquals(pinScreen.getString(R.string.pin_incorrect), ((TextView) pinScreen.findViewById(R.id.tvPinHeader)).getText().toString());
            assertTrue(PreferencesFacade.getInstance().isPINEnabled());
        }
        enterPin(pinScreen, "1357");
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pinScreen.getString(R.string.pin_retry_exceeded), ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        assertFalse(PreferencesFacade.getInstance().isPINEnabled());
        waitFor("the device to leave the registry", () -> server.state.list("mobileDevices").isEmpty());
        assertNull(shadowOf(pinScreen).getNextStartedActivity());
    }

    /**
     * Enrols a fingerprint over an existing PIN. After sign-out the PIN screen offers the
     * fingerprint by name, and a successful biometric prompt signs in.
     */
    @Test
    public void fingerprintUnlocksThePinAndSignsIn() throws Exception {
        // The device: its keystore, and a sensor with a finger enrolled that the app may use.
        Security.addProvider(new AndroidKeyStoreProvider());
        // The permission, the detected hardware and one enrolled finger are the device conditions
        // set up before signIn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(FingerprintFacade.instance.getFingerprintManager());
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        MainActivity main = signIn();
        FingerprintPinActivity creation = createPin(main, "2468");
        // This version hides the PIN settings' fingerprint switch (BasePINSettingsFragment) and
        // nothing calls the presenter's enrolling mode: the run enrols through that mode itself,
        // which seals the PIN under the keystore's key, as on a device enrolled before.
        FingerprintPresenter.getPresenterAndDisplay(creation, true).encryptAndStorePreferences();
        assertTrue(PreferencesFacade.getInstance().isFingerprintSetup());

        FingerprintPinActivity pinScreen = signOutToPinScreen(main);
        // The header names the registered user, which shows the screen opened in fingerprint mode
        // rather than PIN-only mode.
        assertEquals(pinScreen.getString(R.string.pin_enter_fingerprintpin_initial, PreferencesFacade.getInstance().getRegisteredName()),
                ((TextView) pinScreen.findViewById(R.id.tvPinHeader)).getText().toString());
        // Completes the prompt the PIN screen opened; the sign-in that follows is awaited through
        // waitForStart.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertNotNull(home(Robolectric.buildActivity(LoginActivity.class, waitForStart(pinScreen, 30)).setup().get()));
        assertTrue(server.calls.stream().anyMatch(call -> call.startsWith("GET /api/patientaccess/MobileDeviceRegistry?deviceId=")));
    }

    /**
     * The host's part of Play services: the service that the app's sign-in client binds, which
     * connects it and takes its calls (the sign-out after a sign-in) with no answer.
     */
    static class PlayServicesBroker extends Binder implements IGmsServiceBroker {
        PlayServicesBroker() {
            // With this object as owner, queryLocalInterface returns it directly for the broker
            // descriptor, so calls in the same process reach getService without parcelling.
            attachInterface(this, "com.google.android.gms.common.internal.IGmsServiceBroker");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
            // Answers every transaction as a success with an empty reply, so the sign-in client's
            // calls, such as the sign-out, complete.
            Binder signIn = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    // reply is null for one-way calls, which expect nothing written back.
                    if (reply != null) reply.writeNoException();
                    return true;
                }
            };
            // A null owner makes queryLocalInterface return null, so the client wraps this binder
            // in a proxy and its calls go through onTransact.
            signIn.attachInterface(null, "com.google.android.gms.auth.api.signin.internal.ISignInService");
            // Reports the connection as successful and hands the client the sign-in binder.
            callbacks.onPostInitComplete(ConnectionResult.SUCCESS, signIn, null);
        }
    }

    /** Opens the other ways in and taps one: what it started. */
    private Intent choose(LoginSelectorActivity selector, int button) {
        // The extra buttons appear only after the alternative sign-in toggle is tapped.
        tap(selector.findViewById(R.id.alternateSignInButton));
        tap(selector.findViewById(button));
        return nextStarted(selector);
    }

    /** A tap, then the main looper's turn: ButterKnife's listeners take no second tap before it. */
    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so a button with no listener
        // fails here and does not pass silently.
        assertTrue(view.performClick());
        idle();
    }

    /**
     * The PIN set-up screens, as the app opens them: the PIN typed twice, the device registered with
     * the stand-in. The PIN creation screen, which stays at hand.
     */
    private FingerprintPinActivity createPin(MainActivity main, String pin) {
        // Goes through the same settings holder the app uses, and each screen is built from the
        // intent the one before it started.
        PinPushHolderActivity.startPINActivity(main);
        PinPushHolderActivity settings = Robolectric.buildActivity(PinPushHolderActivity.class, nextStarted(main)).setup().get();
        idle();
        tap(settings.findViewById(R.id.tv_createpasscode));
        FingerprintPinActivity creation = Robolectric.buildActivity(FingerprintPinActivity.class, nextStarted(settings)).setup().get();
        // The PIN is entered twice, once to choose it and once to confirm it.
        enterPin(creation, pin);
        enterPin(creation, pin);
        // The PIN counts as enabled only after registration, so the return waits for it.
        waitFor("the device registered", () -> PreferencesFacade.getInstance().isPINEnabled());
        return creation;
    }

    /** Signs out through the drawer: the login choices open on the PIN screen. */
    private FingerprintPinActivity signOutToPinScreen(MainActivity main) {
        // A new process builds the session-less client for the host now set; this JVM keeps the
        // one that an earlier test built for its own stand-in.
        NonSessionRest.reset();
        ((NavigationView) main.findViewById(R.id.navDrawer)).getMenu().performIdentifierAction(R.id.ad_signout, 0);
        // The sign-out's next intent opens the login selector, which at once starts the PIN screen
        // because a PIN exists.
        Intent next = nextStarted(main);
        // The system's part: the home screen finished, so it goes, and its views stop listening.
        assertTrue(main.isFinishing());
        // close is a base class helper; it is called only after finishing is asserted.
        close(main);
        // This selector is built only to capture the PIN screen intent it starts.
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, next).setup().get();
        return Robolectric.buildActivity(FingerprintPinActivity.class, nextStarted(selector)).setup().get();
    }

    private static void enterPin(PinActivity screen, String pin) {
        ((EditText) screen.findViewById(R.id.editbox)).setText(pin);
        // tap also idles the looper, so the result of the check is on screen when enterPin
        // returns.
        tap(screen.findViewById(R.id.btnOk));
    }

    /**
     * The native login screen, pointed at the stand-in (its only caller is debug code that nothing
     * calls, so the run starts it). The machine's part: the secure-login service's name points here
     * (stubs/portal/hosts), and the stand-in answers it over TLS with a certificate made for that
     * name, which this JVM trusts.
     */
    private NativeLoginActivity openNativeLogin() throws Exception {
        // secureStore is static, so keytool runs once per JVM and later tests reuse the file.
        if (secureStore == null) {
            secureStore = File.createTempFile("secure-login", ".p12");
            // keytool refuses an existing empty file as a keystore, so the temp file is removed
            // and only its unique name is kept.
            assertTrue(secureStore.delete());
            // Makes a self-signed RSA key and certificate for SECURE_HOST, valid for two days,
            // which covers a test run.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "secure", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + SECURE_HOST,
                    "-ext", "SAN=dns:" + SECURE_HOST, "-storetype", "PKCS12", "-keystore", secureStore.getPath(),
                    "-storepass", STORE_PASSWORD).inheritIO().start();
            // A nonzero exit means the file was not made, and every load below would fail.
            assertEquals(0, keytool.waitFor());
            secureStore.deleteOnExit();
            // The default SSL context reads these properties when first created, so the app's
            // HTTPS client trusts the self-signed certificate; this holds only if nothing made an
            // HTTPS call earlier in the run.
            System.setProperty("javax.net.ssl.trustStore", secureStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        // The server side loads the same file, so it presents the certificate that the trust store
        // holds.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(secureStore)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source leave the platform defaults in place; the server
        // never asks for a client certificate here.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Port 443 is the default HTTPS port, so addresses for the secure host need no explicit
        // port.
        server.secureAt(new InetSocketAddress(InetAddress.getByName(SECURE_HOST), 443), tls);
        pointAtServer(launch());
        // Built with no intent, as no caller supplies one.
        return Robolectric.buildActivity(NativeLoginActivity.class).setup().get();
    }

    private static void signInNatively(NativeLoginActivity login, String user, String password, String pin) {
        ((EditText) login.findViewById(R.id.ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        ((EditText) login.findViewById(R.id.ed_pincode)).setText(pin);
        // An empty pin string submits with no two-factor code, which is the first step of native
        // sign-in.
        tap(login.findViewById(R.id.btn_submit));
    }

    /**
     * The browser's return to the app: the launcher started with the address that the stand-in's
     * page sent the browser to, on to the login choices, the login screen and home.
     */
    private MainActivity returnFromBrowser(String address) {
        // The explicit class name makes sure the link reaches the launcher activity, with no
        // intent resolution involved.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(address))
                .setClassName(RuntimeEnvironment.getApplication(), EntryPointActivity.class.getName());
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, link).setup().get();
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, nextStarted(entry)).setup().get();
        // Each step is built from the intent the step before it started, ending at whatever home
        // returns for the login screen.
        return home(Robolectric.buildActivity(LoginActivity.class, nextStarted(selector)).setup().get());
    }

    /** Plays the browser or web view on a page: posts the fields to its form of that action; where it redirects. */
    private String submit(String page, String action, String fields) throws IOException {
        HttpURLConnection post = post(page, action, fields);
        // Only a 302 counts; a form that answers with a page fails here, which is why submitPage
        // exists.
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    /** As submit, for a form that the stand-in answers with a page again. */
    private String submitPage(String page, String action, String fields) throws IOException {
        HttpURLConnection post = post(page, action, fields);
        assertEquals(HttpURLConnection.HTTP_OK, post.getResponseCode());
        // readAllBytes reads the whole body, which callers search for a message.
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private HttpURLConnection post(String page, String action, String fields) throws IOException {
        // Fetches the page first and checks it has a form posting to this action, so a test fails
        // if the page stops offering that form.
        assertTrue(fetch(page.replaceFirst("#.*", ""), null).contains("action='" + action + "'"));
        // The post goes to the action path on the server, not to the page's address.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url(action)).openConnection();
        // With redirects left unfollowed, the 302 and its Location stay readable.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(fields.getBytes(StandardCharsets.UTF_8));
        }
        // Reading a header sends the request. getHeaderField returns only the last Set-Cookie, and
        // that one cookie is stored for the server's root so the app's screens see it.
        String cookie = post.getHeaderField("Set-Cookie");
        if (cookie != null) CookieManager.getInstance().setCookie(server.url("/"), cookie);
        return post;
    }
}
