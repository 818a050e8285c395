/*
 * Holds one scheduled video appointment decoded from JSON and presents it through
 * ActionCenterVideoVisit, with isScheduledVideoVisit always true. Ids are stored as raw strings
 * and wrapped in a new Id on each getter call. Patient and provider names are set separately
 * through their setters.
 */
package com.lornevan.fmhmobile.library.services.servicecalls;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;

import java.util.Date;

public class UpcomingVirtualAppointment implements ActionCenterVideoVisit {
    public String mAppointmentId;
    public String mOrganizationId;
    public String mPatientId;
    private String patientName;
    public String mProviderId;
    private String providerName;
    public String mAppointmentStatus;
    public Date mAppointmentTimeUtc;
    public String mAppointmentTypeName;
    public Date mStartedOn;
    public String mVideoStartedOn;
    public boolean mIsPendingCancellation;
    public String mStatus;

    private final String className = this.getClass().getName();

    public String getVisitId() {
        return mAppointmentId;
    }

    public boolean isScheduledVideoVisit() {
        return true;
    }

    public boolean isPendingCancellation() {
        return mIsPendingCancellation;
    }

    public String getConsultStatus() {
        return mStatus;
    }

    public void setConsultStatus(String status) {
        mStatus = status;
    }

    public Id getOrgId() {
        return new Id(mOrganizationId);
    }

    /**
     * Two separate start signals: isStartedOnSet needs a non-null mStartedOn date, while
     * isVideoStarted needs mVideoStartedOn to be neither null nor empty.
     */
    public boolean isStartedOnSet() {
        return mStartedOn != null;
    }

    public boolean isVideoStarted() {
        return !Strings.isNullOrEmpty(mVideoStartedOn);
    }

    public Id getPatientId() {
        return new Id(mPatientId);
    }
    public String getPatientName() {
        return patientName;
    }
    public void setPatientName(String name) { patientName = name; }

    public Id getProviderId() {
        return new Id(mProviderId);
    }
    public String getProviderName() {
        return providerName;
    }
    public void setProviderName(String name) { providerName = name; }
}
