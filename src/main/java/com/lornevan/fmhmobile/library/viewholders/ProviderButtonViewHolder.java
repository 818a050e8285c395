/*
 * Shows one button per action label in a provider dialog and, when a button is tapped, routes by
 * its label to a screen for that provider. Every copy made by newInstance shares the same
 * activity, provider and dialog. The constructor casts its Activity to MainActivity. On a tap the
 * dialog is dismissed first, then the label picks an appointment, prescription renewal,
 * consultation, referral or message screen.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.dialogs.ProviderDialog;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentReferralSchedulerFragment;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;

public class ProviderButtonViewHolder extends MappedArrayAdapter.ViewHolder<String> {

    private MainActivity mActivity;
    private Provider mProvider;
    private Button mButton;
    private ProviderDialog mDialog;

    public ProviderButtonViewHolder(Activity a, Provider p, ProviderDialog dialog) {
        mActivity = (MainActivity) a;
        mProvider = p;
        mDialog = dialog;
    }

    @Override
    public void doFindViewById(View view) {
        mButton = (Button) view.findViewById(R.id.button);
    }

    @Override
    public void populateViews(final String string, View v) {
        mButton.setText(string);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick(view, string);
            }
        });
    }

    @Override
    public MappedArrayAdapter.ViewHolder<String> newInstance() {
        return new ProviderButtonViewHolder(mActivity, mProvider, mDialog);
    }

    /**
     * Routing depends only on the label text. Four labels are compared ignoring case, but the
     * prescription branch matches any label containing "Prescription" with exact case, and it is
     * checked before the later labels; for example, "Prescription Renewal" opens the renewal
     * fragment. A label that matches nothing still closes the dialog and does nothing more.
     */
    private void buttonClick(View view, String string) {
        mDialog.dismiss();
        if (string.equalsIgnoreCase("Request Appointment")) {
            MainFragment frag = AppointmentReferralSchedulerFragment.createAppointmentFragment(mProvider);
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), frag, true);

        } else if (string.contains("Prescription")) {
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), mActivity.getRenewalFragment(null), true);

        } else if (string.equalsIgnoreCase("Request Consultation")) {
            // The consultation and message branches open the same compose activity with the
            // provider's printable name; only this one adds compose_type set to "consultation".
            Intent messageIntent = new Intent(mActivity, EmailComposeActivity.class);
            messageIntent.putExtra("provider_name", mProvider.getPrintablePersonName());
            messageIntent.putExtra("compose_type", "consultation");
            mActivity.startActivity(messageIntent);

        } else if (string.equalsIgnoreCase("Referral Request")) {
            MainFragment frag = AppointmentReferralSchedulerFragment.createAppointmentFragmentForReferral(mProvider);
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), frag, true);

        } else if (string.equalsIgnoreCase("Send a Message")) {
            Intent intent = new Intent(mActivity, EmailComposeActivity.class);
            intent.putExtra("provider_name", mProvider.getPrintablePersonName());
            mActivity.startActivity(intent);
        }
    }
}
