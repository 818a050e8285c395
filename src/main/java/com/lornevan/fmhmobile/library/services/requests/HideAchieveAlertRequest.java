package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * Hides a goals alert of the action center. Such alerts have no server id: the alert is named by
 * its text, both to the server and among the stored items.
 */
public class HideAchieveAlertRequest extends HideProfileActionItemsRequest {

    private static final String GOALS_ALERTS = "GoalsAlerts";

    public static HideAchieveAlertRequest createWithParameter(EventBus bus, String alertText) {
        HideAchieveAlertRequest request = new HideAchieveAlertRequest();
        request.setParameter(new StringParameterObject(bus, alertText));
        return request;
    }

    @Override
    protected Response doGet() {
        return getFMHRestService().removeAchieveAlert(getParameter().getParameterObject());
    }

    @Override
    protected void selectHidden(Where<ProfileActionItems, Id> where) throws SQLException {
        where.eq(ProfileActionItems.COL_ACTION_TYPE, GOALS_ALERTS)
                .and().eq(ProfileActionItems.COL_ACTION_TEXT, getParameter().getParameterObject());
    }
}
