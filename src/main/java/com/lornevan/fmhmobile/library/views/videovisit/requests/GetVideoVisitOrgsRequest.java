/*
 * Returns the organizations that allow video visits and that the patient reaches through a
 * connection that is not pending. Before doing so, doGet makes sure a
 * FetchSupportingVideoVisitOrgDetailsRequest has finished, which it detects as a sticky event on
 * the bus. If there is no such event, doGet submits that request and blocks on a one-count latch
 * until onEvent, subscribed on the same bus, releases it. It then collects connection ids from the
 * session's patient data and filters the local Organization table with them.
 */
package com.lornevan.fmhmobile.library.views.videovisit.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetVideoVisitOrgsRequest extends GetWebRequest<List<Organization>>
{

    /**
     * The latch opens once and stays open, so a second doGet on the same instance would not wait
     * again.
     */
    CountDownLatch wait = new CountDownLatch(1);

    @Override
    protected List<Organization> doGet()
    {
        // Registering before the sticky check means a completion posted between the check and
        // await still reaches onEvent. If the sticky event already exists, registering also
        // delivers it, which unregisters this request.
        getEventBus().register(this);
        try
        {
            TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
            BaseApplication.getSessionComponent().inject(holder);

            if (getEventBus().getStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class) == null)
            {
                SessionState.requestProcessor.acceptRequest(FetchSupportingVideoVisitOrgDetailsRequest.class, getEventBus());
                // Blocks the worker thread, with no timeout, until onEvent counts the latch down.
                wait.await();
            }

            Dao<Organization, Id> vvOrgDao = FMHDBHelper.getInstance().getDao(Organization.class);

            //then find all the connections with a status != pending
            final List<Id> ids = new ArrayList<Id>();
            for (Map.Entry<Id, PatientConnection> e : holder.sessionState.getPatientData().getConnectionMap().entrySet())
            {
                // The keys of the connection map are later matched against the Organization _id
                // column, so only connections that are not pending can select an organization.
                if (e.getValue().getStatus() != PatientConnectionStatusType.Pending)
                {
                    ids.add(e.getKey());
                }
            }

            // Both conditions must hold: the row has vv_ok true and its _id is one of the
            // collected ids.
            return vvOrgDao.queryBuilder().where().eq("vv_ok", true).and().in(
                    "_id", ids).query();
        }
        catch (SQLException e)
        {
            // doGet declares no checked exceptions, so database and interrupt failures are
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override protected void clearCache()
    {
        //do nothing
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEvent(final FetchSupportingVideoVisitOrgDetailsRequest request)
    {
        // Unregistering keeps later sticky posts of the same class from reaching this finished
        // request.
        getEventBus().unregister(this);

        wait.countDown();
    }
}
