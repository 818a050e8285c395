/*
 * Shows a dialog of six switches, one per notification category, each checked when the session
 * patient's communication preferences list push notification for that category. onCreateDialog
 * binds the switches, reads the preferences once and sets each switch from them. Only the OK
 * button writes back: prepareUpdateCommPrefs copies every switch state into the same preferences
 * object, which is then posted as a sticky event on the session event bus. Cancel just closes the
 * dialog, so switch changes made before it never reach the preferences.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferenceType;
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences;
import com.lornevan.fmhmobile.library.services.SessionState;

public class CommunicationPrefsDialog extends DialogFragment {

    /**
     * Each switch field is set by ButterKnife.bind in onCreateDialog and stays null until then, so
     * prepareUpdateCommPrefs must not run before the dialog is created.
     */
    @BindView(R.id.switch_prefs_goals)
    SwitchCompat switchGoals;
    @BindView(R.id.switch_prefs_reminders)
    SwitchCompat switchReminders;
    @BindView(R.id.switch_prefs_appt_reminders)
    SwitchCompat switch_appt_reminders;
    @BindView(R.id.switch_prefs_appt_updates)
    SwitchCompat switch_appt_updates;
    @BindView(R.id.switch_prefs_rec_updates)
    SwitchCompat switch_rec_updates;
    @BindView(R.id.switch_prefs_rec_provider_comm)
    SwitchCompat switch_provider_comm;

    /**
     * Writes each of the six switch states into the matching category collection of prefs, in
     * place. A checked switch adds push notification to that category and an unchecked one removes
     * it. For example, with appointment updates switched off, push notification is removed from
     * getMAppointmentUpdates().
     */
    private void prepareUpdateCommPrefs(CommunicationPreferences prefs) {
        // Only this one channel type is added or removed, so other types already in a category's
        // collection are left as they were.
        CommunicationPreferenceType type = CommunicationPreferenceType.AndroidPushNotification; // hardcoded

        if (switch_appt_updates.isChecked()) {
            prefs.getMAppointmentUpdates().add(type);
        } else {
            prefs.getMAppointmentUpdates().remove(type);
        }


        if (switch_appt_reminders.isChecked()) {
            prefs.getMAppointmentReminders().add(type);

        } else {
            prefs.getMAppointmentReminders().remove(type);
        }

        if (switchReminders.isChecked()) {
            prefs.getMMyReminders().add(type);

        } else {
            prefs.getMMyReminders().remove(type);
        }

        if (switchGoals.isChecked()) {
            prefs.getMGoalAlerts().add(type);

        } else {
            prefs.getMGoalAlerts().remove(type);
        }

        if (switch_rec_updates.isChecked()) {
            prefs.getMHealthRecordUpdates().add(type);

        } else {
            prefs.getMHealthRecordUpdates().remove(type);
        }

        if (switch_provider_comm.isChecked()) {
            prefs.getMProviderCommunications().add(type);

        } else {
            prefs.getMProviderCommunications().remove(type);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because the AlertDialog below takes it through
        // setView.
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_settings_push, null);
        // Binding has to come before the setChecked calls below, which would otherwise hit null
        // switch fields.
        ButterKnife.bind(this, root);

        // The OK listener captures this same reference, so the object read here is the one later
        // edited and posted.
        final CommunicationPreferences commPrefs = SessionState.getPatient().getCommunicationPreferences();

        // Each switch starts in the state the stored preferences give for push notification in its
        // category.
        switch_appt_reminders.setChecked(commPrefs.getMAppointmentReminders().contains(CommunicationPreferenceType.AndroidPushNotification));

        switch_appt_updates.setChecked(commPrefs.getMAppointmentUpdates().contains(CommunicationPreferenceType.AndroidPushNotification));

        switch_provider_comm.setChecked(commPrefs.getMProviderCommunications().contains(CommunicationPreferenceType.AndroidPushNotification));

        switch_rec_updates.setChecked(commPrefs.getMHealthRecordUpdates().contains(CommunicationPreferenceType.AndroidPushNotification));

        switchGoals.setChecked(commPrefs.getMGoalAlerts().contains(CommunicationPreferenceType.AndroidPushNotification));

        switchReminders.setChecked(commPrefs.getMMyReminders().contains(CommunicationPreferenceType.AndroidPushNotification));

        // The negative button has no listener, so Cancel only dismisses the dialog and leaves
        // commPrefs unchanged.
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.notification_preferences)
            .setView(root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The preferences are updated before they are posted, so subscribers get the
                    // switch states chosen in the dialog.
                    prepareUpdateCommPrefs(commPrefs);
                    // postSticky keeps this object as the bus's latest event of its type, so
                    // subscribers that register later still receive it.
                    SessionState.getEventBus().postSticky(commPrefs);
                }
            })
            .create();
    }
}
