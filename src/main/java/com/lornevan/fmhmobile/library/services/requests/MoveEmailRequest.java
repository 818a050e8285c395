/*
 * Moves a batch of emails between two folders, first on the server and then in the local email
 * table. doGet sends one move call per email, while executeDBRequest updates all the stored rows
 * in a single statement keyed on their ids. Instances come only from create, which wraps the
 * emails and both folder ids together with the session event bus.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.MoveEmailParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.List;

import retrofit.client.Response;

public class MoveEmailRequest extends ParameterizedPersistableGetWebRequest<MoveEmailParameter, Response> {

    @Override
    public Response doGet() {
        MoveEmailParameter ep = getParameter();
        Response r = null;
        // The calls run one after another. Only the last response is kept, and an empty email list
        // returns null.
        for (Email e : ep.getEmailsToMove()) {
            r = BaseApplication.getFMHRestService().moveEmail(new FMHRestService.EmailMoveRequest(e.getId(), ep.getFromFolderId(), ep.getToFolderId()));
        }
        return r;
    }

    private MoveEmailRequest() {
    }

    public static MoveEmailRequest create(List<Email> emails, Id from, Id to) {
        MoveEmailRequest ret = new MoveEmailRequest();
        MoveEmailParameter mp = new MoveEmailParameter(SessionState.getEventBus(), emails, from, to);
        ret.setParameter(mp);
        return ret;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor helper) throws SQLException {
        Dao<Email, Id> emailDAO = FMHDBHelper.getFMHDao(Email.class);
        UpdateBuilder<Email, Id> u = emailDAO.updateBuilder();
        // A single UPDATE sets folder_id to the target folder for every row whose _id is among the
        // moved emails. The source folder id is not used locally.
        u.updateColumnValue("folder_id", getParameter().getToFolderId());
        u.where().in("_id", BaseIDItem.listOfItemsToListOfIds(getParameter().getEmailsToMove()));
        u.update();
    }
}
