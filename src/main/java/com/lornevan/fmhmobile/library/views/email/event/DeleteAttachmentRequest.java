/*
 * Web request that deletes an uploaded email attachment on the server by its id. create bundles
 * the event bus and the compose screen's attachment wrapper into the request parameter. doGet
 * sends the delete through the REST service and returns the raw Retrofit Response.
 */
package com.lornevan.fmhmobile.library.views.email.event;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Attachment;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;

import de.greenrobot.event.EventBus;

import retrofit.client.Response;

public class DeleteAttachmentRequest extends ParameterizedGetWebRequest<GenericParameterObject<EmailComposeActivity.UriAttachmentWrapper>, Response> {

    public static DeleteAttachmentRequest create(EventBus eventBus, EmailComposeActivity.UriAttachmentWrapper attachment){
        DeleteAttachmentRequest req = new DeleteAttachmentRequest();
        req.setParameter(new GenericParameterObject<>(eventBus, attachment));
        return req;
    }

    @Override
    protected Response doGet() {
        try{
            return getFMHRestService().deleteAttachment(getParameter().getParameterObject().attachment.getAttachmentId());
        }catch(Throwable t){
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    public class AttachmentResponse{
        Attachment mAttachment;
        String mStatus;
    }

}
