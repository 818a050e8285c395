/*
 * Base for appointment search pages: it inflates the given layout into itself, calls the subclass
 * init, and later receives the search parameters, time callback and page navigation through
 * setOwningHandler. setOwningHandler then configures the page for direct or indirect scheduling.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers.support;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;
import com.lornevan.fmhmobile.library.views.appointments.handlers.TimeSelectedCallback;

public abstract class DateSearchLayout extends LinearLayout {
    protected AppointmentParams mApptParams;
    protected TimeSelectedCallback mTimeCallback;
    protected ApptSearchPageControl mPageControl;


    /**
     * Navigation and exit operations that the owning handler offers to search pages.
     */
    public interface ApptSearchPageControl {

        public Activity getActivity();
        public void exit();
        public void gotoSearchSetupPage();
        public void gotoSearchResultPage();
        public void gotoSummaryPage();
        public void changeProvider();
    }

    public DateSearchLayout(Context context, AttributeSet attrs, int id) {
        super(context, attrs);
        // inflate layout into this view
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(id, this, true);
        // init runs inside this constructor, before subclass field initializers, so any such
        // initializer would overwrite what init assigns.
        init(context);
    }

    // Passing a reference to the view's owning handler
    public final void setOwningHandler( TimeSelectedCallback callback,
                                        AppointmentParams params,
                                        ApptSearchPageControl pageControl)
    {
        mTimeCallback = callback;
        mApptParams = params;
        mPageControl = pageControl;

        // An appointment type of "other" selects indirect setup, and any other type selects direct
        // setup. The params must already carry an appointment type when this is called.
        if("other".equals(mApptParams.getAppointmentType().getType()))
            setupAsIndirect();
        else
            setupAsDirect();
    }

    // This needs to happen everytime the pager reloads the page
    public abstract void activateView();

    protected abstract void init(Context context);

    protected abstract void setupAsDirect();

    protected abstract void setupAsIndirect();

    public abstract void providerUpdated();
}
