/*
 * Robolectric tests of how the app is entered: the launcher's first and later starts, video visit
 * links routed through EntryPointActivity into the permission check and the visit screens, the
 * camera and microphone check when it is refused and then allowed, and a visit push tapped while a
 * saved visit has no signing key. Each test builds one activity at a time and follows the intent
 * it starts through nextStarted, which first asserts that the activity is finishing. linkOpens
 * resolves a link against the manifest the way a browser does, and answerPermissions returns a
 * result to a pending permission request. PreferencesFacade is shared static state, so tests that
 * depend on it set it first.
 */
package com.lornevan.fmhmobile.library.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.security.data.CryptographyManagerKt;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVActivity;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVWaitingRoomPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVSignInPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.shared.NewPatientPermissionPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheWelcomeSlidesOnceThenTheLoginChoices() {
        Application app = RuntimeEnvironment.getApplication();
        // One launcher intent, the one the home screen would send, is used for both starts, so the
        // second start shows what the first one changed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The facade is a static singleton that outlives each test's application: start as a first start.
        PreferencesFacade.getInstance().setShowWelcomeTutorial(true);

        // EntryPointActivity only routes: after setup it has finished and started the next screen,
        // which on a first start is the welcome slides.
        Intent welcome = nextStarted(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity slides = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // Done ends the slides; the second launcher start below shows whether that was remembered.
        slides.findViewById(R.id.tvDone).performClick();
        assertEquals(LoginSelectorActivity.class.getName(), nextStarted(slides).getComponent().getClassName());

        // Once the slides are done, the launcher goes straight to the login choices.
        Intent login = nextStarted(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get());
        assertEquals(LoginSelectorActivity.class.getName(), login.getComponent().getClassName());
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, login).setup().get();
        // Each of the three first-level choices must be visible; the resource entry name is the
        // assertion message, so a failure names the button.
        for (int choice : new int[] {R.id.fmhSecureButton, R.id.btn_sign_up, R.id.btn_support}) {
            assertTrue(app.getResources().getResourceEntryName(choice), selector.findViewById(choice).isShown());
        }
        // The other accounts to sign in with show once asked for.
        assertFalse(selector.findViewById(R.id.googleButton).isShown());
        selector.findViewById(R.id.alternateSignInButton).performClick();
        // ButterKnife takes the next click only after its posted re-enable has run.
        shadowOf(Looper.getMainLooper()).idle();
        // After the alternate sign-in button is tapped, each of the three other account buttons
        // must be visible.
        for (int choice : new int[] {R.id.googleButton, R.id.windowsButton, R.id.facebookButton}) {
            assertTrue(app.getResources().getResourceEntryName(choice), selector.findViewById(choice).isShown());
        }
        // The tap's debounce (process-wide) is lifted by a post: let it run before the looper goes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoVisitLinkChecksCameraAndMicThenOpensTheVisitItNames() {
        // Both permissions are granted up front, so the check has nothing to ask and this test
        // covers only the routing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        String returnUrl = "http://127.0.0.1/visit/invite42?org=7";
        // The return URL is encoded into a single query parameter, so its own query survives; the
        // invite id asserted below is that URL's last path segment.
        Uri scheduled = Uri.parse("fmhapp://visit/scheduledvideo?returnUrl=" + Uri.encode(returnUrl));

        Intent check = linkOpens(scheduled);
        // A scheduled visit link first reaches the session-less dynamic screen running the
        // permission presenter, and the original link stays as the intent's data.
        assertEquals(SessionLessDynamicViewActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(NewPatientPermissionPresenter.class.getName(), presenterOf(check));
        assertEquals(scheduled, check.getData());
        assertEquals("invite42", check.getStringExtra("inviteId"));
        // With both allowed already, the check shows its message for two seconds, then moves on.
        Activity checking = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, check).setup().get();
        // idleFor advances the paused main looper's clock by two seconds, which runs the delayed
        // move on without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent signIn = nextStarted(checking);
        assertEquals(NewPatientSVVSignInPresenter.class.getName(), presenterOf(signIn));
        assertEquals("invite42", signIn.getStringExtra("inviteId"));
        // The sign-in step receives the decoded return URL as its data, not the link that opened
        // the app.
        assertEquals(Uri.parse(returnUrl), signIn.getData());

        // A link that carries the room goes straight into the on-demand visit.
        Uri room = Uri.parse("fmhvv://visit?mibevoRoomKey=k1&mibevoRoomPin=p1");
        // A link with the other scheme goes through the same check, and the on-demand visit screen
        // receives the room link unchanged.
        checking = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, linkOpens(room)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent visit = nextStarted(checking);
        assertEquals(NewPatientODVVActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(NewPatientODVVPresenter.class.getName(), presenterOf(visit));
        assertEquals(room, visit.getData());
    }

    @Test
    public void permissionCheckStaysUntilCameraAndMicAreAllowed() {
        // Nothing is granted in this test, so the check waits for the button instead of moving on
        // by itself.
        Uri onDemand = Uri.parse("fmhapp://visit/ondemandvideo/validateMibevoPermissions");
        Activity checking = Robolectric.buildActivity(SessionLessDynamicViewActivity.class, linkOpens(onDemand)).setup().get();
        Button next = checking.findViewById(R.id.btn_next);
        // The button's label must be the permissions text while access is still missing.
        assertEquals(checking.getString(R.string.lbl_permissions_covid), next.getText().toString());

        // Turned down for good: the app offers its settings, and Cancel leaves the check open.
        next.performClick();
        // One click asks for both permissions together, camera first and then microphone.
        assertArrayEquals(new String[] {CAMERA, RECORD_AUDIO}, shadowOf(checking).getLastRequestedPermission().requestedPermissions);
        answerPermissions(checking, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the looper lets the Cancel click take effect; the check must still be open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checking.isFinishing());

        next.performClick();
        // The grant is recorded in the shadow application and also returned as the result, so the
        // activity sees granted whichever of the two it reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        answerPermissions(checking, PackageManager.PERMISSION_GRANTED);
        Intent waitingRoom = nextStarted(checking);
        assertEquals(NewPatientODVVWaitingRoomPresenter.class.getName(), presenterOf(waitingRoom));
        // The waiting room receives the link that started the check as its data.
        assertEquals(onDemand, waitingRoom.getData());
    }

    @Test
    public void visitPushDuringASavedVisitWithoutItsKeyDropsTheVisitAndReachesTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tutorial flag is off, so the launcher goes to the login choices and not to the
        // slides.
        PreferencesFacade.getInstance().setShowWelcomeTutorial(false);
        // A new patient's scheduled visit saved on sign-in; no key was ever made for its user here.
        NewPatientSVVPresenter.Companion.saveVisitDetails(new NewPatientSVVPresenter.VisitDetails(
                "appt1", "Pat", "invite42", "org1", "http://127.0.0.1/", "", "user1"));
        // The tap on a visit push's notification while that visit is saved (as the listener service builds it).
        Bundle push = new Bundle();
        // The push carries its visit as a JSON string holding the visit id and its status.
        push.putString("virtualVisit", "{\"virtualVisitId\":\"vv1\",\"status\":\"Started\"}");
        // The push bundle travels in the launch intent under the extra that the listener service
        // fills in.
        Intent tap = new Intent(app, EntryPointActivity.class).putExtra("bundle_launch_bundle", push);

        // No token can be signed, so the sign-in fails without asking the server.
        assertEquals("", CryptographyManagerKt.getCryptographyManager("user1").createJwt("http://127.0.0.1/"));
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, tap).setup().get();
        // The failed sign-in can take more than one looper pass, so the loop drains the looper
        // every 20 ms and gives up after 250 tries, about five seconds.
        for (int wait = 0; wait < 250 && !entry.isFinishing(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent login = nextStarted(entry);
        assertEquals(LoginSelectorActivity.class.getName(), login.getComponent().getClassName());
        // The saved visit's user id is now empty, which shows that the visit was dropped.
        assertEquals("", NewPatientSVVPresenter.Companion.getVisitDetails().getUserId());
        Robolectric.buildActivity(LoginSelectorActivity.class, login).setup();
        // Once the login choices are set up, the app holds the push's visit id for after the next
        // sign-in.
        assertEquals("vv1", BaseApplication.getApp().getLoggedInPush().getVisitId());
    }

    /**
     * Opens a link the way a browser does: the package manager picks the activity from the manifest.
     */
    private static Intent linkOpens(Uri link) {
        Application app = RuntimeEnvironment.getApplication();
        // BROWSABLE is part of the match, as when a browser sends the link; MATCH_DEFAULT_ONLY
        // limits the search to filters that also declare the DEFAULT category.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        // resolveActivity only names the component; setting it on the intent makes the intent
        // explicit before the activity is built.
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        // The manifest must send every such link to EntryPointActivity.
        assertEquals(EntryPointActivity.class.getName(), handler.activityInfo.name);
        return nextStarted(Robolectric.buildActivity(EntryPointActivity.class, view).setup().get());
    }

    /**
     * Answers the permission request that the activity started, the way the system's dialog returns.
     */
    private static void answerPermissions(Activity activity, int answer) {
        // Robolectric records the permission request as a started intent whose extra lists the
        // requested names.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        String[] permissions = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The result carries one answer per requested name, all of them the same, along with the
        // names themselves.
        int[] answers = new int[permissions.length];
        Arrays.fill(answers, answer);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
    }

    private static String presenterOf(Intent intent) {
        // DynamicViewActivity chooses its presenter by the class name stored under this extra.
        return intent.getStringExtra(DynamicViewActivity.BaseDynamicPresenter.ARG_CLASS_TYPE);
    }

    private static Intent nextStarted(Activity activity) {
        // A screen that should have moved on but stays open fails here, before the started intent
        // is read.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
