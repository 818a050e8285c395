/*
 * Downloads an email attachment through the clinical-file download flow: create stores the email
 * id and builds a parameter from the attachment's id and name, and downloadFile fetches the file
 * from the REST service.
 */
package com.lornevan.fmhmobile.library.views.email;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileParameter;
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class DownloadPdfAttachmentRequest extends DownloadClinicalFileRequest {

    private Id emailId;

    /**
     * downloadFile reads its file id from the parameter set here.
     */
    public static DownloadPdfAttachmentRequest create(Id emailId, Attachment attachment, EventBus eventBus) {
        DownloadPdfAttachmentRequest request = new DownloadPdfAttachmentRequest();
        request.emailId = emailId;
        request.setParameter(new DownloadClinicalFileParameter(eventBus, attachment.getAttachmentId(), attachment.getName()));
        return request;
    }

    @Override
    protected Response downloadFile() {
        // The file id is the attachment id that create passed in.
        return getFMHRestService().getAttachment(getParameter().getFileId());
    }

    /**
     * The email id is not used by the download itself.
     */
    Id getEmailId() {
        return emailId;
    }
}
