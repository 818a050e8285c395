package com.lornevan.fmhmobile.library;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lornevan.fmhmobile.library.activities.base.BaseDialogFragment;
import com.lornevan.fmhmobile.library.dialogs.DownloadingDialogFragment;
import com.lornevan.fmhmobile.library.dialogs.NetworkErrorDialogFragment;
import com.lornevan.fmhmobile.library.dialogs.NetworkUnavailableDialogFragment;

/**
 * Holds one shared instance of each dialog, so every show reuses the same fragment and its last
 * text, type and escapable setting.
 */
public class ModalDialogFragments {
    private static final DownloadingDialogFragment mDownloadingDialogFragment = new DownloadingDialogFragment();
    private static final NetworkErrorDialogFragment mNetworkErrorDialogFragment = new NetworkErrorDialogFragment();
    private static final NetworkUnavailableDialogFragment mNetworkUnavailableDialogFragment = new NetworkUnavailableDialogFragment();

    /**
     * Removes whatever dialog is shown under the shared tag; does nothing when none is found.
     */
    public static final void dismissAllDialogs(FragmentManager activeFragmentManager) {
        FragmentTransaction transaction = activeFragmentManager.beginTransaction();
        Fragment loadingFragment = activeFragmentManager.findFragmentByTag("dialogLoading");
        if(loadingFragment != null) {
            // Makes the old dialog escapable again before removal, so a reused instance does not
            // stay non-escapable for its next show.
            if (loadingFragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment)loadingFragment).setEscapable(true);
            }
            transaction.remove(loadingFragment);
            // Allows state loss so this does not throw when called after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only one dialog lives under the tag at a time, because the previous one is always removed
     * before the new one is shown.
     */
    public static final void showDialog(FragmentManager activeFragmentManager, DialogFragment dialogFragment) {
        // A show still pending (two failed calls in a row) must be in place, and its removal done,
        // before the shared instance is added again, or it is added twice.
        activeFragmentManager.executePendingTransactions();
        dismissAllDialogs(activeFragmentManager);
        activeFragmentManager.executePendingTransactions();
        dialogFragment.show(activeFragmentManager, "dialogLoading");
    }

    public static final void showDownloadingFragment(FragmentManager activeFragmentManager, String downloadingText) {
        mDownloadingDialogFragment.setDownloadingText(downloadingText);
        showDialog(activeFragmentManager, mDownloadingDialogFragment);
    }

    /**
     * The description argument is not used; only the type is passed to the dialog.
     */
    public static final void showNetworkErrorFragment(FragmentManager activeFragmentManager, String description, String type) {
        mNetworkErrorDialogFragment.setType(type);
        showDialog(activeFragmentManager, mNetworkErrorDialogFragment);
    }

    /**
     * Leaves the shared downloading dialog non-escapable until dismissAllDialogs resets it. The flag
     * is set after the show, whose dismissAllDialogs resets the same instance when it is already shown.
     */
    public static final void showTrueModalLoadingFragment(FragmentManager activeFragmentManager, String downloadingText) {
        mDownloadingDialogFragment.setDownloadingText(downloadingText);
        showDialog(activeFragmentManager, mDownloadingDialogFragment);
        mDownloadingDialogFragment.setEscapable(false);
    }

    public interface Messenger {
        public Activity getContext();
    }
}
