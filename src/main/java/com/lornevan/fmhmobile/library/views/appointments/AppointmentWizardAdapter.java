/*
 * Drives the appointment booking and rescheduling wizard by building one page model per step, each
 * wrapping a handler that shares a single static AppointmentParams. A new booking shows three
 * pages (provider, date search, summary), and a reschedule shows only the last two. The selected
 * page's handler is registered with SessionState for notifications and unregistered when another
 * page is selected or the wizard finishes. wizardDone must run to clear the shared params, or the
 * next wizard reuses them.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.WizardActivity;
import com.lornevan.fmhmobile.library.activities.support.WizardCallback;
import com.lornevan.fmhmobile.library.activities.support.WizardPageModel;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.appointments.handlers.AppointmentWizardHandler;
import com.lornevan.fmhmobile.library.views.appointments.handlers.DateSearchHandler;
import com.lornevan.fmhmobile.library.views.appointments.handlers.ProviderHandler;
import com.lornevan.fmhmobile.library.views.appointments.handlers.SummaryPageHandler;

import java.sql.SQLException;

public class AppointmentWizardAdapter extends WizardActivity.WizardPagerAdapter<AppointmentWizardAdapter.AppointmentPageModel>{

    /**
     * Shared by every adapter instance and every page handler. It is set only when null, so params
     * passed to a later constructor are ignored until wizardDone resets this to null.
     */
    static private AppointmentParams appointmentParams;

    /**
     * The model whose handler is registered with SessionState; null until the first page is
     * selected.
     */
    AppointmentPageModel currentModel;

    public AppointmentWizardAdapter(WizardCallback inCbk, AppointmentParams params ) {
        super(inCbk);
        if( appointmentParams == null ) {
            //Keep the shared params until the wizard is done
            appointmentParams = params;
        }

        // A non-null appointment marks a reschedule, so the organization and provider are reloaded
        // from the session for that appointment rather than kept from the incoming params.
        Appointment appt = appointmentParams.appointment;
        if(appt != null) {
            //For rescheduling appointments the organization and provider need to be correct for the
            //appointment that is being rescheduled
            try {
                SessionState ss = SessionState.getInstance();
                appointmentParams.setOrganization(ss.getOrganization(appt.getOrganization()));
                appointmentParams.setProvider(ss.getProvider(appt.getProvider()));
            }
            catch( SQLException ex ) {
                // The database failure is rethrown as an unchecked exception, so the constructor
                // declares no checked exception.
                throw new IllegalArgumentException("Fail fetching db info");
            }
        }
    }

    @Override
    public boolean confirmExit() {
        // Exit needs confirmation only once the first page has been processed.
        return  appointmentParams.firstPageProcessed;
    }

    @Override
    public void wizardDone() {

        if( currentModel != null ) {
            SessionState.unregister(currentModel.handler);
        }

        if( appointmentParams.tosListener != null ) {
            SessionState.unregister(appointmentParams.tosListener);
        }

        // Clearing the static field lets the next constructor install fresh params.
        appointmentParams = null;
    }

    @Override
    public String getWizardTitle(Intent intentData) {
        if( appointmentParams.appointment != null ) {
            return BaseApplication.getApp().getString(R.string.reschedule_appointment_wizard_title);
        }

        return BaseApplication.getApp().getString(R.string.appointment_wizard_title);
    }

    @Override
    public String getWizardSecondaryTitle(Intent intentData) {
        return BaseApplication.getApp().getString(R.string.appointment_wizard_secondary_title, SessionState.getPatient().getDisplayName() );
    }

    @Override
    protected void initializePage(Context ctx, View v, AppointmentPageModel toInit) {
        toInit.handler.initPage( ctx, v );
    }

    @Override
    public int getCount() {
        // Reschedules drop the provider page, leaving 2 pages instead of 3; this check also
        // tolerates null params.
        if( appointmentParams != null && appointmentParams.appointment != null ) {
            return 2;
        }
        return 3;
    }

    @Override
    public AppointmentPageModel instantiateWizardPageModel(int position) {
        // Shifts positions for reschedules so the provider page is skipped: position 0 maps to
        // case 1 (date search), and position 1 maps to default (summary).
        if( appointmentParams.appointment != null ) {
            position += 1;
        }
        switch( position ) {
            case 0:
                return new AppointmentPageModel(
                        new ProviderHandler().setAppointmentParams(appointmentParams)
                                .setWizardCallback(mWizardCallback),
                        R.layout.appt_wizard_provider,
                        R.string.wizard_provider_tab);

            case 1:
                return new AppointmentPageModel(
                        new DateSearchHandler().setAppointmentParams(appointmentParams)
                                .setWizardCallback(mWizardCallback),
                        R.layout.appt_wizard_datesearch_main,
                        R.string.wizard_dateandtime_tab);

            default:
                return new AppointmentPageModel(
                        new SummaryPageHandler()
                                .setAppointmentParams(appointmentParams)
                                .setWizardCallback(mWizardCallback),
                        R.layout.base_framelayout,
                        R.string.wizard_submit_tab);
        }
    }

    @Override
    protected void selectingPage(Context ctx, View v, AppointmentPageModel toSelect) {
        // Unregister the previous handler first, so only the visible page's handler receives
        // notifications.
        if( currentModel != null ) {
            SessionState.unregister(currentModel.handler);
        }

        currentModel = toSelect;
        // The page is set up before its handler is registered for notifications.
        currentModel.handler.setupPage(ctx, v);

        //We will register to receive process notifications
        SessionState.register( currentModel.handler );
    }


    /** {@inheritDoc} */
    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Every page handler writes into one shared Bundle, so their keys must not collide.
        for (int i = mModels.size()-1; i >= 0; --i) {
            AppointmentPageModel toUse = mModels.get(i);
            toUse.handler.saveState( state );
        }
        return state;
    }

    /** {@inheritDoc} */
    @Override
    public void restoreState(Parcelable loadedState, ClassLoader loader) {
        for (int i = mModels.size()-1; i >= 0; --i) {
            AppointmentPageModel toUse = mModels.get(i);
            // Each handler reads its own entries from the same Bundle that saveState produced.
            toUse.handler.restoreFromState((Bundle)loadedState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result goes to every page handler, not only the current one, and each
        // decides whether it applies.
        for (int i = 0; i < mModels.size(); i++) {

            AppointmentPageModel toCall = mModels.valueAt(i);
            toCall.handler.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The object that will contain the pages for the WizardAdapter to use
     */
    public static class AppointmentPageModel extends WizardPageModel {
        /**
         * Per-page logic; the adapter registers and unregisters it with SessionState.
         */
        public AppointmentWizardHandler handler;

        public AppointmentPageModel(AppointmentWizardHandler inHandler, int layoutResId, int tabTitleResId) {
            super(layoutResId, tabTitleResId);
            handler = inHandler;
        }
    }
}
