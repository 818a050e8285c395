/*
 * Hosts the new-appointment wizard inside `DynamicViewActivity`. `launchAppointmentSchedule`
 * records this class in the launch intent and starts the activity. `swapPresenter` gives every
 * page position the organization, type and provider selection page. `onBack` and `onClose` return
 * false, and `savePageBundle` stores nothing.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.views.wizard.BaseWizardPresenter;

public class AppointmentWizardPresenter extends BaseWizardPresenter<FrameLayout> {


    public static void launchAppointmentSchedule(AppCompatActivity activity){
        Intent launchItent = new Intent(activity, DynamicViewActivity.class);
        DynamicViewActivity.DynamicPresenter.populateBundle(AppointmentWizardPresenter.class, launchItent);
        activity.startActivity(launchItent);
    }

    public AppointmentWizardPresenter(DynamicViewActivity activity) {
        super(activity);
    }

    @Override
    protected WizardSubViewPresenter swapPresenter(int subViewPosition) {
        // The position is ignored, so each call returns a fresh selection page whatever its index.
        return new TypeProviderSelectPresenter(this, activity);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.title_newappointment_wizard);
    }

    @Override
    protected void savePageBundle(Bundle bundle) {

    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }
}
