/*
 * Uploads a local file as an attachment and returns the server's attachment object. The static
 * factories build the email, video visit and scheduled video visit subclasses and store the ids
 * each of them needs. doGet checks images by reading only their bounds, then hands the file size,
 * dimensions and a TypedFile to the subclass's performUpload. A status other than "Success" (in
 * any case), or any failure, ends as a RuntimeException.
 */
package com.lornevan.fmhmobile.library.services.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import retrofit.mime.TypedFile;

public abstract class UploadAttachmentRequest<T> extends ParameterizedGetWebRequest<GenericParameterObject<AttachmentWrapper<T>>, T>
{
    /**
     * A new instance is made on each doGet; it holds the image bounds passed to performUpload.
     */
    public BitmapFactory.Options options;

    //region public methods
    public static UploadEmailAttachmentRequest createForEmail(EventBus eventBus, AttachmentWrapper<Attachment> attachment)
    {
        UploadEmailAttachmentRequest request = new UploadEmailAttachmentRequest();
        request.setParameter(new GenericParameterObject<>(eventBus, attachment));
        return request;
    }

    public static UploadVideoAttachmentRequest createForVideoVisit(EventBus eventBus, String visit, AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachment)
    {
        UploadVideoAttachmentRequest request = new UploadVideoAttachmentRequest();
        request.setParameter(new GenericParameterObject<>(eventBus, attachment));
        // Set after the parameter; UploadVideoAttachmentRequest reads visitId when performUpload
        // runs.
        request.visitId = visit;
        return request;
    }

    public static UploadScheduledVideoAttachmentRequest createForScheduledVideoVisit(EventBus eventBus, String orgId, String apptId, AttachmentWrapper<FMHVideoVisitRest.VideoVisitAttachment> attachment)
    {
        UploadScheduledVideoAttachmentRequest request = new UploadScheduledVideoAttachmentRequest();

        //set values that will be used in this request.
        request.setParameter(new GenericParameterObject<>(eventBus, attachment));
        // Both ids are read by UploadScheduledVideoAttachmentRequest.performUpload and stay null
        // if left unset.
        request.orgId = orgId;
        request.apptId = apptId;
        return request;
    }
    //endregion

    //region class definition
    UploadAttachmentRequest()
    {
        super();
    }

    @Override
    protected void clearCache()
    {

    }

    @Override
    protected T doGet()
    {
        File file = null;
        Bitmap bitmap = null;
        try
        {
            T result;
            AttachmentWrapper<T> wrapper = getParameter().getParameterObject();
            String path = wrapper.contentUri.getPath();
            file = new File(path);

            options = new BitmapFactory.Options();

            if (!wrapper.isPDF())
            {
                // With inJustDecodeBounds, decodeFile fills only outHeight and outWidth and
                // returns no pixel data, so a large image is never loaded into memory.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(path, options);
                // A height or width of zero or less means the file did not decode as an image, so
                // the upload stops before any network call.
                if ((options.outHeight <= 0) || (options.outWidth <= 0))
                    throw new RuntimeException("Corrupt File");
            }


            // For PDFs the options are never decoded, so the height and width passed here are
            // their untouched initial values.
            Pair<T, String> data = performUpload(file.length(), options.outHeight, options.outWidth, new TypedFile(wrapper.mimeType, file));
            result = data.first;
            // For example, status "success" passes and the attachment is returned, while "File too
            // large" throws with that text as its message.
            if (!"Success".equalsIgnoreCase(data.second))
            {   //make exception to display server reported reason
                throw new RuntimeException(data.second);
            }

            return result;
        } catch (Throwable e)
        {
            // Every failure, including the two thrown above, is wrapped again, so the original
            // message sits in the cause.
            throw new RuntimeException(e);
        } finally
        {
            if (null != bitmap)
            {
                // Frees the bitmap's pixel memory if one was returned.
                bitmap.recycle();
            }
        }

    }

    public abstract Pair<T,String> performUpload(long fileLength, int height, int width, TypedFile file);
    //endregion
}
