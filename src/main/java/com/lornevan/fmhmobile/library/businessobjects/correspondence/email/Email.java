/*
 * Persists one email with ORMLite, linking its current message, history, metadata, folder and
 * associated appointment, and works out what its attachments mean for the user.
 * allContentAvailable compares loaded content with the counts and lengths in the metadata to tell
 * whether everything has been downloaded, and fill copies downloaded content in.
 * processAttachments filters and groups the attachments and returns one AttachmentState code with
 * the attachments to show for it.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.adapters.SlidingTabsViewAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.MailActionType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.forms.request.PseudoFormsCompletedRequest;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.Accessors;

@SuppressWarnings("unused")
@DatabaseTable
@Accessors(prefix = "m")
@Getter
public class Email extends BaseIDItem implements SlidingTabsViewAdapter.TabTitle {
    public static final String COL_FOLDER_ID = "folder_id";
    public static final String COL_ISDELETED = "isDeleted";
    public static final String COL_ATTACHMENTS = "colAttach";
    public static final String COL_ASSOCAPPT = "assocAppt";
    public static final String COL_ISREAD = "is_read";

    /**
     * foreignAutoRefresh makes ORMLite load the whole Message when the email is read; the history
     * below is foreign without it, so only its id is filled until refreshed.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Message mCurrentMessage;
    @DatabaseField(columnName = COL_ATTACHMENTS)
    @Getter(AccessLevel.NONE)
    private List<Attachment> mAttachments;
    @DatabaseField(foreign = true)
    private MessageHistory mMessageHistory;
    @DatabaseField
    @Getter(AccessLevel.NONE)
    private List<MailActionType> mDefaultAction;
    @DatabaseField
    private List<MailActionType> mAvailableActions;
    @DatabaseField
    private EmailMetadata mEmailMetadata;
    @DatabaseField
    private Recipient mRecipients;
    @DatabaseField
    private String mInitiatingAction;
    @DatabaseField
    @Getter(AccessLevel.NONE)
    private Boolean mIsActionRequested;
    @DatabaseField
    private InterfaceProxyUser mInterfaceProxyRecipient;
    @DatabaseField(columnName = COL_ISREAD)
    @Getter(AccessLevel.NONE)
    private Boolean mIsRead = false;
    @DatabaseField(columnName = COL_ISDELETED)
    @Getter(AccessLevel.NONE)
    private Boolean mIsDeleted;

    @DatabaseField(columnName = COL_FOLDER_ID, foreign = true)
    private MailFolder mailFolder_id;

    @DatabaseField(columnName = COL_ASSOCAPPT)
    private Id mAssociatedAppointment;

    /**
     * Needs attachments and metadata already set. A body whose length equals
     * Message.MAX_BODY_CHARS also counts as complete, even when the metadata reports a longer one.
     */
    public boolean allContentAvailable() {
        return mAttachments.size() == mEmailMetadata.getAttachmentCount() &&
                getMessageHistory().getMessages().size() ==
                        mEmailMetadata.getMessageHistoryCount() &&
                getCurrentMessage().getSubject().length() ==
                        mEmailMetadata.getCurrentMessageSubjectLength() &&
                (getCurrentMessage().getBody().length() ==
                        mEmailMetadata.getCurrentMessageBodyLength() ||
                        getCurrentMessage().getBody().length() == Message.MAX_BODY_CHARS);
    }

    /**
     * Subject and body are copied into the existing current message, which must be non-null, while
     * history and attachments are replaced by the bundle's own objects.
     */
    public void fill(EmailDataBundle emailDataBundle) {
        mCurrentMessage.setSubject(emailDataBundle.getCurrentMessage().getSubject());
        mCurrentMessage.setBody(emailDataBundle.getCurrentMessage().getBody());
        mMessageHistory = emailDataBundle.getMessageHistory();
        mAttachments = emailDataBundle.getAttachments();
    }

    public Boolean isDeleted() {
        return mIsDeleted;
    }

    public Boolean isRead() {
        return mIsRead;
    }

    public void setRead(Boolean isRead) {
        mIsRead = isRead;
    }

    public MailFolder getMailFolderId() {
        return mailFolder_id;
    }

    public void setMailFolderId(MailFolder folder) {
        mailFolder_id = folder;
    }

    @Override
    public String getTitle() {
        return getCurrentMessage().getSubject();
    }

    @NonNull
    @Override
    public String toString() {
        // Subject and appointment id are joined with no separator; a null id appears as "null".
        return "Email " + mCurrentMessage.getSubject() + mAssociatedAppointment;
    }

    /**
     * Unsubmitted Formio forms (no submission id and not marked completed through
     * PseudoFormsCompletedRequest) are split by encounter: none means awaiting completion, a past
     * appointment sets the expired flag, otherwise they are appointment forms. Other attachments
     * of type "Form" count as completed and "ScannedDocument" as scanned; any other type is
     * ignored.
     */
    public Pair<Integer, List<Attachment>> processAttachments(SessionState sessionState) {
        List<Attachment> formsAwaitingCompletion = new LinkedList<>();
        List<Attachment> formsCompleted = new LinkedList<>();
        List<Attachment> apptRelatedForms = new LinkedList<>();
        List<Attachment> scannedDocuments = new LinkedList<>();
        boolean apptPast = false;
        boolean hasApptAttachment = false;

        // Drops unpublished attachments from the email's own list, so they are gone for every
        // later use of this object too.
        mAttachments.removeIf(attachment -> !attachment.mIsPublished);

        if (mAttachments.isEmpty()) return Pair.create(AttachmentState.APPT_NONE, Collections.emptyList());

        for (Attachment attachment : mAttachments) {
            if (!Strings.isNullOrEmpty(attachment.mFormioFormId)) {
                if (Strings.isNullOrEmpty(attachment.mFormioSubmissionId) &&
                        !PseudoFormsCompletedRequest.checkPresent(sessionState.getPatientEventBus(), attachment)) {
                    if (attachment.mAssociatedEncounterId == null) { //no encounter
                        formsAwaitingCompletion.add(attachment);
                    } else if (attachment.mAssociatedAppointmentIsPast) {
                        apptPast = true; //past appt
                        hasApptAttachment = true;
                    } else { //appointment available
                        apptRelatedForms.add(attachment);
                        hasApptAttachment = true;
                    }
                }
                // Any Formio form tied to an encounter, submitted or not, sends the result down
                // the appointment branch below.
                if (attachment.mAssociatedEncounterId != null) hasApptAttachment = true;
            } else if (attachment.mAttachmentType.contentEquals("Form")) {
                formsCompleted.add(attachment);
            } else if(attachment.mAttachmentType.contentEquals("ScannedDocument")){
                scannedDocuments.add(attachment);
            }
        }

        // Here a past appointment wins, and forms without an encounter and scanned documents are
        // not returned. Example: one unsubmitted form for a past appointment and one for an
        // upcoming one gives INTERFACE_FRM_EXPIRED with an empty list.
        if (hasApptAttachment) {
            if (apptPast) return Pair.create(AttachmentState.INTERFACE_FRM_EXPIRED, Collections.emptyList());
            else if (apptRelatedForms.isEmpty()) return Pair.create(AttachmentState.FORMS_COMPLETED, Collections.emptyList());
            else {
                if(!formsCompleted.isEmpty()){
                    // Completed forms follow the pending appointment forms in the returned list.
                    apptRelatedForms.addAll(formsCompleted);
                }
                return Pair.create(AttachmentState.INTERFACE_APPT_READY, apptRelatedForms);
            }
        } else {
            // Completed forms are appended after those awaiting completion, so a lone completed
            // "Form" attachment still yields APPT_READY. Example: with no scanned documents, one
            // pending form with no encounter plus one completed form gives APPT_READY with both,
            // pending first.
            if (!formsCompleted.isEmpty()) {
                formsAwaitingCompletion.addAll(formsCompleted);
            }

            // Scanned documents take precedence over forms awaiting completion
            if(!scannedDocuments.isEmpty()){
                return Pair.create(AttachmentState.SCANNED_DOCUMENTS,scannedDocuments);
            }

            if (formsAwaitingCompletion.isEmpty()) return Pair.create(AttachmentState.FORMS_COMPLETED, Collections.emptyList());
            else return Pair.create(AttachmentState.APPT_READY, formsAwaitingCompletion);
        }
    }
}
