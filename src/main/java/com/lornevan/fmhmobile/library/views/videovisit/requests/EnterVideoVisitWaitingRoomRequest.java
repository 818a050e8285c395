/*
 * Update request for a consult whose modifyRequest hook sets the consult to submitted;
 * UpdateVideoVisitConsultRequest drives the update itself.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import org.greenrobot.eventbus.EventBus;

public class EnterVideoVisitWaitingRoomRequest extends UpdateVideoVisitConsultRequest {

    public static EnterVideoVisitWaitingRoomRequest create(VideoVisitConsultRequest consultRequest, EventBus eventBus){
        EnterVideoVisitWaitingRoomRequest ret = new EnterVideoVisitWaitingRoomRequest();
        ret.setParameter(new GenericParameterObject<VideoVisitConsultRequest>(eventBus, consultRequest));
        return ret;
    }

    @Override
    protected void modifyRequest(VideoVisitConsultRequest consultRequest) {
        consultRequest.setToSubmitted();
    }
}
