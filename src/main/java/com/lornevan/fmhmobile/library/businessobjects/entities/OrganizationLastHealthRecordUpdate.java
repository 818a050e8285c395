package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.Date;

/**
 * Persisted record of when an organization's health record last changed.
 */
public class OrganizationLastHealthRecordUpdate extends BasePersistedObject
{
    // Last health record update date for organization
    private Date mLastHealthRecordUpdate;

    // Organization id
    private Id mOrganizationId;
}
