/*
 * Carries one organization id and gives the event bus to the superclass;
 * HIPAAAgreementForOrgParameter extends it, and SendHIPAAResponseParameter in turn extends that
 * class.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class OrganizationalRequestParameter extends ParameterizedRequest.ParameterObject<String> {
    private final Id organizationId;

    public OrganizationalRequestParameter(EventBus bus, Id organizationId) {
        super(bus);
        this.organizationId = organizationId;
    }

    public Id getOrganizationId() {
        return organizationId;
    }}
