/*
 * Sends a request that deletes one attachment from a video visit and returns the server's
 * response. The create factory puts the event bus and the attachment wrapper into the request's
 * parameter object and keeps the visit id in a field. When the request runs, doGet gets the video
 * visit REST service from the current session. It then calls deleteAttachment with the visit id
 * and the wrapped attachment's mattachmentId.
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

public class DeleteVideoAttachmentRequest extends ParameterizedGetWebRequest<GenericParameterObject<AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment>>, Response> {
    /**
     * Only create sets this field, so a request built with the bare constructor reaches doGet with
     * a null visit id.
     */
    private String visitId;

    //  Please call this method instead of the constructor directly
    public static DeleteVideoAttachmentRequest create(EventBus eventBus, String id, AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachment) {
        DeleteVideoAttachmentRequest deleteVideoAttachmentRequest = new DeleteVideoAttachmentRequest();
        // The parameter object carries just the event bus and the attachment, so the visit id
        // needs a field of its own.
        deleteVideoAttachmentRequest.setParameter(new GenericParameterObject<>(eventBus, attachment));
        deleteVideoAttachmentRequest.visitId = id;
        return deleteVideoAttachmentRequest;
    }

    @Override
    protected Response doGet() {
        // A new holder is filled through the session component on each run, so the service comes
        // from whatever session is current when doGet executes, not from the one that existed at
        // create time.
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);
        AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachment = getParameter().getParameterObject();
        FMHVideoVisitRest videoVisitRestService = temporarySessionStateHolder.sessionState.getVideoVisitRestService();
        // The server's Response is returned unchanged as the request's result.
        return videoVisitRestService.deleteAttachment(visitId, attachment.attachment.mattachmentId);
    }
}
