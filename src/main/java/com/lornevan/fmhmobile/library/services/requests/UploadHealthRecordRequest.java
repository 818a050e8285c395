/*
 * Uploads a health record in one REST call. create bundles the file extension, parent id and
 * base64 data map into an AddHealthRecordParameter on the session event bus. doGet passes the
 * parameter's path, id and record straight to uploadHealthRecord and returns its Response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.AddHealthRecordParameter;

import java.util.HashMap;

import retrofit.client.Response;

public class UploadHealthRecordRequest extends ParameterizedGetWebRequest<AddHealthRecordParameter, Response>
{

    @Override
    public Response doGet()
    {
        AddHealthRecordParameter params = getParameter();
        return getFMHRestService().uploadHealthRecord(params.getPath(), params.getId(), params.getRecord());
    }

    public static UploadHealthRecordRequest create(String fileExt, String parentId, HashMap<String, Object> base64Data)
    {
        UploadHealthRecordRequest request = new UploadHealthRecordRequest();
        request.setParameter(new AddHealthRecordParameter(SessionState.getEventBus(), fileExt, parentId, base64Data));
        return request;
    }
}
