package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.TosOrg;
import com.lornevan.fmhmobile.library.services.requests.parameter.CancelScheduledAppointmentsParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Gathers what declining an organization's telehealth terms gives up: the organization and those
 * sharing its virtual organization (one set of terms covers them all), with their upcoming video
 * visits to list before they are cancelled.
 */
public class GetScheduledAppointmentsToCancelRequest
        extends ParameterizedGetWebRequest<CancelScheduledAppointmentsParameter, GetScheduledAppointmentsToCancelRequest.ScheduledAppointmentsToCancelResponse> {

    public static GetScheduledAppointmentsToCancelRequest create(TosOrg orgToCancel, List<TosOrg> allTosOrgs, EventBus bus) {
        GetScheduledAppointmentsToCancelRequest request = new GetScheduledAppointmentsToCancelRequest();
        request.setParameter(new CancelScheduledAppointmentsParameter(bus, orgToCancel, allTosOrgs));
        return request;
    }

    @Override
    protected ScheduledAppointmentsToCancelResponse doGet() {
        TosOrg declined = getParameter().getOrgToCancel();
        Id virtualOrgId = declined.virtualOrgId;
        ScheduledAppointmentsToCancelResponse response = new ScheduledAppointmentsToCancelResponse();

        for (TosOrg tosOrg : getParameter().getAllTosOrgs()) {
            if (tosOrg == declined || (virtualOrgId != null && virtualOrgId.equals(tosOrg.virtualOrgId))) {
                response.appointmentOrgIds.add(tosOrg.orgId.toString());
                if (tosOrg.cancellableAppts != null) {
                    response.appointments.addAll(tosOrg.cancellableAppts);
                }
            }
        }
        return response;
    }

    /**
     * The terms screen reads the response after the request is done, so the cache is kept.
     */
    @Override
    protected void clearCache() {
    }

    public static class ScheduledAppointmentsToCancelResponse {
        /** The video visits that are cancelled, to list for the patient. */
        public final List<UpcomingVirtualAppointment> appointments = new ArrayList<>();
        /** The organizations whose terms are declined, as strings for the cancel request. */
        public final List<String> appointmentOrgIds = new ArrayList<>();
    }
}
