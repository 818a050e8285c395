/*
 * Local database row describing one business object attached to a profile action item, such as a
 * form or a video visit. It is built either by the database mapper or from an attachment plus an
 * optional appointment summary. A row is tied to its action item by a foreign key.
 * splitEventText() unpacks the stored event text into form, organization and appointment fields.
 * Only fields marked @DatabaseField are stored; the form version and submission JSON exist in
 * memory only.
 */
package com.lornevan.fmhmobile.library.views.home.type;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;

import java.util.Date;
import java.util.HashMap;

@DatabaseTable
public class RelevantBusinessObj {
    public RelevantBusinessObj() {
    }

    public RelevantBusinessObj(Attachment attachment, AppointmentSummary appointmentSummary) {
        mFormioFormId = attachment.mFormioFormId;
        // With an appointment summary, organization and date come from the summary; without one,
        // the organization comes from the attachment and the date stays null.
        if (appointmentSummary != null) {
            mOrganizationId = appointmentSummary.getOrganization() != null ? appointmentSummary.getOrganization().toString() : null;
            mDate = appointmentSummary.getDateAsDate();
        } else {
            mOrganizationId = attachment.mOrganizationId != null ? attachment.mOrganizationId.toString() : null;
        }
        mPopoverActionText = attachment.getName();
        mId = attachment.getAttachmentId();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RelevantBusinessObj) {
            // Equality rests only on mId, and an attachment counts as equal when its attachment id
            // matches, so a list of these can be searched with an Attachment.
            return mId.equals(((RelevantBusinessObj) o).mId);
        } else if (o instanceof Attachment) {
            return ((Attachment) o).getAttachmentId().equals(mId);
        }
        return false;
    }

    public Date getDate() {
        return mDate;
    }

    public String getEventText() {
        return mEventText;
    }

    public String getPopoverActionText() {
        return mPopoverActionText;
    }

    public void setId(ProfileActionItems actionItems) {
        profileActionItems = actionItems;
    }

    /**
     * Returns false, changing nothing, when the text is null, empty or has no pipe. Example
     * "F1|ORG|A9": form id F1, organization ORG, appointment A9. "F1|ORG" leaves appointmentId
     * unchanged.
     */
    public boolean splitEventText() {
        if (Strings.isNullOrEmpty(mEventText) || !mEventText.contains("|")) {
            return false;
        }

        String[] splitEventText = mEventText.split("\\|");

        // split drops trailing empty pieces, so "A9|" yields one piece, and that piece is taken as
        // the appointment id alone.
        if (splitEventText.length == 1) {
            appointmentId = splitEventText[0];
            return true;
        }

        mFormioFormId = splitEventText[0];

        // A first piece containing a dash is not kept as a form id; for example, "a-b|ORG" leaves
        // mFormioFormId null.
        if (mFormioFormId.contains("-")) {
            mFormioFormId = null;
        }

        mOrganizationId = splitEventText[1];

        if (splitEventText.length > 2) {
            appointmentId = splitEventText[2];
        }

        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "RBO " + mId + "-:-" + mFormioFormId;
    }

    /**
     * Generated by the database; it is separate from mId, which holds the attachment id.
     */
    @DatabaseField(generatedId = true)
    Integer id;

    @DatabaseField(canBeNull = true, foreign = true, columnName = FK)
    public ProfileActionItems profileActionItems;

    @DatabaseField
    private String mEventText;

    @DatabaseField(columnName = COL_FORMIOID)
    public String mFormioFormId;

    @DatabaseField
    public String mOrganizationId;

    public int mFormioFormVersion;

    public HashMap mFormioSubmissionJson;

    @DatabaseField
    private String mPopoverActionText;

    @DatabaseField
    public String appointmentId;

    @DatabaseField(columnName = DATE)
    private Date mDate;

    /**
     * Both equals and toString read this field.
     */
    @DatabaseField(columnName = COL_ATTACHID)
    public Id mId;

    /**
     * Column-name constants shared with the annotations above, so queries can refer to the same
     * names.
     */
    public static final String DATE = "date";
    public static final String FK = "foreignk";
    public static final String COL_ID = "_id";
    public static final String COL_ATTACHID = "colattachid";
    public static final String COL_FORMIOID = "formioId";
}
