package com.lornevan.fmhmobile.library.views.appointments.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.views.appointments.DisplayableOnDemandVisit;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads an active on-demand video visit, with its organization's video visit settings, as a row of
 * the appointment list.
 */
public class DisplayableOnDemandVisitRequest extends ParameterizedGetWebRequest<OnDemandRequestParameter, DisplayableOnDemandVisit> {

    public static DisplayableOnDemandVisitRequest create(String visitId, Id organizationId, Id patientId, EventBus bus) {
        return create(new OnDemandRequestParameter(bus, visitId, organizationId, patientId));
    }

    public static DisplayableOnDemandVisitRequest create(OnDemandRequestParameter parameter) {
        DisplayableOnDemandVisitRequest request = new DisplayableOnDemandVisitRequest();
        request.setParameter(parameter);
        return request;
    }

    @Override
    protected DisplayableOnDemandVisit doGet() {
        OnDemandRequestParameter parameter = getParameter();
        // The visit may belong to a proxy patient; its own data store holds the right token.
        PatientDataStore store = SessionState.getInstance().getPatientDataStore(parameter.getPatientId());
        if (store == null) {
            store = SessionState.getPatientDataStore();
        }
        DisplayableOnDemandVisit visit = new DisplayableOnDemandVisit();
        visit.visitConsultRequest = store.getVideoVisitRestService().pollVideoVisitById(parameter.getVisitId());
        String orgId = parameter.getOrganizationId().toString();
        visit.setVisitConfig(getFMHRestService().getVideoVisitOrgConfig(orgId, orgId));
        return visit;
    }

    @Override
    protected void clearCache() {
        // Nothing is stored
    }
}
