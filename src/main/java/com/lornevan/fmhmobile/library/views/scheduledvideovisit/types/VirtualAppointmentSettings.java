package com.lornevan.fmhmobile.library.views.scheduledvideovisit.types;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.gson.HiddenForeign;

/**
 * An organization's scheduled video visit settings, stored keyed by the organization id and
 * referenced from the Organization row.
 */
@DatabaseTable
public class VirtualAppointmentSettings {
    @DatabaseField(id = true)
    public String morganizationId;

    @DatabaseField
    public boolean mattachmentsEnabled;

    /**
     * Back link to the organization; only its id is filled when read from the database. Transient,
     * so the settings saved as JSON do not carry the organization.
     */
    @DatabaseField(foreign = true)
    @HiddenForeign
    private transient Organization owningOrg;

    public void setOwningOrg(Organization owningOrg) {
        this.owningOrg = owningOrg;
    }
}
