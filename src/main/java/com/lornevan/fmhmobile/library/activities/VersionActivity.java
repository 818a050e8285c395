/*
 * Runs a splash screen before handing over to the login activity. First, a sign-in token in the
 * launching intent's data URI is passed on, and an offline warning may be shown. Next, the splash
 * image plays a start animation. When that ends, checkVersion plays a stop animation, and its end
 * launches the configured login activity and finishes this one. The two animation listeners chain
 * these steps, so the login screen opens only after both animations complete.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.utility.ActivityStartUtil;

/**
 * Displays the Splash Screen and start the application on completion.
 */
public class VersionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Intent startingIntent = getIntent();
        if (startingIntent != null) {
            String uriFromWeb = startingIntent.getDataString();

            if (uriFromWeb != null && uriFromWeb.length() > 1) {
                String[] split = uriFromWeb.split("authenticationToken=");
                if (split.length > 1) {
                    String sessionKey = split[1];
                    // This runs before super.onCreate, and the splash flow below still continues
                    // afterward.
                    ActivityStartUtil.loadNextScreenAfterSuccessfulLogin(this, sessionKey);
                }
            }
        }

        Boolean connected = ResourceHelpers.isOnline(this);
        // Being offline only shows a toast; the splash and the login launch still go ahead.
        if (!connected) {
            Toast.makeText(this, "Unable to connect. Please check your connection.", Toast.LENGTH_LONG).show();
        }

        super.onCreate(savedInstanceState, R.layout.view_version);

        getSupportActionBar().hide();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_splash_start);
        View splash = findViewById(R.id.splash_image);
        splash.startAnimation(animation);
        // The listener is attached right after starting, and its end callback is the only route to
        // checkVersion.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkVersion();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public String getActivityNameForAnalytics() {
        // No analytics name is supplied for this screen.
        return null;
    }

    /**
     * This activity is one of the few activities that will load even if
     * the sessionId has been expired on the phone, so disable autologout
     * here.
     */
    @Override
    protected boolean ignoresLogout() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        
        // Called after super.onPause each time the splash leaves the foreground.
        disableAutomaticLogout();
    }

    /**
     * Don't show the options menu.
     *
     * @param menu The options menu in which you place your items.
     * @return Whether to show in the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    private Intent getNextActivity() {
        Intent result = new Intent(this, BaseApplication.getApp().getApplicationConfiguration().getLoginActivity());
        // NO_HISTORY keeps the login activity out of the back stack once the user leaves it.
        result.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return result;
    }

    private void checkVersion() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_splash_stop);
        View splash = findViewById(R.id.splash_image);
        splash.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = getNextActivity();
                startActivity(intent);
                // Finishing removes the splash from the back stack.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
