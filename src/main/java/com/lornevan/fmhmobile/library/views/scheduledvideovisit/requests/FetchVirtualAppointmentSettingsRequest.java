/*
 * Gets an organization's scheduled video visit settings, trying the local database first and
 * falling back to the network, and then persists the result. doGet looks up the Organization row
 * by the org id string; if the row or its settings are absent, it asks the session's video visit
 * service. executeDBRequest then links the settings and the organization both ways: it writes the
 * settings into the org row's settings column, reloads the org, and sets it as the settings' owner
 * before saving them.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.StringParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSettings;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

public class FetchVirtualAppointmentSettingsRequest extends
        ParameterizedPersistableGetWebRequest<StringParameterObject, VirtualAppointmentSettings>
{
    public static FetchVirtualAppointmentSettingsRequest create(String orgId, EventBus eventBus)
    {
        FetchVirtualAppointmentSettingsRequest request = new FetchVirtualAppointmentSettingsRequest();
        request.setParameter(new StringParameterObject(eventBus, orgId));
        return request;
    }

    @Override
    public void clearCache()
    {
        // Nothing to clear
    }

    @Override
    protected VirtualAppointmentSettings doGet()
    {
        VirtualAppointmentSettings settings = null;
        // The same org id string serves as the database key here and as the REST argument below.
        Id orgId = new Id(getParameter().getParameterObject());

        Organization org = null;
        try
        {
            // A SQLException is swallowed and leaves org null, so a database error is handled like
            // a missing row and leads to the network fetch.
            org = DatabaseUtil.getObject(Organization.class, orgId);
        }
        catch (SQLException ex)
        {
            // No-op
        }

        if (org != null)
        {
            settings = org.getVirtualAppointmentSettings();
        }

        //there are no settings in the db...go over network for them
        if (settings == null)
        {
            TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
            BaseApplication.getSessionComponent().inject(holder);

            FMHVideoVisitRest fmhVideoVisitRest = holder.sessionState.getVideoVisitRestService();
            settings = fmhVideoVisitRest.getScheduledVisitSettings(getParameter().getParameterObject());
        }

        return settings;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor requestExecutor) throws SQLException
    {
        // We need to update the FK associated with this object
        Id orgId = new Id(getParameter().getParameterObject());
        UpdateBuilder<Organization, Id> updateBuilder = FMHDBHelper.getFMHDao(Organization.class).updateBuilder();
        // Sets col_scheduled_vv_settings only on the Organization row whose _id equals this org;
        // if no row matches, nothing is updated.
        updateBuilder.updateColumnValue("col_scheduled_vv_settings", getCache()).where().eq("_id", orgId);
        updateBuilder.update();

        // Reloaded after the update so the org object read back includes the newly written
        // settings column.
        Organization org = DatabaseUtil.getObject(Organization.class, orgId);

        VirtualAppointmentSettings cache = getCache();
        cache.setOwningOrg(org);

        requestExecutor.performUpdateOperation(VirtualAppointmentSettings.class, cache);
    }
}
