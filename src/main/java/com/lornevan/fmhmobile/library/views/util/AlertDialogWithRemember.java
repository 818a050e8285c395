package com.lornevan.fmhmobile.library.views.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.databinding.CheckboxRememberDecisionBinding;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

/**
 * Warnings with a "remember my decision" box; a checked box keeps the warning from showing again.
 */
public class AlertDialogWithRemember {

    /**
     * Tells a patient connected to no organization that there is nothing to show yet.
     */
    public static void promptNoOrgWarning(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        final CheckboxRememberDecisionBinding binding =
                CheckboxRememberDecisionBinding.inflate(activity.getLayoutInflater());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.error_no_connected_org)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (binding.checkBox.isChecked()) {
                        PreferencesFacade.getInstance().disableNoOrgWarning();
                    }
                })
                .show();
    }
}
