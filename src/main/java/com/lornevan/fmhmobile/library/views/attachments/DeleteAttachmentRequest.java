/*
 * Background request that deletes an uploaded attachment on the server by its attachment id;
 * create builds it with the event bus and wrapper packed into a GenericParameterObject.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class DeleteAttachmentRequest extends ParameterizedGetWebRequest<GenericParameterObject<AttachmentWrapper<Attachment>>, Response> {

	@Override
	protected Response doGet() {
		try {
			AttachmentWrapper<Attachment> wrapper = this.getParameter().getParameterObject();

			// The wrapper must already hold its server-side attachment, since its id is read here.
			return getFMHRestService().deleteAttachment(wrapper.attachment.getAttachmentId());
		} catch (Throwable throwable) {
			// Any failure, checked or not, is rethrown unchecked with the original as its cause.
			throw new RuntimeException(throwable);
		}
	}

	@Override
	public boolean isSticky() {
		return false;
	}


	public static DeleteAttachmentRequest create(EventBus bus, AttachmentWrapper<Attachment> wrapper) {
		DeleteAttachmentRequest request = new DeleteAttachmentRequest();
		request.setParameter(new GenericParameterObject<>(bus, wrapper));
		return request;
	}
}
