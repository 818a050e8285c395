package com.lornevan.fmhmobile.library.utility;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that handles logging user out after timeout
 */
public class LogoutTimer {

    private static LogoutTimer mInstance;

    // The length of time before the app will force a logout (in ms).
    private Long mDuration = 0L;
    /**
     * Set when the instance is created, so isExpired counts from then until start is called.
     */
    private Long mStartTime = System.currentTimeMillis();

    private Handler mLogoutHandler = new Handler(Looper.getMainLooper());
    private Runnable mLogoutCallback = new Runnable() {
        @Override
        public void run() {
            AutomaticLogoutEvent.publishDueToInactivity();
        }
    };

    private LogoutTimer() {
    }

    /**
     *  If an AutomaticLogoutEvent has been published (the logout timer expired), clears all sticky
     *  events and shows the automatic logout dialog.
     *
     * @param activity The activity used to show the dialog
     */

    static public void checkIfAutomaticLogout(AppCompatActivity activity){

        EventBus eventBus = EventBus.getDefault();
        AutomaticLogoutEvent eventPresent = eventBus.getStickyEvent(AutomaticLogoutEvent.class);

        if(eventPresent != null){

            // Clears every sticky event, not just the logout event, before showing the dialog.
            eventBus.removeAllStickyEvents();

            FMHAlertDialog.Builder builder = (FMHAlertDialog.Builder) new FMHAlertDialog.Builder(activity)
                    .setMessage(R.string.autologout_timeout)
                    .setPositiveButton(R.string.ok, null);

            builder.showDialog(activity.getSupportFragmentManager());
        }
    }

    public static void destroyInstance() {
        mInstance = null;
    }

    /**
     * @return valid shared instance of the logout timer
     */
    public static LogoutTimer getInstance() {
        if(mInstance == null) {
            mInstance = new LogoutTimer();
            // The stored timeout is taken as milliseconds, the unit that resetTimeOut saves.
            mInstance.mDuration = PreferencesFacade.getInstance().getTimeout();
        }

        return mInstance;
    }

    /**
     * Takes seconds. Example: 900 becomes 900000 ms. It does not restart a running countdown, and
     * it throws if no instance exists.
     */
    public static void resetTimeOut(long pTimeout){
        mInstance.mDuration = pTimeout * 1000;
        PreferencesFacade.getInstance().setTimeout(mInstance.mDuration);
    }

    public long getDuration(){
        return mDuration;
    }

    public boolean isExpired() {
        // Compares against the last start, not the last user action.
        return System.currentTimeMillis() - mStartTime > mDuration;
    }

    /**
     * Reset the logout timer count down to force user to
     * continue interacting with app to avoid logout
     */
    public void reset() {
        // Stopping first keeps only one pending callback, so reset never schedules two logouts.
        stop();
        start();
    }

    /**
     * Start the logout timer countdown to force user to
     * interact with app to avoid logout
     */
    public void start() {
        if(mLogoutHandler != null) {
            mStartTime = System.currentTimeMillis();
            // The callback runs on the main looper after mDuration ms. A duration of 0 fires as
            // soon as possible.
            mLogoutHandler.postDelayed(mLogoutCallback,mDuration);
        }
    }

    /**
     * Stop the logout timer countdown
     */
    public void stop() {
        if(mLogoutHandler != null && mLogoutCallback != null)
            mLogoutHandler.removeCallbacks(mLogoutCallback);
    }
}
