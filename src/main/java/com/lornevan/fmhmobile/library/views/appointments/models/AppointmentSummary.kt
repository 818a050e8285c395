/*
 * Holds one appointment as a database row mapped through ORMLite field annotations and serves it
 * to the views through the DisplayableAppointment getters. Annotated fields are persisted, some
 * under column names fixed by the companion constants. The future flag, the attached virtual
 * appointment and the show-link override live only in memory and must be set again after each
 * load. The companion sorts a start time into early, joinable or too-late codes and builds a
 * provider filter.
 */
package com.lornevan.fmhmobile.library.views.appointments.models

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.stmt.Where
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.businessobjects.enums.AppointmentStatusType
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.utility.setToMidnight
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.types.VirtualAppointment

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

// Summary of a patient appointment, stored in the local database
@DatabaseTable
class AppointmentSummary : BaseIDItem(), DisplayableAppointment, Comparable<AppointmentSummary> {

   @DatabaseField
   var mAppointmentId: Id? = null

   override fun getLocationName(): String? {
       return mLocationName
   }

   @DatabaseField
   var mLocationName: String? = null

   /**
    * Not a database field, so it is false after loading until setFutureAppointment is called;
    * isFuture reads it.
    */
   private var mFutureAppointment: Boolean = false

   @DatabaseField(columnName = DATE_SCHEDULED)
   private var mDate: Date? = null

   @DatabaseField
   lateinit var mDuration: String

   @DatabaseField
   var mProviderId: Id? = null

   @DatabaseField
   lateinit var mDepartmentId: Id

   @DatabaseField
   var mLocationId: Id? = null

   @DatabaseField
   lateinit var mDepartmentName: String

   @DatabaseField(columnName = IS_SCHEDULEDVIDEOVISIT)
   var mVideoSessionId: String? = null

   @DatabaseField
   var mIsVideoSessionActive = false

   @DatabaseField
   var mProviderName: PersonName? = null

   @DatabaseField
   var mIsPendingReschedule = false

   @DatabaseField
   var mIsPlaceholder: Boolean = false

   @EventType
   @DatabaseField(columnName = COL_CATEGORY)
   lateinit var mCategory: String

   @DatabaseField(columnName = COL_PATIENTID)
   lateinit var mPatientId: String

   @DatabaseField(columnName = COL_ORGID)
   private var mOrganizationId: Id? = null

   /**
    * Being lateinit, reading it through getStatus or showAsCanceledForForms before it is loaded or
    * assigned throws.
    */
   @DatabaseField(columnName = STATUS)
   lateinit var mAppointmentStatus: String

   @DatabaseField(columnName = COL_APPT_TYPEID)
   var mAppointmentTypeCode: String? = null

   @DatabaseField
   var mAppointmentTypeName: String? = null

   @DatabaseField
    var mVirtualAppointmentStatus: String = "unknown"

   @DatabaseField
   var mIsCheckInEnabled: Boolean = false

   @DatabaseField(columnName = COL_PENDING_CANCEL)
   var mIsPendingCancellation = false

   /**
    * Kept in memory only and filled by setVirtualAppointment; the contact-number and pharmacy
    * getters return null while it is unset.
    */
   private var mVirtualAppointment: VirtualAppointment? = null

   override fun getVirtualAppointment(): VirtualAppointment? = mVirtualAppointment

   override fun getPreferredContactNumber(): TelephoneNumber? = if (mVirtualAppointment == null)
           null
       else
           mVirtualAppointment!!.mpatient.mpreferredContactNumber

    override fun getPreferredPharmacy(): FMHVideoVisitRest.VideoVisitPharmacy? = mVirtualAppointment?.mpatient?.mpreferredPharmacy

   fun getAppointmentId(): String =  this.mAppointmentId.toString()

   fun getListOfItemsToListOfIds(list: List<AppointmentSummary>): List<Id> = BaseIDItem.listOfItemsToListOfIds(list)

   override fun getPatientId() =  Id(mPatientId)

   override fun getStatus(): String = mAppointmentStatus

   override fun getLocation(): Id? = mLocationId

   override fun getOrganization(): Id? = mOrganizationId

   override fun getCategory(): String? = mCategory

   override fun getProviderName(): PersonName? = mProviderName

   override fun isPendingCancellation(): Boolean = mIsPendingCancellation

   override fun isPendingReschedule(): Boolean = mIsPendingReschedule

   fun setOrganization(org: Id) {
       mOrganizationId = org
   }

   fun setPatientId(id: String) {
       mPatientId = id
   }

   /**
    * Only a VirtualAppointment is stored; any other session type, or null, leaves the earlier
    * value in place.
    */
   override fun setVirtualAppointment(session : ActionCenterVideoVisit?) {

      if ( session is VirtualAppointment ) mVirtualAppointment = session
   }

   override fun getDateAsDate(): Date? = mDate

   override fun getProvider(): Id? = mProviderId

   /**
    * Returns null only when both name and code are null or blank; if either has text, both are
    * passed on, so one may still be blank.
    */
   override fun getAppointmentType(): AppointmentType? = if (mAppointmentTypeName.isNullOrBlank() && mAppointmentTypeCode.isNullOrBlank()) null else {
         AppointmentType(mAppointmentTypeName, mAppointmentTypeCode)
      }

   fun setFutureAppointment(future: Boolean) {
      mFutureAppointment = future
   }

   fun isFutureAppointment(): Boolean = mFutureAppointment

   fun setDate(date: Date) {
      mDate = date
   }

   override fun getInterfaceID() : String? = mInterfaceObjectId?.toString()

   override fun isPlaceHolder(): Boolean = this.mIsPlaceholder

   /**
    * Reads the scheduled date with a non-null assertion, so a row without a date throws here.
    */
   override fun isVideoVisitInJoinRange(): Int = isVideoVisitInJoinRange(mDate!!.time)

   override fun isFuture(): Boolean = isFutureAppointment()

   /**
    * Kotlin turns a null id into the text null, so this is false when the id is unset and true for
    * other values.
    */
   override fun isScheduledVideoVisit(): Boolean = mVideoSessionId.toString() != "null"

   override fun isOnDemandVideoVisit() = false

   /**
    * An appointment earlier today is not past, because the cutoff is the current Calendar after
    * setToMidnight; a null date throws.
    */
   val isPast: Boolean
      get() {
         val midNight = Calendar.getInstance()
         midNight.setToMidnight()

         return  dateAsDate!! < Date(midNight.timeInMillis)
      }

   /**
    * Sorts by ascending date, with undated rows after all dated ones and two undated rows equal;
    * 9:00, null and 8:00 sort as 8:00, 9:00, null.
    */
   override fun compareTo(other: AppointmentSummary): Int {
      if (mDate == null) return if (other.mDate == null) 0 else 1

      return if (other.mDate == null) -1 else mDate!!.compareTo(other.mDate)
   }

   val isFake: Boolean
      get() = id == Id("00000000-0000-0000-0000-000000000000")

   /**
    * The status text is compared with the enum names, so Cancelled, Deleted and Rescheduled all
    * count as canceled.
    */
   fun showAsCanceledForForms(): Boolean {

      return (status == AppointmentStatusType.Cancelled.toString() || status == AppointmentStatusType.Deleted.toString()
              || status == AppointmentStatusType.Rescheduled.toString())
   }

   private var mShowLink: Boolean? = null

   fun setShowLink(value: Boolean?) {
      mShowLink = value
   }

   fun getShowLinkOrNull() = mShowLink

   /**
    * A value given to setShowLink wins; while it is null, the link shows for every row that is not
    * a placeholder.
    */
   override fun getShowLink(): Boolean = mShowLink ?: !isPlaceHolder()

   companion object {
      const val MAX_APPOINTMENTWAIT = 24

      private val virtualAppointment: VirtualAppointment? = null

      const val V_EARLY = -1;

      const val V_TOLATE = 1;

      const val V_JOIN = 0;

      fun isVideoVisitInJoinRange(): Int {
         val appointment = virtualAppointment
         return isVideoVisitInJoinRange(appointment!!.mappointmentTime.time)
      }

      fun isVideoVisitInJoinRange(appointmentTime: Long): Int {
         // The convert call drops partial minutes, so 59 seconds late gives 0 and 90 seconds late
         // gives -1, and both are joinable. An appointment 30 minutes ahead falls outside 0..15
         // but stays above -1440, so it is V_EARLY.
         val diffInMinutes = TimeUnit.MINUTES.convert(appointmentTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS)

         // Joinable (V_JOIN) from 15 minutes before the start until 24 hours after it; earlier than
         // 15 minutes returns V_EARLY, and 24 hours or more late returns V_TOLATE.
         return when {
            (diffInMinutes in 0..15 || diffInMinutes > -MAX_APPOINTMENTWAIT * 60L && diffInMinutes <= -1) -> V_JOIN
            diffInMinutes > -MAX_APPOINTMENTWAIT * 60L -> V_EARLY
            else -> V_TOLATE
         }
      }

      // Matches providers whose primary organization is in filteredOrgIds and that either accept
      // new patients and are not among the session patient's calculated providers, or are listed
      // in providerIds. The Where returned here belongs to a query builder created inside this
      // method.
      fun getWhereForAppointmentBuilding(filteredOrgIds: List<Id>?, providerIds: List<Id>?): Where<Provider, Id> {
         val allowedPractices = SessionState.getPatient().calculatedProviders
         val calculatedProviderIds = BaseIDItem.listOfItemsToListOfIds(allowedPractices)
         val providerDao = FMHDBHelper.getFMHDao(Provider::class.java)
         val qb = providerDao.queryBuilder()
         val where = qb.where()

         where
                 .and(where.`in`("provPrimaryOrg", filteredOrgIds),
                         where.and(where.eq("allowNewPatientAppt", true),
                                 where.not(where.`in`("_id", calculatedProviderIds)))).or().and(where.`in`("_id", providerIds), where.`in`("provPrimaryOrg", filteredOrgIds))
         return where
      }

      // These are the column names for the annotated fields above; changing one changes which
      // column that field maps to.
      const val COL_APPT_TYPEID = "apptTypeId"
      const val COL_CATEGORY = "isFuture"
      const val COL_ORGID = "orgId"
      const val COL_PATIENTID = "patient_id"
      const val COL_PENDING_CANCEL = "col_pending_cancel"
      const val DATE_SCHEDULED = "dateOf"
      const val IS_SCHEDULEDVIDEOVISIT = "isSVV"
      const val STATUS = "status"
   }
}
