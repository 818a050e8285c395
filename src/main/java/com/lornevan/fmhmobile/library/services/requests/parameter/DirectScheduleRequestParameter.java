package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.services.requests.DirectScheduleRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * The parameter that will be sent
 */
public class DirectScheduleRequestParameter extends ParameterizedRequest.ParameterObject<Map<Date, List<DirectSchedulingAppointmentResponse>>> {

    /**
     * Ids are turned into strings once, at construction, so later changes to the params object do
     * not affect this request.
     */
    private final String organizationId;
    private final String providerId;
    private final AppointmentType appointmentType;
    private final List<Date> datesToSearch;

    private final DirectScheduleRequest.ScheduleTracker tracker;
    /**
     * Both the raw time zone value and the TimeZone object for the organization are kept, taken
     * from the same organization.
     */
    public final String orgTZ;
    public final TimeZone orgTz;

    public DirectScheduleRequestParameter( EventBus eventBus, AppointmentParams params, List<Date> datesToSearch, DirectScheduleRequest.ScheduleTracker tracker ) {
        super(eventBus);
        // The params object must have an organization and a provider set, or construction fails
        // with a NullPointerException.
        this.organizationId = params.getOrganization().getId().toString();
        this.orgTZ = params.getOrganization().getTimezone();
        this.providerId = params.getProvider().getId().toString();
        this.appointmentType = params.getAppointmentType();
        // The list is stored by reference, not copied.
        this.datesToSearch = datesToSearch;

        this.orgTz = params.getOrganization().getTimeZoneType();

        this.tracker = tracker;
    }

    /**
     * @return The organizationId string required for the request
     */
    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * @return The providerId string required for the request
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * @return The appointment type required for the request
     */
    public AppointmentType getAppointmentType() {
        return appointmentType;
    }

    /**
     * @return The dates to search for the request
     */
    public List<Date> getDatesToSearch() {
        return datesToSearch;
    }

    /**
     * @return The tracker that will be used to handoff and track the data from activity/controller
     */
    public DirectScheduleRequest.ScheduleTracker getTracker() {
        return tracker;
    }
}
