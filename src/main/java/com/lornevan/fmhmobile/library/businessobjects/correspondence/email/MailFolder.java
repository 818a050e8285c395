/*
 * Persists a mail folder with ORMLite: it belongs to a mailbox by id, may sit inside another
 * folder through an owner reference, and receives its subfolders and emails as foreign
 * collections. A few fields hold display state that is not stored and must be set after loading.
 * getName maps the folder type to a localized label.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unused")
@DatabaseTable
public class MailFolder extends BaseIDItem {
    /**
     * Not a database field, so every folder, new or loaded, starts with subfolders shown.
     */
    private boolean mSubFoldersShowing = true;

    public static final String COL_MOVE_ITEMS = "move_items";
    @DatabaseField(columnName = COL_MOVE_ITEMS)
    private Boolean mCanUserMoveItems;
    @DatabaseField
    private int folderType;

    /**
     * Depth and the unread count below are in memory only and stay 0 until set.
     */
    private int subFolderDepth;

    public static final String COL_MAILBOX_ID = "mailbox_id";
    @DatabaseField(columnName = COL_MAILBOX_ID)
    private Id mailBox_Id;

    @DatabaseField
    private Boolean mCanUserDelete;

    /**
     * ORMLite fills this with folders whose owner column points at this folder.
     */
    @ForeignCollectionField
    private Collection<MailFolder> mSubfolders;

    public static final String COL_SUBFOLDER_OWNER = "subfolder_owner";
    @DatabaseField(columnName = COL_SUBFOLDER_OWNER, foreign = true)
    private MailFolder mSubfolderOwner_id;
    /**
     * Holds the emails whose folder_id column points at this folder.
     */
    @ForeignCollectionField
    private Collection<Email> mCollection;

    public static final String COL_CAN_MOVE_TO = "col_canMoveTo";
    @DatabaseField(columnName = COL_CAN_MOVE_TO)
    private Boolean mCanUserMoveTo;

    private int unreadCount;

    public MailFolder() {
        // Starts with an empty list so a new folder returns an empty collection rather than null.
        setCollection(new ArrayList<>());
    }

    /**
     * Stores only the mailbox's id; both overloads return this so calls can be chained.
     */
    public MailFolder setMailboxId(Mailbox box){
        this.mailBox_Id = box.getId();
        return this;
    }

    public MailFolder setMailboxId(Id id) {
        this.mailBox_Id = id;
        return this;
    }

    public Id getMailboxId() {
        return mailBox_Id;
    }

    public Boolean getCanUserDelete() {
        return mCanUserDelete;
    }

    public Boolean getCanUserMoveItems() {
        return mCanUserMoveItems;
    }

    public Collection<Email> getEmails() {
        return mCollection;
    }

    public Collection<MailFolder> getSubfolders() {
        return mSubfolders;
    }

    public boolean getSubFoldersShowing() {
        return mSubFoldersShowing;
    }

    public Id getContainingFolderId() {
        // A folder with no owner is top-level and yields null.
        return mSubfolderOwner_id == null ? null : mSubfolderOwner_id.getId();
    }

    public void setContainingFolder(MailFolder folder) {
        mSubfolderOwner_id = folder;
    }

    public void setCollection(List<Email> collection) {
        if(mCollection != collection) {
            mCollection = collection;
        }
    }

    /**
     * Returns this for chaining; IntDef limits callers to EmailFolderType values at lint time.
     */
    public MailFolder setFolderType(@EmailFolderType int type){
        folderType = type;
        return this;
    }

    public int getSubFolderDepth() {
        return subFolderDepth;
    }

    public void setSubFolderDepth(int subFolderDepth) {
        this.subFolderDepth = subFolderDepth;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getName() {
        // Inbox, Sent, Trash and Outbox use string resources; Other or any unlisted value falls
        // back to the base class name.
        switch(folderType) {
            case EmailFolderType.Inbox:
                return BaseApplication.getContext().getString(R.string.inboxLabel);
            case EmailFolderType.Sent:
                return BaseApplication.getContext().getString(R.string.sentLabel);
            case EmailFolderType.Trash:
                return BaseApplication.getContext().getString(R.string.trashLabel);
            case EmailFolderType.Outbox:
                return BaseApplication.getContext().getString(R.string.outboxLabel);
        }
        return super.getName();
    }
}
