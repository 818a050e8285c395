package com.lornevan.fmhmobile.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.activities.EntryPointActivity;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.WelcomeActivity;
import com.lornevan.fmhmobile.library.portal.SignedInStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire's default names leave it out): the README's start command. Starts the
 * portal stand-in, then the app from its launcher intent the way the phone would, and goes on as a
 * user does: Done on the welcome slides, the server switch to the stand-in, the portal's login page
 * with the seeded login (playing the web view's part), until the home screen stays; then saves that
 * screen as target/screenshots/&lt;screen&gt;.png and prints its name.
 * NATIVE graphics needs the host's native runtime, which nativeruntime-dist-compat has for x86_64.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends SignedInStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = nextStarted(Robolectric.buildActivity(EntryPointActivity.class, launch).setup().get());
        if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity slides = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            slides.findViewById(R.id.tvDone).performClick();
            next = nextStarted(slides);
        }
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class, next).setup().get();
        LoginActivity login = openLoginPage(pointAtServer(selector));
        Activity home = follow(login, submitLoginPage(login, USER, PASSWORD));
        TextView height = home.findViewById(R.id.tv_height);
        waitFor("the home screen's summary", () -> height.isShown() && height.length() > 0);

        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots", home.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + home.getClass().getName());
        System.out.println("Patient: " + ((TextView) home.findViewById(R.id.tv_name)).getText());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
