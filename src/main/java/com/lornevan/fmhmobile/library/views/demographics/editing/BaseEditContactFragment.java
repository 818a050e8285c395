/*
 * Abstract base for the contact-information editing screens. It supplies a fixed subject key and a
 * localized title read through the application context, keeps the host activity for subclasses to
 * use, and leaves refreshViews empty.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.app.Activity;
import android.content.Context;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

public abstract class BaseEditContactFragment extends DemographicsActivity.BaseDemographicFragment
{
    protected Activity activity;


    @Override
    public String getFragmentSubject() { return "DemographicsEditContactInformation"; }


    @Override
    public String getTitle()
    {
        Context ctx = BaseApplication.getContext();

        return ctx.getString(R.string.demographics_edit_contact_title);
    }


    @Override
    public void onAttach(Activity act)
    {
        // The host is stored before the superclass's onAttach runs, so the field is already set
        // during that call.
        activity = act;

        super.onAttach(act);
    }

    @Override
    protected void refreshViews() { }
}
