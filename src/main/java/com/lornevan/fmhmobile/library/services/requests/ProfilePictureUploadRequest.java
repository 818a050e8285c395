/*
 * Uploads a profile picture. create wraps the multipart body in a parameter bound to the session
 * event bus, and doGet passes that body to uploadProfilePicture and returns the raw Response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

public class ProfilePictureUploadRequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<MultipartTypedOutput>, Response> {

	@Override
	public Response doGet() {
		return getFMHRestService().uploadProfilePicture(getParameter().paramObject);
	}

	public static ProfilePictureUploadRequest create(MultipartTypedOutput typedOutput) {
		ProfilePictureUploadRequest request = new ProfilePictureUploadRequest();
		request.setParameter(new ParameterizedRequest.ParameterObject<MultipartTypedOutput>(SessionState.getEventBus(), typedOutput));
		return request;
	}
}
