/*
 * Creates a video visit consult on the server and returns the server's copy with its Organization
 * loaded from the local database. createInitial seeds the outgoing consult with only an
 * organization id. doGet sends that consult to the video visit service, then looks up the
 * organization named by the returned consult's morganizationId rather than the one it sent.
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

public class CreateVideoVisitRequest extends ParameterizedGetWebRequest<GenericParameterObject<VideoVisitConsultRequest>,VideoVisitConsultRequest> {

    @Override
    protected VideoVisitConsultRequest doGet() {
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        VideoVisitConsultRequest request = getParameter().getParameterObject();
        VideoVisitConsultRequest vvcr = temporarySessionStateHolder.sessionState.getVideoVisitRestService().createVideoVisitConsultRequest(request);
        Organization org = null;
        try {
            // Uses the id from the server reply vvcr, not from the outgoing request.
            org = FMHDBHelper.getFMHDao(Organization.class).queryForId(new Id(vvcr.morganizationId));
        } catch (SQLException e) {
            // SQLException is wrapped unchecked because doGet declares no checked exceptions.
            throw new RuntimeException(e);
        }
        vvcr.setOrganization(org);
        return vvcr;
    }

    public static CreateVideoVisitRequest createInitial(Id organizationId, EventBus eventBus){
        CreateVideoVisitRequest ret = new CreateVideoVisitRequest();
        VideoVisitConsultRequest request = new VideoVisitConsultRequest();
        // The Id is stored in its toString form, and doGet later wraps the returned string back in
        // an Id for the lookup.
        request.morganizationId = organizationId.toString();
        ret.setParameter(new GenericParameterObject<>(eventBus, request));
        return ret;
    }

    @Override
    protected void clearCache() {

    }
}
