/*
 * Fetches the video-visit terms of service for one organization. create stores the organization id
 * with the given event bus, and doGet passes that id to the server and returns the parsed
 * TOSResponse.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;

import org.greenrobot.eventbus.EventBus;

public class FetchTelehealthTosRequest
    extends ParameterizedGetWebRequest<OrganizationalRequestParameter, TOSResponse> {

    @Override
    protected TOSResponse doGet() {
        return getFMHRestService().getVideoVisitTermsOfService(getParameter().getOrganizationId());
    }

    public static FetchTelehealthTosRequest create(Id organizationId, EventBus bus) {
        FetchTelehealthTosRequest request = new FetchTelehealthTosRequest();
        request.setParameter(new OrganizationalRequestParameter(bus, organizationId));
        return request;
    }

    @Override
    protected void clearCache() {

    }
}
