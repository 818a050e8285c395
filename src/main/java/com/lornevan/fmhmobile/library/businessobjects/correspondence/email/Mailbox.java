package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A mailbox that stores the ids of its standard folders; the folder objects themselves are not
 * persisted.
 */
@SuppressWarnings("unused")
@DatabaseTable
public class Mailbox extends BaseIDItem {
    /**
     * Column name constants exist for inbox, sent and trash, but not for the outbox id.
     */
    public static final String COL_INBOX_ID = "inbox_id";
    @DatabaseField
    private Id inboxId;
    public static final String COL_SENT_ID = "sent_id";
    @DatabaseField
    private Id sentId;
    public static final String COL_TRASH_ID = "trash_id";
    @DatabaseField
    private Id trashId;
    @DatabaseField
    private Id outboxId;
    @DatabaseField
    private List<Id> topLevelFolderIds;
    private Collection<MailFolder> mUserCreatedEmailCollections;

    /**
     * These folder references have no database field, so they must be set again after a load, or
     * the getters return null.
     */
    private MailFolder mInbox;
    private MailFolder mSent;
    private MailFolder mTrash;
    private MailFolder mOutbox;

    @DatabaseField
    private int mUnreadEmailCount;

    public Mailbox() {
        // Starts with an empty list so getUserCreatedEmailCollections never returns null before a
        // setter replaces it.
        setUserCreatedEmailCollections(new ArrayList<MailFolder>());
    }

    public void setInboxId(Id inboxId) {
        this.inboxId = inboxId;
    }

    public void setSentId(Id sentId) {
        this.sentId = sentId;
    }

    public void setTrashId(Id trashId) {
        this.trashId = trashId;
    }

    public void setOutboxId(Id outboxId) {
        this.outboxId = outboxId;
    }

    public void setTopLevelFolderIds(List<Id> topLevelFolderIds) {
        this.topLevelFolderIds = topLevelFolderIds;
    }

    public MailFolder getInbox() {
        return mInbox;
    }

    public MailFolder getSent() {
        return mSent;
    }

    public MailFolder getTrash() {
        return mTrash;
    }

    public MailFolder getOutbox() {
        return mOutbox;
    }

    public Id getInboxId() {
        return inboxId;
    }

    public Id getSentId() {
        return sentId;
    }

    public Id getTrashId() {
        return trashId;
    }

    public Id getOutboxId() {
        return outboxId;
    }

    public Collection<MailFolder> getUserCreatedEmailCollections() {
        return mUserCreatedEmailCollections;
    }

    public void setUserCreatedEmailCollections(List<MailFolder> list) {
        if(mUserCreatedEmailCollections != list) {
            mUserCreatedEmailCollections = list;
        }
    }

    public void setInbox(MailFolder folder) {
        if(mInbox != folder) {
            mInbox = folder;
        }
    }

    public void setOutbox(MailFolder folder) {
        if(mOutbox != folder) {
            mOutbox = folder;
        }
    }

    public void setSent(MailFolder folder) {
        if(mSent != folder) {
            mSent = folder;
        }
    }

    public void setTrash(MailFolder folder) {
        if(mTrash != folder) {
            mTrash = folder;
        }
    }
}
