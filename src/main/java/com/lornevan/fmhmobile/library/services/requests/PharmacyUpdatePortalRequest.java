/*
 * Updates the preferred pharmacy by sending an organization id, as a string, to the REST service.
 * Only createWithParameter sets the parameter that doGet reads. The response is cached for
 * getResponse, and the database stage writes nothing.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class PharmacyUpdatePortalRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, Response> {

    public PharmacyUpdatePortalRequest() {
        super();
    }

    @Override
    public Response doGet() {
        Id orgId = getParameter().getOrganizationId();
        return getFMHRestService().updatePreferredPharmacy(orgId.toString());
    }

    @Override
    public Response getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        // do Nothing
    }

    public static PharmacyUpdatePortalRequest createWithParameter(EventBus eventBus, Id portalId) {
        OrganizationalRequestParameter parameter = new OrganizationalRequestParameter(eventBus, portalId);
        PharmacyUpdatePortalRequest result = new PharmacyUpdatePortalRequest();
        result.setParameter(parameter);
        return result;
    }
}
