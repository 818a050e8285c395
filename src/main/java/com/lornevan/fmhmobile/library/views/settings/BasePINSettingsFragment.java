/*
 * Settings screen that lets the signed-in user create, change or remove a PIN passcode, and shows
 * buttons according to whether PinProvider reports a PIN as set up. Creating or changing a PIN
 * launches PinActivity. Its result comes back as a sticky CreatingPinEvent on the main-account
 * event bus. The resettingPin flag, set before the launch, decides whether that PIN is stored
 * through changePin or answered by queuing a device registration request. Registration and
 * deregistration results come back on the same bus, and both paths end by redrawing the buttons
 * through setupPINSettings.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornevan.fmhmobile.event.CreatingPinEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.db.pin.PinProvider;
import com.lornevan.fmhmobile.library.pin.PinActivity;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PortalDeregisterDevice;
import com.lornevan.fmhmobile.library.services.requests.PortalRegisterDevice;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import icepick.Icepick;
import icepick.State;

import java.sql.SQLException;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePINSettingsFragment extends MainAccountFragment {

    @BindView(R.id.tv_createpasscode)
    View btnEnablePin;
    @BindView(R.id.tv_removepasscode)
    View btnRemovePasscode;
    @BindView(R.id.tv_changepasscode)
    View btnChangePasscode;
    @BindView(R.id.sw_fingerprint)
    SwitchCompat swFingerprint;
    @BindView(R.id.summary)
    TextView tvSummary;
    @BindView(R.id.tv_fingerprintwarn)
    TextView tvBiometricWarn;
    @BindView(R.id.progressBar)
    View progressBar;


    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores resettingPin before anything else, so a PinActivity result still picks the
        // right path if the fragment was recreated while that activity was shown.
        Icepick.restoreInstanceState(this, savedInstanceState);
        BaseApplication.getSessionComponent().inject(this);

        return inflater.inflate(R.layout.fragment_settings_pin, container, false);
    }

    @Override
    protected void fmhOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.fmhOnViewCreated(view, savedInstanceState);
        // The fingerprint switch is hidden here, though changePin still toggles it when it is
        // checked.
        swFingerprint.setVisibility(View.GONE);
    }

    /**
     * True while a PIN change is in progress and false for a new PIN; the generated Icepick helper
     * keeps it across recreation.
     */
    @State
    boolean resettingPin = false;

    @Override
    public String getFragmentSubject() {
        return "PinSettings";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PortalRegisterDevice prd) {
        // The event is sticky, so it is removed first; otherwise re-registering the subscriber
        // would deliver the same result again and repeat the dialog or retry prompt.
        getMainAccountEventBus().removeStickyEvent(prd);
        progressBar.setVisibility(View.GONE);
        if (prd.isSuccessful()){
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            // On success the main patient is recorded as registered under their id as a string,
            // the same key enableRegisteredUserItems looks up, and the PIN is marked enabled.
            prefs.setRegisteredUser(SessionState.getMainPatient(), SessionState.getMainPatient().getId().toString());
            prefs.setPINEnabled(true);
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mobile_passcode)
                    .setMessage(R.string.success_mobile_passcode)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
        else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(getActivity(), prd,
                    getActivity().getString(R.string.pin_failed_to_register_device),
                    new RetrofitErrorHandler.RetryCallback() {
                        @Override
                        public void doRetry(boolean retryYes) {
                            // Retrying resets the same request object to ready and resubmits it,
                            // so its result reaches this handler again; declining wipes the stored
                            // PIN so the screen falls back to offering creation.
                            if (retryYes) {
                                prd.resetToReady();
                                SessionState.requestProcessor.acceptRequest(prd, pds);
                            }
                            else{
                                pinProvider.resetDb();
                                setupPINSettings();
                            }
                        }
                    });
        }
        // Runs for both outcomes, before the user answers any retry prompt, so the buttons match
        // the PIN store at this moment.
        setupPINSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PortalDeregisterDevice pdd){
        // Both outcomes turn the PIN off locally; a failed deregistration is only reported to
        // analytics as well.
        if (pdd.isSuccessful()){
            turnOffPin();
        }
        else{
            BaseApplication.analytics().trackException(pdd.getFailure(), false);
            turnOffPin();
        }
    }

    @Inject
    PinProvider pinProvider;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CreatingPinEvent createdPin) {
        // Sticky, so removed first for the same reason as the registration result.
        getMainAccountEventBus().removeStickyEvent(createdPin);
        String pin = createdPin.getInitialPin();
        // A null initial PIN ends the flow with no request: the spinner is hidden and, for a new
        // PIN only, the buttons are redrawn.
        if (pin == null) {
            progressBar.setVisibility(View.GONE);
            if (!resettingPin) {
                setupPINSettings();
            }
            return;
        }

        // During a reset the new PIN replaces the stored one directly; otherwise the device is
        // registered with the portal and the outcome arrives in the PortalRegisterDevice handler.
        if (resettingPin) {
            changePin(pin);
        } else {
            PortalRegisterDevice prd = PortalRegisterDevice.create(getMainAccountEventBus());
            SessionState.requestProcessor.acceptRequest(prd, pds);
        }
    }

    @OnClick({R.id.tv_createpasscode, R.id.tv_removepasscode})
    public void onClick(View v) {
        // Create and remove share this handler and are told apart by view id; change has its own
        // method.
        switch (v.getId()) {
            case R.id.tv_createpasscode:
                startCreatePIN();
                break;
            case R.id.tv_removepasscode:
                startRemovePIN();
                break;
        }
    }

    @OnClick(R.id.tv_changepasscode)
    public void startChangePIN() {
        AnalyticsHandler.instance().trackEvent("Normal","Passcode","changing passcode", 0L);
        // Set before launching, so the PIN that PinActivity returns is treated as a change rather
        // than a new passcode.
        resettingPin = true;
        PinActivity.startForPinChange(getActivity());
    }

    private void startCreatePIN() {
        resettingPin = false;
        AnalyticsHandler.instance().trackEvent("Normal","Passcode","creating passcode", 0L);

        // The spinner stays until a CreatingPinEvent or a registration result hides it;
        // PinActivity is launched only when no PIN is set up yet.
        progressBar.setVisibility(View.VISIBLE);
        if (!pinProvider.isPinSetup()) {
            try {
                PinActivity.startForPinCreation(getActivity());
            } catch (Throwable e) {
            }
        }
    }

    private void startRemovePIN() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.msg_pin_reset)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.VISIBLE);
                        AnalyticsHandler.instance().trackEvent("Normal","Passcode","removing passcode", 0L);
                        // Deregistration with the portal is requested only when push is off, and
                        // its result reaches the PortalDeregisterDevice handler; with push on, the
                        // PIN is turned off locally at once.
                        if (!PreferencesFacade.getInstance().isPushEnabled()) {
                            SessionState.requestProcessor.acceptRequest(PortalDeregisterDevice.class, pds);
                        } else {
                            turnOffPin();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.GONE);
                    }
                })
                .show();
    }

    /**
     * Hides the spinner, clears the enabled flag and the stored PIN, then redraws the buttons from
     * the reset store.
     */
    public void turnOffPin(){
        progressBar.setVisibility(View.GONE);
        PreferencesFacade.getInstance().setPINEnabled(false);
        pinProvider.resetDb();
        setupPINSettings();
    }

    @Override
    protected void refreshViews() {
        enableRegisteredUserItems();
    }

    @Override
    protected void enableRegisteredUserItems() {
        setupPINSettings();
        // Checks whether the main patient's id is registered on this device; if not, disabled()
        // runs and change and remove are greyed out, after setupPINSettings has already set their
        // visibility.
        boolean first = PreferencesFacade.getInstance().isRegisteredAccount(SessionState.getMainPatient().getId().toString());
        if (!first){
            disabled();
        }
        btnChangePasscode.setEnabled(first);
        btnRemovePasscode.setEnabled(first);
    }

    public void setupPINSettings() {
        // Two states only: just the create button when no PIN is set up, otherwise just change and
        // remove.
        if (!pinProvider.isPinSetup()) {
            btnEnablePin.setVisibility(View.VISIBLE);
            btnChangePasscode.setVisibility(View.GONE);
            btnRemovePasscode.setVisibility(View.GONE);
        } else {
            btnEnablePin.setVisibility(View.GONE);
            btnChangePasscode.setVisibility(View.VISIBLE);
            btnRemovePasscode.setVisibility(View.VISIBLE);
        }
    }

    protected void changePin(String pin) {
        try {
            pinProvider.changePin(pin);
            // Toggle the fingerprint switch off and on again after the PIN changed
            if (swFingerprint.isChecked()){
                swFingerprint.setChecked(false);
                swFingerprint.setChecked(true);
            }
        } catch (SQLException e) {
            SQLExceptionHandler.handleSQLException(e, getActivity());
        }
    }

}
