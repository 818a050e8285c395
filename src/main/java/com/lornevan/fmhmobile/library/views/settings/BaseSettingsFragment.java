/*
 * Base for settings screens that hides a developer menu behind a sequence of volume keys.
 * doDevModes installs a key listener that matches each key release against the keyCodeCombo queue,
 * removes matched entries, and refills the queue on a mismatch. When the queue empties,
 * showDebugButtons appends debug buttons to the view's first child and refills the queue for the
 * next entry.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.fingerprint.AuthenticationMediator;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseSettingsFragment extends MainFragment {

    /**
     * Keys still to be pressed, with the next expected key at the head; it shrinks as the user
     * progresses.
     */
    private List<Integer> keyCodeCombo = new LinkedList<>();

    /**
     * The view's first child must be a ViewGroup, since every button is added there. Each
     * completed sequence calls this again and appends another set.
     */
    private void showDebugButtons(final ViewGroup view) {
        new Button(getActivity());

        Button bt2 = new Button(getActivity());
        bt2.setText("Display Push/Pin info");
        bt2.setOnClickListener((v) -> {
            try {
                // The Firebase token is read on a single background thread, and the dialog is
                // built back on the UI thread; calling shutdown right after submit still lets that
                // one task finish.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
                    final TextView tv = new TextView(getActivity());
                    tv.setTextIsSelectable(true);
                    tv.setPadding(16, 16, 16, 16);
                    StringBuilder sb = new StringBuilder();
                    PreferencesFacade.getInstance();
                    sb.append(BaseApplication.getFMHDeviceId());
                    sb.append("\n\n");
                    // If the token lookup throws, the dialog shows the device id alone.
                    try {
                        String iid = FirebaseInstanceId.getInstance().getToken();
                        sb.append(iid);
                    } catch(Throwable e){}
                    ((AppCompatActivity)view.getContext()).runOnUiThread(() -> {
                        tv.setText(sb.toString());
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Debug")
                                .setPositiveButton(R.string.ok, null)
                                .setView(tv)
                                .show();
                    });
                });
                executor.shutdown();
            }
            catch (Exception e) {
            }
        });
        ((ViewGroup)view.getChildAt(0)).addView(bt2);

        Button bt3 = new Button(getActivity());
        bt3.setText("Force Crash");
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer division by zero throws ArithmeticException on the main thread and
                // crashes the app on purpose.
                int a = 1 / 0;
            }
        });
        ((ViewGroup) view.getChildAt(0)).addView(bt3);

        Button bt4 = new Button(getActivity());
        bt4.setText("Clear One Time Settings");
        ((ViewGroup)view.getChildAt(0)).addView(bt4);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesFacade.getInstance().clearOneTimers();
                Snackbar.make(view,
                        "AppReview data cleared",
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        });

        Button bt5 = new Button(getActivity());
        bt5.setText("Set Timeout");
        ((ViewGroup)view.getChildAt(0)).addView(bt5);
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText edValue = new EditText(getActivity());
                edValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The hint shows the current duration divided by 1000.
                edValue.setHint("Current timeout: " + LogoutTimer.getInstance().getDuration()/1000L);
                TextInputLayout inputLayout = new TextInputLayout(getActivity());
                inputLayout.addView(edValue);
                new AlertDialog.Builder(getActivity())
                        .setMessage("Set Application Timeout (permanent")
                        .setView(inputLayout)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String timeoutValue = edValue.getText().toString();
                                // The field takes digits only, but Integer.valueOf still throws on
                                // values beyond int range, so such values are ignored.
                                if (timeoutValue != null && timeoutValue.length() > 0) {
                                    try {
                                        LogoutTimer.resetTimeOut(Integer.valueOf(timeoutValue));
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        })
                        .show();
            }
        });

        Button bt6 = new Button(getActivity());
        bt6.setText("Enable/Disable VV Restriction");
        ((ViewGroup)view.getChildAt(0)).addView(bt6);
        bt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesFacade prefs = PreferencesFacade.getInstance();
                // Flips the stored flag and reports the new value.
                boolean newVal = !prefs.getVideoVisitRestrictionsEnabled();
                prefs.setVideoVisitRestrictionsEnabled(newVal);
                Snackbar.make(view,
                        newVal ? "Video Visit Device Restrictions Enabled" : "Video Visit Device Restrictions Disabled",
                        Snackbar.LENGTH_LONG)
                        .show();

            }
        });

        Button bt7 = new Button(getActivity());
        bt7.setText("Reset Prescription+ and sign out");
        ((ViewGroup)view.getChildAt(0)).addView(bt7);
        bt7.setOnClickListener((v) -> {
            // Preferences are reset first, then the user is logged out with the activity's
            // isAvailable() result; the cast requires a BaseActivity host.
            PreferencesFacade.getInstance().resetPrescriptionPlusPrefs();
            BaseActivity act = (BaseActivity) getActivity();
            BaseActivity.logout(act, act.isAvailable());
            Snackbar.make(v, "Prescription+ was reset",
                    Snackbar.LENGTH_SHORT)
                    .show();
        });

        Button bt8 = new Button(getActivity());
        bt8.setText("Delete fingerprint key");
        ((ViewGroup)view.getChildAt(0)).addView(bt8);
        bt8.setOnClickListener((v) -> {
            AuthenticationMediator.removeFingerPrintData();
            Snackbar.make(v, "Key deleted",
                    Snackbar.LENGTH_SHORT)
                    .show();
        });

        // Re-arms the sequence after the menu is added, so it can be entered again.
        buildKeyCode();
    }

    // Volume key sequence that unlocks the debug buttons
    protected void buildKeyCode() {
        // Cleared first so a partly entered sequence restarts from the first of its ten keys.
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

    /**
     * Attaches the unlock listener to the given view; key events reach it only through that view.
     */
    public void doDevModes(View Fragview) {

        Fragview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key releases count, so each press is checked once. Example: after UP, UP
                // the queue expects DOWN; a third UP refills the queue and is not counted as a new
                // first UP, so the user must start over.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // get(0) needs buildKeyCode to have filled the queue before the first release
                    // arrives here.
                    int code = keyCodeCombo.get(0);
                    if (code == keyEvent.getKeyCode()) {
                        keyCodeCombo.remove(0);
                        if (keyCodeCombo.isEmpty()) {
                            showDebugButtons((ViewGroup)view);
                            return true;
                        }
                    } else {
                        buildKeyCode();
                    }
                }

                // Returning false except on the final key lets the volume keys still change the
                // volume.
                return false;
            }

        });

    }



}
