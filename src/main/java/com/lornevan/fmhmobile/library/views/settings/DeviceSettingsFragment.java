/*
 * Device settings screen whose rows open the sign-in security and communication preference
 * screens. It also drives the proxy spinner shown in the activity's action bar. selectedProxy
 * remembers the spinner position: it is read when the view is created and again before leaving for
 * another screen, when the spinner is reset to position 0 and disabled. onFMHResume puts the
 * remembered position back and enables the spinner. Once registered on the session bus, the
 * fragment also handles the results of deleting profile action items, reloading itself after a
 * success.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.home.request.ProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.views.settings.request.DeleteProfileActionItemsRequest;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;

import icepick.Icepick;
import icepick.State;

import java.sql.SQLException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingsFragment extends BaseSettingsFragment {

    /**
     * Remembered spinner position, saved across configuration changes by the generated Icepick
     * class. 0 is the first item.
     */
    @State int selectedProxy = 0;

    /**
     * The action bar's custom view, cast to Spinner. The cast fails if that view is anything else.
     */
    private Spinner spinner;
    
    @Override
    public String getFragmentSubject() {
        return "DeviceSettings";
    }

    @OnClick({R.id.tvCommPref, R.id.tv_settings_pin})
    public void onClick(View view) {

        // Both rows call saveOffProxySpinner before leaving, so the other screen opens with the
        // spinner at position 0 and disabled. onFMHResume restores it on return.
        switch (view.getId()) {
            case R.id.tv_settings_pin: { // dont leave proxy on
                saveOffProxySpinner();
                // This branch casts the host to MainActivity, which throws if the fragment sits in
                // any other activity.
                startActivity(DynamicViewActivity.DynamicPresenter.populateBundle((MainActivity) getActivity(), SignInSecuritySettingsPresenter.class));
            } break;
            case R.id.tvCommPref: {
                saveOffProxySpinner(); // dont leave proxy on
                startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(getActivity(), CommunicationPreferencesPresenter.class));
            } break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteProfileActionItemsRequest request) {
        // On failure, SQLExceptions go to the shared handler with the activity and all other
        // causes are only logged.
        if (!request.isSuccessful()) {
            Throwable cause = request.getFailure();
            if (cause instanceof SQLException) {
                SQLExceptionHandler.handleSQLException(cause, getActivity());
            } else {
                Util.logFMHException(cause);
            }
        } else {
            // drop the cached action items and reload this screen
            SessionState.removeStaticEventFromAllBuses(ProfileActionItemsFetchRequest.class);
            // The current back-stack entry is popped synchronously, then a new
            // DeviceSettingsFragment is loaded in its place.
            FragmentManager fm = getFragmentManager();
            MainActivity activity = (MainActivity) getActivity();
            fm.popBackStackImmediate();
            activity.loadFragment(fm, new DeviceSettingsFragment(), true, true);
        }
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buildKeyCode();

        // The generated restore returns early for a null bundle, so this call is harmless on first
        // creation.
        Icepick.restoreInstanceState(this, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_device_settings,
                container, false);

        spinner = (Spinner) ((MainActivity)getActivity()).getSupportActionBar().getCustomView();

        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        } else {
            // On first creation the current spinner position is taken as the one to restore on
            // resume.
            selectedProxy = spinner.getSelectedItemPosition(); // don't enable the proxy spinner yet; instead do it when resuming the fragment.
        }

        // take the focus so the dev mode clicks work
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        // Focus has to be taken before doDevModes so its click handling reaches this root view.
        doDevModes(root);
        return root;
    }

    @Override
    protected void refreshViews() {
        // nothing to do yet
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        ((MainActivity)getActivity()).setActionBarTitle(R.string.ad_title_device);

        // Registering on the session bus is what delivers DeleteProfileActionItemsRequest events
        // to onEventMainThread.
        SessionState.register(this);

        // Restores the remembered position, for example 2 after saveOffProxySpinner had forced the
        // spinner to 0.
        spinner.setSelection(selectedProxy);
        spinner.setEnabled(true);
    }

    /**
     * Stores the current position and then parks the spinner at 0, disabled. The store must come
     * first, or the forced 0 would overwrite the saved position. With the spinner at 2,
     * selectedProxy becomes 2.
     */
    public void saveOffProxySpinner() {
        selectedProxy = spinner.getSelectedItemPosition();
        spinner.setSelection(0);
        spinner.setEnabled(false);
    }
}
