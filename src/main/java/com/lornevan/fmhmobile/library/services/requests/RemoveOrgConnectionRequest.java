/*
 * Removes the connection to one organization on the server. It then resets the access helper on
 * the requester's patient data store, since the connection that store reflects has changed.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class RemoveOrgConnectionRequest extends ParameterizedGetWebRequest<OrganizationalRequestParameter, Response> {

    @Override
    public Response doGet() {
        OrganizationalRequestParameter parameter = getParameter();
        // The organization id must be non-null, since its toString form is the id sent to the
        // server.
        Id orgUUID = parameter.getOrganizationId();

        Response response;

        response = getFMHRestService().removeOrganizationConnection(orgUUID.toString());

        // The connection changed, so reset the patient's access helper
        TemporarySessionStateHolder tmp = new TemporarySessionStateHolder();
        // A fresh holder is filled by session-component injection to reach the current session
        // state. The reset runs only after the server call returns, so a failed removal throws
        // first and leaves the helper as it was.
        BaseApplication.getSessionComponent().inject(tmp);
        tmp.sessionState.getPatientDataStore(getRequesterId()).resetAccessHelper();

        return response;
    }

    /**
     * Builds the request with the organization id and the bus to post to, both carried in its
     * parameter.
     */
    public static RemoveOrgConnectionRequest createWithParameter(EventBus bus, Id organizationId) {
        OrganizationalRequestParameter parameter = new OrganizationalRequestParameter(bus, organizationId);
        RemoveOrgConnectionRequest request = new RemoveOrgConnectionRequest();
        request.setParameter(parameter);

        return request;
    }
}
