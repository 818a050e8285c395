/*
 * Fetches one email by its ID from the REST service and writes it to the database as an update to
 * the stored row. The ID and event bus travel together as the request's parameter object. doGet
 * builds the result and sets its form flag. executeDBRequest then updates the email returned by
 * getCache(). clearCache does nothing, so this request never resets that cache.
 */
package com.lornevan.fmhmobile.library.views.email.event;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class FetchSingleEmail extends ParameterizedPersistableGetWebRequest<GenericParameterObject<String>, Email> {

    private final boolean setFormAttachment;

    public FetchSingleEmail(EventBus eventBus, String id, boolean setFormAttachment) {
        super();
        setParameter(new GenericParameterObject<>(eventBus, id));
        this.setFormAttachment = setFormAttachment;
    }

    @Override
    protected Email doGet() {
        // The string parameter is passed to getSingleEmail as the conversation ID.
        String conversationId = getParameter().getParameterObject();
        Email result = getFMHRestService().getSingleEmail(conversationId);
        // hasForms comes from the constructor flag, not the server response, and overwrites
        // whatever the fetched email carried.
        result.hasForms = setFormAttachment;
        return result;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor operations) throws SQLException {
        // keep the mail folder id of the stored copy
        Email existing = (Email) FMHDBHelper.getFMHDao(Email.class).queryForId(getCache().getId());
        // Copying the stored folder ID keeps the update from replacing it with the fetched email's
        // value; a stored row with the same ID is expected to exist.
        getCache().setMailFolderId(existing.getMailFolderId());
        operations.performUpdateOperation(Email.class, getCache());
    }

    @Override
    protected void clearCache() {
        // No op
    }
}
