/*
 * Uninstalls one app on the server. doGet wraps the id's string form in a Widget, calls
 * uninstallApp, then refetches the patient, so the inherited executeDBRequest can replace the
 * local app preferences with the server's.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class UninstallAppRequest extends BaseAppInstallationRequest {

    FMHRestService.Widget widget;

    @Override
    protected Response doGet() {
        String installAppId = getParameter().getParameterObject().toString();
        widget = new FMHRestService.Widget(installAppId);
        Response toReturn =  getFMHRestService().uninstallApp(widget);
        updatedPatient = getFMHRestService().getPatient();
        return toReturn;
    }

    /**
     * The private constructor forces callers through create, which sets the parameter that doGet
     * reads.
     */
    private UninstallAppRequest(){}

    public static UninstallAppRequest create(EventBus pingBack, Id uninstallAppId) {
        UninstallAppRequest createdRequest = new UninstallAppRequest();
        createdRequest.setParameter(new GenericParameterObject<Id>(pingBack, uninstallAppId));
        return createdRequest;
    }
}
