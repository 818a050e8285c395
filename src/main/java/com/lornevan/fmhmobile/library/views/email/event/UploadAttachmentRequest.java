/*
 * Web request that uploads an image file picked on the email compose screen and returns the
 * server's Attachment record. createForEmail stores the event bus and attachment wrapper as the
 * parameter and fixes the action name sent to the server. doGet decodes the file only to learn its
 * pixel size, then posts the byte length, dimensions and the file itself, and checks the reply
 * status.
 */
package com.lornevan.fmhmobile.library.views.email.event;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Attachment;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.views.email.EmailComposeActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.mime.TypedFile;

public class UploadAttachmentRequest extends ParameterizedGetWebRequest<GenericParameterObject<EmailComposeActivity.UriAttachmentWrapper>, Attachment> {

    private String action;

    public static UploadAttachmentRequest createForEmail(EventBus eventBus,
                                                          EmailComposeActivity.UriAttachmentWrapper attachment){
        UploadAttachmentRequest req = new UploadAttachmentRequest();
        req.setParameter(new GenericParameterObject<>(eventBus, attachment));
        req.action = "ComposeNewMessage";
        return req;
    }

    @Override
    protected void clearCache() {

    }

    @Override
    protected Attachment doGet() {
        Bitmap bitmap = null;
        try{
            EmailComposeActivity.UriAttachmentWrapper attachment = getParameter().getParameterObject();

            String path = attachment.uri.getPath();
            File file = new File(path);
            // decodeFile returns null for a file it cannot decode. The getHeight call below then
            // throws, and the catch wraps that like any other failure.
            bitmap = BitmapFactory.decodeFile(path);

            AttachmentResponse[] response = getFMHRestService().uploadAttachment(
                    action,
                    file.length(),
                    bitmap.getHeight(),
                    bitmap.getWidth(),
                    new TypedFile(attachment.mimeType, file));
            // Only the first element of the response array is checked and returned. A status other
            // than Success, in any letter case, becomes the exception message, which the catch
            // then wraps again.
            if (!"Success".equalsIgnoreCase(response[0].mStatus)) {
                throw new RuntimeException(response[0].mStatus);
            }
            return response[0].mAttachment;
        }catch(Throwable t){
            throw new RuntimeException(t);
        }finally {
            if(bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public class AttachmentResponse{
        Attachment mAttachment;
        String mStatus;
    }
}
