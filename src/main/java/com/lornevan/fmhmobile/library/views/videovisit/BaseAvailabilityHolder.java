/*
 * Fills one organization row from an OrgWithAvailability, reading only the first availability
 * entry. Subclasses set listeners first. The row then shows either the estimated wait or a
 * not-available message according to the status string, followed by the list of business-hours
 * ranges. A null availability shows only the progress bar. The fields are bound through
 * ButterKnife in doFindViewById.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.videovisit.types.OrgWithAvailability;

public abstract class BaseAvailabilityHolder extends RecycleViewMappedArrayAdapter.ViewHolder<OrgWithAvailability> {
    @BindView(R.id.tv_available_hours)
    TextView tvAvailableHoursLabel;
    @BindView(R.id.rv_available_hours)
    TextView rvAvailableHrs;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.tv_notavailable)
    TextView tvNotAvailable;
    @BindView(R.id.tv_labelDuration)
    View tvLabelDuration;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;

    public BaseAvailabilityHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void doFindViewById(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Default hooks do nothing and return no listener; subclasses override them to make rows
     * clickable.
     */
    protected void setupListeners(Organization org, FMHVideoVisitRest.VideoVisitAvailability availability) {

    }

    protected View.OnClickListener getOnClickListener(Organization org, FMHVideoVisitRest.VideoVisitAvailability availability) {
        return null;
    }

    @Override
    public void populateViews(OrgWithAvailability orgWithAvailability) {
        final Organization org = orgWithAvailability.first;
        // Only index 0 is read, so the array must hold at least one element.
        FMHVideoVisitRest.VideoVisitAvailability availability = orgWithAvailability.second[0];
        // Listeners are set before the null check, so subclasses also handle the null case.
        setupListeners(org, availability);
        if (availability != null) {
            tvOrganization.setText(orgWithAvailability.first.getOrganizationNameVideoVisit());
            progressBar.setVisibility(View.GONE);
            // Only the three listed values change these views; any other value leaves them as they
            // were. A null status throws, because a Java switch on a null String does.
            switch (availability.mavailableStatus) {
                case "available":
                    tvNotAvailable.setVisibility(View.GONE);
                    tvLabelDuration.setVisibility(View.VISIBLE);
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(buildWaitTimeString(availability));
                    break;
                case "full":
                    tvDuration.setVisibility(View.GONE);
                    tvLabelDuration.setVisibility(View.GONE);
                    tvNotAvailable.setVisibility(View.VISIBLE);
                    tvNotAvailable.setText(R.string.vv_appt_filled);
                    break;
                case "unavailable":
                    tvDuration.setVisibility(View.GONE);
                    tvLabelDuration.setVisibility(View.GONE);
                    tvNotAvailable.setVisibility(View.VISIBLE);
                    tvNotAvailable.setText(R.string.vv_appt_unavailable);
                    break;
            }

            // Each range becomes one line formatted with vv_timespan from start and end times
            // without a zone, so two ranges give two lines joined by a newline.
            StringBuilder availableHoursStr = new StringBuilder();
            for (FMHVideoVisitRest.BusinessHours h : availability.mavailability) {
                if (availableHoursStr.length() > 0) {
                    availableHoursStr.append("\n");
                }
                String dateRange = rvAvailableHrs.getContext()
                        .getString(R.string.vv_timespan,
                                ResourceHelpers.dateToStringTimeOnlyNoZone(h.mstartTime),
                                ResourceHelpers.dateToStringTimeOnlyNoZone(h.mendTime));
                availableHoursStr.append(dateRange);
            }

            rvAvailableHrs.setText(availableHoursStr);

            // INVISIBLE rather than GONE keeps the label's space when there are no hours.
            tvAvailableHoursLabel.setVisibility(
                    (availableHoursStr.length() > 0) ? View.VISIBLE : View.INVISIBLE);

        } else {
            // Only the progress bar is changed, and the text views keep their previous content.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private String buildWaitTimeString(FMHVideoVisitRest.VideoVisitAvailability availability) {
        BaseApplication.getApp();
        // The wait is shown as the bare number, so 15 becomes "15".
        return String.valueOf(availability.mestimatedWaitTime);
    }


}
