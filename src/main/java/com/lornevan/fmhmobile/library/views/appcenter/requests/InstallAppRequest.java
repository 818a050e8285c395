/*
 * Installs one app on the server. doGet wraps the id's string form in a Widget, calls installApp,
 * then refetches the patient, so the inherited executeDBRequest can rewrite the local app
 * preferences. create builds the request from the event bus and the id.
 */
package com.lornevan.fmhmobile.library.views.appcenter.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class InstallAppRequest extends BaseAppInstallationRequest {

    FMHRestService.Widget widget;

    @Override
    protected Response doGet() {
        String installAppId = getParameter().getParameterObject().toString();
        widget = new FMHRestService.Widget(installAppId);
        Response toReturn =  getFMHRestService().installApp(widget);
        updatedPatient = getFMHRestService().getPatient();
        return toReturn;
    }

    public static InstallAppRequest create(EventBus pingBack, Id installAppId) {
        InstallAppRequest createdRequest = new InstallAppRequest();
        createdRequest.setParameter(new GenericParameterObject<Id>(pingBack, installAppId));
        return createdRequest;
    }
}
