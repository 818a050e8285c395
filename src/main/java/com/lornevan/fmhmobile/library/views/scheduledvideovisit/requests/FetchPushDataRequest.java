/*
 * Loads one virtual appointment by org and appointment id and chooses which REST service makes the
 * call. When create received a patient id, doGet goes through that patient's data store; otherwise
 * it uses the session's own video visit service.
 */
package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter.BaseScheduledVisitParameter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import org.greenrobot.eventbus.EventBus;

public class FetchPushDataRequest extends
        ParameterizedGetWebRequest<BaseScheduledVisitParameter, VirtualAppointment>
{
    /**
     * Optional; null selects the session-level service in doGet. It is set only by create and is
     * not carried in the parameter object.
     */
    private Id patientId;

    public static FetchPushDataRequest create(String orgId, String apptId, EventBus privateEventBus, Id patientId)
    {
        FetchPushDataRequest request = new FetchPushDataRequest();
        request.setParameter(new BaseScheduledVisitParameter(privateEventBus, orgId, apptId));
        request.patientId = patientId;
        return request;
    }

    @Override
    protected void clearCache()
    {
        // Nothing to clear
    }

    @Override
    protected VirtualAppointment doGet()
    {
        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(holder);

        String orgId = getParameter().getOrgId();
        String apptId = getParameter().getApptId();
        // Both branches send the same getVirtualAppointment(orgId, apptId) call; only the service
        // instance differs.
        return patientId != null ?
                holder.sessionState.getPatientDataStore(patientId).getVideoVisitRestService().getVirtualAppointment(orgId, apptId)
                        : holder.sessionState.getVideoVisitRestService().getVirtualAppointment(orgId, apptId);
    }
}
