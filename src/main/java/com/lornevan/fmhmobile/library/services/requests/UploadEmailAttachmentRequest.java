/*
 * Uploads an email or eVisit attachment through the main REST service. performUpload picks the PDF
 * or image endpoint and adds the organization id only for the eVisit action. It returns the first
 * response's attachment and status, which UploadAttachmentRequest then checks. CustomNameTypedFile
 * makes the upload report the wrapper's name instead of the file's own name.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.util.AttachmentWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit.mime.TypedFile;

public class UploadEmailAttachmentRequest extends UploadAttachmentRequest<Attachment>
{
    //region class definition
    @Override
    public Pair<Attachment, String> performUpload(long fileLength, int height, int width,TypedFile file)
    {
        FMHRestService.EmailAttachmentResponse[] result;
        AttachmentWrapper<Attachment> wrapper = getParameter().getParameterObject();
        String action = wrapper.getAction();
        String orgId = null;
        // Any other action, such as EMAIL_ACTION, sends a null orgId.
        if (Action.EVISIT_ACTION.equals(action))
        {
            orgId = wrapper.attachment.orgId;
        }

        if (wrapper.isPDF())
        {
            result = getFMHRestService().uploadPdfAttachment(action,orgId,fileLength,new CustomNameTypedFile(wrapper.name, file));
        }
        else
        {
            // Only the image call carries height and width; the PDF call has no dimensions.
            result = getFMHRestService().uploadImageAttachment(action,orgId,fileLength,height,width,new CustomNameTypedFile(wrapper.name, file));
        }

        // Only the first element is read; the call expects at least one response.
        FMHRestService.EmailAttachmentResponse response = result[0];

        return new Pair<>(response.mAttachment, response.mStatus);
    }

    UploadEmailAttachmentRequest()
    {
        super();
    }

    @Override
    public boolean isSticky()
    {
        return false;
    }

    /**
     * A TypedFile that reports a custom file name instead of the underlying file's name.
     */
    public static class CustomNameTypedFile extends TypedFile
    {
        /**
         * fileName returns this in place of the underlying file's name.
         */
        private final String name;

        private CustomNameTypedFile(String name, TypedFile file)
        {
            super(file.mimeType(), file.file());
            this.name = name;
        }

        @Override
        public String fileName()
        {
            return name;
        }
    }
    //endregion

    //region class definition - Action
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action
    {
        /**
         * SOURCE retention drops the annotation at compile time; these string constants are what
         * getAction is compared against.
         */
        public static final String EMAIL_ACTION = "ComposeNewMessage";
        public static final String EVISIT_ACTION = "eVisit";
    }
    //endregion

}
