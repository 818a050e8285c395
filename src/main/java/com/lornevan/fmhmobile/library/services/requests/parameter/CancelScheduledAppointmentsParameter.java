/*
 * Holds one organization picked for cancelling and the full list of organizations, and passes the
 * event bus to the superclass with no value of its own.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.connections.TosOrg;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CancelScheduledAppointmentsParameter extends ParameterizedRequest.ParameterObject<String> {
    private final TosOrg orgToCancel;
    /**
     * Kept as the caller's list reference, not a copy; nothing here checks that orgToCancel is one
     * of its entries.
     */
    private final List<TosOrg> allTosOrgs;

    public CancelScheduledAppointmentsParameter(EventBus bus, TosOrg orgToCancel, List<TosOrg> allTosOrgs) {
        super(bus);

        this.orgToCancel = orgToCancel;
        this.allTosOrgs = allTosOrgs;
    }

    public List<TosOrg> getAllTosOrgs() {
        return allTosOrgs;
    }

    public TosOrg getOrgToCancel() {
        return orgToCancel;
    }
}
