/*
 * Sends a video visit consult request to the waiting-room endpoint and returns the server's copy
 * with its organization attached. create wraps the visit and the bus. doGet lets a subclass adjust
 * the visit through modifyRequest before the call, then sets the organization from the local
 * Organization table only, with no REST fallback.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class UpdateVideoVisitConsultRequest
        extends ParameterizedGetWebRequest<GenericParameterObject<VideoVisitConsultRequest>, VideoVisitConsultRequest> {

    @Override protected VideoVisitConsultRequest doGet()
    {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        VideoVisitConsultRequest request = getParameter().getParameterObject();
        // Runs before the REST call, so a subclass's edits to this object, which is the same one
        // held in the parameter, are what get sent.
        modifyRequest(request);

        // The visit's mid is passed separately and the whole visit is sent as well.
        VideoVisitConsultRequest result = holder.sessionState.getVideoVisitRestService().enterVideoVisitWaitingRoom(
                request.mid, request);
        try {
            Organization org = FMHDBHelper.getFMHDao(Organization.class).queryForId(new Id(result.morganizationId));
            // queryForId yields null when no row matches, and that null is set on the result
            // unchanged.
            result.setOrganization(org);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static UpdateVideoVisitConsultRequest create(VideoVisitConsultRequest visit, EventBus eventBus)
    {
        UpdateVideoVisitConsultRequest request = new UpdateVideoVisitConsultRequest();
        request.setParameter(new GenericParameterObject<VideoVisitConsultRequest>(eventBus, visit));
        return request;
    }

    @Override protected void clearCache()
    {

    }

    /**
     * Empty by default, a hook that subclasses override to change the visit before it is sent.
     */
    protected void modifyRequest(VideoVisitConsultRequest request)
    {

    }
}
