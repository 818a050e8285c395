/*
 * Hosts a two-page appointment flow, with a details page and a cancel page, inside a
 * DynamicViewActivity, and swaps child presenters as the user moves between them. Static launchers
 * serialize the appointment data into Intent extras as JSON, and the constructor parses it back.
 * establishView and then viewEstablished build the toolbar shell and the first child. Each page's
 * child state lives in currentBundle under the page number as a string key; it is written when a
 * page is left and read when a page is built. Lifecycle, back and menu events go to the current
 * child, and the action bar follows that child when it implements MenuCallback.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.MasterPresenterView;
import com.lornevan.fmhmobile.library.views.appointments.DisplayableOnDemandVisit;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;

import icepick.Icepick;
import icepick.State;

public class SingleAppointmentPresenter extends DynamicViewActivity.DynamicPresenter<MasterPresenterView> {

    /**
     * Intent extra keys shared by the launchers and the constructor; the first three hold JSON
     * strings and ARG_ADD_FRAGID holds an int.
     */
    private static final String ARG_ADD_APPT = "arg_add_appt";
    private static final String ARG_ADD_VIRT_APPT = "arg_add_virt_appt";
    private static final String ARG_ADD_APPTDEF = "arg_add_apptdef";
    private static final String ARG_ADD_FRAGID = "arg_add_fragid";
    /**
     * Page numbers, also used as string keys ("0", "1") into currentBundle and the saved state;
     * goToPage moves between them by adding or subtracting one.
     */
    private static final int PG_CANCEL = 1;
    private static final int PG_DETAILS = 0;
    /**
     * Per-page child state keyed by page number; it comes from the restored state or is created on
     * the first page change, and is null until then.
     */
    private Bundle currentBundle;
    private AppointmentSummary appointment;
    /**
     * Only one child presenter is live at a time; swapPresenter finishes the old one before
     * replacing it.
     */
    private DynamicViewActivity.DynamicPresenter currentPresenter;
    @State int page;
    private UpcomingAppointmentResponse appointmentDefinition;
    private DisplayableOnDemandVisit onDemandAppointment;

    @Override
    public MasterPresenterView establishView(Bundle savedInstanceState) {
        // A fresh start always opens on the details page; on restore the page comes from Icepick,
        // and the saved bundle is kept so the child can find its state under its page key.
        if(savedInstanceState == null)
            page = PG_DETAILS;
        else {
            currentBundle = savedInstanceState;
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        return new MasterPresenterView(activity);
    }

    @Override
    public void viewEstablished(MasterPresenterView view) {
        super.viewEstablished(view);
        activity.showProgressBar(false);
        // The toolbar must be installed before the child is built, because setActionBar reads the
        // support action bar and skips every update when it is null.
        activity.setSupportActionBar(view.toolbar);
        establishChildView();
    }

    public SingleAppointmentPresenter(BaseActivity activity) {
        super(activity);
        // Gson returns null for a missing extra, so only the fields whose extras the launcher set
        // are non-null: startAppointmentDetails fills appointment and appointmentDefinition, and
        // startAppointmentDetailsForOnDemand fills only onDemandAppointment.
        this.appointment = BaseApplication.INTERNAL_GSON.fromJson(activity.getIntent().getStringExtra(ARG_ADD_APPT), AppointmentSummary.class);
        this.onDemandAppointment = BaseApplication.INTERNAL_GSON.fromJson(activity.getIntent().getStringExtra(ARG_ADD_VIRT_APPT), DisplayableOnDemandVisit.class);
        this.appointmentDefinition = BaseApplication.INTERNAL_GSON.fromJson(activity.getIntent().getStringExtra(ARG_ADD_APPTDEF), UpcomingAppointmentResponse.class);
    }

    private void establishChildView() {
        Bundle newBundle = null;
        if(currentBundle != null)
            newBundle = currentBundle.getBundle(Integer.toString(page));
        swapPresenter(page);
        View childView = (View) currentPresenter.establishView(newBundle);
        // A child that returns no view is neither attached nor told its view is ready, but the
        // action bar is still updated.
        if (childView != null) {
            baseView.setChildView(childView);
            currentPresenter.viewEstablished(childView);
        }
        setActionBar();
    }

    private void goToPage(int pg) {
        // The outgoing child's state is saved under the old page key before page changes, so
        // returning restores it: going from details to cancel stores details state under "0", and
        // the cancel child receives whatever "1" holds.
        if (currentPresenter != null) {
            Bundle toBundle = new Bundle();
            currentPresenter.saveToBundle(toBundle);
            if (currentBundle == null)
                currentBundle = new Bundle();
            currentBundle.putBundle(Integer.toString(page), toBundle);
        }
        page = pg;
        establishChildView();
    }

    private void setActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            // Only MenuCallback children drive the title, subtitle and up arrow; invalidating the
            // menu makes onPrepareOptionsMenu run again so the close item follows the new child.
            if (currentPresenter instanceof AddConnectionPresenter.MenuCallback) {
                AddConnectionPresenter.MenuCallback callback = (AddConnectionPresenter.MenuCallback) currentPresenter;
                actionBar.setTitle(callback.getStringTitle());
                actionBar.setSubtitle(callback.getSubtitle());
                actionBar.setDisplayHomeAsUpEnabled(callback.displayMenuBack());
                activity.invalidateOptionsMenu();
            }
        }
    }

    public static void startAppointmentDetails(
            AppCompatActivity context,
            AppointmentSummary appointment,
            UpcomingAppointmentResponse appointmentDefinition,
            int destFragId) {
        Intent appointmentDetailsIntent = new Intent(context, DynamicViewActivity.class);
        appointmentDetailsIntent.putExtra(ARG_ADD_APPT, BaseApplication.INTERNAL_GSON.toJson(appointment));
        appointmentDetailsIntent.putExtra(ARG_ADD_APPTDEF, BaseApplication.INTERNAL_GSON.toJson(appointmentDefinition));
        appointmentDetailsIntent.putExtra(ARG_ADD_FRAGID, destFragId);
        DynamicViewActivity.DynamicPresenter.populateBundle(SingleAppointmentPresenter.class, appointmentDetailsIntent);
        context.startActivity(appointmentDetailsIntent);
    }

    public static void startAppointmentDetailsForOnDemand(
            AppCompatActivity context,
            DisplayableOnDemandVisit appointment,
            int destFragId) {
        Intent appointmentDetailsIntent = new Intent(context, DynamicViewActivity.class);
        // No appointment definition extra is written here, so the details child receives a null
        // definition and gets the on-demand visit in place of an appointment.
        appointmentDetailsIntent.putExtra(ARG_ADD_VIRT_APPT, BaseApplication.INTERNAL_GSON.toJson(appointment));
        appointmentDetailsIntent.putExtra(ARG_ADD_FRAGID, destFragId);
        DynamicViewActivity.DynamicPresenter.populateBundle(SingleAppointmentPresenter.class, appointmentDetailsIntent);
        context.startActivity(appointmentDetailsIntent);
    }

    private void swapPresenter(int pg) {
        if (currentPresenter != null)
            currentPresenter.finish();
        // Both launchers set this extra; 0 is only the fallback when it is absent.
        int desiredFragmentId = activity.getIntent().getIntExtra(ARG_ADD_FRAGID, 0);
        switch (pg) {
            case PG_DETAILS:
                // The details page shows the scheduled appointment when one was passed, and the
                // on-demand visit otherwise.
                currentPresenter = new AppointmentDetailsPresenter(activity, this, appointment != null ? appointment : onDemandAppointment, appointmentDefinition, desiredFragmentId);
                break;
            case PG_CANCEL:
                // The cancel page receives only the scheduled appointment, which is null in flows
                // started with startAppointmentDetailsForOnDemand.
                currentPresenter = new AppointmentCancelPresenter(activity, this, appointment, appointmentDefinition, desiredFragmentId);
        }
    }

    @Override
    public void finish() {
        if (currentPresenter != null)
            currentPresenter.finish();
    }

    // 0 moves forward a page, 1 moves back a page, 2 closes the screen
    public void handlePresenterComplete(int action) {
        switch (action) {
            case PresenterFinishState.FINISH:
                goToPage(page + 1);
                break;
            case PresenterFinishState.BACK:
                goToPage(page - 1);
                break;
            case PresenterFinishState.QUIT:
                // The child is finished before the activity's back handling runs.
                currentPresenter.finish();
                activity.doBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (currentPresenter != null)
            currentPresenter.onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.close, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Up and close are delegated to a MenuCallback child, whose return value tells whether the
        // item was handled; any other item, or a child without the callback, yields false.
        if (currentPresenter instanceof AddConnectionPresenter.MenuCallback) {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home)
                return ((AddConnectionPresenter.MenuCallback) currentPresenter).onBack();
            if (itemId == R.id.close)
                return ((AddConnectionPresenter.MenuCallback) currentPresenter).onClose();
        }
        return false;
    }

    @Override
    public void onPause() {
        if (currentPresenter != null)
            currentPresenter.onPause();
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem closeMenuItem = menu.findItem(R.id.close);
        // The close item inflated in onCreateOptionsMenu stays hidden unless the current child is
        // a MenuCallback that asks to show it.
        closeMenuItem.setVisible(currentPresenter instanceof AddConnectionPresenter.MenuCallback ?
                ((AddConnectionPresenter.MenuCallback) currentPresenter).displayMenuClose() : false);
        return true;
    }

    @Override
    public void onResume() {
        if (currentPresenter != null)
            currentPresenter.onResume();
    }

    @Override
    public void saveToBundle(Bundle savedInstanceState) {
        // While offline nothing is written, so neither the page number nor any child state
        // survives recreation.
        if (!getSessionState().isOnline())
            return;
        // Stores a bundle under the key of every page, starting with page 1 and then page 0.
        // Without stored page bundles every page gets the same empty bundle; otherwise each
        // page gets its stored bundle, or null if none was stored for it.
        Bundle reuseBundle = new Bundle(savedInstanceState.getClassLoader());
        for(int i = PG_CANCEL; i > -1; i--) {
            String pageKey = Integer.toString(i);
            if (currentBundle != null)
                reuseBundle = currentBundle.getBundle(pageKey);
            savedInstanceState.putBundle(pageKey, reuseBundle);
        }
        // The live child's fresh state replaces whatever the loop wrote under its page key, so
        // this step must come after the loop; the other page keeps the state saved at the last
        // page change.
        if (currentPresenter != null) {
            Bundle localBundle = new Bundle(savedInstanceState.getClassLoader());
            currentPresenter.saveToBundle(localBundle);
            savedInstanceState.putBundle(Integer.toString(page), localBundle);
        }
        // Writes the page field through the generated Icepick injector, and establishView reads it
        // back on restore.
        Icepick.saveInstanceState(this, savedInstanceState);
    }
}
