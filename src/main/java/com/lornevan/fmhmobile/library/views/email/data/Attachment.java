package com.lornevan.fmhmobile.library.views.email.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

/**
 * A file attached to a message: an image, a PDF, a form or a scanned document. Messages keep their
 * attachments as JSON; m$type is the portal's type name and is sent back with an upload.
 */
@DatabaseTable
public class Attachment extends BasePersistedObject {

    public String m$type;

    @DatabaseField
    private Id mAttachmentId;

    @DatabaseField
    private String mName;

    @DatabaseField
    private String mUrl;

    @DatabaseField
    public String mContentType;

    /**
     * "Form", "ScannedDocument" or a file attachment type.
     */
    @DatabaseField
    public String mAttachmentType;

    @DatabaseField
    public Id mOrganizationId;

    @DatabaseField
    public String mFormioFormId;

    @DatabaseField
    public String mFormioSubmissionId;

    @DatabaseField
    public Id mAssociatedEncounterId;

    @DatabaseField
    public boolean mAssociatedAppointmentIsPast;

    @DatabaseField
    public boolean mIsPublished;

    /**
     * When the form is due; a form not tied to an appointment is listed by this date.
     */
    @DatabaseField
    public Date mDueDate;

    /**
     * Not a database column; it only comes with the message JSON.
     */
    private ScannedDocument mScannedDocument;

    /**
     * The organization an e-visit upload is sent for; set on the device before the upload.
     */
    public String orgId;

    public Id getAttachmentId() {
        return mAttachmentId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public ScannedDocument getScannedDocument() {
        return mScannedDocument;
    }
}
