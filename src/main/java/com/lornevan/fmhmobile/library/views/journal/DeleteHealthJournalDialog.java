package com.lornevan.fmhmobile.library.views.journal;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;

import java.util.List;

/**
 * Asks the user to confirm deleting journal entries; only a confirmation reaches the callback.
 */
public class DeleteHealthJournalDialog {

    public interface DeleteConfirmCallback {
        /**
         * The ids given to alertUser, which may be null when the caller knows the entry itself.
         */
        void confirmDeleteJournals(List<Id> ids);
    }

    public static void alertUser(AppCompatActivity activity, final DeleteConfirmCallback callback, final List<Id> ids) {
        FMHAlertDialog.cast(new FMHAlertDialog.Builder(activity)
                .setTitle(R.string.healthJournalConfirmDelete)
                .setMessage(R.string.dialog_msg_health_journal_discard)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) -> callback.confirmDeleteJournals(ids)))
                .showDialog(activity.getSupportFragmentManager());
    }
}
