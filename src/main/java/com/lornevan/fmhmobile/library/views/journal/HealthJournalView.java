/*
 * Renders one health journal entry as a pager page, showing its title, formatted last-modified
 * date and body text. The sliding-tabs adapter hands each entry to setData, which stores it and
 * fills the three bound TextViews.
 */
package com.lornevan.fmhmobile.library.views.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.healthjournal.HealthJournal;

import java.util.Date;

public class HealthJournalView extends LinearLayout implements SlidingTabsViewAdapter.TabView<HealthJournal>
{
    private HealthJournal mJournal;
    private View fragmentView;

    @BindView(R.id.label_health_title)   TextView titleView;
    @BindView(R.id.label_health_date)    TextView dateView;
    @BindView(R.id.label_health_content) TextView contentView;


    @Override
    public void setData(HealthJournal journal) {
        // The entry is kept in mJournal so setHealthJrnData can read it.
        mJournal = journal;
        setHealthJrnData();
    }


    public HealthJournalView(Context context)
    {
        super(context);
        // Inflates the layout into this view first; ButterKnife.bind must come after, or the three
        // fields find no views.
        LayoutInflater.from(context).inflate(R.layout.view_single_healthjournal, this);
        ButterKnife.bind(this);
    }

    private void setHealthJrnData()
    {
        // If binding has not set the views, filling is skipped rather than dereferencing null.
        if (titleView == null) return;

        titleView.setText(mJournal.getTitle());
        dateView.setText(dateToStringWithFormat(mJournal.getLastModifiedDate()));
        contentView.setText(mJournal.getText());
    }


    public String dateToStringWithFormat(Date date)
    {
        // Uses the shared default date formatter, with an empty string as the last argument.
        return MainFragment.dateToStringWithFormat(date, ResourceHelpers.defaultDateFormatter.get(), "");
    }
}
