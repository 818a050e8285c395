/*
 * Deletes an attachment from a scheduled video visit. create stores the bus and wrapper as the
 * parameter and records the organisation and appointment ids. doGet later sends those ids, with
 * the attachment id, to the video-visit REST service taken from the current session.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class DeleteScheduledVideoAttachmentRequest extends ParameterizedGetWebRequest<GenericParameterObject<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>>, Response> {
    private String apptId;
    private String orgId;

    @Override
    protected Response doGet() {
        // The service comes from the session component, so it is injected into a fresh holder on
        // each call.
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);
        FMHVideoVisitRest videoVisit= holder.sessionState.getVideoVisitRestService();
        AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> parameter = getParameter().getParameterObject();
        // Argument order is organisation id, appointment id, then the attachment id from the
        // wrapper.
        return videoVisit.deletedScheduledVisitAttachment(orgId,apptId, parameter.attachment.mattachmentId );
    }
    public static DeleteScheduledVideoAttachmentRequest create(EventBus bus, String orgId, String apptId, AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> wrapper) {
        DeleteScheduledVideoAttachmentRequest request = new DeleteScheduledVideoAttachmentRequest();
        request.setParameter(new GenericParameterObject<>(bus, wrapper));
        // These ids are set only here, so requests must be built through create.
        request.orgId = orgId;
        request.apptId = apptId;
        return request;
    }

}
