/*
 * Removes emails on the server and mirrors the change in the local database. create packs the
 * emails and their source folder into a MoveEmailParameter with no target folder. doGet sends one
 * delete call per email. executeDBRequest then updates local rows: emails already in the mailbox's
 * trash folder are deleted outright, and any others are moved to the trash by rewriting their
 * folder column.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.MoveEmailParameter;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;

import java.sql.SQLException;
import java.util.List;

import retrofit.client.Response;

public class DeleteEmailRequest
    extends ParameterizedPersistableGetWebRequest<MoveEmailParameter, Response> {

    @Override
    public Response doGet() {
        //Delete each email from its folder, keeping the last response
        MoveEmailParameter parameter = getParameter();
        Response response = null;
        // Only the final call's response is returned; with an empty email list no call is made and
        // null comes back.
        for (Email email : parameter.getEmailsToMove()) {
            response = BaseApplication.getFMHRestService().deleteEmails(parameter.getFromFolderId(), email.getId());
        }

        return response;
    }

    private DeleteEmailRequest() {
    }

    public static DeleteEmailRequest create(List<Email> emails, Id fromFolderId) {
        DeleteEmailRequest request = new DeleteEmailRequest();
        request.setParameter(new MoveEmailParameter(SessionState.getEventBus(), emails, fromFolderId, null));
        return request;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        MoveEmailParameter parameter = getParameter();
        // The session patient's mailbox is loaded to learn the trash folder id, which decides
        // between deleting and moving.
        Mailbox mailbox = DatabaseUtil.getObject(Mailbox.class, SessionState.getPatient(
            getAuthToken()).getMailbox());
        if (parameter.getFromFolderId().equals(mailbox.getTrashId())) {
            DatabaseUtil.deleteObjects(Email.class, parameter.getEmailsToMove());
        } else {
            Dao<Email, Id> dao = FMHDBHelper.getFMHDao(Email.class);
            UpdateBuilder<Email, Id> updater = dao.updateBuilder();
            // A single UPDATE sets folder_id to the trash id for every row whose _id is in the
            // list of email ids, so the whole batch moves in one statement.
            updater.updateColumnValue("folder_id", mailbox.getTrashId()).where().in("_id", BaseIDItem.listOfItemsToListOfIds(
                parameter.getEmailsToMove()));

            updater.update();
        }
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
