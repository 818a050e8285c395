/*
 * Defines the read model that appointment lists and detail screens use for every kind of
 * appointment, so scheduled entries and on-demand video visits can be shown through one type.
 * Besides the date, provider, location and organisation fields, it carries status flags, a
 * video-visit join state as an int code, and a settable video-visit object with the patient's
 * preferred contact number and pharmacy.
 */
package com.lornevan.fmhmobile.library.views.appointments;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;

import java.util.Date;

public interface DisplayableAppointment {

    public Id getId();
    String getLocationName();
    public Id getLocation();
    PersonName getProviderName();
    public Id getProvider();
    String getStatus();
    String getInterfaceID();
    public Id getOrganization();
    public Id getPatientId();
    String getCategory();
    boolean isFuture();
    boolean isPendingCancellation();
    boolean isPendingReschedule();
    boolean isScheduledVideoVisit();
    boolean isOnDemandVideoVisit();
    boolean isPlaceHolder();
    Date getDateAsDate();
    boolean getShowLink();
    AppointmentType getAppointmentType();
    /**
     * Returns an int state code; the on-demand implementation returns AppointmentSummary.V_JOIN.
     */
    int isVideoVisitInJoinRange();
    ActionCenterVideoVisit getVirtualAppointment();
    /**
     * The only setter here; implementations may ignore objects of a type they do not hold.
     */
    void setVirtualAppointment(ActionCenterVideoVisit virtualAppointment);
    TelephoneNumber getPreferredContactNumber();
    FMHVideoVisitRest.VideoVisitPharmacy getPreferredPharmacy();
}
