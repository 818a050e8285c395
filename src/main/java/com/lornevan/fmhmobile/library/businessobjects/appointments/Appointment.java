package com.lornevan.fmhmobile.library.businessobjects.appointments;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.converter.FMHDatePersister;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stored appointment row; the column-name constants below are the names queries must use for the
 * fields that set one.
 */
@DatabaseTable
public class Appointment extends BaseIDItem implements DisplayableAppointment, Comparable<Appointment> {

    public static final String IS_SCHEDULEDVIDEOVISIT = "isSVV";
    public static final String IS_FUTURE = "isFuture";
    public static final String DATE_SCHEDULED = "dateOf";
    public static final String STATUS = "status";
    public static final String COL_PATIENTID = "patient_id";
    public static final String COL_PENDING_CANCEL = "col_pending_cancel";
    public static final String COL_ORGID = "orgId";
    public static final String COL_APPT_TYPEID = "apptTypeId";

    /**
     * Results of isVideoVisitInJoinRange: too early to join, joinable now, or too late.
     */
    public static final int V_EARLY = -1;
    public static final int V_JOIN = 0;
    public static final int V_TOLATE = 1;

    /**
     * Hours after the start time during which a video visit can still be joined.
     */
    public static final int MAX_APPOINTMENTWAIT = 24;


    @DatabaseField(columnName = IS_SCHEDULEDVIDEOVISIT)
    private boolean isScheduledVideoVisit;
    @DatabaseField
    private String mDepartmentName;
    @DatabaseField
    private AppointmentType mAppointmentType;
    @DatabaseField
    private Id mProvider;
    @DatabaseField
    private Id mLocation;
    @DatabaseField
    private Id mDepartment;
    @DatabaseField
    private String mDuration;
    @DatabaseField
    private String mDateWithOffset;
    @DatabaseField
    private boolean mIsPendingReschedule;
    @DatabaseField
    private PersonName mProviderName;
    @DatabaseField(columnName = DATE_SCHEDULED, persisterClass = FMHDatePersister.class)
    private Date mDate;
    @DatabaseField
    private String mLocationName;

    /**
     * These interface ids and the virtual appointment carry no DatabaseField, so they are not
     * stored and are empty after a load.
     */
    private InterfaceId mInterfaceDepartmentId;
    private InterfaceId mInterfaceLocationId;
    private InterfaceId mInterfaceProviderId;

    private VirtualAppointment virtualAppointment;

    @DatabaseField(columnName = IS_FUTURE)
    private boolean mIsFuture;

    @DatabaseField(dataType = DataType.ENUM_STRING, columnName = STATUS)
    private AppointmentStatusType mAppointmentStatus;

    @DatabaseField(columnName = COL_PATIENTID)
    private Id mPatientId;

    @DatabaseField(columnName = COL_PENDING_CANCEL)
    private boolean mIsPendingCancellation;

    @DatabaseField(columnName = COL_ORGID)
    private Id mOrganization;

    @DatabaseField(columnName = COL_APPT_TYPEID)
    private String mAppointmentTypeId;

    /**
     * New appointments start as Pending, so the status is never null until it is set otherwise.
     */
    public Appointment() {
        setAppointmentStatus(AppointmentStatusType.Pending);
    }

    public String getLocationName() {
        return mLocationName;
    }

    public boolean showAsCanceledForForms() {
        // Switching on a null status throws, so this relies on the constructor default or a stored
        // value.
        switch (this.mAppointmentStatus) {
            case Cancelled:
            case Deleted:
            case Rescheduled:
                return true;
            default:
                return false;
        }
    }

    public AppointmentStatusType getAppointmentStatus() {
        return mAppointmentStatus;
    }

    public void setAppointmentStatus(AppointmentStatusType appointmentStatus) {
        if (mAppointmentStatus != appointmentStatus) {
            mAppointmentStatus = appointmentStatus;
        }
    }

    @Override
    public String getStatus() {
        return getAppointmentStatus().getFriendlyName();
    }

    public AppointmentType getAppointmentType() {
        return mAppointmentType;
    }

    public Id getProvider() {
        return mProvider;
    }

    public Id getOrganization() {
        return mOrganization;
    }

    public Id getLocation() {
        return mLocation;
    }

    public Id getDepartment() {
        return mDepartment;
    }

    public PersonName getProviderName() {
        return mProviderName;
    }

    public Date getDate() {
        return mDate;
    }

    @Override
    public Date getDateAsDate() {
        return mDate;
    }

    public Id getPatientId() {
        return mPatientId;
    }

    public void setPatientId(Id patientId) {
        if (mPatientId != patientId) {
            mPatientId = patientId;
        }
    }

    /**
     * Allowed only when the visit is at least a full day away, a patient id is set, and it is not
     * a weekend-to-Monday change.
     */
    public boolean canRescheduleOrCancel() {
        Calendar now = Calendar.getInstance();

        Calendar appointmentCal = Calendar.getInstance();
        appointmentCal.setTime(this.getDateAsDate());

        // Negative when the appointment is already past.
        long appointmentDuration = appointmentCal.getTimeInMillis() - now.getTimeInMillis();

        // Integer division drops any partial day: 36 hours ahead gives 1, 23 hours ahead gives 0
        // and so refuses.
        long daysBetween = appointmentDuration / 1000 / 60 / 60 / 24;

        boolean isWeekendAndMonday = false;
        // Only the weekday is compared, so from a Saturday or Sunday any later Monday is refused,
        // even one weeks away.
        if ((now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) &&
                appointmentCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            isWeekendAndMonday = true;
        }

        return !isWeekendAndMonday && daysBetween > 0 && getPatientId() != null;
    }

    public boolean isPendingCancellation() {
        return mIsPendingCancellation;
    }

    public void setPendingCancellation(boolean isPendingCancellation) {
        mIsPendingCancellation = isPendingCancellation;
    }

    public boolean isPendingReschedule() {
        return mIsPendingReschedule;
    }

    public void setPendingReschedule(boolean isPendingReschedule) {
        mIsPendingReschedule = isPendingReschedule;
    }

    /**
     * this is a helper method to return a Where expression so we gather Providers for appointment building criteria
     *
     * @param defaultPatientViewableOrgs    the orgs we want everything for
     * @param permanentPatientViewableOrgs  the viewable orgs we limit (if the org is not in the first set)
     * @return the where clause selecting the providers
     */
    public static final Where<Provider, Id> getWhereForAppointmentBuilding(List<Id> defaultPatientViewableOrgs
            , List<Id> permanentPatientViewableOrgs) throws SQLException {
        // first gather up all the calculated providers for this patient - this is all the allowed defaults to the orgs passed in.  If we
        //  put them in the top query below they'll get overwritten in all cases.  If we don't put them in the top query below and they
        //  are part of an allowed org who does not have a defined provider from getAllViewableProviders, then we'll get their Id protected
        List<Id> calculatedIdsToFilter = Provider.listOfItemsToListOfIds(SessionState.getPatient().getCalculatedProviders());
        // Raw DAO and builder types are used, so the Where built here is not checked against
        // Provider's type.
        Dao dao = FMHDBHelper.getFMHDao(Provider.class);
        QueryBuilder queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where();

        // This is a structured where and clause with providers, get all those possible providers:
        where.and(
                // specified on allowed orgs (but not on the location allowed orgs, since those are permanent)
                where.in("provPrimaryOrg", defaultPatientViewableOrgs),
                where.and(
                        // and those boolean flagged (default)
                        where.eq("allowNewPatientAppt", Boolean.TRUE),
                        // and those not in the calculated list above
                        where.not(
                                where.in("_id", calculatedIdsToFilter)
                        ))).or().and(
                // then all the permanent ones
                where.in("_id", permanentPatientViewableOrgs),
                where.in("provPrimaryOrg", defaultPatientViewableOrgs)
        );

        // The caller gets the Where, not a result list; the query runs only when the caller
        // executes it.
        return where;
    }

    @Override
    public boolean isScheduledVideoVisit() {
        return isScheduledVideoVisit;
    }

    public void setScheduledVideoVisit(boolean scheduledVideoVisit) {
        isScheduledVideoVisit = scheduledVideoVisit;
    }

    public VirtualAppointment getVirtualAppointment() {
        return this.virtualAppointment;
    }

    public void setVirtualAppointment(ActionCenterVideoVisit virtualAppointment) {
        if (virtualAppointment instanceof VirtualAppointment) {
            this.virtualAppointment = (VirtualAppointment) virtualAppointment;
        }
    }

    public void setFuture(boolean mIsFuture){
        this.mIsFuture = mIsFuture;
    }

    public int isVideoVisitInJoinRange() {
        // Throws if no virtual appointment was set; isVVModifiable checks this first, this method
        // does not.
        return isVideoVisitInJoinRange(this.virtualAppointment.mappointmentTime.getTime());
    }

    public static int isVideoVisitInJoinRange(long appointmentTime) {
        long currentTime = System.currentTimeMillis();
        long dif = appointmentTime - currentTime;
        // Conversion truncates toward zero, so 15 min 59 s ahead counts as 15 and still joins.
        long difMin = TimeUnit.MINUTES.convert(dif, TimeUnit.MILLISECONDS);
        //if the difMin is less than 15 min and greater than or equal to zero,
        //or the appointment started less than 24 hours ago.
        if (((difMin <= 15 && difMin >= 0)) || ((difMin > -MAX_APPOINTMENTWAIT * 60L && difMin <= -1)))
            return V_JOIN;
        //if the appointment started 24 hours ago or more
        else if ((difMin <= -MAX_APPOINTMENTWAIT * 60L))
            return V_TOLATE;

        // Reached only when the start is more than 15 minutes away.
        return V_EARLY;

    }

    /**
     * This is a method to check to see if the virtual appointment can be modified.
     * this will return true if the current time is before
     * the appointment time or the appointment is in progress.
     *
     * @return true if appointment can be modified
     */
    public boolean isVVModifiable() {
        // Without a virtual appointment or its time the answer is always false.
        boolean isVVModifiable = false;
        if (this.virtualAppointment != null && this.virtualAppointment.mappointmentTime != null) {
            long appointmentTime = this.virtualAppointment.mappointmentTime.getTime();
            long currentTime = System.currentTimeMillis();
            long dif = appointmentTime - currentTime;
            long difMin = TimeUnit.MINUTES.convert(dif, TimeUnit.MILLISECONDS);
            // Less than a minute past the start rounds to 0 and still counts as before the start;
            // after that only an in-progress check-in allows changes.
            isVVModifiable = difMin >= 0 || this.virtualAppointment.mvirtualAppointmentSession.mcheckInStatus.toLowerCase().equals("inprogress");
        }

        return isVVModifiable;
    }

    public void setAppointmentTypeId(String apptTypeId){
        this.mAppointmentTypeId = apptTypeId;
    }

    @Override
    public boolean isFuture() {
        return this.mIsFuture;
    }

    public FMHVideoVisitRest.VideoVisitPharmacy getPreferredPharmacy() {
        // A loaded virtual appointment must carry its patient, or this throws.
        return getVirtualAppointment() == null ? null : getVirtualAppointment().mpatient.mpreferredPharmacy;
    }

    public TelephoneNumber getPreferredContactNumber() {
        return getVirtualAppointment() == null ? null : getVirtualAppointment().mpatient.mpreferredContactNumber;
    }

    public boolean isOnDemandVideoVisit(){
        return false;
    }

    @Override
    public String getInterfaceID() {
        return getInterfaceObjectId() != null ? getInterfaceObjectId().toString() : null;
    }

    /**
     * The same category strings the appointment populators filter on.
     */
    @Override
    public String getCategory() {
        return mIsFuture ? "Upcoming" : "Past";
    }

    // Appointments from the portal are always real ones.
    @Override
    public boolean isPlaceHolder() {
        return false;
    }

    @Override
    public boolean getShowLink() {
        return !isPlaceHolder();
    }

    @Override
    public int compareTo(@NonNull Appointment another) {
        // Sorts by scheduled date, earliest first; a null date on either side throws.
        return this.getDate().compareTo(another.getDate());
    }

}
