/*
 * Maps an organization record onto an ORMLite table, where each @DatabaseField member becomes a
 * column and the un-annotated Id members live only in memory. Callers fill the object through
 * setters or a database load, read it through getters, and write it back with save, which inserts
 * or updates by key. loadById is the read path and hides every failure behind an empty-named
 * placeholder. getTimeZoneType turns the free-text time zone column into a java.util.TimeZone
 * through the TimeZoneType enum, and compareTo orders organizations by short name.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.SupportContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.enums.TimeZoneType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointmentSettings;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("UnusedDeclaration")
@DatabaseTable
public class Organization extends BaseIDItem implements Comparable
{
    public static final String COL_ORG_NAME = "org_name";
    public static final String COL_VIRTUAL_ORG = "virtOrg";
    public static final String COL_ISVIRTUAL_ORG = "isVirtOrg";
    public static final String COL_EVISIT_LIC = "col_evisit_lic";
    public static final String COL_EVISIT_PUB = "col_evisit_published";
    public static final String COL_WELLNESS_ORG = "col_wellness_org";
    public static final String COL_VIDEO_VISIT_SUPPORTED = "vv_ok";
    public static final String COL_SCHED_VV_SETTINGS = "col_scheduled_vv_settings";
    public static final String COL_DEMOGRAPHICS_PUBLISHED = "demographicsPublished";
    public static final String APPT_PUBLISHED = "apptPublished";
    public static final String BILL_PUBLISHED = "billingPublished";
    public static final String APPT_SCHED_PUBLISHED = "appt_sched_published";
    public static final String COL_GENERAL_MESSAGE_PUBLISHED = "generalMessagePublished";
    public static final String BILL_QUESTION_PUBLISHED = "billingQuestionPublished";

    /**
     * No-argument constructor, which ORMLite needs to build instances when it reads rows.
     */
    public Organization()
    {
    }

    /**
     * Sets only the inherited name; mShortName is not assigned here, and compareTo sorts on that
     * field.
     */
    public Organization(String name)
    {
        this.setName(name);
    }

    /** incoming type */
    @DatabaseField
    private String m$type;

    /**
     * Keeps only organizations whose virtual org id is set, in the collection's iteration order;
     * duplicates are kept and an empty input gives an empty list.
     */
    public static List<Id> extractVirtualIds(Collection<? extends Organization> organizations)
    {
        List<Id> result = new LinkedList<Id>();
        for (Organization org : organizations)
        {
            Id virtualOrgId = org.getVirtualOrgId();
            if (virtualOrgId != null)
            {
                result.add(virtualOrgId);
            }
        }
        return result;
    }

    /**
     * Id of the virtual organization this one points to; null means none, and extractVirtualIds
     * skips it.
     */
    @DatabaseField(columnName = COL_VIRTUAL_ORG)
    private Id virtualOrg;

    /*
    * If an organization is a Virtual Org itself.
    * */
    @DatabaseField(columnName = COL_ISVIRTUAL_ORG)
    private boolean virtualFlag = false;

    @SuppressWarnings("unused")
    @DatabaseField
    private boolean mHasThirdPartyPatientVerification;

    @DatabaseField
    private SupportContactInformation mSupportContactInformation;

    /** @noinspection FieldCanBeLocal*/
    @DatabaseField(columnName = COL_EVISIT_PUB)
    private boolean mIsConsultationServicePublished;

    @SuppressWarnings("unused") // Backing field for @DatabaseField
    @DatabaseField(columnName = COL_DEMOGRAPHICS_PUBLISHED)
    private Boolean mIsDemographicsServicePublished;

    @SuppressWarnings("unused")
    @DatabaseField(columnName = COL_GENERAL_MESSAGE_PUBLISHED)
    private Boolean mIsGeneralMessagingServicePublished;

    @SuppressWarnings("unused")
    @DatabaseField(columnName = APPT_PUBLISHED)
    public Boolean mIsAppointmentServicePublished;

    @SuppressWarnings("unused") // backing field for DatabaseField.
    @DatabaseField(columnName = BILL_PUBLISHED)
    private Boolean mIsBillingServicePublished;

    @DatabaseField(columnName = BILL_QUESTION_PUBLISHED)
    private Boolean mIsBillingQuestionServicePublished;

    @DatabaseField(columnName = APPT_SCHED_PUBLISHED)
    public Boolean mIsAppointmentSchedulingServicePublished;

    @DatabaseField(columnName = COL_EVISIT_LIC)
    private boolean mIsConsultationMessagingLicensed;

    @DatabaseField
    private boolean mShowContactInfomrationWithProviders;

    /** Backing column for Level One Support. */
    @SuppressWarnings("unused")
    @DatabaseField
    private boolean mIsLevelOneSupportEnabled;

    @DatabaseField
    private Uri mLogoUri;

    @DatabaseField
    private OrganizationContactInformation mContactInformation;

    @DatabaseField
    private Id mDocuments;

    @DatabaseField
    private Id mAppointmentFormAssociations;

    @DatabaseField
    private Id mInterfaceConfigurations;

    private Id mBulletinHistory;

    private Id mStatistics;

    private Id mForms;

    private Id mPaymentVendorSettings;

    private Id mNewsArticles;

    private Id mClinicalTypeDelayCollection;

    @DatabaseField
    private Id mDepartmentCollection;

    @DatabaseField
    private Id mSingleSignOnSettings;

    @DatabaseField
    private Id mThirdPartyValidatorConfiguration;

    private Id mLocationCollection;

    @DatabaseField
    private String mTimezone;

    /**
     * The column name is the literal value of COL_ORG_NAME, so queries that use that constant
     * reach the short name.
     */
    @DatabaseField(columnName = "org_name")
    private String mShortName;

    @DatabaseField
    private String mDescription;

    @DatabaseField
    private String mLongName;

    /**
     * Primitive int, so an unset value reads as 0, and getHIPAAExpirationMonths boxes it to a
     * non-null Integer.
     */
    @DatabaseField
    private int mHIPAAExpirationMonths;

    @DatabaseField
    private String mThemeIdentifier;

    @DatabaseField
    private boolean mObservesDST;

    @SuppressWarnings("unused")
    @DatabaseField
    private boolean mIsScheduledVisitLicensed;

    /**
     * foreign stores only the settings row's id in this column, and foreignAutoRefresh makes
     * ORMLite load the full VirtualAppointmentSettings when this organization is queried.
     */
    @DatabaseField(columnName = COL_SCHED_VV_SETTINGS, foreign = true, foreignAutoRefresh = true)
    private VirtualAppointmentSettings virtualAppointmentSettings;

    public boolean getObservesDST()
    {
        return mObservesDST;
    }

    public OrganizationContactInformation getContactInformation()
    {
        return mContactInformation;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public Id getDocuments()
    {
        return mDocuments;
    }

    public Id getForms()
    {
        return mForms;
    }

    public Integer getHIPAAExpirationMonths()
    {
        return mHIPAAExpirationMonths;
    }

    public Uri getLogoUri()
    {
        return this.mLogoUri;
    }

    public String getLongName()
    {
        return this.mLongName;
    }

    public String getShortName()
    {
        return this.mShortName;
    }

    public SupportContactInformation getSupportContactInformation()
    {
        return mSupportContactInformation;
    }

    public String getThemeIdentifier()
    {
        return this.mThemeIdentifier;
    }

    public Id getThirdPartyValidatorConfiguration()
    {
        return mThirdPartyValidatorConfiguration;
    }

    /**
     * Normalises the stored text before the enum lookup. For example, "Central (Standard) Time"
     * loses its parentheses, gets underscores for spaces and is upper-cased to
     * "CENTRAL_STANDARD_TIME" before TimeZoneType.valueOf. A null mTimezone becomes the empty
     * string, which valueOf rejects.
     */
    public TimeZone getTimeZoneType()
    {
        try
        {
            final String defaultTimezone = mTimezone != null ? mTimezone : "";
            final String modifiedTimezone = defaultTimezone.replaceAll("[)(]", "").replaceAll(" ", "_").toUpperCase();
            return TimeZoneType.valueOf(modifiedTimezone).getTimeZone();
        }
        catch (IllegalArgumentException exception)
        {
            // When no enum constant matches, the raw value is logged to analytics and then tried
            // as a Java zone id. TimeZone.getTimeZone returns GMT for ids it does not recognise,
            // and a null value goes straight to GMT.
            BaseApplication.analytics().trackEvent("Errors", "IllegalArgumentException", "Organization.getTimeZoneType " + mTimezone, 0L);
            return TimeZone.getTimeZone(mTimezone != null ? mTimezone : "GMT");
        }
    }

    public String getTimezone()
    {
        return this.mTimezone;
    }

    public String getType()
    {
        return this.m$type;
    }

    public boolean hasThirdPartyPatientVerification()
    {
        return mHasThirdPartyPatientVerification;
    }

    /** Check if a given organization has billing question enabled.
     * @return True if billing question is enabled for this org; else false. */
    public Boolean isBillingQuestionServicePublished()
    {
        // The nullable Boolean is returned as stored, so an organization with no value in this
        // column yields null rather than false.
        return mIsBillingQuestionServicePublished;
    }

    /** Check if a given organization has billing enabled.
     * @return True if billing is enabled for this org; else false. */
    public Boolean isBillingServicePublished()
    {
        return mIsBillingServicePublished;
    }

    public void save() throws SQLException
    {
        // createOrUpdate inserts the row or updates the existing one with the same id, covering
        // every @DatabaseField member; any SQLException propagates to the caller.
        FMHDBHelper.getInstance().getDao(Organization.class).createOrUpdate(this);
    }

    public boolean isEvisitsEnabled()
    {
        // Consultations count as enabled only when the service is both published and licensed; if
        // either flag is false, they are disabled.
        return mIsConsultationServicePublished && mIsConsultationMessagingLicensed;
    }

    public boolean isLevelOneSupportEnabled()
    {
        return mIsLevelOneSupportEnabled;
    }

    public boolean isScheduledVisitLicensed()
    {
        return mIsScheduledVisitLicensed;
    }

    public boolean isShowContactInformationWithProviders()
    {
        return mShowContactInfomrationWithProviders;
    }

    public boolean isTruePharmacy()
    {
        // Makes an exact, case-sensitive match of the incoming type name against one fixed
        // assembly-qualified type; any other type string gives false.
        return (getType().equals("Lornevan.Portal.BusinessObjects.Entities.Pharmacy, Lornevan.Portal.BusinessObjects"));
    }

    public boolean isVirtualOrg()
    {
        return virtualFlag;
    }

    public boolean isWellnessEnabled()
    {
        return mWellnessEnabled;
    }

    public void setAsVirtualOrg()
    {
        // Only sets the flag; nothing in this class turns it back to false except reloading the
        // stored column.
        virtualFlag = true;
    }

    public void setContactInformation(OrganizationContactInformation contactInformation)
    {
        // Assignment happens only when a different object is passed; passing the same instance
        // leaves the field as it is.
        if (mContactInformation != contactInformation)
        {
            mContactInformation = contactInformation;
        }
    }

    public void setDocuments(Id documents)
    {
        if (mDocuments != documents)
        {
            mDocuments = documents;
        }
    }

    public List<String> getVideoAppointmentTypes()
    {
        return videoAppointmentTypes;
    }

    public void setVideoAppointmentTypes(List<String> videoAppointmentTypes)
    {
        this.videoAppointmentTypes = videoAppointmentTypes;
    }

    public void setVideoVisitSupported(boolean videoVisitSupported)
    {
        this.videoVisitSupported = videoVisitSupported;
    }

    /**
     * Defaults to false until setVideoVisitSupported is called or a stored row is loaded.
     */
    @DatabaseField(columnName = COL_VIDEO_VISIT_SUPPORTED)
    private boolean videoVisitSupported = false;

    @DatabaseField
    private List<String> videoAppointmentTypes;

    @DatabaseField
    private String timeZoneVideoVisit;

    public void setTimeZoneVideoVisit(String timeZoneVideoVisit)
    {
        this.timeZoneVideoVisit = timeZoneVideoVisit;
    }

    public void setDaylightSavingsVideoVisit(boolean daylightSavingsVideoVisit)
    {
        isDaylightSavingsVideoVisit = daylightSavingsVideoVisit;
    }

    @DatabaseField
    private boolean isDaylightSavingsVideoVisit;

    @DatabaseField
    private String organizationNameVideoVisit;

    public String getOrganizationNameVideoVisit()
    {
        return organizationNameVideoVisit;
    }

    public void setOrganizationNameVideoVisit(String organizationNameVideoVisit)
    {
        this.organizationNameVideoVisit = organizationNameVideoVisit;
    }

    public VirtualAppointmentSettings getVirtualAppointmentSettings()
    {
        return virtualAppointmentSettings;
    }

    public void setVirtualAppointmentSettings(VirtualAppointmentSettings virtualAppointmentSettings)
    {
        this.virtualAppointmentSettings = virtualAppointmentSettings;
    }

    public Id getVirtualOrgId()
    {
        return virtualOrg;
    }

    public void setVirtualOrg(Id virtualOrg)
    {
        this.virtualOrg = virtualOrg;
    }

    @Override
    public String toString()
    {
        // The display text comes from the inherited name, not from mShortName or mLongName.
        return getName();
    }

    @DatabaseField(columnName = COL_WELLNESS_ORG)
    private boolean mWellnessEnabled;

    /**
     * Returns whatever queryForId gives, which is null when no row has that id. Any exception or
     * error instead yields a new Organization with an empty name, so nothing is ever thrown to the
     * caller.
     */
    public static Organization loadById(Id id)
    {
        try
        {
            Dao<Organization, Id> dao = FMHDBHelper.getFMHDao(Organization.class);
            return dao.queryForId(id);
        }
        catch (Throwable ex)
        {
            return new Organization("");
        }
    }

    @SuppressWarnings("unchecked") // Cast objects to Organization.
    @Override
    public int compareTo(@NonNull Object another)
    {
        // Orders by mShortName using String.compareTo, so sorting is case-sensitive. A
        // non-Organization argument throws ClassCastException, and a null short name throws
        // NullPointerException.
        return this.getShortName().compareTo(((Organization) another).getShortName());
    }
}
