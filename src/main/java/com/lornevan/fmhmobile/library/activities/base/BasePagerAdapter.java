/*
 * Base for fragment-state pager adapters: subclasses must supply data setup and a subject string
 * for each page. They may override no-op hooks for header counts, a floating action button,
 * resume, init, proxy switches, cleanup and clearing new items. It keeps a context taken from
 * BaseApplication and a messenger that the owner sets and subclasses read through getMessenger.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;

import java.util.HashMap;

public abstract class BasePagerAdapter extends FragmentStatePagerAdapter
{
    public abstract void setupData();

    protected Context mContext;
    private ModalDialogFragments.Messenger mMessenger;
    private Patient mCurrentPatient;

    public BasePagerAdapter( FragmentManager fm )
    {
        super(fm);

        this.mContext = BaseApplication.getContext();
    }

    public void setDisplayNumbers(HashMap<Integer, Integer> map) {}
    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getHeaderCount( int position ) { return -1; }
    public void cleanupAdapter() {}

    public void onFabClick( Activity activity, int pagePosition ) {}
    public void setupFab(FloatingActionButton fab) {}

    public void viewResumed() {}

    public void init(Bundle data, int pagerPosition) {}
    public void proxySwitched() {}
    public void clearNewItems(int position) {}

    /**
     * Returning POSITION_NONE for every item makes the pager treat each page as gone when
     * notifyDataSetChanged is called. All pages are rebuilt rather than kept in place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract String getPageSubject(int currentPage);

    public void setMessenger( ModalDialogFragments.Messenger messenger )
    {
        this.mMessenger = messenger;
    }

    /**
     * Null until setMessenger has been called.
     */
    protected ModalDialogFragments.Messenger getMessenger()
    {
        return this.mMessenger;
    }
}
