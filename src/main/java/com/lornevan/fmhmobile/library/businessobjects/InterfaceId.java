package com.lornevan.fmhmobile.library.businessobjects;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.List;

/**
 * Class represents the unique identifier for an object for any interface organization
 */
public class InterfaceId extends BasePersistedObject
{
    private Id mPortalBusinessObjectId;
    private Id mPortalOrganizationId;

    /**
     * Defaults to empty rather than null, and the type defaults to "Unknown".
     */
    public String mInterfaceObjectId = "";
    private List<String> MInterfaceObjectIdParts;

    private String mInterfaceIdType = "Unknown";

    /**
     * Null unless set during deserialization; nothing here assigns it.
     */
    public Id getPortalOrganizationId()
    {
        return mPortalOrganizationId;
    }
}
