package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import android.content.Context;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.enums.MessagePriorityType;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Message extends BaseIDItem {

    // Columns
    public static final String COL_SEND_DATE = "sendDate";
    /**
     * Upper bound applied by truncateBody.
     */
    static final int MAX_BODY_CHARS = 100000;
    private static final String COL_RECEIVED_DATE = "recdDate";


    // Entity Fields
    @DatabaseField
    private Date mReadDateTimeUtc;
    @DatabaseField(columnName = COL_RECEIVED_DATE)
    private Date mReceivedDateTimeUtc;
    @DatabaseField
    private MessageTags[] mAdditionalTags;
    @DatabaseField
    private List<Attachment> mAttachments;
    @DatabaseField
    private String mBody;
    @DatabaseField
    private MessagePriorityType mPriority;
    public String getSenderForDisplay() {
        Context context = BaseApplication.getContext();

        String fmhName = context.getString(R.string.fmh_name);
        String patientName = SessionState.getPatient().getDisplayName();
        String senderName = fmhName;


        // Both the null check and the empty check are on the preferred full name,
        // which is the name used for display below.
        if (mSenderEntity == null || mSenderEntity.getName() == null ||
                mSenderEntity.getName().getPreferredFullName() == null ||
                mSenderEntity.getName().getPreferredFullName().equals("")) {
            // No usable sender entity name; fall back to the plain sender name
            if (Strings.isNullOrEmpty(mSenderName)) {
                // No sender name either; use the organization name if there is one
                if (mSenderEntity != null && mSenderEntity.getOrganizationName() != null && !mSenderEntity.getOrganizationName().equals("")) {
                    senderName = mSenderEntity.getOrganizationName();
                } else {
                    senderName = fmhName;
                }
            } else if (mSenderName.equals(patientName)) {
                // This message came from the patient
                senderName = patientName;
            } else {
                // This came from someone other than the patient
                if (mSenderEntity == null) {
                    senderName = context.getString(R.string.office_of, mSenderName);
                } else if (Strings.isNullOrEmpty(mSenderEntity.mPrefix)) {
                    senderName = context.getString(R.string.office_of, mSenderName);
                } else {
                    // A non-empty prefix replaces the "office of" wording, e.g. prefix "Dr." gives
                    // "Dr. " followed by the sender name.
                    senderName = mSenderEntity.mPrefix + " " + mSenderName;
                }
            }
        } else {
            // The sender entity has a name
            if (mSenderEntity.getFromPerson() == null ||
                    !mSenderEntity.getFromPerson().equals(SessionState.getPatient().getId())) {
                if (Strings.isNullOrEmpty(mSenderEntity.mPrefix)) {
                    // This came from someone other than the patient
                    senderName = context.getString(R.string.office_of, mSenderEntity.getName().getPreferredFullName());
                } else {
                    // This came from someone other than the patient
                    senderName = mSenderEntity.mPrefix + " " + mSenderEntity.getName().getPreferredFullName();
                }
            } else {
                // This came from the patient
                senderName = patientName;
            }
        }

        // Never null: every branch ends in a string, with the app name as the last fallback.
        return senderName;
    }

    // Constructor
    public Message() {
        // New messages start at Normal priority and with an empty sender, so the sender entity is
        // non-null until it is reassigned.
        this.setPriority(MessagePriorityType.Normal);
        this.setSenderEntity(new Sender());
    }

    // Getters
    public List<Attachment> getAttachments() {
        return this.mAttachments;
    }

    public String getBody() {
        return this.mBody;
    }

    public Date getSendDateTimeUtc() {
        return this.mSendDateTimeUtc;
    }

    public Sender getSenderEntity() {
        return this.mSenderEntity;
    }

    // Setters
    public void setBody(String body) {
        this.mBody = body;
    }

    public void setMessageHistoryParent(MessageHistory messageHistory) {
        parent_id = messageHistory;
    }

    public void setPriority(MessagePriorityType priority) {
        if (mPriority != priority) {
            mPriority = priority;
        }
    }

    public void setSenderEntity(Sender sender) {
        if (mSenderEntity != sender) {
                mSenderEntity = sender;

        }
    }

    // Sender - May be null; can also be empty sender entity with none of the data set on it
    @DatabaseField
    private Sender mSenderEntity;
    @DatabaseField(columnName = COL_SEND_DATE)
    private Date mSendDateTimeUtc;
    @DatabaseField
    private String mSenderName;
    @DatabaseField
    private String mSubject;

    public String getSubject() {
        return this.mSubject;
    }

    /**
     * Foreign key to the owning history; null for a message not attached to one.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private MessageHistory parent_id;

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public void truncateBody() {
        // A null body throws here; a body over 100000 chars keeps only its first 100000, e.g.
        // 100005 chars drop the last 5.
        if (getBody().length() > MAX_BODY_CHARS) {
            setBody(getBody().substring(0, MAX_BODY_CHARS));
        }
    }

    public static class MessageComparator implements Comparator<Message> {
        @Override
        public int compare(Message m1, Message m2) {
            // Throws if either message has no send date; sorts oldest first.
            return m1.getSendDateTimeUtc().compareTo(m2.getSendDateTimeUtc());
        }
    }
}
