/*
 * A persisted record of one upcoming appointment and the rules for cancelling or rescheduling it.
 * ORMLite stores the annotated fields as columns, while location, provider and instructions are
 * held in memory only. The window checks pick the cancel or reschedule action, turn its
 * allowed-within duration into minutes and compare that with the minutes left before the
 * appointment starts. They return whether the action is allowed, plus a message: empty when
 * allowed, otherwise the action's own text or a string resource.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.types

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType
import com.lornevan.fmhmobile.library.services.BasePersistedObject
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment
import java.util.Date

const val COL_ID = "col_appt_id"
const val COL_OWNING_ORG = "col_owning_org"

@DatabaseTable
class UpcomingAppointmentResponse : BasePersistedObject()
{
    @DatabaseField
    var mDate: Date? = null

    /**
     * Together with the organization column this forms a combined unique key, so one appointment
     * id may repeat across organizations but not within one.
     */
    @DatabaseField(columnName = COL_ID, uniqueCombo = true)
    var mAppointmentId: Id? = null

    @DatabaseField(columnName = COL_OWNING_ORG, uniqueCombo = true)
    var mOrganizationId: Id? = null

    @DatabaseField
    var mIsVideoVisit: Boolean? = null

    @DatabaseField
    var mDepartmentName: String? = null

    /**
     * Not annotated, so these three fields are not stored and come back null from a database read
     * unless set again.
     */
    var mLocation: LocationDTO? = null

    var mProvider: SchedulableProviderDto? = null

    var mInstructions: AppointmentInstructions? = null

    @DatabaseField
    var mCancelAction: UpcomingAppointmentAction = UpcomingAppointmentAction()

    @DatabaseField
    var mRescheduleAction: UpcomingAppointmentAction = UpcomingAppointmentAction();

    @DatabaseField
    var mAppointmentType: AppointmentType? = null

    /**
     * Defaults to the cancel action, and reschedule is checked only when isCancel is false.
     */
    private fun isWithinWindow(appointment: DisplayableAppointment, isCancel: Boolean = true): Pair<Boolean, String>
    {
        val isActionAllowed: Boolean
        val maxTime: Lazy<Int>
        val tooLateMsg: Lazy<String>
        val neverAllowedMsg: Lazy<String>

        if((if(isCancel) mCancelAction else mRescheduleAction).mIsActionAllowed) {
            // When the action is allowed, its mAllowActionWithin must be non-null or the !!
            // throws.
            maxTime = lazy { (if(isCancel) toMinuteDuration(mCancelAction.mAllowActionWithin!!) else toMinuteDuration(mRescheduleAction.mAllowActionWithin!!)) }
            tooLateMsg = lazy {
                if(isCancel)
                {
                    when(mCancelAction.mActionTooLateMessage.isNullOrEmpty()) {
                        true -> BaseApplication.getApp().getString(R.string.too_late_to_cancel)
                        else -> mCancelAction.mActionTooLateMessage!!
                    }
                } else {
                    when(mRescheduleAction.mActionTooLateMessage.isNullOrEmpty()) {
                        true -> BaseApplication.getApp().getString(R.string.too_late_to_reschedule)
                        else -> mRescheduleAction.mActionTooLateMessage!!
                    }
                }
            }
            // Integer division truncates to whole minutes. With 90.5 minutes left and a window of
            // "01:00:00" (60), 90 >= 60, so the action is allowed. Any past appointment is refused
            // for a window of zero or more.
            isActionAllowed = (appointment.dateAsDate.time - System.currentTimeMillis()) / 60000 >= maxTime.value
            return Pair(isActionAllowed, if (isActionAllowed) "" else tooLateMsg.value)
        } else {
            neverAllowedMsg = lazy {
                if(isCancel) {
                    when(mCancelAction.mActionNeverAllowedMessage.isNullOrEmpty()) {
                        // The never-allowed fallback reuses the same too-late strings as the
                        // time-window case.
                        true -> BaseApplication.getApp().getString(R.string.too_late_to_cancel)
                        else -> mCancelAction.mActionNeverAllowedMessage!!
                    }
                } else {
                    when(mRescheduleAction.mActionNeverAllowedMessage.isNullOrEmpty()) {
                        true -> BaseApplication.getApp().getString(R.string.too_late_to_reschedule)
                        else -> mRescheduleAction.mActionNeverAllowedMessage!!
                    }
                }
            }

            return Pair(false, neverAllowedMsg.value)
        }
    }

    // Converts a "days.hours:minutes[:seconds]" duration into whole minutes.
    private fun toMinuteDuration(durationStr: String): Int
    {
        var mins = 0

        // A blank duration gives 0 minutes, so any appointment still in the future passes.
        if(!durationStr.isBlank())
        {
            val daysAndTime = durationStr.split(".")
            var hoursToMinutes = 0
            // For "1.02:30:00", the day part adds 1*24*60 = 1440, and the rest splits into three
            // parts.
            val hoursMinutesSeconds = if(daysAndTime.size > 1) {
                // Convert Days to minutes
                hoursToMinutes = (daysAndTime[0].toInt() * 24) * 60

                daysAndTime[1].split(":")
            } else daysAndTime[0].split(":")

            mins += if (hoursMinutesSeconds.size == 3) {
                // Seconds are ignored, so "1.02:30:00" gives 1440 + 120 + 30 = 1590.
                hoursToMinutes += hoursMinutesSeconds[0].toInt() * 60
                hoursToMinutes + hoursMinutesSeconds[1].toInt()
            } else {
                // The two-part form "02:30" gives 2*60 + 30 = 150.
                hoursToMinutes + hoursMinutesSeconds[0].toInt() * 60 + hoursMinutesSeconds[1].toInt()
            }
        }

        return mins
    }

    /**
     * Reads only the flag and ignores the time window, which isWithinCancelWindow checks.
     */
    fun canBeCanceled(): Boolean = mCancelAction.mIsActionAllowed

    fun canBeRescheduled(): Boolean = mRescheduleAction.mIsActionAllowed

    /**
     * Requires mInstructions to be non-null. Returns true when either instruction text has
     * non-blank content.
     */
    fun hasInstructions(): Boolean = !(mInstructions!!.mAppointmentTypeInstructions.isNullOrBlank() && mInstructions!!.mProviderInstructions.isNullOrBlank())

    fun isWithinCancelWindow(appointment: DisplayableAppointment) = isWithinWindow(appointment)

    fun isWithinRescheduleWindow(appointment: DisplayableAppointment) = isWithinWindow(appointment, false)
}
