package com.lornevan.fmhmobile.library.views.scheduledvideovisit.types;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;

import java.util.Date;

/**
 * A scheduled video visit as the video visit service returns and accepts it; the field names map
 * to the JSON through the video-visit naming strategy. Org and appointment ids are kept as strings
 * and wrapped in an Id on each call.
 */
public class VirtualAppointment implements FMHVideoVisitRest.VideoVisitResponse, ActionCenterVideoVisit {
    private String mappointmentId;
    private String morganizationId;
    public Date mappointmentTime;
    public FMHVideoVisitRest.VideoVisitPatient mpatient;
    public VirtualAppointmentSession mvirtualAppointmentSession;
    public FMHVideoVisitRest.VideoVisitAttachment[] mattachments;
    public boolean misPendingCancellation;

    /**
     * True for a visit from the scheduling service; a wrapper built from an on-demand push sets it
     * false.
     */
    public boolean isSVV = true;

    public String getStringApptId() {
        return mappointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        mappointmentId = appointmentId;
    }

    public String getStringOrgId() {
        return morganizationId;
    }

    public void setOrganizationId(String organizationId) {
        morganizationId = organizationId;
    }

    /**
     * Marks the session completed locally; the server is told through EndScheduledVisitRequest.
     */
    public void markAsComplete() {
        mvirtualAppointmentSession.mstatus = "completed";
    }

    public boolean hasPreferredContactNumber() {
        return mpatient != null && mpatient.mpreferredContactNumber != null;
    }

    public boolean hasPreferredPharmacy() {
        return mpatient != null && mpatient.mpreferredPharmacy != null;
    }

    @Override
    public String getVisitId() {
        return mappointmentId;
    }

    @Override
    public Id getOrgId() {
        return new Id(morganizationId);
    }

    @Override
    public Id getPatientId() {
        return new Id(mpatient.muserId);
    }

    @Override
    public String getPatientIdForVisit() {
        return mpatient.muserId;
    }

    @Override
    public String getConsultStatus() {
        return mvirtualAppointmentSession != null ? mvirtualAppointmentSession.mstatus : null;
    }

    @Override
    public boolean isVideoStarted() {
        return mvirtualAppointmentSession != null && mvirtualAppointmentSession.mvideoStartedOn != null;
    }

    @Override
    public boolean isStartedOnSet() {
        return mvirtualAppointmentSession != null && mvirtualAppointmentSession.getMstartedOn() != null;
    }

    @Override
    public boolean isScheduledVideoVisit() {
        return isSVV;
    }

    @Override
    public boolean isPendingCancellation() {
        return misPendingCancellation;
    }
}
