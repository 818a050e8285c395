/*
 * Holds a fragment manager and an activity so that modal dialogs shown from an adapter can reach
 * the activity through the Messenger interface's getContext.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.lornevan.fmhmobile.library.ModalDialogFragments;

/**
 * This class is to help ModalDialogs perform communication in an adapter
 */
public class PagerAdapterMessenger implements ModalDialogFragments.Messenger {

    private FragmentManager fragmentManager;
    /**
     * Final, and returned unchanged by getContext.
     */
    private final Activity context;

    public PagerAdapterMessenger(FragmentManager inFragmentManager, Activity context) {
        this.fragmentManager = inFragmentManager;
        this.context = context;
    }

    private FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public Activity getContext(){
        return context;
    }
}
