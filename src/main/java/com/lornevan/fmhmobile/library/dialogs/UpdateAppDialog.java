/*
 * Prompts the user to update to a given version and then acts on or records their choice.
 * createShow stores the version and shows the fragment. onCreateDialog formats the version into
 * the message and registers the fragment itself as listener for all three buttons. onClick either
 * opens the store listing through goToAppStore or saves the reminder choice, then dismisses. The
 * version is kept in the saved state so a recreated dialog still shows it.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.utility.Util;

public class UpdateAppDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String BUNDLE_UPDATE_VERSION = "bundle_update_version";
    private AppCompatActivity mContext;
    private String updateVersion;

    /**
     * The version is set directly on the field, so it lives only on this instance until
     * onSaveInstanceState copies it into the bundle.
     */
    public static void createShow(AppCompatActivity activity, String updateVersion){
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.updateVersion = updateVersion;
        dialog.show(activity.getSupportFragmentManager(), "UpdateAppDialog");
    }

    /**
     * Tells the user that the store could not be opened, naming the Amazon or the Google store
     * according to the flag.
     */
    private static void displayStoreWarning(AppCompatActivity context, boolean isAmazonApp){
        String storeName = context.getString(isAmazonApp ? R.string.amazon_store : R.string.google_store);
        String errorMessage = context.getString(R.string.app_review_store_notfound, storeName);
        AlertDialog.Builder builder = new FMHAlertDialog.Builder(context);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(R.string.ok, null);
        FMHAlertDialog.cast(builder).showDialog(context.getSupportFragmentManager());
    }

    public static void goToAppStore(final AppCompatActivity context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final String appPackageName = context.getPackageName();
        final boolean isAmazonApp = appPackageName.contains("amazon");
        if (!isAmazonApp) {
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
        } else {
            intent.setData(Uri.parse("amzn://apps/android?p=" + appPackageName));
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    try {
                        if (isAmazonApp && !Util.isAmazonDevice()) {
                            displayStoreWarning(context, isAmazonApp);
                        } else {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            context.startActivity(intent);
                        }
                    } catch (Throwable anfe1) {
                        displayStoreWarning(context, isAmazonApp);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be an AppCompatActivity, because goToAppStore and the store warning need
        // it as an activity with a support fragment manager.
        mContext = (AppCompatActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                goToAppStore(mContext);
                break;
            // The neutral button, labelled as never updating, passes true; the negative
            // remind-me-later button passes false. Every path ends in dismiss.
            case DialogInterface.BUTTON_NEUTRAL:
                PreferencesFacade.getInstance().setNextUpdatePrompt(updateVersion, true);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                PreferencesFacade.getInstance().setNextUpdatePrompt(updateVersion, false);
                break;
        }

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            updateVersion = savedInstanceState.getString(BUNDLE_UPDATE_VERSION);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update_app_title);
        builder.setMessage(String.format(getString(R.string.update_app_message), updateVersion));
        builder.setPositiveButton(R.string.update_app_now, this);
        builder.setNegativeButton(R.string.remind_me_later, this);
        builder.setNeutralButton(R.string.update_app_never, this);

        // The dialog is not cancelable, so the user has to pick one of the three buttons.
        setCancelable(false);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_UPDATE_VERSION, updateVersion);
        super.onSaveInstanceState(outState);
    }
}
