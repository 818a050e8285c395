/*
 * Sends a finished form for one relevant business object to the server. create wraps the event bus
 * and the object into the request's parameter. When the request runs, doGet copies the object's
 * organization, attachment id, form id, version and submission map into a FormSubmission. That
 * body's prepare writes them as named entries, and submitPreappointmentForm is then called and its
 * Response returned.
 */
package com.lornevan.fmhmobile.library.views.forms.request;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class FormSubmitRequest extends ParameterizedGetWebRequest<GenericParameterObject<RelevantBusinessObj>, Response>
{
	public static class FormSubmission extends SimpleBody
	{
		/**
		 * These fields are transient, so Gson's default serialization skips them; their values are
		 * sent through the named entries that prepare writes.
		 */
		transient String mOrganizationId;
		transient String mEmailAttachmentId;
		transient String mFormioFormId;
		transient int    mFormioFormVersion;
		transient HashMap  mFormioSubmissionJson;

		public SimpleBody prepare ()
		{
			put("OrganizationId", mOrganizationId);
			put("EmailAttachmentId", mEmailAttachmentId);
			put("FormioFormId", mFormioFormId);
			put("FormioFormVersion", mFormioFormVersion);
			// The submission map is sent as a JSON string, not as a nested object; Gson turns a
			// null map into the text "null".
			put("FormioSubmissionJson", BaseApplication.INTERNAL_GSON.toJson(mFormioSubmissionJson));

			return this;
		}
	}

	public static FormSubmitRequest create (EventBus eventBus, RelevantBusinessObj rbo)
	{
		GenericParameterObject<RelevantBusinessObj>
		                      param = new GenericParameterObject<RelevantBusinessObj> (eventBus, rbo);
		FormSubmitRequest result = new FormSubmitRequest ();
		result.setParameter(param);
		return result;
	}

	@Override
	protected synchronized Response doGet()
	{
		FormSubmission body = new FormSubmission();
		RelevantBusinessObj rbo = getParameter().getParameterObject();

        // Requires the object to have a non-null mId.
        body.mEmailAttachmentId = rbo.mId.toString();
        body.mOrganizationId = rbo.mOrganizationId;
        body.mFormioFormId = rbo.mFormioFormId;
        body.mFormioFormVersion = rbo.mFormioFormVersion;
		body.mFormioSubmissionJson = rbo.mFormioSubmissionJson;

		// prepare returns the same body it filled, so every field must be set before this call.
		return getFMHRestService ().submitPreappointmentForm (body.prepare ());
	}

	public void clear() { }

	@Override protected void clearCache() { }
}
