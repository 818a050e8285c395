/*
 * Fetches the video visit organization configuration for the id held in its
 * OrganizationalRequestParameter.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;

import org.greenrobot.eventbus.EventBus;

public class GetVideoVisitOrgConfig extends ParameterizedGetWebRequest<OrganizationalRequestParameter, FMHVideoVisitRest.VideoVisitOrganizationConfig> {

    @Override
    protected FMHVideoVisitRest.VideoVisitOrganizationConfig doGet() {
        String orgId = getParameter().getOrganizationId().toString();
        // The same organization id string fills both arguments of getVideoVisitOrgConfig.
        return getFMHRestService().getVideoVisitOrgConfig(orgId, orgId);
    }

    /**
     * Pairs the organization id with the bus that receives the configuration.
     */
    public static GetVideoVisitOrgConfig create(Id id, EventBus eventBus){
        GetVideoVisitOrgConfig ret = new GetVideoVisitOrgConfig();
        ret.setParameter(new OrganizationalRequestParameter(eventBus, id));
        return ret;
    }

    @Override
    protected void clearCache() {

    }
}
