/*
 * Builds its result in the database step, not the web step: doGet returns nothing, and
 * executeDBRequest caches a pair of the folder title and a cursor over the folder's emails.
 * Callers should build it through createWithParameter, so the folder id is set before
 * executeDBRequest reads it.
 */
package com.lornevan.fmhmobile.library.views.email.populator;

import androidx.core.util.Pair;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;

import org.greenrobot.eventbus.EventBus;

import lombok.SneakyThrows;

/**
 * Loads the stored emails of one folder, newest first, as a cursor paired with the folder's name.
 * Nothing is fetched from the network; the mailbox fetch fills the database.
 */
public class EmailPopulator extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Id>, Pair<CharSequence, OrmCursorWrapper>> {

    /**
     * The folder id is the value the database step reads; the bus rides in the same parameter
     * object.
     */
    public static EmailPopulator createWithParameter(EventBus bus, Id folderId) {
        EmailPopulator populator = new EmailPopulator();
        populator.setParameter(new GenericParameterObject<>(bus, folderId));
        return populator;
    }

    @Override
    protected Pair<CharSequence, OrmCursorWrapper> doGet() {
        return null;
    }

    @Override
    protected void clearCache() {
    }

    /**
     * A database failure is thrown on, so the request fails carrying the SQLException.
     */
    @Override
    @SneakyThrows
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
        Id folderId = getParameter().getParameterObject();
        // A folder id with no stored row gives null here, and the title falls back to an empty
        // string below.
        MailFolder folder = DatabaseUtil.getObject(MailFolder.class, folderId);
        QueryBuilder<Message, Id> messages = FMHDBHelper.getFMHDao(Message.class).queryBuilder();
        // Passing false sorts descending, so the newest send date comes first. The order is set on
        // the Message query that the emails join.
        messages.orderBy(Message.COL_SEND_DATE, false);
        QueryBuilder<Email, Id> emails = FMHDBHelper.getFMHDao(Email.class).queryBuilder();
        // Joining Email to Message brings in that ordering, and the where clause keeps only rows
        // whose folder column matches.
        emails.join(messages).where().eq(Email.COL_FOLDER_ID, folderId);
        CharSequence title = folder != null ? folder.getName() : "";
        // The cursor is built from the prepared Email query and replaces whatever was cached.
        overrideCache(new Pair<>(title, OrmCursorWrapper.create(emails.prepare(), Email.class)));
    }
}
