/*
 * Binds the availability screen's views: the recycler that lists organizations, the label shown
 * once availability has loaded, and the notice for a scheduled visit later today. Each
 * initRecycler call replaces the recycler's layout manager and adapter. Row holders make a row
 * clickable only when its status is exactly "available", and they forward clicks to the presenter.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewSortedListAdapter;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

/**
 * Adapter; render the UI of available options for video visits.
 */
public class AvailabilityViewAdapter extends BaseViewAdapter {

    RecyclerView recyclerView;
    TextView schedVisitLaterToday;
    TextView orgSelectLabel;
    private AvailabilityPresenter presenter;

    public AvailabilityViewAdapter(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.availabilityView);
        orgSelectLabel = view.findViewById(R.id.label);
        schedVisitLaterToday = view.findViewById(R.id.svv_later_today);
    }

    /**
     * The presenter calls this when it creates the list and again after each addition, so every
     * call builds a fresh vertical layout manager and adapter over the same list.
     */
    public <T> void initRecycler(SortedList<T> orglist) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecycleViewSortedListAdapter<>(R.layout.view_videovisit_availability_item,
                new AvailabilityHolder(recyclerView), orglist));
    }

    public void setAvailabilityLoaded() {
        orgSelectLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Must be set before any row is clicked, because the click listener calls the presenter
     * through this field.
     */
    public void setPresenter(AvailabilityPresenter presenter) {
        this.presenter = presenter;
    }

    public void setScheduledVisitLaterToday() {
        schedVisitLaterToday.setVisibility(View.VISIBLE);
    }

    public class AvailabilityHolder extends BaseAvailabilityHolder {

        public AvailabilityHolder(View itemView) {
            super(itemView);
        }

        @Override
        @NonNull
        protected View.OnClickListener getOnClickListener(Organization org, FMHVideoVisitRest.VideoVisitAvailability availability) {
            // The lambda captures this row's availability, so the presenter receives exactly the
            // entry that was shown.
            return view -> presenter.availabilitySelected(availability);
        }

        @Override
        protected void setupListeners(Organization org, FMHVideoVisitRest.VideoVisitAvailability availability) {
            // A null availability only removes the listener and leaves the enabled state
            // unchanged. Any status other than "available", such as "full", disables the row.
            if (availability == null) {
                itemView.setOnClickListener(null);
            } else if (!"available".equals(availability.mavailableStatus)) {
                itemView.setEnabled(false);
                itemView.setOnClickListener(null);
            } else {
                itemView.setEnabled(true);
                itemView.setOnClickListener(getOnClickListener(org, availability));
            }
        }

        @Override
        public AvailabilityHolder newInstance(View view) {
            return new AvailabilityHolder(view);
        }
    }
}
