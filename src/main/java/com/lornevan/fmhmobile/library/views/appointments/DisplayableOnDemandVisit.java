/*
 * Presents an on-demand video visit consult as an appointment so it can be listed with scheduled
 * ones. Visit data comes from the consult request, billing data from the optional organisation
 * config. Location, provider, status and type are all null, and the visit always reports itself as
 * a future, upcoming, joinable on-demand video visit.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;

import java.util.Date;

public class DisplayableOnDemandVisit implements DisplayableAppointment {

    /**
     * Most interface methods read this without a null check, so it must be set before the object
     * is displayed.
     */
    public VideoVisitConsultRequest visitConsultRequest;
    /**
     * Optional; only the billing methods read it.
     */
    public FMHVideoVisitRest.VideoVisitOrganizationConfig visitConfig;

    @Override
    public Id getId() {
        return new Id(visitConsultRequest.getVisitId());
    }

    @Override
    public String getLocationName() {
        return null;
    }

    @Override
    public Id getLocation() {
        return null;
    }

    @Override
    public PersonName getProviderName() {
        return null;
    }

    @Override
    public Id getProvider() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public String getInterfaceID() {
        return null;
    }

    @Override
    public Id getOrganization() {
        return visitConsultRequest.getOrgId();
    }

    @Override
    public Id getPatientId() {
        return visitConsultRequest.getPatientId();
    }

    @Override
    public String getCategory() {
        return "Upcoming";
    }

    @Override
    public boolean isFuture() {
        return true;
    }

    @Override
    public boolean isPendingCancellation() {
        return false;
    }

    @Override
    public boolean isPendingReschedule() {
        return false;
    }

    @Override
    public boolean isScheduledVideoVisit() {
        return false;
    }

    @Override
    public boolean isOnDemandVideoVisit() {
        return true;
    }

    @Override
    public boolean isPlaceHolder() {
        return false;
    }

    @Override
    public Date getDateAsDate() {
        return visitConsultRequest.getEstimatedStartTime();
    }

    @Override
    public boolean getShowLink() {
        return false;
    }

    @Override
    public AppointmentType getAppointmentType() {
        return null;
    }

    /**
     * Always joinable, whatever the estimated start time is.
     */
    @Override
    public int isVideoVisitInJoinRange() {
        return AppointmentSummary.V_JOIN;
    }

    @Override
    public ActionCenterVideoVisit getVirtualAppointment() {
        return visitConsultRequest;
    }

    /**
     * Objects that are not consult requests are ignored and the current request is kept.
     */
    @Override
    public void setVirtualAppointment(ActionCenterVideoVisit virtualAppointment) {
        if (virtualAppointment instanceof VideoVisitConsultRequest) {
            this.visitConsultRequest = (VideoVisitConsultRequest) virtualAppointment;
        }
    }

    @Override
    public TelephoneNumber getPreferredContactNumber() {
        return visitConsultRequest.getPatient().mpreferredContactNumber;
    }

    @Override
    public FMHVideoVisitRest.VideoVisitPharmacy getPreferredPharmacy() {
        return visitConsultRequest.getPatient().mpreferredPharmacy;
    }

    public String getConsultStatus() {
        // Unlike the interface methods, these three fall back to a default when no request is set.
        return visitConsultRequest != null ? visitConsultRequest.getConsultStatus() : "unknown";
    }

    public String getOrgName() {
        return visitConsultRequest != null ? visitConsultRequest.getOrgName() : "";
    }

    public String getReasonForVisit() {
        // The reason is looked up by the "name" key of the request's reason map.
        return visitConsultRequest != null ? visitConsultRequest.mreasonForVisit.get("name") : null;
    }

    /**
     * Billing is off when no config has been set.
     */
    public boolean isBillingEnabled() {
        return visitConfig != null && visitConfig.mIsVirtualVisitBillingEnabled;
    }

    public void setVisitConfig(FMHVideoVisitRest.VideoVisitOrganizationConfig visitConfig) {
        this.visitConfig = visitConfig;
    }

    /**
     * Needs visitConfig and its billing settings set, so it should only be called once
     * isBillingEnabled() is true. The result is "$" followed by the formatted charge amount.
     */
    public String getPaidAmount() {
        return "$" + ResourceHelpers.toMoneyFormat(visitConfig.mVirtualVisitBillingSettings.mChargeAmount);
    }
}
