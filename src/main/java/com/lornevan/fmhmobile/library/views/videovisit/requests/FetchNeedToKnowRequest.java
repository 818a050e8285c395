/*
 * Fetches an organization's need-to-know text from the video visit service and returns that string
 * as the result.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.OrganizationalRequestParameter;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import org.greenrobot.eventbus.EventBus;

public class FetchNeedToKnowRequest extends ParameterizedGetWebRequest<OrganizationalRequestParameter,String> {

    @Override
    protected String doGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        // Injection fills sessionState, which the service lookup below reads.
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        return temporarySessionStateHolder.sessionState.getVideoVisitRestService().getNeedsToKnowText(getParameter().getOrganizationId());
    }

    /**
     * The organization id and the result bus travel in an OrganizationalRequestParameter that
     * doGet reads back through getOrganizationId.
     */
    public static FetchNeedToKnowRequest create(Id organizationId, EventBus eventBus){
        FetchNeedToKnowRequest ret = new FetchNeedToKnowRequest();
        ret.setParameter(new OrganizationalRequestParameter(eventBus, organizationId));
        return ret;
    }

    @Override
    protected void clearCache() {

    }
}
