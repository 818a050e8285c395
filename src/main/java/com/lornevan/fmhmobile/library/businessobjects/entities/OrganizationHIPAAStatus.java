/*
 * Holds an organization id and an agreement date, with equality that also matches a bare Id.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.Date;

public class OrganizationHIPAAStatus
{
    private Date mAgreementDate;

    private Id mOrganizationId;

    /**
     * An Id argument is compared with mOrganizationId; anything else falls back to Object's
     * reference equality.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Id)
        {
            return mOrganizationId.equals((Id) o);
        }
        return super.equals(o);
    }

    public Date getAgreementDate()
    {
        return mAgreementDate;
    }

    public Id getOrganizationId()
    {
        return mOrganizationId;
    }
}
