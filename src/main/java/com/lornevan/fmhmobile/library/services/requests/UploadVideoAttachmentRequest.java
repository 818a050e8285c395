/*
 * Uploads an attachment to the video visit named by visitId and returns the first response's
 * attachment and status for UploadAttachmentRequest to check.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import retrofit.mime.TypedFile;

public class UploadVideoAttachmentRequest extends UploadAttachmentRequest<FMHVideoVisitRest.VideoVisitAttachment>
{
    /**
     * Set by createForVideoVisit after the parameter; null if the request was built another way.
     */
    protected String visitId = null;

    //region class definition
    @Override
    public Pair<FMHVideoVisitRest.VideoVisitAttachment, String> performUpload(long fileLength, int height, int width, TypedFile file)
    {
        // The holder is injected fresh on each upload to get the current session's video visit
        // service.
        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent()
                .inject(temporarySessionStateHolder);

        FMHVideoVisitRest.VideoVisitAttachmentResponse[] result;
        result = temporarySessionStateHolder.sessionState.getVideoVisitRestService().uploadAttachments(visitId, fileLength, height, width, file);
        // Only the first response is read, so the call expects at least one element.
        FMHVideoVisitRest.VideoVisitAttachmentResponse response = result[0];

        return new Pair<>(response.mattachment, response.mstatus);
    }
    //endregion
}
