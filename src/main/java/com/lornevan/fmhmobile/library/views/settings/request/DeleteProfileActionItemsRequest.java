package com.lornevan.fmhmobile.library.views.settings.request;

import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.sql.SQLException;

/**
 * Clears the action items stored on this device, with their business objects, so the next
 * action items fetch rebuilds them from the portal. Nothing is sent to the portal.
 */
public class DeleteProfileActionItemsRequest extends PersistableGetWebRequest<Boolean> {

    @Override
    protected Boolean doGet() {
        return Boolean.TRUE;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        FMHDBHelper.getFMHDao(RelevantBusinessObj.class).deleteBuilder().delete();
        FMHDBHelper.getFMHDao(ProfileActionItems.class).deleteBuilder().delete();
    }

    @Override
    protected void clearCache() {
    }
}
