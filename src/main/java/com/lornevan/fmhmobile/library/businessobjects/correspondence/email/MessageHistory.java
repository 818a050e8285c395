/*
 * Stores a conversation as an ORMLite row keyed by an Id, with its messages held in a foreign
 * collection that each Message links back to through its parent column. The constructor assigns a
 * new Id and an empty list, so a fresh history is never without either.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class MessageHistory extends BasePersistedObject {

    // Columns
    public static final String COL_ID = "mId";


    // Entity Fields
    @DatabaseField(columnName = COL_ID, id = true)
    public Id mId;
    /**
     * eager = true makes ORMLite load the child messages whenever the history itself is queried.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Message> mMessages;

    // Constructor
    public MessageHistory() {
        setId(new Id());
        setMessages(new ArrayList<Message>());
    }

    public Collection<Message> getMessages() {
        return mMessages;
    }

    public void setId(Id id) {
        if (mId != id) {
            mId = id;
        }
    }

    public void setMessages(List<Message> messages) {
        if (mMessages != messages) {
                mMessages = messages;
        }
    }

}
