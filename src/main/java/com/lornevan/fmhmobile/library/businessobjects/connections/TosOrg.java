/*
 * Plain holder that bundles an organization's Id and virtual organization Id with a
 * terms-of-service response and a list of upcoming virtual appointments. The two Ids are read from
 * the Organization at construction, and the response and list are stored as passed in.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse;

import java.util.List;

public class TosOrg {
    public Id orgId;
    public Id virtualOrgId;
    public TOSResponse tos;
    public List<UpcomingVirtualAppointment> cancellableAppts;

    public TosOrg(Organization org,  TOSResponse tos, List<UpcomingVirtualAppointment> cancellableAppts) {
        // org must be non-null, and only its two Ids are kept, read once at this point.
        this.orgId = org.getId();
        this.virtualOrgId = org.getVirtualOrgId();
        this.tos = tos;
        this.cancellableAppts = cancellableAppts;
    }
}
