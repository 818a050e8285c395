/*
 * Login entry screen that offers several sign-in routes and turns a deep-link token straight into
 * a signed-in session. In onCreate it first settles which task it runs in, relaunching itself with
 * NEW_TASK and CLEAR_TOP when needed. It then clears the old session and either hands an
 * authenticationToken from the intent to LoginActivity or shows the PIN screen or a pending logout
 * reason. Browser-based providers open server URLs built from the current host. Google sign-in
 * runs in steps: a client-id request answered over the event bus builds a GoogleApiClient, the
 * sign-in activity result yields an ID token, and a login request answered on the bus opens the
 * session. The activity is registered on the default EventBus only between onResume and onPause,
 * and a volume-key sequence, read on key release, opens a prompt for another server address.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.event.ForceQuitEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.activities.support.PromptForNewAddressDialog;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.custom.LoadingView;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.GoogleClientIdRequest;
import com.lornevan.fmhmobile.library.services.requests.GoogleLoginRequest;
import com.lornevan.fmhmobile.library.utility.ConnectionModel;
import com.lornevan.fmhmobile.library.utility.LogoutReason;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.support.CommonSupportTopicsFragment;
import com.lornevan.fmhmobile.library.views.util.NonSessionRest;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;

public class LoginSelectorActivity extends AppCompatActivity implements PromptForNewAddressDialog.Callback, GoogleApiClient.OnConnectionFailedListener {
    public static final String INTENT_AUTH_TOKEN = "intent_auth_token";
    private static final String TAG = LoginSelectorActivity.class.getSimpleName();
    private static final String ORIG_URI = "orig_uri";
    /**
     * Request code that links the sign-in intent started in googleLogin to the branch in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 1001;
    /**
     * The extra keys written here are the contract with LoginActivity; renaming one here without
     * changing the reader silently drops that setting.
     */
    public void launchLoginActivity(String url, boolean enableJScript, boolean javaScriptBridge, String option) {

            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.putExtra("newUrl", url);
            i.putExtra("isfmh", javaScriptBridge);
            i.putExtra("la_enable_jscript", enableJScript);
            i.putExtra("LOGIN_TYPE", option);
            startActivity(i);
    }
    /**
     * Shorthand that always launches with JavaScript disabled.
     */
    public void launchLoginActivity(String url, boolean javaScriptBridge, String option) {
        launchLoginActivity(url,false, javaScriptBridge, option);
    }

    LoadingView mLoadingView;
    @Inject
    PinProvider pinProvider;

    /**
     * Empty until a GoogleClientIdRequest succeeds; buildGoogleClient passes this value as the
     * server client id for the ID-token request.
     */
    private String googleClientId = "";
    /**
     * Stays null when Play services are unavailable or no client id has arrived yet; googleLogin
     * checks this to choose between signing in and showing a warning.
     */
    private GoogleApiClient mGoogleApiClient;
    private View moreInfoLayout;
    private View altButtonsLayout;
    private String urlToSend;
    private int retryCnt = 0;
    private String onDemandUrl = "";

    /**
     * Sticky, so a result posted while the activity was paused is delivered as soon as onResume
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoogleLoginRequest request) {
        // Removed first so the same login result is not replayed on the next registration, which
        // would open the session twice.
        EventBus.getDefault().removeStickyEvent(request);
        if (request.isSuccessful()) {
            AnalyticsHandler.postLoginResult("Google", true);
            LoginActivity.startGoogleBypassingSignin(this, request.getResponse());
        } else if (request.getFailure() instanceof RetrofitError) {
            RetrofitError fail = (RetrofitError) request.getFailure();
            AnalyticsHandler.postLoginResult("Google", false);
            AnalyticsHandler.instance().trackEvent("Login", "Google failed", "HTTP status: " + (fail.getResponse() != null ? String.valueOf(fail.getResponse().getStatus()) : "none"), 0L);
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(LoginSelectorActivity.this)
                    .setTitle(R.string.account_not_found_title)
                    .setMessage(R.string.account_not_found_google_message)
                    .setPositiveButton(R.string.ok, null)).showDialog(getSupportFragmentManager());
        }
    }

    /**
     * The sticky event is not removed, so every onResume registration hands it back and rebuilds
     * the client with the same id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoogleClientIdRequest request) {
        if (request.isSuccessful()) {
            googleClientId = request.getResponse();
            buildGoogleClient();
        }
    }

    /**
     * Can run repeatedly, once per client-id delivery.
     */
    private void buildGoogleClient() {
        // An activity can auto-manage only one client under the same id, so the previous one is
        // released before the new client is registered.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(this);
        }

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    /**
     * Reads a video-visit push carried as JSON under "virtualVisit" in the launch bundle, marks it
     * as started by a notification and stores it on the application object; a null or empty string
     * leaves the stored push unchanged.
     */
    private void checkAndPostNotificationData(Intent intent) {
        if (intent.hasExtra("bundle_launch_bundle")) {
            Bundle wearBundle = intent.getBundleExtra("bundle_launch_bundle");
            String videoVisitPushAsJson = wearBundle.getString("virtualVisit", null);
            if (videoVisitPushAsJson != null && !videoVisitPushAsJson.isEmpty()) {
                VideoVisitStatusPush videoVisitPush = BaseApplication.INTERNAL_GSON.fromJson(videoVisitPushAsJson, VideoVisitStatusPush.class);
                videoVisitPush.startedByNotification = true;
                BaseApplication.getApp().setLoggedInPush(videoVisitPush);
            }
        }
    }

    /**
     * The base URL comes from the dialog's builder for the current host, and the path is appended
     * as is, e.g. "/facebook/index".
     */
    public String buildUrlToSend(String appendedPart) {
        return PromptForNewAddressDialog.buildUrl(BaseApplication.getHost()).concat(appendedPart);
    }

    /**
     * Returns true only when it has started the PIN screen; the static PIN_Displayed flag it sets
     * keeps onCreate from showing the PIN screen again in the same process.
     */
    private boolean displayPINIfNeeded() {
        if(FMHDBPinHelper.isPinSetup())
        {
            BaseApplication.PIN_Displayed = true;
            PinActivity.startForPinLogin(LoginSelectorActivity.this);
            return true;
        }
        return false;
    }

    /**
     * A deep link puts the token in the intent's data URI, while a self-relaunch from onCreate
     * carries it in the INTENT_AUTH_TOKEN extra; the data string wins when both are present, and a
     * null intent gives null.
     */
    private String getIntentAuthToken(Intent intent) {
        String intentAuthToken = null;
        if (intent != null) {
            intentAuthToken = intent.getDataString();
            if (intentAuthToken == null) {
                intentAuthToken = intent.getStringExtra(INTENT_AUTH_TOKEN);
            }
        }
        return intentAuthToken;
    }

    /**
     * Called with the result of the Google sign-in activity.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // Signing out at once clears the cached account, so the next sign-in intent asks for an
        // account again instead of reusing this one.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // The ID token goes to the server; the reply comes back through
            // onEventMainThread(GoogleLoginRequest).
            GoogleLoginRequest.createAndSend(acct.getIdToken());
        }
        else if (result.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) { //don't bother warning if they hit "cancel"
            String errorMessage;
            // Amazon builds get a different message, and their OK button opens the browser-based
            // Google OAuth page instead of only closing the dialog.
            if (BaseApplication.isAmazonApp()) {
                errorMessage = this.getString(R.string.warn_login_googleerror_amazon);
            }
            else {
                errorMessage = getString(R.string.google_connection_error, getString(R.string.google_connection_error_authenticate));
            }
            AnalyticsHandler.instance().trackEvent("Google", "failed", "GoogleSignInResult: " + result.getStatus().toString(), 0L);
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(LoginSelectorActivity.this)
                    .setTitle(R.string.warning)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        if (BaseApplication.isAmazonApp()) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(buildUrlToSend("/GoogleOAuth2/Index")));
                            startActivity(i);
                        }
                    })).showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Facebook sign-in runs entirely in the external browser.
     */
    @OnClick(R.id.Button_FacebookLogin)
    public void facebookLogin(){
        AnalyticsHandler.instance().trackPageView("Facebook login");
        Uri uri = Uri.parse(this.buildUrlToSend("/facebook/index"));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        this.startActivity(i);
    }

    @OnClick(R.id.Button_fmhLogin)
    public void fmhLogin(){
        AnalyticsHandler.instance().trackPageView("FMHSecure login");
        // The in-app login screen gets JavaScript and the bridge enabled, with login type
        // "Browser".
        launchLoginActivity(this.buildUrlToSend("/Login/Home/Index?authproviders=0&returnArea=PatientAccess#!/default?mode=mobileapp"), true, true, "Browser");
    }

    @OnClick(R.id.Button_GoogleLogin)
    public void googleLogin() {
        AnalyticsHandler.instance().trackPageView("Google login");

        // With a built client the Google account picker is started and its result returns through
        // onActivityResult under RC_SIGN_IN.
        if (mGoogleApiClient != null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        else {
            //show the alert that google cannot connect
            DialogInterface.OnClickListener onOkCallback = null;
            String errorMessage;
            // Play services present but no client means the client id never arrived, so only a
            // connection error is shown and OK just closes the dialog.
            if (BaseApplication.isGooglePlayServicesAvailable()) {
                errorMessage = String.format(getString(R.string.google_connection_error), getString(R.string.google_connection_error_connect));
            }
            else {
                // Without Play services the OK button sends the user to the browser-based Google
                // OAuth page as a fallback.
                final LoginSelectorActivity currentActivity = LoginSelectorActivity.this;
                onOkCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(currentActivity.buildUrlToSend("/GoogleOAuth2/Index")));
                        currentActivity.startActivity(i);
                    }
                };
                if (BaseApplication.isAmazonApp()) {
                    errorMessage = this.getString(R.string.warn_login_googlenotsupported_amazon);
                }
                else {
                    errorMessage = this.getString(R.string.warn_login_googlenotsupported);
                }
            }

            FMHAlertDialog.cast(new FMHAlertDialog.Builder(LoginSelectorActivity.this)
                    .setTitle(R.string.warning)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok, onOkCallback)).showDialog(getSupportFragmentManager());
        }
    }

    @OnClick(R.id.btnOpenSupport)
    public void openSupportPage() {
        GenericActivity.startActivityWithFragment(this,
                CommonSupportTopicsFragment.class.getCanonicalName());
    }

    /**
     * Toggles the alternate sign-in buttons and the info row with a shrink or grow animation.
     */
    @OnClick({R.id.Button_AlternateLogins})
    public void showAlternateLogins() {
        // On hide, only the buttons layout is animated; both views stay visible until the
        // animation ends, then both are removed from layout together.
        if (altButtonsLayout.getVisibility() == View.VISIBLE) {
            final Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_shrink_fade_out_from_bottom);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    altButtonsLayout.setVisibility(View.GONE);
                    moreInfoLayout.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            altButtonsLayout.startAnimation(hideAnimation);
        }
        else {
            // Views must be visible before the show animation starts or it would play on a hidden
            // view; each view gets its own Animation instance.
            altButtonsLayout.setVisibility(View.VISIBLE);
            moreInfoLayout.setVisibility(View.VISIBLE);
            final Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_grow_fade_in_from_bottom);
            altButtonsLayout.startAnimation(showAnimation);
            moreInfoLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_grow_fade_in_from_bottom));
        }
    }

    @OnClick(R.id.Button_Info)
    public void showInfo(View view) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.pleaseNote)
                .setMessage(R.string.altSignInText)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Builds the address from scheme and host directly rather than through buildUrlToSend, and
     * opens the account-creation page in the browser.
     */
    @OnClick(R.id.Button_SignUp)
    public void signUp() {
        String signUpUrl = String.format("%s://%s%s",
                BaseApplication.getSchema(), BaseApplication.getHost(),
                "/Login/Home/Index?authproviders=0&returnArea=PatientAccess#!/createNew");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(signUpUrl));
        startActivity(myIntent);
    }

    /**
     * Treats the list as the keys still expected: a match removes the head, and emptying the list
     * refills it and reports success. Any mismatch refills it from scratch without counting the
     * mismatched key, so pressing Up three times leaves the full ten-key sequence still to type.
     * The list must not be empty on entry, because get(0) would throw.
     */
    public static boolean checkKeyCode(int keyCode, List<Integer> keyCodeCombo) {
        if (keyCodeCombo.get(0) == keyCode) {
            keyCodeCombo.remove(0);
            if (keyCodeCombo.isEmpty()) {
                buildKeyCode(keyCodeCombo);
                return true;
            }
        }
        else {
            buildKeyCode(keyCodeCombo);
        }
        return false;
    }

    @OnClick(R.id.Button_WindowsLogin)
    public void windowsLogin(){
        AnalyticsHandler.instance().trackPageView("MSN login");
        launchLoginActivity(this.buildUrlToSend("/LiveId/Index?mobile=true&platform=android"), true, false, "Windows");
    }

    /**
     * The field initializer below runs before this body despite its position, so the list already
     * exists when it is filled.
     */
    public LoginSelectorActivity() {
        buildKeyCode(keyCodeCombo);
    }

    /**
     * Keys still needed to finish the volume-key sequence; checkKeyCode consumes it and
     * buildKeyCode refills it.
     */
    private List<Integer> keyCodeCombo = new LinkedList<>();

    /**
     * Clears the list and fills it with the ten-key sequence Up, Up, Down, Down, Up, Up, Down,
     * Down, Up, Down; the same list is returned.
     */
    public static List<Integer> buildKeyCode(List<Integer> keyCodeCombo) {
        keyCodeCombo.clear();
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_UP);
        keyCodeCombo.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        return keyCodeCombo;
    }


    /**
     * Relies on pinProvider, so injection in onCreate must run before the menu is built. When a
     * PIN exists, exactly one of the two items is shown, depending on whether fingerprint is also
     * set up.
     */
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Check if PIN is enabled. If not, menu options stays empty
        if ( pinProvider.isPinSetup() )
        {
            // Inflate options
            getMenuInflater().inflate( R.menu.fingerprint, menu );
            // Check if fingerprint is also setup
            if ( PreferencesFacade.getInstance().isFingerprintSetup())
            {
                menu.findItem( R.id.pincode ).setVisible( false);
                menu.findItem( R.id.fingerprint ).setVisible( true);
            }
            else
            {
                menu.findItem( R.id.fingerprint ).setVisible( false);
                menu.findItem( R.id.pincode ).setVisible( true);
            }
        }
        return true;
    }

    /* Handles item selections */
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Both items open the same PIN login screen; every selection, handled or not, returns
        // true.
        switch ( item.getItemId() )
        {
        case R.id.pincode:
        case R.id.fingerprint:
            PinActivity.startForPinLogin( this );
            // Piggy backing on the finger print animation, same transition works fine for Fingerprint to simple credentials
            overridePendingTransition( R.anim.grow_from_toolbarmenu_right , android.R.anim.fade_out );
            break;

        default:
            break;
        }

        return true;
    }

    /**
     * The new intent is read directly; getIntent() still returns the original one because
     * setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        showDialog(intent);
        super.onNewIntent(intent);
    }

    /**
     * Registration here pairs with unregister in onPause, so bus events, including sticky replays,
     * arrive only while resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        EventBus eventBus = EventBus.getDefault();
        AutomaticLogoutEvent autoLogoutEvent = eventBus.getStickyEvent(AutomaticLogoutEvent.class);
        // A pending automatic logout with a PIN set up jumps to the PIN screen and returns before
        // registering, so no bus events arrive on that pass.
        if (autoLogoutEvent != null && displayPINIfNeeded()) {
            return;
        }
        LogoutTimer.checkIfAutomaticLogout(this);
        ForceQuitEvent forceQuit = eventBus.getStickyEvent(ForceQuitEvent.class);
        // A force quit clears every sticky event and finishes, but execution still falls through
        // to the register call below.
        if (forceQuit != null) {
            eventBus.removeAllStickyEvents();
            finish();
        }

        eventBus.register(this);
    }

    /**
     * Without Play services no client-id request is sent, so mGoogleApiClient stays null and
     * googleLogin shows the not-supported warning.
     */
    private void prepareGoogleClient()
    {
        if (BaseApplication.isGooglePlayServicesAvailable()) {
            NonSessionRest.reset();
            new GoogleClientIdRequest().send();
        }
    }

    /**
     * Same parsing as checkAndPostNotificationData: the push is stored on the application object,
     * and the intent passed first is not written to.
     */
    private void putVideoVisitIntoIntent(Intent intentToLongIn, Intent intentWithVVPush) {
        if (intentWithVVPush.hasExtra("bundle_launch_bundle")) {
            Bundle wearBundle = intentWithVVPush.getBundleExtra("bundle_launch_bundle");
            String videoVisitAsJsonString = wearBundle.getString("virtualVisit");
            if (videoVisitAsJsonString != null && !videoVisitAsJsonString.isEmpty()) {
                VideoVisitStatusPush videoVisitPush = BaseApplication.INTERNAL_GSON.fromJson(videoVisitAsJsonString, VideoVisitStatusPush.class);
                videoVisitPush.startedByNotification = true;
                BaseApplication.getApp().setLoggedInPush(videoVisitPush);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before anything that reads pinProvider, such as onCreateOptionsMenu.
        BaseApplication.getDaggerAppComponent().inject(this);

        BaseApplication.getApplicationEventBus().removeStickyEvent(AutomaticLogoutEvent.class);

        // On re-creation, a no-op observer keeps the connection LiveData active for this
        // activity's lifetime when nothing else observes it.
        if(savedInstanceState != null) {
            LiveData<ConnectionModel> liveData = BaseApplication.connectionLiveData();
            if (!liveData.hasObservers()) {
                liveData.observe(this, model -> {
                });
            }
        }
        // This activity is meant to be the root of its task; the checks below handle launches into
        // an existing task.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            // A launcher tap while the app already has a task just finishes, so the existing task
            // is brought forward.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }

            // Relaunches unless both NEW_TASK and CLEAR_TOP are set. An intent with only NEW_TASK
            // fails the CLEAR_TOP test and is relaunched; the relaunch carries both flags, so it
            // passes this check and continues.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                Intent newIntent = new Intent(this, LoginSelectorActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The token is moved into an extra because the new intent has no data URI;
                // getIntentAuthToken reads it back from there.
                newIntent.putExtra(LoginSelectorActivity.INTENT_AUTH_TOKEN, getIntentAuthToken(intent));

                putVideoVisitIntoIntent(newIntent, intent);

                startActivity(newIntent);
                finish();
                return;
            }
        }

        final Intent intent = getIntent();
        if (intent != null) {
            // Arriving here ends any previous session: its state is cleared and the database
            // restarted before any new login starts.
            SessionState state = SessionState.getInstance();
            if (state != null){
                state.clear();
                BaseApplication.mCrashlytics.log("SessionState cleared");
                BaseActivity.restartDb(this);
            }

            final String intentAuthToken = getIntentAuthToken(intent);
            checkAndPostNotificationData(intent);
            // A token of one character or less is skipped. A string without the
            // "authenticationToken=" marker also does nothing and takes neither the login nor the
            // PIN path.
            if (intentAuthToken != null && intentAuthToken.length() > 1){
                String[] newUriArr = intentAuthToken.split("authenticationToken=");
                if (newUriArr.length > 1){
                    // Only the text after the first marker is used, cut at any second marker.
                    // After decoding, each space becomes '+', e.g. "a%20b" decodes to "a b" and is
                    // sent as "a+b".
                    String authenticationToken = Uri.decode(newUriArr[1]);
                    authenticationToken = authenticationToken.replace(' ','+');
                    PinActivity.NonCommonLogin = true;
                    LoginActivity.startBypassingSignin(LoginSelectorActivity.this, authenticationToken);
                    AnalyticsHandler.postLoginResult("Browser", true);
                }
            }
            else {
                // The static flag limits the PIN screen to once per process; a pending logout
                // reason is shown only when no PIN screen is launched.
                if (!BaseApplication.PIN_Displayed)
                {
                    if (!displayPINIfNeeded()) {
                        // Removed as soon as it is read so the same logout message is not shown
                        // again.
                        LogoutReason reason = EventBus.getDefault().getStickyEvent(LogoutReason.class);
                        if (reason != null) {
                            EventBus.getDefault().removeStickyEvent(reason);
                            FMHAlertDialog.cast(new FMHAlertDialog.Builder(LoginSelectorActivity.this)
                                    .setTitle(reason.getLogoutTitle())
                                    .setMessage(reason.getLogoutMessage())
                                    .setPositiveButton(R.string.ok, null)).showDialog(getSupportFragmentManager());
                        }
                    }
                }
            }
            // Runs for every non-null intent, token or not, to offer rejoining a video visit.
            showDialog(intent);
        }
        // Every path that reaches here sets up the layout; the early returns above finish before
        // any view is created.
        setContentView(R.layout.view_login_selector);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.fmh_name);
        setSupportActionBar(toolbar);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        altButtonsLayout = findViewById(R.id.alternateButtonsLayout);
        altButtonsLayout.setVisibility(View.GONE);

        moreInfoLayout = findViewById(R.id.moreInfoLayout);
        moreInfoLayout.setVisibility(View.GONE);

        TextView txtViewVersion = findViewById(R.id.txtViewVersion);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            String versionText = packageInfo.versionName + "-" + packageInfo.versionCode;
            txtViewVersion.setText(getString(R.string.fmh_name) +  "\n" +getString(R.string.copyright,Calendar.getInstance().get(Calendar.YEAR)) + "\n" + versionText);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore error
        }
        setSignInText();
        prepareGoogleClient();
    } // end oncreate

    /**
     * Shows the sign-in prompt with its first line in bold and with a server-specific name looked
     * up from the host, or an empty name when none is found.
     */
    private void setSignInText() {
        String lobName = "";

        int nameId = 0;

        try
        {
            String airlockServerName = BaseApplication.getHost();
            // Keeps the part before the first dot and drops dashes: "my-server.example.com" gives
            // "my-server", then "myserver", looked up as string "server_myserver". A host without
            // a dot makes substring throw, which the catch absorbs.
            airlockServerName = airlockServerName.substring(0, airlockServerName.indexOf("."));
            airlockServerName = airlockServerName.replaceAll("-", "");
            nameId = Util.RESOURCES.getIdentifier("server_" + airlockServerName, "string", Util.PACKAGE);
        } catch (Throwable e) {
            // no id for lob, skip it
        }

        // getIdentifier returns 0 when no such string exists, so the name stays empty.
        if (nameId != 0)
        {
            lobName = getString(nameId);
        }

       String displayText = getString(R.string.please_sign_in, lobName);

        // The please_sign_in text must contain a newline; with none, indexOf returns -1 and
        // setSpan below throws.
        int indexOfCRLineFeed = displayText.indexOf("\n");

        // set bold
        Spannable spannablePleaseSignIn = new SpannableString(displayText);
        spannablePleaseSignIn.setSpan(new StyleSpan(Typeface.BOLD), 0, indexOfCRLineFeed, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView textButton = findViewById(R.id.fmhButtonText);
        textButton.setText(spannablePleaseSignIn);
    }

    /**
     * Called by PromptForNewAddressDialog after a new address is chosen; the label and Google
     * client id are derived again from the current host.
     */
    @Override
    public void newSelectedUrl(String urlToSend) {
        this.urlToSend = urlToSend;
        setSignInText();
        prepareGoogleClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in request is handled; the result is unpacked from the returned
        // intent.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Reported by the auto-managed client set up in buildGoogleClient.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(String.format(getString(R.string.google_connection_error), getString(R.string.google_connection_error_connect)))
                .setPositiveButton(R.string.ok, null)).showDialog(getSupportFragmentManager());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Checked on key release, so each press counts once however long it is held; the event
        // still reaches super.
        if (checkKeyCode(keyCode, keyCodeCombo)) {
            PromptForNewAddressDialog.promptForNewAddress(this, this);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean  onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Shows a rejoin prompt when the intent carries ORIG_URI; a null or empty value shows nothing.
     */
    private void showDialog(Intent intent) {
        // Kept in a field, so the button opens whatever address the field holds at click time.
        onDemandUrl = intent.getStringExtra(ORIG_URI);
        if (onDemandUrl != null && !onDemandUrl.isEmpty()) {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(LoginSelectorActivity.this)
                    .setTitle(R.string.ad_video_visit)
                    .setMessage(R.string.session_expired)
                    .setPositiveButton(R.string.rejoin_now, (dialog, which) -> {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(onDemandUrl));
                        startActivity(launchIntent);
                    })
                    .setNegativeButton(R.string.end_visit, null)).showDialog(getSupportFragmentManager());
        }
    }

}
