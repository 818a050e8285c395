package com.lornevan.fmhmobile.library.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheWelcomeSlidesOnceThenTheLoginChoices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The facade is a static singleton that outlives each test's application: start as a first start.
        PreferencesFacade.getInstance().setShowWelcomeTutorial(true);

        Intent welcome = nextStarted(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity slides = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        slides.findViewById(R.id.tvDone).performClick();
        assertEquals(LoginSelectorActivity.class.getName(), nextStarted(slides).getComponent().getClassName());

        // Once the slides are done, the launcher goes straight to the login choices.
        Intent login = nextStarted(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get());
        assertEquals(LoginSelectorActivity.class.getName(), login.getComponent().getClassName());
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, login).setup().get();
        for (int choice : new int[] {R.id.fmhSecureButton, R.id.btn_sign_up, R.id.btn_support}) {
            assertTrue(app.getResources().getResourceEntryName(choice), selector.findViewById(choice).isShown());
        }
        // The other accounts to sign in with show once asked for.
        assertFalse(selector.findViewById(R.id.googleButton).isShown());
        selector.findViewById(R.id.alternateSignInButton).performClick();
        for (int choice : new int[] {R.id.googleButton, R.id.windowsButton, R.id.facebookButton}) {
            assertTrue(app.getResources().getResourceEntryName(choice), selector.findViewById(choice).isShown());
        }
    }

    private static Intent nextStarted(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
