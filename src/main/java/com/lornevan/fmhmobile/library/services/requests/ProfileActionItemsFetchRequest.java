/*
 * Loads the profile action items from the REST service, but first runs a request for generated
 * items and posts it to every event bus. The server list is what doGet returns. getResponse and
 * executeDBRequest both read the cached list. Storing it deletes this requester's existing rows by
 * the owner column, then hands the cached list to the executor as an update.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.List;

/** Fetches the profile action items and posts the generated ones to all buses. */
public class ProfileActionItemsFetchRequest extends PersistableGetWebRequest<List<ProfileActionItems>> {

    @Override
    public List<ProfileActionItems> doGet() {
        GeneratedProfileActionItemsFetchRequest generatedProfileActionItemsFetchRequest = new GeneratedProfileActionItemsFetchRequest();
        generatedProfileActionItemsFetchRequest.doGet();
        // The generated request is posted before the server call, so the action-center adapter can
        // read its list back through getStickyEvent while this request is still running.
        SessionState.postToAllBuses(generatedProfileActionItemsFetchRequest, getEventBus());

        return getFMHRestService().getProfileActionItems(false);
    }

    @Override
    public List<ProfileActionItems> getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // remove this requester's items from DB before updating.

        Dao dao = FMHDBHelper.getFMHDao(ProfileActionItems.class);
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        // Deleting by owner first means items the server no longer returns for this requester are
        // removed rather than left beside the new rows.
        deleteBuilder.where().eq("profileactionitems_owner", getRequesterId());
        int deleted = deleteBuilder.delete();

        System.out.println("⇢ ProfileActionITems deleted " + deleted);

        // then add
        executor.performUpdateOperation(ProfileActionItems.class, this.getCache());
    }

}
