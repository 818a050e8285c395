/*
 * Signs the user into a portal session, either from a token carried by the launching intent (a
 * plain token, a Google token, or a PIN-protected token fetched from the PinProvider) or by
 * hosting the login pages in a WebView and picking the session out of the authentication URL or a
 * Session cookie. Every path ends in signWithAuthToken, which builds the session component,
 * recreates the request processor, registers this activity and queues the patient and portal
 * configuration fetches. Sticky event bus handlers then update the loading view, offer retries on
 * failure, and request the terms of use once no patient row lacks an auth token. The activity is
 * subscribed to the session bus only between onResume and onPause, and InitializationComplete
 * moves on to the next screen and syncs push registration. A fixed volume key sequence opens a
 * prompt to enter a different server address.
 */
package com.lornevan.fmhmobile.library.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.google.android.material.snackbar.Snackbar;
import com.hunter.library.debug.HunterDebug;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.event.ForceQuitEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.login.request.TermsOfUseRequest;
import com.lornevan.fmhmobile.library.activities.support.PromptForNewAddressDialog;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.custom.LoadingView;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.pin.GetEncryptedAuthToken;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.InitializationComplete;
import com.lornevan.fmhmobile.library.services.RequestProcessor;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.AppVersionRequest;
import com.lornevan.fmhmobile.library.services.requests.AuthenticationTokenRenewalRequest;
import com.lornevan.fmhmobile.library.services.requests.PatientFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PortalConfigurationSettingsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProviderAccessFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxyAuthenticationTokenRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxyFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;
import com.lornevan.fmhmobile.library.utility.ActivityStartUtil;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Displays the webview that follows the login chain that eventually results
 * in a "Authentication/Mobile?Session=" url that this activity will use to
 * store authentication information and create a Patient entry in the database.
 */
public class LoginActivity extends AppCompatActivity implements PromptForNewAddressDialog.Callback
{
    /**
     * Injected in onCreate through the app component; used only on the PIN path, where the fetch
     * it starts delivers a GetEncryptedAuthToken event to this activity.
     */
    @Inject PinProvider pinProvider;

    /**
     * Outside debug builds this extra alone decides whether the login page runs JavaScript; debug
     * builds always turn it on.
     */
    public static final String ENABLE_JAVASCRIPT = "la_enable_jscript";

    /**
     * onCreate checks these extras in the order AUTH_TOKEN, PIN_TOKEN, GOOGLE_ID_TOKEN, and the
     * first one present decides the sign-in path; the WebView is set up only when none is present.
     */
    private static final String AUTH_TOKEN = "AUTH_TOKEN";
    private static final String GOOGLE_AUTH_TOKEN = "GOOGLE_ID_TOKEN";
    private static final String PIN_TOKEN = "PIN_TOKEN";
    /**
     * Its value is passed to the analytics login result on each page start of the login client.
     */
    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * Only the presence of this extra is read, never its value.
     */
    public static final String WAS_AUTOMATIC_EXTRA = "automatic";

    /**
     * Bundle key for the WebView back and forward state; when it is present on recreation the
     * state is restored instead of loading the start URL again.
     */
    private static final String SAVED_WEBHISTORY = "web_history";
    private static final String TAG = "fmh_login";

    /**
     * A page start whose path contains this fragment and whose scheme, host and port match the
     * configured portal completes the sign-in.
     */
    public static final String SUCCESS_AUTHENTICATION = "Authentication/Mobile";

    /**
     * When true, the Session cookie check runs and cookies are left alone after success; when
     * false, third party cookies are dropped after success.
     */
    public static final String IS_FMH = "isfmh";

    /**
     * Taken from the "newUrl" extra, the same key newSelectedUrl hands to LoginSelectorActivity;
     * loaded only when the intent carries no data URI.
     */
    private String mBaseUrl;
    WebView mWebView;
    LoadingView mLoadingView;
    /**
     * Token of the current sign-in, set by signWithAuthToken and the success branch of
     * onPageStarted and handed to the next screen on InitializationComplete.
     */
    String session;
    /**
     * True when the intent carried a data URI, which is then loaded in place of mBaseUrl.
     */
    private boolean mFromUrl;
    /**
     * Key codes still expected in the volume sequence; onKeyUp consumes the head and buildKeyCode
     * refills it.
     */
    private List<Integer> keyCodeCombo = new LinkedList<>();
    Handler mRefreshHandler;
    // The proxies' list and their tokens each ask for the terms once every patient has a token;
    // whichever sees it first asks, so the terms and the next screen come once.
    private final AtomicBoolean termsRequested = new AtomicBoolean();

    /**
     * Shared process wide instance, fetched again in restartLoginWeb; checkCookiesForLogin reads
     * the host cookie through this field.
     */
    CookieManager cookieManager = CookieManager.getInstance();
    boolean isFMH;
    /**
     * Saved user name and password pairs shown by LoginViewHolder; each button handler writes the
     * whole list back as JSON under the "logins" preference.
     */
    private final List<Pair<String, String>> logins = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PatientFetchRequest event)
    {
        // A sticky handler, so a result posted before this activity registered is still delivered
        // when it does.
        if (event.isSuccessful())
        {
            mLoadingView.setName(event.getResponse().getPersonName().toString());

            // Dropping the old sticky result first keeps a subscriber that registers before the
            // new reply arrives from receiving the earlier version result.
            BaseApplication.getApplicationEventBus().removeStickyEvent(AppVersionRequest.class);
            AppVersionRequest.createAndSend();

        }
        else
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, event,
                    getString(R.string.error_patientfetch),
                result -> {
                    // Retrying needs a live session to reach the patient bus; declining, or having
                    // no session, closes the login screen.
                    if (result && SessionState.getInstance() != null)
                    {
                        SessionState.requestProcessor.acceptRequest(PatientFetchRequest.class, SessionState.getInstance().getPatientEventBus());
                    }
                    else
                    {
                        finish();
                    }
                });
        }
    }

    /**
     * View Class For Displaying Login Options In A Dialog Box
     */
    private class LoginViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Pair<String,String>>
    {
        /**
         * Filled by doFindViewById and populateViews; the use button reads the shown text back out
         * of these views.
         */
        TextView txtUser, txtPwd;
        private Pair<String, String> data;
        /**
         * The dialog that lists the logins; both buttons dismiss it.
         */
        AlertDialog dialog;

        /**
         * @param itemView A view that must be inflated and setup to accept the ViewHolder's fields.
         */
        LoginViewHolder(AlertDialog dialog, View itemView)
        {
            super(itemView);
            this.dialog = dialog;
        }

        /**
         * Passes this holder's dialog along, so every holder the adapter creates dismisses the
         * same dialog.
         */
        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Pair<String, String>> newInstance(View view) {
            return new LoginViewHolder(dialog,view);
        }

        public RecycleViewMappedArrayAdapter.ViewHolder newInstance(AlertDialog dialog, View view) {
            return new LoginViewHolder(dialog, view);
        }

        /**
         * This method will be called exactly once to initialize the fields of this ViewHolder
         *
         * @param itemView The view to grab the inner ids from.
         */
        @Override
        public void doFindViewById(View itemView)
        {
            // Called once per holder before populateViews, so the click handlers below can rely on
            // txtUser and txtPwd being set.
            txtUser = (TextView) itemView.findViewById(R.id.user);
            txtPwd = (TextView) itemView.findViewById(R.id.pwd);
            itemView.findViewById(R.id.btnUseUser).setOnClickListener(v -> {
                dialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("logins", BaseApplication.INTERNAL_GSON.toJson(logins)).apply();

                sharedPreferences.edit().putString("logins", BaseApplication.INTERNAL_GSON.toJson(logins)).apply();
                // JSONObject.quote wraps the text in double quotes and escapes it as a JavaScript
                // string literal, e.g. a"b becomes "a\"b", so the typed value cannot end the
                // literal; these javascript: URLs only run when JavaScript is enabled in
                // restartLoginWeb.
                mWebView.loadUrl("javascript:(function(){document.getElementById('UserName').value=" + JSONObject.quote(txtUser.getText().toString()) + ";})()");
                mWebView.loadUrl("javascript:(function(){document.getElementById('Password').value=" + JSONObject.quote(txtPwd.getText().toString()) + ";})()");
                // Runs a script against the first element with class small-login-btn on the
                // current page.
                mWebView.loadUrl("javascript:(function(){ alert('hi'); var btn = document.getElementsByClassName(\"small-login-btn\")[0];var onclick = document.createEvent('Events');onclick.initEvent(click, true, false); alert('hi');btn.dispatchEvent(onclick); })()");

            });

            itemView.findViewById(R.id.btnDeleteUser).setOnClickListener(v -> {
                // androidx Pair compares both members, so this removes the first saved pair equal
                // to the shown user name and password.
                logins.remove(data);
                sharedPreferences.edit().putString("logins", BaseApplication.INTERNAL_GSON.toJson(logins)).apply();

                dialog.dismiss();
            });
        }

        /**
         * This method will be called once and is meant to store the data passed to it.
         * This data will most likely be displayed back to the user.
         *
         * @param data The login pair to show, user name first and password second.
         */
        @Override
        public void populateViews(Pair<String, String> data) {
            // Kept so the delete button knows which pair to remove.
            this.data = data;
            txtPwd.setText(data.second);
            txtUser.setText(data.first);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutomaticLogoutEvent event) {
        // Sticky, so a logout posted while this screen was paused still runs once it registers
        // again.
        BaseActivity.logout(this, false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetEncryptedAuthToken event)
    {
        // Clears every sticky event on the default bus and unregisters before acting, so this
        // result is handled once and no earlier sticky event is redelivered to this activity.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (event.isSuccessful())
        {
            // RESULT_OK goes back to the caller of startWithPinBypassingSignin, which started this
            // activity for a result.
            setResult(RESULT_OK);
            signWithAuthToken(event.getResponse(), false);
        }
        else
        {
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_wrong_server, BaseApplication.getHost()))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Declining is not offered; the only button sends the user back to PIN
                            // login.
                            PinActivity.startForPinLogin(LoginActivity.this);
                            dialog.dismiss();
                        }
                    })).showDialog(getSupportFragmentManager());
        }
    }

    private void fetchPatient()
    {
        // Queues the fetch with the patient data store as its target, and a second one with the
        // session bus only if that bus holds no sticky PatientFetchRequest yet, so a result
        // already present is not requested again.
        SessionState.requestProcessor.acceptRequest(PatientFetchRequest.class, SessionState.getPatientDataStore());
        if (SessionState.getEventBus().getStickyEvent(PatientFetchRequest.class) == null)
        {
            SessionState.requestProcessor.acceptRequest(PatientFetchRequest.class, SessionState.getEventBus());
        }
    }

    public LoginActivity()
    {
        // Built here so onKeyUp always finds a non-empty sequence, even before onCreate.
        buildKeyCode();
    }

    private void buildKeyCode()
    {
        // Ten keys: up, up, down, down, up, up, down, down, up, down.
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
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final ProxyAuthenticationTokenRequest request)
    {
        // Runs on a background thread, so the retry prompt is posted to the main looper where
        // dialogs can be shown.
        if (!request.isSuccessful())
        {
            Handler handler = new Handler(getMainLooper());
            handler.post( new Runnable() {
                @Override
                public void run()
                {
                    RetrofitErrorHandler.handleErrorWithRetryPrompt(LoginActivity.this, request, R.string.subaccount, new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean wantRetry) {
                            if (wantRetry)
                            {
                                // The same request object is reset and queued again rather than a
                                // new one being created.
                                request.resetToReady();
                                SessionState.requestProcessor.acceptRequest(request);
                            }
                            else
                            {
                                // Declining a failed proxy token ends the session through logout
                                // instead of just leaving this screen.
                                BaseActivity.logout(LoginActivity.this, false);
                            }
                        }
                    });
                }
            });


        }
        else
        {
            // Removed so the handled result is not delivered again on the next registration.
            SessionState.getEventBus().removeStickyEvent(request);
            try
            {
                // Counts patient rows whose colauthtoken is null; with three patients and two
                // tokens saved the count is 1 and nothing happens, and once the last token is
                // stored it is 0. The && short-circuits, so the flag flips only when the count is
                // 0.
                if (FMHDBHelper.getInstance().getDao(Patient.class).queryBuilder().where().isNull("colauthtoken").countOf() == 0 && termsRequested.compareAndSet(false, true))
                {
                    SessionState.requestProcessor.acceptRequest(TermsOfUseRequest.class, SessionState.getEventBus());
                }
            }
            catch (SQLException e)
            {
                // Passes the activity reference explicitly because this runs inside an event
                // handler on a background thread.
                SQLExceptionHandler.handleSQLException(e, LoginActivity.this);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProxyFetchRequest event)
    {
        if (!event.isSuccessful())
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(LoginActivity.this, event, R.string.subaccount, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean wantRetry) {
                    if (wantRetry)
                    {
                        SessionState.requestProcessor.acceptRequest(ProxyFetchRequest.class, SessionState.getEventBus());
                    }
                    else
                    {
                        // Declining behaves like the back key, stepping back in the WebView when
                        // it has history.
                        LoginActivity.this.onBackPressed();
                    }
                }
            });
        }
        else
        {
            SessionState.getEventBus().removeStickyEvent(event);
            // Shows the proxy loading text before the same terms check the proxy token handler
            // makes.
            mLoadingView.setText(getString(R.string.loading_proxy));

            try
            {
                if (FMHDBHelper.getInstance().getDao(Patient.class).queryBuilder().where().isNull("colauthtoken").countOf() == 0 && termsRequested.compareAndSet(false, true))
                {
                    SessionState.requestProcessor.acceptRequest(TermsOfUseRequest.class, SessionState.getEventBus());
                }
            }
            catch (SQLException e)
            {
                SQLExceptionHandler.handleSQLException(e, this);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProviderAccessFetchRequest event)
    {
        if (!event.isSuccessful())
        {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(LoginActivity.this, event, getString(R.string.error_patientProviderAccess), new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean wantRetry) {
                    if (wantRetry)
                    {
                        // Retries go to the patient bus, not the session bus used for proxies.
                        SessionState.requestProcessor.acceptRequest(ProviderAccessFetchRequest.class, SessionState.getInstance().getPatientEventBus());
                    }
                    else
                    {
                        // Declining drops the sticky failure so it is not redelivered on the next
                        // registration.
                        SessionState.getInstance().getPatientEventBus().removeStickyEvent(ProviderAccessFetchRequest.class);
                    }
                }
            });
        }
        else
        {
            mLoadingView.setText(getString(R.string.loading_providers));
        }
    }

    @SuppressWarnings("deprecation")
    private void restartLoginWeb(Bundle savedInstanceState)
    {
        // Clears the cache and trims cookies so a new login chain does not reuse pages or cookies
        // from an earlier attempt.
        mWebView.clearCache(true);
        cookieManager = CookieManager.getInstance();
        destroy3rdPartyCookies(cookieManager);


        WebSettings settings = mWebView.getSettings();
        if (BaseApplication.getApp().isDebug())
        {
            settings.setJavaScriptEnabled(true);
        }
        else
        {
            settings.setJavaScriptEnabled(getIntent().getBooleanExtra(ENABLE_JAVASCRIPT, false));
        }

        settings.setBuiltInZoomControls(true);
        // File URLs may not read other files or other origins from the login page.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);

        final LoginWebViewClient loginWebViewClient = new LoginWebViewClient();
        // The WebView stays disabled and the first client only handles SSL errors;
        // LoginWebViewClient is installed when the page load reaches 100, so redirects during the
        // first load are not inspected.
        mWebView.setEnabled(false);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // In production the load is cancelled and a snackbar offers to close the app;
                // other environments continue past the SSL error.
                if (BaseApplication.envIsProd())
                {
                    Snackbar.make(mWebView, R.string.login_ssl_message, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.snackbar_close_app, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Posted sticky on the default bus before finishing, so a
                                    // subscriber that registers later still receives it.
                                    EventBus.getDefault().postSticky(new ForceQuitEvent());
                                    LoginActivity.this.finish();
                                }
                            }).show();

                    handler.cancel();
                }
                else
                {
                    handler.proceed();
                }
            }
        });
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {
                progressBar.setProgress(progress);
                // Progress reaches 100 on every page load, so the same LoginWebViewClient instance
                // is installed again each time; because it is the same instance, its
                // doneAuthenticating flag is kept.
                if (progress >= 100)
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    mWebView.setEnabled(true);
                    mWebView.setWebViewClient(loginWebViewClient);
                }
            }
        });

        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_WEBHISTORY))
        {
            // Restoring the history keeps the user on the page they were on when the activity was
            // recreated.
            mWebView.restoreState(savedInstanceState.getBundle(SAVED_WEBHISTORY));
        }
        else
        {
            Uri data = getIntent().getData();
            // A data URI on the intent, e.g. from a link, is loaded in place of the base URL.
            mFromUrl = data != null;
            if (!mFromUrl)
            {
                mWebView.loadUrl(mBaseUrl);
            }
            else
            {
                String url = data.toString();
                mWebView.loadUrl(url);
            }
        }

        if (Util.isAmazonDevice() && savedInstanceState == null)
        {
            /* This is a work around to keeping android from remembering what you type into the fields on the login screen */
            mWebView.clearFormData();
            // Runs only on a fresh start, not on recreation, so the restored pages keep their
            // state.
            mWebView.getSettings().setSaveFormData(false);
        }
    }

    private void setupAutoLogin()
    {
        View autoLayout = findViewById(R.id.debug_buttons);
        View switchServ = findViewById(R.id.btnSwitchServer);
        View autologin = findViewById(R.id.btnAutoLogin);
        // Makes the debug button row visible; switching server prompts for an address and auto
        // login replaces this screen with NativeLoginActivity.
        autoLayout.setVisibility(View.VISIBLE);
        switchServ.setOnClickListener(view -> PromptForNewAddressDialog.promptForNewAddress(this, LoginActivity.this));
        autologin.setOnClickListener(view -> {
            finish();
            startActivity(new Intent(LoginActivity.this, NativeLoginActivity.class));
        });
    }

    /**
     * onCreate signs in with this token and asks for a token renewal first.
     */
    public static void startBypassingSignin(Activity activity, String authToken)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(AUTH_TOKEN, authToken);
        activity.startActivity(intent);
    }

    /**
     * Signs in with this token without the renewal request.
     */
    public static void startGoogleBypassingSignin(Activity activity, String authToken)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(GOOGLE_AUTH_TOKEN, authToken);
        activity.startActivity(intent);
    }

    /**
     * onCreate only checks that this extra is present; the token it signs in with is fetched
     * through pinProvider, and the result goes back through REQUEST_CODE.
     */
    public static void startWithPinBypassingSignin(Activity activity, int REQUEST_CODE, String authToken)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(PIN_TOKEN, authToken);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Runs on a background thread; being sticky, it fires even if initialization finished before
     * this activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(InitializationComplete event)
    {
        ActivityStartUtil.loadNextScreenAfterSuccessfulLogin(this, session, SessionState.getEventBus());
        syncPushWithDevice();
    }

    private void syncPushWithDevice()
    {
        PreferencesFacade prefs = PreferencesFacade.getInstance();

        // Nothing to sync unless push is enabled and the main patient's account is registered for
        // push.
        if (!prefs.isPushEnabled() || !prefs.isRegisteredAccount(SessionState.getMainPatient().getId().toString()))
            return;

        CommunicationPreferences pref = SessionState.getMainPatient().getCommunicationPreferences();
        Id deviceId = new Id(BaseApplication.getFMHDeviceId());
        // Scans the Android devices the server lists for the main patient; finding this device's
        // id clears deviceId, so only an unknown device is registered.
        for(CommunicationPreferences.RegisteredDevices device : pref.getMAndroidDevices().component1())
        {
            if(deviceId.equals(device.getMDeviceId()))
            {
                deviceId = null;
                break;
            }
        }

        if (deviceId != null)
        {
            AnalyticsHandler.instance().trackEvent("Push", "server device sync", "", 0);
            // Only reached when the server list lacks this device, so a device already listed is
            // not registered again.
            SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, SessionState.getPatientDataStore());
        }
    }

    void destroy3rdPartyCookies(CookieManager manager)
    {
        // Reads the cookie string for that host, removes every cookie, then writes the string back
        // through setCookie.
        String cookie = manager.getCookie("patientportal.example");
        manager.removeAllCookie();
        manager.setCookie("patientportal.example", cookie);
    }


    @Override
    public void newSelectedUrl(String newUrl)
    {
        // Called by PromptForNewAddressDialog; opens LoginSelectorActivity with the chosen address
        // under the same "newUrl" key onCreate reads.
        Intent intent = new Intent(getApplicationContext(), LoginSelectorActivity.class);
        intent.putExtra("newUrl", newUrl);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // mWebView is null when onCreate took a token path, so back then falls through to the
        // default behaviour.
        if (mWebView != null)
        {
            // An index above 0 means the WebView has a page to return to; on the first page back
            // leaves the activity.
            if (mWebView.copyBackForwardList().getCurrentIndex() > 0)
            {
                mWebView.goBack();
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mRefreshHandler = new Handler();
        // Injection runs before super.onCreate so pinProvider is set before anything else in
        // onCreate uses it.
        BaseApplication.getApp().getAppComponent().inject(this);
        if(getIntent() != null && getIntent().getExtras() != null)
            mBaseUrl = getIntent().getExtras().getString("newUrl");
        isFMH = getIntent().getBooleanExtra(IS_FMH, false);
        boolean wasAutomatic = getIntent().hasExtra(WAS_AUTOMATIC_EXTRA);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login);
        this.mLoadingView = (LoadingView) findViewById(R.id.viewLoading);
        // The token paths return early below, so they never set up the WebView or the toolbar and
        // mWebView stays null.
        mLoadingView.setText(getString(R.string.authorizing));

        String authToken = getIntent().getStringExtra(AUTH_TOKEN);
        if (authToken != null)
        {
            mLoadingView.setVisibility(View.VISIBLE);
            // Only the plain token path asks for a token renewal.
            signWithAuthToken(authToken, true);
            return;
        }
        else if (getIntent().getStringExtra(PIN_TOKEN) != null)
        {
            mLoadingView.setVisibility(View.VISIBLE);
            // Registers this activity for the fetch result, handled by the GetEncryptedAuthToken
            // handler.
            pinProvider.fetchAuthToken().register(this);

            return;
        }
        else
        {
            authToken = getIntent().getStringExtra(GOOGLE_AUTH_TOKEN);
            if (authToken != null)
            {
                mLoadingView.setVisibility(View.VISIBLE);
                signWithAuthToken(authToken, false);
                return;
            }
        }
        mLoadingView.setVisibility(View.GONE);
        this.mWebView = (WebView) findViewById(R.id.login_webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        restartLoginWeb(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.fmh_name);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null)
        {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // A key matching the head of the sequence consumes it; any other key resets the whole
        // sequence, so up, up, down followed by up starts over from the beginning.
        if (keyCodeCombo.get(0) == keyCode)
        {
            keyCodeCombo.remove(0);

            if (keyCodeCombo.isEmpty())
            {
                // All ten keys were matched in order; the prompt opens and the sequence is rebuilt
                // for the next time.
                PromptForNewAddressDialog.promptForNewAddress(this, LoginActivity.this);
                buildKeyCode();
            }
        }
        else
        {
            buildKeyCode();
        }
        // The keys are passed on to the default handling either way, so volume still changes.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregisters only when a session and its bus exist and this activity is subscribed.
        if (SessionState.getInstance() != null && SessionState.getEventBus() != null && SessionState.getEventBus().isRegistered(LoginActivity.this))
        {
            SessionState.getEventBus().unregister(LoginActivity.this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registering here delivers any sticky results posted while the activity was paused.
        if (SessionState.getEventBus() != null && (!SessionState.getEventBus().isRegistered(LoginActivity.this)))
        {
            SessionState.getEventBus().register(LoginActivity.this);
        }
    }

    /**
     * Handles saving the state of the webview.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        Bundle webViewBundle = new Bundle();
        // Nothing is saved on the token paths, where the WebView was never set up.
        if (mWebView != null)
        {
            mWebView.saveState(webViewBundle);
            outState.putBundle(SAVED_WEBHISTORY, webViewBundle);
        }
    }

    protected void signWithAuthToken(String authToken, boolean renewToken)
    {
        // Stored so InitializationComplete can pass it to the next screen.
        session = authToken;

        // The session component must exist before the holder is injected on the next lines.
        BaseApplication.createSessionComponent(authToken);
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        // The processor is recreated and this activity registered before any request below is
        // queued.
        RequestProcessor.Instance.reCreateProcessor();
        SessionState.register(LoginActivity.this);
        if (renewToken)
        {
            // The renewal result goes to the session bus, while the configuration fetch below goes
            // to the default bus.
            SessionState.requestProcessor.acceptRequest(AuthenticationTokenRenewalRequest.class, SessionState.getEventBus(), null, authToken);
        }
        fetchPatient();
        SessionState.requestProcessor.acceptRequest(PortalConfigurationSettingsFetchRequest.class, EventBus.getDefault(), null, authToken);
    }

    /**
     * Watches the login pages for the session that completes the authentication.
     */
    class LoginWebViewClient extends WebViewClient
    {
        /**
         * Once set, onPageStarted ignores further pages and the cookie check is skipped, so this
         * client signs in at most once.
         */
        private boolean doneAuthenticating = false;

        /**
         * Tells whether the url points to the scheme, host and port of the portal address.
         */
        private boolean isPortalAddress(Uri uri, Uri portal)
        {
            return uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(portal.getScheme())
                    && uri.getHost() != null && uri.getHost().equalsIgnoreCase(portal.getHost())
                    && uri.getPort() == portal.getPort();
        }

        /**
         * Signs in with the Session cookie of the current host when it is present.
         */
        private void checkCookiesForLogin(WebView view)
        {
            // Example: a cookie string "a=1; Session=XYZ; b=2" splits into "a=1" and "XYZ; b=2",
            // and the cut at the first semicolon leaves "XYZ" as the token.
            if (isFMH && !doneAuthenticating )
            {
                // 1st chunk is cookie name 2nd should be session, and last is the semicolon immediately after it.

                String cookie = cookieManager.getCookie(PromptForNewAddressDialog.buildUrl(BaseApplication.getHost()));
                if (cookie == null) return;
                String[] cookieSplit = cookie.split("; Session=");
                if (cookieSplit.length <= 1) return;
                String authToken = cookieSplit[1];
                int end = authToken.indexOf(";");
                if (end >= 0) authToken = authToken.substring(0, end); //remove rest of cookie
                signWithAuthToken(authToken, false);
                doneAuthenticating = true;
                view.setEnabled(true);
            }
        }

        @Override
        public void onReceivedClientCertRequest(final WebView view, ClientCertRequest request)
        {
            // Leaves client certificate requests to the default WebViewClient handling.
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Only ProviderResponse pages are handled: the WebView is shown again, the Session
            // cookie is checked, and the progress bar is hidden.
            if(url.contains("ProviderResponse?"))
            {
                mWebView.setVisibility(View.VISIBLE);
                checkCookiesForLogin(view);

                ProgressBar progress = (ProgressBar)findViewById(R.id.progressBar);
                if(progress == null)
                    return;
                progress.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the loading state on the authorization pages and signs in once the
         * authentication url with the session is reached.
         */
        @Override
        @HunterDebug
        public void onPageStarted(WebView view, String url, Bitmap bitmap)
        {
            //if we are already setting up the app we don't need to use the webview any longer
            if(doneAuthenticating) return;

            ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar);
            if (progress == null) return;


            // On these response pages the WebView is hidden behind the loading view while the
            // Session cookie is checked.
            if(url.contains("/AccessResponse?") || url.contains("ProviderResponse?"))
            {
                mWebView.setVisibility(View.GONE);
                mLoadingView.setText(getString(R.string.authorizing));
                mLoadingView.setVisibility(View.VISIBLE);
                checkCookiesForLogin(view);
            }

            if (progress.getVisibility() != View.VISIBLE)
                progress.setVisibility(View.VISIBLE);

            String addressFormat = "%s://%s";
            String address = String.format(addressFormat, PreferencesFacade.getInstance().getSchema(), BaseApplication.getHost());
            Uri uri = Uri.parse(url);
            if (uri.getPath() != null && uri.getPath().contains(SUCCESS_AUTHENTICATION) && isPortalAddress(uri, Uri.parse(address)))
            {
                AnalyticsHandler.postLoginResult(getIntent().getStringExtra(LOGIN_TYPE), true);
                // Stops the page so the authentication URL itself is not rendered.
                view.stopLoading();

                String sessionId = uri.getQueryParameter("Session");

                CookieManager cookieManager = CookieManager.getInstance();
                if (!isFMH)
                {
                    destroy3rdPartyCookies(cookieManager);
                }

                // Clearing history keeps back from returning to the login chain; flush writes the
                // cookie changes to storage.
                view.clearHistory();
                cookieManager.flush();

                mWebView.setVisibility(View.INVISIBLE);
                sessionId = Uri.decode(sessionId);
                // Any space left by decoding becomes a plus sign, e.g. "ab cd" becomes "ab+cd".
                session = sessionId.replace(' ', '+');
                mLoadingView.setVisibility(View.VISIBLE);
                signWithAuthToken(session, false);

                doneAuthenticating = true;
            }
            else
            {
                // Each page start that is not the success URL, while not yet authenticated, posts
                // a failed login result.
                AnalyticsHandler.postLoginResult(getIntent().getStringExtra(LOGIN_TYPE), false);
            }
        }
    }
}
