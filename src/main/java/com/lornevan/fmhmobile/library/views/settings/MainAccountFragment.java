/*
 * Base for account fragments tied to the main patient data store. It fetches that data store once
 * the view is created. On every resume it registers on the data store's event bus and calls the
 * subclass's enableRegisteredUserItems. On pause it unregisters, but only while a session instance
 * exists. Fields marked @State are written to the saved bundle through Icepick. disabled() shows a
 * warning whose dismissal navigates back.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.SessionState;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;

public abstract class MainAccountFragment extends MainFragment {

    /**
     * data store
     */
    protected PatientDataStore pds;
    /**
     * Written into the outgoing bundle by onSaveInstanceState through Icepick.
     */
    @State int selectedProxy = 0;

    /**
     * The dialog is closed by OK, back or an outside tap, and every one of these triggers
     * onDismiss, so each path leaves the screen through onBackPressed.
     */
    protected void disabled() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.pin_peruser_disabled)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The activity may already be gone if the dialog closes after the fragment
                        // has detached.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void fmhOnViewCreated(View view,
                                    @Nullable Bundle savedInstanceState) {
        super.fmhOnViewCreated(view, savedInstanceState);
        // get main data
        pds = SessionState.getMainDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void enableRegisteredUserItems();

    /**
     * The bus is looked up on each call, so register and unregister reach the same bus only while
     * the main data store stays the same.
     */
    protected EventBus getMainAccountEventBus() {
        return SessionState.getMainDataStore().getEventBus();
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        getMainAccountEventBus().register(this);
        // Called on every resume, after registration, so subclasses can refresh their
        // registered-user items each time the screen returns.
        enableRegisteredUserItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering is skipped when SessionState has no instance.
        if (SessionState.getInstance() != null) {
            getMainAccountEventBus().unregister(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes after super so this class's @State fields sit beside the framework's
        // saved state.
        Icepick.saveInstanceState(this, outState);
    }
}
