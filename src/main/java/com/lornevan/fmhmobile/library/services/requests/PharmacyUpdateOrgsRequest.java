/*
 * Sends a body built from one organization id and a list of organization ids to update the
 * preferred pharmacy for those organizations. The response is kept in the cache and returned by
 * getResponse, and the database stage writes nothing.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class PharmacyUpdateOrgsRequest extends ParameterizedPersistableGetWebRequest<OrganizationalRequestParameter, Response> {
    private List<Id> orgs;

    public PharmacyUpdateOrgsRequest() {
        super();
    }

    @Override
    public Response doGet() {
        SimpleBody requestBody = SimpleBody.createBodyForOrgPharmacyUpdate(getParameter().getOrganizationId(), orgs);
        return getFMHRestService().updatePreferredPharmacyToOrgs(requestBody);
    }

    @Override
    public Response getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        // do Nothing
    }

    /**
     * Only this factory assigns orgs, and it stores the caller's list reference as given.
     */
    public static PharmacyUpdateOrgsRequest createWithParameter(EventBus eventBus, Id orgId, List<Id> orgIds) {
        OrganizationalRequestParameter parameter = new OrganizationalRequestParameter(eventBus, orgId);
        PharmacyUpdateOrgsRequest result = new PharmacyUpdateOrgsRequest();
        result.setParameter(parameter);
        result.orgs = orgIds;
        return result;
    }

}
