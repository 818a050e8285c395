/*
 * Base for the page handlers of the appointment wizard. It holds the shared appointment parameters
 * and the callback used to move between pages. The setters return the handler so they can be
 * chained. setupPage wires a page's provider and organization header, and subclasses fill the page
 * through initPage. State survives recreation through saveState and restoreFromState, which keep
 * only the appointment parameters, as JSON.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.support.WizardCallback;
import com.lornevan.fmhmobile.library.custom.ProviderOrganizationView;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

/**
 * The base class for the page handlers of the appointment wizard
 */
public abstract class AppointmentWizardHandler extends BasePresenter {
    protected AppointmentParams appointmentParams;
    /**
     * transient keeps the view and the callback out of serialization, and Gson skips such fields
     * by default, so both must be set again after a restore.
     */
    protected transient ProviderOrganizationView providerView;
    protected transient WizardCallback wizardCallback;

    private final static String KEY_APPT_PARAMS = "awh_KEY_APPT_PARAMS";

    public AppointmentWizardHandler setAppointmentParams(AppointmentParams appointmentParams) {
        this.appointmentParams = appointmentParams;
        return this;
    }

    @Override
    public void saveToBundle(Bundle out) {
    }

    public void saveState(Bundle bundle) {
        // Gson writes the whole parameters object as a JSON string under a fixed key.
        bundle.putString(KEY_APPT_PARAMS, BaseApplication.INTERNAL_GSON.toJson(appointmentParams));
    }

    public void restoreFromState(Bundle bundle) {
        // If the key is missing, getString gives null and appointmentParams ends up null.
        appointmentParams = BaseApplication.INTERNAL_GSON.fromJson(bundle.getString(KEY_APPT_PARAMS), AppointmentParams.class);
    }

    public AppointmentWizardHandler setWizardCallback(WizardCallback wizardCallback) {
        this.wizardCallback = wizardCallback;
        return this;
    }

    public void setupPage(Context context, View rootView) {
        providerView = (ProviderOrganizationView) rootView.findViewById(R.id.providerLocationView);
        // Pages without the header view skip this block. When the header exists, appointmentParams
        // is read, so it must be set before this call.
        if (providerView != null) {
            // For a reschedule, the change button is hidden; otherwise tapping edit sends the
            // wizard back to page 0.
            if (appointmentParams.isReschedule()) {
                providerView.hideChangeButton();
            } else {
                providerView.setOnEditClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wizardCallback.goToPage(0);
                    }
                });
            }
        }
    }

    public abstract void initPage(Context context, View rootView);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void finish() {
        //anything to be cleaned up when exiting the appointment wizard
    }
}
