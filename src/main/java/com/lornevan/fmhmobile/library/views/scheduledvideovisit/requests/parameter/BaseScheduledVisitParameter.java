package com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Names one scheduled visit by its organization and appointment ids, both as the service's path
 * strings.
 */
public class BaseScheduledVisitParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String orgId;
    private final String apptId;

    public BaseScheduledVisitParameter(EventBus bus, String orgId, String apptId) {
        super(bus);
        this.orgId = orgId;
        this.apptId = apptId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getApptId() {
        return apptId;
    }
}
