/*
 * Screen that either checks a PIN to sign in or takes a new PIN twice to create or change it,
 * chosen by the LOGGING_IN and CHANGING intent extras. In login mode a PIN of 4 to 8 characters is
 * checked through the injected PinProvider. A match hands off to LoginActivity, while misses are
 * counted in preferences and, past the limit, PIN and fingerprint login are turned off and the
 * device is deregistered. In creation mode the first entry is held in possiblePin and the second
 * must match it, after which the encrypted PIN goes out as a CreatingPinEvent. The mode flags and
 * the pending PIN are kept across recreation through Icepick.
 */
package com.lornevan.fmhmobile.library.pin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Strings;
import com.lornevan.fmhmobile.event.CreatingPinEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.LoginActivity;
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PortalDeregisterDevice;
import com.lornevan.fmhmobile.library.utility.LogoutReason;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class PinActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Child index removed from the header's parent view when a launched request comes back as
     * RESULT_CANCELED.
     */
    public int LOADING_VIEW_INDEX = 0;
    /**
     * Filled by the Dagger component in doInjection in both modes; handleLoginAttempt reads its
     * PinProvider.
     */
    protected Tchotke pinProviderHolder;
    private static final String TAG = "PinActivity";
    private EditText ed_PinBox;
    private static final int REQUEST_CODE = 986;
    private TextView tvPinHeader;
    @State
    String possiblePin;
    private static String message = "";
    private static String title = "";
    /**
     * Intent extra keys for the login flag and the change-PIN flag.
     */
    private static String LOGGING_IN = "pa_verification_type;";
    private static String CHANGING = "pa_changing_type;";
    private Button btnOk;
    private Button btnCancel;
    private View progressBar;
    /**
     * Static, so shared by every instance; set to true after a PIN match.
     */
    public static Boolean NonCommonLogin;

    /**
     * Failed login attempts; written to preferences on each change and reloaded in onFMHCreate and
     * onFMHResume in login mode.
     */
    int retryCnt;

    InputMethodManager imm;
    @State
    boolean tryingToLogin = false;
    @State
    boolean verifyingPin = false;
    @State
    boolean changingPin = false;


    /**
     * Restarts the task with LoginSelectorActivity as its root, so nothing from this flow stays on
     * the back stack.
     */
    private void goBackToSelectorScreen() {
        startActivity(Intent.makeRestartActivityTask(new ComponentName(this,
                LoginSelectorActivity.class)));
        overridePendingTransition(android.R.anim.fade_in, R.anim.shrink_to_toolbarmenu_right);
    }

    /**
     * Counts up to 4 before acting: from 0, misses one to four raise the count to 4, and the fifth
     * miss sees 4 > 3, resets the count, turns PIN login off and clears fingerprint data.
     */
    private void pinFailed() {
        if (retryCnt > 3) {
            AnalyticsHandler.instance().trackEvent("Normal",
                    "PIN", "pin_destroyed", 0L);
            retryCnt = 0;
            PreferencesFacade.getInstance().setPINTryCount(retryCnt);
            PreferencesFacade.getInstance().setPINEnabled(false);
            PreferencesFacade.getInstance().clearFingerprintData();
            // The dialog cannot be cancelled, so its only way out is the sign-in button, which
            // leads to the selector screen.
            FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
                    .setTitle(R.string.limit_exceeded)
                    .setMessage(R.string.pin_retry_exceeded)
                    .setCancelable(false)
                    .setPositiveButton(R.string.signIn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goBackToSelectorScreen();
                        }
                    })).showDialog(getSupportFragmentManager());
            new PortalDeregisterDevice().send();
        } else {
            retryCnt++;
            PreferencesFacade.getInstance().setPINTryCount(retryCnt);
        }
    }

    /**
     * Launches FingerprintPinActivity. With fastCancel the launch restarts the task so the PIN
     * screen is the only activity, and if no PIN is set up a snackbar is shown and nothing is
     * started.
     */
    private static void startActivity(Activity context, boolean isLogingIn,
                                      boolean fastCancel, boolean forChangingPassword) {

        Intent intent;
        if (fastCancel) {
            intent = Intent.makeRestartActivityTask(new ComponentName(context, FingerprintPinActivity.class));
        } else {
            intent = new Intent(context, FingerprintPinActivity.class);
        }
        intent.putExtra(LOGGING_IN, isLogingIn);
        intent.putExtra(CHANGING, forChangingPassword);
        if (fastCancel && !FMHDBPinHelper.isPinSetup()) {
            Snackbar.make(context.getWindow().getDecorView(), R.string.pin_not_setup, Snackbar.LENGTH_LONG).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Creation-style flow with the CHANGING flag set, so the confirmed PIN is posted as a sticky
     * event instead of sent as a request.
     */
    public static void startForPinChange(Activity context) {
        startActivity(context, false, false, true);
    }

    public static void startForPinCreation(Activity context) {
        startActivity(context, false, false, false);
    }

    /**
     * Login is the only mode launched with fastCancel.
     */
    public static void startForPinLogin(Activity context) {
        startActivity(context, true, true, false);
    }

    /**
     * In login mode, empty and too-short entries are rejected before the PIN is checked; the upper
     * limit of 8 is already kept by afterTextChanged.
     */
    protected void acceptInput(View view) {
        if (tryingToLogin) {
            CharSequence pin = ed_PinBox.getText().toString();
            if (Strings.isNullOrEmpty(pin.toString())) {
                Snackbar.make(view, R.string.pin_enter_pin, Snackbar.LENGTH_SHORT).show();
                ed_PinBox.requestFocus();
                return;
            }
            if (pin.length() < 4) {
                Snackbar.make(view, R.string.pin_length_min, Snackbar.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            handleLoginAttempt(ed_PinBox.getText().toString(), false);
        } else {
            handleAcceptPIN();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drops the last character once the text reaches 9. Example: typing a ninth digit with the
        // cursor at 9 leaves 8 characters and moves the cursor to 8. The setText call runs this
        // method again with length 8, which passes.
        if (s.length() > 8) {
            Snackbar.make(tvPinHeader, R.string.pin_length_max, Snackbar.LENGTH_SHORT).show();
            int sel = ed_PinBox.getSelectionStart();
            ed_PinBox.setText(s.delete(s.length() - 1, s.length()));
            ed_PinBox.setSelection(sel <= 8 ? sel : 8);
        }

        // In creation mode OK is enabled only from 4 characters up. The header hint is left alone
        // during the confirm step so the verify prompt stays visible.
        if (!tryingToLogin) {
            if (s.length() < 4) {
                if (!verifyingPin) {
                    tvPinHeader.setText(R.string.pin_length_min);
                }
                btnOk.setEnabled(false);
            } else {
                if (!verifyingPin) {
                    tvPinHeader.setText(R.string.pin_length_ok);
                }
                btnOk.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected boolean checkSessionState() {
        return false;
    }

    @Override
    protected void doInjection() {
        // Read here because it decides whether base injection runs: login mode skips
        // super.doInjection but still injects the PinProvider holder.
        tryingToLogin = getIntent().getBooleanExtra(LOGGING_IN, false);

        if (!tryingToLogin) {
            super.doInjection();
        }
        pinProviderHolder = new Tchotke();
        BaseApplication.getDaggerAppComponent().inject(pinProviderHolder);
    }

    @Override
    public String getActivityNameForAnalytics() {
        if (tryingToLogin) {
            return "PinLogin";
        }
        return "CreatingPin";
    }

    /**
     * Two-step entry. The first call stores the text and asks for it again. The second call either
     * accepts a match or clears everything back to the first step.
     */
    public void handleAcceptPIN() {
        if (!verifyingPin) {
            verifyingPin = true;
            possiblePin = ed_PinBox.getText().toString();
            ed_PinBox.getText().clear();
            tvPinHeader.setText(R.string.pin_verify);
        } else {
            if (possiblePin.contentEquals(ed_PinBox.getText().toString())) {
                // Calls the base class's back handling, not this class's override, so the null
                // CreatingPinEvent from onBackPressed is not posted.
                super.onBackPressed();
                EventBus eventBus = SessionState.getMainDataStore().getEventBus();
                progressBar.setVisibility(View.VISIBLE);
                possiblePin = FMHDBPinHelper.encryptPin(possiblePin);
                CreatingPinEvent event = new CreatingPinEvent(possiblePin);
                // When changing, the event is posted sticky on the main data store's bus;
                // otherwise it goes to the request processor.
                if (changingPin) {
                    eventBus.postSticky(event);
                } else {
                    SessionState.requestProcessor.acceptRequest(event);
                }
            } else {
                ed_PinBox.getText().clear();
                ed_PinBox.requestFocus();
                tvPinHeader.setText(R.string.pin_verify_fail);
                verifyingPin = false;
            }
        }
    }


    /**
     * On a match the counter is reset and LoginActivity is started with the plain PIN and
     * REQUEST_CODE before this screen finishes. On a miss the result is reported and the box is
     * cleared. The progress bar is hidden only on the miss path.
     */
    protected void handleLoginAttempt(final String pin, final boolean isFingerprintAttempt) {
        runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        boolean gotIt = pinProviderHolder.pinProvider.verifyPin(pin);
        if (gotIt) {
            NonCommonLogin = true;
            if(isFingerprintAttempt){
                AnalyticsHandler.postLoginResult("Fingerprint", true);
            } else {
                AnalyticsHandler.postLoginResult("Passcode", true);
            }
            retryCnt = 0;
            PreferencesFacade.getInstance().setPINTryCount(retryCnt);
            LoginActivity.startWithPinBypassingSignin(this, PinActivity.REQUEST_CODE, pin);
            finish();
        } else {
            if(isFingerprintAttempt){
                AnalyticsHandler.postLoginResult("Fingerprint", false);
            } else {
                AnalyticsHandler.postLoginResult("Passcode", false);
            }
            tvPinHeader.setText(R.string.pin_incorrect);
            ed_PinBox.getText().clear();
            // pinFailed counts the failure or wipes the PIN. The count is saved as it changes,
            // and it is reloaded on resume.
            pinFailed();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean ignoresLogout() {
        // Only the login screen opts out of logout handling.
        return tryingToLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Assumes a loading view sits at LOADING_VIEW_INDEX in the header's parent. The empty
        // action only gives the indefinite snackbar an OK button that dismisses it.
        if(resultCode == RESULT_CANCELED){
        /*
            Remove the loading view, clear the entry and show the error.
         */
            ((ViewGroup) tvPinHeader.getParent()).removeViewAt(LOADING_VIEW_INDEX);
            ed_PinBox.setText("");
            Snackbar dialog = Snackbar.make(ed_PinBox, R.string.pin_error_fetchingauth, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving creation posts a CreatingPinEvent with a null PIN so listeners see that no PIN
        // was made.
        EventBus.getDefault().unregister(this);
        if (tryingToLogin) {
            goBackToSelectorScreen();
        } else {
            SessionState.getMainDataStore().getEventBus().postSticky(new CreatingPinEvent(null));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel in login mode goes straight to the selector; in creation mode it goes through
        // onBackPressed so the null event is posted.
        if (id == R.id.btnCancel) {
            if (tryingToLogin) {
                goBackToSelectorScreen();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.btnOk) {
            acceptInput(view);
        }
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        // Restored state is applied first, then changingPin is read again from the intent, so the
        // intent value wins. The layout depends on tryingToLogin, set in doInjection or by the
        // restore.
        Icepick.restoreInstanceState(this, savedInstanceState);

        changingPin = getIntent().getBooleanExtra(CHANGING, false);

        setContentView(tryingToLogin ? R.layout.view_pin_login :R.layout.view_pin);

        progressBar = findViewById(R.id.progressBar);
        tvPinHeader = (TextView) findViewById(R.id.tvPinHeader);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnOk = (Button) findViewById(R.id.btnOk);
        Toolbar toolbarByCnf = (Toolbar) findViewById(R.id.toolbar);
        if (tryingToLogin) {
            setSupportActionBar(toolbarByCnf);

            // Without fingerprint setup the OK button's compound drawables are removed and the
            // plain PIN prompt is shown.
            if(PreferencesFacade.getInstance().isFingerprintSetup()){
                tvPinHeader.setText(getString(R.string.pin_enter_fingerprintpin_initial,
                        PreferencesFacade.getInstance().getRegisteredName()));
            } else {
                btnOk.setCompoundDrawables(null, null, null, null);
                tvPinHeader.setText(this.getString(R.string.pin_enter_pin_initial,
                        PreferencesFacade.getInstance().getRegisteredName()));
            }

            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // Login never uses the confirm step.
            verifyingPin = false;

            retryCnt = PreferencesFacade.getInstance().getPINTryCount();
        } else {
            toolbarByCnf.setVisibility(View.GONE);
            btnOk.setText(R.string.ok);
            btnCancel.setText(android.R.string.cancel);
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ed_PinBox = (EditText) findViewById(R.id.editbox);
        ed_PinBox.setImeActionLabel(getString(R.string.ok), EditorInfo.IME_ACTION_DONE);
        ed_PinBox.addTextChangedListener(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        ed_PinBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // GO, SEND, DONE and NEXT all submit. Three characters or fewer are rejected here,
                // matching the minimum of 4 in acceptInput.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                    // The next action is handled the same way as done.
                    case EditorInfo.IME_ACTION_NEXT:

                        if (ed_PinBox.getText().length() <= 3) {
                            Snackbar.make(ed_PinBox, R.string.pin_length_min, Snackbar.LENGTH_SHORT).show();
                            return true;
                        }
                        imm.hideSoftInputFromWindow(ed_PinBox.getWindowToken(), 0);
                        if (tryingToLogin) {
                            handleLoginAttempt(ed_PinBox.getText().toString(), false);
                        } else {
                            handleAcceptPIN();
                        }
                        return true;
                }
                return false;
            }
        });

        // Only the login screen checks for an automatic logout and its reason.
        if(tryingToLogin){
            tryingToLogin();
        }
    }

    @Override
    public void onFMHResume() {
        if (tryingToLogin) {
            // Reloaded so misses counted before the pause or recreation still count toward the
            // limit.
            retryCnt = PreferencesFacade.getInstance().getPINTryCount();

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        super.onFMHResume();

        // Focus moves to OK and back to the PIN box. When no input is being accepted, this happens
        // only if the box can take focus.
        if (!imm.isAcceptingText()) {
            if (ed_PinBox.requestFocus()) {
                btnOk.requestFocus();
                ed_PinBox.requestFocus();
            }
        } else {
            btnOk.requestFocus();
            ed_PinBox.requestFocus();
        }
    }

    @Override
    public void onPause() {
        // Checked first because the register and unregister calls here depend on the mode.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // In login mode the counter is saved to preferences, since it is not among the Icepick
        // fields.
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);

        if (tryingToLogin) {
            PreferencesFacade.getInstance().setPINTryCount(retryCnt);

            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows any sticky LogoutReason in a dialog, then removes every sticky event from the default
     * bus so the reason is shown once.
     */
    protected void tryingToLogin(){
        LogoutTimer.checkIfAutomaticLogout(this);
        LogoutReason logoutReason = EventBus.getDefault().getStickyEvent(LogoutReason.class);

        if (logoutReason != null) {
            FMHAlertDialog
                    .cast(new FMHAlertDialog.Builder(this)
                            .setTitle(logoutReason.getLogoutTitle())
                            .setMessage(logoutReason.getLogoutMessage())
                            .setPositiveButton(R.string.ok, null))
                .showDialog(getSupportFragmentManager());
        }
            EventBus.getDefault().removeAllStickyEvents();

    }

    /**
     * Holder whose only field is filled by Dagger through PinActivity_Tchotke_MembersInjector.
     */
    public static class Tchotke {
        @Inject
        PinProvider pinProvider;
    }

}
