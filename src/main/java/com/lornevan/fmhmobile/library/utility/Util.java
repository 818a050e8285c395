/*
 * Static helpers shared across the app: FAB slide animations, Google Play services checks, logging
 * to logcat and the crash reporter, and parsing strings into numbers and addresses. Several
 * helpers read BaseApplication statics (context, crash reporter, schema, host), so they depend on
 * the application having set these up first. isMisbehavingDevice caches its Play services result
 * in PLAY_SERVICES_AVAILABLE, and logWithExtras routes through writeLog and logFMHException.
 */
package com.lornevan.fmhmobile.library.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.State;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util
{
    /**
     * The pattern is anchored at the start and every part is optional, so find() reads the longest
     * leading number, e.g. "12.5kg" gives "12.5", and it may match an empty string.
     */
    public static final Pattern REGEX_DOUBLE = Pattern.compile("^[-+]?[0-9]*\\.?[0-9]*+");
    /**
     * RESOURCES and PACKAGE are read when Util is first loaded, so BaseApplication.getContext()
     * must already return a context at that point.
     */
    public static final Resources RESOURCES = BaseApplication.getContext().getResources();
    public static final String PACKAGE = BaseApplication.getContext().getPackageName();
    /**
     * Request code passed to the Play services error dialog; the activity's result for that dialog
     * comes back under it.
     */
    public static final int GAPI_UPDATE_RESULT = 31313;
    /**
     * Cache for isMisbehavingDevice: null means not yet checked. It is public and mutable, so any
     * code can set it back to null to force a new check.
     */
    public static Boolean PLAY_SERVICES_AVAILABLE = null;

    /**
     * Animate the FAB into view
     *
     * @param fab Floating Action Button you want to animate in
     */
    public static void animateIn(FloatingActionButton fab)
    {
        if (fab == null) { return; }

        // The platform's slide-in-from-bottom animation, built with the FAB's own context.
        Animation animationIn = AnimationUtils.makeInChildBottomAnimation(fab.getContext());
        animationIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // show() runs as the slide starts, so the FAB is visible while it moves in.
                fab.show();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        fab.startAnimation(animationIn);
    }

    /**
     * Slides the FAB out with the bottom_out animation resource; a null FAB is ignored, as in
     * animateIn.
     */
    public static void animateOut(FloatingActionButton fab)
    {
        if (fab == null) { return; }

        Animation animationOut = AnimationUtils.loadAnimation(fab.getContext(),
                R.anim.bottom_out);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Hidden only when the slide-out finishes, so it stays visible during the
                // animation; gone, as hide() leaves it, so the word tied to it goes too.
                fab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        fab.startAnimation(animationOut);
    }

    /**
     * Joins each entry's toString() with bare commas, e.g. {1, 2, 3} gives "1,2,3" and an empty
     * array gives "". The array and its entries must be non-null.
     */
    public static <T> String arrayToCommaString(T[] array)
    {
        StringBuilder sb = new StringBuilder();
        for(T entry : array)
        {
            if(sb.length() > 0) { sb.append(","); }
            sb.append(entry.toString());
        }

        return sb.toString();
    }

    public static boolean checkGooglePlayVersion(Activity activity)
    {
        GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
        int playStatus = gapi.isGooglePlayServicesAvailable(BaseApplication.getContext());
        // Only these three statuses show the resolution dialog and return false; success and every
        // other status return true.
        if (playStatus == ConnectionResult.SERVICE_MISSING ||
                playStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                playStatus == ConnectionResult.SERVICE_DISABLED)
        {
            // The cancel listener does nothing, so dismissing the dialog triggers no further
            // action here.
            gapi.showErrorDialogFragment(activity, playStatus, GAPI_UPDATE_RESULT,
                    dialog -> {
                    });
            return false;
        }
        return true;
    }

    public static String getResourcePath()
    {
        // Joins BaseApplication's schema and host with "://", adding no trailing slash or path.
        return String.format("%s://%s", BaseApplication.getSchema(), BaseApplication.getHost());
    }

    public static boolean isAddressValid(Address address)
    {
        // Checks only for null: empty strings pass, and Line2 is not required.
        return address.getLine1() != null &&
                address.getCity() != null &&
                address.getZipCode() != null &&
                address.getState() != null;
    }

    public static boolean isAmazonDevice()
    {
        return Build.MANUFACTURER.equals("Amazon") &&
                (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Detects whether a device lacks operational Google Play services or has video visit restrictions enabled.
     * <P/>
     *
     * @return <code>true</code> if Google Play Services is not available on this device or video visit
     * restrictions are enabled.
     */
    public static boolean isMisbehavingDevice()
    {
        // Play services are checked once per process and then cached. Only SUCCESS counts as
        // available, so a device that needs an update is treated as misbehaving.
        if (PLAY_SERVICES_AVAILABLE == null)
            PLAY_SERVICES_AVAILABLE = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(BaseApplication.getContext())
                    == ConnectionResult.SUCCESS;

        // The restrictions preference is read on every call, so changes to it take effect without
        // clearing the cache.
        return !PLAY_SERVICES_AVAILABLE || PreferencesFacade.getInstance().getVideoVisitRestrictionsEnabled();
    }

    public static boolean isNullOrEmpty(String input)
    {
        return input == null || input.length() == 0;
    }

    /**
     * Requests portrait orientation for the given activity and suppresses the pending transition animation.
     */
    public static void lockScreenPortrait(BaseActivity activity)
    {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Logs the throwable to be used for generating reports
     *
     * @param e Throwable exception you want to log
     */
    public static void logFMHException(Throwable e)
    {
        // BaseApplication.mCrashlytics must already be set; the throwable is recorded as a
        // non-fatal report and is not rethrown.
        BaseApplication.mCrashlytics.recordException(e);
    }

    public static void logWithExtras(int priority, String tag, String message,
                                     @Nullable Throwable e)
    {
        // Logcat is written first, then the crash reporter's log receives "tag: message", so that
        // line is already logged when any exception is recorded.
        writeLog(priority, tag, message, e);
        BaseApplication.mCrashlytics.log(tag + ": " + message);
        if (e != null)
        {
            logFMHException(e);
        }
    }

    public static Double regexDoubleFromString(String input)
    {
        // input must be non-null. Trimming lets text with leading spaces pass the start anchor,
        // e.g. "  -3.5 m" gives -3.5.
        input = input.trim();
        Matcher matcher = REGEX_DOUBLE.matcher(input);
        if (matcher.find())
        {
            // the pattern may match an empty or sign-only prefix
            try
            {
                // Matches such as "", "-" or "." fail Double.parseDouble, so text with no leading
                // digits, like "abc", returns null.
                return Double.parseDouble(matcher.group());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }


    /**
     * Utility method to assist with changing the tint of the drawables for a
     * given {@link android.widget.TextView}.
     *
     * @param  tv The text view
     * @param  colorRes The color resource
     * */
    public static void setTextViewDrawableTintColor(TextView tv, int colorRes)
    {
        // Compound drawables come back as left, top, right and bottom; empty slots are null and
        // are skipped.
        Drawable[] drawables = tv.getCompoundDrawables();
        for(int i = 0; i < drawables.length; i++)
        {
            if(drawables[i] != null)
            {
                // SRC_IN keeps each drawable's shape and alpha but paints it in the color, which
                // is resolved through the text view's context.
                drawables[i].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(tv.getContext(), colorRes), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static Address stringToAddress(String address)
    {
        Address newAddress = new Address();
        State state = new State();
        // Parts are split on commas but not trimmed, so Line1 and City keep any leading spaces.
        // The last part must hold the state name and the zip, separated at its last space.
        String[] chunks = address.split(",");
        switch(chunks.length)
        {
            case 3:
                //Pattern1: Line1, City, Name and Zip
                newAddress.setLine1(chunks[0]);
                newAddress.setCity(chunks[1]);
                // E.g. " New York 12345": the text before the last space, trimmed, is the state
                // "New York", and the rest, trimmed, is the zip "12345".
                state.setNameString(chunks[2].substring(0, chunks[2].lastIndexOf(" ")).trim());
                newAddress.setState(state);
                newAddress.setZipCode(chunks[2].substring(chunks[2].lastIndexOf(" ") + 1).trim());
                break;
            case 4:
            // Four and five parts share one layout; a fifth part is not read.
            case 5:
                //Pattern2: Line1, Line2, City, Name and Zip
                newAddress.setLine1(chunks[0]);
                newAddress.setLine2(chunks[1]);
                newAddress.setCity(chunks[2]);
                state.setNameString(chunks[3].substring(0, chunks[3].lastIndexOf(" ")).trim());
                newAddress.setState(state);
                newAddress.setZipCode(chunks[3].substring(chunks[3].lastIndexOf(" ") + 1).trim());
                break;
        }
        // Any other number of parts returns an Address with nothing set, not even a state.
        return newAddress;
    }

    private static void writeLog(int priority, String tag, String message,
                                 @Nullable Throwable e)
    {
        switch (priority)
        {
            case Log.VERBOSE:
                Log.v(tag, message, e);
                break;
            case Log.INFO:
                Log.i(tag, message, e);
                break;
            case Log.WARN:
                Log.w(tag, message, e);
                break;
            case Log.ERROR:
                Log.e(tag, message, e);
                break;
            case Log.ASSERT:
                Log.wtf(tag, message, e);
                break;
            // DEBUG and any unrecognised priority fall back to debug level; Log accepts a null
            // throwable at every level.
            default:
                Log.d(tag, message, e);
                break;
        }
    }
}
