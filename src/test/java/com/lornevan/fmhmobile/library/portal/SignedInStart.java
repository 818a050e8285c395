package com.lornevan.fmhmobile.library.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import butterknife.internal.DebouncingOnClickListener;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.EntryPointActivity;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * The shared start of the portal tests: a fresh portal stand-in for each test, the app started from
 * its launcher, pointed at the stand-in through the server switch, and signed in through the
 * portal's login page, up to the home screen. Subclass it, or call its steps one by one.
 */
public abstract class SignedInStart {

    public static final String USER = "pat.morgan";
    public static final String PASSWORD = "Portal-2026";

    static {
        // Names resolve from this file only, before anything looks one up: the app builds the
        // secure-login service's address from the host (FMHSecureLoginRest), and it points here.
        System.setProperty("jdk.net.hosts.file", "stubs/portal/hosts");
    }

    protected PortalServer server;

    /** The screens that this test's app opened and the system has not closed yet. */
    private final List<Activity> open = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks screens = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { open.add(activity); }
        @Override public void onActivityDestroyed(Activity activity) { open.remove(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    };

    @Before
    public void startServer() throws IOException {
        // This JVM keeps the app's preferences from one test to the next: each test starts with
        // the app's sign-out timeout, not one that an earlier test set.
        PreferencesFacade.getInstance().setTimeout(TimeUnit.MINUTES.toMillis(10));
        LogoutTimer.destroyInstance();
        // A picture loader that an earlier test's late work made after that test ended is bound to
        // its app, where it registered its network receiver: it ends before this test's app runs.
        FMHImageService.recycleStandalone(true);
        idlePastEndedApps();
        server = PortalServer.start();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(screens);
    }

    /**
     * ButterKnife's click listeners take one tap a frame, and the next frame lets them take
     * another. A test that ended before that frame (this JVM runs test after test) would leave
     * every tap of the next one unanswered; on a device the frame comes.
     */
    @Before
    public void acceptTaps() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Ends the app as the system would before the next test (this JVM runs test after test): the
     * calls under way end while the stand-in still answers (until it has had none for a moment),
     * then the screens close, so that none of them hears the next test's events, and no call
     * that failed on a closed server retries in the next test.
     */
    @After
    public void stopServer() {
        try {
            settle();
        } finally {
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(screens);
            // The app's screen tracker listens on the process's default event bus, which this JVM keeps: it
            // ends with its app, or it hears a later test's sign-out and signs out its own old screen there.
            EventBus.getDefault().unregister(((BaseApplication) RuntimeEnvironment.getApplication()).getActivityLifecycleCallbacks());
            server.close();
            // The file provider's map of each authority's folders is made once for the process,
            // from the app that first asked: each test's app has its own cache folder.
            clearFileProviderRoots();
            idlePastEndedApps();
            // So are the picture loaders, on the app of the test that first asks: each test's app
            // ends with them (after its last posted work, which may still have asked for one), and
            // the next one makes its own.
            FMHImageService.recycleStandalone(true);
            idle();
        }
    }

    private void settle() {
        quiet();
        for (int i = open.size() - 1; i >= 0; i--) close(open.get(i));
        idle();
    }

    /** Waits until the stand-in has had no call for a moment (at most 5 s): the app's calls under way have ended. */
    protected void quiet() {
        long[] lastCall = {System.currentTimeMillis(), server.calls.size()};
        waitUntil(5, () -> {
            synchronized (server.state) {
                if (server.calls.size() != lastCall[1]) lastCall[1] = server.calls.size();
                else return System.currentTimeMillis() - lastCall[0] > 300;
            }
            lastCall[0] = System.currentTimeMillis();
            return false;
        }, 5);
    }

    private static void clearFileProviderRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the system closing a screen (one that finished, or at the end of the run): paused, stopped, destroyed, and
     * its window removed. A snackbar still shown in a window left in place stays Material's current one for the whole
     * process, and the next test's snackbars wait behind it, held only weakly, where a garbage collection drops them.
     */
    public static void close(Activity activity) {
        Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) system.callActivityOnPause(activity);
        if (state.isAtLeast(Lifecycle.State.STARTED)) system.callActivityOnStop(activity);
        if (state.isAtLeast(Lifecycle.State.CREATED)) system.callActivityOnDestroy(activity);
        View window = activity.getWindow().peekDecorView();
        if (window != null && window.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(window);
    }

    /** Launcher, server switch to the stand-in, sign-in with the seeded login: the home screen. */
    protected MainActivity signIn() throws Exception {
        LoginActivity login = openLoginPage(pointAtServer(launch()));
        String location = submitLoginPage(login, USER, PASSWORD);
        assertNotNull("the login page signed nobody in", location);
        return follow(login, location);
    }

    /** The app from its launcher intent to the login choices (past the welcome slides, as on a later start). */
    protected LoginSelectorActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesFacade.getInstance().setShowWelcomeTutorial(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get();
        return Robolectric.buildActivity(LoginSelectorActivity.class, nextStarted(entry)).setup().get();
    }

    /** The volume-key combination opens the server switch; the stand-in's host, https unticked. */
    protected LoginSelectorActivity pointAtServer(LoginSelectorActivity selector) {
        int up = KeyEvent.KEYCODE_VOLUME_UP, down = KeyEvent.KEYCODE_VOLUME_DOWN;
        for (int key : new int[] {up, up, down, down, up, up, down, down, up, down}) {
            selector.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_currentServer)).setText(server.host());
        ((CheckBox) dialog.findViewById(R.id.cbSchema)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return selector;
    }

    /** The portal sign-in choice: the login activity with its web view on the portal's login page. */
    protected LoginActivity openLoginPage(LoginSelectorActivity selector) {
        // Robolectric's cookie jar refuses the null that a device's gives back for a domain with no
        // cookie, which the login screen reads and writes back: the jar holds one, as after a visit.
        CookieManager.getInstance().setCookie("patientportal.example", "lang=en");
        selector.findViewById(R.id.fmhSecureButton).performClick();
        Intent intent = nextStarted(selector);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Plays the web view's part on the login page: loads the address the activity asked for, fills
     * and posts the form. Returns the address the stand-in redirected to, or null when it answered
     * the form again.
     */
    protected String submitLoginPage(LoginActivity login, String user, String password) throws IOException {
        ShadowWebView web = shadowOf((WebView) login.findViewById(R.id.login_webview));
        String page = web.getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url("/Login/Home/Index")));
        String form = fetch(page.replaceFirst("#.*", ""), null);
        assertTrue(form, form.contains("id='UserName'") && form.contains("id='Password'"));
        web.getWebChromeClient().onProgressChanged(login.findViewById(R.id.login_webview), 100);

        HttpURLConnection post = (HttpURLConnection) new URL(server.url("/Login/Home/Index")).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("UserName=" + URLEncoder.encode(user, "UTF-8") + "&Password="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String location = post.getHeaderField("Location");
        String cookie = post.getHeaderField("Set-Cookie");
        if (cookie != null) CookieManager.getInstance().setCookie(server.url("/"), cookie);
        lastPage = read(post);
        return location;
    }

    /** The home screen's controller, once signed in: the app to the background and back. */
    protected ActivityController<MainActivity> mainScreen;

    /** The page that the last form post answered. */
    protected String lastPage;

    /** Hands the redirect to the login's web view client, as the web view would, and waits for home. */
    protected MainActivity follow(LoginActivity login, String location) {
        WebView view = login.findViewById(R.id.login_webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, location, null);
        return home(login);
    }

    /** Waits until the signing-in login screen starts the home screen (past the discount card offer). */
    protected MainActivity home(LoginActivity login) {
        Intent home = waitForStart(login, 30);
        if (PrescriptionCardHostActivity.class.getName().equals(home.getComponent().getClassName())) {
            // The first sign-in offers the prescription discount card: "tell me later".
            Activity card = Robolectric.buildActivity(PrescriptionCardHostActivity.class, home).setup().get();
            idle();
            card.findViewById(R.id.tv_tell_me_later).performClick();
            home = nextStarted(card);
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(MainActivity.class, home).setup();
        return mainScreen.get();
    }

    /** The next activity that the screen started (throws when there is none). */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Idles the main looper until the screen starts another, at most that many seconds. */
    public static Intent waitForStart(Activity activity, int seconds) {
        Intent[] started = new Intent[1];
        waitUntil(seconds, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), started[0]);
        return started[0];
    }

    /**
     * The one wait: idles the main looper, and lets the app's request threads run, until the
     * condition holds or the time is up (at most `seconds`); `stopAfter` ends it sooner. The
     * looper's clock moves on as far as the real one did, so that delayed posts come due.
     */
    public static boolean waitUntil(int seconds, BooleanSupplier condition, int stopAfter) {
        long last = System.currentTimeMillis();
        long end = last + 1000L * Math.min(seconds, stopAfter);
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Waits, up to the bound, until the condition holds; fails the test when it never does. */
    public static void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, waitUntil(30, condition, 30));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles; a picture loader of an ended test's app can't unregister its receiver from this one, and is let go. */
    private static void idlePastEndedApps() {
        while (true) {
            try {
                idle();
                return;
            } catch (IllegalArgumentException receiverOfAnEndedApp) {
                // that loader's unregister was the message that threw; the rest still run
            }
        }
    }

    /** A page of the stand-in, as the web view or browser would fetch it. */
    public static String fetch(String url, String token) throws IOException {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) get.setRequestProperty("authorization", token);
        return read(get);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (Scanner in = new Scanner(connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
