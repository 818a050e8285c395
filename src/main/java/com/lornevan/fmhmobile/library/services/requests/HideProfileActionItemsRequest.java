package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Hides an action center item on the server, then drops it from the stored items that the action
 * center is rebuilt from. The parameter is the item's id, or its action type for an item without
 * a server id.
 */
public class HideProfileActionItemsRequest extends ParameterizedPersistableGetWebRequest<StringParameterObject, Response> {

    public static HideProfileActionItemsRequest createWithParameter(EventBus bus, String idOrActionType) {
        HideProfileActionItemsRequest request = new HideProfileActionItemsRequest();
        request.setParameter(new StringParameterObject(bus, idOrActionType));
        return request;
    }

    @Override
    protected Response doGet() {
        return getFMHRestService().hideProfileActionItem(getParameter().getParameterObject());
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        DeleteBuilder<ProfileActionItems, Id> builder = FMHDBHelper.getFMHDao(ProfileActionItems.class).deleteBuilder();
        selectHidden(builder.where());
        builder.delete();
    }

    /**
     * Selects the stored items that the parameter names.
     */
    protected void selectHidden(Where<ProfileActionItems, Id> where) throws SQLException {
        String value = getParameter().getParameterObject();
        try {
            where.eq(BaseIDItem.COL_ID, new Id(value));
        } catch (IllegalArgumentException notAnId) {
            where.eq(ProfileActionItems.COL_ACTION_TYPE, value);
        }
    }
}
